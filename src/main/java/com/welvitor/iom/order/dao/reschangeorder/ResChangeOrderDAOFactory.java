/*
 * Builds a ResChangeOrderDAO by reflection, loading the class named by the interface name plus the
 * suffix from IOMDAOUtils.getDbType(); a suffix of Oracle, for example, loads
 * ResChangeOrderDAOOracle. Every call creates a new instance, and any failure prints its stack
 * trace and is rethrown as DAOSysException.
 */
package com.welvitor.iom.order.dao.reschangeorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ResChangeOrderDAOFactory {

    private static final String className = "com.welvitor.iom.order.dao.reschangeorder.ResChangeOrderDAO";

    private ResChangeOrderDAOFactory() {
	};

    public static ResChangeOrderDAO getDAO() throws DAOSysException {
	ResChangeOrderDAO resChangeOrderDAO = null;
	try {
	    Class clazz = Class.forName(className
		    + IOMDAOUtils.getDbType());
	    resChangeOrderDAO = (ResChangeOrderDAO) clazz.newInstance();
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new DAOSysException(
		    "ResChangeOrderDAOFactory.getDAO: Exception while getting DAO type : \n"
			    + e.getMessage());
	}
	return resChangeOrderDAO;
    }
}
