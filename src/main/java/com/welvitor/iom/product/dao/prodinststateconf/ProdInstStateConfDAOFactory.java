/*
 * Creates the ProdInstStateConfDAO for the configured database by reflection. It appends the
 * suffix from IOMDAOUtils.getDbType() to the interface's full name and instantiates that class, so
 * a suffix of Oracle loads ProdInstStateConfDAOOracle.
 */
package com.welvitor.iom.product.dao.prodinststateconf;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdInstStateConfDAOFactory {
	private ProdInstStateConfDAOFactory() { }

	private static final String className = "com.welvitor.iom.product.dao.prodinststateconf.ProdInstStateConfDAO";

	public static ProdInstStateConfDAO getDAO() throws DAOSysException{
		ProdInstStateConfDAO result = null;
		try {
			result = (ProdInstStateConfDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception exc) {
			// Any failure is reported as DAOSysException, carrying only the cause's message,
			// including a suffix with no matching class or a class that cannot be instantiated or
			// cast.
			throw new DAOSysException(
					"ProdInstStateConfDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ exc.getMessage());
		}

		return result;
	}
	
}
