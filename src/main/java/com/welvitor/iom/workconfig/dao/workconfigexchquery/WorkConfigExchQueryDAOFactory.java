/*
 * Builds the Exch query DAO by reflection: getDAO appends the configured database type to the
 * interface's full name and instantiates that class, so each database gets its own subclass of the
 * shared implementation.
 */
package com.welvitor.iom.workconfig.dao.workconfigexchquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkConfigExchQueryDAOFactory
{
    private static final String className = "com.welvitor.iom.workconfig.dao.workconfigexchquery.WorkConfigExchQueryDAO";

    private WorkConfigExchQueryDAOFactory()
    {
    }

    /**
     * 根据数据库类型实例化相应的DAO类来实现接口WorkConfigExchQueryDAO的方法
     * @return WorkConfigExchQueryDAO
     * @throws DAOSysException
     */
    public static WorkConfigExchQueryDAO getDAO() throws DAOSysException
    {
        Object o = null;

        try
        {
            // A type of "Oracle" yields WorkConfigExchQueryDAOOracle; any lookup or instantiation
            // failure is rethrown as DAOSysException carrying only its message.
            o = Class.forName(new StringBuffer().append(className).append(
                    IOMDAOUtils.getDbType()).toString()).newInstance();
        }
        catch (Exception e)
        {
            throw new DAOSysException(new StringBuffer().append(
                    "WorkConfigExchQueryDAOFactory.getDAO: Exception while getting DAO type : \n")
                    .append(e.getMessage()).toString());
        }

        return (WorkConfigExchQueryDAO) o;
    }
}
