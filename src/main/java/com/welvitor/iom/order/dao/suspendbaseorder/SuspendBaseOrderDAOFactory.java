/*
 * Creates the suspended-order DAO by reflection, so the implementation class is picked at run time
 * from the configured database type.
 */
package com.welvitor.iom.order.dao.suspendbaseorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 挂起工单信息基础表DAO工厂类
 * <p>Title:挂起工单信息基础表DAO工厂类</p>
 * <p>Description:挂起工单信息基础表DAO工厂类</p>
 */
public class SuspendBaseOrderDAOFactory {
	private static final String className = "com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO";
	private SuspendBaseOrderDAOFactory() {
	}

	/**
	 * 获取挂起工单信息基础表DAO实例
	 * @return 返回生成的DAO实例
	 * @throws DAOSysException
	 */
	public static SuspendBaseOrderDAO getDAO() throws DAOSysException {

		SuspendBaseOrderDAO dao = null;
		try {
			// The class name is the interface name with IOMDAOUtils.getDbType() appended;
			// newInstance needs a public no-argument constructor, and any failure becomes a
			// DAOSysException.
			Class daoClass = Class.forName(className + IOMDAOUtils.getDbType());
			dao = (SuspendBaseOrderDAO) daoClass.newInstance();
		}
		catch (Exception e) {
			throw new DAOSysException("SuspendBaseOrderDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}
		return dao;
	}
}
