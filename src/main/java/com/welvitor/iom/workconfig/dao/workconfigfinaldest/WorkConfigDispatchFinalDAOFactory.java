/*
 * Builds the final-dispatch DAO by reflection: getDAO appends the configured database type to the
 * interface's full name and instantiates that class, so each database gets its own subclass of the
 * shared implementation.
 */
package com.welvitor.iom.workconfig.dao.workconfigfinaldest;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkConfigDispatchFinalDAOFactory
{
    private static final String className = "com.welvitor.iom.workconfig.dao.workconfigfinaldest.WorkConfigDispatchFinalDAO";

    private WorkConfigDispatchFinalDAOFactory()
    {
    }

    /**
     * 根据数据库类型实例化相应的DAO类来实现接口WorkConfigDispatchFinalDAO的方法
     * @return WorkConfigDispatchFinalDAO
     * @throws DAOSysException
     */
    public static WorkConfigDispatchFinalDAO getDAO() throws DAOSysException
    {
        Object o = null;

        try
        {
            // A type of "SQLServer" yields WorkConfigDispatchFinalDAOSQLServer; any lookup or
            // instantiation failure is rethrown as DAOSysException carrying only its message.
            o = Class.forName(new StringBuffer().append(className).append(
                    IOMDAOUtils.getDbType()).toString()).newInstance();
        }
        catch (Exception e)
        {
            throw new DAOSysException(new StringBuffer().append(
                    "WorkConfigDispatchFinalDAO.getDAO: Exception while getting DAO type : \n")
                    .append(e.getMessage()).toString());
        }

        return (WorkConfigDispatchFinalDAO) o;
    }
}
