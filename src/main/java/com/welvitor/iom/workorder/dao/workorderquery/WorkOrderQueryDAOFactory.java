/*
 * Creates WorkOrderQueryDAO objects by reflection, picking the class by appending
 * IOMDAOUtils.getDbType() to the interface name and wrapping any failure in DAOSysException.
 */
package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

///////////////////////////////////////////////////////////////////////////////
// brief : 创建数据库操作类的具体对象的实例 
///////////////////////////////////////////////////////////////////////////////
public class WorkOrderQueryDAOFactory {
	private static final String className = 
		"com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO";
	
	private WorkOrderQueryDAOFactory() {
	
	}

	public static WorkOrderQueryDAO getDAO() throws DAOSysException {
		WorkOrderQueryDAO dao = null;
		try {
			// For example, a suffix of Oracle loads WorkOrderQueryDAOOracle.
			dao = (WorkOrderQueryDAO) Class.forName(className
					+ IOMDAOUtils.getDbType()).newInstance();
			return dao;
		} catch (Exception e) {
			// Only the cause's message is carried over, not the cause itself.
			throw new DAOSysException(
					"WorkOrderQueryDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
	}
}
