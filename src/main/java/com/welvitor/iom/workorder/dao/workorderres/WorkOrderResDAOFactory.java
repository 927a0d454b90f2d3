/*
 * Builds the database-specific WorkOrderResDAO implementation by appending IOMDAOUtils.getDbType()
 * to the interface's full name and instantiating that class by reflection.
 */
package com.welvitor.iom.workorder.dao.workorderres;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 工单资源处理DAO工厂
 */
public class WorkOrderResDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.workorderres.WorkOrderResDAO";
	/**
	 * Each call creates a new instance. Any failure in loading, instantiating or casting the class
	 * is rethrown as a DAOSysException carrying the original message text.
	 */
	public static WorkOrderResDAO getDAO() throws DAOSysException {
		WorkOrderResDAO dao = null;
		try {
			dao = (WorkOrderResDAO) java.lang.Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException("WorkOrderResDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}
        return dao;
	}
}
