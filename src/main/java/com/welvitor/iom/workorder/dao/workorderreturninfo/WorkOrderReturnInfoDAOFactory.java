/*
 * Selects the WorkOrderReturnInfoDAO implementation for the configured database by appending
 * IOMDAOUtils.getDbType() to the interface name and instantiating that class by reflection.
 */
package com.welvitor.iom.workorder.dao.workorderreturninfo;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 退单信息处理DAO工厂
 */
public class WorkOrderReturnInfoDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAO";
	/**
	 * Private so the factory is used only through getDAO.
	 */
	private WorkOrderReturnInfoDAOFactory() {}
	public static WorkOrderReturnInfoDAO getDAO() throws DAOSysException {
		WorkOrderReturnInfoDAO dao = null;
		try {
			// A new instance is made on each call. If no class matches the suffix, a
			// DAOSysException carries the underlying message.
			dao = (WorkOrderReturnInfoDAO) java.lang.Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException("WorkOrderReturnInfoDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}
        return dao;
	}
}
