/*
 * SQL Server implementation that overrides the resource-assignment methods of
 * OrderInterfaceDAOImpl, reading and writing the binary RES_CONTENT column through
 * DAOUtils.getImage and setImage. Each method opens its own connection with getConnection and
 * releases the connection, statement and result set through cleanUp in a finally block, so nothing
 * is shared between calls. A new PM_RES_ASSIGN row is inserted with empty content and a sequence
 * ID, and writeBlob or writeBlobForTwo later stores the bytes under that ID.
 */
package com.welvitor.iom.order.dao.orderinterface;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.product.dto.ResourceSetDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class OrderInterfaceDAOSQLServer extends OrderInterfaceDAOImpl
		implements OrderInterfaceDAO {

	/**
	 * 读资源Blob字段，转换为字符串返回
	 * 
	 * @param resAssignId
	 * @return
	 */
	public String readResContent(Long resAssignId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		String blob = null;

		try {
			// The join means content is returned only when some OM_SO_RES_ASSIGN row points at
			// this assignment; otherwise the method returns null.
			String sql = "SELECT A.RES_CONTENT FROM PM_RES_ASSIGN A,OM_SO_RES_ASSIGN B WHERE A.ID=? AND A.ID=B.RES_ASSIGN_ID";
			connection = getConnection();
			statement = connection.prepareStatement(sql);
			statement.setLong(1, resAssignId.longValue());
			result = statement.executeQuery();

			// When several link rows match, the loop keeps the last one, and every such row
			// carries the same A.RES_CONTENT.
			while (result.next()) {
				// new String(byte[]) decodes with the platform default charset.
				blob = new String(DAOUtils.getImage(result, 1));
			}

		} catch (SQLException e) {
			throw e;
		} catch (IOException e) {
			// The IOException's message is not carried into the SQLException.
			throw new SQLException("Parse BLOB IO!");
		} finally {
			this.cleanUp(connection, null, statement, result);
		}
		return blob;
	}

	public Long qryResAssignByResId(Long resAssignId) throws SQLException {
		Long workOrderId = null;
		Connection con = null;
		PreparedStatement stat = null;
		ResultSet rs = null;

		String sql = "SELECT WORK_ORDER_ID FROM PM_RES_ASSIGN WHERE ID=?";
		try {
			con = getConnection();
			stat = con.prepareStatement(sql);
			stat.setLong(1, resAssignId.longValue());
			rs = stat.executeQuery();
			while (rs.next()) {
				// getLong maps SQL NULL to 0, so a row with no work order gives 0 rather than
				// null; null is returned only when no row matches.
				workOrderId = new Long(rs.getLong("WORK_ORDER_ID"));
			}
		} finally {
			this.cleanUp(con, null, stat, rs);
		}
		return workOrderId;
	}

	public void writeBlob(Long resAssignId, byte[] resContent)
			throws OrderManagerException {
		Connection con = null;
		PreparedStatement stat = null;
		ResultSet rs = null;

		String sql = "UPDATE PM_RES_ASSIGN SET RES_CONTENT = ? WHERE ID=?";
		try {

			con = getConnection();
			stat = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			int index = 1;
			DAOUtils.setImage(stat, index++, resContent);
			stat.setLong(index++, resAssignId.longValue());

			// Exactly one row must change. An unknown ID updates 0 rows and raises SQLException,
			// which the catch below turns into order-error-0047.
			if (stat.executeUpdate() != 1) {
				OrderManagerError error = new OrderManagerError(
						"order-error-0046");
				throw new SQLException();
			}
		} catch (SQLException e) {
			// Every SQL failure, including the row-count check above, reaches the caller as
			// OrderManagerException with order-error-0047.
			OrderManagerError error = new OrderManagerError("order-error-0047");
			throw new OrderManagerException(error);
		} finally {
			this.cleanUp(con, null, stat, rs);
		}
	}

	/**
	 * @param resAssignDto
	 * @return
	 * @throws SQLException
	 * @see com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO#insertResAssign(com.welvitor.iom.product.dto.ResourceSetDto)
	 */
	public Long insertResAssign(ResourceSetDto resAssignDto)
			throws SQLException {
		Connection con = null;
		PreparedStatement stat = null;
		ResultSet rs = null;

		String orderIdColName = "";
		Object orderIdValue = null;
		int index = 1;
		Long resAssignId = null;

		try {

			con = getConnection();
			// The ID is drawn before the insert. A sequence failure (UOSException) is rethrown as
			// SQLException further down.
			resAssignId = new Long(SequenceGenerator.getSequenceValue(
					"PM_RES_ASSIGN", 9));
			// RES_CONTENT starts as an empty string; the bytes are written afterwards by writeBlob
			// using the returned ID.
			String sql = "INSERT INTO PM_RES_ASSIGN(ID,OUT_SYSTEM,RES_CONTENT,CREATED_DATE,WORK_ORDER_ID)"
					+ "VALUES(?,?,'',?,?)";
			stat = con.prepareStatement(sql);

			stat.setLong(index++, resAssignId.longValue());

			// A null OutSystem is bound as a typed VARCHAR NULL, and a null work order ID is bound
			// as NUMERIC NULL further down.
			if (resAssignDto.getOutSystem() != null)
				stat.setString(index++, resAssignDto.getOutSystem());
			else
				stat.setNull(index++, Types.VARCHAR);

			// CREATED_DATE takes the application server's clock, not the database's.
			stat.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
			if (resAssignDto.getWorkOrderId() != null)
				stat.setLong(index++, resAssignDto.getWorkOrderId()
						.longValue());
			else {

				stat.setNull(index++, Types.NUMERIC);
			}

			stat.executeUpdate();
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		} finally {
			cleanUp(con, null, stat, rs);
		}
		return resAssignId;
	}

	public byte[] readResContentbyte(Long resAssignId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		byte[] blob = null;

		try {
			String sql = "SELECT A.RES_CONTENT FROM PM_RES_ASSIGN A,OM_SO_RES_ASSIGN B WHERE A.ID=? AND A.ID=B.RES_ASSIGN_ID";
			connection = getConnection();
			statement = connection.prepareStatement(sql);
			statement.setLong(1, resAssignId.longValue());
			result = statement.executeQuery();

			while (result.next()) {
				// Same query as readResContent but returns raw bytes without charset conversion;
				// it is null when no linked row exists.
				blob = DAOUtils.getImage(result, 1);
			}

		} catch (IOException e) {
			throw new SQLException("Read BLOB error!");
		} finally {
			this.cleanUp(connection, null, statement, result);
		}
		return blob;
	}

	/**
	 * 
	 * 根据资源分配id更新
	 * 
	 * @param resourceId
	 * @throws SQLException
	 */
	public void updateResAssign(long resourceId) throws SQLException {
		// Only the content is cleared; the PM_RES_ASSIGN row and its other columns stay in place,
		// and the argument is matched against ID.
		String sql = "UPDATE PM_RES_ASSIGN SET RES_CONTENT=null WHERE ID=?";
		Connection con = null;
		PreparedStatement stat = null;

		try {
			con = getConnection();
			stat = con.prepareStatement(sql);
			stat.setLong(1, resourceId);
			stat.executeUpdate();
		} finally {
			cleanUp(con, null, stat, null);
		}
	}

	/**
	 * 写资源分配单Blob大字段，采用手工事务控制
	 * 
	 * @param resId
	 * @param bytes
	 * @throws Exception
	 */
	public void writeBlobForTwo(Long resId, byte[] bytes) throws Exception {
		Connection connection = null;
		PreparedStatement stat = null;
		ResultSet rs = null;

		String sql = "update PM_RES_ASSIGN set RES_CONTENT=? WHERE ID=? ";

		try {
			connection = getConnection();
			// Auto-commit is turned off so that the single update is committed explicitly below.
			connection.setAutoCommit(false);
			stat = connection.prepareStatement(sql);
			stat.setLong(2, resId.longValue());
			// Null bytes throw a plain Exception before executeUpdate, so nothing is written.
			if (bytes == null) {
				throw new Exception("blob字段为空！");

			} else {
				DAOUtils.setImage(stat, 1, bytes);

			}
			stat.executeUpdate();

			connection.commit();
			// Restores auto-commit after the commit, before cleanUp hands the connection back.
			connection.setAutoCommit(true);
		} finally {
			cleanUp(connection, null, stat, rs);
		}
	}

	public void writeResAssignLog(Long resAssignId, Long esSeq, byte[] resContent)
			throws Exception {
		Connection con = null;
		PreparedStatement stat = null;
		ResultSet rs = null;

		// Updates an existing log row matched on both ID and SEQ; an update that matches no row is
		// not reported.
		String sql = "update PM_RES_ASGN_LOG set RES_CONTENT =? WHERE ID=? AND SEQ=? ";
		try {

			con = getConnection();
			stat = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			int index = 1;
			stat.setLong(2, resAssignId.longValue());
			stat.setLong(3, esSeq.longValue());
			// Null content is rejected with order-error-0046 before any SQL runs.
			if (resContent == null) {
				OrderManagerError errorInfo = new OrderManagerError(
						"order-error-0046");
				throw new OrderManagerException(errorInfo);
			}
			DAOUtils.setImage(stat, index++, resContent);
			stat.executeUpdate();

		} catch (OrderManagerException e) {
			// Rethrown unchanged so that the 0046 error is not replaced by the 0047 mapping below.
			throw e;
		} catch (SQLException e) {
			OrderManagerError errorInfo = new OrderManagerError(
					"order-error-0047");
			throw new OrderManagerException(errorInfo);
		} finally {
			this.cleanUp(con, null, stat, rs);
		}
	}

}
