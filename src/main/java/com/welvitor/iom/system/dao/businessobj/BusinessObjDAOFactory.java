package com.welvitor.iom.system.dao.businessobj;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * Picks the DAO implementation at run time from the database type rather than binding to one
 * class.
 */
public class BusinessObjDAOFactory {

    /**
     * Base class name of the DAO; the database type is appended to pick the implementation.
     */
    private static final String className = "com.welvitor.iom.system.dao.businessobj.BusinessObjDAO";

    /**
     * Private constructor; the factory is used only through the static getDAO method.
     */
    private BusinessObjDAOFactory() {

    }

    /**
     * Method getDAO.
     * 
     * @return BusinessObjDAO
     * @throws DAOSysException
     */
    public static BusinessObjDAO getDAO() throws DAOSysException {
        // Stays null only if the try block throws, and in that case the method throws instead of
        // returning.
        BusinessObjDAO dao = null;
        try {
            // The class name is this constant with the database type appended; the class must
            // exist and have a public no-arg constructor.
            dao = (BusinessObjDAO) Class.forName(className
            		+ IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception e) {
            // Any reflection failure is wrapped, so callers see only DAOSysException and the
            // message of the cause.
            throw new DAOSysException(
                    "BusinessObjDAOFactory.getDAO: Exception while getting DAO type : \n"
                            + e.getMessage());
        }
        return dao;
    }
}
