/*
 * Builds the extension DAO by appending the configured database type to the interface name and
 * instantiating that class reflectively.
 */
package com.welvitor.iom.workorder.dao.workorderextend;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 该工厂用来构建对应的DAO对象： 为项目所用的对应的数据库类型
 */
public class WorkOrderExtendDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.workorderextend.WorkOrderExtendDAO";


	/**
	 * A private constructor allows access only through the static getDAO.
	 */
	private WorkOrderExtendDAOFactory() {

	}

	public static WorkOrderExtendDAO getDAO() throws DAOSysException {
		Class daoClass = null;

		try {
			// The resolved class must implement WorkOrderExtendDAO; otherwise the cast fails and
			// is wrapped in DAOSysException.
			daoClass = Class.forName(className + IOMDAOUtils.getDbType());
			return (WorkOrderExtendDAO) (daoClass.newInstance());
		} catch (Exception e) {
			throw new DAOSysException(
					"WorkOrderExtendDAOFactory.getDAO: " + "Exception while getting DAO type : \n" + e.getMessage());
		}
		
	}
}
