/*
 * Builds the ServiceOrderDAO implementation for the configured database. It appends the suffix
 * from IOMDAOUtils.getDbType() to the interface's qualified name and instantiates that class
 * reflectively, creating a new instance on each call.
 */
package com.welvitor.iom.order.dao.serviceorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * ServiceOrderDAOFactory
 * 
 */
public class ServiceOrderDAOFactory {

	private static final String className = "com.welvitor.iom.order.dao.serviceorder.ServiceOrderDAO";

	private ServiceOrderDAOFactory() {
	}

	public static ServiceOrderDAO getDAO() throws DAOSysException {
		Class clazz = null;
		try {
			// A suffix of "Oracle" resolves to ServiceOrderDAOOracle, so the named class must
			// exist with a public no-argument constructor.
			clazz = Class.forName(new StringBuffer().append(className)
					.append(IOMDAOUtils.getDbType()).toString());
			return (ServiceOrderDAO) (clazz.newInstance());
		} catch (Exception e) {
			throw new DAOSysException(new StringBuffer()
					.append(
							"ServiceOrderDAOFactory.getDAO: Exception while getting DAO type : \n")
					.append(e.getMessage()).toString());
		}
	}
}
