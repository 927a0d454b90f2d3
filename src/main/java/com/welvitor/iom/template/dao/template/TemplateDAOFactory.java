/*
 * Loads a TemplateDAO implementation by reflection and creates a new instance on every call.
 */
package com.welvitor.iom.template.dao.template;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TemplateDAOFactory {
    private static final String className = "com.welvitor.iom.template.dao.template.TemplateDAO";

    private TemplateDAOFactory() {
    }

    public static TemplateDAO getDAO() throws DAOSysException {
        TemplateDAO dao = null;
        try {
            // The class name is the interface name plus the getDbType() suffix, so a suffix X
            // loads TemplateDAOX through its no-arg constructor.
            dao = (TemplateDAO) Class.forName(className +
                    IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception e) {
            // Only the message text survives, not the original exception.
            throw new DAOSysException("TemplateDAOFactory.getDAO: " +
                    "Exception while getting DAO type : \n" + e.getMessage());
        }
        return dao;
    }
}
