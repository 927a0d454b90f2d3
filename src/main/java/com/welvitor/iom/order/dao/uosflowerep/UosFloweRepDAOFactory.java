/*
 * Creates the DAO by reflection, appending IOMDAOUtils.getDbType() to the interface name: a suffix
 * of Oracle loads UosFloweRepDAOOracle. Any lookup or instantiation failure becomes a
 * DAOSysException that carries the cause's message.
 */
package com.welvitor.iom.order.dao.uosflowerep;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class UosFloweRepDAOFactory
{

	/**
	 * Private, so callers reach the DAO only through getDAO.
	 */
	private UosFloweRepDAOFactory()
	{
	}

	public static UosFloweRepDAO getDAO() throws DAOSysException
	{
		UosFloweRepDAO daoImpl = null;
		try
		{
			// newInstance needs a public no-argument constructor, which both shown subclasses
			// declare.
			daoImpl = (UosFloweRepDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		}
		catch (Exception e)
		{
			throw new DAOSysException("UosFloweRepDAOFactory.getDAO: Exception while getting DAO type : " + "\n"
					+ e.getMessage());
		}
		return daoImpl;
	}

	private static final String className = "com.welvitor.iom.order.dao.uosflowerep.UosFloweRepDAO";

}
