package com.welvitor.iom.tache.dao.tache;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TacheDAOFactory {
    /**
     * The class name of the concrete implementation
     */
    private static final String className =
        "com.welvitor.iom.tache.dao.tache.TacheDAO";

    /**
     * a private constructor, so no instances can be created
     */
    private TacheDAOFactory() {}

    /**
     * get TacheDAO for the configured database type
     */
    public static TacheDAO getDAO() throws
        DAOSysException {
        TacheDAO dao = null;
        try {
        	// The class name is the interface name with the configured database type appended; a
        	// missing subclass or absent no-argument constructor ends up as DAOSysException.
        	dao = (TacheDAO) Class.forName(className +
                                          IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception e) {
            throw new DAOSysException(
                "TacheDAOFactory.getDAO: Exception while getting DAO type : \n" +
                e.getMessage());
        }
        // A new instance is created on every call and nothing is cached.
        return dao;
    }

}
