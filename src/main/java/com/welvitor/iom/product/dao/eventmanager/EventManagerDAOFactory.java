/*
 * Loads the EventManagerDAO implementation for the configured database by reflection. getDAO
 * appends IOMDAOUtils.getDbType() to the interface's class name and instantiates that class, so a
 * suffix of Oracle yields EventManagerDAOOracle.
 */
package com.welvitor.iom.product.dao.eventmanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class EventManagerDAOFactory
{
    private static final String className = "com.welvitor.iom.product.dao.eventmanager.EventManagerDAO";
    // a private non-arg constructor
    private EventManagerDAOFactory()
    {
    }

    ;

    public static EventManagerDAO getDAO() throws DAOSysException
    {
        EventManagerDAO daoObj = null ;

        try
        {
        	// newInstance needs a public no-argument constructor. A missing class, a failed
        	// constructor or a class that does not implement the interface all land in the catch
        	// below.
        	daoObj = (( EventManagerDAO ) Class.forName(className+IOMDAOUtils.getDbType()).newInstance());
        }
        catch (Exception ex)
        {
        	StringBuffer str = new StringBuffer();
            // The cause is not chained, so only its message reaches the DAOSysException.
            throw new DAOSysException(str.append("ProductDAOFactory.getDAO: Exception while getting DAO type : \n").append(ex.getMessage()).toString());
        }
        return daoObj;
    }
}    /* end EventManagerDAOFactory */
