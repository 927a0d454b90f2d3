/*
 * Stores, pages through, counts and deletes system log rows in the PB_LOG tables with JDBC, and
 * reads the list of log types. Each public method opens its own connection through the inherited
 * getConnection and passes it to cleanUp in a finally block. Queries and deletes share one filter
 * path: getWhereStr builds the WHERE text from a QueryCondition and setPsString binds its
 * placeholders, so both must list log type, state, begin date and end date in the same order.
 * findSystemLogs first counts the matches through getOrderListCount, then fetches one page using
 * the offset and row count it derived from that count.
 */
package com.welvitor.iom.system.dao.systemlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.LogTypeDto;
import com.zterc.uos.service.logger.dto.QueryCondition;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.service.logger.dto.SystemLogPageDto;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 日志管理接口类的SQLServer实现类
 *
 */
public class SystemLoggerDAOSQLServer extends SystemLoggerDAOImpl {
    /**
     * Used only to write the built query and delete SQL at debug level.
     */
    private static Logger log = Logger.getLogger(SystemLoggerDAOSQLServer.class);

    public SystemLoggerDAOSQLServer() {
        super();
    }

    /**
     * 查询并返回所有日志类型
     *
     * @return 日志类型数组
     */
    public LogTypeDto[] findLogTypes() throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        String queryLogTypeSql =
                "SELECT LOG_TYPE,LOG_TYPE_NAME,COMMENTS FROM PB_LOG_TYPE ORDER BY LOG_TYPE";
        // Rows are gathered in LOG_TYPE order; an empty PB_LOG_TYPE table gives a zero-length
        // array, not null.
        ArrayList al = new ArrayList();
        try {
            conn = getConnection();
            ps = conn.prepareStatement(queryLogTypeSql);
            rst = ps.executeQuery();
            while (rst.next()) {
                LogTypeDto logType = new LogTypeDto();
                logType.setLogType(rst.getString("LOG_TYPE"));
                logType.setLogTypeName(rst.getString("LOG_TYPE_NAME"));
                logType.setComments(rst.getString("COMMENTS"));
                al.add(logType);
            }
            LogTypeDto logTypes[] = (LogTypeDto[]) al.toArray(new LogTypeDto[al.size()]);
            return logTypes;
        } finally {
            cleanUp(conn, null, ps, rst);
        }
    }

    /**
     * 增加一个日志
     *
     * @param systemLogDto
     * @return 日志
     */
    public SystemLogDto addSystemBaseLog(SystemLogDto systemLogDto) throws SQLException,
            RequiredException {
        // Runs before any connection is opened, so a missing required field throws
        // RequiredException without touching the database.
        validate(systemLogDto);
        Connection conn = null;
        PreparedStatement ps = null;
        String addSystemBaseLogSql =
                "INSERT INTO PB_LOG(ID,MODULE_ID,ACTION_ID,LOG_TYPE,STAFF_ID,"
                        + "LOG_DETAIL,STATE,STATE_DATE,CREATE_DATE,LOG_DATE)"
                        + " VALUES(?,?,?,?,?,?,?,?,?,?)";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(addSystemBaseLogSql);
            // n is the next parameter index and each bind below advances it once, so the bind
            // order must match the INSERT column list, with ID first and LOG_DATE tenth.
            int n = 1;
            // ID and MODULE_ID are unboxed directly; validate has already rejected a null for
            // either.
            ps.setLong(n++, systemLogDto.getId());
            ps.setLong(n++, systemLogDto.getModuleId());

            // A null action id is stored as SQL NULL instead of being unboxed; staff id below is
            // handled the same way.
            if (systemLogDto.getActionId() == null) {
                ps.setNull(n++, java.sql.Types.NUMERIC);

            } else {
                ps.setLong(n++, systemLogDto.getActionId());
            }
            ps.setString(n++, systemLogDto.getLogType());
            if (systemLogDto.getStaffId() == null) {
                ps.setNull(n++, java.sql.Types.NUMERIC);

            } else {
                ps.setLong(n++, systemLogDto.getStaffId());
            }
            ps.setString(n++, systemLogDto.getLogDetail());
            // STATE is always written as the literal "10A"; the dto's own state is only checked
            // for presence by validate and is not stored.
            ps.setString(n++, "10A");
            // Each of the three dates is converted to a Timestamp, which keeps the time of day, or
            // is bound as a DATE-typed NULL when absent.
            Date stateDate = systemLogDto.getStateDate();
            if (stateDate == null) {
                ps.setNull(n++, java.sql.Types.DATE);

            } else {
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(stateDate));
            }
            Date createDate = systemLogDto.getCreateDate();
            if (createDate == null) {
                ps.setNull(n++, java.sql.Types.DATE);

            } else {
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(createDate));

            }
            Date logDate = systemLogDto.getLogDate();
            if (logDate == null) {
                ps.setNull(n++, java.sql.Types.DATE);

            } else {
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(logDate));

            }
            ps.executeUpdate();
            // Returns the same object that was passed in, unchanged by the insert.
            return systemLogDto;
        } finally {
            cleanUp(conn, null, ps, null);
        }
    }

    /**
     * 验证
     *
     * @param systemLogDto
     * @throws RequiredException
     */
    private void validate(SystemLogDto systemLogDto) throws RequiredException {
        // Checks run in this order and stop at the first gap, so a dto missing both id and state
        // reports only SYSTEMLOG.ID.
        if (systemLogDto == null) {
            throw new RequiredException("SYSTEMLOG");
        }
        if (systemLogDto.getId() == null) {
            throw new RequiredException("SYSTEMLOG.ID");
        }
        if (systemLogDto.getModuleId() == null) {
            throw new RequiredException("SYSTEMLOG.MODULEID");
        }
        if (systemLogDto.getLogDetail() == null) {
            throw new RequiredException("SYSTEMLOG.LOGDETAIL");
        }
        if (systemLogDto.getState() == null) {
            throw new RequiredException("SYSTEMLOG.STATE");
        }
        if (systemLogDto.getStateDate() == null) {
            throw new RequiredException("SYSTEMLOG.STATEDATE");
        }

    }

    /**
     * 日志查询
     *
     * @param queryCondition 查询条件
     * @param pageIndex      查询页码
     * @param pageSize       每页记录数
     * @return 查询结果
     */
    public SystemLogPageDto findSystemLogs(QueryCondition queryCondition, int pageIndex,
                                           int pageSize) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int n = 1;
        ArrayList systemBaseLogDtos = new ArrayList();
        // PB_MODULE and PB_LOG_TYPE are inner joins, so a log whose module or type has no matching
        // row is left out of both the count and the page; action and staff are left joins, which
        // keep such a log but with null names.
        StringBuffer querySystemBaseLogSql =
                new StringBuffer(
                        "SELECT A.ID,A.MODULE_ID,A.ACTION_ID,A.LOG_TYPE,"
                                + "A.STAFF_ID,A.LOG_DETAIL,A.STATE,A.STATE_DATE,"
                                + "A.CREATE_DATE,A.LOG_DATE,B.NAME MODULE_NAME,"
                                + "C.NAME ACTION_NAME,D.LOG_TYPE_NAME,E.STAFF_NAME,E.USERNAME"
                                + " FROM PB_LOG A").append(" JOIN PB_MODULE B ON A.MODULE_ID = B.ID")
                        .append(" LEFT JOIN PB_ACTION C ON A.ACTION_ID=C.ID").append(
                        " JOIN PB_LOG_TYPE D ON A.LOG_TYPE=D.LOG_TYPE").append(
                        " LEFT JOIN UOS_STAFF E ON A.STAFF_ID = E.STAFF_ID");

        querySystemBaseLogSql.append(getWhereStr(queryCondition));
        querySystemBaseLogSql.append(" ORDER BY A.CREATE_DATE DESC");
        log.debug("查询语句为：" + querySystemBaseLogSql.toString());
        SystemLogPageDto pageDto = new SystemLogPageDto();
        // The count query is built from this same SQL and bound with the same condition values, on
        // a separate connection, before the page is fetched.
        int resultSum = getOrderListCount(querySystemBaseLogSql.toString(), queryCondition);

        // A negative page size means the page size comes from the total. For example, 50 rows
        // give pageSize 50.
        if (pageSize < 0) {
            pageSize = resultSum;
        }

        // With no matches only totalSize is set, to 0; page index, page size, record count and the
        // log array stay unset.
        if (resultSum == 0) {
            pageDto.setTotalSize(0);
            return pageDto;
        }

        // totalSize holds the number of pages, rounded up: 45 rows with pageSize 20 give
        // ceil(2.25) = 3.
        pageDto.setTotalSize((int) Math.ceil((double) resultSum / pageSize));

        int pageSum;
        // An index at or past the last page is pulled back to the last page, and only the
        // remaining rows are requested: with 45 rows, pageSize 20 and pageIndex 5, pageIndex
        // becomes 3 and pageSum = 45 - 2 * 20 = 5. Earlier pages request a full pageSize.
        if (pageIndex >= pageDto.getTotalSize()) {
            pageIndex = pageDto.getTotalSize();
            pageSum = resultSum - (pageIndex - 1) * pageSize;
        } else {

            pageSum = pageSize;
        }

        pageDto.setPageIndex(pageIndex);
        pageDto.setPageSize(pageSize);
        pageDto.setTotalRecords(resultSum);
        try {
            conn = getConnection();
            // The offset skips (pageIndex - 1) * pageSize rows, 40 in the example above, and
            // pageSum is the number of rows to take.
            ps =
                    conn.prepareStatement(DAOUtils.populateQuerySQL(querySystemBaseLogSql
                            .toString(), (pageIndex - 1) * pageSize, pageSum, conn));
            // The condition values are bound in two passes, with numbering continuing from the
            // first pass, so the statement from populateQuerySQL must hold the WHERE placeholders
            // twice; with a log type and a begin date set, parameters 1 to 4 are type, begin,
            // type, begin.
            setPsString(ps, queryCondition, 2);
            rs = ps.executeQuery();
            while (rs.next()) {
                SystemLogDto systemLogDto = new SystemLogDto();
                // Numeric columns are read as objects and turned into Long through LongUtils; the
                // name columns come from the joined tables and the dates are read as Timestamps.
                systemLogDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                systemLogDto.setModuleId(LongUtils.valueOf(rs.getObject("MODULE_ID")));
                systemLogDto.setModuleName(rs.getString("MODULE_NAME"));
                systemLogDto.setActionId(LongUtils.valueOf(rs.getObject("ACTION_ID")));
                systemLogDto.setActionName(rs.getString("ACTION_NAME"));
                systemLogDto.setLogType(rs.getString("LOG_TYPE"));
                systemLogDto.setLogTypeName(rs.getString("LOG_TYPE_NAME"));
                systemLogDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
                systemLogDto.setStaffName(rs.getString("STAFF_NAME"));
                systemLogDto.setUserName(rs.getString("USERNAME"));
                systemLogDto.setLogDetail(rs.getString("LOG_DETAIL"));
                systemLogDto.setState(rs.getString("STATE"));
                systemLogDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                systemLogDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                systemLogDto.setLogDate(rs.getTimestamp("LOG_DATE"));
                systemBaseLogDtos.add(systemLogDto);
            }
            pageDto.setSystemLogDtos((SystemLogDto[]) systemBaseLogDtos
                    .toArray(new SystemLogDto[0]));
            // The paging temp table is dropped only after every row has been read, on the same
            // connection that ran the page query.
            DAOUtils.dropDataPageTempTable(conn);
        } catch (RequiredException e) {
            throw new SQLException(e.getMessage());
        } catch (SystemException e) {
            throw new SQLException(e.getMessage());
        } finally {
            cleanUp(conn, null, ps, rs);
        }

        return pageDto;

    }

    /**
     * 日志查询条件拼SQL语句where部分
     *
     * @param queryCondition 查询条件
     * @return SQL语句where部分
     */
    private String getWhereStr(QueryCondition queryCondition) {
        // "1=1" lets every filter below start with AND, whether or not another filter came before
        // it.
        StringBuffer whereStr = new StringBuffer(" WHERE 1=1 ");

        if (queryCondition.getLogType() != null) {

            whereStr.append(" AND A.LOG_TYPE=?");
        }
        // The module and action id lists are inserted as text, not as placeholders, so they use no
        // parameter index in setPsString.
        if (queryCondition.getModuleIdArr() != null) {

            whereStr.append(" AND A.MODULE_ID IN " + queryCondition.getModuleIdQueryStr());
        }
        if (queryCondition.getActionIdArr() != null) {

            whereStr.append(" AND A.ACTION_ID IN " + queryCondition.getActionIdQueryStr());
        }
        // Log type, state and the two dates are the only placeholders, and they appear in this
        // order; setPsString binds them in the same order. Both date bounds are inclusive.
        if (queryCondition.getState() != null) {

            whereStr.append(" AND A.STATE=?");
        }
        if (queryCondition.getOperBeginDate() != null) {

            whereStr.append(" AND A.CREATE_DATE>=?");
        }
        if (queryCondition.getOperEndDate() != null) {

            whereStr.append(" AND A.CREATE_DATE<=?");
        }
        return whereStr.toString();

    }

    /**
     * 将查询条件放入preparestatement
     *
     * @param ps             当前的preparestatement
     * @param queryCondition 查询条件
     * @param m              执行循环次数
     * @throws SQLException
     */
    private void setPsString(PreparedStatement ps, QueryCondition queryCondition, int m)
            throws SQLException {
        // n keeps counting across passes, so the second pass binds after the last index of the
        // first.
        int n = 1;
        for (int i = 0; i < m; i++) {
            if (queryCondition.getLogType() != null) {

                ps.setString(n++, queryCondition.getLogType());
            }
            if (queryCondition.getState() != null) {
                ps.setString(n++, queryCondition.getState());
            }
            Date operBeginDate = queryCondition.getOperBeginDate();
            if (operBeginDate != null) {
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(operBeginDate));
            }
            Date operEndDate = queryCondition.getOperEndDate();
            if (operEndDate != null) {
                ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(operEndDate));
            }
            // If none of the four values is set, the first pass binds nothing and SQLException is
            // thrown, even when module or action id lists would filter the query.
            if (n == 1) {
                throw new SQLException("请带入参数");
            }
        }
    }

    /**
     * 查询结果计算
     *
     * @param strsql         查询语句
     * @param queryCondition 查询条件
     * @return 符合语句记录数
     * @throws SQLException
     */
    public int getOrderListCount(String strsql, QueryCondition queryCondition) throws SQLException {
        // preparedCalculateSQL turns the page query into a counting statement, which is bound with
        // one pass of the condition values.
        String sql = DAOUtils.preparedCalculateSQL(strsql);
        Connection conn = null;
        PreparedStatement ps = null;
        int count = 0;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            setPsString(ps, queryCondition, 1);
            rs = ps.executeQuery();
            // The single count row is read from column 1.
            rs.next();
            count = rs.getInt(1);
            rs.close();
        } finally {
            cleanUp(conn, null, ps, rs);

        }
        return count;
    }

    /**
     * 日志删除
     *
     * @param queryCondition 查询条件
     * @throws SQLException
     */
    public void deleteSystemLog(QueryCondition queryCondition) throws SQLException {
        Long deleteCountOnce = queryCondition.getDeleteCountOnce();
        // Nothing is deleted when the state is "10A" or no batch size is given; no state filters
        // on no state.
        if ("10A".equals(queryCondition.getState()) || deleteCountOnce == null) {
            return;
        }

        Connection conn = null;
        PreparedStatement ps = null;
        // Only rows matching the same filters as the page query are deleted, and the ROWNUM clause
        // caps one call at deleteCountOnce rows, appended as a literal number: 1000 gives "AND
        // ROWNUM <= 1000".
        StringBuffer sql = new StringBuffer("DELETE /*+ RULE */ FROM PB_LOG A");
        sql.append(getWhereStr(queryCondition));
        sql.append("  AND ROWNUM <= ").append(deleteCountOnce);

        log.debug("删除语句为：" + sql.toString());
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            // One pass of the condition values; the ROWNUM cap adds no placeholder. With no log
            // type, state or date set, this throws before anything is deleted.
            setPsString(ps, queryCondition, 1);
            ps.executeUpdate();
        } finally {
            cleanUp(conn, null, ps, null);
        }
    }

    /**
     * 日志删除计算
     *
     * @param queryCondition 查询条件
     * @return 符合语句记录数
     * @throws SQLException
     */
    public int getDeleteSystemLogCount(QueryCondition queryCondition) throws SQLException {
        Long deleteCountOnce = queryCondition.getDeleteCountOnce();
        // Same guard as deleteSystemLog, so a call that would delete nothing reports 0.
        if ("10A".equals(queryCondition.getState()) || deleteCountOnce == null) {
            return 0;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        int count = 0;
        ResultSet rs = null;
        // The count has no ROWNUM cap, so it covers every matching row: with 2500 matches and
        // deleteCountOnce 1000 it returns 2500, not 1000.
        StringBuffer sql = new StringBuffer("SELECT COUNT(ID) FROM PB_LOG A");
        sql.append(getWhereStr(queryCondition));

        log.debug("查询语句为：" + sql.toString());

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            setPsString(ps, queryCondition, 1);
            rs = ps.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
        } finally {
            cleanUp(conn, null, ps, rs);

        }
        return count;
    }
}
