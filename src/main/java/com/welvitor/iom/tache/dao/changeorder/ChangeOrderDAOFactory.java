/*
 * Builds a ChangeOrderDAO by reflection. It appends the configured database type to the
 * interface's qualified name, loads that class and creates it with its no-argument constructor.
 * Any failure while loading or instantiating is rethrown as DAOSysException carrying the cause's
 * message.
 */
package com.welvitor.iom.tache.dao.changeorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ChangeOrderDAOFactory {
    private static final String className = "com.welvitor.iom.tache.dao.changeorder.ChangeOrderDAO";

    private ChangeOrderDAOFactory() {
    }

    // 获得对象
    public static ChangeOrderDAO getDAO() throws DAOSysException {
        Object obj = null;

        try {
            StringBuffer sb = new StringBuffer();
            sb.append(className).append(IOMDAOUtils.getDbType());
            Class cls = Class.forName(sb.toString());
            obj = cls.newInstance();
        } catch (Exception ex) {
            throw new DAOSysException(new StringBuffer()
                    .append(" ChangeOrderDAOFactory.getDAO: Exception while getting DAO type : \n")
                    .append(ex.getMessage()).toString());
        }

        // This cast is outside the try block, so a loaded class that does not implement
        // ChangeOrderDAO throws an unwrapped ClassCastException.
        return ((ChangeOrderDAO) obj);
    }
}
