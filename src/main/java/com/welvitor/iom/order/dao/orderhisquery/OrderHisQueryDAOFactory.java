/*
 * Creates the OrderHisQueryDAO implementation for the configured database by reflection. The class
 * name is the interface name followed by IOMDAOUtils.getDbType(), so a type of "Oracle" loads
 * OrderHisQueryDAOOracle, which needs a public no-argument constructor.
 */
package com.welvitor.iom.order.dao.orderhisquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderHisQueryDAOFactory {
	private static final String className = "com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAO";

	private OrderHisQueryDAOFactory() {
	}

	public static OrderHisQueryDAO getDAO() throws DAOSysException {
		OrderHisQueryDAO dao = null;
		try {
			// the implementation class name is the interface name plus the database type
			dao = (OrderHisQueryDAO) Class.forName(
					new StringBuffer(className).append(
							IOMDAOUtils.getDbType()).toString()).newInstance();
		} catch (Exception e) {
			// A missing class, a failed construction or a class that does not implement the
			// interface ends up here, and only the original message is kept.
			throw new DAOSysException(
					new StringBuffer(
							"OrderHisQueryDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(e.getMessage()).toString());
		}
		return dao;
	}

}
