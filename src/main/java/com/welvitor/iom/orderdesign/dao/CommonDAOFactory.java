/*
 * Builds the CommonDAO for the configured database by reflection. The type string from
 * IOMDAOUtils.getDbType is appended to the interface name, and that class is loaded and
 * instantiated.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class CommonDAOFactory
{
	private static final String className = "com.welvitor.iom.orderdesign.dao.CommonDAO";

	private CommonDAOFactory()
	{

	}

	public static CommonDAO getDAO() throws DAOSysException
	{
		CommonDAO dao = null;
		try
		{
			String db = IOMDAOUtils.getDbType();
			// The resulting class needs a public no-argument constructor. For example, a type of
			// "Oracle" gives CommonDAOOracle.
			dao = (CommonDAO) Class.forName(new StringBuffer().append(className)
					.append(db).toString()).newInstance();

		}
		catch (Exception ex)
		{
			throw new DAOSysException(
					new StringBuffer()
							.append(
									"OrderDesignDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(ex.getMessage()).toString());

		}
		return dao;
	}
}
