/*
 * Creates the ProductManagerDAO implementation for the configured database. It appends
 * IOMDAOUtils.getDbType() to the interface's full name and instantiates that class by reflection,
 * so a type of "Sybase" yields ProductManagerDAOSybase.
 */
package com.welvitor.iom.product.dao.productmanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProductManagerDAOFactory {
    private static final String className = "com.welvitor.iom.product.dao.productmanager.ProductManagerDAO";

    public static ProductManagerDAO getDAO() throws DAOSysException {
        ProductManagerDAO dao = null;
        try {
            String dbType = IOMDAOUtils.getDbType();
            String searchType = dbType;
            // The class must have a public no-argument constructor. Any failure, such as no class
            // matching the type, is rethrown as DAOSysException with the original message.
            dao = (ProductManagerDAO) Class.forName(
                    className + searchType).newInstance();
        } catch (Exception e) {
            throw new DAOSysException("ProductManagerDAO.getDAO: " + "Exception while getting DAO type : \n" + e.getMessage());
        }
        return dao;
    }
}
