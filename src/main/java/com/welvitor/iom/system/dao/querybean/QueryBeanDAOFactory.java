/*
 * Builds the QueryBean DAO for the configured database by appending the database type name to the
 * interface name and instantiating that class reflectively.
 */
package com.welvitor.iom.system.dao.querybean;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class QueryBeanDAOFactory {
	private static final String className = "com.welvitor.iom.system.dao.querybean.QueryBeanDAO"; // 类名

	private QueryBeanDAOFactory() {
	}

	public static QueryBeanDAO getDAO() throws DAOSysException {
		QueryBeanDAO rst = null;
		try {
			// If getDbType returns "Oracle", this loads QueryBeanDAOOracle, which needs a public
			// no-argument constructor.
			rst = (QueryBeanDAO) Class.forName(
					new StringBuffer().append(className).append(
							IOMDAOUtils.getDbType()).toString())
					.newInstance();
		} catch (Exception e) {
			// Any lookup, instantiation or cast failure is rethrown as DAOSysException with only
			// the original message.
			throw new DAOSysException(
					new StringBuffer()
							.append(
									"QueryBeanDAOFactory.getDAO: Exception while getting DAO type : \n")
							.append(e.getMessage()).toString());
		}
		return rst;
	}
}
