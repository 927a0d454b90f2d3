/*
 * Creates the SoSlaDAO implementation for the current database by loading the class named by the
 * interface name plus IOMDAOUtils.getDbType() and instantiating it. Any failure is rethrown as
 * DAOSysException holding only the message.
 */
package com.welvitor.iom.order.dao.sosla;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class SoSlaDAOFactory {

	private static final String className = "com.welvitor.iom.order.dao.sosla.SoSlaDAO";

	private SoSlaDAOFactory() {
	}

	public static SoSlaDAO getDAO() throws DAOSysException {
		Class clazz = null;

		try {
			clazz = Class.forName(new StringBuffer().append(className)
					.append(IOMDAOUtils.getDbType()).toString());
			return (SoSlaDAO) (clazz.newInstance());
		} catch (Exception e) {
			throw new DAOSysException(new StringBuffer()
					.append("OrderDAOFactory.getDAO: Exception while getting DAO type : \n").append(
							e.getMessage()).toString());
		}
	}
}
