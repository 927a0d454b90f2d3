/*
 * Chooses the database-specific ResAssignDAO by appending the IOMDAOUtils.getDbType() suffix to
 * the interface name, so a suffix of Oracle would load ResAssignDAOOracle.
 */
package com.welvitor.iom.product.dao.resassign;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 资源分配Dao工厂类
 */
public class ResAssignDAOFactory {

    /** 类名 */
    private static final String className = "com.welvitor.iom.product.dao.resassign.ResAssignDAO";

    /**
     * 创建并得到Dao对象
     * 
     * @return Dao对象
     * @throws DAOSysException DAO异常
     */
    public static ResAssignDAO getDAO() throws DAOSysException {
        ResAssignDAO dao = null;
        try {
            Class classTemp = Class.forName(className
                    + IOMDAOUtils.getDbType());
            // A new instance is made on each call, and a missing class, a missing constructor or a
            // failed cast becomes a DAOSysException that carries only the cause's message.
            dao = (ResAssignDAO) classTemp.newInstance();
        } catch (Exception ex) {
            throw new DAOSysException(
                    "ResAssignDAO.getDAO: Exception while getting DAO type : \n"
                            + ex.getMessage());
        }
        return dao;
    }
}
