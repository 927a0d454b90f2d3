/*
 * Creates a new MenuManageDAO on every call by appending the database type to the interface's full
 * name and instantiating that class reflectively.
 */
package com.welvitor.iom.system.dao.menumanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class MenuManageDAOFactory {

    private static final String className = MenuManageDAO.class.getName();

    public static MenuManageDAO getDAO() throws DAOSysException {

        MenuManageDAO privDAO = null;
        try {
            StringBuffer classNameBuf = new StringBuffer(className);
            // A type such as Oracle yields
            // com.welvitor.iom.system.dao.menumanager.MenuManageDAOOracle, which must exist and
            // have a no-argument constructor.
            classNameBuf.append(IOMDAOUtils.getDbType());
            privDAO = (MenuManageDAO) Class.forName(classNameBuf.toString()).newInstance();
        } catch (Exception e) {
            throw new DAOSysException("MenuManageDAOImpl.getDAO: "
                    + "Exception while getting DAO type : \n" + e.getMessage());
        }

        return privDAO;
    }

}
