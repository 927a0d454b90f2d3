/*
 * Reads and writes PB_MY_MENU, which links a staff id to menu ids with a creation timestamp,
 * through JDBC. Each method opens its own connection from AbstractDAOImpl, runs one statement and
 * releases it in a finally block, so the calls share no state and need no set order. Inserts stamp
 * CREATE_DATE with the current time, and selectMyMenu sorts on that column to list the 25 newest
 * entries joined with module, action and menu details. The shown subclasses override at most
 * selectMyMenu.
 */
package com.welvitor.iom.funcmanager.dao.mymenu;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.funcmanager.dto.MenuDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for the per-database subclasses that the factory loads; the constructors only pass
 * their arguments to AbstractDAOImpl.
 */
public class MyMenuDAOImpl extends AbstractDAOImpl implements MyMenuDAO {
    
    public MyMenuDAOImpl() {
        super();
    }

    public MyMenuDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }
    
    public MyMenuDAOImpl(String dataSourceName, boolean transactional, String userName) {
        super(dataSourceName, transactional, userName);
    }

	/**
	 * Returns the staff member's entry count, or 0 when there are none; a null staffId fails with
	 * NullPointerException after the connection opens, and the finally block still releases it.
	 */
	public int selectMyMenuCount(Long staffId) throws SQLException {

		int retValue = 0;
		String sql = "SELECT COUNT(*) FROM PB_MY_MENU WHERE STAFF_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, staffId.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				retValue = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return retValue;
	}

	public List selectMyMenu(Long staffId) throws SQLException {

		// WHERE D.STAFF_ID=? drops every row that has no matching PB_MY_MENU entry, so the left
		// join to D acts as a filter; ROWNUM is applied in the outer query, so the cut at 25 comes
		// after sorting by CREATE_DATE, newest first.
		String sql = "SELECT * FROM (SELECT B.ICON_FILE_NAME,B.NAME MENU_NAME,B.ID MENU_ID,C.URL_STRING,C.SHOW_MODEL,B.MODULE_ID "
				+ "FROM PB_MODULE A  LEFT JOIN PB_ACTION B ON B.MODULE_ID=A.ID  LEFT JOIN PB_MENU C ON C.ID=B.ID LEFT JOIN PB_MY_MENU D ON C.ID=D.ID "
				+ "WHERE D.STAFF_ID=? ORDER BY D.CREATE_DATE DESC) WHERE ROWNUM <=25";

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		MenuDto dto = null;
		long item = 0;
		List ret = new ArrayList();

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setLong(1, staffId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = new MenuDto();
				item = rs.getLong("MENU_ID");
				dto.setId(new Long(item));
				dto.setName(rs.getString("MENU_NAME"));
				// Stored URLs go through StringUtils.decodeString; getLong on MODULE_ID yields 0
				// when the column is NULL.
				dto.setUrl(StringUtils.decodeString(rs.getString("URL_STRING")));
				dto.setIconFileName(rs.getString("ICON_FILE_NAME"));
				dto.setShowModel(rs.getString("SHOW_MODEL"));
				dto.setModuleId(new Long(rs.getLong("MODULE_ID")));
				ret.add(dto);
			}
		} finally {
			cleanUp(connection, null, ps, rs);
		}

		return ret;
	}

	public ArrayList selectMyMenuIds(Long staffId) throws SQLException {

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList result = new ArrayList();
		// The staff id is concatenated into the SQL text rather than bound, so the statement takes
		// no parameters.
		String sql = new StringBuffer(
				"SELECT ID FROM PB_MY_MENU WHERE STAFF_ID=").append(staffId)
				.toString();

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(new Long(rs.getLong("ID")));
			}
		} finally {
			cleanUp(connection, null, ps, rs);
		}

		return result;
	}

	public void insertMyMenu(Long id, Long staffId) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = "INSERT INTO PB_MY_MENU(ID, STAFF_ID, CREATE_DATE) VALUES(?,?,?)";
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			int i = 1;
			ps.setLong(i++, id.longValue());
			ps.setLong(i++, staffId.longValue());
			// CREATE_DATE is the insertion time, which sets the newest-first order and the 25-row
			// cut in selectMyMenu.
			java.util.Date date = new java.util.Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			ps.executeUpdate();
		} finally {
			cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * Returns a row count rather than a flag: 0 means the menu is not in the list, and any
	 * positive value means it is.
	 */
	public int isInMyMenu(Long id, Long staffId) throws SQLException {

		int retValue = 0;
		String sql = "SELECT COUNT(*) FROM PB_MY_MENU WHERE STAFF_ID=? AND ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, staffId.longValue());
			ps.setLong(2, id.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				retValue = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return retValue;
	}

	/**
	 * Returns the number of rows deleted, or 0 when the pair was absent.
	 */
	public int deleteMyMenu(Long id, Long staffId) throws SQLException {

		String sql = "DELETE FROM PB_MY_MENU WHERE ID=? AND STAFF_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id.longValue());
			ps.setLong(2, staffId.longValue());
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Deletes the staff member's PB_MY_MENU rows whose ID is not in the comma-separated list. Blank
	 * entries are skipped, and a non-numeric entry raises SQLException before any
	 * connection is opened. Example: " 3, ,7" binds 3 and 7 into "NOT IN (?,?)".
	 */
	public int deleteMenus(String ids, Long staffId) throws SQLException {
		String[] parts = ids.split(",");
		List values = new ArrayList();
		StringBuffer buffer = new StringBuffer("DELETE FROM PB_MY_MENU WHERE STAFF_ID=? AND ID NOT IN (");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.length() == 0) {
				continue;
			}
			try {
				values.add(Long.valueOf(part));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid menu id: " + part);
			}
			// A comma goes before every placeholder but the first kept value; for "5,9,12" the
			// text ends in "NOT IN (?,?,?)".
			if (values.size() > 1) {
				buffer.append(",");
			}
			buffer.append("?");
		}
		String sql = buffer.append(")").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// Index 1 holds the staff id, so the n-th kept value binds at index n+1: in "5,9,12",
			// 12 goes to index 4.
			ps.setLong(1, staffId.longValue());
			for (int i = 0; i < values.size(); i++) {
				ps.setLong(i + 2, ((Long) values.get(i)).longValue());
			}
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * Queues one insert per array element on a single statement, and each row gets its own
	 * timestamp as it is queued.
	 */
	public void addMyMenus(Long[] menuIds, Long staffId) throws SQLException {
		String sql = "INSERT INTO PB_MY_MENU(ID,STAFF_ID,CREATE_DATE) VALUES(?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < menuIds.length; i++) {
				ps.setLong(1, menuIds[i].longValue());
				ps.setLong(2, staffId.longValue());
				ps.setTimestamp(3, DateUtilities.dateToTimeStamp(new java.util.Date()));
				ps.addBatch();
			}
			// Nothing reaches the database until executeBatch sends all the queued rows together.
			ps.executeBatch();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
}
