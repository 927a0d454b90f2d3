/*
 * Picks the database-specific OrderWatchDAO implementation at run time by appending the configured
 * database type to the interface's name and instantiating that class reflectively.
 */
package com.welvitor.iom.order.dao.orderwatch;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderWatchDAOFactory {
    private static final String className =
        "com.welvitor.iom.order.dao.orderwatch.OrderWatchDAO";
    private OrderWatchDAOFactory() {
    }

    public static OrderWatchDAO getDAO() throws DAOSysException {
        OrderWatchDAO daoImplInstance = null;
        try {
            // A suffix of SQLServer, for example, loads OrderWatchDAOSQLServer.
            String myClass = className + IOMDAOUtils.getDbType();
            Class daoClass = Class.forName(myClass);

            daoImplInstance = (OrderWatchDAO)daoClass.newInstance();

        } catch (Exception e) {
            // The trace is printed here because the DAOSysException below carries only the
            // original message, not the exception itself.
            e.printStackTrace();
            throw new DAOSysException("OrderWatchDAOFactory.getDAO: "+
                                      "Exception while getting DAO type : \n" +
                                      e.getMessage());
        }
        return daoImplInstance;
    }

}
