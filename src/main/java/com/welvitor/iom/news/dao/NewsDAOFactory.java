/*
 * Builds the NewsDAO implementation at run time by appending the configured database type to the
 * interface name and instantiating that class reflectively.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class NewsDAOFactory {
	private final static String className =
		"com.welvitor.iom.news.dao.NewsDAO";

	private NewsDAOFactory() {
	}

	/**
	 * Loads the DAO implementation for the configured database type.
	 * @throws DAOSysException
	 */
	public static NewsDAO getDAO()
		throws DAOSysException {
		NewsDAO dao = null;
		try {
			dao =
				(NewsDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			// Any lookup, instantiation or cast failure surfaces as DAOSysException carrying only
			// the original message text.
			throw new DAOSysException(
				"NewsDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
		return dao;
	}
}
