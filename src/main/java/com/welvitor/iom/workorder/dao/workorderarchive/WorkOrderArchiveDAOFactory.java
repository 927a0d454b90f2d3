/*
 * Creates a WorkOrderArchiveDAO by appending IOMDAOUtils.getDbType() to the interface's full name
 * and instantiating that class reflectively. A suffix of SQLServer yields
 * WorkOrderArchiveDAOSQLServer, whose insert differs from the base one.
 */
package com.welvitor.iom.workorder.dao.workorderarchive;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderArchiveDAOFactory {
    private static final String className =
        "com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO";

    private WorkOrderArchiveDAOFactory() {

    }
    
    /**
     * @return
     * @throws DAOSysException
     */
    public static WorkOrderArchiveDAO getDAO() throws DAOSysException {
        WorkOrderArchiveDAO WorkOrderArchiveDAO = null;
        try {
            // Each call builds a new instance; any failure is rethrown as DAOSysException, which
            // keeps only the message.
            WorkOrderArchiveDAO =
                (WorkOrderArchiveDAO) Class.forName(
                		className+IOMDAOUtils.getDbType()).newInstance();
        } catch (Exception ex) {
            throw new DAOSysException(
                    "WorkOrderArchiveDAOFactory.getDAO: Exception while getting DAO type : \n" +
                    ex.getMessage());
                }
        return WorkOrderArchiveDAO;
    }
}
