/*
 * Runs JDBC lookups on OM_SERVICE_ORDER to turn a CRM order ID into a service order ID. Both
 * methods borrow a connection from AbstractDAOImpl and read only the first row. They return an
 * empty string when nothing matches and release resources in finally, including on the early
 * returns.
 */
package com.welvitor.iom.order.dao.serviceorder;

import com.zterc.uos.helpers.AbstractDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ServiceOrderDAOImpl extends AbstractDAOImpl implements ServiceOrderDAO {

	public ServiceOrderDAOImpl() {
	}

	public String qryIdByCrmSoId(String strCrmSoId) throws SQLException {

		// Several rows may share a CRM_SO_ID, and descending ID order puts the highest ID in the
		// first row.
		String strSql = "SELECT ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID=? ORDER BY ID DESC ";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(1, strCrmSoId);

			rs = pstmt.executeQuery();
			if (!(rs.next())) {
				return "";
			}
			return rs.getString("ID");

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	public String qryIdByCrmSoIdLength(String strCrmSoId) throws SQLException {

		String strSql = "SELECT ID,CRM_SO_ID FROM OM_SERVICE_ORDER WHERE CRM_SO_ID like ?  ORDER BY LENGTH(CRM_SO_ID) desc";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			// Appending "%" turns the value into a prefix match, and LIKE wildcards inside it keep
			// their meaning. For example, "ABC" matches ABC, ABC1 and ABC12, and the length
			// ordering returns the ID of ABC12.
			pstmt.setString(1, new StringBuffer().append(strCrmSoId).append("%").toString());

			rs = pstmt.executeQuery();
			if (!(rs.next())) {
				return "";
			}
			return rs.getString("ID");

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}
}
