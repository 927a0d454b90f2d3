/*
 * Database helper contract obtained through ToolDAOFactory. It covers table lookups returning maps
 * or key/value pairs, attachment reads and version numbering. It also covers time-driven
 * activation and expiry of tache and template definitions, order and work-order code generation,
 * and stored-procedure calls.
 */
package com.welvitor.iom.datacommon.dao.tool;

import com.welvitor.iom.datacommon.AttachDto;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public interface ToolDAO {

    /**
     * Maps each key column value to its value column value; when a key repeats, the row read last
     * wins.
     */
    public HashMap qryDomainTableHm(String domainName, String codeField, String valueField) throws SQLException;

    /**
     * @param tableName
     * @param keyColumn
     * @param valueColumn
     * @return String[][0] - key; String[][1] - value;
     * @throws SQLException
     */
    public String[][] queryDomainTable(String tableName, String keyColumn, String valueColumn) throws SQLException;

    /**
     * Reads one attachment's file name and binary content from the row whose key column equals
     * keyId.
     */
    public AttachDto readAttach(String tableName, String fieldName, String fileNameColumn, String keyColumn, String keyId) throws SQLException;

    /**
     * 生成版本号
     * @param tableName
     * @param versionColumn
     * @param objId
     * @param objValue
     * @return
     * @throws SQLException
     */
    public String generateVersion(String tableName, String versionColumn, String objId, long objValue) throws SQLException;

    /**
     * Activation and expiry are split into four calls, one per definition kind and direction, each
     * judged against the current time.
     */
    public void activeTacheDef() throws SQLException;

    public void inactiveTacheDef() throws SQLException;

    public void inactiveTemplateDef() throws SQLException;

    public void activeTemplateDef() throws SQLException;

    public String getWorkOrderCode(long areaId, long brandId) throws SQLException;

    public String getWorkOrderCode(long areaId, long brandId, long orgId) throws SQLException;

    public boolean isWithDrawOrder(long orderId) throws SQLException;

    public boolean isChangeOrder(long orderId) throws SQLException;

    public String getAreaIdByGrade(String areaIdString, String gradeCode) throws SQLException;

    public String getOrderCode() throws SQLException;

    public String getOrderCode(String brandId) throws SQLException;

    /**
     * Both run caller-built SQL verbatim. execSQL is for updates, and qryKey returns column 1 of
     * the last row read.
     */
    public boolean execSQL(String sql) throws SQLException;

    public String qryKey(String sql) throws SQLException;

    public String[][] queryUosPublicTable(String tableName, String keyColumn, String valueColumn, String objId, String objValue) throws SQLException;

    /**
     * @param businessObjId
     * @return String
     * @throws SQLException
     */
    public String getProcedureName(String businessObjId) throws SQLException;

    /**
     * @param map
     * @throws SQLException
     */
    public List executeObj4Procedure(HashMap map) throws SQLException;

    /**
     * Looks up one name column by a numeric key; the shown implementation needs a non-null userId.
     */
    public String queryNameByKeyId(String tableName, String nameColumn, String keyColumn, Long userId) throws SQLException;

}
