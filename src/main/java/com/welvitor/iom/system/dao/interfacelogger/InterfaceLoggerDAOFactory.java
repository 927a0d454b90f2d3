/*
 * Creates an InterfaceLoggerDAO for the configured database by loading the class named by the
 * interface name plus IOMDAOUtils.getDbType().
 */
package com.welvitor.iom.system.dao.interfacelogger;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class InterfaceLoggerDAOFactory {

    private static final String className = "com.welvitor.iom.system.dao.interfacelogger.InterfaceLoggerDAO";

    private InterfaceLoggerDAOFactory() {
    }

    /**
     * @method InterfaceLoggerDAOFactory.getDAO
     * @description 取得DAO实例。
     * @return InterfaceLoggerDAO
     * @throws DAOSysException
     */
    public static InterfaceLoggerDAO getDAO() throws DAOSysException {
        InterfaceLoggerDAO returnObject = null;
        try {
            StringBuffer name = new StringBuffer();
            // A database type of Oracle, for example, yields the InterfaceLoggerDAOOracle class;
            // newInstance needs that class to have a public no-argument constructor.
            name.append(className).append(IOMDAOUtils.getDbType());

            Class sClass = Class.forName(name.toString());
            returnObject = (InterfaceLoggerDAO) sClass.newInstance();
        } catch (Exception e) {
            throw new DAOSysException(new StringBuffer().append(
                    "InterfaceLoggerDAOImpl.getDAO: "
                            + "Exception while getting DAO type : \n").append(
                    e.getMessage()).toString());
        }
        return returnObject;
    }
}
