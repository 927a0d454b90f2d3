/*
 * Builds the DependProdInstDAO for the configured database by appending IOMDAOUtils.getDbType() to
 * the interface's full name and instantiating that class reflectively. Any failure is wrapped in
 * DAOSysException with the original message.
 */
package com.welvitor.iom.product.dao.dependprodinst;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class DependProdInstDAOFactory {
	private static final String className = "com.welvitor.iom.product.dao.dependprodinst.DependProdInstDAO";

	private DependProdInstDAOFactory() {
	}

	public static DependProdInstDAO getDAO() throws DAOSysException {
		DependProdInstDAO dao = null;
		try {
			dao =
				(DependProdInstDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();

		} catch (Exception e) {
			throw new DAOSysException(
			"DependProdInstDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}

		return dao;

	}

}
