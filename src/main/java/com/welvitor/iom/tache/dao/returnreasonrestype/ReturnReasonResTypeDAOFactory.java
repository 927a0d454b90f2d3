package com.welvitor.iom.tache.dao.returnreasonrestype;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ReturnReasonResTypeDAOFactory {

    /**
     * The class name of the concrete implementation
     */
    private static final String className =
        "com.welvitor.iom.tache.dao.returnreasonrestype.ReturnReasonResTypeDAO";

    /**
     * a private constructor, so no instances can be created
     */
    private ReturnReasonResTypeDAOFactory() {
    }

    /**
     * get ReturnReasonResTypeDAO
     * @return ReturnReasonResTypeDAO
     * @exception DAOSysException
     */
    public static ReturnReasonResTypeDAO getDAO() throws DAOSysException {
    	ReturnReasonResTypeDAO dao = null;
        try {
        	// The class loaded is the interface name with the database type appended, so each
        	// supported type needs a subclass named that way with a public no-argument
        	// constructor.
        	dao = (ReturnReasonResTypeDAO)Class.forName(className + IOMDAOUtils.getDbType()).newInstance();
        }
        catch (Exception e) {
            // Any lookup, instantiation or cast failure is rethrown with only its message, so the
            // original stack trace is lost.
            throw new DAOSysException(" ReturnReasonResTypeDAOFactory.getDAO: Exception while getting DAO type : \n"
                                          + e.getMessage());
        }
        return dao;
    }
}
