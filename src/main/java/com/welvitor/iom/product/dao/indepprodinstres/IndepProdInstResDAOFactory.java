/*
 * Picks the concrete IndepProdInstResDAO class at run time by appending the database type from
 * IOMDAOUtils to the interface's name, then instantiates it reflectively through its no-argument
 * constructor.
 */
package com.welvitor.iom.product.dao.indepprodinstres;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class IndepProdInstResDAOFactory
{
	private static final String className = "com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAO";

	private IndepProdInstResDAOFactory()
	{
	}

	public static IndepProdInstResDAO getDAO() throws DAOSysException
	{
		Object dao = null;
		try
		{
			// If getDbType returns "Oracle", the class loaded is IndepProdInstResDAOOracle.
			return (IndepProdInstResDAO) Class.forName(new StringBuffer(className).append(IOMDAOUtils.getDbType()).toString()).newInstance();
		}
		catch (Exception e)
		{
			// Any failure, such as an unknown class name or a failed instantiation, becomes a
			// DAOSysException that carries only the cause's message.
			throw new DAOSysException(new StringBuffer("IndepProdInstResDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString());
		}
	}
}
