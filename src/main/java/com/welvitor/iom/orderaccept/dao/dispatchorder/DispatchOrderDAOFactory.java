/*
 * Appends the database type from IOMDAOUtils to the interface name and instantiates that class
 * reflectively as the DispatchOrderDAO.
 */
package com.welvitor.iom.orderaccept.dao.dispatchorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public  class DispatchOrderDAOFactory {
	private static final String className="com.welvitor.iom.orderaccept.dao.dispatchorder.DispatchOrderDAO";
	private DispatchOrderDAOFactory() {
	}
	public static DispatchOrderDAO getDAO() throws DAOSysException {
		Object obj=null;
		try{
			// The name must resolve to a class like DispatchOrderDAOOracle with a no-arg
			// constructor; any failure becomes DAOSysException.
			obj=Class.forName(className+ IOMDAOUtils.getDbType()).newInstance();
		}catch(Exception e){
			throw new DAOSysException("DispatchOrderDAOFactory.getDAO: Exception while getting DAO type : \n" +e.getMessage());
		}
		
		return (DispatchOrderDAO) obj;
	}

}
