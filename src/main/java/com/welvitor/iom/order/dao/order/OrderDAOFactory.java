/*
 * Builds the OrderDAO for the configured database type by appending that type to the interface
 * name and loading the class reflectively.
 */
package com.welvitor.iom.order.dao.order;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderDAOFactory {
		
	private static final String className = "com.welvitor.iom.order.dao.order.OrderDAO";
	
	private OrderDAOFactory() {
		
	}

	public static OrderDAO  getDAO() throws DAOSysException {
		 
		OrderDAO dao=null;
		try {
			String dbType=IOMDAOUtils.getDbType();
			// A type of SQLServer, for example, loads OrderDAOSQLServer; every failure is rethrown
			// as DAOSysException carrying only its message.
			dao =(OrderDAO ) Class.forName(className+dbType).newInstance();
		} catch (Exception ex) {
			 
			throw new DAOSysException(
					"OrderDAOFactory.getDAO: " + "Exception while getting DAO type : \n"
							+ ex.getMessage());
		}
		
		return dao;

	}
}
