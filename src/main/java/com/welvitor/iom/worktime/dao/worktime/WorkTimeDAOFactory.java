/*
 * Picks the WorkTimeDAO implementation at runtime from the configured database type.
 */
package com.welvitor.iom.worktime.dao.worktime;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkTimeDAOFactory {

	private static final String className = "com.welvitor.iom.worktime.dao.worktime.WorkTimeDAO";

	private WorkTimeDAOFactory() {
	}

	public static WorkTimeDAO getDAO() throws DAOSysException {
		WorkTimeDAO dao = null;
		try {
			// Appends getDbType() to the interface name, so a suffix of Oracle loads
			// WorkTimeDAOOracle; any failure, such as no matching class, becomes a
			// DAOSysException.
			dao = (WorkTimeDAO) Class.forName(
					new StringBuffer(className).append(
							IOMDAOUtils.getDbType()).toString()).newInstance();

		} catch (Exception e) {
			throw new DAOSysException(
					new StringBuffer(
							"WorkTimeDAOImpl.getDAO: Exception while getting DAO type : \n")
							.append(e.getMessage()).toString());
		}
		return dao;
	}
}
