/*
 * Stores, edits and looks up holiday rows in the UOS_HOLIDAY table through JDBC. Each public
 * method takes its own connection from getConnection, binds values to one prepared statement, runs
 * it, and hands the connection, statement and any result set to cleanUp in a finally block. The
 * methods share no fields of their own. Deletion only changes a row's STATE from "10A" to "10X",
 * so the listing queries filter on "10A". The three is/check queries return true as soon as any
 * row other than the given ID matches.
 */
package com.welvitor.iom.worktime.dao.holidaymanager;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.HolidayDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The <code>Worktime Holiday Manager DAO Impl</code> is for iom project.
 * 
 */
public class HolidayManagerDAOImpl extends AbstractDAOImpl implements HolidayManagerDAO {

    /**
     * Class Constructor.
     */
    public HolidayManagerDAOImpl() {
        super();
    }

    /**
     * Class Constructor.
     * 
     * @param dataSourceName
     *            String
     */
    public HolidayManagerDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }

    /**
     * Class Constructor.
     * 
     * @param dataSourceName
     *            String
     * @param transactional
     *            boolean
     * @param userName
     *            String
     */
    public HolidayManagerDAOImpl(String dataSourceName, boolean transactional, String userName) {
        // The transactional flag and user name are only passed on to AbstractDAOImpl; any effect
        // they have on connections or cleanUp is decided there.
        super(dataSourceName, transactional, userName);
    }

    /**
     * <p>
     * <code>Add holiday</code> is a method which save holidayDto to data source.
     * </p>
     * 
     * @param holidayDto
     *            HolidayDto
     * @return HolidayDto
     * @throws SQLException
     *             SQLException
     * @throws RequiredException
     *             RequiredException
     */
    public HolidayDto addHoliday(HolidayDto holidayDto) throws SQLException, RequiredException {

        // Validation runs before a connection is opened, so a DTO missing a required field fails
        // with RequiredException without touching the database.
        validate(holidayDto);
        String insertStr = "INSERT INTO UOS_HOLIDAY(ID,ORG_ID,HOLIDAY_NAME,DOWN_FLAG,HOLIDAY_RULE,TIME_UNIT,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATE_DATE,COMMENTS) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement pStmt = null;
        Date now = new Date();
        // Running placeholder index: each set call post-increments it, so the order of the set
        // calls must match the column order in insertStr exactly; after the twelve bindings it
        // stands at 13.
        int i = 1;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(insertStr);
            pStmt.setLong(i++, holidayDto.getId().longValue());
            pStmt.setLong(i++, holidayDto.getOrgId().longValue());
            pStmt.setString(i++, holidayDto.getHolidayName());
            pStmt.setString(i++, holidayDto.getDownFlag());
            pStmt.setString(i++, holidayDto.getHolidayRule());
            pStmt.setString(i++, holidayDto.getTimeUnit());
            Date effDate = holidayDto.getEffDate();
            // The null branch still advances i, which keeps every later value at its own
            // placeholder; a null effective date is stored as SQL NULL.
            if (effDate == null) {
                pStmt.setNull(i++, java.sql.Types.DATE);
            } else {
                pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(effDate));
            }
            Date expDate = holidayDto.getExpDate();
            if (expDate == null) {
                pStmt.setNull(i++, java.sql.Types.DATE);
            } else {
                pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(expDate));
            }
            // New rows always start in state "10A", the value findHolidayDtoes and findHolidays
            // select on and deleteHoliday later replaces with "10X".
            pStmt.setString(i++, "10A");
            // STATE_DATE and CREATE_DATE both take the single now captured above, so the two
            // columns are equal on a freshly inserted row.
            pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
            pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
            pStmt.setString(i++, holidayDto.getComments());
            pStmt.executeUpdate();
            // The caller's own DTO is returned unchanged; its state, stateDate and createDate are
            // not filled with the values just written.
            return holidayDto;
        } finally {
            cleanUp(conn, null, pStmt, null);
        }
    }

    /**
     * <p>
     * <code>Update holiday</code> is a method which merge HolidayDto to data source.
     * </p>
     * 
     * @param holidayDto
     *            HolidayDto
     * @return HolidayDto
     * @throws SQLException
     *             SQLException
     * @throws RequiredException
     *             RequiredException
     */
    public HolidayDto updateHoliday(HolidayDto holidayDto) throws SQLException, RequiredException {

        validate(holidayDto);
        // ORG_ID, STATE, STATE_DATE and CREATE_DATE are not in the SET list, so an update never
        // moves a holiday to another org or revives a row marked "10X".
        String updateStr = "UPDATE UOS_HOLIDAY SET HOLIDAY_NAME=?,DOWN_FLAG=?,HOLIDAY_RULE=?,TIME_UNIT=?,EFF_DATE=?,EXP_DATE=?,COMMENTS=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        int i = 1;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(updateStr);
            pStmt.setString(i++, holidayDto.getHolidayName());
            pStmt.setString(i++, holidayDto.getDownFlag());
            pStmt.setString(i++, holidayDto.getHolidayRule());
            pStmt.setString(i++, holidayDto.getTimeUnit());
            Date effDate = holidayDto.getEffDate();
            if (effDate == null) {
                pStmt.setNull(i++, java.sql.Types.DATE);
            } else {
                pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(effDate));
            }
            Date expDate = holidayDto.getExpDate();
            if (expDate == null) {
                pStmt.setNull(i++, java.sql.Types.DATE);
            } else {
                pStmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(expDate));
            }
            pStmt.setString(i++, holidayDto.getComments());
            // The ID is the eighth and last placeholder, bound after the seven SET values to match
            // WHERE ID=?.
            pStmt.setLong(i++, holidayDto.getId().longValue());
            // The row count from executeUpdate is ignored, so an ID with no matching row changes
            // nothing and the method still returns the DTO normally.
            pStmt.executeUpdate();
            return holidayDto;
        } finally {
            cleanUp(conn, null, pStmt, null);
        }
    }

    /**
     * <p>
     * <code>Delete holiday</code> is a method which marks a holiday as deleted in data source.
     * </p>
     * 
     * @param id
     *            Long
     * @throws SQLException
     *             SQLException
     */
    public void deleteHoliday(Long id) throws SQLException {
        // The row is kept and only marked "10X" with a fresh state date. Afterwards
        // findHolidayDtoes, findHolidays and isExistHolidayName no longer see it, but findByKey,
        // isTimeExist and isTimeInclude still do, since they have no STATE filter.
        String deleteStr = "UPDATE UOS_HOLIDAY SET STATE=?,STATE_DATE=? WHERE ID = ?";
        Connection conn = null;
        Date now = new Date();
        PreparedStatement pStmt = null;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(deleteStr);
            pStmt.setString(1, "10X");
            pStmt.setTimestamp(2, DateUtilities.dateToTimeStamp(now));
            pStmt.setLong(3, id.longValue());
            pStmt.executeUpdate();
        } finally {
            cleanUp(conn, null, pStmt, null);
        }
    }

    /**
     * <p>
     * <code>validate</code> is a method which validate HolidayDto.
     * </p>
     * 
     * @param holidayDto
     *            HolidayDto
     * @throws RequiredException
     *             RequiredException
     */
    private void validate(HolidayDto holidayDto) throws RequiredException {
        // Checks run in a fixed order and the first missing value decides the message. Only the
        // ID, name, rule and time unit are required; down flag, dates and comments may be null.
        if (holidayDto == null) {
            throw new RequiredException("EXCEPTION");
        }
        if (holidayDto.getId() == null) {
            throw new RequiredException("EXCEPTION.ID REQUIRED");
        }
        if (holidayDto.getHolidayName() == null) {
            throw new RequiredException("EXCEPTION.NAME REQUIRED");
        }
        if (holidayDto.getHolidayRule() == null) {
            throw new RequiredException("EXCEPTION.HOLIDAY_RULE REQUIRED");
        }
        if (holidayDto.getTimeUnit() == null) {
            throw new RequiredException("EXCEPTION.TIME_UNIT REQUIRED");
        }
    }

    /**
     * <p>
     * <code>findByKey</code> is a method to find HolidayDto by KEY.
     * </p>
     * 
     * @param id
     *            Long
     * @return HolidayDto
     * @throws SQLException
     *             SQLException
     */
    public HolidayDto findByKey(Long id) throws SQLException {
        String selectStr = "SELECT ID,ORG_ID,HOLIDAY_NAME,DOWN_FLAG,HOLIDAY_RULE,TIME_UNIT,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATE_DATE,COMMENTS FROM UOS_HOLIDAY WHERE ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        HolidayDto holidayDto = null;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            pStmt.setLong(1, id.longValue());
            rs = pStmt.executeQuery();
            // Only the first row is read; when no row has this ID the method returns null rather
            // than an empty DTO.
            if (rs.next()) {
                /*** 获取 ***/
                holidayDto = new HolidayDto();
                // The ID comes from the argument, not the column, since the WHERE clause makes
                // them equal.
                holidayDto.setId(id);
                // ResultSet.getLong returns 0 for SQL NULL, so a NULL ORG_ID arrives as 0 rather
                // than null.
                holidayDto.setOrgId(new Long(rs.getLong("ORG_ID")));
                holidayDto.setHolidayName(rs.getString("HOLIDAY_NAME"));
                holidayDto.setDownFlag(rs.getString("DOWN_FLAG"));
                holidayDto.setHolidayRule(rs.getString("HOLIDAY_RULE"));
                holidayDto.setTimeUnit(rs.getString("TIME_UNIT"));
                holidayDto.setEffDate(rs.getTimestamp("EFF_DATE"));
                holidayDto.setExpDate(rs.getTimestamp("EXP_DATE"));
                holidayDto.setState(rs.getString("STATE"));
                holidayDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                holidayDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                holidayDto.setComments(rs.getString("COMMENTS"));
            }
            return holidayDto;
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * <p>
     * <code>findHolidayDtoes</code> is a method which get active HolidayDtoes by orgId.
     * </p>
     * 
     * @param orgId
     *            Long
     * @return HolidayDto[]
     * @throws SQLException
     *             SQLException
     */
    public HolidayDto[] findHolidayDtoes(Long orgId) throws SQLException {
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        HolidayDto holidayDto = null;
        // Only rows of the given org in state "10A" are returned, sorted by ID.
        String selectStr = "SELECT ID,ORG_ID,HOLIDAY_NAME,DOWN_FLAG,HOLIDAY_RULE,TIME_UNIT,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATE_DATE,COMMENTS FROM UOS_HOLIDAY WHERE ORG_ID=? AND STATE=? ORDER BY ID";
        ArrayList al = new ArrayList();
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            pStmt.setLong(1, orgId.longValue());
            pStmt.setString(2, "10A");
            rs = pStmt.executeQuery();

            while (rs.next()) {
                holidayDto = new HolidayDto();
                holidayDto.setId(new Long(rs.getLong("ID")));
                // The argument is reused as the org ID, because the WHERE clause guarantees every
                // row carries it.
                holidayDto.setOrgId(orgId);
                holidayDto.setHolidayName(rs.getString("HOLIDAY_NAME"));
                holidayDto.setDownFlag(rs.getString("DOWN_FLAG"));
                holidayDto.setHolidayRule(rs.getString("HOLIDAY_RULE"));
                holidayDto.setTimeUnit(rs.getString("TIME_UNIT"));
                holidayDto.setEffDate(rs.getTimestamp("EFF_DATE"));
                holidayDto.setExpDate(rs.getTimestamp("EXP_DATE"));
                holidayDto.setState(rs.getString("STATE"));
                holidayDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                holidayDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                holidayDto.setComments(rs.getString("COMMENTS"));
                al.add(holidayDto);
            }
            // With no matching rows the result is a zero-length array, never null.
            return (HolidayDto[]) al.toArray(new HolidayDto[al.size()]);
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * <p>
     * <code>findHolidays</code> is a method which get active Holidays effective on the given date.
     * </p>
     * 
     * @param date
     *            Date
     * @return HolidayDto[]
     * @throws SQLException
     *             SQLException
     */
    public HolidayDto[] findHolidays(Date date) throws SQLException {
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        HolidayDto holidayDto = null;
        // Both bounds are inclusive, so a holiday whose EXP_DATE equals the given instant still
        // matches. A row with NULL EFF_DATE or EXP_DATE never matches, because an SQL comparison
        // with NULL is not true.
        String selectStr = "SELECT ID,ORG_ID,HOLIDAY_NAME,DOWN_FLAG,HOLIDAY_RULE,TIME_UNIT,EFF_DATE,EXP_DATE,STATE,STATE_DATE,CREATE_DATE,COMMENTS FROM UOS_HOLIDAY WHERE EFF_DATE<=? AND EXP_DATE>=? AND STATE=? ORDER BY ID";
        ArrayList al = new ArrayList();
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            pStmt.setTimestamp(1, DateUtilities.dateToTimeStamp(date));
            pStmt.setTimestamp(2, DateUtilities.dateToTimeStamp(date));
            pStmt.setString(3, "10A");
            rs = pStmt.executeQuery();

            while (rs.next()) {
                holidayDto = new HolidayDto();
                holidayDto.setId(new Long(rs.getLong("ID")));
                holidayDto.setOrgId(new Long(rs.getLong("ORG_ID")));
                holidayDto.setHolidayName(rs.getString("HOLIDAY_NAME"));
                holidayDto.setDownFlag(rs.getString("DOWN_FLAG"));
                holidayDto.setHolidayRule(rs.getString("HOLIDAY_RULE"));
                holidayDto.setTimeUnit(rs.getString("TIME_UNIT"));
                holidayDto.setEffDate(rs.getTimestamp("EFF_DATE"));
                holidayDto.setExpDate(rs.getTimestamp("EXP_DATE"));
                holidayDto.setState(rs.getString("STATE"));
                holidayDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                holidayDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                holidayDto.setComments(rs.getString("COMMENTS"));
                al.add(holidayDto);
            }
            return (HolidayDto[]) al.toArray(new HolidayDto[al.size()]);
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * <p>
     * <code>isExistHolidayName</code> is a method which check if another, not deleted holiday has the same name.
     * </p>
     * 
     * @param name
     *            String
     * @param id
     *            Long
     * @return boolean
     * @throws SQLException
     *             SQLException
     */
    public boolean isExistHolidayName(String name, Long id) throws SQLException {
        // ID<>? leaves out the holiday being edited, and STATE<>? leaves out deleted ones, so rows
        // in any state other than "10X" count. The name must match exactly, as the database
        // compares it.
        String selectStr = "SELECT ID FROM UOS_HOLIDAY WHERE HOLIDAY_NAME=? AND ID<>? AND STATE<>? ";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            pStmt.setString(1, name);
            pStmt.setLong(2, id.longValue());
            pStmt.setString(3, "10X");
            rs = pStmt.executeQuery();
            // True when at least one other row matches; the rows themselves are never read.
            return rs.next();
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * <p>
     * <code>isTimeExist</code> is a method which check if another holiday covers the given date.
     * </p>
     * 
     * @param date
     *            Date
     * @param id
     *            Long
     * @return boolean
     * @throws SQLException
     *             SQLException
     */
    public boolean isTimeExist(Date date, Long id) throws SQLException {
        // Unlike findHolidays, this query has no STATE filter, so rows marked "10X" still count as
        // covering the date.
        String selectStr = "SELECT ID FROM UOS_HOLIDAY WHERE EFF_DATE<=? AND EXP_DATE>=? AND ID<>?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            // The same instant is bound to both comparisons: it lies within a row when EFF_DATE
            // <= date <= EXP_DATE.
            pStmt.setTimestamp(1, DateUtilities.dateToTimeStamp(date));
            pStmt.setTimestamp(2, DateUtilities.dateToTimeStamp(date));
            pStmt.setLong(3, id.longValue());
            rs = pStmt.executeQuery();
            return rs.next();
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * <p>
     * <code>isTimeInclude</code> is a method which check if another holiday lies within startDate and endDate.
     * </p>
     * 
     * @param startDate
     *            Date
     * @param endDate
     *            Date
     * @param id
     *            Long
     * @return boolean
     * @throws SQLException
     *             SQLException
     */
    public boolean isTimeInclude(Date startDate, Date endDate, Long id) throws SQLException {
        // Tests containment, not general overlap: it finds another row whose whole range lies
        // inside startDate..endDate. With a range of 10 to 20, a row from 12 to 18 is found, but a
        // row from 5 to 15 is not; that row is found by isTimeExist called with startDate, since 5
        // <= 10 <= 15.
        String selectStr = "SELECT ID FROM UOS_HOLIDAY WHERE EFF_DATE>=? AND EXP_DATE<=? AND ID<>?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pStmt = conn.prepareStatement(selectStr);
            pStmt.setTimestamp(1, DateUtilities.dateToTimeStamp(startDate));
            pStmt.setTimestamp(2, DateUtilities.dateToTimeStamp(endDate));
            pStmt.setLong(3, id.longValue());
            rs = pStmt.executeQuery();
            // As in isTimeExist, there is no STATE filter, so holidays marked "10X" still take
            // part in the check.
            return rs.next();
        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

}
