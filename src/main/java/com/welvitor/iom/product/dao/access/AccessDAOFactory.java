/*
 * Builds an AccessDAO by appending the configured database type to the AccessDAO interface name,
 * loading that class by reflection and calling its no-arg constructor, so a suffix such as Oracle
 * selects AccessDAOOracle. Any failure, including an unknown type, becomes a DAOSysException that
 * carries the cause's message.
 */
package com.welvitor.iom.product.dao.access;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class AccessDAOFactory
{
    private AccessDAOFactory()
    {
    }
    private static final String className = "com.welvitor.iom.product.dao.access.AccessDAO";
    public static AccessDAO getDAO()
        throws DAOSysException
    {
        Object result = null;
        try
        {
            StringBuffer impl = new StringBuffer();
            impl.append(className).append(IOMDAOUtils.getDbType());
            Class implclass = Class.forName(impl.toString());
            result = (AccessDAO)implclass.newInstance();
        }
        catch(Exception e)
        {
            StringBuffer msg = new StringBuffer();
            msg.append("AccessDAOFactory.getDAO: Exception while getting DAO type : \n");
            msg.append(e.getMessage());
            throw new DAOSysException(msg.toString());
        }
        return (AccessDAO)result;
    }
}
