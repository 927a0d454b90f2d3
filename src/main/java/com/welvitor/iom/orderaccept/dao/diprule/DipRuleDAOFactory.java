/*
 * Creates a DipRuleDAO by reflection, loading the class named by the interface name plus the
 * database type from IOMDAOUtils. The private constructor leaves getDAO as the only entry point.
 */
package com.welvitor.iom.orderaccept.dao.diprule;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class DipRuleDAOFactory {
    private static final String className =
        "com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAO";

    private DipRuleDAOFactory() {
    }

    public static DipRuleDAO getDAO() throws DAOSysException {
        DipRuleDAO o = null;

        try {
            // implementation class name is the interface name suffixed with the database type
            o =
                    (DipRuleDAO) (Class.forName(className + IOMDAOUtils.getDbType())).newInstance();
        } catch (Exception e) {
            // Any failure, including no class for the current database type, surfaces as
            // DAOSysException carrying only the message.
            throw new DAOSysException("DipRuleDAOFactory.getDAO: Exception while getting DAO type : \n" +
                e.getMessage());
        }

        return o;
    }
}
