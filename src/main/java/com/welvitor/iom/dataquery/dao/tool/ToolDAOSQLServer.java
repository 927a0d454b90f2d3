/*
 * SQL Server variant chosen by ToolDAOFactory. It keeps ToolDAOImpl's queries and only adds
 * constructors.
 */
package com.welvitor.iom.dataquery.dao.tool;

/**
 * Platform的AbstractDAO工具类。<br>
 */
public class ToolDAOSQLServer
    extends ToolDAOImpl
    implements ToolDAO {


    /**
     * ToolDAOSQLServer
     */
    public ToolDAOSQLServer() {
        super();
    }

    /**
     * ToolDAOSQLServer
     *
     * @param dataSourceName
     *            String
     */
    public ToolDAOSQLServer(String dataSourceName) {
        // Forwards the data source name to ToolDAOImpl.
        super(dataSourceName);
    }

}
