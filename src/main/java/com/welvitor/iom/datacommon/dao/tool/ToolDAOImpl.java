/*
 * Collection of general-purpose database helpers. Each public method gets a connection from
 * AbstractDAOImpl.getConnection and runs one statement or procedure call. It copies the results
 * into plain Java values and hands the JDBC objects to cleanUp in a finally block, so cleanup runs
 * whether or not an SQLException is thrown. The lookups build SQL by concatenating caller-supplied
 * table and column names and bind only the filter values. Version numbering works on values read
 * back from the database. Definition state changes compare against the current time. Code
 * generation and dynamic procedure calls go through CallableStatement with output parameters
 * registered before execute.
 */
package com.welvitor.iom.datacommon.dao.tool;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.datacommon.AttachDto;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 各种常用的工具方法DAO实现类
 */
public class ToolDAOImpl extends AbstractDAOImpl implements ToolDAO {

    private static Logger logger = Logger.getLogger(ToolDAOImpl.class);

    /**
     * Uses the data source chosen by AbstractDAOImpl's default constructor; the factory-created
     * subclasses and main use this form.
     */
    public ToolDAOImpl() {
        super();
    }

    /**
     * Binds to the named data source instead of the default one, passing false as the second
     * argument to AbstractDAOImpl.
     */
    public ToolDAOImpl(String dataSourceName) {
        super(dataSourceName, false);
    }

    /**
     * @param tableName
     * @param keyColumn
     * @param valueColumn
     * @return
     * @throws SQLException
     */
    public HashMap qryDomainTableHm(String tableName, String keyColumn, String valueColumn) throws SQLException {
        // HashMap.put overwrites on duplicate keys, so the last row returned wins; an empty table
        // yields an empty map.
        HashMap hm = new HashMap();

        // Table and column names go into the SQL text, so they must be valid identifiers; the same
        // names are then used as labels to read the result columns.
        String sql = "SELECT " + keyColumn + "," + valueColumn + " FROM " + tableName;

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                hm.put(rs.getString(keyColumn), rs.getString(valueColumn));
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        return hm;
    }

    /**
     * @param tableName
     * @param keyColumn
     * @param valueColumn
     * @return
     * @throws SQLException
     */
    public String[][] queryDomainTable(String tableName, String keyColumn, String valueColumn) throws SQLException {
        // Each row becomes a two-element array {key, value} in query order, so duplicate keys are
        // kept, unlike qryDomainTableHm.
        Collection c = new ArrayList();

        String sql = "SELECT " + keyColumn + "," + valueColumn + " FROM " + tableName;

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                String[] strCols = new String[2];
                strCols[0] = rs.getString(keyColumn);
                strCols[1] = rs.getString(valueColumn);

                c.add(strCols);
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        // Passing String[0][] makes toArray return a String[][] sized to the rows read; no rows
        // gives an empty outer array, never null.
        return (String[][]) c.toArray(new String[0][]);
    }

    /**
     * 读取附件
     */
    public AttachDto readAttach(String tableName, String fieldName, String fileNameColumn, String keyColumn, String keyId) throws SQLException {
        AttachDto attachDto = new AttachDto();
        String sql = null;

        logger.debug("tableName:" + tableName + " fieldName:" + fieldName + " attachName:" + fileNameColumn + " keyName:" + keyColumn + " keyId:"
                + keyId);
        // Only keyId is bound, and it is bound as a string whatever the key column's type; the
        // table and column names go into the SQL text.
        sql = "SELECT " + fieldName + "," + fileNameColumn + " FROM " + tableName + " WHERE " + keyColumn + "=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, keyId);
            rs = ps.executeQuery();
            // If several rows match, each one overwrites the DTO, so the last wins. No match
            // returns the new AttachDto untouched by any setter.
            while (rs.next()) {
                Long attachId = null;
                try {
                    // The attachment id just echoes keyId as a number; a non-numeric key such as
                    // "A12" leaves it null instead of failing the read.
                    attachId = Long.valueOf(keyId);
                } catch (NumberFormatException nfe) {
                    attachId = null;
                }
                attachDto.setAttachId(attachId);
                attachDto.setAttachName(rs.getString(fileNameColumn));
                Blob blob = rs.getBlob(fieldName);
                if (blob != null) {
                    // JDBC blob positions start at 1, so this copies the whole content. The length
                    // is cast to int, so the content must fit in one int-sized array.
                    attachDto.setAttachFile(blob.getBytes(1L, (int) blob.length()));
                }
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        return attachDto;
    }

    /**
     * 生成版本号
     */
    public String generateVersion(String tableName, String versionColumn, String keyColumn, long keyValue) throws SQLException {
        String version;
        // Rows whose RELEASE_STATE is '10X' are left out of the history; the key value is the only
        // bound parameter.
        String sql = "SELECT " + versionColumn + " from " + tableName + " where " + keyColumn + " =?" + "and RELEASE_STATE != '10X'";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        // With these starting values, an object with no usable history gets V1.1: the major stays
        // 1 and minor 0 is bumped to 1.
        int maxMajor = 1;
        int maxMinor = 0;

        List historyVersions = new ArrayList();

        try {

            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setLong(1, keyValue);
            rs = ps.executeQuery();

            while (rs.next()) {
                String ver = rs.getString(versionColumn);
                historyVersions.add(ver);
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        // First pass finds the highest major among versions shaped "V<major>.<minor>". Entries
        // without a leading V, or without a dot after position 0, are skipped. A non-numeric major
        // such as "Vx.1" or "V.1" propagates NumberFormatException.
        for (int i = 0; i < historyVersions.size(); i++) {
            String ver = (String) historyVersions.get(i);
            if (ver.startsWith("V") && ver.indexOf(".") > 0) { // 过滤非规范版本号而特殊处理
                String major = ver.substring(1, ver.indexOf("."));

                try {
                    maxMajor = Math.max(Integer.parseInt(major), maxMajor);
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }
            }
        }

        // This pass needs the final maxMajor, so it cannot be merged with the first. It keeps the
        // highest minor among versions with that major only. Example: V1.7, V2.3, V2.5 gives major
        // 2 and minor 5, so the result is V2.6.
        for (int j = 0; j < historyVersions.size(); j++) {
            String ver = (String) historyVersions.get(j);
            if (ver.startsWith("V") && ver.indexOf(".") > 0) { // 过滤非规范版本号而特殊处理
                String major = ver.substring(1, ver.indexOf("."));
                int iMajor = 0;

                try {
                    iMajor = Integer.parseInt(major);
                } catch (NumberFormatException nfe) {
                    throw nfe;
                }
                if (iMajor == maxMajor) {
                    // Everything after the first dot is the minor, so "V2.3.1" yields "3.1" and
                    // throws NumberFormatException.
                    String minor = ver.substring(ver.indexOf(".") + 1);

                    try {
                        maxMinor = Math.max(Integer.parseInt(minor), maxMinor);
                    } catch (NumberFormatException nfe) {
                        throw nfe;
                    }
                }
            }
        }

        // 次版本号为9时进位到主版本号
        if (maxMinor == 9) {
            maxMajor++;
            maxMinor = 0;
        } else {
            maxMinor++;
        }
        version = "V" + maxMajor + "." + maxMinor;

        return version;
    }

    /**
     * 生效已到生效期的环节定义
     */
    public void activeTacheDef() throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Moves tache definitions from '10B' to '10A' when now lies strictly between EFF_DATE
            // and EXP_DATE; a row whose EFF_DATE equals now is left unchanged.
            String sql = "UPDATE UOS_TACHE_DEFINE SET RELEASE_STATE='10A' " + "WHERE EFF_DATE < ? " + "AND EXP_DATE > ? "
                    + "AND RELEASE_STATE='10B'";
            con = getConnection();
            ps = con.prepareStatement(sql);
            // One instant feeds both bounds, so the window test compares against a single point in
            // time.
            Date currentTime = new Date();
            ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currentTime));
            ps.setTimestamp(2, DateUtilities.dateToTimeStamp(currentTime));
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }

    }

    /**
     * 失效过期的环节定义
     */
    public void inactiveTacheDef() throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Any '10A' or '10B' tache definition whose EXP_DATE is strictly before now becomes
            // '10C'.
            String sql = "UPDATE UOS_TACHE_DEFINE SET RELEASE_STATE='10C' " + "WHERE EXP_DATE < ? "
                    + "AND (RELEASE_STATE='10A' OR RELEASE_STATE='10B')";
            con = getConnection();
            ps = con.prepareStatement(sql);
            Date currentTime = new Date();
            ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currentTime));
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * 失效流程模板
     */
    public void inactiveTemplateDef() throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Same expiry rule as inactiveTacheDef, applied to TEMPLATE_DEFINE_STATE_CODE of
            // template definitions.
            String sql = "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10C' " + "WHERE EXP_DATE < ? "
                    + "AND (TEMPLATE_DEFINE_STATE_CODE='10A' OR TEMPLATE_DEFINE_STATE_CODE='10B')";
            con = getConnection();
            ps = con.prepareStatement(sql);
            Date currentTime = new Date();
            ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currentTime));
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }

    }

    /**
     * 生效流程模板
     */
    public void activeTemplateDef() throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Same strict EFF_DATE/EXP_DATE window as activeTacheDef, moving template definitions
            // from '10B' to '10A'.
            String sql = "UPDATE TM_TEMPLATE_DEFINE SET TEMPLATE_DEFINE_STATE_CODE='10A' " + "WHERE EFF_DATE < ? "
                    + "AND EXP_DATE > ? " + "AND TEMPLATE_DEFINE_STATE_CODE='10B'";
            con = getConnection();
            ps = con.prepareStatement(sql);
            Date currentTime = new Date();
            ps.setTimestamp(1, DateUtilities.dateToTimeStamp(currentTime));
            ps.setTimestamp(2, DateUtilities.dateToTimeStamp(currentTime));
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }
    }

    /**
     * 生成工单标识
     */
    public String getWorkOrderCode(long areaId, long brandId) throws SQLException {
        String orderCode = null;
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection();
            // Area and brand are inputs 1 and 2. The code comes back through parameter 3, which
            // must be registered as VARCHAR before execute.
            cs = con.prepareCall("{ call getWorkOrderCode(?,?,?) }");
            cs.setLong(1, areaId);
            cs.setLong(2, brandId);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.execute();
            orderCode = cs.getString(3);
        } finally {
            cleanUp(con, cs, null, null);
        }
        return orderCode;
    }

    /**
     * 根据工单所属组织标识生成工单标识
     */
    public String getWorkOrderCode(long areaId, long brandId, long orgId) throws SQLException {
        String orderCode = null;
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection();
            // Same as the two-argument form with orgId as a third input, so the output moves to
            // position 4.
            cs = con.prepareCall("{ call getWorkOrderCodeByOrgId(?,?,?,?) }");
            cs.setLong(1, areaId);
            cs.setLong(2, brandId);
            cs.setLong(3, orgId);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            orderCode = cs.getString(4);
        } finally {
            cleanUp(con, cs, null, null);
        }
        return orderCode;
    }

    /**
     * 查询是否变更工单
     */
    public boolean isChangeOrder(long orderId) throws SQLException {
        boolean isChangeOrder = false;
        Connection con = null;
        CallableStatement cs = null;
        int status = 0;
        try {
            con = getConnection();
            // The procedure returns an integer status in parameter 2 and a VARCHAR in parameter 3.
            // Only the status is read, but JDBC needs both outputs registered before execute.
            cs = con.prepareCall("{ call isChangeOrder(?,?,?) }");
            cs.setLong(1, orderId);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.execute();
            status = cs.getInt(2);
        } finally {
            cleanUp(con, cs, null, null);
        }
        // Only status 1 means a change order. Zero, any other value, or SQL NULL (which getInt
        // reads as 0) all give false.
        if (status == 1) {
            isChangeOrder = true;
        }
        return isChangeOrder;
    }

    /**
     * 查询是否退单
     */
    public boolean isWithDrawOrder(long orderId) throws SQLException {
        boolean isWithDrawOrder = false;
        Connection con = null;
        CallableStatement cs = null;
        int status = 0;
        try {
            con = getConnection();
            // Same status convention as isChangeOrder, through the isCancelOrder procedure: status
            // 1 yields true.
            cs = con.prepareCall("{ call isCancelOrder(?,?,?) }");

            cs.setLong(1, orderId);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.execute();

            status = cs.getInt(2);
        } finally {
            cleanUp(con, cs, null, null);
        }

        if (status == 1) {
            isWithDrawOrder = true;
        }
        return isWithDrawOrder;
    }

    /**
     * 根据层级找地域标识
     */
    public String getAreaIdByGrade(String areaIdString, String gradeCode) throws SQLException {
        String areaId = null;
        // Without a grade, the query returns PATH_CODE of the listed areas. With a grade, it
        // returns AREA_ID of those areas whose GRADE matches.
        String columnName = "PATH_CODE";
        String conditoin = "";
        if (gradeCode != null) {
            columnName = "AREA_ID";
            conditoin = " AND GRADE=?";
        }
        // A null list still makes one placeholder bound to NULL, and AREA_ID IN (NULL) matches no
        // row, so the result is null. Example: "12, 34" with grade "3" gives AREA_ID IN(?,?) AND
        // GRADE=?, bound to "12", "34" and "3".
        String[] areaIds = areaIdString == null ? new String[] { null } : areaIdString.split(",");
        StringBuffer placeholders = new StringBuffer();
        for (int i = 0; i < areaIds.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        String sql = "SELECT " + columnName + " FROM UOS_AREA WHERE AREA_ID IN(" + placeholders + ")" + conditoin;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            int index = 1;
            for (int i = 0; i < areaIds.length; i++) {
                // Ids are trimmed so that spaces after commas still match. The grade, when
                // present, takes the slot after the last id.
                ps.setString(index++, areaIds[i] == null ? null : areaIds[i].trim());
            }
            if (gradeCode != null) {
                ps.setString(index, gradeCode);
            }
            rs = ps.executeQuery();
            // When several rows match, the value from the last row read is returned; no match
            // leaves null.
            while (rs.next()) {
                areaId = rs.getString(1);
            }

        } finally {
            cleanUp(con, null, ps, rs);
        }

        return areaId;
    }

    /**
     * 生成订单编码
     */
    public String getOrderCode() throws SQLException {
        String orderCode = null;
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection();
            // Single-parameter call of getordercode, whose only parameter is the VARCHAR output.
            cs = con.prepareCall("{ call getordercode(?) }");
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.execute();
            orderCode = cs.getString(1);
        } finally {
            cleanUp(con, cs, null, null);
        }

        return orderCode;
    }

    /**
     * 根据传入标识生成订单编码
     */
    public String getOrderCode(String orgId) throws SQLException {
        String orderCode = null;
        Connection con = null;
        CallableStatement cs = null;
        try {
            con = getConnection();
            // Two-parameter call: the org id goes in as parameter 1 and the code comes back in
            // parameter 2.
            cs = con.prepareCall("{ call getordercode(?,?) }");
            cs.setString(1, orgId);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();
            orderCode = cs.getString(2);
        } finally {
            cleanUp(con, cs, null, null);
        }

        return orderCode;
    }

    /**
     * 执行更新SQL
     */
    public boolean execSQL(String sql) throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        // The full statement text is logged at info level before it runs.
        logger.info("-------execSQL: " + sql);
        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.executeUpdate();
        } catch (SQLException s) {
            s.printStackTrace();
            throw s;
        } finally {
            cleanUp(con, null, ps, null);
        }

        return true;
    }

    /**
     * 根据SQL查询主键值
     */
    public String qryKey(String sql) throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String key = null;

        try {
            logger.info(" --- qryKey: " + sql);
            con = getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            // Reads column 1 of every row, so the last row's value is kept; no rows returns null.
            while (rs.next()) {
                key = rs.getString(1);
            }
        } catch (SQLException s) {
            s.printStackTrace();
            throw s;
        } finally {
            cleanUp(con, null, ps, rs);
        }

        return key;
    }

    /**
     * Manual check that calls getOrderCode on the default data source and prints the code or the
     * stack trace.
     */
    public static void main(String[] args) {
        ToolDAOImpl dao = new ToolDAOImpl();
        try {
            String orderCode = dao.getOrderCode();
            System.out.println(orderCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询公共码表（接口集）
     * @param tableName
     * @param keyColumn
     * @param valueColumn
     * @param objId
     * @param objValue
     * @return String[][]
     * @throws SQLException
     */
    public String[][] queryUosPublicTable(String tableName, String keyColumn, String valueColumn, 
                                          String objId, String objValue) throws SQLException {
        
        Collection c = new ArrayList();

        // objId is a column name placed in the SQL text, and objValue is the bound filter value.
        // Rows come back as {key, value} pairs, as in queryDomainTable.
        String sql = "SELECT " + keyColumn + "," + valueColumn + " FROM " + tableName +
               " WHERE " + objId + "=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, objValue);
            rs = ps.executeQuery();
            while (rs.next()) {
                String[] strCols = new String[2];
                strCols[0] = rs.getString(keyColumn);
                strCols[1] = rs.getString(valueColumn);

                c.add(strCols);
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        return (String[][]) c.toArray(new String[0][]);
    }

    
    /**
     * 根据业务对象标识查询存储过程名
     * @param businessObjId
     * @return
     * @throws SQLException String
     */
    public String getProcedureName(String businessObjId) throws SQLException {
        String serviceName = null;
        // The LEFT JOIN keeps relations with no matching service bean, which give a null
        // SERVICE_NAME. The last matching row's name is returned, or null if none match.
        String sql =
            "SELECT SB.SERVICE_NAME FROM PB_SERVICE_BEAN_RELA PSBR LEFT JOIN SERVICE_BEAN SB ON PSBR.SERVICE_BEAN_ID =SB.SERVICE_ID " +
            " WHERE PSBR.BUSINESS_OBJ_ID =? ";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, businessObjId);
            rs = ps.executeQuery();
            while (rs.next()) {
                serviceName = rs.getString("SERVICE_NAME");
            }
        } finally {
            cleanUp(con, null, ps, rs);
        }

        return serviceName;
    }
    
    /**
     * 调用存储过程，返回各输出参数的值
     * @param map
     * @return List
     * @throws SQLException
     */
 
    public List executeObj4Procedure(HashMap map) throws SQLException {

        CallableStatement cs = null;
        Connection con = null;
        List list = new ArrayList();       
        try {
            String registerMethod = "";
            StringBuffer paramMethod = new StringBuffer("CALL ");
            // The map must hold serviceName, the inParam and outParam lists, and an
            // ExecuteBusinessObjDto under executeDto. Only the sizes of the two lists are used;
            // input values come from the DTO by position.
            String serviceName = (String) map.get("serviceName");
            ArrayList inParamList = (ArrayList)map.get("inParam");
            ArrayList outParamList = (ArrayList)map.get("outParam");
            ExecuteBusinessObjDto dto = (ExecuteBusinessObjDto)map.get("executeDto");
            Object[] parameterValue = dto.getParameterValue();
            paramMethod.append(serviceName + "(");
            int ing = 0;
            int otg = 0;

            // One "?," is appended per input and per output, and the trailing comma is cut before
            // the closing bracket. Example: serviceName P with 2 inputs and 1 output gives "CALL
            // P(?,?,?)".
            for (int k = 0; k < inParamList.size(); ++k) {
                paramMethod.append("?,");
            }

            for (int k = 0; k < outParamList.size(); ++k) {
                paramMethod.append("?,");
            }
            int offset = paramMethod.toString().length();
            String strParam = paramMethod.toString().substring(0, offset - 1);
            registerMethod = strParam + ")";

            con = getConnection();
            cs = con.prepareCall(registerMethod);
            int index = 1;

            for (int k = 0; k < inParamList.size(); ++k) {
               // Inputs take positions 1 to n and are all bound as strings. parameterValue needs
               // at least as many entries as inParam, and a null entry binds SQL NULL.
               cs.setString(index++, parameterValue[k] == null ? null : String.valueOf(parameterValue[k]));
            }

            // Outputs start right after the last input; in the example above, the single output is
            // position 3.
            int outputIndex = index;

            for (int k = 0; k < outParamList.size(); ++k) {
               cs.registerOutParameter(index++, Types.VARCHAR);
            }

            cs.execute();
            // Reads positions outputIndex through inputs plus outputs, so the list holds every
            // output as a string in outParam order.
            for (int k = outputIndex; k <= outParamList.size() + inParamList.size(); ++k) {
                list.add(cs.getString(k));
            }

        } catch (SQLException e) {
            throw e;
        } finally {
            cleanUp(con, cs, null, null);
        }
        
        return list;
    }
    
    /**
     * 根据KeyID查询Name
     * @param tableName
     * @param nameColumn
     * @param keyColumn
     * @param userId
     * @return
     * @throws SQLException String
     */
    public String queryNameByKeyId(String tableName,String nameColumn,String keyColumn,Long userId)throws SQLException{

        // nameColumn, tableName and keyColumn go into the SQL text; only the key value is bound.
        String sql = "SELECT "+nameColumn+" FROM " + tableName + " WHERE  " +keyColumn+" =?";
        Connection con = null;        
        ResultSet rs = null;
        PreparedStatement ps = null;

        String name=null;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            // userId is unboxed here, so a null key throws NullPointerException before any query
            // runs.
            ps.setLong(1, userId);

            rs = ps.executeQuery();
            // Only the first matching row is read; no match returns null.
            if (rs.next()) {
                name=rs.getString(1);
            }
        } finally{
            cleanUp(con, null, ps, rs);
        }

        return name;
    }

}
