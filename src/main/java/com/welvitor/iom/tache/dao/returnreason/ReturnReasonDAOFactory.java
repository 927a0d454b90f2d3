/*
 * Builds the return-reason DAO for the configured database by loading a class whose name is the
 * interface's full name followed by the database type suffix.
 */
package com.welvitor.iom.tache.dao.returnreason;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ReturnReasonDAOFactory {
	final static private String className = "com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAO";

	private ReturnReasonDAOFactory() {
		super();
	}

	public static ReturnReasonDAO getDAO() throws DAOSysException {
		try {
			// If getDbType returns Oracle, the class loaded is ReturnReasonDAOOracle; any lookup,
			// instantiation or cast failure becomes DAOSysException carrying only the message
			// text.
			return (ReturnReasonDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(" ReturnReasonDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
	}
}
