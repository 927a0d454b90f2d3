/*
 * Returns a fresh WorkOrderWarnDAO for the configured database type. It loads the class named by
 * the interface name plus IOMDAOUtils.getDbType().
 */
package com.welvitor.iom.workorder.dao.workorderwarn;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 工单提醒处理DAO工厂
 */
public class WorkOrderWarnDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.workorderwarn.WorkOrderWarnDAO";
	private WorkOrderWarnDAOFactory() {}
	public static WorkOrderWarnDAO getDAO() throws DAOSysException {
		WorkOrderWarnDAO dao = null;
		try {
			// Any reflection failure, such as an unknown suffix or a class that does not implement
			// the interface, is rethrown as DAOSysException.
			dao = (WorkOrderWarnDAO) java.lang.Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException("WorkOrderWarnDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}
        return dao;
	}
}
