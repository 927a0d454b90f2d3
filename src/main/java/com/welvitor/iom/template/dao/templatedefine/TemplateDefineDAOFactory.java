/*
 * Builds a TemplateDefineDAO by appending the database type from IOMDAOUtils.getDbType() to the
 * interface's name, then loading and instantiating that class by reflection.
 */
package com.welvitor.iom.template.dao.templatedefine;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TemplateDefineDAOFactory {

    private static final String className = "com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAO";

    public TemplateDefineDAOFactory() {

    }

    /**
     * 实例化DAO对象
     * 
     * @return
     * @throws DAOSysException
     */
    public static TemplateDefineDAO getDAO() throws DAOSysException {
        TemplateDefineDAO dao = null;
        try {
            // A suffix such as X loads TemplateDefineDAOX, which needs a public no-argument
            // constructor.
            Class daoClass = Class.forName(new StringBuffer().append(className).append(
                    IOMDAOUtils.getDbType()).toString());
            dao = (TemplateDefineDAO) daoClass.newInstance();

        } catch (Exception e) {
            // Any failure, including a missing class or a failed cast, becomes a DAOSysException
            // carrying only the original message.
            throw new DAOSysException(new StringBuffer().append(
                    "TemplateDefineDAOFactory.getDAO: Exception while getting DAO type : \n").append(e.getMessage()).toString());
        }

        return dao;
    }

}
