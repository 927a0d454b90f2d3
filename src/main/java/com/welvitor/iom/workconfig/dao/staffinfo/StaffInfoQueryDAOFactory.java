/*
 * Builds a StaffInfoQueryDAO by reflection: it loads the class named by the interface's full name
 * plus the suffix from IOMDAOUtils.getDbType(), then creates it with the no-argument constructor.
 */
package com.welvitor.iom.workconfig.dao.staffinfo;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * DISPATCH-人员资源队列DAO工厂类
 */

public class StaffInfoQueryDAOFactory {
	private static final String className =
		"com.welvitor.iom.workconfig.dao.staffinfo.StaffInfoQueryDAO";

	/**
	 * Do not call
	 */
	private StaffInfoQueryDAOFactory() {
	}

	/**
	 * 返回DAO对象
	 * @return
	 * @throws DAOSysException
	 */
	public static StaffInfoQueryDAO getDAO() throws DAOSysException {
		StaffInfoQueryDAO daoImpl = null;

		try {
			// For example, a suffix of Oracle gives StaffInfoQueryDAOOracle.
			Class daoImplObj = Class.forName(className + IOMDAOUtils.getDbType());
			daoImpl = (StaffInfoQueryDAO) daoImplObj.newInstance();

		}
		catch (Exception eException) {
			// Any failure is rethrown as DAOSysException with only the original message, such as a
			// missing class, no accessible constructor, or a failed cast.
			throw new DAOSysException(
				"StaffInfoQueryDAOFactory.getDAO: "
					+ "Exception while getting DAO type : \n"
					+ eException.getMessage());
		}
		return daoImpl;
	}
}
