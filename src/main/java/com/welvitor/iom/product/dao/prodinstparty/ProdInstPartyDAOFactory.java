/*
 * Builds the database-specific ProdInstPartyDAO by appending the configured database type to the
 * interface's fully qualified name and instantiating that class by reflection through its
 * no-argument constructor.
 */
package com.welvitor.iom.product.dao.prodinstparty;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * <p>
 * 		PM_PROD_INST_PARTY 表工厂类
 * </p>
 */
public class ProdInstPartyDAOFactory
{
    /**
     * Base name only; the class loaded is this plus the IOMDAOUtils.getDbType() suffix, so a
     * suffix of Oracle resolves to ProdInstPartyDAOOracle.
     */
    private static final String className =
        "com.welvitor.iom.product.dao.prodinstparty.ProdInstPartyDAO";

    private ProdInstPartyDAOFactory()
    {
    }
    /**
     * gets the DAO Object of the entity.
     *  PM_PROD_INST_PARTY
     *
     * @return the DAO object
     * @throws DAOSysException incase of Error
     */
    public static ProdInstPartyDAO getDAO() throws DAOSysException
    {
        ProdInstPartyDAO prodInstPartyDAO = null;

        try
        {
            Class daoClass =
                Class.forName(new StringBuffer().append(className)
                                                .append(IOMDAOUtils.getDbType())
                                                .toString());
            // A new DAO object is created on every call; nothing is cached.
            prodInstPartyDAO = (ProdInstPartyDAO) daoClass.newInstance();
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown suffix giving ClassNotFoundException or a failed
            // cast, surfaces as DAOSysException carrying only the original message text.
            throw new DAOSysException(new StringBuffer().append("ProdInstPartyDAOFactory.getDAO: Exception while getting DAO type : \n")
                                                        .append(e.getMessage())
                                                        .toString());
        }

        return prodInstPartyDAO;
    }
}
