/*
 * Picks the database-specific OrderSaveDAO at run time by adding IOMDAOUtils.getDbType() to the
 * interface's class name and creating that class by reflection; for example, a type of Oracle
 * loads OrderSaveDAOOracle.
 */
package com.welvitor.oss.iip.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * DAO工厂类
 * 
 */
public class OrderSaveDAOFactory {
    private static final String className = "com.welvitor.oss.iip.dao.OrderSaveDAO";


    private OrderSaveDAOFactory() {
        super();
    }

    public static OrderSaveDAO getDAO() throws DAOSysException {

        Object classObject = null;

        try {
            classObject =
                    Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
            return (OrderSaveDAO) classObject;

        } catch (Exception e) {
            // A missing class, a failed instantiation and a failed cast all end up here as one
            // DAOSysException carrying the original message.
            throw new DAOSysException("OrderSaveDAOFactory.getDAO: Exception while getting DAO type : \n" +
                                      e.getMessage());
        }

    }
}
