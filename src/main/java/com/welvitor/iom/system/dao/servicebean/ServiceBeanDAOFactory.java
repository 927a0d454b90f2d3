/*
 * Builds the ServiceBean DAO for the configured database by appending the database type name to
 * the interface name and instantiating that class reflectively.
 */
package com.welvitor.iom.system.dao.servicebean;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ServiceBeanDAOFactory {
	private static final String className = "com.welvitor.iom.system.dao.servicebean.ServiceBeanDAO"; // 类名

	private ServiceBeanDAOFactory() {
	}

	public static ServiceBeanDAO getDAO() throws DAOSysException {
		ServiceBeanDAO rst = null;
		try {
			// If getDbType returns "Sybase", this loads ServiceBeanDAOSybase, which needs a public
			// no-argument constructor.
			rst = (ServiceBeanDAO) Class.forName(
					new StringBuffer().append(className).append(
							IOMDAOUtils.getDbType()).toString())
					.newInstance();
		} catch (Exception e) {
			// Any lookup, instantiation or cast failure is rethrown as DAOSysException with only
			// the original message.
			throw new DAOSysException(
					new StringBuffer()
							.append(
									"ServiceBeanDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(e.getMessage()).toString());
		}
		return rst;
	}
}
