/*
 * Declares the persistence contract for data type records. Insert and update take a DataTypeDto,
 * delete and single lookup take a numeric id, and a no-argument call returns every record as an
 * array. Callers get an implementation from DataTypeDAOFactory.
 */
package com.welvitor.iom.orderdesign.dao.datatype;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.DataTypeDto;

import java.sql.SQLException;

public interface DataTypeDAO {
	public DataTypeDto insertDataType(DataTypeDto dto)
		throws SQLException, RequiredException, TooLongException;

	public int updateDataType(DataTypeDto dto)
		throws SQLException, RequiredException, TooLongException;

	public int deleteDataType(long Id) throws SQLException, RequiredException;

	public DataTypeDto selectDataTypeById(long Id) throws SQLException, RequiredException;

	public DataTypeDto[] selectDataType() throws SQLException;

}
