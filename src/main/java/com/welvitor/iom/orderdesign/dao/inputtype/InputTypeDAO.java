/*
 * Defines the CRUD operations on INPUT_TYPE rows carried as InputTypeDto. Insert and update may
 * throw RequiredException or TooLongException, delete and the single lookup take a long id, and
 * the full read returns an array.
 */
package com.welvitor.iom.orderdesign.dao.inputtype;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;

import java.sql.SQLException;

public interface InputTypeDAO {
	public InputTypeDto insertInputType(InputTypeDto value) throws SQLException,RequiredException,TooLongException;
	
	public int updateInputType(InputTypeDto value) throws SQLException,RequiredException,TooLongException;
	
	public int deleteInputType(long id) throws SQLException,RequiredException;
	
	public InputTypeDto selectInputTypeById(long id) throws SQLException;
	
	public InputTypeDto[] selectInputType() throws SQLException;
}
