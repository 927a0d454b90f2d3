/*
 * Builds a new ConstructDAOImpl by reflection on every call. Any failure to load or instantiate
 * the class is wrapped in a DAOSysException that carries the original message.
 */
package com.welvitor.oss.ispp.construct.dao.construct;

import com.zterc.uos.helpers.DAOSysException;

/**
 * create ConstructDAO object. <br>
 */
public class ConstructDAOFactory {

	private final static String className = "com.welvitor.oss.ispp.construct.dao.construct.ConstructDAOImpl";

	public static ConstructDAO getConstructDAO() throws DAOSysException {
		ConstructDAO sdDao = null;
		try {
			sdDao = (ConstructDAO) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					"ConstructDAOFactory.getDAO: Exception  : \n"
							+ e.getMessage());
		}
		return sdDao;
	}
}
