/*
 * Implements the PM_RES_ASSIGN record operations over plain JDBC. It inserts a record with a
 * sequence-generated ID, updates only the non-null fields, looks up records by record ID or work
 * order ID, and reads the RES_CONTENT blob or its length through PM_INDEP_PROD_INST_RES. Every
 * method gets its own connection from getConnection() and releases it with cleanUp in a finally
 * block, so no state is kept between calls. The database subclasses reuse these methods or replace
 * the insert and the length query.
 */
package com.welvitor.iom.product.dao.resassign;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资源分配操作Dao父类
 */
public class ResAssignDAOImpl extends AbstractDAOImpl implements ResAssignDAO {

    /**
     * 插入一条资源分配记录
     * 
     * @param resAssignDto 资源分配Dto对象
     * @return 成功插入资源分配
     * @throws SQLException 数据库异常
     */
    public Long insertResAssign(ResAssignDto resAssignDto) throws SQLException {
        Connection conn = null;
        PreparedStatement pStmt = null;
        int index = 1;
        List args = new ArrayList();

        // RES_CONTENT starts as EMPTY_BLOB() rather than NULL, which gives the row an empty blob
        // that can be read later, and the seven placeholders are bound in column order.
        String insertSql = "INSERT INTO PM_RES_ASSIGN(ID,OUT_SYSTEM,CREATED_DATE,WORK_ORDER_ID,PERAM_INFO,"
                + "AREA_ID,SPECIALTY_ID,RES_CONTENT)  VALUES(?,?,?,?,?,?,?,EMPTY_BLOB())";
        try {
            // The ID is taken from the PM_RES_ASSIGN sequence before a connection is opened, and a
            // UOSException from the generator is rethrown below as an SQLException with only its
            // message.
            Long resAssignId = new Long(SequenceGenerator.getSequenceValue(
                    "PM_RES_ASSIGN", 9));
            conn = getConnection();
            pStmt = conn.prepareStatement(insertSql);
            // Each bind below advances index once, so the order of these calls must match the
            // column list, and adding or removing a column means changing both.
            pStmt.setLong(index++, resAssignId.longValue());

            if (resAssignDto.getOutSystem() != null) {
                pStmt.setString(index++, resAssignDto.getOutSystem());
            } else {
                pStmt.setNull(index++, Types.VARCHAR);
            }

            // CREATED_DATE is always the current time here, and any created date on the DTO is
            // ignored.
            Date createdDate = new Date();
            pStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(createdDate));

            if (resAssignDto.getWorkOrderId() != null) {
                pStmt.setLong(index++, resAssignDto.getWorkOrderId().longValue());
            } else {
                pStmt.setNull(index++, Types.NUMERIC);
            }
            pStmt.setString(index++, resAssignDto.getPeramInfo());
            if (resAssignDto.getAreaId() != null) {
                pStmt.setLong(index++, resAssignDto.getAreaId().longValue());
            } else {
                pStmt.setNull(index++, Types.NUMERIC);
            }

            if (resAssignDto.getSpecId() != null) {
                pStmt.setLong(index++, resAssignDto.getSpecId().longValue());
            } else {
                pStmt.setNull(index++, Types.NUMERIC);
            }

            pStmt.executeUpdate();

            return resAssignId;
        } catch (UOSException e) {
            throw new SQLException(e.getMessage());
        } finally {
            cleanUp(conn, null, pStmt, null);
        }
    }

    /**
     * 通过资源分配ID查询资源分配信息
     * 
     * @param id 资源分配id
     * @return 得到的资源分配信息
     * @throws SQLException 数据库异常
     */
    public ResAssignDto selectResAssignById(Long id) throws SQLException {
        // The DTO is created up front and returned even when no row matches, so callers get an
        // object with no fields set rather than null.
        ResAssignDto resAssignDto = new ResAssignDto();
        StringBuffer sql = new StringBuffer(
                "SELECT A.ID,A.OUT_SYSTEM,A.CREATED_DATE,A.WORK_ORDER_ID,A.PERAM_INFO,A.AREA_ID,");
        // The inner join on WO_WORK_ORDER means a record with a NULL or unmatched WORK_ORDER_ID is
        // not found at all, while a missing area or tache row only leaves AREA_NAME or TACHE_NAME
        // null.
        sql.append(" B.WORK_ORDER_CODE,C.AREA_NAME,D.TACHE_NAME,B.BASE_ORDER_ID FROM PM_RES_ASSIGN A")
                .append(" JOIN WO_WORK_ORDER B ON A.WORK_ORDER_ID=B.ID")
                .append(" LEFT JOIN UOS_AREA C ON A.AREA_ID=C.AREA_ID")
                .append(" LEFT JOIN UOS_TACHE_DEFINE D ON B.TACHE_DEFINE_ID=D.ID")
                .append(" WHERE A.ID =?");

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql.toString());
            preparedStatement.setLong(1, id.longValue());
            resultSet = preparedStatement.executeQuery();
            // When several rows come back, each one overwrites the DTO, so the values of the last
            // row remain.
            while (resultSet.next()) {
                resAssignDto.setId(LongUtils.valueOf(resultSet.getObject("ID")));
                resAssignDto.setOutSystem(resultSet.getString("OUT_SYSTEM"));
                resAssignDto.setPeramInfo(resultSet.getString("PERAM_INFO"));
                resAssignDto.setWorkOrderId(LongUtils.valueOf(resultSet.getObject("WORK_ORDER_ID")));
                resAssignDto.setWorkOrderCode(resultSet.getString("WORK_ORDER_CODE"));
                resAssignDto.setCreatedDate(resultSet.getTimestamp("CREATED_DATE"));
                resAssignDto.setAreaId(LongUtils.valueOf(resultSet.getObject("AREA_ID")));
                resAssignDto.setAreaName(resultSet.getString("AREA_NAME"));
                resAssignDto.setTacheName(resultSet.getString("TACHE_NAME"));
                resAssignDto.setOrderId(LongUtils.valueOf(resultSet.getObject("BASE_ORDER_ID")));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, resultSet);
        }
        return resAssignDto;
    }

    /**
     * 更新一条资源分配记录（更新不为空的工单ID、流程参数、地市ID）
     * 
     * @param resAssignDto 资源分配Dto对象
     * @throws SQLException 数据库异常
     */
    public void updateResAssign(ResAssignDto resAssignDto) throws SQLException {
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        int index = 1;

        // The SET clause lists only the fields that are non-null on the DTO, so a null field stays
        // unchanged in the table and this method cannot clear a column.
        String upperSql = "UPDATE PM_RES_ASSIGN SET ";
        StringBuffer sql = new StringBuffer(upperSql);
        boolean isUpSql = false;
        try {
            Date createdDate = new Date();
            // The connection is opened before the fields are checked, so the early return below
            // relies on the finally block to release it.
            conn = getConnection();
            // 如果工单ID不为空
            if (resAssignDto.getWorkOrderId() != null) {
                isUpSql = true;
                sql.append(" WORK_ORDER_ID=?, ");
            }
            // 如果流程参数不为空
            if (resAssignDto.getPeramInfo() != null) {
                isUpSql = true;
                sql.append(" PERAM_INFO=?, ");
            }
            // 如果地市ID不为空
            if (resAssignDto.getAreaId() != null) {
                isUpSql = true;
                sql.append(" AREA_ID=?, ");
            }

            // 如果没有字段被更新
            if (!isUpSql) {
                // 释放资源
                return;
            }
            // Each fragment ends in a comma, so cutting at the last comma drops the trailing one.
            // With workOrderId and areaId set, the statement is UPDATE PM_RES_ASSIGN SET
            // WORK_ORDER_ID=?,  AREA_ID=? WHERE ID=? and the ID is bound third.
            String sqlStr = sql.substring(0, sql.lastIndexOf(","));
            StringBuffer newSql = new StringBuffer(sqlStr);
            newSql.append(" WHERE ID=?");
            pStmt = conn.prepareStatement(newSql.toString());
            // Binding repeats the three null checks in the same order used to build the SQL, which
            // keeps the placeholder positions aligned, so both sequences must be changed together.
            if (resAssignDto.getWorkOrderId() != null) {
                pStmt.setLong(index++, resAssignDto.getWorkOrderId().longValue());
            }
            // 流程参数
            if (resAssignDto.getPeramInfo() != null) {
                pStmt.setString(index++, resAssignDto.getPeramInfo());
            }
            // 地市ID
            if (resAssignDto.getAreaId() != null) {
                pStmt.setLong(index++, resAssignDto.getAreaId().longValue());
            }
            // The DTO's ID must be non-null, since it selects the row and is always the last
            // placeholder.
            pStmt.setLong(index++, resAssignDto.getId().longValue());
            pStmt.executeUpdate();

        } finally {
            cleanUp(conn, null, pStmt, rs);
        }
    }

    /**
     * 读取资源分配的流水数据
     * 
     * @param indepProdInstId 独立产品实例ID
     * @return 读取得到的数据
     * @throws SQLException 数据库异常
     */
    public byte[] readResContentbyte(long indepProdInstId) throws SQLException {
        // Only link rows in state 10A are read, and they are joined to PM_RES_ASSIGN to reach the
        // blob.
        String sql = "SELECT RES_CONTENT FROM PM_INDEP_PROD_INST_RES  PIPIR JOIN PM_RES_ASSIGN PRA ON "
                + "PIPIR.RES_ASSIGN_ID = PRA.ID WHERE PIPIR.INDEP_PROD_INST_ID=? AND PIPIR.STATE='10A'";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Blob blob = null;
        byte[] bytes = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(1, indepProdInstId);
            resultSet = preparedStatement.executeQuery();
            // With several matching rows, the bytes of the last non-null blob are returned, and
            // with no row or only NULL blobs the result is null.
            while (resultSet.next()) {
                blob = resultSet.getBlob("RES_CONTENT");
                if (null != blob) {
                    // Blob positions start at 1, so this call copies the whole content into one
                    // array.
                    bytes = blob.getBytes(1, (int) blob.length());
                }
            }
        } finally {
            cleanUp(connection, null, preparedStatement, resultSet);
        }
        return bytes;
    }

    /**
     * 读取资源分配的流水数据的长度
     * 
     * @param indepProdInstId 独立产品实例ID
     * @return 读取得到的数据的长度
     * @throws SQLException 数据库异常
     */
    public Long qryResContent(long indepProdInstId) throws SQLException {
        // DBMS_LOB.GETLENGTH is an Oracle function, and unlike readResContentbyte this query has
        // no STATE filter, so it measures blobs reached from link rows in any state.
        String sql = "SELECT DBMS_LOB.GETLENGTH(RES_CONTENT) LENGTH FROM "
                + "PM_INDEP_PROD_INST_RES  PIPIR JOIN PM_RES_ASSIGN PRA "
                + "ON PIPIR.RES_ASSIGN_ID = PRA.ID WHERE PIPIR.INDEP_PROD_INST_ID=?";
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Long result = null;
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(1, indepProdInstId);
            resultSet = preparedStatement.executeQuery();
            // Returns null when no row matches, and the length from the last row when several rows
            // match.
            while (resultSet.next()) {
                result = LongUtils.valueOf(resultSet.getObject("LENGTH"));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, resultSet);
        }
        return result;
    }

    /**
     * 通过工单ID查询资源分配信息
     * 
     * @param workOrderId 工单id
     * @return 得到的资源分配信息
     * @throws SQLException 数据库异常
     */
    public ResAssignDto selectResAssignByWorkId(Long workOrderId) throws SQLException {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        int index = 1;

        // An empty DTO is returned when no record has this work order, and workOrderId itself must
        // be non-null.
        ResAssignDto resAssignDto = new ResAssignDto();
        String sql = "SELECT ID,CREATED_DATE,WORK_ORDER_ID FROM PM_RES_ASSIGN WHERE  WORK_ORDER_ID=?";
        try {
            connection = getConnection();
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setLong(index++, workOrderId.longValue());
            resultSet = preparedStatement.executeQuery();
            // Only the first matching row is read and only its ID is copied, so CREATED_DATE and
            // WORK_ORDER_ID are selected but never set on the DTO.
            if (resultSet.next()) {
                resAssignDto.setId(new Long(resultSet.getLong("ID")));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, resultSet);
        }
        return resAssignDto;
    }

}
