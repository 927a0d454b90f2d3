/*
 * Plain JDBC implementation shared by the database-specific subclasses. insert adds one (ID, NAME)
 * row and qry reads back the largest ID.
 */
package com.welvitor.iom.datacommon.dao.schedulertest;

import com.zterc.uos.helpers.AbstractDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SchedulerTestDAOImpl extends AbstractDAOImpl implements SchedulerTestDAO {

    /**
     * 插入一条测试记录
     */
    public boolean insert(int id,String name) throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;

        String sql = "INSERT INTO schedulertest " + "(ID,NAME) " + "VALUES (?,?)";
        // INDEX advances after each bind, so ID goes to position 1 and NAME to 2, matching the
        // column order in the SQL.
        int INDEX = 1;

        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(INDEX++, id);//id
            ps.setString(INDEX++, name);//name
            ps.executeUpdate();
        } finally {
            cleanUp(con, null, ps, null);
        }

        // Returns true whenever the update ran without throwing; failures surface as SQLException,
        // never as false.
        return true;
    }
    /**
     * 查看操作
     */
    public int qry() throws SQLException {
    	int id=0;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Sorting descending and reading only the first row gives the maximum ID; an empty table
        // leaves the result at 0.
        String sql = "SELECT ID FROM schedulertest order by ID DESC";
        try {
            con = getConnection();
            ps = con.prepareStatement(sql);
            rs = ps.executeQuery();
            if (rs.next()) {
            	id=rs.getInt("ID");
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            cleanUp(con, null, ps, null);
        }
        return id;
    }

}
