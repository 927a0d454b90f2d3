/*
 * Builds a ResSvcInstDAO at runtime by reflection, instantiating the class named by the interface
 * name plus the database-type suffix from IOMDAOUtils.getDbType(); every call returns a fresh
 * instance.
 */
package com.welvitor.iom.order.dao.ressvcinst;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ResSvcInstDAOFactory
{

    private static final String className = "com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAO";

    private ResSvcInstDAOFactory()
    {
    };

    public static ResSvcInstDAO getDAO() throws DAOSysException
    {
    	ResSvcInstDAO resSvcInstDAO = null;
        try
        {
            // With a suffix of SQLServer this resolves to ResSvcInstDAOSQLServer; a missing class,
            // a failed instantiation or a failed cast all surface as DAOSysException carrying the
            // original message.
            Class clazz = Class.forName
                        (className + IOMDAOUtils.getDbType());
            resSvcInstDAO = (ResSvcInstDAO) clazz.newInstance();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new DAOSysException(
                "ResSvcInstDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }
        return resSvcInstDAO;
    }
}
