/*
 * Builds a MigrateOrderDAO by reflection from the interface name plus IOMDAOUtils.getDbType(), so
 * the Oracle suffix loads MigrateOrderDAOOracle. Any failure is rethrown as a DAOSysException that
 * keeps only the cause's message.
 */
package com.welvitor.iom.order.dao.migrateorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class MigrateOrderDAOFactory {
		
		private final static String className = "com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO";
		
		private MigrateOrderDAOFactory(){		
		}
	
		
		public static MigrateOrderDAO getDAO() throws DAOSysException{
			MigrateOrderDAO migerateDAO = null;
			try {
				migerateDAO = (MigrateOrderDAO)Class.forName(className+ IOMDAOUtils.getDbType()).newInstance();
			}catch (Exception exception) {
				throw new DAOSysException("MigerateOrderDAOFactory.getDAO: Exception while getting DAO type : \n" + exception.getMessage());
			}
			return migerateDAO;
		}
	
		
}
