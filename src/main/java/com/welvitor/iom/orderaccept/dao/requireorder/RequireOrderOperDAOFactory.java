/*
 * Uses the same name-based lookup as the dispatch factory, resolving RequireOrderOperDAO plus the
 * database type to a class like RequireOrderOperDAOSQLServer.
 */
package com.welvitor.iom.orderaccept.dao.requireorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class RequireOrderOperDAOFactory {
	private static final String className="com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO";

	private RequireOrderOperDAOFactory() {
	}

	public static RequireOrderOperDAO getDAO() throws DAOSysException {
		Object obj=null;
		try{
			// Any load, access or instantiation failure is wrapped in DAOSysException that carries
			// only the cause's message.
			obj=Class.forName(className+ IOMDAOUtils.getDbType()).newInstance();
		}catch(Exception e){
			throw new DAOSysException("RequireOrderOperDAOFactory.getDAO: Exception while getting DAO type : \n" +e.getMessage());
		}
		
		return (RequireOrderOperDAO)obj;
	}
}
