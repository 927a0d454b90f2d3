/*
 * Resolves the SoResAssignDAO implementation at runtime. The interface name plus the suffix from
 * IOMDAOUtils.getDbType() names the class to load, so a suffix of SQLServer yields
 * SoResAssignDAOSQLServer. Each call builds a fresh instance through its public no-argument
 * constructor.
 */
package com.welvitor.iom.order.dao.soresassign;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * SoResAssignDAOFactory
 * 
 */
public class SoResAssignDAOFactory {

    private static final String className = "com.welvitor.iom.order.dao.soresassign.SoResAssignDAO";

    private SoResAssignDAOFactory() {
    }

    public static SoResAssignDAO getDAO() throws DAOSysException {
        Class clazz = null;
        try {
            clazz = Class.forName(new StringBuffer().append(className)
                    .append(IOMDAOUtils.getDbType()).toString());
            return (SoResAssignDAO) (clazz.newInstance());
        } catch (Exception e) {
        	// The stack trace is printed before wrapping because the DAOSysException keeps only
        	// the cause's message.
        	e.printStackTrace();
            throw new DAOSysException(
                    new StringBuffer()
                            .append(
                                    "SoResAssignDAOFactory.getDAO: Exception while getting DAO type : \n")
                            .append(e.getMessage()).toString());
        }
    }
}
