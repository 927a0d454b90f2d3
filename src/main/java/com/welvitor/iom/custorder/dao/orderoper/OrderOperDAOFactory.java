/*
 * Creates the OrderOperDAO for the configured database by appending IOMDAOUtils.getDbType() to the
 * interface name and instantiating that class reflectively, so a type of Oracle yields
 * OrderOperDAOOracle.
 */
package com.welvitor.iom.custorder.dao.orderoper;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderOperDAOFactory {
    private final static String className = "com.welvitor.iom.custorder.dao.orderoper.OrderOperDAO";

    private OrderOperDAOFactory() {
    }

    public static OrderOperDAO getDAO() throws DAOSysException {
        OrderOperDAO dao = null;
        try {
            dao = (OrderOperDAO) Class
                    .forName(
                            className
                                    + IOMDAOUtils
                                            .getDbType()).newInstance();
        } catch (Exception e) {
            // Failures in the class lookup, the instantiation or the cast all surface as
            // DAOSysException with the message only, and the cause is dropped.
            throw new DAOSysException(
                    "OrderOperDAOFactory.getDAO: Exception while getting DAO type : \n"
                            + e.getMessage());
        }
        return dao;
    }
}
