/*
 * Creates the data access object for the current database by appending IOMDAOUtils.getDbType() to
 * the interface's class name and loading that class by reflection. If the suffix were "Oracle",
 * for example, it would load OrderConstRetMontDAOOracle.
 */
package com.welvitor.iom.order.dao.orderconstretmont;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderConstRetMontDAOFactory {

	/**
	 * This is the fully qualified interface name, so the loaded class must be in the same package
	 * and be named after the interface plus the type suffix.
	 */
	private static final String className = OrderConstRetMontDAO.class.getName();

	private OrderConstRetMontDAOFactory() {
	}

	public static OrderConstRetMontDAO getDAO() throws DAOSysException {

		OrderConstRetMontDAO order = null;
		try {
			// Any failure, such as an unknown class, a missing no-argument constructor or a class
			// that does not implement the interface, is rethrown as a DAOSysException carrying
			// only the message.
			Class dataAccessObject = Class.forName(className
					+ IOMDAOUtils.getDbType());
			order = (OrderConstRetMontDAO) dataAccessObject.newInstance();
		} catch (Exception exception) {

			throw new DAOSysException("OrderConstRetMontDAO"
					+ ".getDAO: Exception while getting DAO type : \n"
					+ exception.getMessage());
		}
		return order;
	}
}
