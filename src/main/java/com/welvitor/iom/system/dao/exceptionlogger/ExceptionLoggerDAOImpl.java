/*
 * Data access for the PB_EXCEPTION_LOG table, using EMPTY_BLOB() and SELECT ... FOR UPDATE. A
 * record is written in two steps. First addExceptionLog inserts the text columns with an empty
 * STACK, then setExceptionStack fills STACK, so the insert must come first or the stack write
 * fails with a not-found error. Records are read back as raw stack bytes through
 * getExceptionStack, or through findByKey, which turns the row into seven labelled display values.
 * Every method gets its own connection and releases it in a finally block through cleanUp.
 */
package com.welvitor.iom.system.dao.exceptionlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.ExceptionLogDto;
import com.zterc.uos.service.logger.dto.QueryResultArr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * ExceptionLogger DAO Impl
 */
public class ExceptionLoggerDAOImpl extends  AbstractDAOImpl  implements ExceptionLoggerDAO{
	
	/**
	 * 构造函数
	 */
	public ExceptionLoggerDAOImpl(){
		
	}

	/**
	 * Loaded once when the class is initialised. A missing bundle makes class loading fail, and a
	 * missing label key makes getQueryResultByResultSet throw MissingResourceException.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.system.MessageResources");
	/**
	 * @param dataSourceName
	 */
	public ExceptionLoggerDAOImpl(final String dataSourceName){
		super(dataSourceName);
	}
	/**
	 * @param dataSourceName
	 * @param transactional
	 * @param userName
	 */
	public ExceptionLoggerDAOImpl(final String dataSourceName,final boolean transactional,final String userName){
		super(dataSourceName,transactional,userName);
	}
	
	
	/**
	 * Validates the DTO, then binds six parameters in placeholder order. STACK is not a parameter,
	 * so the indexes run 1 to 6 while the column list names seven columns. Returns the same DTO it
	 * was given.
	 */
	public ExceptionLogDto addExceptionLog(final ExceptionLogDto exceptionLogDto)
		throws SQLException,RequiredException {
		validate(exceptionLogDto);
		// EMPTY_BLOB() leaves STACK empty rather than NULL, ready for setExceptionStack to fill.
		final String sql = "INSERT INTO PB_EXCEPTION_LOG(LOG_ID,EXCEPTION_CODE,EXCEPTION_REASON,EXCEPTION_PROJECT,STACK,CLASS_NAME,METH_NAME) VALUES(?,?,?,?,EMPTY_BLOB(),?,?)";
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
	 * @param exceptionLogDto
	 * @throws RequiredException
	 */
	private void validate(final ExceptionLogDto exceptionLogDto) throws RequiredException{
		// Checks run in this order, so the first missing field names the exception. Project, class
		// name and method name may be null.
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
	
	
	/**
	 * Makes two round trips. The stack is first reset to an empty BLOB, then the row is locked
	 * through an updatable result set and the bytes go to DAOUtils.setBlob. Any failure, including
	 * an unknown log id, becomes the unchecked DAOSysException.
	 */
	public void setExceptionStack(final long exceptionLogId, final byte []  stack){
		clearExceptionStack(exceptionLogId);
		
		final String sql = "SELECT STACK FROM PB_EXCEPTION_LOG WHERE LOG_ID=? FOR UPDATE ";
		Connection con =null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=getConnection();
			ps=con.prepareStatement(sql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			ps.setLong(1,exceptionLogId);
			rs=ps.executeQuery();
			if(!rs.next()){
				throw new SQLException("NOT FOUND BULLITE RECORD");
			}else{
				DAOUtils.setBlob(rs,1,stack);
			}
			
		}catch(final Exception e){
			throw new DAOSysException(e.getMessage());
		}finally{
			cleanUp(con,null,ps,rs);
		}
	}
	
	/**
	 * An unknown id updates no rows and raises nothing here. The missing row is only detected by
	 * the SELECT in setExceptionStack.
	 */
	private void clearExceptionStack(final long exceptionLogId){
		final String sql = "UPDATE PB_EXCEPTION_LOG SET STACK=EMPTY_BLOB() WHERE LOG_ID=? ";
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
	 * Reads STACK for one id through DAOUtils.getBlob. An unknown id or any SQL error becomes
	 * DAOSysException, which carries only the message.
	 */
	public byte[] getExceptionStack(final long exceptionLogId){
		byte[] stack=null;
		
		final String sql = "SELECT STACK FROM PB_EXCEPTION_LOG WHERE LOG_ID=? ";
		Connection con =null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=getConnection();
			ps=con.prepareStatement(sql,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_UPDATABLE);
			ps.setLong(1,exceptionLogId);
			rs=ps.executeQuery();
			if(!rs.next()){
				throw new SQLException("NOT FOUND BULLITE RECORD");
			}
			return DAOUtils.getBlob(rs,1);
		}catch(final Exception e){
			throw new DAOSysException(e.getMessage());
		}finally{
			cleanUp(con,null,ps,rs);
		}
	}
	
	/**
	 * Always returns a QueryResultArr. It holds the row's values when the row is found, or seven
	 * empty strings when no row matches. A null logId throws NullPointerException at unboxing,
	 * before the query runs.
	 */
	public QueryResultArr findByKey(final Long logId) throws SQLException {
		final String sql = "SELECT LOG_ID,EXCEPTION_CODE,EXCEPTION_REASON,EXCEPTION_PROJECT,STACK,CLASS_NAME,METH_NAME FROM PB_EXCEPTION_LOG WHERE LOG_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ExceptionLogDto dto = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(1, logId.longValue());
			rs = ps.executeQuery();

			if (rs.next()) {
				dto = new ExceptionLogDto();
				dto.setLogId(logId);
				dto.setExceptionCode(rs.getString("EXCEPTION_CODE"));
				dto.setExceptionReason(rs.getString("EXCEPTION_REASON"));
				dto.setExceptionProject(rs.getString("EXCEPTION_PROJECT"));
				dto.setClassName(rs.getString("CLASS_NAME"));
				dto.setMethodName(rs.getString("METH_NAME"));
				// STACK is read by position because it is fifth in the SELECT list. Its bytes
				// become text in the platform default charset.
				final byte[] blob = DAOUtils.getBlob(rs, 5);
				dto.setStack(new String(blob));
			}
			
			return  getQueryResultByResultSet(dto);
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}
	/**
	 * Pairs seven bundle labels with seven values in the same order: id, code, reason, project,
	 * class, method, stack. Null fields become empty strings, so no value entry is null.
	 */
	protected QueryResultArr getQueryResultByResultSet(final ExceptionLogDto dto) throws SQLException{
		final QueryResultArr qrDto = new QueryResultArr();
		int i=0;
		final int columnCount=7;
		qrDto.setColumnList(new String[] { messageRes.getString("LOG_CODE"),
				messageRes.getString("EXCEPTION_CODE"),
				messageRes.getString("EXCEPTION_REASON"),
				messageRes.getString("ADVICE_PROJECT"),
				messageRes.getString("CLASS_NAME"),
				messageRes.getString("METHOD_NAME"),
				messageRes.getString("STACK_RECORD")
				});
		if (dto == null) {
			qrDto.setColumnValue(new String[] { "", "", "", "", "", "", "" });
			qrDto.setColumnCount(new Long(columnCount));
			return qrDto;
		}
		// Filled with a running index, so adding a column means changing the labels, this sequence
		// and columnCount together.
		final String[] value= new String[columnCount];
		value[i++]=String.valueOf(dto.getLogId());
		value[i++]=(dto.getExceptionCode()==null)?"":dto.getExceptionCode();
		value[i++]=(dto.getExceptionReason()==null)?"":dto.getExceptionReason();
		value[i++]=(dto.getExceptionProject()==null)?"":dto.getExceptionProject();
		value[i++]=(dto.getClassName()==null)?"":dto.getClassName();
		value[i++]=(dto.getMethodName()==null)?"":dto.getMethodName();
		value[i++]=(dto.getStack()==null)?"":dto.getStack();
		qrDto.setColumnValue(value);
		qrDto.setColumnCount(new Long(columnCount));
		return qrDto;
	}
}
