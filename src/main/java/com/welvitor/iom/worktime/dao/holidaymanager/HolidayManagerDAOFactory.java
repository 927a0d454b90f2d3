/*
 * Builds a HolidayManagerDAO by reflection, picking the implementation class from the database
 * type that IOMDAOUtils reports.
 */
package com.welvitor.iom.worktime.dao.holidaymanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class HolidayManagerDAOFactory {
	
	private HolidayManagerDAOFactory() {}
	
	private static final String className = "com.welvitor.iom.worktime.dao.holidaymanager.HolidayManagerDAO";

	public static HolidayManagerDAO getDAO()throws DAOSysException{ 
	  HolidayManagerDAO DAOImpl = null;	
	  try {
			
		// Appends the database type to the interface name, so type X loads HolidayManagerDAOX,
		// which needs a public no-argument constructor.
		DAOImpl = (HolidayManagerDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
		
		  } catch (Exception e) {
			  
			// Any failure, including a missing class or a failed cast, becomes a DAOSysException
			// that keeps only the cause's message.
			throw new DAOSysException(
				"HolidayManagerDAOImpl.getDAO: Exception while getting DAO type : \n" + e.getMessage());
		  }
      return DAOImpl;
	}

}
