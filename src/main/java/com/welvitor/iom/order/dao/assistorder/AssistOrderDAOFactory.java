/*
 * Builds the AssistOrderDAO for the configured database by adding the database type to the
 * interface name and instantiating that class by reflection.
 */
package com.welvitor.iom.order.dao.assistorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class AssistOrderDAOFactory {

	private static final String className = "com.welvitor.iom.order.dao.assistorder.AssistOrderDAO";

	private AssistOrderDAOFactory() {
	}

	public static AssistOrderDAO getDAO() throws DAOSysException {
		AssistOrderDAO dao = null;
		try {
			// The class named by the suffix must exist and implement AssistOrderDAO, or the call
			// fails with a DAOSysException carrying only the cause's message.
			dao = (AssistOrderDAO) (Class.forName(className + IOMDAOUtils.getDbType()).newInstance());
		} catch (Exception e) {
			throw new DAOSysException("AssistOrderDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
		return dao;
	}
}
