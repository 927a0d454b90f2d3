/*
 * Builds the exception-monitoring DAO by reflection. It appends the configured database type to a
 * fixed class-name prefix and instantiates that class with its no-argument constructor on every
 * call.
 */
package com.welvitor.iom.monitor.dao.exceptionmonit;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 异常监控数据工厂类
 *
 */
public class ExceMonitDAOFactory {

	
	/**
	 * The database type from IOMDAOUtils.getDbType() is appended directly to this name, with no
	 * separator.
	 */
	private static final String className = "com.welvitor.iom.monitor.dao.exceptionmonit.ExceMonitDAO";
	
	/**
	 * 按数据库类型获取异常监控DAO对象
	 * @return ExceMonitDAO
	 * @throws DAOSysException
	 */
    public static ExceMonitDAO getDAO()throws DAOSysException {
        ExceMonitDAO exceMonitDAO = null;
        try {
        	exceMonitDAO = (ExceMonitDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
        
        } catch(Exception e) {
        	// Any failure, such as a missing class, a failed constructor or a failed cast, is
        	// rethrown with only its message, dropping the stack trace.
        	throw new DAOSysException("ExceMonitDAO.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }
        
        return exceMonitDAO;
    }
}
