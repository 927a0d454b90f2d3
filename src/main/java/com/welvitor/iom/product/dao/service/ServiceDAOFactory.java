/*
 * Loads the service DAO implementation reflectively, picking the class by appending the configured
 * database type to the interface name; every call builds a fresh instance.
 */
package com.welvitor.iom.product.dao.service;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ServiceDAOFactory {
	private static final String className = "com.welvitor.iom.product.dao.service.ServiceDAO";
	
	private ServiceDAOFactory() {
	}

	/**
	 * Instantiates the DAO implementation matching the configured database type.
	 * @throws DAOSysException
	 */
	public static ServiceDAO getDAO() throws DAOSysException {
		ServiceDAO o = null;

		try {
			// The resolved class must implement ServiceDAO and have a public no-argument
			// constructor; any failure becomes a DAOSysException carrying only the message.
			o = (ServiceDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {

			throw new DAOSysException("ServiceDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());

		}
		return o;
	}
}
