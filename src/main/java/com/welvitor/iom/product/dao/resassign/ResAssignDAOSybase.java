/*
 * Adapts the insert and the content-length query for Sybase, while the update, the lookups and the
 * blob read are inherited from ResAssignDAOImpl. The insert writes four columns, and the length
 * comes from DATALENGTH instead of DBMS_LOB.
 */
package com.welvitor.iom.product.dao.resassign;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资源分配操作Dao类
 */
public class ResAssignDAOSybase extends ResAssignDAOImpl {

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

        // RES_CONTENT starts as NULL, and OUT_SYSTEM, AREA_ID and SPECIALTY_ID are left out, so
        // the inherited readResContentbyte returns null for this row until content is written.
        String insertSql = "INSERT INTO PM_RES_ASSIGN(ID,CREATED_DATE,WORK_ORDER_ID,PERAM_INFO,"
                + "RES_CONTENT)  VALUES(?,?,?,?,null)";
        try {
            // The ID comes from the PM_RES_ASSIGN sequence before a connection is opened, and a
            // UOSException becomes an SQLException with only its message.
            Long resAssignId = new Long(SequenceGenerator.getSequenceValue(
                    "PM_RES_ASSIGN", 9));

            Date createdDate = new Date();
            conn = getConnection();
            pStmt = conn.prepareStatement(insertSql);
            pStmt.setLong(index++, resAssignId.longValue());
            // Binding follows the column list: the ID, the current time, the work order ID or a
            // NUMERIC NULL, and then PERAM_INFO.
            pStmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(createdDate));
            if (resAssignDto.getWorkOrderId() != null) {
                pStmt.setLong(index++, resAssignDto.getWorkOrderId().longValue());
            } else {
                pStmt.setNull(index++, Types.NUMERIC);
            }
            pStmt.setString(index++, resAssignDto.getPeramInfo());
            pStmt.executeUpdate();
            return resAssignId;
        } catch (UOSException e) {
            throw new SQLException(e.getMessage());
        } finally {
            cleanUp(conn, null, pStmt, null);
        }
    }

    /**
     * 读取资源分配的流水数据的长度
     * 
     * @param indepProdInstId 独立产品实例ID
     * @return 读取得到的数据的长度
     * @throws SQLException 数据库异常
     */
    public Long qryResContent(long indepProdInstId) throws SQLException {
        // DATALENGTH gives the stored size of RES_CONTENT, or NULL for a NULL blob, and as in the
        // inherited version, link rows in any state are measured.
        String sql = "SELECT DATALENGTH(RES_CONTENT) LENGTH FROM "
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
            // Yields null when no link row exists, and the length from the last row when several
            // rows match.
            while (resultSet.next()) {
                result = LongUtils.valueOf(resultSet.getObject("LENGTH"));
            }
        } finally {
            cleanUp(connection, null, preparedStatement, resultSet);
        }
        return result;
    }
}
