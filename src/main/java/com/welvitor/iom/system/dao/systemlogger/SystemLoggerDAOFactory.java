/*
 * Returns a SystemLoggerDAO by loading, through reflection, the class named by className followed
 * by the suffix from IOMDAOUtils.getDbType(). The private constructor leaves getDAO as the only
 * entry point, and each call makes a new instance.
 */
package com.welvitor.iom.system.dao.systemlogger;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 系统日志工厂建
 */
public class SystemLoggerDAOFactory {
	private static final String className = "com.welvitor.iom.system.dao.systemlogger.SystemLoggerDAO";//工厂类路径与名称

	private SystemLoggerDAOFactory() {
	}

	/**
	 * 获取指定的DAO类实例
	 */
	public static SystemLoggerDAO getDAO() throws DAOSysException {

		SystemLoggerDAO systemLoggerDAO = null;
		try {
			// A missing class, a missing no-arg constructor or a class that does not implement
			// SystemLoggerDAO all land in the catch and come back as DAOSysException.
			systemLoggerDAO = (SystemLoggerDAO) Class.forName(
					new StringBuffer().append(className).append(
							IOMDAOUtils.getDbType()).toString()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(new StringBuffer().append(
					"SystemLoggerDAOImpl.getDAO: Exception while getting DAO type : \n")
					.append(e.getMessage()).toString());
		}

		return systemLoggerDAO;
	}
}
