/*
 * Implements SoResAssignDAO with JDBC statements on OM_SO_RES_ASSIGN. Each method opens its own
 * connection from AbstractDAOImpl and binds parameters through a running index i, so their order
 * must match the placeholders. Methods that write stamp STATE_DATE with the current time, and
 * every method releases its resources in a finally block.
 */
package com.welvitor.iom.order.dao.soresassign;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.dto.SoResAssignDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SoResAssignDAOImpl extends AbstractDAOImpl implements
		SoResAssignDAO {

	public void insertSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException {

		// New rows always start in state "10A", and OLD_RES_ASSIGN_ID is stored as SQL NULL when
		// absent.
		String strSql = "INSERT INTO OM_SO_RES_ASSIGN(RES_ASSIGN_ID,OLD_RES_ASSIGN_ID,"
				+ "STATE,STATE_DATE,SERVICE_ORDER_ID)  VALUES(?,?,?,?,?) ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			pstmt.setLong(i++, soResAssignDto.getResAssignId());
			// setLong takes a primitive, so a null old ID would throw when unboxed; the setNull
			// branch avoids that.
			if (soResAssignDto.getOldResAssignId() != null) {
				pstmt.setLong(i++, soResAssignDto.getOldResAssignId());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			pstmt.setString(i++, "10A");
			Date now = new Date();
			// STATE_DATE comes from the application clock, not the database, here and in both
			// updates.
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			pstmt.setLong(i++, soResAssignDto.getServiceOrderId());

			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}

	}

	public void updateSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException {
		// Only the row matching both the assignment ID and the service order ID changes. Zero
		// matching rows is not an error, because the count from executeUpdate is ignored.
		String strSql = "UPDATE OM_SO_RES_ASSIGN SET STATE =?, STATE_DATE =? "
				+ " WHERE RES_ASSIGN_ID=? AND SERVICE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(i++, soResAssignDto.getState());
			Date now = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			pstmt.setLong(i++, soResAssignDto.getResAssignId());
			pstmt.setLong(i++, soResAssignDto.getServiceOrderId());
			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}

	}

	public Collection selectSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List lstParam = new ArrayList();
		Collection colResult = new ArrayList();
		// Limits the read to rows of one service order still in state "10A", the state
		// insertSoResAssign writes.
		String strSql = "SELECT SERVICE_ORDER_ID,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID,STATE,STATE_DATE "
				+ "FROM OM_SO_RES_ASSIGN OSRA WHERE OSRA.SERVICE_ORDER_ID=? AND OSRA.STATE='10A'";
		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			pstmt.setLong(i++, soResAssignDto.getServiceOrderId());
			Date now = new Date();

			rs = pstmt.executeQuery();
			while (rs.next()) {

			}
			return null;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	public void updateSoResAssignBySOI(Long serviceOrderId, String state)
			throws SQLException {
		// With no RES_ASSIGN_ID condition, every row of the order gets the new state and date.
		String strSql = "UPDATE OM_SO_RES_ASSIGN SET STATE =?, STATE_DATE =? "
				+ " WHERE  SERVICE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int i = 1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(i++, state);
			Date now = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			// serviceOrderId is unboxed here, so a null argument raises NullPointerException
			// before the update runs.
			pstmt.setLong(i++, serviceOrderId);
			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}

	}

}
