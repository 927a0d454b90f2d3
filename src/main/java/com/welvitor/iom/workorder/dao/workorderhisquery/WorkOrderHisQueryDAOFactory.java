/*
 * Resolves the history work-order DAO implementation by appending the configured database type to
 * the interface name and instantiating the matching class.
 */
package com.welvitor.iom.workorder.dao.workorderhisquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderHisQueryDAOFactory {

	private static final String className = "com.welvitor.iom.workorder.dao.workorderhisquery.WorkOrderHisQueryDAO";
   
	/**
	 * A private constructor keeps the factory static-only.
	 */
	private WorkOrderHisQueryDAOFactory() {
		//not called
		
	}
	/**
	 * 取getDao的方法，根据项目中获取的数据库类型返回对应的dao实现类
	 * @return dao实现类
	 * @throws DAOSysException
	 */
	public static WorkOrderHisQueryDAO getDAO() throws DAOSysException {
		Class daoClass = null;
		try {
			// For example, a type value of SQLServer selects WorkOrderHisQueryDAOSQLServer, and
			// any failure is wrapped in DAOSysException.
			daoClass = Class.forName(className + IOMDAOUtils.getDbType());
			return (WorkOrderHisQueryDAO) (daoClass.newInstance());
		}catch (Exception e) {
			throw new DAOSysException(
					"WorkOrderHisQueryDAOFactory.getDAO: " + "Exception while getting DAO type : \n" + e.getMessage());
		}
	}

}
