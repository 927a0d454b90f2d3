/*
 * Reads and writes tool rows in WO_TOOL through plain JDBC, each method taking its own connection
 * from the inherited getConnection and passing it, the statement and any result set to cleanUp in
 * a finally block. The full-detail queries share one select that joins staff, organisation and
 * tool-type tables, and all of them hand their result set to qryTools, so every such select must
 * return the eleven columns that mapper reads by label. Insert and full update call validate
 * before opening a connection. No field holds state between calls.
 */
package com.welvitor.iom.toolmanage.dao.tool;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.toolmanage.dto.ToolDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * ToolDAO类
 */
public class ToolDAOSQLServer extends AbstractDAOImpl implements ToolDAO {
    public ToolDAOSQLServer() {

    }

    /**
     * constructor
     *
     * @param dataSourceName jndi name
     * @param transactional  true or false
     * @param userName       user name
     */
    public ToolDAOSQLServer(String dataSourceName, java.lang.Boolean transactional, String userName) {
        // transactional is unboxed, so passing null throws NullPointerException.
        super(dataSourceName, transactional.booleanValue(), userName);
    }

    /**
     * 根据属性查询:检修单位、工具名称、工具编号、工具类型ID
     *
     * @param dto
     * @return
     */
    public ToolDto[] queryTools(ToolDto dto) throws SQLException {
        // The WHERE clause is built by appending each active filter followed by " and ", while
        // params collects the bind values in the same order the placeholders appear; the binding
        // loop below depends on that order matching.
        StringBuffer sql = new StringBuffer(180);
        List params = new ArrayList();
        sql.append(
                "select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                        "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                        "staff.STAFF_NAME, org.ORG_NAME," +
                        "c.TOOL_TYPE_NAME from WO_TOOL a " +
                        "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                        "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                        "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID ");

        // This condition is always present and ends in "and", so the trailing-keyword trim further
        // down always has an "and" to remove even when no filter is set.
        sql.append(" where org.STATE='1' and ");

        // A filter counts only if it is non-blank after trimming, but the LIKE pattern keeps the
        // untrimmed text, so surrounding spaces take part in the match; any % or _ typed by the
        // user also act as wildcards.
        if (dto.getSerialNumber() != null && !dto.getSerialNumber().trim().equals("")) {
            sql.append(" a.SERIAL_NUMBER like ? and ");
            params.add("%" + dto.getSerialNumber() + "%");
        }
        if (dto.getToolName() != null && !dto.getToolName().trim().equals("")) {
            sql.append(" a.TOOL_NAME like ? and ");
            params.add("%" + dto.getToolName() + "%");
        }
        // The ids arrive as one comma-separated string; appendIdParams adds one Long per id to
        // params and returns the matching placeholder list, e.g. "4, 7" gives "in(?,?)" with 4L
        // and 7L queued.
        if (dto.getToolTypeIds() != null && !dto.getToolTypeIds().trim().equals("")) {
            sql.append(" a.TOOL_TYPE_ID in(").append(appendIdParams(dto.getToolTypeIds(), params)).append(") and ");
        }
        if (dto.getOrgIds() != null && !dto.getOrgIds().trim().equals("")) {
            sql.append(" a.ORG_ID in(").append(appendIdParams(dto.getOrgIds(), params)).append(") and ");
        }
        //去掉语句末尾多余的where和and
        String wString = sql.toString().trim();
        if (wString.endsWith("where")) {
            wString = wString.substring(0, wString.lastIndexOf("where"));
        }
        // Strips the last "and" left by the loops, e.g. "... org.STATE='1' and  a.TOOL_NAME like ?
        // and" becomes "... a.TOOL_NAME like ? ", which the order-by clause is then appended to.
        if (wString.endsWith("and")) {
            wString = wString.substring(0, wString.lastIndexOf("and"));
        }
        StringBuffer connSql = new StringBuffer();
        connSql.append(wString).append(" order by a.TOOL_TYPE_ID");
        Collection c = new LinkedList();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(connSql.toString());
            // Ids queued by appendIdParams are Long and bound as numbers; everything else is a
            // LIKE pattern and is cast to String, so any other type placed in params would fail
            // the cast.
            for (int i = 0; i < params.size(); i++) {
                Object param = params.get(i);
                if (param instanceof Long) {
                    ps.setLong(i + 1, ((Long) param).longValue());
                } else {
                    ps.setString(i + 1, (String) param);
                }
            }
            rs = ps.executeQuery();
            c = qryTools(rs);
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        // Returns null, not an empty array, when nothing matches, so callers must null-check
        // before iterating.
        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 根据工具ID,查询出工具详细信息
     *
     * @param id
     * @return
     * @throws DAOSysException
     * @throws SQLException
     */
    public ToolDto selectTool(Long id) throws DAOSysException, SQLException {
        Collection c = new LinkedList();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        StringBuffer sql = new StringBuffer();
        sql.append("select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                "staff.STAFF_NAME, org.ORG_NAME," +
                "c.TOOL_TYPE_NAME from WO_TOOL a " +
                "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID ");
        // The id is concatenated into the SQL as a primitive long rather than bound; a null id
        // throws NullPointerException here before any connection is taken.
        sql.append(" where a.ID =").append(id.longValue());

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            c = qryTools(rs);
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        ToolDto toolDto = null;

        // Only the first mapped row is returned; null means no tool with that id, or its
        // organisation row is missing, since UOS_ORG is an inner join while staff and type are
        // outer joins.
        if (c != null && c.size() != 0) {
            Iterator it = c.iterator();
            toolDto = (ToolDto) it.next();

        }

        return toolDto;
    }


    /**
     * 通过工具编号查询所有
     *
     * @param serialNumber
     * @return
     * @throws com.zterc.uos.helpers.DAOSysException
     *
     * @throws java.sql.SQLException
     */
    public ToolDto[] qryToolsBySerialNumber(String serialNumber)
            throws DAOSysException, SQLException {
        // Exact-match lookup that selects only ID, SERIAL_NUMBER and TOOL_NAME, so qryExistTools
        // is used instead of qryTools and the other ToolDto fields stay unset.
        String sql = "select ID,SERIAL_NUMBER,TOOL_NAME from WO_TOOL where SERIAL_NUMBER=?";
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List c = new ArrayList();
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, serialNumber);
            rs = ps.executeQuery();
            c = qryExistTools(rs);
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        // Null is returned when no row has this serial number.
        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 通过工具名查询所有
     *
     * @param toolName
     * @return
     * @throws com.zterc.uos.helpers.DAOSysException
     *
     * @throws java.sql.SQLException
     */
    public ToolDto[] qryToolsByName(String toolName) throws DAOSysException,
            SQLException {
        List c = new ArrayList();
        // Same shape as the serial-number lookup: exact match on TOOL_NAME, three columns mapped,
        // null when nothing matches.
        String sql = "select ID,SERIAL_NUMBER,TOOL_NAME from WO_TOOL where TOOL_NAME=?";
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, toolName);
            rs = ps.executeQuery();
            c = qryExistTools(rs);
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 根据工具类型ID,查询出其下所有工具的ID
     *
     * @param typeID
     * @return
     * @throws java.sql.SQLException
     * @throws com.zterc.uos.helpers.DAOSysException
     *
     */
    public Long[] selectToolIdsByTypeId(Long typeID) throws SQLException, DAOSysException {
        Collection c = new LinkedList();

        Connection conn = null;

        ResultSet rs = null;
        PreparedStatement ps = null;

        // Reads WO_TOOL alone with no joins, so tools are counted here even when their
        // organisation row would exclude them from the joined queries.
        String sql = "select ID from WO_TOOL where TOOL_TYPE_ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);

            ps.setLong(1, typeID.longValue());


            rs = ps.executeQuery();
            // getLong is used directly on the ID column; each id is boxed into a Long for the
            // result array, which is null when the type has no tools.
            while (rs.next()) {
                c.add(new Long(rs.getLong(1)));  //工具ID集合
            }

        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        Long[] list = null;
        if (c != null && c.size() != 0) {
            list = new Long[c.size()];
            list = (Long[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 根据工具类型ID,查询出其下所有工具
     *
     * @param typeID
     * @return
     * @throws java.sql.SQLException
     * @throws com.zterc.uos.helpers.DAOSysException
     *
     */
    public ToolDto[] selectTools(Long typeID) throws SQLException, DAOSysException {
        Collection c = new LinkedList();

        Connection conn = null;

        ResultSet rs = null;
        PreparedStatement ps = null;

        // Uses the shared joined select, so tools whose ORG_ID has no UOS_ORG row are not
        // returned; unlike queryTools there is no org STATE filter and no ordering.
        String sql = "select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                "staff.STAFF_NAME, org.ORG_NAME," +
                "c.TOOL_TYPE_NAME from WO_TOOL a " +
                "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID " +
                " where a.TOOL_TYPE_ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);

            ps.setLong(1, typeID.longValue());


            rs = ps.executeQuery();
            c = qryTools(rs);

        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 根据检修单位ID,查询出所有工具
     *
     * @param deptID
     * @return
     * @throws java.sql.SQLException
     * @throws com.zterc.uos.helpers.DAOSysException
     *
     */
    public ToolDto[] selectToolsByDepart(Long deptID) throws SQLException, DAOSysException {
        Collection c = new LinkedList();

        Connection conn = null;

        ResultSet rs = null;
        PreparedStatement ps = null;

        // Filters only on ORG_ID through a bound parameter; the inner join to UOS_ORG is the only
        // other condition, and the result is null when nothing matches.
        String sql = "select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                "staff.STAFF_NAME, org.ORG_NAME," +
                "c.TOOL_TYPE_NAME from WO_TOOL a " +
                "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID " +
                " where a.ORG_ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);

            ps.setLong(1, deptID.longValue());


            rs = ps.executeQuery();
            c = qryTools(rs);

        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }

    /**
     * 根据工具类型名称,查询出工具
     *
     * @param typeName
     * @return
     * @throws java.sql.SQLException
     */
    public ToolDto[] selectTools(String typeName) throws SQLException {
        Collection c = new LinkedList();

        Connection conn = null;

        ResultSet rs = null;
        PreparedStatement ps = null;

        StringBuffer sql = new StringBuffer();
        sql.append("select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                "staff.STAFF_NAME, org.ORG_NAME," +
                "c.TOOL_TYPE_NAME from WO_TOOL a " +
                "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID ");
        // Filtering on c.TOOL_TYPE_NAME drops rows whose type is missing, even though WO_TOOL_TYPE
        // is left-joined.
        sql.append(" where c.TOOL_TYPE_NAME like ?");
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql.toString());
            // A null typeName is concatenated as the text "null", giving the pattern "%null%".
            ps.setString(1, "%" + typeName + "%");
            rs = ps.executeQuery();
            c = qryTools(rs);

        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        ToolDto[] list = null;
        if (c != null && c.size() != 0) {
            list = new ToolDto[c.size()];
            list = (ToolDto[]) c.toArray(list);
        }
        return list;
    }


    /*****************************************************************
     * private utility method
     */
    private String appendIdParams(String ids, List params) {
        // String.split drops trailing empty pieces, so "3,5," yields two ids, but an empty middle
        // piece such as in "3,,5" or a non-numeric piece makes Long.valueOf throw
        // NumberFormatException before any SQL runs.
        String[] parts = ids.split(",");
        StringBuffer placeholders = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            // Each id is queued as a Long so the binding loop in queryTools calls setLong for it.
            params.add(Long.valueOf(parts[i].trim()));
        }
        return placeholders.toString();
    }

    /**
     * Maps every remaining row of the joined select into a new ToolDto; reading a column label
     * that the select did not return makes the JDBC driver throw SQLException, so all callers must
     * select these eleven columns.
     */
    private Collection qryTools(ResultSet rs) throws SQLException {
        Collection c = new LinkedList();
        ToolDto toolDto = null;

        while (rs.next()) {
            toolDto = new ToolDto();
            // Numeric columns go through LongUtils.valueOf on the raw object, while text columns
            // are read with getString.
            toolDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            toolDto.setToolTypeId(LongUtils.valueOf(rs.getObject("TOOL_TYPE_ID")));
            toolDto.setSerialNumber(rs.getString("SERIAL_NUMBER"));
            toolDto.setToolName(rs.getString("TOOL_NAME"));
            toolDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
            toolDto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
            toolDto.setState(rs.getString("STATE"));
            toolDto.setComments(rs.getString("COMMENTS"));
            toolDto.setStaffName(rs.getString("STAFF_NAME"));
            toolDto.setOrgName(rs.getString("ORG_NAME"));
            toolDto.setToolTypeName(rs.getString("TOOL_TYPE_NAME"));
            c.add(toolDto);
            toolDto = null;

        }
        return c;
    }

    /**
     * Mapper for the narrow duplicate-lookup selects: only ID, SERIAL_NUMBER and TOOL_NAME are
     * read, matching the three columns those queries return.
     */
    private List qryExistTools(ResultSet rs) throws SQLException {
        List list = new ArrayList();
        ToolDto toolDto = null;

        while (rs.next()) {
            toolDto = new ToolDto();
            toolDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            toolDto.setSerialNumber(rs.getString("SERIAL_NUMBER"));
            toolDto.setToolName(rs.getString("TOOL_NAME"));
            list.add(toolDto);
            toolDto = null;

        }
        return list;

    }


    /**
     * 新增工具
     *
     * @param tool
     * @return
     * @throws java.sql.SQLException
     * @throws TooLongException
     * @throws RequiredException
     * @throws com.zterc.uos.UOSException
     *
     */
    public ToolDto insertTool(ToolDto tool) throws SQLException, TooLongException,
            RequiredException, UOSException {
        int i = 1;

        // Validation runs before a connection is taken, so an invalid tool throws
        // RequiredException without touching the database.
        validate(tool);

        Connection conn = null;

        PreparedStatement ps = null;

        // The insert names no columns, so the eight values are bound in the table's column order:
        // ID, TOOL_TYPE_ID, SERIAL_NUMBER, TOOL_NAME, STAFF_ID, ORG_ID, STATE, COMMENTS; the
        // counter i keeps each position in step with that order.
        String sql = "insert into WO_TOOL values(?,?,?,?,?,?,?,?)";

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            // The new id is taken from the sequence and written into the passed-in dto before the
            // insert executes, so the returned object carries it; if executeUpdate then fails, the
            // dto still holds that id.
            tool.setId(new Long(SequenceGenerator.getSequenceValue("WO_TOOL", 9)));
            ps.setLong(i++, tool.getId().longValue());

            //工具类型ID
            if (tool.getToolTypeId() != null) {
                ps.setLong(i++, tool.getToolTypeId().longValue());
            } else {
                // Null numeric references are bound as SQL NULL with type NUMERIC, because setLong
                // cannot take a null.
                ps.setNull(i++, Types.NUMERIC);
            }

            //工具编号
            ps.setString(i++, tool.getSerialNumber());
            //工具名
            ps.setString(i++, tool.getToolName());

            //责任工号
            if (tool.getStaffId() != null) {
                ps.setLong(i++, tool.getStaffId().longValue());
            } else {
                ps.setNull(i++, Types.NUMERIC);
            }
            //责任单位
            if (tool.getOrgId() != null) {
                ps.setLong(i++, tool.getOrgId().longValue());
            } else {
                ps.setNull(i++, Types.NUMERIC);
            }

            ps.setString(i++, tool.getState());
            ps.setString(i++, tool.getComments());
            ps.executeUpdate();
        } finally {
            this.cleanUp(conn, null, ps, null);
        }

        return tool;

    }

    /**
     * 修改工具
     *
     * @param tool
     * @return
     * @throws java.sql.SQLException
     * @throws TooLongException
     *
     * @throws RequiredException
     */
    public ToolDto updateTool(ToolDto tool) throws SQLException, TooLongException,
            RequiredException {
        int i = 1;

        // Runs the same checks as insertTool, so the full update also needs a tool type, serial
        // number, name and state.
        validate(tool);

        Connection conn = null;

        PreparedStatement ps = null;

        // Every editable column is overwritten from the dto, so fields left unset on it replace
        // the stored values; ID is the last placeholder and is bound last.
        String sql = "update WO_TOOL set " +
                "TOOL_TYPE_ID=?," +
                "SERIAL_NUMBER=?," +
                "TOOL_NAME=?, " +
                "STAFF_ID=?," +
                "ORG_ID=?, " +
                "STATE=?," +
                "COMMENTS=? " +
                "where ID=? ";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);

            if (tool.getToolTypeId() != null) {
                ps.setLong(i++, tool.getToolTypeId().longValue());
            } else {
                ps.setNull(i++, Types.NUMERIC);
            }
            ps.setString(i++, tool.getSerialNumber());
            ps.setString(i++, tool.getToolName());

            //责任工号
            if (tool.getStaffId() != null) {
                ps.setLong(i++, tool.getStaffId().longValue());
            } else {
                ps.setNull(i++, Types.NUMERIC);
            }
            //责任单位
            if (tool.getOrgId() != null) {
                ps.setLong(i++, tool.getOrgId().longValue());
            } else {
                ps.setNull(i++, Types.NUMERIC);
            }

            ps.setString(i++, tool.getState());
            ps.setString(i++, tool.getComments());
            // A null id throws NullPointerException here; a missing id updates no row, and the row
            // count is not returned, so the caller cannot tell.
            ps.setLong(i++, tool.getId().longValue());
            ps.executeUpdate();
        } finally {
            this.cleanUp(conn, null, ps, null);
        }
        return tool;


    }


    /**
     * 修改工具 state
     */

    public ToolDto updateToolState(ToolDto tool) throws SQLException, TooLongException,
            RequiredException {
        // Changes only STATE and skips validate, so a null state is passed straight to the
        // statement.
        int i = 1;
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "update WO_TOOL set " +
                "STATE=? " +
                "where ID=? ";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(i++, tool.getState());
            ps.setLong(i++, tool.getId().longValue());
            ps.executeUpdate();
        } finally {
            this.cleanUp(conn, null, ps, null);
        }
        return tool;
    }

    /**
     * 删除工具
     *
     * @param id
     * @return
     * @throws java.sql.SQLException
     */
    public int deleteTool(Long id) throws SQLException {
        int rowcount = 0;
        int i = 1;

        Connection conn = null;

        PreparedStatement ps = null;

        String sql = "delete from WO_TOOL where ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(i++, id.longValue());
            // executeUpdate returns the number of deleted rows, which is 0 when no tool has this
            // id.
            rowcount = ps.executeUpdate();
        } finally {
            this.cleanUp(conn, null, ps, null);
        }

        return rowcount;
    }

    /**
     * 查询所有工具
     *
     * @return
     * @throws java.sql.SQLException
     */
    public ToolDto[] selectAllTools() throws SQLException {
        Collection c = new LinkedList();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        // Same joined select as the other detail queries, ordered by tool type, with no filter.
        String sql = "select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, " +
                "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, " +
                "staff.STAFF_NAME, org.ORG_NAME," +
                "c.TOOL_TYPE_NAME from WO_TOOL a " +
                "left outer join UOS_STAFF staff  on a.STAFF_ID=staff.STAFF_ID " +
                "join UOS_ORG  org on a.ORG_ID=org.ORG_ID " +
                "left outer join WO_TOOL_TYPE c on a.TOOL_TYPE_ID=c.ID " +
                " order by a.TOOL_TYPE_ID";

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            c = qryTools(rs);
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }

        // Unlike the other list queries, this returns an empty array rather than null when there
        // are no rows.
        return (ToolDto[]) c.toArray(new ToolDto[0]);

    }

    /**
     * 对新增/修改的工具的必填字段,进行校验
     *
     * @param toolDto
     * @throws RequiredException
     * @throws TooLongException
     *
     */
    public void validate(ToolDto toolDto) throws RequiredException, TooLongException {
        // Checks run in a fixed order (type, serial number, name, organisation, state) and the
        // first failure throws, so only one missing field is reported per call.
        if (toolDto.getToolTypeId() != null) {
            if (toolDto.getSerialNumber() != null &&
                    !toolDto.getSerialNumber().trim().equals("")) {
                if (toolDto.getToolName() != null &&
                        !toolDto.getToolName().trim().equals("")) {
                    // The organisation check rejects only an explicit 0; a null ORG_ID passes and
                    // is stored as SQL NULL by insert and update.
                    if (toolDto.getOrgId() != null &&
                            toolDto.getOrgId().longValue() == 0) {
                        throw new RequiredException("管理部门字段是必须的!");
                    }

                    // The state is compared to "" without trimming, so a string of spaces passes
                    // while the serial number and name must be non-blank after trimming.
                    if (toolDto.getState() != null && !toolDto.getState().equals("")) {

                    } else {
                        throw new RequiredException("工具状态字段是必须的!");
                    }
                } else {
                    throw new RequiredException("工具名称字段是必须的!");
                }

            } else {
                throw new RequiredException("工具编号字段是必须的!");
            }

        } else {
            throw new RequiredException("工具类型字段是必须的!");
        }
    }

    /**
     * 删除某类型下的工具
     *
     * @param typeId 类型ID
     * @return
     * @throws SQLException
     */
    public int deleteToolByTypeId(Long typeId) throws SQLException {
        int rowcount = 0;
        int i = 1;
        Connection conn = null;
        PreparedStatement ps = null;
        // Removes every tool of the given type in one statement and returns how many rows went, 0
        // if none.
        String sql = "delete from WO_TOOL where TOOL_TYPE_ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(i++, typeId.longValue());
            rowcount = ps.executeUpdate();
        } finally {
            this.cleanUp(conn, null, ps, null);
        }

        return rowcount;
    }

    /**
     * 根据工具ID,查询出GPS ID
     *
     * @param toolId 工具ID
     * @return long
     */
    public Long toolIdToGprsId(Long toolId) throws SQLException, DAOSysException {

        Connection conn = null;

        ResultSet rs = null;
        PreparedStatement ps = null;

        String sql = "select GPS_ID from WO_TOOL where ID=?";
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(1, toolId.longValue());
            rs = ps.executeQuery();
            // A null GPS_ID reads as 0 through getLong, so null comes back only when no row has
            // this tool id; the finally block still runs cleanUp after the return inside the try.
            if (rs.next()) {
                return new Long(rs.getLong(1));
            }

        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return null;
    }

}
