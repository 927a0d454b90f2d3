/*
 * Picks the WorkConfigQueryDAO implementation at run time by appending the configured database
 * type to the interface's full name and instantiating that class through reflection.
 */
package com.welvitor.iom.workconfig.dao.workconfigquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkConfigQueryDAOFactory
{
	private static final String className =
	"com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO";

	private WorkConfigQueryDAOFactory()
	{
	}

	/**
	 * 根据数据库类型实例化相应的DAO类来实现接口WorkConfigQueryDAO的方法
	 * @return WorkConfigQueryDAO
	 * @throws DAOSysException
	 */
	public static WorkConfigQueryDAO getDAO() throws DAOSysException
	{
		Object o = null;

		try
		{
			// A type of "Sybase" would load WorkConfigQueryDAOSybase; failures become
			// DAOSysException with the cause's message.
			o = Class.forName(new StringBuffer().append(className).append(IOMDAOUtils.getDbType()).toString()).newInstance();
		}
		catch (Exception e)
		{
			throw new DAOSysException(new StringBuffer().append("WorkConfigQueryDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString());
		}

		return (WorkConfigQueryDAO) o;
	}
}
