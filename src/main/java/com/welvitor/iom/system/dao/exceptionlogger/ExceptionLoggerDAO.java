/*
 * Contract for storing exception log records: insert a record, write or read its stack bytes by
 * log id, and fetch one record as labelled display columns.
 */
package com.welvitor.iom.system.dao.exceptionlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.service.logger.dto.ExceptionLogDto;
import com.zterc.uos.service.logger.dto.QueryResultArr;

import java.sql.SQLException;

public interface ExceptionLoggerDAO {
	
	public ExceptionLogDto addExceptionLog(ExceptionLogDto exceptionLogDto) throws SQLException, RequiredException;
	
	public void setExceptionStack(long logId,byte[] stack);
	
	public byte[] getExceptionStack(long logId);
	
	public QueryResultArr findByKey(Long logId) throws SQLException ;
	
}
