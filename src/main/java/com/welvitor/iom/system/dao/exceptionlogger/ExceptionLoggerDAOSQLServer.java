/*
 * Variant that stores the stack with plain parameterised statements instead of EMPTY_BLOB and row
 * locking. The insert leaves STACK NULL, and setExceptionStack writes the bytes in one UPDATE.
 * getExceptionStack and findByKey are inherited unchanged. validate and clearExceptionStack are
 * redeclared here because the base versions are private.
 */
package com.welvitor.iom.system.dao.exceptionlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.ExceptionLogDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ExceptionLoggerDAOSQLServer extends ExceptionLoggerDAOImpl {

	/**
	 * Same required fields and parameter order as the base insert; only the STACK value differs.
	 */
	public ExceptionLogDto addExceptionLog(final ExceptionLogDto exceptionLogDto)
		throws SQLException,RequiredException {
		validate(exceptionLogDto);
		final String sql = "INSERT INTO PB_EXCEPTION_LOG(LOG_ID,EXCEPTION_CODE,EXCEPTION_REASON,EXCEPTION_PROJECT,STACK,CLASS_NAME,METH_NAME) VALUES(?,?,?,?,NULL,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try {
			con = getConnection();
			ps =con.prepareStatement(sql);
			ps.setLong(index++,exceptionLogDto.getLogId().longValue());
			ps.setString(index++,exceptionLogDto.getExceptionCode());
			ps.setString(index++,exceptionLogDto.getExceptionReason());
			ps.setString(index++,exceptionLogDto.getExceptionProject());
			ps.setString(index++,exceptionLogDto.getClassName());
			ps.setString(index++,exceptionLogDto.getMethodName());
			ps.executeUpdate();
			return exceptionLogDto;
		}finally{
			cleanUp(con,null,ps,null);
		}
	}

	/**
	 * Clears STACK to NULL, then binds the bytes through DAOUtils.setImage. The log id takes
	 * parameter 2 because its placeholder follows the SET placeholder. An unknown id updates
	 * nothing and raises no error, while other failures become DAOSysException.
	 */
	public void setExceptionStack(final long exceptionLogId, final byte []  stack){
		clearExceptionStack(exceptionLogId);
		final String sql = "UPDATE PB_EXCEPTION_LOG SET STACK=? WHERE LOG_ID=? ";
		Connection con =null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(2, exceptionLogId);
			DAOUtils.setImage(ps, 1, stack);
			ps.executeUpdate();
			
		}catch(final Exception e){
			throw new DAOSysException(e.getMessage());
		}finally{
			cleanUp(con,null,ps,rs);
		}
	}
	
	/**
	 * Sets STACK to NULL for the id. Any failure is rethrown as DAOSysException with its message
	 * only.
	 */
	private void clearExceptionStack(final long exceptionLogId){
		final String sql = "UPDATE PB_EXCEPTION_LOG SET STACK=NULL WHERE LOG_ID=? ";
		Connection con =null;
		PreparedStatement ps=null;
		try{
			con=getConnection();
			ps=con.prepareStatement(sql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			ps.setLong(1,exceptionLogId);
			ps.executeUpdate();
		}catch(final Exception e){
			throw new DAOSysException(e.getMessage());
		}finally{
			cleanUp(con,null,ps,null);
		}
	}
	/**
	 * Requires a non-null DTO, log id, code and reason, checked in that order.
	 */
	private void validate(final ExceptionLogDto exceptionLogDto) throws RequiredException{
		if(exceptionLogDto == null){
			throw new RequiredException("EXCEPTION");
		}
		if(exceptionLogDto.getLogId()==null){
			throw new RequiredException("EXCEPTION.LOG_ID");
		}
		if(exceptionLogDto.getExceptionCode()==null){
			throw new RequiredException("EXCEPTION.EXCEPTION_CODE");
		}
		if(exceptionLogDto.getExceptionReason()==null){
			throw new RequiredException("EXCEPTION.EXCEPTION_REASON");
		}
	}

}
