/*
 * Creates the catalog DAO for the configured database by appending IOMDAOUtils.getDbType() to the
 * interface name and instantiating that class reflectively.
 */
package com.welvitor.iom.product.dao.prodcatalog;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdCatalogDAOFactory {
    private static final String className =
            "com.welvitor.iom.product.dao.prodcatalog.ProdCatalogDAO";

    private ProdCatalogDAOFactory() {
    }

    /**
     * For example, a suffix of "Oracle" loads ProdCatalogDAOOracle through its public no-argument
     * constructor. Any failure, such as an unknown suffix or a class that does not implement
     * ProdCatalogDAO, becomes a DAOSysException that carries only the original message.
     */
    public static ProdCatalogDAO getDAO() throws DAOSysException {
        ProdCatalogDAO daoInstance = null;
        try {
            daoInstance =
                    (ProdCatalogDAO)Class.forName(className +
                                                  IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception e) {
            throw new DAOSysException(" ProdCatalogDAOFactory.getDAO: Exception while getting DAO type : \n" +
                                      e.getMessage());
        }
        return daoInstance;
    }
}
