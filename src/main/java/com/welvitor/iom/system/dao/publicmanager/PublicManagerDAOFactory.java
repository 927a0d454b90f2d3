/*
 * Creates a new PublicManagerDAO on every call by appending the database type to the interface's
 * full name and instantiating that class reflectively; any failure becomes a DAOSysException that
 * carries only the cause's message.
 */
package com.welvitor.iom.system.dao.publicmanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class PublicManagerDAOFactory {

	/**
	 * Private constructor; the factory is used only through the static getDAO.
	 */
	private PublicManagerDAOFactory() {
	}

	private static final String className = PublicManagerDAO.class.getName();

	public static PublicManagerDAO getDAO() throws DAOSysException {

		PublicManagerDAO publicmanagerDAO = null;
		try {
			StringBuffer classNameBuf = new StringBuffer(className);
			classNameBuf.append(IOMDAOUtils.getDbType());
			publicmanagerDAO = (PublicManagerDAO) Class.forName(
					classNameBuf.toString()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					"PublicManagerDAOImpl.getDAO: "
							+ "Exception while getting DAO type : \n"
							+ e.getMessage());
		}

		return publicmanagerDAO;
	}

}
