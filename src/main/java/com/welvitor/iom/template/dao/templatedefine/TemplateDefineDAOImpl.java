/*
 * Reads and writes TM_TEMPLATE_DEFINE rows over JDBC, plus the BLOB column of
 * WO_WORK_ORDER_ARCHIVE. Every method takes its own connection from getConnection(), binds
 * parameters in order to a prepared statement, and passes what it opened to cleanUp in a finally
 * block, so nothing stays open between calls. A define's lifecycle lives in
 * TEMPLATE_DEFINE_STATE_CODE: inserts start at '10B', activateTemplateDefine writes '10A', the
 * inactivate methods write '10C', and deleteTemplateDefine writes '10X', which most of the queries
 * exclude. Content is handled in steps: a row is inserted with EMPTY_BLOB(),
 * setTemplateDefineContent clears it again and then writes bytes through a locked, updatable
 * result set, and getDefineContent reads them back.
 */
package com.welvitor.iom.template.dao.templatedefine;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.template.dto.TemplateDefineDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declares no fields of its own, so connection handling comes entirely from AbstractDAOImpl and no
 * data is carried from one call to the next.
 */
public class TemplateDefineDAOImpl extends AbstractDAOImpl implements TemplateDefineDAO {

    /**
     * Leaves the choice of data source to the no-argument constructor of AbstractDAOImpl.
     */
    public TemplateDefineDAOImpl() {
        super();
    }

    /**
     * The data source name and transaction flag go straight to AbstractDAOImpl, which decides which
     * connection getConnection() returns.
     */
    public TemplateDefineDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    /**
     * 创建一条TEMPLATE记录,版本属性值只保存，不做校验,有效日期不加默认值
     *
     * @param dto TemplateDefineDto
     * @return TemplateDefineDto
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     * @throws TooLongException  TooLongException
     */
    public TemplateDefineDto insertTemplateDefine(final TemplateDefineDto dto) throws
            SQLException,
            RequiredException, TooLongException {
        // The state code is the literal '10B' and the content column is seeded with EMPTY_BLOB(),
        // leaving eight placeholders that must be bound in column order: ID, TEMPLATE_ID,
        // COMMENTS, VERSION, CREATE_DATE, STATE_DATE, EFF_DATE, EXP_DATE.
        String sql =
                "INSERT INTO TM_TEMPLATE_DEFINE(ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID,COMMENTS,VERSION,CREATE_DATE,STATE_DATE,EFF_DATE,EXP_DATE,TEMPLATE_DEFINE_CONTENT) "
                        + " VALUES(?,'10B',?,?,?,?,?,?,?,EMPTY_BLOB())";
        Connection conn = null;
        PreparedStatement stmt = null;
        // Running parameter index; each branch below advances it exactly once, so a null value
        // still uses up its slot and the later values stay aligned with their columns.
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            // ID
            if (dto.getId() != null) {
                stmt.setLong(i++, dto.getId().longValue());
            } else {
                // A null id is bound as SQL NULL rather than generated here; whether the insert
                // then succeeds depends on the table definition.
                stmt.setNull(i++, Types.NUMERIC);
            }

            // TEMPLATE_ID

            if (dto.getTemplateId() != null) {
                stmt.setLong(i++, dto.getTemplateId().longValue());
            } else {
                stmt.setNull(i++, Types.NUMERIC);
            }

            //COMMENTS
            stmt.setString(i++, dto.getComments());

            //VERSION
            stmt.setString(i++, dto.getVersion());

            //CREATE_DATE,STATE_DATE
            Date date = new Date();
            // One Date instance feeds both timestamps, so a new row's CREATE_DATE and STATE_DATE
            // are identical.
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));

            //EFF_DATE
            if (dto.getEffDate() != null) {
                // Copies the milliseconds into a java.sql.Timestamp; a null date instead becomes
                // SQL NULL with no default, and such a row can never satisfy the overlap test in
                // qryTemplateDefineValid.
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getEffDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }

            //EXP_DATE
            if (dto.getExpDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getExpDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }
            // The update count is ignored and the same dto object is returned unchanged, so its
            // create and state dates are not filled in from the values just written.
            stmt.executeUpdate();
        } finally {
            // Runs whether or not the insert throws, releasing the connection and statement taken
            // above.
            cleanUp(conn, null, stmt, null);
        }
        return dto;
    }

    /**
     * 创建一条以及所有相关的TEMPLATE记录
     *
     * @param dto DTO:TemplateDefineDto
     * @return 返回 TemplateDefineDto
     */
    public TemplateDefineDto insertTemplateDefineAll(TemplateDefineDto dto) throws
            SQLException,
            RequiredException, TooLongException {
        // Same statement and bindings as insertTemplateDefine; only the content step after the
        // finally block differs.
        String sql =
                "INSERT INTO TM_TEMPLATE_DEFINE(ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID,COMMENTS,VERSION,CREATE_DATE,STATE_DATE,EFF_DATE,EXP_DATE,TEMPLATE_DEFINE_CONTENT) "
                        + " VALUES(?,'10B',?,?,?,?,?,?,?,EMPTY_BLOB())";
        Connection conn = null;
        PreparedStatement stmt = null;
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            // ID
            if (dto.getId() != null) {
                stmt.setLong(i++, dto.getId().longValue());
            } else {
                stmt.setNull(i++, Types.NUMERIC);
            }

            // TEMPLATE_ID

            if (dto.getTemplateId() != null) {
                stmt.setLong(i++, dto.getTemplateId().longValue());
            } else {
                stmt.setNull(i++, Types.NUMERIC);
            }

            //COMMENTS
            stmt.setString(i++, dto.getComments());

            //VERSION
            stmt.setString(i++, dto.getVersion());

            //CREATE_DATE,STATE_DATE
            Date date = new Date();
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));

            //EFF_DATE
            if (dto.getEffDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getEffDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }

            //EXP_DATE
            if (dto.getExpDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getExpDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }
            stmt.executeUpdate();
        } finally {
            cleanUp(conn, null, stmt, null);
        }

        //模版内容
        if (dto.getTemplateContent() != null) {
            // Runs after the insert's connection has been released and opens its own; it needs a
            // non-null dto id, and getBytes() encodes with the platform default charset, the same
            // one new String(content) decodes with in selectTemplateDefineById.
            setTemplateDefineContent(dto.getId().longValue(), dto.getTemplateContent().getBytes());
        }
        return dto;
    }

    /**
     * 更新以一条TEMPLATE记录,版本属性值只保存，不做校验,有效日期不加默认值
     *
     * @param dto TemplateDefineDto
     * @return 影响记录数
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     * @throws TooLongException  TooLongException
     */
    public int updateTemplateDefine(final TemplateDefineDto dto) throws
            SQLException,
            RequiredException, TooLongException {
        // Only COMMENTS, VERSION and the two dates change; state code, template and creation date
        // stay as they are, and null dates are written as NULL, so an update can clear them.
        String sql = "UPDATE TM_TEMPLATE_DEFINE SET COMMENTS=?,VERSION=?,EFF_DATE=?,EXP_DATE=? "
                + "WHERE ID=?";

        Connection conn = null;
        PreparedStatement stmt = null;
        // i covers placeholders 1 to 4 only; the WHERE ID is bound by the fixed index 5 before the
        // others, which JDBC accepts because binding order does not matter, so adding a SET column
        // means moving that 5.
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            //ID
            stmt.setLong(5, dto.getId().longValue());

            //COMMENTS
            stmt.setString(i++, dto.getComments());

            //VERSION
            stmt.setString(i++, dto.getVersion());

            //EFF_DATE
            if (dto.getEffDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getEffDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }

            //EXP_DATE
            if (dto.getExpDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getExpDate().getTime()));
            } else {
                // 不设缺省值了
                stmt.setNull(i++, Types.DATE);
            }

            // Returns 0 when no row has that id; rows already in state '10X' are updated too,
            // because the WHERE has no state filter.
            return stmt.executeUpdate();
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    /**
     * 删除一条TemplateDefine记录（逻辑删除，状态置为10X）
     *
     * @param id 配置记录ID
     * @return 影响的记录数
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     */
    public int deleteTemplateDefine(long id) throws SQLException, RequiredException {
        // Logical delete: the row stays and only its state becomes '10X' with a fresh STATE_DATE,
        // so every query filtering '10X' stops seeing it; repeated calls keep matching the row and
        // refresh STATE_DATE again.
        String sql = "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10X',STATE_DATE=? "
                + "WHERE ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
            stmt.setLong(2, id);
            return stmt.executeUpdate();
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    /**
     * 根据ID取得TemplateDefine记录
     *
     * @param id TemplateDefine记录ID
     * @return TemplateDefineDto
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     */
    public TemplateDefineDto selectTemplateDefineById(long id) throws
            SQLException,
            RequiredException {
        // Stays null when no undeleted row has the id, and that null is what the caller gets.
        TemplateDefineDto ret = null;
        String sql =
                "SELECT ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID,COMMENTS,VERSION,CREATE_DATE,STATE_DATE,EFF_DATE,EXP_DATE,TEMPLATE_DEFINE_CONTENT "
                        + "FROM TM_TEMPLATE_DEFINE WHERE ID=? AND TEMPLATE_DEFINE_STATE_CODE <> '10X'";

        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            // A while loop, so if several rows matched, the last one read would win; with a single
            // match it runs once.
            while (rs.next()) {
                ret = new TemplateDefineDto();

                ret.setId(new Long(rs.getLong("ID")));
                ret.setTemplateDefineStateCode(rs.getString("TEMPLATE_DEFINE_STATE_CODE"));
                // getLong returns 0 for SQL NULL, so a missing TEMPLATE_ID shows up as 0, not as
                // null.
                ret.setTemplateId(new Long(rs.getLong("TEMPLATE_ID")));
                ret.setComments(rs.getString("COMMENTS"));
                ret.setVersion(rs.getString("VERSION"));
                ret.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                ret.setStateDate(rs.getTimestamp("STATE_DATE"));
                ret.setEffDate(rs.getTimestamp("EFF_DATE"));
                ret.setExpDate(rs.getTimestamp("EXP_DATE"));
                // Content comes from a separate getDefineContent call on its own connection while
                // this result set is still open; the TEMPLATE_DEFINE_CONTENT column selected above
                // is not read directly.
                byte[] content = getDefineContent(rs.getLong("ID"));
                // An empty BLOB, the value right after insert or clearTemplateDefineContent,
                // becomes null content rather than an empty string.
                if (content.length != 0) {
                    ret.setTemplateContent(new String(content));
                } else {
                    ret.setTemplateContent(null);
                }
            }
            // <<<<< - 3 返回
            return ret;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
    }

    /**
     * 根据templateId查询其下所有的Define
     *
     * @param templateId Template ID
     * @return 返回 List
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     */
    public List selectDefineByTemplateId(long templateId) throws SQLException, RequiredException {
        // Returns an empty list, never null, when the template has no undeleted defines.
        final List list = new ArrayList();
        TemplateDefineDto dto = null;

        // Leaves out the content column, so the DTOs in this list carry no template content;
        // selectTemplateDefineById is the read that loads it.
        String sql =
                "SELECT ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID,COMMENTS,VERSION,CREATE_DATE,STATE_DATE,EFF_DATE,EXP_DATE "
                        + "FROM TM_TEMPLATE_DEFINE WHERE TEMPLATE_ID=? AND TEMPLATE_DEFINE_STATE_CODE <> '10X'";

        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, templateId);

            rs = stmt.executeQuery();
            while (rs.next()) {
                dto = new TemplateDefineDto();

                dto.setId(new Long(rs.getLong("ID")));
                dto.setTemplateDefineStateCode(rs.getString("TEMPLATE_DEFINE_STATE_CODE"));
                dto.setTemplateId(new Long(rs.getLong("TEMPLATE_ID")));
                dto.setComments(rs.getString("COMMENTS"));
                dto.setVersion(rs.getString("VERSION"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setEffDate(rs.getTimestamp("EFF_DATE"));
                dto.setExpDate(rs.getTimestamp("EXP_DATE"));
                list.add(dto);
            }

            // <<<<< - 3 返回
            return list;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
    }

    /**
     * 查询所有未删除的Define，按创建日期倒序
     *
     * @return 返回 List
     * @throws SQLException      SQLException
     * @throws RequiredException RequiredException
     */
    public List selectAllTemplateDefine() throws SQLException, RequiredException {
        final List list = new ArrayList();
        TemplateDefineDto dto = null;

        // Newest first by CREATE_DATE; rows with equal creation times come back in no defined
        // order.
        String sql =
                "SELECT ID,TEMPLATE_DEFINE_STATE_CODE,TEMPLATE_ID,COMMENTS,VERSION,CREATE_DATE,STATE_DATE,EFF_DATE,EXP_DATE "
                        + "FROM TM_TEMPLATE_DEFINE WHERE TEMPLATE_DEFINE_STATE_CODE <> '10X' "
                        + " ORDER BY CREATE_DATE DESC";

        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            rs = stmt.executeQuery();
            while (rs.next()) {
                dto = new TemplateDefineDto();

                dto.setId(new Long(rs.getLong("ID")));
                dto.setTemplateDefineStateCode(rs.getString("TEMPLATE_DEFINE_STATE_CODE"));
                dto.setTemplateId(new Long(rs.getLong("TEMPLATE_ID")));
                dto.setComments(rs.getString("COMMENTS"));
                dto.setVersion(rs.getString("VERSION"));
                dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                dto.setStateDate(rs.getTimestamp("STATE_DATE"));
                dto.setEffDate(rs.getTimestamp("EFF_DATE"));
                dto.setExpDate(rs.getTimestamp("EXP_DATE"));
                list.add(dto);
            }

            // <<<<< - 3 返回
            return list;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
    }

    /**
     * 根据definId获取TemplateId和Version
     *
     * @param definId 配置ID
     * @return 返回 TemplateDefineDto
     * @throws SQLException SQLException
     */
    public TemplateDefineDto selectTemplateDefByDefId(long definId) throws SQLException {

        TemplateDefineDto dto = null;

        // Unlike the other single-row reads this has no state filter, so a deleted ('10X') define
        // still yields its template id and version.
        String sql = "SELECT TEMPLATE_ID,VERSION FROM TM_TEMPLATE_DEFINE WHERE ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, definId);
            rs = stmt.executeQuery();
            // Returns null when no row has the id; otherwise only templateId and version are set
            // on the DTO.
            if (rs.next()) {
                dto = new TemplateDefineDto();
                // 模版ID
                dto.setTemplateId(new Long(rs.getLong("TEMPLATE_ID")));
                // 版本
                dto.setVersion(rs.getString("VERSION"));
            }
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
        return dto;

    }

    /**
     * 查找有效的配置
     *
     * @param templateId 模版ID
     * @return 返回 List
     * @throws SQLException SQLException
     */
    public List selectActiveTemplateDefine(long templateId) throws SQLException {

        TemplateDefineDto dto = null;

        // Only rows in state '10A', the state activateTemplateDefine writes; each DTO in the
        // result carries just its id, and the list is empty when none match.
        String sql =
                "SELECT ID FROM TM_TEMPLATE_DEFINE WHERE TEMPLATE_ID=? AND  TEMPLATE_DEFINE_STATE_CODE = '10A'";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, templateId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                dto = new TemplateDefineDto();
                // 定义ID
                dto.setId(new Long(rs.getLong("ID")));
                list.add(dto);
            }

        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
        return list;
    }

    /**
     * 失效模版配置
     *
     * @param ID 定义ID
     * @return 返回 int
     * @throws SQLException SQLException
     */
    public int inactivateTemplateDefine(long ID) throws SQLException {
        int count = 0;
        // The '10A' guard means only an active define is switched to '10C'; in any other state the
        // update matches nothing and 0 is returned, whereas inactivateTemplateDefineByForce drops
        // that guard.
        String sql =
                "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10C',STATE_DATE=?,EXP_DATE=? "
                        + "WHERE ID=? AND TEMPLATE_DEFINE_STATE_CODE='10A'";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            // One timestamp serves both columns, so the expiry date equals the moment of the state
            // change.
            Date date = new Date();
            // STATE_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // EXP_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // ID
            stmt.setLong(i++, ID);
            count = stmt.executeUpdate();
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, null);
        }
        // <<<<< - 3 返回
        return count;
    }

    /**
     * 激活模版配置
     *
     * @param id 配置ID
     * @return 返回 int
     * @throws SQLException SQLException
     */
    public int activateTemplateDefine(long id) throws SQLException {


        int count = 0;
        // No state guard: any existing row, deleted or inactive included, is set to '10A' and its
        // EFF_DATE overwritten with now, while its EXP_DATE is left as stored.
        String sql =
                "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10A',STATE_DATE=?,EFF_DATE=?"
                        + " WHERE ID=?";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;

        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            Date date = new Date();
            // STATE_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // EFF_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // ID
            stmt.setLong(i++, id);
            count = stmt.executeUpdate();
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, null);
        }
        // <<<<< - 3 返回
        return count;
    }


    /**
     * 强制失效模版配置
     *
     * @param ID 定义ID
     * @return 返回 int
     * @throws SQLException SQLException
     */
    public int inactivateTemplateDefineByForce(long ID) throws SQLException {
        int count = 0;
        // Same as inactivateTemplateDefine without the '10A' condition, so a row in any state,
        // even '10X', becomes '10C' with EXP_DATE set to now, and then passes the '<> 10X' filters
        // again.
        String sql =
                "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10C',STATE_DATE=?,EXP_DATE=? "
                        + "WHERE ID=? ";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            Date date = new Date();
            // STATE_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // EXP_DATE
            stmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // ID
            stmt.setLong(i++, ID);
            count = stmt.executeUpdate();
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, null);
        }
        // <<<<< - 3 返回
        return count;
    }

    /**
     * 按版本统计未删除的配置数
     *
     * @param version 版本
     * @return 返回 int
     * @throws SQLException SQLException
     */
    public int selectDefCountByVesion(String version) throws SQLException {

        // Counts across all templates, not per template; qryTemplateDefineVersion is the check
        // that also matches TEMPLATE_ID.
        final String sql =
                "SELECT COUNT(*) FROM TM_TEMPLATE_DEFINE WHERE VERSION =? AND TEMPLATE_DEFINE_STATE_CODE <> '10X'";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, version);
            rs = stmt.executeQuery();
            // COUNT(*) yields one row even when nothing matches, so the 0 branch is only a
            // fallback.
            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return 0;
            }
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }

    }

    /**
     * 查询同一模版下有效期与给定区间重叠的配置（非删除、非失效态）
     *
     * @param dto DTO对象TemplateDefineDto
     * @return List
     * @throws SQLException SQLException
     */
    public List qryTemplateDefineValid(TemplateDefineDto dto) throws SQLException {
        final List list = new ArrayList();
        TemplateDefineDto tempDto = null;
        // Overlap test: a row is left out only when it ends before the given start (EXP_DATE < dto
        // effDate) or starts after the given end (EFF_DATE > dto expDate). Example: a row for days
        // 10 to 20 against a range of days 15 to 25 gives 20<15 false and 10>25 false, so
        // NOT(false) is true and the row is returned; a range of days 21 to 30 gives 20<21 true
        // and it is not. Under SQL three-valued logic a NULL bound or a NULL date column keeps the
        // test from being true, so such rows never come back.
        String sql =
                "SELECT ID FROM TM_TEMPLATE_DEFINE WHERE NOT(EXP_DATE<? OR EFF_DATE>?)"
                        + "AND TEMPLATE_ID=? AND TEMPLATE_DEFINE_STATE_CODE!='10X' AND TEMPLATE_DEFINE_STATE_CODE!='10C' ";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        // Placeholder 1 is compared with EXP_DATE and placeholder 2 with EFF_DATE, which is why
        // the range start binds first; dto must have a non-null templateId.
        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            // EFF_DATE
            if (dto.getEffDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getEffDate().getTime()));
            } else {
                stmt.setNull(i++, Types.DATE);
            }
            // EXP_DATE
            if (dto.getExpDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getExpDate().getTime()));
            } else {
                stmt.setNull(i++, Types.DATE);
            }
            // TEMPLATE_ID
            stmt.setLong(i++, dto.getTemplateId().longValue());
            // 执行查询
            rs = stmt.executeQuery();
            // Each DTO holds only the conflicting define's id; an empty list means no overlap in a
            // state other than '10X' or '10C'.
            while (rs.next()) {
                tempDto = new TemplateDefineDto();
                tempDto.setId(new Long(rs.getLong("ID")));
                list.add(tempDto);
            }
            // <<<<< - 3 返回
            return list;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);

        }
    }

    /**
     * 为更新检查有效日期
     * 存在重定义，返回此定义
     *
     * @param dto DTO对象TemplateDefineDto
     * @return List
     * @throws SQLException SQLException
     */
    public List qryUpdateTemplateDefineValid(TemplateDefineDto dto) throws SQLException {
        final List list = new ArrayList();
        TemplateDefineDto tempDto = null;
        // Same overlap test as qryTemplateDefineValid plus ID!=?, so the define being updated is
        // not reported against its own stored dates; dto needs non-null templateId and id.
        String sql =
                "SELECT ID FROM TM_TEMPLATE_DEFINE WHERE NOT(EXP_DATE<? OR EFF_DATE>?)"
                        + "AND TEMPLATE_ID=? AND ID!=? AND TEMPLATE_DEFINE_STATE_CODE!='10X' AND TEMPLATE_DEFINE_STATE_CODE!='10C' ";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            // EFF_DATE
            if (dto.getEffDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getEffDate().getTime()));
            } else {
                stmt.setNull(i++, Types.DATE);
            }
            // EXP_DATE
            if (dto.getExpDate() != null) {
                stmt.setTimestamp(i++, new java.sql.Timestamp(dto.getExpDate().getTime()));
            } else {
                stmt.setNull(i++, Types.DATE);
            }
            // TEMPLATE_ID
            stmt.setLong(i++, dto.getTemplateId().longValue());
            // ID
            stmt.setLong(i++, dto.getId().longValue());
            // 执行查询
            rs = stmt.executeQuery();
            while (rs.next()) {
                tempDto = new TemplateDefineDto();
                tempDto.setId(new Long(rs.getLong("ID")));
                list.add(tempDto);
            }
            // <<<<< - 3 返回
            return list;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);

        }
    }

    /**
     * 检查版本号，一模版下不能有相同的版本号(非废弃态)
     *
     * @param dto DTO对象TemplateDefineDto
     * @return List
     * @throws SQLException SQLException
     */
    public List qryTemplateDefineVersion(TemplateDefineDto dto) throws SQLException {
        final List list = new ArrayList();
        TemplateDefineDto tempDto = null;

        // Only '10X' is excluded, so an inactive '10C' define still holds its version within the
        // same template and is returned here.
        String sql =
                "SELECT ID FROM TM_TEMPLATE_DEFINE WHERE VERSION=? AND TEMPLATE_ID=? AND TEMPLATE_DEFINE_STATE_CODE!='10X' ";
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        int i = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);

            stmt.setString(i++, dto.getVersion());

            // TEMPLATE_ID
            stmt.setLong(i++, dto.getTemplateId().longValue());

            // 执行查询
            rs = stmt.executeQuery();
            while (rs.next()) {
                tempDto = new TemplateDefineDto();
                tempDto.setId(new Long(rs.getLong("ID")));
                list.add(tempDto);
            }
            // <<<<< - 3 返回
            return list;
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }

    }

    /**
     * 向指定记录内写入模板字节流
     *
     * @param id       配置主键
     * @param datasrc  数据内容
     * @throws SQLException SQLException
     */
    public void setTemplateDefineContent(long id,
                                         byte[] datasrc) throws SQLException {
        // 先清空再写入
        clearTemplateDefineContent(id);
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        // FOR UPDATE locks the row and CONCUR_UPDATABLE opens the result set updatable so
        // DAOUtils.setBlob can write through it; the clear just before ran on its own connection
        // and reset the column to EMPTY_BLOB() first.
        String sql = "SELECT TEMPLATE_DEFINE_CONTENT FROM TM_TEMPLATE_DEFINE WHERE ID=? FOR UPDATE ";
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql,
                                         ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_UPDATABLE);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            if (rs.next()) {
                DAOUtils.setBlob(rs, 1, datasrc);
            } else {
                // A missing id is an error here, while setWorkOrderContent writes nothing and
                // returns normally in the same case.
                throw new SQLException("NOT FOUND BULLITE RECORD");
            }
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
    }

    /**
     * 清空配置内容
     *
     * @param id 配置主键
     * @throws SQLException SQLException
     */
    public void clearTemplateDefineContent(long id) throws SQLException {
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        // Resets to EMPTY_BLOB() rather than NULL, so getDefineContent still finds a BLOB and
        // selectTemplateDefineById turns its zero length into null content; an unknown id updates
        // nothing and does not throw.
        String sql = "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_CONTENT=EMPTY_BLOB() WHERE ID=?";

        try {
            conn = getConnection();

            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, null);
        }
    }

    /**
     * 取配置内容
     *
     * @param id 配置主键
     * @return byte[]
     * @throws SQLException SQLException
     */
    public byte[] getDefineContent(long id) throws SQLException {
        byte[] rets = null;
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql =
                "SELECT TEMPLATE_DEFINE_CONTENT FROM TM_TEMPLATE_DEFINE WHERE ID=? ";
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql,
                                         ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_UPDATABLE);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // rets stays null when no row has the id.
                rets = DAOUtils.getBlob(rs, 1);
            }
        } catch (SQLException e) {
            // Any SQL failure in the try, not only a missing row, is printed to standard error and
            // rethrown as a new SQLException carrying just the message 'NOT FOUND RECORD'.
            e.printStackTrace();
            throw new SQLException("NOT FOUND RECORD");
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
        return rets;
    }


    /**
     * 向指定订单归档内写入流水流
     *
     * @param id       归档主键
     * @param fdata    数据内容
     * @throws SQLException SQLException
     */
    public void setWorkOrderContent(long id,
                                    byte[] fdata) throws SQLException {
        // 先清空再写入
        clearWorkOrderContent(id);
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        // Same clear, lock and write sequence as setTemplateDefineContent, applied to
        // WORK_ORDER_CONTENT of WO_WORK_ORDER_ARCHIVE.
        String sql = "SELECT WORK_ORDER_CONTENT FROM WO_WORK_ORDER_ARCHIVE WHERE ID=? FOR UPDATE";
        ResultSet rs = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql,
                                         ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_UPDATABLE);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            // No else branch: when the id is absent nothing is written and no exception is raised.
            if (rs.next()) {
                DAOUtils.setBlob(rs, 1, fdata);
            }
        } catch (SQLException e) {
            // Failures inside this try, including from setBlob, surface with the message 'NOT
            // FOUND BULLITE RECORD'; errors from clearWorkOrderContent happen before the try and
            // keep their own message.
            e.printStackTrace();
            throw new SQLException("NOT FOUND BULLITE RECORD");
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
    }

    /**
     * 清空订单归档内容
     *
     * @param id 归档主键
     * @throws SQLException SQLException
     */
    public void clearWorkOrderContent(long id) throws SQLException {
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        // Resets to EMPTY_BLOB() rather than NULL, like clearTemplateDefineContent; an unknown id
        // changes nothing.
        String sql = "UPDATE WO_WORK_ORDER_ARCHIVE SET WORK_ORDER_CONTENT=EMPTY_BLOB() "
                + "WHERE ID=?";

        try {
            conn = getConnection();

            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, id);
            stmt.executeUpdate();
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, null);
        }
    }

    /**
     * 从指定订单归档中取出数据流
     *
     * @param id 归档主键
     * @return byte[]
     * @throws SQLException SQLException
     */
    public byte[] getWorkOrderContent(long id) throws SQLException {
        byte[] rets = null;
        // <<<<< - 1 变量定义
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql =
                "SELECT WORK_ORDER_CONTENT FROM WO_WORK_ORDER_ARCHIVE WHERE ID=? ";
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sql,
                                         ResultSet.TYPE_FORWARD_ONLY,
                                         ResultSet.CONCUR_UPDATABLE);
            stmt.setLong(1, id);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Returns null when no archive row matches; unlike getDefineContent, SQL errors
                // propagate unchanged.
                rets = DAOUtils.getBlob(rs, 1);
            }
        } finally {
            // -- 4 清除
            cleanUp(conn, null, stmt, rs);
        }
        return rets;
    }

}
