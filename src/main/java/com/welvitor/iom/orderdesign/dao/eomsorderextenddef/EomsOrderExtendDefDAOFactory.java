package com.welvitor.iom.orderdesign.dao.eomsorderextenddef;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Factory : This class is responsible to get the appropriate type of DAO 
 */
 
public class EomsOrderExtendDefDAOFactory {

	/**
	 * Base name for reflective lookup; a database-type suffix is appended, so implementations must
	 * be named this string plus that suffix, e.g. ending in "Oracle".
	 */
	private static final String 
	className = "com.welvitor.iom.orderdesign.dao.eomsorderextenddef.EomsOrderExtendDefDAO";

	private EomsOrderExtendDefDAOFactory() {
	}
	
	public static EomsOrderExtendDefDAO getDAO() throws DAOSysException {
		
		Object obj = null;
		String clsName = null;
		
		try {
			// implementation class name = interface name + database type suffix
			clsName = className + IOMDAOUtils.getDbType();
			// Any lookup, instantiation or cast failure is rethrown as DAOSysException carrying
			// only the cause's message.
			obj = Class.forName(clsName).newInstance();
			return (EomsOrderExtendDefDAO)obj;
		} catch(Exception e) {
			throw new DAOSysException(
					"EomsOrderExtendDefDAOFactory.getDAO: Exception while getting DAO type : \n"+ e.getMessage());
		}
	}


}
