/*
 * Builds the IomDocDAO for the configured database by reflection. The type from
 * IOMDAOUtils.getDbType is appended to the interface name, and that class is instantiated.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class IomDocDAOFactory
{
	private static final String className = "com.welvitor.iom.orderdesign.dao.IomDocDAO";

	private IomDocDAOFactory()
	{
		
	}

	public static IomDocDAO getDAO() throws DAOSysException
	{
		IomDocDAO dao = null;
		try 
		{
			String db = IOMDAOUtils.getDbType();
			// For example, a type of "Oracle" loads IomDocDAOOracle. Any failure is rethrown as
			// DAOSysException carrying only the cause's message.
			dao = (IomDocDAO)Class.forName(new StringBuffer()
			.append(className).append(db).toString()).newInstance();

		}
		catch(Exception ex)
		{
			throw new DAOSysException(new StringBuffer()
			.append("OrderDesignDAOFactory.getDAO: Exception while getting DAO type : \n")
			.append(ex.getMessage()).toString());

		}
		return dao;
	}	
}
