/*
 * Creates the exception logger DAO for the configured database by appending the database type to
 * the interface's fully qualified name and loading that class reflectively through its public
 * no-argument constructor.
 */
package com.welvitor.iom.system.dao.exceptionlogger;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ExceptionLoggerDAOFactory {

	private static final String className = "com.welvitor.iom.system.dao.exceptionlogger.ExceptionLoggerDAO";

	private ExceptionLoggerDAOFactory() {
	}

	/**
	 * @throws DAOSysException
	 */
	public static ExceptionLoggerDAO getDAO() throws DAOSysException {
		ExceptionLoggerDAO ExceptionLoggerResult = null;
		try {
			// For example, a type of "Oracle" loads ExceptionLoggerDAOOracle, and a type of
			// "SQLServer" loads ExceptionLoggerDAOSQLServer.
			String clazz = new StringBuffer(className).append(
					 IOMDAOUtils.getDbType()).toString();
			ExceptionLoggerResult = (ExceptionLoggerDAO) Class.forName(clazz)
					.newInstance();
			return ExceptionLoggerResult;

		} catch (Exception e) {
			// Any failure, including a type with no matching class, is rethrown as DAOSysException
			// that keeps only the cause's message.
			throw new DAOSysException(new StringBuffer(
					"ExceptionLoggerDAOImpl.getDAO: Exception while getting DAO type : \n")
					.append(e.getMessage()).toString());
		}
	}
 
}
