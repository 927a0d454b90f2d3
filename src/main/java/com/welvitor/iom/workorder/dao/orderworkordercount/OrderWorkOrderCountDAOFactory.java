/*
 * Builds an OrderWorkOrderCountDAO by reflection: getDAO appends IOMDAOUtils.getDbType() to the
 * interface's full name and instantiates that class, so a suffix of Oracle yields
 * OrderWorkOrderCountDAOOracle, with a new instance on each call.
 */
package com.welvitor.iom.workorder.dao.orderworkordercount;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderWorkOrderCountDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.orderworkordercount.OrderWorkOrderCountDAO";

	private OrderWorkOrderCountDAOFactory() {
	}

	public static OrderWorkOrderCountDAO getDAO() throws DAOSysException {
		OrderWorkOrderCountDAO orderWorkOrderCountDAO = null;
		try {
			orderWorkOrderCountDAO = (OrderWorkOrderCountDAO)Class.forName(new StringBuffer().append(className)
			                                              .append(IOMDAOUtils.getDbType()).toString())
			                                              .newInstance();
		} catch (Exception e) {
			// Any failure to load, cast or construct the class surfaces as a DAOSysException
			// carrying only the original message text.
			throw new DAOSysException(new StringBuffer().append("OrderWorkOrderCountDAOFactory.getDAO: Exception while getting DAO type : \n")
			                          .append(e.getMessage()).toString());
		}

		return orderWorkOrderCountDAO;
	}
}
