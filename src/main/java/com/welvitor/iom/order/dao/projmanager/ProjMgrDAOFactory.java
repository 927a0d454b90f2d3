/*
 * Picks the project-manager DAO implementation at run time from the database type, so callers get
 * a ProjMgrDAO without naming a concrete class.
 */
package com.welvitor.iom.order.dao.projmanager;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProjMgrDAOFactory {

    private static final String className = "com.welvitor.iom.order.dao.projmanager.ProjMgrDAO";

    /**
     * 根据数据库类型，取得适合的Dao
     * 
     * @return
     * @throws DAOSysException
     */
    public static ProjMgrDAO getDAO() throws DAOSysException {
        ProjMgrDAO projMgrDao = null;
        try {
            // The database type is appended to the interface name, so a type of Oracle loads
            // ProjMgrDAOOracle; the class needs a public no-argument constructor, and any failure
            // surfaces as a DAOSysException carrying only the message.
            String daoName = new StringBuffer(className).append(IOMDAOUtils.getDbType()).toString();
            projMgrDao = (ProjMgrDAO) Class.forName(daoName).newInstance();
        } catch (Exception e) {
            throw new DAOSysException(new StringBuffer("ProjMgrDAOFactory.getDAO: Exception while getting DAO type : \n")
                    .append(e.getMessage()).toString());
        }
        return projMgrDao;

    }

}
