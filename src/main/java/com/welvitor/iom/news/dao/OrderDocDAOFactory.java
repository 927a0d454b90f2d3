/*
 * Loads the OrderDocDAO implementation whose class name is the interface name plus the configured
 * database type; for example, a type of Oracle would load OrderDocDAOOracle.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderDocDAOFactory {
	private final static String className =
		"com.welvitor.iom.news.dao.OrderDocDAO";

	private OrderDocDAOFactory() {
	}

	/**
	 * Loads the DAO implementation for the configured database type.
	 * @throws DAOSysException
	 */
	public static OrderDocDAO getDAO()
		throws DAOSysException {
		OrderDocDAO dao = null;
		try {
			// Prints the interface name only, not the suffixed class that is actually loaded.
			System.out.println("className=" + className);
			dao =
				(OrderDocDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
				"DAOSysException.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
		return dao;
	}
}
