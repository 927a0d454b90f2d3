/*
 * Builds an AutoWorkOrderDAO by appending the configured database type to the interface's full
 * name, loading that class by reflection and creating it with its no-argument constructor. Any
 * failure along the way, from an unknown type to a failed cast, is reported as DAOSysException
 * with the cause's message.
 */
package com.welvitor.iom.workorder.dao.autoworkorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class AutoWorkOrderDAOFactory {
	
	private static final String className = "com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO";
	/**
	 * 构造函数
	 */
	private AutoWorkOrderDAOFactory() {
	}
	/**
	 * @J2EE_METHOD --  getDAO
	 *
	 */
	public static AutoWorkOrderDAO getDAO() throws DAOSysException {
        AutoWorkOrderDAO impl = null;
		Class clazz = null;
		try{
			// the implementation class name ends with the database type
			clazz = Class.forName(className+IOMDAOUtils.getDbType());
			impl = (AutoWorkOrderDAO)clazz.newInstance();
		}
		catch(Exception ex){
			throw new DAOSysException("AutoWorkOrderDAOFactory.getDAO: "
                                      + "Exception while getting DAO type : \n"+ex.getMessage());
		}
		return impl;
	}
}
