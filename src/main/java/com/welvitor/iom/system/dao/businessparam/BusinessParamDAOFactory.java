/*
 * Builds a BusinessParamDAO by appending the configured database type to the interface name and
 * loading that class reflectively; for example, type Sybase gives BusinessParamDAOSybase.
 */
package com.welvitor.iom.system.dao.businessparam;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class BusinessParamDAOFactory {
	private static final String className = "com.welvitor.iom.system.dao.businessparam.BusinessParamDAO";

	private BusinessParamDAOFactory() {
	}

	/**
	 * 按数据库类型获取DAO的实现
	 * 
	 * @return BusinessParamDAO
	 */
	public static BusinessParamDAO getDAO() throws DAOSysException {
		BusinessParamDAO businessParamDao = null;
		try {
			// The loaded class needs a public no-argument constructor; any failure to find, build
			// or cast it is rethrown as DAOSysException with the cause's message.
			Class daoClass = Class.forName(className + IOMDAOUtils.getDbType());
			businessParamDao = (BusinessParamDAO) daoClass.newInstance();

		} catch (Exception e) {
			throw new DAOSysException("BusinessObjDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		}
		return businessParamDao;
	}
}
