/*
 * Creates a WorkOrderAffixDAO by appending IOMDAOUtils.getDbType() to the interface's full name
 * and instantiating that class reflectively; a suffix of Oracle yields WorkOrderAffixDAOOracle.
 */
package com.welvitor.iom.workorder.dao.workOrderAffix;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class WorkOrderAffixDAOFactory {
    /**
     * 实体类名字
     */
    private static final String className =
        "com.welvitor.iom.workorder.dao.workOrderAffix.WorkOrderAffixDAO";
    /**
     * 构造方法
     */
    private WorkOrderAffixDAOFactory() {}
    
    public static WorkOrderAffixDAO getDAO() throws DAOSysException {
        WorkOrderAffixDAO workOrderAffixDAO = null;
        try {
         workOrderAffixDAO =
         (WorkOrderAffixDAO) Class.forName(
        		 className+IOMDAOUtils.getDbType()).newInstance();
         } catch (Exception ex) {
            // Any lookup, instantiation or cast failure is rethrown here, and only the original
            // message is kept.
            throw new DAOSysException(
                    "WorkOrderAffixDAOFactory.getDAO: Exception while getting DAO type : \n" +
                    ex.getMessage());
                }
        return workOrderAffixDAO;
    }
}
