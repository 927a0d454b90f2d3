/*
 * Builds the CostCumulateDAO for the configured database by appending IOMDAOUtils.getDbType() to
 * the interface's full name and instantiating that class reflectively.
 */
package com.welvitor.iom.product.dao.costcumulate;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class CostCumulateDAOFactory {
    private static final String className = "com.welvitor.iom.product.dao.costcumulate.CostCumulateDAO";

    private CostCumulateDAOFactory() {
    }

    public static CostCumulateDAO getDAO() throws DAOSysException {
        CostCumulateDAO dao = null;
        try {
            // A suffix of Oracle would load CostCumulateDAOOracle through its public no-argument
            // constructor; any failure is rethrown as DAOSysException carrying only the message
            // text.
            dao = (CostCumulateDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();

        } catch (Exception e) {
            throw new DAOSysException("CostCumulateDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }

        return dao;

    }

}
