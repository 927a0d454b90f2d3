/*
 * Builds the OrderDesignDAO for the configured database by reflection. It appends the
 * IOMDAOUtils.getDbType result to the interface name and instantiates that class.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class OrderDesignDAOFactory 
{
	private static final String className = "com.welvitor.iom.orderdesign.dao.OrderDesignDAO";
	
	private OrderDesignDAOFactory()
	{
		
	}

	public static OrderDesignDAO getDAO() throws DAOSysException
	{
		OrderDesignDAO dao = null;
		try
		{
			String db = IOMDAOUtils.getDbType();
			// For example, a type of "SQLServer" loads OrderDesignDAOSQLServer. Any failure
			// becomes a DAOSysException carrying only the cause's message.
			dao = (OrderDesignDAO)Class.forName(new StringBuffer().append(className)
			.append(db).toString()).newInstance();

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
