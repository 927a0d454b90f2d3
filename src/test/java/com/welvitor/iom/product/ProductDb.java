package com.welvitor.iom.product;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Plain SQL on the test database for the product, order-accept and order-design tests: seed rows
 * and read back what a job wrote.
 */
public class ProductDb {

	/**
	 * Each call opens its own connection and closes it in the finally block, even when the
	 * statement fails.
	 */
	public static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	/** The first column of the first row, or null without rows. */
	public static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			// Only the first column of the first row is read and any further rows are ignored.
			// getString means counts come back as text, e.g. "1".
			String value = rs.next() ? rs.getString(1) : null;
			ps.close();
			return value;
		} finally {
			conn.close();
		}
	}
}
