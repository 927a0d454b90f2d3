package com.zterc.uos.client;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.helpers.DAOUtils;

/**
 * Stand-in for the framework class com.zterc.uos.client.SequenceGenerator: the next value of the
 * database sequence of the given name. The second argument (the size of the block of values the
 * caller may cache) is not needed here: every call reads the sequence.
 */
public class SequenceGenerator {

	public static long getSequenceValue(String sequenceName, int cacheSize) throws UOSException {
		if (sequenceName == null || !sequenceName.matches("[A-Za-z_][A-Za-z0-9_$.]*")) {
			throw new UOSException(new CommonError("SequenceGenerator"), "bad sequence name: " + sequenceName);
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DAOUtils.getConnection();
			ps = conn.prepareStatement("SELECT " + sequenceName + ".NEXTVAL FROM DUAL");
			rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} catch (SQLException e) {
			throw new UOSException(new CommonError("SequenceGenerator"), "sequence " + sequenceName + ": "
					+ e.getMessage(), e);
		} finally {
			DAOUtils.cleanUp(conn, null, ps, rs);
		}
	}
}
