/*
 * Picks the WorkTimeDetailDAO implementation for the configured database by loading, through
 * reflection, the class named after the interface plus the database type; getDAO is the only entry
 * point.
 */
package com.welvitor.iom.worktime.dao.worktimedetail;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 
 * 类描述：管理WorkTimeDetailDAO的工厂对象<br>
 *
 */
public class WorkTimeDetailDAOFactory {
	private static final String className = "com.welvitor.iom.worktime.dao.worktimedetail.WorkTimeDetailDAO";

	/**
	 * Private constructor to prohibit instantiation.
	 */
	private WorkTimeDetailDAOFactory() {
	}

	/**
	 *
	 * 方法描述：创建WorkTimeDetail DAO对象<br>
	 * 返回值：WorkTimeDetailDAO<br>
	 * 
	 * 
	 * @return 返回值：WorkTimeDetailDAO
	 * @throws DAOSysException
	 *             异常说明
	 */
	public static WorkTimeDetailDAO getDAO() throws DAOSysException {
		WorkTimeDetailDAO obj = null;

		try {
			String dbType = IOMDAOUtils.getDbType();
			// For a type of Oracle this yields WorkTimeDetailDAOOracle, which newInstance builds
			// through its no-argument constructor.
			String fullClassName = new StringBuffer().append(className)
					.append(dbType).toString();
			obj = (WorkTimeDetailDAO) Class.forName(fullClassName).newInstance();
		} catch (Exception e) {
			// Any failure here is rethrown as DAOSysException carrying only the original message.
			throw new DAOSysException(new StringBuffer()
					.append(
							"WorkTimeDetailDAOImpl.getDAO: Exception while getting DAO type : \n")
					.append(e.getMessage()).toString());
		}

		return obj;
	}
}
