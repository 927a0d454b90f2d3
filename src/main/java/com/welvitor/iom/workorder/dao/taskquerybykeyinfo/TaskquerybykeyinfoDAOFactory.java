/*
 * Builds a TaskquerybykeyinfoDAO by adding the database type from IOMDAOUtils to the interface's
 * full name and creating that class by reflection. A suffix such as Oracle would load
 * TaskquerybykeyinfoDAOOracle. Each call returns a new instance. Any failure is rethrown as
 * DAOSysException, which keeps only the cause's message.
 */
package com.welvitor.iom.workorder.dao.taskquerybykeyinfo;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TaskquerybykeyinfoDAOFactory {
	
	private static final String className = "com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAO";

	private TaskquerybykeyinfoDAOFactory() {
	}
	
	public static TaskquerybykeyinfoDAO getDAO() throws DAOSysException  {
		TaskquerybykeyinfoDAO dao= null;
		try {
			dao = (TaskquerybykeyinfoDAO)Class.forName(className
					+IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {			
			throw new DAOSysException(
					"WorkOrderQueryDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
		return dao;
	}

}
