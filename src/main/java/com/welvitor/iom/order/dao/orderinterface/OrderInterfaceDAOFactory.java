/*
 * Creates the OrderInterfaceDAO implementation for the current database by loading, through
 * reflection, the interface name plus IOMDAOUtils.getDbType(). For example, "SQLServer" yields
 * OrderInterfaceDAOSQLServer. Each call builds a new instance.
 */
package com.welvitor.iom.order.dao.orderinterface;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderInterfaceDAOFactory {
	private static final String className = "com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO";

	private OrderInterfaceDAOFactory() {
	}

	public static OrderInterfaceDAO getDAO() throws DAOSysException {
		OrderInterfaceDAO dao = null;
		try {
			// the implementation class name is the interface name plus the database type
			dao = (OrderInterfaceDAO) Class.forName(
					new StringBuffer(className).append(IOMDAOUtils.getDbType())
							.toString()).newInstance();
		} catch (Exception e) {
			// Lookup, construction and cast failures all come out as DAOSysException with the
			// cause's message; the cause itself is not attached.
			throw new DAOSysException(
					new StringBuffer(
							"OrderInterfaceDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(e.getMessage()).toString());
		}
		return dao;
	}

}
