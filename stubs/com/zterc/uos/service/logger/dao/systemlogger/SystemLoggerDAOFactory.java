package com.zterc.uos.service.logger.dao.systemlogger;

import com.welvitor.iom.system.dao.systemlogger.SystemLoggerDAO;
import com.zterc.uos.helpers.DAOSysException;

/**
 * Stand-in for the framework class
 * com.zterc.uos.service.logger.dao.systemlogger.SystemLoggerDAOFactory: the DAO of the system log,
 * which the project holds as com.welvitor.iom.system.dao.systemlogger.SystemLoggerDAO.
 */
public class SystemLoggerDAOFactory {

	public static SystemLoggerDAO getDAO() throws DAOSysException {
		return com.welvitor.iom.system.dao.systemlogger.SystemLoggerDAOFactory.getDAO();
	}
}
