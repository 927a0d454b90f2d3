/*
 * Creates the work-order configuration DAO at run time by reflection, appending the database type
 * suffix from IOMDAOUtils to the interface name and instantiating that class; a suffix of Oracle
 * resolves to WorkOrderConfDAOOracle.
 */
package com.welvitor.iom.workorder.dao.workorderconf;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
* 方法工厂类
* 
*/
public class WorkOrderConfDAOFactory {
	private static final String className ="com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAO";
	/**
	 * 私有构造方法
	 */
	private WorkOrderConfDAOFactory(){}
	
	/**
	 * 生成动态生成DAO对象
	 * @return
	 * @throws DAOSysException
	 */
	public static WorkOrderConfDAO getDAO()throws DAOSysException {
		WorkOrderConfDAO dao = null;
		try {
			dao = (WorkOrderConfDAO)Class.forName(new StringBuffer().append(className).append(IOMDAOUtils.getDbType()).toString()).newInstance();
        }catch(Exception ex) {
            // Any failure, such as an unknown class name or a failed cast, is rethrown as
            // DAOSysException with only the original message.
            throw new DAOSysException(new StringBuffer().append("WorkOrderConfDAOFactory.getDAO: ").append(
						  "Exception while getting DAO type : \n").append(ex.getMessage()).toString()
                        );
		}
        return dao;
	}
}
