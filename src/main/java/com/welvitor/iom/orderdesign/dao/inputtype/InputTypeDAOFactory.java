/*
 * Picks the InputTypeDAO implementation by reflection: the interface name plus the suffix from
 * IOMDAOUtils.getDbType() names the class to load, so a suffix of Oracle loads InputTypeDAOOracle.
 * The private constructor leaves getDAO as the only way in.
 */
package com.welvitor.iom.orderdesign.dao.inputtype;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class InputTypeDAOFactory
{
	private static final String className = "com.welvitor.iom.orderdesign.dao.inputtype.InputTypeDAO";

	private InputTypeDAOFactory()
  {
  }

	public static InputTypeDAO getDAO() throws DAOSysException
	{
		InputTypeDAO dao = null;
		try
		{
		    dao = (InputTypeDAO)Class.forName(className+IOMDAOUtils.getDbType()).newInstance();
		}
		catch (Exception e)
		{
		    // Only the message text is kept; the original exception is not chained as a cause.
		    throw new DAOSysException("InputTypeDAOFactory.getDAO: Exception while getting DAO type : \n"
				+ e.getMessage());
		}
		return dao;
	}
}
