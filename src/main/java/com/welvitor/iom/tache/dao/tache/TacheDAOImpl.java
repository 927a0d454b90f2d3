/*
 * Reads and writes tache records (uos_tache), their definitions, operation types and the links
 * between return reasons and taches, all through plain JDBC. Each public method gets its own
 * connection from the inherited getConnection, runs one prepared statement, maps any rows onto
 * DTOs and hands every resource to cleanUp in a finally block, so the methods keep no state
 * between calls. qryOperTypeByTache first calls getOperFlag, which runs its own query on a
 * separate connection. Reason–tache links live in two tables: UOS_REASON_TACHE_RELA, whose rows
 * get ids from SequenceGenerator, and UOS_TACHE_RETURN_REASON, keyed by tache, reason and area,
 * where a null area is matched with IS NULL.
 */
package com.welvitor.iom.tache.dao.tache;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.tache.dto.UosReasonTacheRelaDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TacheDAOImpl extends AbstractDAOImpl implements TacheDAO {

    /**
     * 根据图元标识查询图元
     *
     * @param id
     * @return
     * @throws SQLException
     */
    public TacheDto qryTachDtoByKey(long id) throws SQLException {
        // Stays null when no uos_tache row has this id, so callers get null rather than an empty
        // dto.
        TacheDto tacheDto = null;
        String sql = " select * from uos_tache where id = ?";

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, id);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                tacheDto = new TacheDto();
                tacheDto.setId(new Long(rs.getLong("ID")));
                tacheDto.setTacheCode(rs.getString("TACHE_CODE"));
                tacheDto.setTacheName(rs.getString("TACHE_NAME"));
                tacheDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                tacheDto.setState(rs.getString("STATE"));
                tacheDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            }
        } finally {
            // The finally block passes the connection, statement and result set to cleanUp even
            // when the query throws, which is the pattern every method below repeats.
            cleanUp(connection, null, pstmt, rs);
        }
        return tacheDto;
    }

    /**
     * Sets one class column on a UOS_TACHE_DEFINE row, picked by flag: 1 sets INIT_CLASS_ID and 2
     * sets RETURN_CLASS_ID. Any other flag leaves only the harmless "id = id" assignment, so the
     * row is untouched.
     */
    public void modTachDefineDto(long id, long objId, long flag)
            throws SQLException {
        // Starting from "set id =id" lets each branch below append ", COLUMN=..." the same way and
        // keeps the statement valid when no branch runs.
        String sqld = " update  UOS_TACHE_DEFINE set id =id ";
        if (flag == 1) {
            // A positive objId is written into the SQL text; zero or a negative value clears the
            // column. For example, id 5, objId 12 and flag 2 give "update UOS_TACHE_DEFINE set id
            // =id  , RETURN_CLASS_ID=12 where id = ?" with 5 bound.
            if (objId > 0) {
                sqld += new StringBuffer().append(" ,INIT_CLASS_ID=").append(objId).toString();
            } else {
                sqld += new StringBuffer().append(" ,INIT_CLASS_ID=null ").toString();
            }
        } else if (flag == 2) {
            if (objId > 0) {
                sqld += new StringBuffer().append(" , RETURN_CLASS_ID=").append(objId).toString();
            } else {
                sqld += new StringBuffer().append(" ,RETURN_CLASS_ID=null").toString();
            }
        }
        // The WHERE clause has to come last, after whichever column assignment was appended.
        sqld = new StringBuffer().append(sqld).append(" where id = ?").toString();


        Connection connection = null;
        PreparedStatement pstmt = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sqld);
            pstmt.setLong(1, id);
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }

    /**
     * 根据图元定义ID获取到关联的资源类型
     *
     * @param tacheDefineId
     * @return ResTypeDto
     * @throws SQLException
     */
    public ResTypeDto selectResTypeByTacheDefineId(Long tacheDefineId) throws SQLException {
        // The dto is created before the query, so an unmatched id returns an empty ResTypeDto
        // rather than null, unlike the other single-row lookups here.
        ResTypeDto dto = new ResTypeDto();
        String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS FROM UOS_TACHE_DEFINE_RES UTDR ,PB_RES_TYPE RT where RT.RES_TYPE=UTDR.RES_TYPE AND UTDR.TACHE_DEFINE_ID = ?";
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            // Unboxing for setLong means a null tacheDefineId throws NullPointerException before
            // any query runs.
            pstmt.setLong(1, tacheDefineId);
            rs = pstmt.executeQuery();
            // If several resource types are linked to the definition, only the first returned row
            // is used, and with no ORDER BY the database decides which one that is.
            if (rs.next()) {
                dto.setResType(rs.getString("RES_TYPE"));
                dto.setSpecialty(rs.getString("SPECIALTY"));
                dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
                dto.setUpResType(rs.getString("UP_RES_TYPEE"));
                dto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
                dto.setComments(rs.getString("COMMENTS"));
            }

        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }

    /**
     * 根据ID得到图源定义对象。
     *
     * @param id
     * @return TacheDefineDto
     * @throws SQLException
     */
    public TacheDefineDto getTacheDefineByKey(Long id) throws SQLException {
        // Stays null when no row matches. The inner join on UOS_TACHE also drops a definition
        // whose TACHE_ID has no uos_tache row.
        TacheDefineDto dto = null;
        // The two LEFT JOINs keep the definition when INIT_CLASS_ID or RETURN_CLASS_ID is null or
        // unmatched; in that case the matching business object name column is null.
        String sql = " SELECT UTD.ID,UT.TACHE_CODE,UTD.TACHE_ID,UTD.TACHE_NAME,UTD.LIMIT_VALUE,UTD.ALERT_VALUE,UTD.EDITION,         "
                + "UTD.EFF_DATE,UTD.EXP_DATE,UTD.OPER_TYPE_ID,UTD.TIME_UNIT,UTD.PARELLEL_NUM,UTD.IS_HINT,                       "
                + "UTD.IS_PRECONTRACT,UTD.RELEASE_STATE,UTD.CREATE_DATE,UTD.STATE_DATE,UTD.INIT_CLASS_ID,UTD.RETURN_CLASS_ID,   "
                + "PBO1.BUSINESS_OBJ_NAME as INIT_BUSINESS_OBJ_NAME,                                                            "
                + "PBO2.BUSINESS_OBJ_NAME as RETURN_BUSINESS_OBJ_NAME,UTD.IS_DEL, UTD.CHECK_SERVICE                             "
                + "FROM  UOS_TACHE UT                                                                                           "
                + "JOIN UOS_TACHE_DEFINE UTD  ON UT.ID = UTD.TACHE_ID                                                           "
                + "LEFT JOIN PB_BUSINESS_OBJ PBO1 ON PBO1.ID = UTD.INIT_CLASS_ID                                                "
                + "LEFT JOIN PB_BUSINESS_OBJ PBO2 ON PBO2.ID = UTD.RETURN_CLASS_ID                                              "
                + "WHERE  UTD.ID=?                                                                                            ";


        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, id);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                dto = new TacheDefineDto();
                dto.setId(new Long(rs.getLong("ID")));
                dto.setTacheCode(rs.getString("TACHE_CODE"));
                dto.setTacheId(new Long(rs.getLong("TACHE_ID")));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setAlertValue(new Long(rs.getLong("ALERT_VALUE")));
                dto.setEdition(rs.getString("EDITION"));
                dto.setEffDate(rs.getDate("EFF_DATE"));
                dto.setExpDate(rs.getDate("EXP_DATE"));
                dto.setIsHint(rs.getString("IS_HINT"));
                dto.setIsPrecontract(rs.getString("IS_PRECONTRACT"));
                dto.setLimitValue(new Long(rs.getLong("LIMIT_VALUE")));
                dto.setOperTypeId(new Long(rs.getLong("OPER_TYPE_ID")));
                dto.setParellelNum(new Long(rs.getLong("PARELLEL_NUM")));
                dto.setReleaseState(rs.getString("RELEASE_STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                // getLong returns 0 for SQL NULL, so a missing class id reaches the dto as 0, not
                // null.
                dto.setInitClassId(new Long(rs.getLong("INIT_CLASS_ID")));
                dto.setReturnClassId(new Long(rs.getLong("RETURN_CLASS_ID")));
                dto.setReturnClassName(rs.getString("RETURN_BUSINESS_OBJ_NAME"));
                dto.setInitClassName(rs.getString("INIT_BUSINESS_OBJ_NAME"));
                dto.setIsDel(rs.getString("IS_DEL"));
                dto.setCheckServiceId(rs.getString("CHECK_SERVICE"));
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }

    /**
     * 根据ｔａｃｈｅＩｄ得到图源定义对象。
     *
     * @param tacheId
     * @return TacheDefineDto
     * @throws SQLException
     */
    public TacheDefineDto qryTacheDefineByTacheId(Long tacheId)
            throws SQLException {
        TacheDefineDto dto = null;
        // Only definitions with RELEASE_STATE '10A' qualify. If a tache has several, the first row
        // returned is used, in database order. IS_DEL is not selected, so isDel is left unset on
        // this dto.
        String sql = " SELECT UTD.ID,UT.TACHE_CODE,UTD.TACHE_ID,UTD.TACHE_NAME,UTD.LIMIT_VALUE,UTD.ALERT_VALUE,UTD.EDITION,         "
                + "UTD.EFF_DATE,UTD.EXP_DATE,UTD.OPER_TYPE_ID,UTD.TIME_UNIT,UTD.PARELLEL_NUM,UTD.IS_HINT,                       "
                + "UTD.IS_PRECONTRACT,UTD.RELEASE_STATE,UTD.CREATE_DATE,UTD.STATE_DATE,UTD.INIT_CLASS_ID,UTD.RETURN_CLASS_ID,   "
                + "UTD.CHECK_SERVICE,PBO1.BUSINESS_OBJ_NAME as INIT_BUSINESS_OBJ_NAME,                                                            "
                + "PBO2.BUSINESS_OBJ_NAME as RETURN_BUSINESS_OBJ_NAME                                                           "
                + "FROM  UOS_TACHE UT                                                                                           "
                + "JOIN UOS_TACHE_DEFINE UTD  ON UT.ID = UTD.TACHE_ID                                                           "
                + "LEFT JOIN PB_BUSINESS_OBJ PBO1 ON PBO1.ID = UTD.INIT_CLASS_ID                                                "
                + "LEFT JOIN PB_BUSINESS_OBJ PBO2 ON PBO2.ID = UTD.RETURN_CLASS_ID                                              "
                + "WHERE UTD.RELEASE_STATE='10A'                                                                                "
                + "AND UT.ID=?                                                                                         ";

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, tacheId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                dto = new TacheDefineDto();
                dto.setId(new Long(rs.getLong("ID")));
                dto.setTacheCode(rs.getString("TACHE_CODE"));
                dto.setTacheId(new Long(rs.getLong("TACHE_ID")));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                dto.setAlertValue(new Long(rs.getLong("ALERT_VALUE")));
                dto.setEdition(rs.getString("EDITION"));
                dto.setEffDate(rs.getDate("EFF_DATE"));
                dto.setExpDate(rs.getDate("EXP_DATE"));
                dto.setIsHint(rs.getString("IS_HINT"));
                dto.setIsPrecontract(rs.getString("IS_PRECONTRACT"));
                dto.setLimitValue(new Long(rs.getLong("LIMIT_VALUE")));
                dto.setOperTypeId(new Long(rs.getLong("OPER_TYPE_ID")));
                dto.setParellelNum(new Long(rs.getLong("PARELLEL_NUM")));
                dto.setReleaseState(rs.getString("RELEASE_STATE"));
                dto.setStateDate(rs.getDate("STATE_DATE"));
                dto.setTimeUnit(rs.getString("TIME_UNIT"));
                dto.setInitClassId(new Long(rs.getLong("INIT_CLASS_ID")));
                dto.setReturnClassId(new Long(rs.getLong("RETURN_CLASS_ID")));
                dto.setReturnClassName(rs.getString("RETURN_BUSINESS_OBJ_NAME"));
                dto.setInitClassName(rs.getString("INIT_BUSINESS_OBJ_NAME"));
                dto.setCheckServiceId(rs.getString("CHECK_SERVICE"));
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }

    /**
     * Returns 0 both when no uos_oper_type row has this id and when OPER_FLAG is NULL, because
     * getInt yields 0 for SQL NULL.
     */
    private int getOperFlag(long operTypeId) throws SQLException {
        String sql = "select a.OPER_FLAG from uos_oper_type a where a.ID = ? ";
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int ret = 0;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, operTypeId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                ret = rs.getInt("OPER_FLAG");
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return ret;
    }

    /**
     * Picks which operation type to load. When both flags are equal (both 0 or both 1), the given
     * type itself is loaded. Otherwise OPER_FLAG decides the direction. When OPER_FLAG is 1, the
     * given type's own REVERSE_OPER_TYPE is loaded. For any other value, the type whose
     * REVERSE_OPER_TYPE points at the given one is loaded. If no row matches, the dto keeps only
     * the given id.
     */
    public OperTypeDto qryOperTypeByTache(long operTypeId, int isSpecShohtest,
                                          int isShortest) throws SQLException {
        OperTypeDto dto = new OperTypeDto();
        // Presetting the id means the caller still gets the requested id back when the chosen
        // query finds nothing.
        dto.setId(new Long(operTypeId));

        // The flag is read on its own connection before the main query, even when the equal-flags
        // branch below does not use it. A missing type reads as 0 and so takes the last branch.
        int ret = getOperFlag(operTypeId);
        String sql = "select a.ID,a.OPERTYPE_NAME,a.OPER_FLAG,a.REVERSE_OPER_TYPE from uos_oper_type a ";
        // Example: isSpecShohtest 1 and isShortest 0 skip the first branch. If the type's
        // OPER_FLAG is 1, the join loads the row that b.REVERSE_OPER_TYPE names; otherwise it
        // loads the row whose REVERSE_OPER_TYPE equals the given id.
        if ((isSpecShohtest == 1 && isShortest == 1)
                || (isSpecShohtest == 0 && isShortest == 0)) {
            sql = new StringBuffer().append(sql).append(" where a.Id = ? ").toString();
        } else if (ret == 1) {
            sql = new StringBuffer().append(sql).append("  join uos_oper_type b on a.id = b.REVERSE_OPER_TYPE").toString();
            sql = new StringBuffer().append(sql).append("  where b.id = ?").toString();
        } else {
            sql = new StringBuffer().append(sql).append("  join uos_oper_type b on  a.REVERSE_OPER_TYPE=b.id ").toString();
            sql = new StringBuffer().append(sql).append("  where b.id = ?").toString();
        }
        Connection connection = null;

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);

            // Every branch leaves exactly one placeholder, which always takes the given
            // operTypeId.
            pstmt.setLong(1, operTypeId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                dto.setId(new Long(rs.getLong("ID")));
                dto.setOpertypeName(rs.getString("OPERTYPE_NAME"));
                dto.setOperFlag(rs.getString("OPER_FLAG"));
                dto.setReverseOperType(new Long(rs.getLong("REVERSE_OPER_TYPE")));
            }

        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return dto;
    }

    /**
     * 新增退单原因与图元的关联记录。
     *
     * @param dto
     * @return 新记录的ID
     * @throws SQLException
     */
    public long insertUosReasonTacheRelaDto(UosReasonTacheRelaDto dto) throws SQLException, UOSException {
        String sql = "INSERT INTO UOS_REASON_TACHE_RELA (ID,AREA_ID,REASON_ID,TACHE_ID) VALUES (?,?,?,?)";

        Connection connection = null;
        PreparedStatement pstmt = null;
        int n = 1;
        long id = 0;
        try {
            // The id is drawn from the sequence before a connection is opened and is written back
            // into the caller's dto. If the generator throws UOSException, nothing is inserted.
            id = SequenceGenerator.getSequenceValue("UOS_REASON_TACHE_RELA",
                    9);
            dto.setId(id);

            connection = getConnection();
            pstmt = connection.prepareStatement(sql);

            pstmt.setLong(n++, dto.getId());
            // An area id of 0 or less is stored as NULL; for example, areaId 0 inserts AREA_ID
            // NULL, while 7 inserts 7.
            if (dto.getAreaId() > 0)
                pstmt.setLong(n++, dto.getAreaId());
            else
                pstmt.setNull(n++, java.sql.Types.NUMERIC);
            pstmt.setLong(n++, dto.getReasonId());
            pstmt.setLong(n++, dto.getTacheId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
        // Returns the generated id, the same value now held in dto.getId().
        return id;
    }

    /**
     * 修改退单原因与图元的关联记录。
     *
     * @param dto
     * @return 始终为0
     * @throws SQLException
     */
    public long updateUosReasonTacheRelaDto(UosReasonTacheRelaDto dto) throws SQLException {
        // Only REASON_ID and TACHE_ID change; AREA_ID keeps its stored value, and a missing id
        // updates no rows without raising an error.
        String sql = "update UOS_REASON_TACHE_RELA set REASON_ID=?,TACHE_ID=? where id=?";

        Connection connection = null;
        PreparedStatement pstmt = null;
        int n = 1;
        long id = 0;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(n++, dto.getReasonId());
            pstmt.setLong(n++, dto.getTacheId());
            pstmt.setLong(n++, dto.getId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
        return id;
    }


    /**
     * Deletes one UOS_REASON_TACHE_RELA row by id; deleting an id that does not exist affects no
     * rows and does not throw.
     */
    public void deleteUosReasonTacheRelaDto(long id) throws SQLException {
        String sql = " delete from UOS_REASON_TACHE_RELA where id=?";

        Connection connection = null;
        PreparedStatement pstmt = null;

        //这里使用try finally确定能正常关闭。
        int n = 1;
        try {
            // 获取连接
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(n++, id);
            // 执行删除SQL
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }

    /**
     * Deletes the UOS_TACHE_RETURN_REASON rows for this tache, reason and area. tacheId and
     * returnReasonId must be non-null, since setLong unboxes them.
     */
    public void deleteUOS_TACHE_RETURN_REASON(Long tacheId, Long returnReasonId,
                                              Long areaId) throws SQLException {
        String sql = " delete from UOS_TACHE_RETURN_REASON where TACHE_ID=? and RETURN_REASON_ID=? and AREA_ID=?";
        // In SQL, "AREA_ID = NULL" never matches, so a null area switches to the IS NULL form,
        // which has only two placeholders.
        if (areaId == null)
            sql = " delete from UOS_TACHE_RETURN_REASON where TACHE_ID=? and RETURN_REASON_ID=? and AREA_ID is null";

        Connection connection = null;
        PreparedStatement pstmt = null;

        //这里使用try finally确定能正常关闭。
        int n = 1;
        try {
            // 获取连接
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(n++, tacheId);
            pstmt.setLong(n++, returnReasonId);
            // The third parameter is bound only when the statement has a third placeholder, so the
            // bind count matches each of the two SQL forms.
            if (areaId != null)
                pstmt.setLong(n++, areaId);
            // 执行删除SQL
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }

    /**
     * The argument is matched against REASON_ID, not against the link row's own ID, so this
     * returns every tache linked to one return reason.
     */
    public UosReasonTacheRelaDto[] selectUosReasonTacheRelaDtos(long id) throws SQLException {
        ResultSet rs = null;
        UosReasonTacheRelaDto dto = null;
        List resList = new ArrayList();
        // The inner joins leave out links whose reason or tache row is missing, so the result can
        // be shorter than the number of link rows.
        String sql = "SELECT A.ID,A.AREA_ID,A.REASON_ID,B.RETURN_REASON_NAME,A.TACHE_ID,C.TACHE_NAME " +
                " FROM UOS_REASON_TACHE_RELA A ,UOS_RETURN_REASON B,UOS_TACHE C " +
                " WHERE A.REASON_ID =B.ID AND A.TACHE_ID=C.ID AND A.REASON_ID =?";

        Connection connection = null;
        PreparedStatement pstmt = null;

        //这里使用try finally确定能正常关闭。
        try {
            // 获取连接
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, id);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                dto = new UosReasonTacheRelaDto();
                dto.setId(rs.getLong("ID"));
                // A NULL AREA_ID arrives as 0 through getLong, the same value
                // insertUosReasonTacheRelaDto turns into NULL.
                dto.setAreaId(rs.getLong("AREA_ID"));
                dto.setReasonId(rs.getLong("REASON_ID"));
                dto.setReasonName(rs.getString("RETURN_REASON_NAME"));
                dto.setTacheId(rs.getLong("TACHE_ID"));
                dto.setTacheName(rs.getString("TACHE_NAME"));
                resList.add(dto);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        // With no matching rows this is an empty array, never null.
        return (UosReasonTacheRelaDto[]) resList.toArray(new UosReasonTacheRelaDto[0]);
    }

    /**
     * True when at least one link row has this reason and tache, regardless of its AREA_ID.
     */
    public boolean isExistUosReasonTacheRelaDto(long reasonId,long tacheId) throws SQLException {
        ResultSet rs = null;
        String sql = "SELECT count(*) FROM UOS_REASON_TACHE_RELA A " +
                " WHERE A.REASON_ID =? AND A.TACHE_ID =?";

        Connection connection = null;
        PreparedStatement pstmt = null;

        //这里使用try finally确定能正常关闭。
        int i = 0;
        try {
            // 获取连接
            connection = getConnection();
            //构建SQL
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, reasonId);
            pstmt.setLong(2, tacheId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                i = rs.getInt(1);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return i == 0 ? false : true;
    }

    /**
     *   <p>根据TAHCE_IDS获得tacheDtos
     * @return TacheDto[] tacheDtos
     */
    public TacheDto[] qryByIds(String tacheIds) throws SQLException {
        // A null argument returns an empty array without touching the database.
        if (tacheIds == null) {
            return new TacheDto[0];
        }
        ResultSet rs = null;
        // 每个逗号分隔的ID绑定为一个参数
        String[] ids = tacheIds.split(",");
        StringBuffer placeholders = new StringBuffer();
        for (int k = 0; k < ids.length; k++) {
            placeholders.append(k == 0 ? "?" : ",?");
        }
        String sql = new StringBuffer().append(" SELECT ID,TACHE_NAME,STATE FROM UOS_TACHE WHERE ID IN (").append(placeholders).append(")").toString();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ArrayList resList = new ArrayList();
        try {
            // 获取连接
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            for (int k = 0; k < ids.length; k++) {
                // Ids are bound as strings, so converting them to the numeric ID column is left to
                // the database.
                pstmt.setString(k + 1, ids[k].trim());
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TacheDto tacheDto = new TacheDto();
                tacheDto.setId(new Long(rs.getLong("ID")));
                tacheDto.setTacheName(rs.getString("TACHE_NAME"));
                tacheDto.setState(rs.getString("STATE"));
                resList.add(tacheDto);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        // Rows come back in database order, not input order, and an id repeated in the input still
        // matches its row only once.
        return (TacheDto[]) resList.toArray(new TacheDto[resList.size()]);
    }

    /**
     *   <p>根据图元查询是否存在有有效的流程
     * @param tacheId
     * @return boolean true存在/false不存在
     */
    public boolean haveInValidTacheDefineById(Long tacheId) throws SQLException {
        ResultSet rs = null;
        // Counts the tache's definitions whose RELEASE_STATE is '10A'; the method returns true
        // when that count is above zero.
        String sql = " SELECT COUNT(*) FROM UOS_TACHE_DEFINE WHERE TACHE_ID =? AND RELEASE_STATE='10A'";
        Connection connection = null;
        PreparedStatement pstmt = null;
        boolean isHave = false;
        try {
            // 获取连接
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, tacheId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                if (rs.getInt(1) > 0)
                    isHave = true;
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }
        return isHave;
    }

    /**
     *   <p>判断数据是否存在
     * @param tacheId
     * @return boolean true存在/false不存在
     */
    public boolean isExistTacheRR(Long tacheId, Long returnReasonId,
                                  Long areaId) throws SQLException {
        // As in deleteUOS_TACHE_RETURN_REASON, a null area uses IS NULL with two placeholders,
        // because "= NULL" would never count a row.
        String sql = "SELECT count(*) FROM UOS_TACHE_RETURN_REASON where TACHE_ID=? and RETURN_REASON_ID=? and AREA_ID=?";
        if (areaId == null)
            sql = "SELECT count(*) FROM UOS_TACHE_RETURN_REASON where TACHE_ID=? and RETURN_REASON_ID=? and AREA_ID is null";

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int i = 0;
        try {
            // 获取连接
            connection = getConnection();
            //构建SQL
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, tacheId);
            pstmt.setLong(2, returnReasonId);
            if (areaId != null)
                pstmt.setLong(3, areaId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                i = rs.getInt(1);
            }
        } finally {
            cleanUp(connection, null, pstmt, rs);
        }

        return i == 0 ? false : true;
    }

    /**
     * Inserts one UOS_TACHE_RETURN_REASON row. It does not look for an existing row first;
     * isExistTacheRR with the same three values answers that.
     */
    public void AddTacheReturnReson(Long tacheId, Long returnReasonId,
                                    Long areaId, String sAuditFlag) throws SQLException {
        String sql = "INSERT INTO UOS_TACHE_RETURN_REASON (TACHE_ID,RETURN_REASON_ID,AREA_ID,AUDIT_FLAG) VALUES (?,?,?,?)";

        Connection connection = null;
        PreparedStatement pstmt = null;
        int n = 1;
        long id = 0;
        try {
            connection = getConnection();
            pstmt = connection.prepareStatement(sql);
            // Each null id is written as SQL NULL instead of being unboxed, so none of the three
            // ids is required here.
            if (tacheId != null)
                pstmt.setLong(n++, tacheId);
            else
                pstmt.setNull(n++, java.sql.Types.NUMERIC);
            if (returnReasonId != null)
                pstmt.setLong(n++, returnReasonId);
            else
                pstmt.setNull(n++, java.sql.Types.NUMERIC);
            if (areaId != null)
                pstmt.setLong(n++, areaId);
            else
                pstmt.setNull(n++, java.sql.Types.NUMERIC);
            // sAuditFlag is bound as given, so a null flag is passed to setString unchanged.
            pstmt.setString(n++, sAuditFlag);
            pstmt.executeUpdate();
        } finally {
            cleanUp(connection, null, pstmt, null);
        }
    }
}
