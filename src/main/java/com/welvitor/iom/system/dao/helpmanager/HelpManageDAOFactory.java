/*
 * Builds a HelpManageDAO by reflection. The database type from IOMDAOUtils.getDbType is appended
 * to the interface's fully qualified name, and that class is loaded and created through its
 * no-argument constructor, so a type of Oracle yields HelpManageDAOOracle.
 */
package com.welvitor.iom.system.dao.helpmanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class HelpManageDAOFactory {
    private static final String className = "com.welvitor.iom.system.dao.helpmanager.HelpManageDAO";

    public HelpManageDAOFactory() {
    }

    public static HelpManageDAO getDAO() throws DAOSysException {
        String dbType = null;
        try {
            dbType = IOMDAOUtils.getDbType();

            HelpManageDAO helpManageDAO = (HelpManageDAO) Class
                    .forName(
                            new StringBuffer().append(className).append(
                                    dbType).toString()).newInstance();
            return helpManageDAO;
        } catch (Exception e) {
            // Any failure, such as an unknown type, an unloadable class or a failed instantiation,
            // becomes a DAOSysException that keeps only the cause's message.
            throw new DAOSysException(
                    new StringBuffer()
                            .append(
                                    "HelpManageDAOImpl.getDAO: Exception while getting DAO type : \n")
                            .append(e.getMessage()).toString());
        }
    }

}
