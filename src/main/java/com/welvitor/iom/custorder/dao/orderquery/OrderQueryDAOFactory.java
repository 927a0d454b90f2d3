/*
 * Picks the OrderQueryDAO implementation by appending IOMDAOUtils.getDbType() to the interface
 * name and instantiating that class reflectively, so a type of SQLServer yields
 * OrderQueryDAOSQLServer.
 */
package com.welvitor.iom.custorder.dao.orderquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderQueryDAOFactory {
    private final static String className = "com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAO";

    private OrderQueryDAOFactory() {
    }

    public static OrderQueryDAO getDAO() throws DAOSysException {
        OrderQueryDAO dao = null;
        try {
            dao = (OrderQueryDAO) Class
                    .forName(
                            className
                                    + IOMDAOUtils
                                            .getDbType()).newInstance();
        } catch (Exception e) {
            // Failures in the class lookup, the instantiation or the cast all surface as
            // DAOSysException with the message only, and the cause is dropped.
            throw new DAOSysException(
                    "OrderQueryDAOFactory.getDAO: Exception while getting DAO type : \n"
                            + e.getMessage());
        }
        return dao;
    }
}
