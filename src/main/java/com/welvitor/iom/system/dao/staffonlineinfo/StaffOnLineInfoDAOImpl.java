/*
 * Stores and reads staff login session rows in the STAFF_ONLINE table through JDBC, and looks up
 * usernames by certificate number in UOS_STAFF. Each public method gets its own connection from
 * AbstractDAOImpl, binds parameters by a running 1-based index n, and passes connection, statement
 * and result set to cleanUp in a finally block. A session is inserted with a state, closed by
 * updateStaffOnLineInfo setting a logout date and state "10P", and setAbnormalLog moves every
 * "10A" row to "10E". findByKey turns one row into an eight-column QueryResultArr through
 * getQueryResultByResultSet, whose headers come from a shared resource bundle.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.StaffLogInfo;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.zterc.uos.service.logger.dto.StaffOnLineInfoDto;
import com.zterc.uos.util.DateUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

public class StaffOnLineInfoDAOImpl extends AbstractDAOImpl implements StaffOnLineInfoDAO
{

    /**
     * The factory path reaches this no-arg form through the database-specific subclasses, whose
     * constructors call it implicitly.
     */
    public StaffOnLineInfoDAOImpl()
    {
    }

    public StaffOnLineInfoDAOImpl(String dataSourceName)
    {
        super(dataSourceName);
    }

    public StaffOnLineInfoDAOImpl(String dataSourceName, boolean transactional, String userName)
    {
        super(dataSourceName, transactional, userName);
    }

    /**
     * Validates before opening a connection, so a null DTO or a missing log id, staff id or state
     * throws RequiredException without touching the database. Returns the same DTO it was given.
     */
    public StaffOnLineInfoDto addStaffOnLineInfo(StaffOnLineInfoDto staffOnLineInfoDto)
        throws SQLException, RequiredException
    {
        validate(staffOnLineInfoDto);
        Connection conn = null;
        PreparedStatement ps = null;
        String insertSQL = "INSERT INTO STAFF_ONLINE(LOG_INFO_ID,STAFF_ID,IP,MACHINE_NAME,MAC,LOGON_DATE,LOGOUT_DATE,ONLINE_STATE,ADDTION) VALUES(?,?,?,?,?,?,?,?,?)";
        // n is the bind position: the setters must stay in the same order as the nine columns in
        // insertSQL, ending at 9 with ADDTION.
        int n = 1;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(insertSQL);
            ps.setLong(n++, staffOnLineInfoDto.getLogInfoId().longValue());
            ps.setLong(n++, staffOnLineInfoDto.getStaffId().longValue());
            ps.setString(n++, staffOnLineInfoDto.getIp());
            ps.setString(n++, staffOnLineInfoDto.getMachineName());
            ps.setString(n++, staffOnLineInfoDto.getMac());
            // A null logon or logout date is stored as SQL NULL; otherwise the value is bound as a
            // timestamp, keeping the time of day.
            java.util.Date d = staffOnLineInfoDto.getLogOnDate();
            if(d == null)
                ps.setNull(n++, Types.DATE);
            else
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(d));
            d = staffOnLineInfoDto.getLogOutDate();
            if(d == null)
                ps.setNull(n++, Types.DATE);
            else
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(d));
            ps.setString(n++, staffOnLineInfoDto.getOnLineState());
            ps.setString(n++, staffOnLineInfoDto.getAddition());
            ps.executeUpdate();
        }
        finally
        {
            // Runs whether or not executeUpdate throws, so cleanUp gets the connection and
            // statement even when the insert fails.
            cleanUp(conn, null, ps, null);
        }
        return staffOnLineInfoDto;
    }

    /**
     * Closes a session by setting its logout date, or NULL when logOutDate is null, and state
     * "10P" on the row whose LOG_INFO_ID matches. A non-matching id updates no rows and is not
     * reported; a null logInfoId throws NullPointerException at longValue.
     */
    public void updateStaffOnLineInfo(java.lang.Long logInfoId, java.util.Date logOutDate)
        throws SQLException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        String updateSQL = "UPDATE STAFF_ONLINE SET LOGOUT_DATE=?,ONLINE_STATE=? WHERE LOG_INFO_ID=? ";
        int n = 1;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(updateSQL);
            if(logOutDate == null)
                ps.setNull(n++, Types.DATE);
            else
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(logOutDate));
            ps.setString(n++, "10P");
            ps.setLong(n++, logInfoId.longValue());
            ps.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, ps, null);
        }
    }

    /**
     * Changes every row currently in state "10A" to "10E" in one statement, across all staff and
     * sessions.
     */
    public void setAbnormalLog()
        throws SQLException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        String updateSQL = "UPDATE STAFF_ONLINE SET ONLINE_STATE=? WHERE ONLINE_STATE=? ";
        int n = 1;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(updateSQL);
            ps.setString(n++, "10E");
            ps.setString(n++, "10A");
            ps.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, ps, null);
        }
    }
    
    
    /**
     * Counts the rows for staffId whose state is "10A". staffId is unboxed for setLong, so a null
     * throws NullPointerException.
     */
    public int queryLogonStaffCount(Long staffId) throws SQLException {
    	
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String selectSQL = "SELECT COUNT(LOG_INFO_ID) FROM STAFF_ONLINE WHERE ONLINE_STATE=? AND STAFF_ID=?";
        int n = 1;
        try 
        {
            conn = getConnection();
            ps = conn.prepareStatement(selectSQL);

            ps.setString(n++, "10A");
            ps.setLong(n++, staffId);
            rs = ps.executeQuery();

            // COUNT returns one row even when nothing matches, giving 0, so this branch only
            // guards an empty result set. The returns inside try still run the finally.
            if (!rs.next())
                return 0;

            return rs.getInt(1);
            
        } finally {
            cleanUp(conn, null, ps, rs);
        }
    }

    /**
     * The checks run in order and stop at the first failure, so a DTO missing both ids reports
     * only LOGINFO_ID. IP, machine name, MAC, dates and addition may all be null.
     */
    private void validate(StaffOnLineInfoDto staffOnLineInfoDto)
        throws RequiredException
    {
        if(staffOnLineInfoDto == null)
            throw new RequiredException("STAFFONLINE_INFO");
        if(staffOnLineInfoDto.getLogInfoId() == null)
            throw new RequiredException("STAFFONLINE_INFO.LOGINFO_ID");
        if(staffOnLineInfoDto.getStaffId() == null)
            throw new RequiredException("STAFFONLINE_INFO.STAFFID");
        if(staffOnLineInfoDto.getOnLineState() == null)
            throw new RequiredException("STAFFONLINE_INFO.ONLINESTATE");
        else
            return;
    }

    /**
     * Reads one session joined to its staff row. Because the join is inner, a session whose
     * STAFF_ID has no UOS_STAFF row yields the same all-empty result as an unknown log id.
     */
    public QueryResultArr findByKey(java.lang.Long logInfoId)
        throws SQLException
    {
        String queryStr = "SELECT A.LOG_INFO_ID,B.STAFF_NAME,B.USERNAME,A.IP,A.MACHINE_NAME,A.MAC,A.LOGON_DATE,A.LOGOUT_DATE,A.ONLINE_STATE,A.ADDTION FROM STAFF_ONLINE A JOIN UOS_STAFF B ON A.STAFF_ID = B.STAFF_ID WHERE A.LOG_INFO_ID=?";
        java.sql.Connection conn = null;
        java.sql.PreparedStatement ps = null;
        java.sql.ResultSet rs = null;
        QueryResultArr qArr = null;
        StaffOnLineInfoDto staffOnLineInfoDto = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(queryStr);
            int index = 1;
            ps.setLong(index++, logInfoId.longValue());
            rs = ps.executeQuery();
            // Only the first row is used. The log id comes from the parameter rather than the
            // result set, and STAFF_ID is not copied into the DTO.
            if(rs.next())
            {
                staffOnLineInfoDto = new StaffOnLineInfoDto();
                staffOnLineInfoDto.setLogInfoId(logInfoId);
                staffOnLineInfoDto.setStaffOnlineName(rs.getString("STAFF_NAME"));
                staffOnLineInfoDto.setStaffUserName(rs.getString("USERNAME"));
                staffOnLineInfoDto.setIp(rs.getString("IP"));
                staffOnLineInfoDto.setMachineName(rs.getString("MACHINE_NAME"));
                staffOnLineInfoDto.setMac(rs.getString("MAC"));
                staffOnLineInfoDto.setOnLineState(rs.getString("ONLINE_STATE"));
                staffOnLineInfoDto.setAddition(rs.getString("ADDTION"));
                staffOnLineInfoDto.setLogOnDate(rs.getTimestamp("LOGON_DATE"));
                staffOnLineInfoDto.setLogOutDate(rs.getTimestamp("LOGOUT_DATE"));
            }
            qArr = getQueryResultByResultSet(staffOnLineInfoDto);
        }
        finally
        {
            cleanUp(conn, null, ps, rs);
        }
        return qArr;
    }

    /**
     * Builds a fixed eight-column display row. The header labels come from messageRes in the same
     * order as the values filled below; machine name and MAC are read by findByKey but not shown.
     * A missing key throws MissingResourceException.
     */
    protected QueryResultArr getQueryResultByResultSet(StaffOnLineInfoDto staffOnLineInfoDto)
        throws SQLException
    {
        QueryResultArr qArr = new QueryResultArr();
        int arrIndex = 0;
        int colSize = 8;
        qArr.setColumnList(new String[] {
            messageRes.getString("LOG_CODE"), messageRes.getString("STAFF_NAME"), messageRes.getString("USERNAME"), messageRes.getString("IP"), messageRes.getString("LOGON_DATE"), messageRes.getString("LOGOUT_DATE"), messageRes.getString("ONLINE_STATE"), messageRes.getString("REMARK")
        });
        // When no row was found the headers are still set and every value is an empty string, so
        // the caller always gets eight columns.
        if(staffOnLineInfoDto == null)
        {
            qArr.setColumnValue(new String[] {
                "", "", "", "", "", "", "", ""
            });
            qArr.setColumnCount(new Long(colSize));
            return qArr;
        }
        String cols[] = new String[colSize];
        // Each null field becomes an empty string, and dates are turned into text by
        // DateUtilities; a session with no logout yet shows "" in the LOGOUT_DATE column.
        cols[arrIndex++] = String.valueOf(staffOnLineInfoDto.getLogInfoId());
        cols[arrIndex++] = staffOnLineInfoDto.getStaffOnlineName() != null ? staffOnLineInfoDto.getStaffOnlineName() : "";
        cols[arrIndex++] = staffOnLineInfoDto.getStaffUserName() != null ? staffOnLineInfoDto.getStaffUserName() : "";
        cols[arrIndex++] = staffOnLineInfoDto.getIp() != null ? staffOnLineInfoDto.getIp() : "";
        cols[arrIndex++] = staffOnLineInfoDto.getLogOnDate() != null ? DateUtilities.getInstance().parse(staffOnLineInfoDto.getLogOnDate()) : "";
        cols[arrIndex++] = staffOnLineInfoDto.getLogOutDate() != null ? DateUtilities.getInstance().parse(staffOnLineInfoDto.getLogOutDate()) : "";
        if(staffOnLineInfoDto.getOnLineState() != null)
            cols[arrIndex++] = staffOnLineInfoDto.getOnLineState();
        else
            cols[arrIndex++] = "";
        cols[arrIndex++] = staffOnLineInfoDto.getAddition() != null ? staffOnLineInfoDto.getAddition() : "";
        qArr.setColumnValue(cols);
        qArr.setColumnCount(new Long(colSize));
        return qArr;
    }
    
    /**
     * Looks up staff usernames by certificate number. After the loop the DTO holds the last row's
     * USERNAME and i holds the row count. returnStr is set only for zero or several matches and
     * otherwise keeps StaffLogInfo's own default.
     */
    public StaffLogInfo getStaffNameByIDCard(String idCard) throws SQLException {
    	
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int n = 1;
        int i = 0;
        // Returned only when the query succeeds; a SQLException is passed on to the caller.
        StaffLogInfo staffLogInfo = new StaffLogInfo();
        try 
        {
            conn = this.getConnection();
            ps = conn.prepareStatement(GET_STAFF_NAME_BY_IDCARD_SQL);
            ps.setString(n++, idCard);
            rs = ps.executeQuery();
            while(rs.next()) {
            	i++;
            	staffLogInfo.setUserName(rs.getString("USERNAME"));
            }
            // "1": no staff found for the ID card, "2": more than one staff found
            if(staffLogInfo.getUserName()==null) {
            	staffLogInfo.setReturnStr("1");
            }
            // Runs after the null check. For example, three rows give i = 3 and "2"; if all three
            // USERNAMEs were NULL, "1" is set first and then overwritten by "2".
            if(i>1) {
            	staffLogInfo.setReturnStr("2");
            }
            
        } catch (SQLException e) {
        	throw e;
		}
        finally 
        {
            cleanUp(conn, null, ps, rs);
        }
        return staffLogInfo;
    }

    /**
     * Loaded once when the class initialises; if the bundle is missing, class initialisation
     * fails.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.system.MessageResources");
    /**
     * Matches on CERT_NO only, so several staff sharing a certificate number are all returned.
     */
    private static final String GET_STAFF_NAME_BY_IDCARD_SQL = "SELECT USERNAME FROM UOS_STAFF WHERE CERT_NO = ? ";

    
    
}
