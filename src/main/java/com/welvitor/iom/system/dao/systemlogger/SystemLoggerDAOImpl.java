/*
 * Reads and writes the system log tables over JDBC: it lists log types, inserts one log row,
 * returns one page of filtered log rows joined with module, action, type and staff names, and
 * counts or deletes filtered rows in batches. Every query method takes its own connection from
 * getConnection and releases it in cleanUp inside finally. getWhereStr builds the filter SQL, and
 * setPsString binds its values; the two must append and bind the same filters in the same order.
 * findSystemLogs first calls getOrderListCount to size the page, then runs the paged query.
 */
package com.welvitor.iom.system.dao.systemlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.LogTypeDto;
import com.zterc.uos.service.logger.dto.QueryCondition;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.service.logger.dto.SystemLogPageDto;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 系统日志管理器 数据库访问接面实现类
 */
public class SystemLoggerDAOImpl extends AbstractDAOImpl implements
        SystemLoggerDAO {
    /**
     * Used only to log, at debug level, the SQL that is built.
     */
    private static Logger log = Logger.getLogger(SystemLoggerDAOImpl.class);

    /**
     * define Constructor
     */
    public SystemLoggerDAOImpl() {
        super();
    }

    /**
     * define Constructor
     * 
     * @param dataSourceName
     */
    public SystemLoggerDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }

    /**
     * define Constructor
     * 
     * @param dataSourceName
     * @param transactional
     * @param userName
     */
    public SystemLoggerDAOImpl(String dataSourceName, boolean transactional, String userName) {
        super(dataSourceName, transactional, userName);
    }

    /**
     * 获得所有系统日志类型
     */
    public LogTypeDto[] findLogTypes() throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // ORDER BY LOG_TYPE fixes the order of the returned array.
        String strSql = "SELECT LOG_TYPE,LOG_TYPE_NAME,COMMENTS "
                + "FROM PB_LOG_TYPE ORDER BY LOG_TYPE";
        ArrayList result = new ArrayList();

        try {
            con = getConnection();
            ps = con.prepareStatement(strSql);
            rs = ps.executeQuery();

            while (rs.next()) {
                LogTypeDto type = new LogTypeDto();
                type.setLogType(rs.getString("LOG_TYPE"));
                type.setLogTypeName(rs.getString("LOG_TYPE_NAME"));
                type.setComments(rs.getString("COMMENTS"));
                result.add(type);
            }

        } finally {
            // Runs in finally, so the connection is released even when the query throws.
            cleanUp(con, null, ps, rs);
        }

        // An empty table gives an empty array, not null.
        return (LogTypeDto[]) result.toArray(new LogTypeDto[result.size()]);
    }

    /**
     * 增加日志
     */
    public SystemLogDto addSystemBaseLog(SystemLogDto systemLogDto)
            throws SQLException, RequiredException {
        // Runs before any connection is opened, so a missing required field fails with
        // RequiredException and never reaches the database.
        validate(systemLogDto);

        Connection con = null;
        PreparedStatement ps = null;
        String strSql = "INSERT INTO PB_LOG(ID,MODULE_ID,ACTION_ID,LOG_TYPE,STAFF_ID,"
                + "LOG_DETAIL,STATE,STATE_DATE,CREATE_DATE,LOG_DATE) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?)";

        // Every branch below advances index exactly once, so the ten placeholders are filled in
        // column order. A branch that skipped the increment would shift every later value into the
        // wrong column.
        int index = 1;
        try {
            con = getConnection();
            ps = con.prepareStatement(strSql);

            ps.setLong(index++, systemLogDto.getId().longValue());
            ps.setLong(index++, systemLogDto.getModuleId().longValue());
            // ACTION_ID and STAFF_ID may be null; they are written as SQL NULL with a NUMERIC
            // type.
            if (systemLogDto.getActionId() == null)
                ps.setNull(index++, Types.NUMERIC);
            else
                ps.setLong(index++, systemLogDto.getActionId().longValue());
            ps.setString(index++, systemLogDto.getLogType());
            if (systemLogDto.getStaffId() == null)
                ps.setNull(index++, Types.NUMERIC);
            else
                ps.setLong(index++, systemLogDto.getStaffId().longValue());
            ps.setString(index++, systemLogDto.getLogDetail());
            // STATE is always written as "10A", whatever state the DTO carries; validate still
            // requires that state to be non-null.
            ps.setString(index++, "10A");
            Date stateDate = systemLogDto.getStateDate();
            if (stateDate == null)
                ps.setNull(index++, Types.DATE);
            else
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(stateDate));

            Date createDate = systemLogDto.getCreateDate();
            if (createDate == null)
                ps.setNull(index++, Types.DATE);
            else
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(createDate));

            Date logDate = systemLogDto.getLogDate();
            if (logDate == null)
                ps.setNull(index++, Types.DATE);
            else
                ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(logDate));

            ps.executeUpdate();

            // Returns the caller's DTO as it was given; the ID is supplied by the caller, not
            // generated here.
            return systemLogDto;
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * 验证字段是否为空
     * 
     * @param systemLogDto
     * @throws RequiredException 
     */
    private void validate(SystemLogDto systemLogDto) throws RequiredException {
        // The checks run in this order, so only the first missing field is reported. Action,
        // staff, log type, create date and log date are not required.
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
     * 根据查询条件查询日志
     * 
     * @param queryCondition
     *            - 查询条件
     * @param pageIndex
     *            - 页索引号
     * @param pageSize
     *            - 页大小
     */
    public SystemLogPageDto findSystemLogs(QueryCondition queryCondition,
            int pageIndex, int pageSize) throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int i = 1;
        ArrayList tmpList = new ArrayList();

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT A.ID,A.MODULE_ID,A.ACTION_ID,A.LOG_TYPE,A.STAFF_ID,");
        sql.append("A.LOG_DETAIL,A.STATE,A.STATE_DATE,A.CREATE_DATE,A.LOG_DATE,");
        sql.append("B.NAME MODULE_NAME,C.NAME ACTION_NAME,D.LOG_TYPE_NAME,");
        sql.append("E.STAFF_NAME,E.USERNAME ");
        sql.append("FROM PB_LOG A");
        sql.append(" JOIN PB_MODULE B ON A.MODULE_ID = B.ID");
        sql.append(" LEFT JOIN PB_ACTION C ON A.ACTION_ID=C.ID");
        sql.append(" JOIN PB_LOG_TYPE D ON A.LOG_TYPE=D.LOG_TYPE");
        sql.append(" LEFT JOIN UOS_STAFF E ON A.STAFF_ID = E.STAFF_ID");
        // The filter adds placeholders, and the same queryCondition is bound to them later.
        sql.append(getWhereStr(queryCondition));
        sql.append(" ORDER BY A.CREATE_DATE DESC");

        log.debug("查询语句为：" + sql.toString());

        SystemLogPageDto page = new SystemLogPageDto();
        // Counts with the full filtered SQL on a separate connection, before any paging is
        // applied.
        int totalCount = getOrderListCount(sql.toString(), queryCondition);       
        // A negative pageSize means the page size comes from the total. For example, totalCount 50
        // gives pageSize 50.
        if(pageSize<0){//如果<0,则按总数计算页大小
            pageSize=totalCount;
        }

        // No matching rows returns a page with only totalSize set to 0: no records array and no
        // second query. With a negative pageSize, this also returns before dividing by the zero
        // page size.
        if (totalCount == 0) {

            page.setTotalSize(0); //如果没有满足条件的记录，则返回一个空对象
            
            return page;
        }

        // This is a page count, not a record count. For example, totalCount 45 with pageSize 20
        // gives ceil(2.25) = 3 pages.
        int totalPageSize = (int) Math.ceil((double) totalCount
                / (double) pageSize);
        int currentPageSize = pageSize;

        // Page numbers start at 1. A pageIndex past the end moves to the last page, and that page
        // holds the remainder: pageIndex 5 becomes 3, and currentPageSize becomes 45 - 2*20 = 5.
        if (pageIndex >= totalPageSize) {
            pageIndex = totalPageSize;
            currentPageSize = totalCount - (pageIndex - 1) * pageSize;
        }

        // TotalSize receives the number of pages; the number of records goes to TotalRecords.
        page.setTotalSize(totalPageSize);
        page.setPageIndex(pageIndex);
        page.setPageSize(pageSize);
        page.setTotalRecords(totalCount);

        try {
            con = getConnection();
            // DAOUtils.populateQuerySQL gets the starting offset and the row count. For page 3 of
            // size 20 with 45 records, the offset is 40 and the count is 5.
            ps = con.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(),
                    (pageIndex - 1) * pageSize, currentPageSize, con));
            // Binds the filter values in the order getWhereStr appended their placeholders.
            setPsString(ps, queryCondition);
            rs = ps.executeQuery();

            while (rs.next()) {
                SystemLogDto systemLog = new SystemLogDto();
                // LongUtils converts the numeric column objects to Long. ACTION_ID, STAFF_ID and
                // their left-joined names can come back null.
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
                tmpList.add(systemLog);
            }

            SystemLogDto[] systemLogDtos = (SystemLogDto[]) tmpList.toArray(new SystemLogDto[0]);
            page.setSystemLogDtos(systemLogDtos);

            // Uses the same connection that ran the paged query and is called only on the success
            // path, before returning.
            DAOUtils.dropDataPageTempTable(con);
            return page;
        } catch (RequiredException e) {
            throw new SQLException(e.getMessage());
        } catch (SystemException e) {
            throw new SQLException(e.getMessage());
        } finally {
            cleanUp(con, null, ps, rs);
        }
    }

    /**
     * 获得查询语句中的传入的查询条件
     * 
     * @param queryCondition
     */
    private String getWhereStr(QueryCondition queryCondition) {
        StringBuffer sql = new StringBuffer();

        // "1=1" lets every optional filter below start with AND, whichever of them are present.
        sql.append(" WHERE 1=1 ");
        if (null != queryCondition.getLogType()) {
            sql.append(" AND A.LOG_TYPE=?");
        }

        if (null != queryCondition.getModuleIdArr()) {
            // Adds one placeholder per array element; for example, three module IDs give "IN
            // (?,?,?)".
            sql.append(" AND A.MODULE_ID IN ").append(getInPlaceholders(queryCondition.getModuleIdArr()));
        }

        if (null != queryCondition.getActionIdArr()) {
            sql.append(" AND A.ACTION_ID IN ").append(getInPlaceholders(queryCondition.getActionIdArr()));
        }

        if (null != queryCondition.getState()) {
            sql.append(" AND A.STATE=?");
        }

        Date operBeginDate = queryCondition.getOperBeginDate();
        if (null != operBeginDate) {
            // Both date bounds are inclusive and apply to CREATE_DATE.
            sql.append(" AND A.CREATE_DATE>=?");
        }

        Date operEndDate = queryCondition.getOperEndDate();
        if (null != operEndDate) {
            sql.append(" AND A.CREATE_DATE<=?");
        }

        // The clause order is log type, modules, actions, state, begin date, end date. setPsString
        // binds in exactly this order.
        return sql.toString();
    }

    /**
     * 生成IN条件的参数占位符
     */
    private static String getInPlaceholders(Object values) {
        // java.lang.reflect.Array accepts arrays of any component type, primitive arrays included.
        int count = Array.getLength(values);
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * 设置IN条件的参数
     */
    private static int setInParams(PreparedStatement ps, int index,
            Object values) throws SQLException {
        // Returns the next free parameter index. For example, starting at 2 with three values
        // binds 2, 3 and 4 and returns 5.
        int count = Array.getLength(values);
        for (int i = 0; i < count; i++) {
            // setObject leaves the SQL type to the driver, based on each element's Java type.
            ps.setObject(index++, Array.get(values, i));
        }
        return index;
    }

    /**
     * 添加查询参数
     * 
     * @param ps
     *            - PreparedStatement
     * @param queryCondition
     *            - 查询条件
     * @throws SQLException
     */
    private void setPsString(PreparedStatement ps,
            QueryCondition queryCondition) throws SQLException {
        // JDBC parameter indexes start at 1.
        int index = 1;
        // Counts the parameters bound from the IN lists, so they can be left out of the check at
        // the end.
        int inCount = 0;

        if (null != queryCondition.getLogType()) {
            ps.setString(index++, queryCondition.getLogType());
        }

        if (null != queryCondition.getModuleIdArr()) {
            int next = setInParams(ps, index, queryCondition.getModuleIdArr());
            inCount += next - index;
            index = next;
        }

        if (null != queryCondition.getActionIdArr()) {
            int next = setInParams(ps, index, queryCondition.getActionIdArr());
            inCount += next - index;
            index = next;
        }

        if (null != queryCondition.getState()) {
            ps.setString(index++, queryCondition.getState());
        }

        Date operBeginDate = queryCondition.getOperBeginDate();
        if (null != operBeginDate) {
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(operBeginDate));
        }

        Date operEndDate = queryCondition.getOperEndDate();
        if (null != operEndDate) {
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(operEndDate));
        }

        // True when none of log type, state, begin date or end date was bound; IN lists alone do
        // not count. For example, only module IDs [1,2] give index 3 and inCount 2, so 3 - 2 == 1
        // and this throws. Every caller of setPsString, counts and deletes included, therefore
        // rejects such a condition.
        if (index - inCount == 1) {
            throw new SQLException("请带入参数");
        }
    }

    /**
     * 取得查询语句的总数
     * 
     * @param sql
     *            - 查询语句
     * @throws SQLException
     */
    public int getOrderListCount(String sql, QueryCondition queryCondition)
            throws SQLException {

        String strSql;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // DAOUtils.preparedCalculateSQL turns the full select into a counting query, keeping its
        // placeholders for setPsString.
        strSql = DAOUtils.preparedCalculateSQL(sql);// 获得计算总数的SQL

        try {
            con = getConnection();
            ps = con.prepareStatement(strSql.toString());
            setPsString(ps, queryCondition);
            rs = ps.executeQuery();
            // Reads the first column of the first row as the total.
            rs.next();
            int total = rs.getInt(1);
            // Closed early; cleanUp still receives rs in finally.
            rs.close();

            return total;

        } finally {
            cleanUp(con, null, ps, rs);
        }
    }

    /**
     * 删除日志
     * 
     * @param queryCondition
     *            - 查询条件
     * @throws SQLException
     */
    public void deleteSystemLog(QueryCondition queryCondition)
            throws SQLException {
        Long deleteCountOnce = queryCondition.getDeleteCountOnce();
        // A condition with no state filters on no state. State "10A" is also the value inserted
        // for new logs, and a condition asking for it deletes nothing here.
        if ("10A".equals(queryCondition.getState())
                || deleteCountOnce == null)
            return;

        Connection con = null;
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer("DELETE /*+ RULE */ FROM PB_LOG A");
        sql.append(getWhereStr(queryCondition));

        // deleteCountOnce goes in as literal text, not a placeholder, so setPsString's bindings
        // still line up. It caps rows per call: with 1000, at most 1000 rows are deleted, and
        // clearing more takes repeated calls.
        sql.append("  AND ROWNUM <= ").append(deleteCountOnce);

        log.debug("删除语句为：" + sql.toString());

        try {
            con = getConnection();
            ps = con.prepareStatement(sql.toString());
            setPsString(ps, queryCondition);

            // The number of affected rows is not returned.
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * 取得删除语句的总数
     * 
     * @param queryCondition
     *            - 查询条件
     * @throws SQLException
     */
    public int getDeleteSystemLogCount(QueryCondition queryCondition)
            throws SQLException {
        Long deleteCountOnce = queryCondition.getDeleteCountOnce();
        // Uses the same guards as deleteSystemLog, so a condition that deletes nothing also counts
        // 0.
        if ("10A".equals(queryCondition.getState())
                || deleteCountOnce == null)
            return 0;

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The count has no ROWNUM cap, so it gives all matching rows and can exceed
        // deleteCountOnce.
        StringBuffer sql = new StringBuffer("SELECT COUNT(ID) FROM PB_LOG A");
        sql.append(getWhereStr(queryCondition));

        log.debug("查询语句为：" + sql.toString());

        try {
            con = getConnection();
            ps = con.prepareStatement(sql.toString());
            setPsString(ps, queryCondition);
            rs = ps.executeQuery();
            // Reads the single count row.
            rs.next();
            int total = rs.getInt(1);
            rs.close();

            return total;

        } finally {
            cleanUp(con, null, ps, rs);
        }
    }
}
