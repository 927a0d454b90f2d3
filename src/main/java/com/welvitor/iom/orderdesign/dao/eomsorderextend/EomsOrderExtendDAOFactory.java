/*
 * Creates the EomsOrderExtendDAO implementation for the configured database by reflection, so
 * callers get the interface without naming a vendor class.
 */
package com.welvitor.iom.orderdesign.dao.eomsorderextend;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class EomsOrderExtendDAOFactory
{
    private static final String className =
            "com.welvitor.iom.orderdesign.dao.eomsorderextend.EomsOrderExtendDAO";

    /**
     * Static access only; the class is never instantiated.
     */
    private EomsOrderExtendDAOFactory()
    {
    }

    public static EomsOrderExtendDAO getDAO() throws DAOSysException
    {
        EomsOrderExtendDAO dao = null;

        try
        {
            // The class name is the interface name with the database type appended, so a suffix of
            // Oracle would load EomsOrderExtendDAOOracle; the loaded class needs a public
            // no-argument constructor.
            Class<?> daoClass = Class.forName(new StringBuffer().append(className).
                                              append(IOMDAOUtils.getDbType()).
                                              toString());
            dao = (EomsOrderExtendDAO) daoClass.newInstance();
        }
        catch (Exception ex)
        {
            // Any lookup, instantiation or cast failure ends here, and only its message is carried
            // into the DAOSysException.
            throw new DAOSysException(new StringBuffer().append(
                    "EomsOrderExtendDAOFactory.getDAO: Exception while getting DAO type : \n").
                                      append(ex.getMessage()).toString());
        }

        return dao;
    }
}
