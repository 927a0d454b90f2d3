/*
 * Runs JDBC access to the WO_AUTO_WORK_ORDER table for the auto work order DAO, and the
 * database-specific subclasses extend it. Each method takes a connection from the inherited
 * getConnection, binds parameters in order with a running index and releases resources through
 * cleanUp in a finally block, so they are freed on failure too. Insert stamps both dates with the
 * current time, update writes only the non-null fields, and select returns a DTO even when no row
 * matches.
 */
package com.welvitor.iom.workorder.dao.autoworkorder;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AutoWorkOrderDAOImpl extends AbstractDAOImpl implements
		AutoWorkOrderDAO {

	public void insertAutoWorkOrder(AutoWorkOrderDto autoworkorderdto)
			throws java.sql.SQLException {
		// RETURN_CONTENT and FINISH_DATE are left out of the insert; updateAutoWorkOrder can set
		// them.
		String sql = "INSERT INTO WO_AUTO_WORK_ORDER(ID,BUSINESS_OBJ_ID,SUCCESS_FLAG, SEND_DATE,CREATE_DATE) VALUES(?,?,?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int paramIndex = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(paramIndex++, autoworkorderdto.getId());
			// A null business object id is bound as SQL NULL of type NUMERIC, because setLong
			// cannot take null.
			if (autoworkorderdto.getBusinessObjId() != null)
				ps.setLong(paramIndex++, autoworkorderdto.getBusinessObjId());
			else
				ps.setNull(paramIndex++, java.sql.Types.NUMERIC);
			ps.setString(paramIndex++, autoworkorderdto.getSuccessFlag());
			// 发送时间插入当前日期
			java.util.Date pDate = new java.util.Date();
			ps
					.setTimestamp(paramIndex++, DateUtilities
							.dateToTimeStamp(pDate));
			ps
					.setTimestamp(paramIndex++, DateUtilities
							.dateToTimeStamp(pDate));
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}

	@Override
	public void updateAutoWorkOrder(AutoWorkOrderDto autoworkorderdto)
			throws java.sql.SQLException {
		String sql = "UPDATE WO_AUTO_WORK_ORDER SET ";
		// This variable holds the WHERE clause, not a connection; con1 is the connection.
		String con = " WHERE ID=?";
		boolean flag = false;
		Connection con1 = null;
		PreparedStatement ps = null;
		int paramIndex = 1;
		try {
			con1 = this.getConnection();
			// Each non-null field appends its column followed by a comma; the same checks are
			// repeated in the same order below for binding, and the two sequences must stay in
			// step or values land in the wrong columns.
			if (autoworkorderdto.getSuccessFlag() != null) {
				sql = sql + " SUCCESS_FLAG=?, ";
				flag = true;
			}

			if (autoworkorderdto.getReturnContent() != null) {
				sql = sql + " RETURN_CONTENT=?,";
				flag = true;
			}
			if (autoworkorderdto.getFinishDate() != null) {
				sql = sql + " FINISH_DATE=?, ";
				flag = true;
			}
			if (autoworkorderdto.getSendDate() != null) {
				sql = sql + " SEND_DATE=?, ";
				flag = true;
			}
			if (autoworkorderdto.getBusinessObjId() != null) {
				sql = sql + " BUSINESS_OBJ_ID=?,";
				flag = true;
			}
			// With no non-null field the method returns before preparing a statement and the row
			// is untouched; the finally block still releases the connection already obtained.
			if (!flag)
				return;
			// Cuts from the last comma onward to drop the trailing separator; with only
			// SUCCESS_FLAG and SEND_DATE set, the text ending in SEND_DATE=?, becomes one ending
			// in SEND_DATE=?, then WHERE ID=? is added, giving three placeholders.
			sql = sql.substring(0, sql.lastIndexOf(","));
			sql = sql + con;
			ps = con1.prepareStatement(sql);
			if (autoworkorderdto.getSuccessFlag() != null) {
				ps.setString(paramIndex++, autoworkorderdto.getSuccessFlag());
			}
			if (autoworkorderdto.getReturnContent() != null) {
				ps.setString(paramIndex++, autoworkorderdto.getReturnContent());
			}
			if (autoworkorderdto.getFinishDate() != null) {
				ps.setTimestamp(paramIndex++, DateUtilities
						.dateToTimeStamp(autoworkorderdto.getFinishDate()));
			}
			if (autoworkorderdto.getSendDate() != null) {
				ps.setTimestamp(paramIndex++, DateUtilities
						.dateToTimeStamp(autoworkorderdto.getSendDate()));
			}
			if (autoworkorderdto.getBusinessObjId() != null) {
				ps.setLong(paramIndex++, autoworkorderdto.getBusinessObjId());
			}
			// The id is bound last because WHERE ID=? is the final placeholder, one past the count
			// of set columns.
			ps.setLong(paramIndex++, autoworkorderdto.getId());
			ps.executeUpdate();
		} finally {
			cleanUp(con1, null, ps, null);

		}
	}

	@Override
	public AutoWorkOrderDto selectAutoWorkOrderDtoById(Long id)
			throws java.sql.SQLException {
		String sql = "SELECT ID,BUSINESS_OBJ_ID,SUCCESS_FLAG,RETURN_CONTENT,FINISH_DATE,SEND_DATE,CREATE_DATE FROM WO_AUTO_WORK_ORDER WHERE ID=?";
		// The DTO is created before querying, so a missing id yields an empty DTO rather than
		// null.
		AutoWorkOrderDto dto = new AutoWorkOrderDto();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int paramIndex = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(paramIndex++, id);
			rs = ps.executeQuery();
			// Every matching row is copied in turn, so with several rows the later ones overwrite
			// earlier values.
			while (rs.next()) {
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setBusinessObjId(LongUtils.valueOf(rs
						.getObject("BUSINESS_OBJ_ID")));
				dto.setSuccessFlag(rs.getString("SUCCESS_FLAG"));
				dto.setReturnContent(rs.getString("RETURN_CONTENT"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setSendDate(rs.getTimestamp("SEND_DATE"));
				dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return dto;
	}

}
