/*
 * Builds the database-specific ProdInstGroupRelaDAO by appending the configured database type to
 * the interface's fully qualified name and instantiating that class by reflection through its
 * no-argument constructor.
 */
package com.welvitor.iom.product.dao.prodinstgrouprela;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 *
 * 	产品批量管理：产品组关系表
 *
 */
public class ProdInstGroupRelaDAOFactory
{
    /**
     * Base name only; the class loaded is this plus the IOMDAOUtils.getDbType() suffix, so a
     * suffix of Oracle resolves to ProdInstGroupRelaDAOOracle.
     */
    private static final String className =
        "com.welvitor.iom.product.dao.prodinstgrouprela.ProdInstGroupRelaDAO";

    private ProdInstGroupRelaDAOFactory()
    {
    }
    /**
     * gets the DAO Object of the entity.
     * 	产品批量管理：产品组关系表
     *
     * @return the DAO object
     * @throws DAOSysException incase of Error
     */
    public static ProdInstGroupRelaDAO getDAO() throws DAOSysException
    {
        ProdInstGroupRelaDAO  prodInstGroupRelaDAO = null;

        try
        {
            Class daoClass =
                Class.forName(new StringBuffer().append(className)
                                                .append(IOMDAOUtils.getDbType())
                                                .toString());
            // A new DAO object is created on every call; nothing is cached.
            prodInstGroupRelaDAO = (ProdInstGroupRelaDAO ) daoClass.newInstance();
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown suffix giving ClassNotFoundException or a failed
            // cast, surfaces as DAOSysException carrying only the original message text.
            throw new DAOSysException(new StringBuffer().append("ProdInstGroupRelaDAOFactory.getDAO: Exception while getting DAO type : \n")
                                                        .append(e.getMessage())
                                                        .toString());
        }

        return prodInstGroupRelaDAO;
    }
}
