/*
 * Creates a ResBackFillDAO by loading the interface's full name plus IOMDAOUtils.getDbType(), so a
 * suffix of Oracle yields ResBackFillDAOOracle, and instantiating it through its no-argument
 * constructor, fresh on each call. Load, cast or construction errors become a DAOSysException
 * holding only the original message.
 */
package com.welvitor.iom.workorder.dao.resbackfill;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ResBackFillDAOFactory {
	private static final String className = "com.welvitor.iom.workorder.dao.resbackfill.ResBackFillDAO";

	private ResBackFillDAOFactory() {
	}

	public static ResBackFillDAO getDAO() throws DAOSysException {
		ResBackFillDAO resBackFillDAO = null;
		try {
			resBackFillDAO = (ResBackFillDAO)Class.forName(new StringBuffer()
											  .append(className)
			                                  .append(IOMDAOUtils.getDbType()).toString())
			                                  .newInstance();
		} catch (Exception e) {
			throw new DAOSysException(new StringBuffer().append("ResBackFillDAOFactory.getDAO: Exception while getting DAO type : \n")
			                          .append(e.getMessage()).toString());
		}

		return resBackFillDAO;
	}
}
