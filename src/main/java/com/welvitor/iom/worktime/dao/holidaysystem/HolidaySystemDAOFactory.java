/*
 * Supplies HolidaySystemDAO instances by loading, through reflection, the class whose name is this
 * interface's name followed by IOMDAOUtils.getDbType(). The loaded class needs a public
 * zero-argument constructor, and the subclasses of HolidaySystemDAOImpl in this package get one
 * from it.
 */
package com.welvitor.iom.worktime.dao.holidaysystem;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class HolidaySystemDAOFactory {
	
	/**
     * Base name of the database specific DAO classes.
     */
    private static final String className = "com.welvitor.iom.worktime.dao.holidaysystem.HolidaySystemDAO";
    
    /**
     * Blank constructor
     */
    private HolidaySystemDAOFactory() {     
    }

    public static HolidaySystemDAO getDAO()  throws DAOSysException {
        HolidaySystemDAO dao = null;
        try {
            // THIS CLASS MUST HAVE A ZERO-ARGUMENT CONSTRUCTOR
            dao = (HolidaySystemDAO) Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception e) {
            // Any failure, such as a missing class, a failed instantiation or a failed cast, is
            // rethrown as a DAOSysException that carries the original message.
            throw new DAOSysException("HolidaySystemDAOImpl.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }
        return dao;
    }
	
}
