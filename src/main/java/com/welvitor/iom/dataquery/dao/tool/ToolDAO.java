package com.welvitor.iom.dataquery.dao.tool;

import java.sql.SQLException;

/**
 * Platform的AbstractDAO工具类。<br>
 */
public interface ToolDAO {

    /**
     * 查询domain表
     *
     * @param tableName
     *            String
     * @param codeField
     *            String
     * @param nameField
     *            String
     * @throws SQLException
     * @return String[][]
     */
    public String[][] queryDomainTable(String tableName, String codeField,
                                String nameField) throws SQLException;

    /**
     * 根据表名以及相关信息 生成新的版本号
     *
     * @param tableName
     *            String
     * @param versionField
     *            String
     * @param keyField
     *            String
     * @param keyValue
     *            long
     * @throws SQLException
     * @return String
     */
    public String generateVersion(String tableName, String versionField,
                                  String keyField, long keyValue) throws SQLException;

}
