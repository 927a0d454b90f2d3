/*
 * Sybase variant loaded by VersionInfoDAOFactory; it inherits VersionInfoDAOImpl's query
 * unchanged.
 */
package com.welvitor.iom.datacommon.dao.versioninfo;

/**
 * VersionInfoDAOSybase
 */
public class VersionInfoDAOSybase
    extends VersionInfoDAOImpl {

    /**
     * VersionInfoDAOSybase
     */
    public VersionInfoDAOSybase() {
        super();
    }

}
