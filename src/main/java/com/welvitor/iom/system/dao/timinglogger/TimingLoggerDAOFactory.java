/*
 * Creates the timing log DAO for the configured database by loading the class named after the
 * interface plus the IOMDAOUtils.getDbType() suffix, so a suffix of Oracle loads
 * TimingLoggerDAOOracle.
 */
package com.welvitor.iom.system.dao.timinglogger;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * <b>功能说明：定时器日志管理工厂</b><br>
 */
public class

TimingLoggerDAOFactory
{

	private final static String className =
			"com.welvitor.iom.system.dao.timinglogger.TimingLoggerDAO";

	private TimingLoggerDAOFactory()
	{

	}

	public static TimingLoggerDAO getDAO() throws DAOSysException
	{
		Object dao = null;
		try
		{
			dao =
					(TimingLoggerDAO) Class.forName(
							className + IOMDAOUtils.getDbType()).newInstance();
		}
		catch (Exception ex)
		{
			// Any failure, such as a missing class or one that does not implement TimingLoggerDAO,
			// is rethrown with only the original message kept.
			throw new DAOSysException(
					"TimingLoggerDAOImpl.getDAO: Exception while getting DAO type : \n"
							+ ex.getMessage());
		}
		return (TimingLoggerDAO) dao;
	}
}
