/*
 * Builds the menu DAO for the configured database by loading, through reflection, the class whose
 * name is the interface's full name plus IOMDAOUtils' database type; that class needs a public
 * no-argument constructor.
 */
package com.welvitor.iom.funcmanager.dao.mymenu;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class MyMenuDAOFactory {
    private static final String className = "com.welvitor.iom.funcmanager.dao.mymenu.MyMenuDAO";

    private MyMenuDAOFactory() {
        
    }

	public static MyMenuDAO getDAO() throws DAOSysException {

		MyMenuDAO dao = null;
		try {
			// The implementation class name is the interface name suffixed with the database type
			dao = (MyMenuDAO) Class.forName(
					new StringBuffer().append(className).append(
							IOMDAOUtils.getDbType()).toString()).newInstance();
		} catch (Exception e) {
			// Any failure, such as no class for that suffix or a failed cast, becomes a
			// DAOSysException that carries only the cause's message.
			throw new DAOSysException(new StringBuffer().append(
					"MyMenuDAOFactory.getDAO: ").append(
					"Exception while getting DAO type : " + "\n"
							+ e.getMessage()).toString());
		}
		return dao;
	}
}
