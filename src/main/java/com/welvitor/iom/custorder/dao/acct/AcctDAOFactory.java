/*
 * Builds the account DAO for the configured database type by loading the class named by the
 * AcctDAO interface name plus a type suffix.
 */
package com.welvitor.iom.custorder.dao.acct;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
* <p>Title: AcctDAOFactory.java</p>
* <p>Description: Creating the specific DAO according to the configured database type</p>
*/
public class AcctDAOFactory {
    private static final String className = "com.welvitor.iom.custorder.dao.acct.AcctDAO";

    public static AcctDAO getDAO() throws DAOSysException {
        AcctDAO DAO = null;
        
        try {
            // A suffix of Oracle loads AcctDAOOracle; any failure to load, instantiate or cast
            // becomes a DAOSysException.
            DAO = (AcctDAO) Class.forName(className + IOMDAOUtils.getDbType()).
                  newInstance();
            return DAO;
        } catch (Exception e) {
            throw new DAOSysException(
                "AcctDAOFactory.getDAO: Exception while getting DAO type : \n" +
                e.getMessage());
        }
    }
}
