/*
 * Builds a CustDAO by adding the suffix from IOMDAOUtils.getDbType() to the CustDAO class name and
 * loading that class by reflection.
 */
package com.welvitor.iom.custorder.dao.cust;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class CustDAOFactory {
	private static final String className = "com.welvitor.iom.custorder.dao.cust.CustDAO";

	public static CustDAO getDAO() throws DAOSysException {
		CustDAO   dao =null;
		try {
             // A suffix of Oracle would load CustDAOOracle. Any reflection or cast failure becomes
             // a DAOSysException carrying only the message.
             dao = (CustDAO )Class.forName((className + IOMDAOUtils.getDbType())).newInstance();
		} catch (Exception e) {
			throw new DAOSysException(
					"CustDAOFactory.getDAO: Exception while getting DAO type : \n"
					+ e.getMessage());
		}
         return dao;
	}
}
