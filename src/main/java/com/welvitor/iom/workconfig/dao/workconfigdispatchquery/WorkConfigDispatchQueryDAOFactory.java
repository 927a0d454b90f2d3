/*
 * Builds the dispatch-configuration DAO for the current database by appending
 * IOMDAOUtils.getDbType() to the interface's full name and instantiating that class reflectively
 * with its no-argument constructor. A missing class, a failed constructor or any other exception
 * is rethrown as DAOSysException, carrying only the original message.
 */
package com.welvitor.iom.workconfig.dao.workconfigdispatchquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkConfigDispatchQueryDAOFactory {
	/**
	 * Base name for the lookup, so a suffix of Oracle would resolve to
	 * WorkConfigDispatchQueryDAOOracle.
	 */
	private static final String className = "com.welvitor.iom.workconfig.dao.workconfigdispatchquery.WorkConfigDispatchQueryDAO";

	private WorkConfigDispatchQueryDAOFactory() {
	}

	public static WorkConfigDispatchQueryDAO getDAO() throws DAOSysException {
		WorkConfigDispatchQueryDAO dao = null;
		try {
			dao = (WorkConfigDispatchQueryDAO) Class
					.forName(
							new StringBuffer()
									.append(className)
									.append(IOMDAOUtils.getDbType()).toString())
					.newInstance();
		} catch (Exception ex) {
			throw new DAOSysException(
					new StringBuffer()
							.append("WorkConfigDispatchQueryDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(ex.getMessage()).toString());
		}
		return dao;
	}
}
