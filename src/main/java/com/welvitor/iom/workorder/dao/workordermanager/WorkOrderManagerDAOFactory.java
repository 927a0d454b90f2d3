/*
 * Builds a WorkOrderManagerDAO by reflection: the interface name plus IOMDAOUtils.getDbType()
 * names the class to create, and any failure becomes a DAOSysException.
 */
package com.welvitor.iom.workorder.dao.workordermanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderManagerDAOFactory {
	private static final String className = 
		"com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO";
	
	private WorkOrderManagerDAOFactory() {
	
	}

	public static WorkOrderManagerDAO getDAO() throws DAOSysException {
		WorkOrderManagerDAO dao = null;
		try {
			// The loaded class needs a public no-argument constructor, and each call returns a new
			// instance.
			dao = (WorkOrderManagerDAO) Class.forName(className
					+ IOMDAOUtils.getDbType()).newInstance();
			return dao;
		} catch (Exception e) {
			throw new DAOSysException(
					"WorkOrderManagerDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
	}
}
