/*
 * Runs generic queries over a table whose name and columns come from the caller. One lists
 * code/name pairs. The other reads the existing version strings for a key and computes the next
 * one. Each method opens a connection, runs one query, collects the rows into a list and releases
 * resources in finally before working on the list. Database subclasses may override either method.
 */
package com.welvitor.iom.dataquery.dao.tool;

import com.zterc.uos.helpers.AbstractDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Platform的AbstractDAO工具类。<br>
 */
public class ToolDAOImpl
    extends AbstractDAOImpl
    implements ToolDAO {

    /**
     * ToolDAOImpl
     */
    public ToolDAOImpl() {
        super();
    }

    /**
     * ToolDAOImpl
     *
     * @param dataSourceName
     *            String
     */
    public ToolDAOImpl(String dataSourceName) {
        super(dataSourceName, false);
    }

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
                                       String nameField)
        throws SQLException {

        // Holds one two-element array per row, turned into a String[][] at the end.
        Collection v = new ArrayList();

        // Names go into the SQL text as given, because JDBC parameters bind only values.
        String sql = "SELECT " + codeField + "," + nameField + " FROM " +
            tableName;

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String[] o = null;
        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                o = new String[2];
                o[0] = rs.getString(codeField);
                o[1] = rs.getString(nameField);
                v.add(o);
            }
        }
        finally {
            this.cleanUp(con, null, ps, rs);
        }
        // toArray sizes the result to the row count, so an empty table yields a zero-length array,
        // never null.
        String[][] ret = (String[][]) v.toArray(new String[0][]);
        return ret;
    }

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
     * @throws NumberFormatException
     * @return String
     */
    public String generateVersion(String tableName, String versionField,
                                  String keyField, long keyValue)
        throws SQLException {

        // Rows whose RELEASE_STATE is '10X' are left out of the versions considered.
        String sql = "SELECT " + versionField + " FROM " + tableName +
                     " WHERE " + keyField + " =?" + "AND RELEASE_STATE != '10X'";

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // These start values make a key with no usable versions produce V1.1.
        int maxM = 1;
        int maxN = 0;
        ArrayList list = new ArrayList();
        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql);
            ps.setLong(1, keyValue);
            rs = ps.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(versionField));
            }
        }
        finally {
            this.cleanUp(con, null, ps, rs);
        }

        String s1;
        int n;
        int m;
        String s2;
        // The first pass finds the highest major number among values shaped like V<major>.<minor>.
        // Other values are skipped.
        for (int i = 0; i < list.size(); i++) {
            s1 = (String) list.get(i);
            if (s1.startsWith("V") && s1.indexOf(".") > 0) {
                // Takes the text between the leading V and the first dot, e.g. "2" from "V2.3". A
                // non-numeric part throws NumberFormatException out of the method.
                s2 = s1.substring(1, s1.indexOf("."));
                try {
                    m = Integer.parseInt(s2);
                }
                catch (NumberFormatException e) {
                    throw e;
                }
                maxM = Math.max(m, maxM);
            }
        }

        // The second pass finds the highest minor number among values whose major equals maxM. If
        // no value has that major, as when every major is below 1, maxN stays 0.
        for (int i = 0; i < list.size(); i++) {
            s1 = (String) list.get(i);
            if (s1.startsWith("V") && s1.indexOf(".") > 0) {
                s2 = s1.substring(1, s1.indexOf("."));
                try {
                    m = Integer.parseInt(s2);
                }
                catch (NumberFormatException e) {
                    throw e;
                }
                if (m == maxM) {
                    // Takes everything after the first dot, so "V2.3.1" gives "3.1" and fails to
                    // parse.
                    s2 = s1.substring(s1.indexOf(".") + 1);
                    try {
                        n = Integer.parseInt(s2);
                    }
                    catch (NumberFormatException e) {
                        throw e;
                    }
                    maxN = Math.max(n, maxN);
                }
            }
        }

        int newM;
        int newN;
        // Only a minor of exactly 9 rolls over. V2.9 becomes V3.0, V2.3 becomes V2.4 and V2.12
        // becomes V2.13.
        if(maxN == 9){
            newM = ++maxM;
            newN = 0;
        }else{
            newM = maxM;
            newN = ++maxN;
        }

        return "V" + newM + "." + newN;
    }

}
