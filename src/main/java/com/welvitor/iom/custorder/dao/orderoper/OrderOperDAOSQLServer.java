/*
 * SQL Server variant that keeps code generation and blob reading from OrderOperDAOImpl but stores
 * the object differently: the row starts with a null column, and writeBlob overwrites it with a
 * plain UPDATE.
 */
package com.welvitor.iom.custorder.dao.orderoper;

import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrderOperDAOSQLServer extends OrderOperDAOImpl {

	public void insertCustOrderObj(String id) throws SQLException {
		
		String SQL_INSERT = "INSERT INTO OM_CUSTORDER_OBJ(ID,CRM_ORDER_OBJ) VALUES(?,null)";
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = getConnection();
			pst = conn.prepareStatement(SQL_INSERT);
			pst.setString(1,id);
			pst.executeUpdate();
		} finally {
			this.cleanUp(conn, null, pst, null);
		}
	
	}
	
	public void writeBlob(String id,String str) throws SQLException {

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String SQL_UPDATE = "update OM_CUSTORDER_OBJ set CRM_ORDER_OBJ =? WHERE ID=? ";
		try {
			conn = this.getConnection();
			pst = conn.prepareStatement(SQL_UPDATE);
			
			// Parameter 2 is the id; parameter 1, the content, is bound below through
			// DAOUtils.setImage.
			pst.setString(2,id);
			
				byte[] custOrderObj = str.getBytes();
				if (custOrderObj == null) {
					throw new SQLException("NOT FOUND CONTENT RECORD");
				}
				// 用下列语句写入BLOB：
				DAOUtils.setImage(pst, 1, custOrderObj);
				// An id with no row updates zero rows without raising an error.
				pst.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			this.cleanUp(conn, null, pst, rs);
		}
	}
}
