/*
 * Creates a WorkOrderDAO by appending IOMDAOUtils.getDbType() to the interface's full name and
 * loading that class reflectively, so a suffix of Sybase yields WorkOrderDAOSybase.
 */
package com.welvitor.iom.workorder.dao.workorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderDAOFactory {
    /**
     * 实体类名字
     */
    private static final String className =
        "com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO";
    /**
     * 构造方法
     */
    private WorkOrderDAOFactory() {}
    
    public static WorkOrderDAO getDAO() throws DAOSysException {
        WorkOrderDAO WorkOrderDAO = null;
        try {
         // A new instance is made on each call; lookup, instantiation or cast failures become a
         // DAOSysException that keeps only the message.
         WorkOrderDAO =
         (WorkOrderDAO) Class.forName(
        		 className+IOMDAOUtils.getDbType()).newInstance();
         } catch (Exception ex) {
            throw new DAOSysException(
                    "WorkOrderDAOFactory.getDAO: Exception while getting DAO type : \n" +
                    ex.getMessage());
                }
        return WorkOrderDAO;
    }
}
