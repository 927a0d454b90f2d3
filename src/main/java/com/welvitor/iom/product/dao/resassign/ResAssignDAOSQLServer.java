/*
 * Overrides only the insert for SQL Server and writes a shorter column list, while every other
 * operation is inherited from ResAssignDAOImpl.
 */
package com.welvitor.iom.product.dao.resassign;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资源分配操作Dao类
 */
public class ResAssignDAOSQLServer extends ResAssignDAOImpl {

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

        // RES_CONTENT is inserted as NULL instead of an empty blob, and OUT_SYSTEM, AREA_ID and
        // SPECIALTY_ID are left out of the insert even when the DTO carries them.
        String insertSql = "INSERT INTO PM_RES_ASSIGN(ID,CREATED_DATE,WORK_ORDER_ID,PERAM_INFO,"
                + "RES_CONTENT)  VALUES(?,?,?,?,null)";
        try {
            // The sequence ID is fetched before the connection is opened, and a failure of the
            // generator is rethrown as an SQLException with only its message.
            Long resAssignId = new Long(SequenceGenerator.getSequenceValue(
                    "PM_RES_ASSIGN", 9));

            Date createdDate = new Date();
            conn = getConnection();
            pStmt = conn.prepareStatement(insertSql);
            pStmt.setLong(index++, resAssignId.longValue());
            // Placeholders are bound in column order: the ID, the current time as CREATED_DATE,
            // the work order ID or a NUMERIC NULL, and then PERAM_INFO.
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
}
