/*
 * Oracle variant loaded by VersionInfoDAOFactory; it inherits VersionInfoDAOImpl's query
 * unchanged.
 */
package com.welvitor.iom.datacommon.dao.versioninfo;

/**
 * VersionInfoDAOOracle
 */
public class VersionInfoDAOOracle
    extends VersionInfoDAOImpl {

    /**
     * VersionInfoDAOOracle
     */
    public VersionInfoDAOOracle() {
        super();
    }

}
