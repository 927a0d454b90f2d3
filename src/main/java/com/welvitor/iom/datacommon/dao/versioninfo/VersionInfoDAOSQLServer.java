/*
 * SQL Server variant loaded by VersionInfoDAOFactory; it inherits VersionInfoDAOImpl's query
 * unchanged.
 */
package com.welvitor.iom.datacommon.dao.versioninfo;

/**
 * VersionInfoDAOSQLServer
 */
public class VersionInfoDAOSQLServer
    extends VersionInfoDAOImpl {

    /**
     * VersionInfoDAOSQLServer
     */
    public VersionInfoDAOSQLServer() {
        super();
    }

}
