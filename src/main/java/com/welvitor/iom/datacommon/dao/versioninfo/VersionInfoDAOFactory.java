/*
 * Builds a VersionInfoDAO for the configured database by appending IOMDAOUtils.getDbType() to the
 * interface name and loading that class. A suffix such as Oracle selects VersionInfoDAOOracle.
 * Each call creates a new instance.
 */
package com.welvitor.iom.datacommon.dao.versioninfo;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * VersionInfoDAOFactory
 */
public class VersionInfoDAOFactory {
    /**
     * DAO的package结构
     */
    private final static String className = "com.welvitor.iom.datacommon.dao.versioninfo.VersionInfoDAO";

    /**
     * 获得DAO(以数据库类型区分,如:VersionInfoDAOSybase)
     *
     * @return VersionInfoDAO
     * @throws DAOSysException
     */
    public static VersionInfoDAO getDAO() throws DAOSysException {
        VersionInfoDAO dao = null;
        String daoClass = "";
        try {
            daoClass = className + IOMDAOUtils.getDbType();
            dao = (VersionInfoDAO) (Class.forName(daoClass).newInstance());
        } catch (Exception e) {
            // Any failure, such as no class for the suffix or a failed cast, becomes a
            // DAOSysException carrying only the message.
            throw new DAOSysException(
                "VersionInfoDAOFactory.getDAO: Exception while getting DAO type : \n" +
                e.getMessage());
        }
        return dao;
    }
}
