/*
 * Reads and writes rows of UOS_WORK_TIME_DETAIL by primary key with JDBC prepared statements: add,
 * update, delete and findByKey each take a connection from the inherited getConnection and hand it
 * back through cleanUp in a finally block, so it is released whether the call succeeds or throws.
 * Add and update call validate first, which rejects a DTO with any null field before the database
 * is touched. The database-specific subclasses inherit all of this unchanged, and the factory
 * instantiates one of them by database type.
 */
package com.welvitor.iom.worktime.dao.worktimedetail;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.WorkTimeDetailDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * 
 * 类描述：工作表基础信息DAOImpl<br>
 *
 */
public class WorkTimeDetailDAOImpl extends AbstractDAOImpl
    implements WorkTimeDetailDAO{
    
    /**
     * Constructor.
     */
    public WorkTimeDetailDAOImpl() {
        // Subclasses created by the factory through reflection reach this constructor through
        // their implicit no-argument constructors.
        super();
    }

    /**
     * Constructor.
     * @param dataSourceName
     */
    public WorkTimeDetailDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }


   /**
    * Constructor.
    * @param dataSourceName
    * @param transactional
    * @param userName
    */
   public WorkTimeDetailDAOImpl(String dataSourceName
       , boolean transactional, String userName) {
       super(dataSourceName, transactional, userName);
   }
    
    
    /**
     * 
     * 方法描述：添加一个WorkTimeDetail对象<br>
     * 返回值：WorkTimeDetailDto Dto对象 <br>
     * 异常说明：sql错误，对象错误<br>
     *
     *
     * @param Dto 参数描述：Dto对象
     * @return 返回值：WorkTimeDetailDto
     * @throws SQLException 异常说明
     * @throws RequiredException 异常说明
     */
    public WorkTimeDetailDto addWorkTimeDetail(WorkTimeDetailDto Dto)
        throws SQLException, RequiredException {
        // Validation runs before any connection is taken, so an incomplete DTO fails with
        // RequiredException without a database round trip.
        validate(Dto);
        
        String sql = "INSERT INTO UOS_WORK_TIME_DETAIL(ID,WORK_TIME_ID," 
        		+ "BEGIN_DATE,END_DATE,EFF_DATE,EXP_DATE) VALUES(?,?,?,?,?,?)";
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        // bindIndex advances once per bound value, so the six placeholders fill in column order: 1
        // ID, 2 WORK_TIME_ID, 3 BEGIN_DATE, 4 END_DATE, 5 EFF_DATE, 6 EXP_DATE; reordering the
        // binds without the SQL would shift values into the wrong columns.
        int bindIndex = 1;
        try {
            // Get connection from connection pool
            connection = getConnection(); 
            preparedStatement = connection.prepareStatement(sql);
            // longValue cannot fail here because validate already rejected a null id or work time
            // id.
            preparedStatement.setLong(bindIndex++, Dto.getId().longValue());
            preparedStatement.setLong(bindIndex++, Dto.getWorkTimeId().longValue());
            Date tmpDate = Dto.getBeginDate();
            // validate has already rejected a null date, so for this call the timestamp branch is
            // the one taken; dates go in as timestamps so the time of day is kept.
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getEndDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getEffDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getExpDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            
            preparedStatement.executeUpdate();
        } finally { 
            // Make sure any connected connection is returned in the case of 
            // an Exception.
            cleanUp(connection, null, preparedStatement, null);
        }
        // The same DTO instance is returned unchanged; the id comes from the caller and no
        // generated key is read back.
        return Dto;
    }

    /**
     * 
     * 方法描述：更新一个WorkTimeDetail对象<br>
     * 返回值：WorkTimeDetailDto Dto对象 <br>
     * 异常说明：sql错误，对象错误<br>
     *
     *
     * @param Dto 参数描述：WorkTimeDetailDto Dto对象
     * @return 返回值：WorkTimeDetailDto
     * @throws SQLException 异常说明
     * @throws RequiredException 异常说明
     */
    public WorkTimeDetailDto updateWorkTimeDetail(WorkTimeDetailDto Dto)
        throws SQLException, RequiredException {
        // Same full-field check as in add: update rewrites every column, so none may be null.
        validate(Dto);
      
          
        // The WHERE placeholder comes last, so the id is bound sixth, after WORK_TIME_ID and the
        // four dates.
        String sql = "UPDATE UOS_WORK_TIME_DETAIL SET WORK_TIME_ID=?"
        	+ ",BEGIN_DATE=?,END_DATE=?,"
        	+ "EFF_DATE=?,EXP_DATE=? WHERE ID=?";
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        int bindIndex = 1;
        try {
            // Get connection from connection pool
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(bindIndex++, Dto.getWorkTimeId().longValue());
            
            Date tmpDate = Dto.getBeginDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getEndDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getEffDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            
            tmpDate = Dto.getExpDate();
            if (tmpDate == null) {
                preparedStatement.setNull(bindIndex++, Types.DATE);
            } else {
                preparedStatement.setTimestamp(bindIndex++, 
                		DateUtilities.dateToTimeStamp(tmpDate));
            }
            //Where id=?
            preparedStatement.setLong(bindIndex++, Dto.getId().longValue());
            
            // The affected-row count is ignored: an id with no matching row changes nothing,
            // raises no error, and the DTO is still returned.
            preparedStatement.executeUpdate();
        } finally { 
            // Make sure any connected connection is returned in the case of 
            // an Exception.
            cleanUp(connection, null, preparedStatement, null);
        }
        return Dto;
    }

    
    /**
     * 
     * 方法描述：用主键删除WorkTimeDetail对象<br>
     * 返回值：void <br>
     * 异常说明：sql错误<br>
     *
     *
     * @param dtoKey 参数描述：主键值
     * @throws SQLException 异常说明
     */
    public void deleteWorkTimeDetail(Long dtoKey)
        throws SQLException {
        String sql = "DELETE FROM UOS_WORK_TIME_DETAIL WHERE ID = ?";
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        try {
            // Get connection from connection pool
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            // A null dtoKey throws NullPointerException here before any statement runs, and the
            // finally block still releases the connection; a key with no row deletes nothing and
            // reports nothing.
            preparedStatement.setLong(1, dtoKey.longValue());
            preparedStatement.executeUpdate();
        } finally { 
            // Make sure any connected connection is returned in the case of 
            // an Exception.
        	 cleanUp(connection, null, preparedStatement, null);
        }
    }

   
    /**
     * 
     * 方法描述：检查DTO的数据是否正确<br>
     * 返回值：无<br>
     *
     *
     * @param Dto 参数描述：WorkTimeDetailDto
     * @throws RequiredException 异常说明
     */
    private void validate(WorkTimeDetailDto Dto)
        throws RequiredException {
        // Checks run in field order and stop at the first null, so a DTO missing both id and begin
        // date reports EXCEPTION.ID only.
        if (Dto == null) {
            throw new RequiredException("EXCEPTION");
        }
        if (Dto.getId() == null) {
            throw new RequiredException("EXCEPTION.ID");
        }
        if (Dto.getWorkTimeId() == null) {
            throw new RequiredException("EXCEPTION.WORKTIMEID");
        }
        if (Dto.getBeginDate() == null) {
            throw new RequiredException("EXCEPTION.BEGINDATE");
        }
        if (Dto.getEndDate() == null) {
            throw new RequiredException("EXCEPTION.ENDDATE");
        }
        if (Dto.getEffDate() == null) {
            throw new RequiredException("EXCEPTION.EFFDATE");
        }
        if (Dto.getExpDate() == null) {
            throw new RequiredException("EXCEPTION.EXPDATE");
        }
    }

	/**
	 * Returns null when no row has the key; the connection, statement and result set are all
	 * passed to cleanUp.
	 */
	@Override
	public WorkTimeDetailDto findByKey(Long dtoKey)
			throws SQLException {
        String sql  = "SELECT ID,WORK_TIME_ID,BEGIN_DATE,END_DATE,"
        		+ "EFF_DATE,EXP_DATE" 
        		+ " FROM UOS_WORK_TIME_DETAIL WHERE ID=?";
       
        PreparedStatement preparedStatement = null;
        Connection connection = null;
        ResultSet rs = null;
        WorkTimeDetailDto dto = null;
        try {
            // Get connection from connection pool
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(1, dtoKey.longValue());
            rs = preparedStatement.executeQuery();
            
            // Only the first row is read; ID is the primary key, so at most one row matches.
            if(rs.next()){
            	dto = new WorkTimeDetailDto();
            	// The id is taken from the argument rather than the ID column, which equals it by
            	// the WHERE clause.
            	dto.setId(dtoKey);
                // getLong yields 0 for an SQL NULL, so a null WORK_TIME_ID comes back as 0 rather
                // than null.
                dto.setWorkTimeId(new Long(rs.getLong("WORK_TIME_ID")));
                // getTimestamp yields null for an SQL NULL, and a Timestamp is a Date, so it fits
                // the DTO setter directly.
                dto.setBeginDate(rs.getTimestamp("BEGIN_DATE"));
                dto.setEndDate(rs.getTimestamp("END_DATE"));
                dto.setEffDate(rs.getTimestamp("EFF_DATE"));
                dto.setExpDate(rs.getTimestamp("EXP_DATE"));
            }
            
           
        } finally { 
            // Make sure any connected connection is returned in the case of 
            // an Exception.
        	 cleanUp(connection, null, preparedStatement, rs);
        }
        return dto;
	}
}
