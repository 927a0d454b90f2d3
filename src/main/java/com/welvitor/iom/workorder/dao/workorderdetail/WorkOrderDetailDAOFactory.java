/*
 * Creates the work-order detail DAO at run time by reflection, instantiating the class named by
 * the interface name plus the database type suffix; with suffix SQLServer that is
 * WorkOrderDetailDAOSQLServer.
 */
package com.welvitor.iom.workorder.dao.workorderdetail;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 功能描述：工单执行过程DAO工厂
 */
public class WorkOrderDetailDAOFactory {

	private static final String className = "com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO";

	/**
	 * 动态生成DAO对象
	 * 
	 * @return
	 * @throws DAOSysException
	 */
	public static WorkOrderDetailDAO getDAO() throws DAOSysException {
		WorkOrderDetailDAO dao = null;
		try {
			dao = (WorkOrderDetailDAO) Class.forName(new StringBuffer().append(className).append(
					IOMDAOUtils.getDbType()).toString()).newInstance();
		} catch (Exception ex) {
			// The original exception is not chained, so only its message survives.
			throw new DAOSysException(
					new StringBuffer()
					.append("WorkOrderDetailDAOFactory.getDAO: Exception while getting DAO type : \n")
					.append(ex.getMessage()).toString());
		}
		return dao;
	}
}
