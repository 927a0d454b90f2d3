/*
 * Produces order and work order codes by passing each call to the DAO from
 * ToolDAOFactory.getDAO(); any SQLException reaches the caller unchanged.
 */
package com.welvitor.iom.orderdesign.helpers;

import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;

import java.sql.SQLException;

/**
 * 编码的help类：产生定单编码和工单编码。
 */
public class CodeHelper {

    /**
     * 产生定单编码
     */
    public String getEomsOrderCode() throws SQLException {
        return ToolDAOFactory.getDAO().getOrderCode();
    }

    /**
     * 按工单所属组织产生工单编码
     * @param orgId 组织标识
     */
    public String getWorkOrderCode(String orgId) throws SQLException {
        // orgId must be decimal text such as "1001"; null or "12a" makes Long.parseLong throw
        // NumberFormatException.
        return ToolDAOFactory.getDAO().getWorkOrderCode(0L, 0L, Long.parseLong(orgId));
    }
}
