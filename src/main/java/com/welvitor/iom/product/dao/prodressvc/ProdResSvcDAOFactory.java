/*
 * Creates the ProdResSvcDAO for the configured database. It loads by reflection the class named by
 * the interface's full name plus the suffix from IOMDAOUtils.getDbType().
 */
package com.welvitor.iom.product.dao.prodressvc;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdResSvcDAOFactory {
    private static final String className = "com.welvitor.iom.product.dao.prodressvc.ProdResSvcDAO";

    public static ProdResSvcDAO getDAO() throws DAOSysException {
        ProdResSvcDAO result = null;
        try {
            // A suffix of Sybase, for example, loads ProdResSvcDAOSybase; any failure becomes
            // DAOSysException carrying only the cause's message.
            result = (ProdResSvcDAO) Class.forName(
                    className + IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception exc) {
            throw new DAOSysException(
                    " ProdResSvcDAOFactory.getDAO: Exception while getting DAO type : \n"
                            + exc.getMessage());
        }

        return result;
    }
}
