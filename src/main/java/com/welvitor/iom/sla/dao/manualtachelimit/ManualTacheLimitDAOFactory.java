/*
 * Creates the database-specific ManualTacheLimitDAO by appending the type from
 * IOMDAOUtils.getDbType() to the interface's full name, then instantiating that class reflectively
 * through its no-argument constructor.
 */
package com.welvitor.iom.sla.dao.manualtachelimit;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ManualTacheLimitDAOFactory {

	/**
	 * Creates a new ManualTacheLimitDAOFactory object.
	 */
	private ManualTacheLimitDAOFactory() {
	}

	private static final String className = "com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAO";

	public static ManualTacheLimitDAO getDAO() throws DAOSysException {

		ManualTacheLimitDAO object = null;
		try {
			String dbtype = IOMDAOUtils.getDbType();

			// Get the DAO class
			Class daoClass = Class.forName( new StringBuffer().append(className).append(dbtype).toString());

			object = (ManualTacheLimitDAO) daoClass.newInstance();

		} catch (Exception e) {
			// Every failure, such as an unknown type suffix or a loaded class that is not a
			// ManualTacheLimitDAO, reaches the caller only as this message text.
			throw new DAOSysException(new StringBuffer().append("ManualTacheLimitDAOFactory.getDAO: Exception while getting DAO type : \n"
					).append(e.getMessage()).toString());
		}
		return object;
	}

}
