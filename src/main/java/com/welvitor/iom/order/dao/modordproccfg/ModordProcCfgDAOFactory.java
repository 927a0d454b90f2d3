/*
 * Creates the ModordProcCfgDAO implementation for the configured database type by appending that
 * type to the interface's class name and loading the result reflectively.
 */
package com.welvitor.iom.order.dao.modordproccfg;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ModordProcCfgDAOFactory {
		
	private static final String className = "com.welvitor.iom.order.dao.modordproccfg.ModordProcCfgDAO";
	
	private ModordProcCfgDAOFactory() {
		
	}

	public static ModordProcCfgDAO  getDAO() throws DAOSysException {
		 
		ModordProcCfgDAO dao=null;
		try {
			String dbType=IOMDAOUtils.getDbType();
			// A type of Oracle, for example, loads ModordProcCfgDAOOracle; any failure becomes a
			// DAOSysException that keeps only the message.
			dao =(ModordProcCfgDAO ) Class.forName(className+dbType).newInstance();
		} catch (Exception ex) {
			 
			throw new DAOSysException(
					"ModordProcCfgDAOFactory.getDAO: " + "Exception while getting DAO type : \n"
							+ ex.getMessage());
		}
		
		return dao;

	}
}
