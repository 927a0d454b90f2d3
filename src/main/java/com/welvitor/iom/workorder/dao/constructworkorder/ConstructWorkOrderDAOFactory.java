/*
 * Picks the ConstructWorkOrderDAO for the configured database by reflection. It appends
 * IOMDAOUtils.getDbType() to the interface's fully qualified name and instantiates that class
 * through its no-argument constructor.
 */
package com.welvitor.iom.workorder.dao.constructworkorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ConstructWorkOrderDAOFactory
{
    private static final String className = "com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAO";

    private ConstructWorkOrderDAOFactory(){}

    public static ConstructWorkOrderDAO getDAO() throws DAOSysException
    {
        Object obj = null;
        StringBuffer classToInstantiate = null;
        ConstructWorkOrderDAO dao = null;;

        try
        {
            classToInstantiate = new StringBuffer();
            classToInstantiate.append(className);
            classToInstantiate.append(IOMDAOUtils.getDbType());
            // A suffix of Oracle or SQLServer names the subclasses in this package. An unknown
            // class, a class with no public no-arg constructor, or one that does not implement the
            // interface ends up in the catch below.
            dao = (ConstructWorkOrderDAO)Class.forName(classToInstantiate.toString()).newInstance();
        }
        catch(Exception e)
        {
            // Only the cause's message is carried into the DAOSysException, not the cause itself.
            throw new DAOSysException(new StringBuffer().append("ConstructWorkOrderDAOFactory.getDAO: Exception while getting DAO type : \n" ).append(e.getMessage()).toString());
        }
        return dao;
    }

}
