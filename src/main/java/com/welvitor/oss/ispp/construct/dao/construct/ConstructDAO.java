/*
 * Declares the pool storage operations: reading pool rows with or without named filter parameters,
 * copying one row into the log table, and deleting a row by serial id, with the int results
 * reporting affected rows.
 */
package com.welvitor.oss.ispp.construct.dao.construct;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.bs.common.Param;
import com.welvitor.oss.ispp.construct.dto.InfConstructInfoDto;

import java.sql.SQLException;
import java.util.List;

/**
 * 工装数据接口处理 <br>
 * 作用:提供与工时数据处理相关数据库操作 <br>
 */
public interface ConstructDAO {
	/**
	 * query construction info. <br>
	 * @return List<InfConstructInfoDto><br>
	 */
	public abstract List qryConsInfo() throws SQLException;

	public abstract List qryConsInfo(Param params[])
			throws SQLException;

	public abstract int insertConsInfoLog(InfConstructInfoDto consInfoDto)
			throws SQLException, RequiredException;

	public abstract int deleteConsInfo(long serialId) throws SQLException;

}
