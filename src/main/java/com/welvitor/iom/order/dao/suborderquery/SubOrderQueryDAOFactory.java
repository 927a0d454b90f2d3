/*
 * Creates the database-specific SubOrderQueryDAO by reflection: the class name is the interface
 * name plus IOMDAOUtils.getDbType(), and the class is instantiated through its public no-argument
 * constructor.
 */
package com.welvitor.iom.order.dao.suborderquery;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 子订单DAO工厂
 *
 */
public class SubOrderQueryDAOFactory
{

    private static final String className = "com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO";

    /**
     * 构造函数
     */
    private SubOrderQueryDAOFactory()
    {
    }

    /**
     * 获取SubOrderQueryDAO
     * @return 按数据库类型实例化的SubOrderQueryDAO
     * @throws DAOSysException
     */
    public static SubOrderQueryDAO getDAO() throws DAOSysException
    {

        Class c = null;
        Object o = null;

        try
        {
            // The suffix must match a class such as SubOrderQueryDAOOracle or
            // SubOrderQueryDAOSQLServer. Any lookup, instantiation or cast failure is rethrown as
            // DAOSysException carrying only the original message.
            c = Class.forName(className+IOMDAOUtils.getDbType());
            o = c.newInstance();
            return (SubOrderQueryDAO) o;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new DAOSysException("SubQueryDAOFactory.getDAO: Exception while getting DAO type : \n"
                    + e.getMessage());
        }
    }

}
