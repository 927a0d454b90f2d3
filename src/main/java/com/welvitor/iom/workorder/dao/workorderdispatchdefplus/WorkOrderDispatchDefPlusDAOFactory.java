/*
 * Creates the dispatch-rule DAO for the configured database by appending the database type
 * returned by IOMDAOUtils.getDbType to the interface's class name and instantiating that class by
 * reflection.
 */
package com.welvitor.iom.workorder.dao.workorderdispatchdefplus;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderDispatchDefPlusDAOFactory
{

	// 该工厂所生成的对象持有的类名前缀
	private static final String className = "com.welvitor.iom.workorder.dao.workorderdispatchdefplus.WorkOrderDispatchDefPlusDAO";

	/**
	 * 根据数据库类型返回对应的DAO实例
	 * 
	 * @return an instance (implements <code>WorkOrderDispatchDefPlusDAO</code>) to play with
	 * @throws DAOSysException
	 *             : thrown if there's any problem
	 */
	public static WorkOrderDispatchDefPlusDAO getDAO()
			throws DAOSysException
	{
		Class daoImplClass = null;
		try
		{
			// With a type value of Oracle, the name resolves to WorkOrderDispatchDefPlusDAOOracle,
			// which must have a public no-argument constructor for newInstance to succeed.
			daoImplClass = Class.forName(className + IOMDAOUtils.getDbType());
			return (WorkOrderDispatchDefPlusDAO) (daoImplClass.newInstance());
		} catch (Exception e)
		{
			// Any lookup, instantiation or cast failure is rethrown as DAOSysException, keeping
			// only the original message.
			throw new DAOSysException(
					"WorkOrderDispatchDefPlusDAOFactory.getDAO: "
							+ "Exception while getting DAO type : \n"
							+ e.getMessage());

		}

	}

}
