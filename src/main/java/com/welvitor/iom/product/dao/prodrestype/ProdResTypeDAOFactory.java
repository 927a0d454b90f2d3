/*
 * Builds the ProdResTypeDAO implementation for the current database by joining the interface name
 * with the suffix from IOMDAOUtils.getDbType(). A suffix of Oracle, for example, loads
 * ProdResTypeDAOOracle through its no-argument constructor.
 */
package com.welvitor.iom.product.dao.prodrestype;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdResTypeDAOFactory 
{
	private final static String className = "com.welvitor.iom.product.dao.prodrestype.ProdResTypeDAO";	
	
	private ProdResTypeDAOFactory()
	{
	
	}

	public static ProdResTypeDAO getDAO() throws DAOSysException
	{
		ProdResTypeDAO dao = null;
		
		try
		{
			StringBuffer sb = new StringBuffer();
			// A missing class, a failed construction or a failed cast all end here, and only the
			// message text survives.
			dao=(ProdResTypeDAO)Class.forName(sb.append(className).append(IOMDAOUtils.getDbType()).toString()).newInstance();
		}
		catch(Exception ex)
		{
			throw new DAOSysException(new StringBuffer()
			.append(" ProdResTypeDAOFactory.getDAO: Exception while getting DAO type : \n")
			.append(ex.getMessage()).toString());
		}
		
		return dao;
	}
}
