/*
 * Picks and builds the tool-type DAO class at run time by adding the configured database type to a
 * fixed class-name prefix, and wraps any failure in a DAOSysException.
 */
package com.welvitor.iom.toolmanage.dao.tooltype;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ToolTypeDAOFactory {

	private ToolTypeDAOFactory() {

	}

	public static ToolTypeDAO getDAO() throws DAOSysException {
		ToolTypeDAO dao = null;

		try {
			// For a database type of "Oracle" this loads ToolTypeDAOOracle; the class needs a
			// public no-argument constructor.
			dao = (ToolTypeDAO) Class.forName(
					ToolTypeDAOConstant.CLASS_NAME
							+ IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			// Only the message of the cause is kept, not the cause itself.
			throw new DAOSysException(
					"ToolTypeDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}

		return dao;
	}
}
