/*
 * Builds a LinkmanDAO by adding the suffix from IOMDAOUtils.getDbType() to the LinkmanDAO class
 * name and loading that class by reflection.
 */
package com.welvitor.iom.custorder.dao.linkman;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class LinkmanDAOFactory {
	private static final String className = "com.welvitor.iom.custorder.dao.linkman.LinkmanDAO";

	public static LinkmanDAO getDAO() throws DAOSysException {
		LinkmanDAO   dao =null;
		try {
           // A missing class, a failed instantiation or a class that is not a LinkmanDAO is
           // rethrown as DAOSysException with the message.
           dao = (LinkmanDAO )Class.forName((className + IOMDAOUtils.getDbType())).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					"LinkmanDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
       return dao;
	}

}
