/*
 * Creates the OrderManagerDAO implementation for the configured database type by reflection, so
 * callers depend only on the interface.
 */
package com.welvitor.iom.order.dao.ordermanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderManagerDAOFactory
{
	private static final String className = "com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO";

	private OrderManagerDAOFactory() {
	}

	/**
	 * Builds a new instance on every call, with no caching. For example, a type suffix of Oracle
	 * loads OrderManagerDAOOracle. Any lookup, instantiation or cast failure becomes a
	 * DAOSysException that keeps only the original message.
	 */
	public static OrderManagerDAO getDAO() throws DAOSysException {
		OrderManagerDAO orderManagerDAO = null;
		try {
			// implementation class name is the interface name suffixed with the database type
			orderManagerDAO = (OrderManagerDAO) Class.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					"OrderManagerDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
		return orderManagerDAO;
	}
}
