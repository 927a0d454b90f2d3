/*
 * Builds a StaffVocationDAO by reflection: it loads the class named by the interface's full name
 * plus the suffix from IOMDAOUtils.getDbType(), then creates it with the no-argument constructor.
 */
package com.welvitor.iom.workconfig.dao.staffvocation;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * DISPATCH-人员休假DAO工厂类
 */

public class StaffVocationDAOFactory {
	private static final String className =
		"com.welvitor.iom.workconfig.dao.staffvocation.StaffVocationDAO";

	/**
	 * Do not call
	 */
	private StaffVocationDAOFactory() {
	}

	/**
	 * 返回DAO对象
	 * @return
	 * @throws DAOSysException
	 */
	public static StaffVocationDAO getDAO() throws DAOSysException {
		StaffVocationDAO daoImpl = null;

		try {
			// For example, a suffix of SQLServer gives StaffVocationDAOSQLServer.
			Class daoImplObj = Class.forName(className + IOMDAOUtils.getDbType());
			daoImpl = (StaffVocationDAO) daoImplObj.newInstance();

		}
		catch (Exception eException) {
			// Any failure is rethrown as DAOSysException with only the original message, such as a
			// missing class, no accessible constructor, or a failed cast.
			throw new DAOSysException(
				"StaffVocationDAOFactory.getDAO: "
					+ "Exception while getting DAO type : \n"
					+ eException.getMessage());
		}
		return daoImpl;
	}
}
