/*
 * Chooses the database-specific ToolDAO class by appending IOMDAOUtils.getDbType() to the
 * interface name and creating it with its no-argument constructor. A type of "Oracle" resolves to
 * ToolDAOOracle, and any failure becomes a DAOSysException.
 */
package com.welvitor.iom.datacommon.dao.tool;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ToolDAOFactory {

    private static final String className = "com.welvitor.iom.datacommon.dao.tool.ToolDAO";

    public ToolDAOFactory() {
    }

    public static ToolDAO getDAO() throws DAOSysException {
        ToolDAO toolDAO = null;

        try {
            Class clazz = Class.forName(className + IOMDAOUtils.getDbType());
            toolDAO = (ToolDAO) clazz.newInstance();
        } catch (Exception e) {
            throw new DAOSysException("ToolDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }

        return toolDAO;
    }
}
