/*
 * Picks the database-specific TemplateServiceCondDAO at run time by building a class name from the
 * interface name plus IOMDAOUtils.getDbType(), then instantiating that class reflectively.
 */
package com.welvitor.iom.template.dao.templateservicecond;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Description: TemplateServiceCond DAO Factory.
 */
public class TemplateServiceCondDAOFactory {
    private static final String className =
        "com.welvitor.iom.template.dao.templateservicecond.TemplateServiceCondDAO";

    private TemplateServiceCondDAOFactory() {

    }

    public static TemplateServiceCondDAO getDAO() throws DAOSysException {

        TemplateServiceCondDAO daoImpl = null;

        try {
            // For example, a db type of "Oracle" loads TemplateServiceCondDAOOracle. The loaded
            // class needs a public no-argument constructor and must implement
            // TemplateServiceCondDAO.
            daoImpl =
                (TemplateServiceCondDAO)Class.forName(new StringBuffer().append(className).append(IOMDAOUtils.
                                                                                                 getDbType()).
                                               toString()).newInstance();
        } catch (Exception exception) {
            // Any failure, whether class not found, instantiation or cast, surfaces as
            // DAOSysException with only the original message.
            throw new DAOSysException(new StringBuffer().
                                      append("TemplateServiceCondDAOFactory.getDAO: Exception while getting DAO type : \n").
                                      append(exception.getMessage()).toString());
        }

        return daoImpl;

    }
}
