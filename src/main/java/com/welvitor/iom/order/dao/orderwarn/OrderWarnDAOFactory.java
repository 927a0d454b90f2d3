/*
 * Picks the database-specific OrderWarnDAO implementation at run time by appending the configured
 * database type to the interface's name and loading that class reflectively.
 */
package com.welvitor.iom.order.dao.orderwarn;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderWarnDAOFactory {
    private static final String className =
        "com.welvitor.iom.order.dao.orderwarn.OrderWarnDAO";
    private OrderWarnDAOFactory() {
    }

    public static OrderWarnDAO getDAO() throws DAOSysException {
        OrderWarnDAO daoImplInstance = null;
        try {
            // A suffix of Oracle, for example, resolves to OrderWarnDAOOracle; the loaded class
            // needs a public no-argument constructor for newInstance to succeed.
            String myClass = className + IOMDAOUtils.getDbType();
            Class daoClass = Class.forName(myClass);

            daoImplInstance = (OrderWarnDAO)daoClass.newInstance();

        } catch (Exception e) {
            throw new DAOSysException("OrderWarnDAOFactory.getDAO: "+
                                      "Exception while getting DAO type : \n" +
                                      e.getMessage());
        }
        return daoImplInstance;
    }

}
