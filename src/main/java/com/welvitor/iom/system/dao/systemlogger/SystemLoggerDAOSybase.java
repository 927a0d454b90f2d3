/*
 * Stores and reads system log records in PB_LOG and log types in PB_LOG_TYPE over JDBC, getting
 * connections from getConnection and releasing them through cleanUp. findSystemLogs builds a
 * filtered join query with its values inlined as literals, counts the matching rows through
 * getOrderListCount, works out the page, and then fetches that page through a callable statement
 * built by DAOUtils. deleteSystemLog and getDeleteSystemLogCount share getWhereStr and
 * setPsString, which must stay in step: placeholders are added and bound in the same order (log
 * type, state, begin date, end date). Both return early when the requested state is 10A.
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

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 统一用通用查询逻辑分页查询
 */
public class SystemLoggerDAOSybase extends SystemLoggerDAOImpl
{

    /**
     * Receives the generated query and delete SQL at debug level.
     */
    private static Logger log = Logger.getLogger(SystemLoggerDAOSybase.class);

    /**
     * Reads every log type ordered by LOG_TYPE into DTOs carrying type, name and comments.
     */
    public LogTypeDto[] findLogTypes() throws SQLException
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT LOG_TYPE,LOG_TYPE_NAME,COMMENTS FROM PB_LOG_TYPE ORDER BY LOG_TYPE";
        List typeList = new ArrayList();
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next())
            {
                LogTypeDto dto = new LogTypeDto();
                dto.setLogType(rs.getString("LOG_TYPE"));
                dto.setLogTypeName(rs.getString("LOG_TYPE_NAME"));
                dto.setComments(rs.getString("COMMENTS"));
                typeList.add(dto);
            }
            // An empty table yields a zero-length array, not null.
            return (LogTypeDto[]) typeList.toArray(new LogTypeDto[typeList.size()]);
        }
        finally
        {
            // Runs even when the query throws; the null is passed in the callable-statement slot.
            cleanUp(con, null, ps, rs);
        }
    }

    /**
     * Inserts one PB_LOG row from the DTO after validate passes and returns the same DTO
     * unchanged.
     */
    public SystemLogDto addSystemBaseLog(SystemLogDto dto) throws SQLException, RequiredException
    {
        validate(dto);
        Connection con = null;
        PreparedStatement ps = null;
        String sql = "INSERT INTO PB_LOG(ID,MODULE_ID,ACTION_ID,LOG_TYPE,STAFF_ID,"
                + "LOG_DETAIL,STATE,STATE_DATE,CREATE_DATE,LOG_DATE) VALUES(?,?,?,?,?,?,?,?,?,?)";
        // The index moves forward on every bind, null branches included, so parameter positions
        // follow the column list: ID=1, MODULE_ID=2 … LOG_DATE=10.
        int i = 1;
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setLong(i++, dto.getId().longValue());
            ps.setLong(i++, dto.getModuleId().longValue());
            if (dto.getActionId() == null)
            {
                ps.setNull(i++, Types.NUMERIC);
            }
            else
            {
                ps.setLong(i++, dto.getActionId().longValue());
            }
            ps.setString(i++, dto.getLogType());
            if (dto.getStaffId() == null)
            {
                ps.setNull(i++, Types.NUMERIC);
            }
            else
            {
                ps.setLong(i++, dto.getStaffId().longValue());
            }
            ps.setString(i++, dto.getLogDetail());
            // STATE is always written as 10A; the DTO's own state is checked by validate but never
            // bound.
            ps.setString(i++, "10A");
            Date stateDate = dto.getStateDate();
            if (stateDate == null)
            {
                // A missing date is bound as SQL NULL typed as DATE, although present dates are
                // bound as timestamps.
                ps.setNull(i++, Types.DATE);
            }
            else
            {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(stateDate));
            }
            Date createDate = dto.getCreateDate();
            if (createDate == null)
            {
                ps.setNull(i++, Types.DATE);
            }
            else
            {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(createDate));
            }
            Date logDate = dto.getLogDate();
            if (logDate == null)
            {
                ps.setNull(i++, Types.DATE);
            }
            else
            {
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(logDate));
            }
            ps.executeUpdate();
            return dto;
        }
        finally
        {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * Checks required fields in a fixed order and throws RequiredException naming the first
     * missing one; log type, action and staff are not checked.
     */
    private void validate(SystemLogDto dto) throws RequiredException
    {
        if (dto == null)
        {
            throw new RequiredException("SYSTEMLOG");
        }
        if (dto.getId() == null)
        {
            throw new RequiredException("SYSTEMLOG.ID");
        }
        if (dto.getModuleId() == null)
        {
            throw new RequiredException("SYSTEMLOG.MODULEID");
        }
        if (dto.getLogDetail() == null)
        {
            throw new RequiredException("SYSTEMLOG.LOGDETAIL");
        }
        if (dto.getState() == null)
        {
            throw new RequiredException("SYSTEMLOG.STATE");
        }
        if (dto.getStateDate() == null)
        {
            throw new RequiredException("SYSTEMLOG.STATEDATE");
        }
    }

    /**
     * Returns one page of logs joined with module, action, log type and staff names, plus paging
     * totals; action and staff use left joins, so a log with no action or staff still appears with
     * null names.
     */
    public SystemLogPageDto findSystemLogs(QueryCondition queryCondition, int curPage, int rows) throws SQLException
    {
        Connection con = null;
        CallableStatement ps = null;
        ResultSet rs = null;
        int k = 1;
        List<SystemLogDto> systemLogList = new ArrayList<SystemLogDto>();
        StringBuffer querySQL = new StringBuffer();
        querySQL
                .append("SELECT A.ID,A.MODULE_ID,A.ACTION_ID,A.LOG_TYPE,A.STAFF_ID,A.LOG_DETAIL,A.STATE,A.STATE_DATE,A.CREATE_DATE,A.LOG_DATE,")
                .append("B.NAME MODULE_NAME,C.NAME ACTION_NAME,D.LOG_TYPE_NAME,E.STAFF_NAME,E.USERNAME FROM PB_LOG A")
                .append(" JOIN PB_MODULE B ON A.MODULE_ID = B.ID").append(" LEFT JOIN PB_ACTION C ON A.ACTION_ID=C.ID")
                .append(" JOIN PB_LOG_TYPE D ON A.LOG_TYPE=D.LOG_TYPE")
                .append(" LEFT JOIN UOS_STAFF E ON A.STAFF_ID = E.STAFF_ID");

        // 1=1 lets each optional filter below begin with AND.
        querySQL.append(" WHERE 1=1 ");
        // The log type is inlined as a quoted literal, and so is the state below.
        if (queryCondition.getLogType() != null)
            querySQL.append(" AND A.LOG_TYPE=").append(toSqlLiteral(queryCondition.getLogType()));
        if (queryCondition.getModuleIdArr() != null)
        {
            // The IN-list text from the condition is appended exactly as given.
            querySQL.append(" AND A.MODULE_ID IN ").append(queryCondition.getModuleIdQueryStr());
        }
        if (queryCondition.getActionIdArr() != null)
        {
            querySQL.append(" AND A.ACTION_ID IN ").append(queryCondition.getActionIdQueryStr());
        }
        if (queryCondition.getState() != null)
            querySQL.append(" AND A.STATE=").append(toSqlLiteral(queryCondition.getState()));
        // Dates are sent as text in this pattern and converted by the server's CONVERT.
        DateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (queryCondition.getOperBeginDate() != null)
        {
            String beginDateStr = pattern.format(queryCondition.getOperBeginDate());
            querySQL.append(" AND A.CREATE_DATE>=CONVERT(DATETIME,'" + beginDateStr + "',102)");
        }
        if (queryCondition.getOperEndDate() != null)
        {
            String endDateStr = pattern.format(queryCondition.getOperEndDate());
            querySQL.append(" AND A.CREATE_DATE<=CONVERT(DATETIME,'" + endDateStr + "',102)");
        }
        // Newest entries come first, so page 1 holds the latest logs.
        querySQL.append(" order by A.CREATE_DATE DESC");
        // 记录查询的SQL语句
        log.debug("查询语句为：" + querySQL.toString());

        SystemLogPageDto pageDto = new SystemLogPageDto();
        // 获取记录总数
        int totalRecord = getOrderListCount(querySQL.toString(), queryCondition);
        // A negative page size is replaced by totalRecord minus curPage, e.g. 25 records and
        // curPage 1 give rows 24.
        if (rows < 0)
        {
            rows = totalRecord - curPage;
        }
        // With no matches the DTO carries only a total of 0 and no log array.
        if (totalRecord == 0)
        {
            pageDto.setTotalSize(0);
            return pageDto;
        }
        // TotalSize holds the page count: 25 records at 10 rows give ceil(2.5) = 3.
        pageDto.setTotalSize((int) Math.ceil((double) totalRecord / rows));
        // 计算当前页的行数
        int preforRows = rows;
        // A page past the end is clamped to the last one: curPage 5 with 25 records and 10 rows
        // becomes 3, and preforRows = 25 − 20 = 5.
        if (curPage >= pageDto.getTotalSize())
        {
            curPage = pageDto.getTotalSize();
            preforRows = totalRecord - (curPage - 1) * rows;
        }
        pageDto.setPageIndex(curPage);
        pageDto.setPageSize(rows);
        pageDto.setTotalRecords(totalRecord);

        try
        {
            con = getConnection();
            // Autocommit is switched on for the paging call and set back to false in the finally
            // block.
            con.setAutoCommit(true);

            // 分页查询以存储过程调用方式执行
            ps = con.prepareCall(DAOUtils.populateQuerySQL(querySQL.toString(), (curPage - 1) * rows, preforRows,
                    con));
            // Page number, page size and the base SQL fill the first three parameters of the call
            // text built from the offset (curPage−1)*rows and preforRows.
            ps.setInt(1, curPage);
            ps.setInt(2, rows);
            ps.setString(3, querySQL.toString());
            rs = ps.executeQuery();
            while (rs.next())
            {
                SystemLogDto systemLog = new SystemLogDto();
                systemLog.setId(LongUtils.valueOf(rs.getObject("ID")));
                systemLog.setModuleId(LongUtils.valueOf(rs.getObject("MODULE_ID")));
                systemLog.setModuleName(rs.getString("MODULE_NAME"));
                systemLog.setActionId(LongUtils.valueOf(rs.getObject("ACTION_ID")));
                systemLog.setActionName(rs.getString("ACTION_NAME"));
                systemLog.setLogType(rs.getString("LOG_TYPE"));
                systemLog.setLogTypeName(rs.getString("LOG_TYPE_NAME"));
                systemLog.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
                systemLog.setStaffName(rs.getString("STAFF_NAME"));
                systemLog.setUserName(rs.getString("USERNAME"));
                systemLog.setLogDetail(rs.getString("LOG_DETAIL"));
                systemLog.setState(rs.getString("STATE"));
                systemLog.setStateDate(rs.getTimestamp("STATE_DATE"));
                systemLog.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                systemLog.setLogDate(rs.getTimestamp("LOG_DATE"));
                systemLogList.add(systemLog);
            }
            // The temporary paging table is dropped only after the rows have been read without
            // error.
            SystemLogDto[] systemLogDtos = (SystemLogDto[]) systemLogList.toArray(new SystemLogDto[0]);
            pageDto.setSystemLogDtos(systemLogDtos);

            // 删除分页临时表
            DAOUtils.dropDataPageTempTable(con);
        }
        catch (RequiredException e)
        {
            // DAO helper exceptions are rethrown as SQLException so that callers handle one
            // exception type.
            throw new SQLException(e.getMessage());
        }
        catch (SystemException e)
        {
            throw new SQLException(e.getMessage());
        }
        finally
        {
            // 还原autoCommit
            con.setAutoCommit(false);
            // Both the callable statement and the result set are released here.
            cleanUp(con, ps, null, rs);
        }
        return pageDto;
    }

    /**
     * Wraps a value in single quotes and doubles any embedded quote, so O'Brien becomes
     * 'O''Brien'.
     */
    private static String toSqlLiteral(String value)
    {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Builds the WHERE clause for delete and count with ? placeholders for log type, state and
     * dates, while module and action IN lists are inlined.
     */
    private String getWhereStr(QueryCondition queryCondition)
    {
        StringBuffer sb = new StringBuffer(" WHERE 1=1 ");
        if (queryCondition.getLogType() != null)
            sb.append(" AND A.LOG_TYPE=?");
        if (queryCondition.getModuleIdArr() != null)
        {
            sb.append(" AND A.MODULE_ID IN ").append(queryCondition.getModuleIdQueryStr());
        }
        if (queryCondition.getActionIdArr() != null)
        {
            sb.append(" AND A.ACTION_ID IN ").append(queryCondition.getActionIdQueryStr());
        }
        if (queryCondition.getState() != null)
            sb.append(" AND A.STATE=?");
        if (queryCondition.getOperBeginDate() != null)
            sb.append(" AND A.CREATE_DATE>=?");
        if (queryCondition.getOperEndDate() != null)
            sb.append(" AND A.CREATE_DATE<=?");
        return sb.toString();
    }

    /**
     * Binds the placeholders from getWhereStr in the same order it adds them; i is the number of
     * passes through the loop.
     */
    private void setPsString(PreparedStatement ps, QueryCondition queryCondition, int i) throws SQLException
    {
        int k = 1;
        // With i = 0 nothing is bound; with i = 1 each present value is bound once, starting at
        // position 1.
        for (int j = 0; j < i; j++)
        {
            if (queryCondition.getLogType() != null)
                ps.setString(k++, queryCondition.getLogType());
            if (queryCondition.getState() != null)
                ps.setString(k++, queryCondition.getState());
            Date beginDate = queryCondition.getOperBeginDate();
            if (beginDate != null)
            {
                ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(beginDate));
            }
            Date endDate = queryCondition.getOperEndDate();
            if (endDate != null)
            {
                ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(endDate));
            }
            // A pass that binds nothing throws, so delete and count require at least one of log
            // type, state or a date.
            if (k == 1)
            {
                throw new SQLException("请带入参数");
            }
        }
    }

    /**
     * 记录总数展现语句
     */
    public int getOrderListCount(String baseSQL, QueryCondition queryCondition) throws SQLException
    {
        // The count query is derived from the full paging query, whose filters are already
        // literals.
        String calculateSQL = DAOUtils.preparedCalculateSQL(baseSQL);
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            con = getConnection();
            ps = con.prepareStatement(calculateSQL.toString());
            // Zero passes bind nothing, since the derived SQL carries no placeholders.
            setPsString(ps, queryCondition, 0);
            rs = ps.executeQuery();
            rs.next();
            int totalRecord = rs.getInt(1);
            rs.close();
            return totalRecord;
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }
    }

    /**
     * Deletes up to deleteCountOnce matching logs in one statement; a null limit or a 10A state
     * makes it return without touching the table.
     */
    public void deleteSystemLog(QueryCondition queryCondition) throws SQLException
    {
        Long allRemoveCount = queryCondition.getDeleteCountOnce();
        // 状态为10A或未指定单次删除数量时，不执行删除
        if ("10A".equals(queryCondition.getState()) || allRemoveCount == null)
        {
            return;
        }
        Connection con = null;
        PreparedStatement ps = null;

        StringBuffer querySQL = new StringBuffer("DELETE /*+ RULE */ FROM PB_LOG A");
        querySQL.append(this.getWhereStr(queryCondition));
        // ROWNUM caps how many rows this single call removes, e.g. 500 at most when the limit is
        // 500.
        querySQL.append("  AND ROWNUM <= ").append(allRemoveCount);

        // 记录删除的SQL语句
        log.debug("删除语句为：" + querySQL.toString());
        try
        {
            con = getConnection();
            ps = con.prepareStatement(querySQL.toString());
            setPsString(ps, queryCondition, 1);
            ps.executeUpdate();
        }
        finally
        {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * Counts all logs matching the delete filters, not capped by deleteCountOnce, and returns 0
     * under the same early-exit rule as deleteSystemLog.
     */
    public int getDeleteSystemLogCount(QueryCondition queryCondition) throws SQLException
    {
        int ret = 0;

        Long allRemoveCount = queryCondition.getDeleteCountOnce();
        // 状态为10A或未指定单次删除数量时，不统计
        if ("10A".equals(queryCondition.getState()) || allRemoveCount == null)
        {
            return ret;
        }

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuffer querySQL = new StringBuffer("SELECT COUNT(ID) FROM PB_LOG A");
        querySQL.append(this.getWhereStr(queryCondition));

        log.debug("查询语句为：" + querySQL.toString());
        try
        {
            con = getConnection();
            ps = con.prepareStatement(querySQL.toString());
            setPsString(ps, queryCondition, 1);
            rs = ps.executeQuery();
            rs.next();
            ret = rs.getInt(1);
            rs.close();
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }
        return ret;
    }
}
