/*
 * Serves monitored-event instances and event configurations over JDBC. It lists unconfirmed
 * instances with their configuration and type names, and marks an instance confirmed. Two paged
 * detail views take the stored SQL head of the instance's configuration, count its rows with
 * geChangeOrderCount, and return one page of arbitrary columns as strings. Configurations can be
 * listed while active ('10A'), soft-deleted ('10X'), inserted with a sequence id, or updated. Each
 * method opens its own connection through getConnection and hands it to cleanUp in a finally
 * block, so the methods share no instance state.
 */
package com.welvitor.iom.monitor.dao.exceptionmonit;

import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.monitor.dto.MonitEvtCfgDto;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;
import com.welvitor.iom.monitor.dto.MonitorDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 异常监控实现类
 */
public class ExceMonitDAOImpl extends AbstractDAOImpl implements ExceMonitDAO{
	private static Logger logger  = Logger.getLogger(ExceMonitDAOImpl.class);
	/**
	 * Returns every instance whose IS_CONFIRM is '0', joined to its configuration and monitor
	 * type; an empty result gives a zero-length array.
	 */
	@Override
	public MonitEvtInstDto[] findNotConfirmEvtInst() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT PMEI.ID, PMEI.EVT_ID, PMEI.EVT_VAL, PMEI.CREATE_DATE, PMEI.ALARM_DATE,");
		sql.append(" PMEI.ALARM_NUM ,PMEI.IS_CONFIRM, PMEI.CONFIRM_DATE, PMEI.CONFIRM_STAFF,");
		sql.append(" PMEC.EVT_NAME, PMEC.LIMIT_VAL, PMEC.MONIT_TYPE_ID, PMT.MONIT_TYPE_NAME");
		sql.append(" FROM PB_MONIT_EVT_INST PMEI");
		// The LEFT JOINs keep instances whose configuration or type row is missing; EVT_NAME,
		// LIMIT_VAL and MONIT_TYPE_NAME then come back null.
		sql.append(" LEFT JOIN PB_MONIT_EVT_CFG PMEC ON PMEC.ID = PMEI.EVT_ID");
		sql.append(" LEFT JOIN PM_MONIT_TYPE PMT ON  PMT.ID= PMEC.MONIT_TYPE_ID ");
		sql.append(" WHERE PMEI.IS_CONFIRM = '0' ");
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try{
			conn = this.getConnection();
	        pstm = conn.prepareStatement(sql.toString());
	        rs = pstm.executeQuery();
	        while (rs.next()) {
	        	MonitEvtInstDto dto = new MonitEvtInstDto();
	        	dto.setId(rs.getLong("ID"));
	        	dto.setEvtId(rs.getLong("EVT_ID"));
	        	dto.setEvtVal(rs.getString("EVT_VAL"));
	        	dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	        	dto.setAlarmDate(rs.getTimestamp("ALARM_DATE"));
	        	// getLong yields 0 for SQL NULL, so a missing ALARM_NUM or MONIT_TYPE_ID becomes 0
	        	// rather than null.
	        	dto.setAlarmNum(rs.getLong("ALARM_NUM"));
	        	dto.setIsConfirm(rs.getString("IS_CONFIRM"));
	        	dto.setConfirmDate(rs.getTimestamp("CONFIRM_DATE"));
	        	dto.setConfirmStaffId(rs.getString("CONFIRM_STAFF"));
	        	dto.setEvtName(rs.getString("EVT_NAME"));
	        	dto.setLimitVal(rs.getString("LIMIT_VAL"));
	        	dto.setMonitTypeId(rs.getLong("MONIT_TYPE_ID"));
	        	dto.setMonitTypeName(rs.getString("MONIT_TYPE_NAME"));
	        	resultList.add(dto);
	        } 
	        return (MonitEvtInstDto[])resultList.toArray(new MonitEvtInstDto[resultList.size()]);
		}finally{
			// Sits in finally so the connection, statement and result set reach cleanUp even when
			// the query or row mapping throws.
			cleanUp(conn, null, pstm, rs);
		}
		
		
	}
	
	
	
	/**
	 * Sets IS_CONFIRM to '1' and stamps the current time and staff, which drops the row from
	 * findNotConfirmEvtInst; an unknown id updates nothing and raises no error, and a null id
	 * throws NullPointerException on unboxing at the third parameter.
	 */
	@Override
	public void confirmEvtInst(Long id, String staffId)  throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append(" UPDATE PB_MONIT_EVT_INST SET IS_CONFIRM = '1',");
		sql.append(" CONFIRM_DATE= ?,  CONFIRM_STAFF = ? WHERE ID = ? ");
		Connection conn = null;
		PreparedStatement pstm = null;
		try{
			conn = this.getConnection();
	        pstm = conn.prepareStatement(sql.toString());
	        pstm.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
	        pstm.setString(2, staffId);
	        pstm.setLong(3, id);
	        pstm.executeUpdate();
		}finally{
			cleanUp(conn, null, pstm, null);
		}	
		
	}
	/**
	 * Looks up the SQL_HEAD of the configuration the instance points to; the inner join returns
	 * null when the instance or its configuration is absent, and only the first row is read.
	 */
	private String getSQL(long id) throws SQLException
	{
		String sql = "select a.sql_head from pb_monit_evt_cfg a ,pb_monit_evt_inst b where a.id = b.evt_id  and b.id = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
      
            pstmt.setLong(1, id);

            rs = pstmt.executeQuery();
            if(rs.next())
                return rs.getString(1);
            else
                return null;
        } finally {
            this.cleanUp(conn, null, pstmt, rs);
        }
	}



	/**
	 * Returns null when the head is empty or, ignoring case, lacks "SELECT" or " FROM " (the
	 * spaces around FROM are required); otherwise counts the head's rows, computes the page, and
	 * fills column names and string rows for that page.
	 */
	@Override
	public MonitorDto getEvtDetailByinstId(long id, int pageIndex, int pageSize) throws SQLException, RequiredException, SystemException {
		String sql = getSQL(id);
		if(sql == null||sql.trim().length()==0) return null;
		String upperSql = sql.toUpperCase();
		if(upperSql.indexOf("SELECT")!=-1&&upperSql.indexOf(" FROM ")!=-1){
		    MonitorDto list = new MonitorDto();
            int fileNum = geChangeOrderCount(sql);
            // A negative pageSize means one page holding every row.
            if(pageSize<0) pageSize = fileNum;
                
            // This check must come before the division below, because a negative pageSize has just
            // become fileNum, which is 0 here.
            if(fileNum==0)
            {
               list.setTotalRecords(0);
               return list;
            }
            
            // Example: 23 rows with pageSize 10 give ceil(2.3) = 3 pages.
            list.setTotalSize((int)Math.ceil((double)fileNum/pageSize));
            
            int currentSize = 0;
            // pageIndex is 1-based; a request at or past the last page is clamped to it, so page 5
            // of 23 rows at size 10 becomes page 3 with 23 - 2*10 = 3 rows.
            if(pageIndex>=list.getTotalSize())
            {
                pageIndex = list.getTotalSize();
                currentSize = fileNum-(pageIndex-1)*pageSize;
            }
            else
            {
                currentSize = pageSize;
            }
            list.setPageIndex(pageIndex);
            list.setTotalRecords(fileNum);
            list.setPageSize(pageSize);
            Connection conn = null;
            PreparedStatement pstmt = null;
            List fileList = new ArrayList();
            ResultSet rs = null;
            try{
                conn = this.getConnection();
                // Passes the row offset and row count, e.g. offset 20 and count 3 for the last
                // page above.
                String querySql = DAOUtils.populateQuerySQL(sql,(pageIndex-1)*pageSize,currentSize,conn);
                pstmt = conn.prepareStatement(querySql.toString());
                rs = pstmt.executeQuery();
                // 先获取列
                ResultSetMetaData rsMetaData = rs.getMetaData();
                int numberOfColumns = rsMetaData.getColumnCount();
                String columnList[] = new String[numberOfColumns];
                for (int index = 0; index < numberOfColumns; ++index)
                {
                    // JDBC columns are numbered from 1, hence index + 1.
                    columnList[index] = rsMetaData.getColumnName(index + 1);
                }

                list.setColumnList(columnList);
                List objList = new ArrayList();
                while(rs.next()){
                    String row[] = new String[numberOfColumns];
                    for (int i = 0; i < numberOfColumns; ++i)
                    {
                       // Every column is read as a string whatever its SQL type; SQL NULL stays
                       // null.
                       row[i] = rs.getString(i + 1);
                    }
                    objList.add(row);
                    }
                 
                // When the page has no rows the data set is left unset rather than set to an empty
                // array.
                if (objList.size() > 0)
                    {
                        String dataSet[][] = new String[objList.size()][];
                        for (int i = 0; i < objList.size(); ++i)
                        {
                            dataSet[i] = (String[])objList.get(i);
                        }
                        list.setDataSet(dataSet);
                    }
            
                // Runs on the same connection passed to populateQuerySQL, before cleanUp releases
                // it.
                DAOUtils.dropDataPageTempTable(conn);
            }finally{
                this.cleanUp(conn, null, pstmt, rs);  
            }
            
            return list;
		}else return null;
	}



    /**
     * Rewrites the head by cutting at the first parentheses: "select count(*) from t where x=1"
     * keeps "*) from t where x=1", then becomes "select " + "*" + " from t where x=1". A head with
     * no ')' after its first '(' makes substring throw StringIndexOutOfBoundsException.
     */
    @Override
    public MonitorDto getDetailsPageByinstId(long id, int pageIndex, int pageSize) throws SQLException, RequiredException, SystemException {
        String sql = getSQL(id);
        if(sql == null||sql.trim().length()==0) return null;
        sql = sql.trim();
        sql = sql.substring(sql.indexOf("(")+1);
        StringBuffer querySql = new StringBuffer();
        querySql.append("select ");
        querySql.append(sql.substring(0,sql.indexOf(")")));
        querySql.append(sql.substring(sql.indexOf(")")+1));
        MonitorDto list = new MonitorDto();
        int fileNum = geChangeOrderCount(querySql.toString());
        if(pageSize<0) pageSize = fileNum;
            
        if(fileNum==0)
        {
           list.setTotalRecords(0);
           return list;
        }
        
        // Same paging arithmetic as getEvtDetailByinstId, applied to the rewritten query instead
        // of the head itself.
        list.setTotalSize((int)Math.ceil((double)fileNum/pageSize));
        
        int currentSize = 0;
        if(pageIndex>=list.getTotalSize())
        {
            pageIndex = list.getTotalSize();
            currentSize = fileNum-(pageIndex-1)*pageSize;
        }
        else
        {
            currentSize = pageSize;
        }
        list.setPageIndex(pageIndex);
        list.setTotalRecords(fileNum);
        list.setPageSize(pageSize);
        Connection conn = null;
        PreparedStatement pstmt = null;
        List fileList = new ArrayList();
        ResultSet rs = null;
        try{
            conn = this.getConnection();
            // Paging uses the rewritten query, so the page lists the rows the original head only
            // counted.
            String finalSql = DAOUtils.populateQuerySQL(querySql.toString(),(pageIndex-1)*pageSize,currentSize,conn);
            pstmt = conn.prepareStatement(finalSql);
            rs = pstmt.executeQuery();
            // 先获取列
            ResultSetMetaData rsMetaData = rs.getMetaData();
            int numberOfColumns = rsMetaData.getColumnCount();
            String columnList[] = new String[numberOfColumns];
            for (int index = 0; index < numberOfColumns; ++index)
            {
                columnList[index] = rsMetaData.getColumnName(index + 1);
            }

            list.setColumnList(columnList);
            List objList = new ArrayList();
            while(rs.next()){
                String row[] = new String[numberOfColumns];
                for (int i = 0; i < numberOfColumns; ++i)
                {
                   row[i] = rs.getString(i + 1);
                }
                objList.add(row);
                }
            
            if (objList.size() > 0)
                {
                    String dataSet[][] = new String[objList.size()][];
                    for (int i = 0; i < objList.size(); ++i)
                    {
                        dataSet[i] = (String[])objList.get(i);
                    }
                    list.setDataSet(dataSet);
                }
        
            DAOUtils.dropDataPageTempTable(conn);
        }finally{
            this.cleanUp(conn, null, pstmt, rs);  
        }
        
        return list;
    }
    
    /**
     * Turns the query into a counting form with DAOUtils.preparedCalculateSQL and reads column 1
     * of the first row as the total, on its own connection separate from the page query.
     */
    private int geChangeOrderCount(String sql)throws DAOSysException,
        SQLException
    {
        sql = DAOUtils.preparedCalculateSQL(sql);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            // The result of next() is not checked; if no row comes back, getInt is called with no
            // current row and fails with SQLException.
            rs.next();
            int n=rs.getInt(1);
            rs.close();            
            return n;
        }
        finally
        {
            this.cleanUp(conn, null, pstmt, rs);
        }
    }



    /**
     * Returns only configurations whose state is '10A', so rows soft-deleted by
     * deleteMonitEvtCfgDtoById are left out.
     */
    @Override
    public MonitEvtCfgDto[] selectMonitEvtCfgDtos() throws SQLException {
        MonitEvtCfgDto dto = null;
        List monList = new ArrayList();
        String sql = "select ID,MONIT_TYPE_ID,DB_ID,EVT_NAME,SQL_TXT,SQL_HEAD,EXEC_CYCLE,LIMIT_VAL,IS_EXEC_REPEAT,EXEC_NUM,STATE,STATE_DATE from pb_monit_evt_cfg where state='10A' ";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            String SqlHead = "";
            String SqlTxt = "";
            while(rs.next()){
               dto = new MonitEvtCfgDto();
               dto.setId(rs.getLong("ID"));
               dto.setMonitTypeId(rs.getLong("MONIT_TYPE_ID"));
               dto.setDbId(rs.getLong("DB_ID"));
               dto.setEvtName(rs.getString("EVT_NAME"));
               SqlTxt =rs.getString("SQL_TXT");
               // SQL_TXT passes through StringUtils.decodeString unless it is null or the very ""
               // literal object, since != compares references; otherwise it is stored as read.
               if(SqlTxt!=null&&SqlTxt!=""){
               dto.setSqlTxt(StringUtils.decodeString(rs.getString("SQL_TXT")));}
               else{
            	   dto.setSqlTxt(SqlTxt); 
               } 
               SqlHead =rs.getString("SQL_HEAD");
               // SQL_HEAD is handled the same way as SQL_TXT.
               if(SqlHead!=null&&SqlHead!=""){
               dto.setSqlHead(StringUtils.decodeString(rs.getString("SQL_HEAD")));}
               else{
            	   dto.setSqlHead(SqlHead); 
               } 
               dto.setExecCycle(rs.getLong("EXEC_CYCLE"));
               dto.setLimitVal(rs.getLong("LIMIT_VAL"));
               dto.setIsExecRepeat(rs.getString("IS_EXEC_REPEAT"));
               dto.setExcNum(rs.getString("EXEC_NUM"));
               dto.setState(rs.getString("STATE"));
               dto.setStateDate(rs.getTimestamp("STATE_DATE"));
               monList.add(dto);
            }
            
        }finally{
            this.cleanUp(conn,null,pstmt,rs);
        }
        // No active rows gives a zero-length array.
        return (MonitEvtCfgDto[])monList.toArray(new MonitEvtCfgDto[0]);
    }



    /**
     * Soft delete: the row stays, with STATE '10X' and STATE_DATE taken from the database's
     * sysdate.
     */
    @Override
    public void deleteMonitEvtCfgDtoById(long id) throws SQLException {
        String sql = null;
        List delList = new ArrayList();
        sql = "update pb_monit_evt_cfg set STATE='10X',STATE_DATE=sysdate where id=? ";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(1,id);
            pstmt.executeUpdate();
        }finally{
            this.cleanUp(conn,null,pstmt,null);
        }
    }



    /**
     * Inserts a new active ('10A') configuration and returns the same dto, now carrying the
     * generated id.
     */
    @Override
    public MonitEvtCfgDto insertMonitEvtCfgDtoById(MonitEvtCfgDto dto) throws SQLException {
        List insList = new ArrayList();
        String sql = "insert into pb_monit_evt_cfg (ID,MONIT_TYPE_ID,DB_ID,EVT_NAME,SQL_TXT,SQL_HEAD,EXEC_CYCLE,LIMIT_VAL,IS_EXEC_REPEAT,EXEC_NUM,STATE,STATE_DATE)  values (?,?,?,?,?,?,?,?,?,?,'10A',sysdate)";
        Connection conn = null;
        PreparedStatement pstmt = null;
        int col = 1;
        String rel = "";
        try{
            // The id comes from SequenceGenerator before any connection is opened, so a sequence
            // failure opens no connection.
            long id = SequenceGenerator.getSequenceValue("PB_MONIT_EVT_CFG",9);
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
            dto.setId(id);
            // col advances with each bind, so the bind order must match the column order in the
            // INSERT text.
            pstmt.setLong(col++,dto.getId());
            // A monitor type id or database id of zero or below is written as NULL.
            if(dto.getMonitTypeId()>0)  //长整型判断非空:
                pstmt.setLong(col++,dto.getMonitTypeId());
             else
                 pstmt.setNull(col++,Types.NUMERIC);
            if(dto.getDbId()>0)
                pstmt.setLong(col++,dto.getDbId());
            else
                pstmt.setNull(col++,Types.NUMERIC);
            pstmt.setString(col++,dto.getEvtName());
            String SqlTxt = dto.getSqlTxt();
            // SQL text and head are passed through StringUtils.decodeString before storing, under
            // the same reference test as in selectMonitEvtCfgDtos.
            if(SqlTxt!=null&&SqlTxt!=""){
            	SqlTxt = StringUtils.decodeString(SqlTxt) ;}
            pstmt.setString(col++,SqlTxt);
            String SqlHead = dto.getSqlHead();
            if(SqlHead!=null&&SqlHead!=""){
            	SqlHead = StringUtils.decodeString(SqlHead) ;}
            pstmt.setString(col++,SqlHead);
            pstmt.setLong(col++,dto.getExecCycle());
            pstmt.setLong(col++,dto.getLimitVal());
            pstmt.setString(col++,dto.getIsExecRepeat());
            pstmt.setString(col++,dto.getExcNum());
            
            pstmt.executeUpdate();            
            
        }catch(Exception e)
        {
            // The exception is printed to standard output. A SQLException is rethrown as is; any
            // other exception is wrapped in a new SQLException with the original as its cause.
            System.out.print(e);         
            if(e instanceof SQLException) throw (SQLException)e;
            SQLException se = new SQLException(e.toString());
            se.initCause(e);
            throw se;
            
        }finally{
            this.cleanUp(conn,null,pstmt,null);
        }
        return dto;
    }



    /**
     * Overwrites every editable column of the row with the given ID and resets STATE to '10A', so
     * updating a soft-deleted configuration makes it active again.
     */
    @Override
    public MonitEvtCfgDto updateMonitEvtCfgDtoById(MonitEvtCfgDto dto) throws SQLException {
        String sql = null;
        List updList = new ArrayList();
        sql = "update pb_monit_evt_cfg set MONIT_TYPE_ID=?,DB_ID=?,EVT_NAME=? ,SQL_TXT=?,SQL_HEAD=?,EXEC_CYCLE=?,LIMIT_VAL=?,IS_EXEC_REPEAT=?,EXEC_NUM=?,STATE='10A',STATE_DATE = sysdate where ID=?";
        Connection conn = null;
        PreparedStatement pstmt = null;
        int col = 1;
        String rel = "";
        try{
            conn = this.getConnection();
            pstmt = conn.prepareStatement(sql);
            if(dto.getMonitTypeId()>0)  //长整型判断非空:
                pstmt.setLong(col++,dto.getMonitTypeId());
            else
                pstmt.setNull(col++,Types.NUMERIC);
            if(dto.getDbId()>0)
                pstmt.setLong(col++,dto.getDbId());
            else
                pstmt.setNull(col++,Types.NUMERIC);
            pstmt.setString(col++,dto.getEvtName());
            String SqlTxt = dto.getSqlTxt();
            if(SqlTxt!=null&&SqlTxt!=""){
            	SqlTxt = StringUtils.decodeString(SqlTxt) ;}
            pstmt.setString(col++,SqlTxt);
            String SqlHead = dto.getSqlHead();
            if(SqlHead!=null&&SqlHead!=""){
            	SqlHead = StringUtils.decodeString(SqlHead) ;}
            pstmt.setString(col++,SqlHead);
            pstmt.setLong(col++,dto.getExecCycle());
            pstmt.setLong(col++,dto.getLimitVal());
            pstmt.setString(col++,dto.getIsExecRepeat());
            pstmt.setString(col++,dto.getExcNum());
           
                // The id binds last because it fills the WHERE placeholder after the nine SET
                // values.
                pstmt.setLong(col++,dto.getId());
            
            pstmt.executeUpdate();
        }finally{
            this.cleanUp(conn,null,pstmt,null);
        }
        return dto;
    }
    
   
  /**
   * Standalone demonstration of stripping COUNT( ) from an uppercased count query, keeping the
   * text before COUNT: "SELECT COUNT ( * ) FROM OM_ORDER WHERE ORDER_STATE='10E'" becomes "SELECT
   * " + " * " + " FROM OM_ORDER WHERE ORDER_STATE='10E'".
   */
  public static void main(String[] args)
   {
      String sql = "select count ( * ) from om_order where order_state='10E'";
      sql = sql.trim().toUpperCase();
      String string1 = sql.substring(0,sql.indexOf("("));
      String string2 = sql.substring(sql.indexOf("(")+1);
      StringBuffer buffer = new StringBuffer();
      buffer.append(string1.substring(0,string1.indexOf("COUNT")));
      buffer.append(string2.substring(0,string2.indexOf(")")));
      buffer.append(string2.substring(string2.indexOf(")")+1));
      System.out.println(string1);
      System.out.println(string2);
      System.out.println(buffer.toString());
   }
}
