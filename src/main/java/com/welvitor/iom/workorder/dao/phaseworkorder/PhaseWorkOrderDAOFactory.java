/*
 * Creates a PhaseWorkOrderDAO by loading the class named after the interface plus
 * IOMDAOUtils.getDbType(), so a suffix of SQLServer yields PhaseWorkOrderDAOSQLServer, with a new
 * instance on each call. Any loading, casting or construction error becomes a DAOSysException
 * holding only the original message.
 */
package com.welvitor.iom.workorder.dao.phaseworkorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class PhaseWorkOrderDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.phaseworkorder.PhaseWorkOrderDAO";

	private PhaseWorkOrderDAOFactory() {
	}

	public static PhaseWorkOrderDAO getDAO() throws DAOSysException {
		PhaseWorkOrderDAO phaseWorkOrderDAO = null;
		try {
			phaseWorkOrderDAO = (PhaseWorkOrderDAO)Class.forName(new StringBuffer().append(className)
			                             .append(IOMDAOUtils.getDbType()).toString()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(new StringBuffer().append("PhaseWorkOrderDAOFactory.getDAO: Exception while getting DAO type : \n")
			                          .append(e.getMessage()).toString());
		}

		return phaseWorkOrderDAO;
	}
}
