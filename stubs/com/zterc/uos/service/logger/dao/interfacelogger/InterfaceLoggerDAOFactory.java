package com.zterc.uos.service.logger.dao.interfacelogger;

import com.welvitor.iom.system.dao.interfacelogger.InterfaceLoggerDAO;
import com.zterc.uos.helpers.DAOSysException;

/**
 * Stand-in for the framework class
 * com.zterc.uos.service.logger.dao.interfacelogger.InterfaceLoggerDAOFactory: the DAO of the
 * interface log, which the project holds as
 * com.welvitor.iom.system.dao.interfacelogger.InterfaceLoggerDAO.
 */
public class InterfaceLoggerDAOFactory {

	public static InterfaceLoggerDAO getDAO() throws DAOSysException {
		return com.welvitor.iom.system.dao.interfacelogger.InterfaceLoggerDAOFactory.getDAO();
	}
}
