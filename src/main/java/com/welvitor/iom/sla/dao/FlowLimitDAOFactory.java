/*
 * Builds a FlowLimitDAO by appending the configured database type to the interface's qualified
 * name and instantiating that class reflectively. For example, a type of "Oracle" yields
 * FlowLimitDAOOracle.
 */
package com.welvitor.iom.sla.dao;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * <p>
 * Description: 流转时限匹配
 * </p>
 */
public class FlowLimitDAOFactory
{
    private static final String className = "com.welvitor.iom.sla.dao.FlowLimitDAO";
    
    private FlowLimitDAOFactory()
    {
    }
    
    public static FlowLimitDAO getDAO() throws DAOSysException
    {
        FlowLimitDAO dao = null;
        try
        {
            dao = (FlowLimitDAO)(Class.forName(className + IOMDAOUtils.getDbType())).newInstance();
        }
        catch (Exception ex)
        {
            // Any lookup or instantiation failure, including a missing class for the type, becomes
            // a DAOSysException that carries only the cause's message.
            throw new DAOSysException("FlowLimitDAOFactory.getDAO: Exception while getting DAO type : \n" + ex.getMessage());
        }
        return dao;
    }
    
}
