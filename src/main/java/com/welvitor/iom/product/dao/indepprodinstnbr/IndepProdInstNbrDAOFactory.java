/*
 * Builds the IndepProdInstNbrDAO implementation by reflection, loading the class named by the
 * interface name plus IOMDAOUtils.getDbType(), such as IndepProdInstNbrDAOOracle, through its
 * no-argument constructor.
 */
package com.welvitor.iom.product.dao.indepprodinstnbr;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class IndepProdInstNbrDAOFactory {
	private static final String className = "com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAO";

	private IndepProdInstNbrDAOFactory() {

	}

	public static IndepProdInstNbrDAO getDAO() throws DAOSysException {
		IndepProdInstNbrDAO indepProdInstNbrDAO = null;

		try {
			// implementation class is the interface name suffixed with the database type
			indepProdInstNbrDAO = (IndepProdInstNbrDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			// Any loading, cast or instantiation failure becomes a DAOSysException that carries
			// only the cause's message.
			throw new DAOSysException(
					"IndepProdInstNbrDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
		return indepProdInstNbrDAO;
	}
}
