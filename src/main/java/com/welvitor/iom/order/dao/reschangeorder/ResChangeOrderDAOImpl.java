/*
 * Writes and reads resource change orders and their sub-rows with plain JDBC against
 * OM_RES_CHANGE_ORDER and OM_RCO_SUB, plus single lookups in PM_INDEP_PROD_INST_RES and
 * PM_RES_ASGN_LOG. Each method gets its own connection from the inherited getConnection, runs one
 * prepared statement and passes the connection, statement and result set to the inherited cleanUp
 * in a finally block, so that step runs whether the statement succeeds or throws. Parameters are
 * bound by a running 1-based index that must follow the placeholder order of the method's SQL
 * text. Single-row queries return null when nothing matches, and array queries return an empty
 * array.
 */
package com.welvitor.iom.order.dao.reschangeorder;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.RcoSubDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Callers supply every row ID; no method here generates one, and none keeps state between calls.
 */
public class ResChangeOrderDAOImpl extends AbstractDAOImpl implements
		ResChangeOrderDAO {

	private static Logger logger = Logger.getLogger(ResChangeOrderDAOImpl.class);
	
	/**
	 * Inserts one change order row with STATE written as the literal '10A' in the SQL, so 17
	 * columns are listed but only 16 placeholders are bound. dto.getId() is unboxed directly and
	 * must be non-null. The other numeric and name fields bind SQL NULL when absent. The same dto
	 * is returned, and the caller already holds its id.
	 */
	public ResChangeOrderDto insertResChangeOrderDto(ResChangeOrderDto dto)
			throws SQLException {
		String sql = "INSERT INTO OM_RES_CHANGE_ORDER(ID,RES_MODIFY,RES_MODIFY_REASON,START_ORG,START_STAFF,CONFIRM_ORG,CONFIRM_STAFF,IS_OK,COMMENTS,CREATE_DATE,STATE,STATE_DATE,RETURN_REASON_ID,START_ORG_NAME,START_STAFF_NAME,CONFIRM_ORG_NAME,CONFIRM_STAFF_NAME) VALUES(?,?,?,?,?,?,?,?,?,?,'10A',?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Every bind moves i forward by one, so adding or removing a column means shifting all
		// later binds. For example, RETURN_REASON_ID lands at index 12 rather than 13 because
		// STATE takes no placeholder.
		int i = 1;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setLong(i++, dto.getId().longValue());
			pstmt.setString(i++, dto.getResModify());
			pstmt.setString(i++, dto.getResModifyReason());
			if (dto.getStartOrg() != null) {
				pstmt.setLong(i++, dto.getStartOrg().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (dto.getStartStaff() != null) {
				pstmt.setLong(i++, dto.getStartStaff().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (dto.getConfirmOrg() != null) {
				pstmt.setLong(i++, dto.getConfirmOrg().longValue());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if (dto.getConfirmStaff() != null) {
				pstmt.setLong(i++, dto.getConfirmStaff().longValue());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.setString(i++, dto.getIsOk());
			pstmt.setString(i++, dto.getComments());
			// One Date feeds both CREATE_DATE and STATE_DATE, so the two timestamps on a new row
			// are identical.
			Date current = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current));
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current));
			if (dto.getReturnReasonId() != null) {
				pstmt.setLong(i++, dto.getReturnReasonId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}

			if (dto.getStartOrgName() != null) {
				pstmt.setString(i++, dto.getStartOrgName());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}

			if (dto.getStartStaffName() != null) {
				pstmt.setString(i++, dto.getStartStaffName());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}

			if (dto.getConfirmOrgname() != null) {
				pstmt.setString(i++, dto.getConfirmOrgname());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}

			if (dto.getConfirmStaffName() != null) {
				pstmt.setString(i++, dto.getConfirmStaffName());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}

			pstmt.executeUpdate();
		} finally {
			// cleanUp sits in finally so it also runs when executeUpdate throws; rs is never
			// assigned in this method and is passed as null.
			cleanUp(con, null, pstmt, rs);
		}
		return dto;
	}

	/**
	 * Adds one batch entry per array element and sends them all with a single executeBatch. The
	 * returned array holds one update count per entry, in input order. A null element throws
	 * NullPointerException while binding. Unlike insertRcoSubDto, this statement does not write
	 * STATE.
	 */
	public int[] insertRcoSubDtos(RcoSubDto[] rcoSubDtos) throws SQLException {
		String sql = "INSERT INTO OM_RCO_SUB(ID,RES_CHANGE_ORDER_ID,SERVICE_ORDER_ID,INDEP_PROD_INST_ID,CREATED_DATE,"
				+ "RES_ASSIGN_ID,OLD_RES_ASSIGN_ID)         VALUES(?,?,?,?,?,?,?)";

		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.clearBatch();
			for(int idx = 0; idx < rcoSubDtos.length; idx++) {
				// The index restarts at 1 for each element because each batch entry rebinds all
				// seven parameters from scratch.
				int i = 1;
				RcoSubDto rcoSub = rcoSubDtos[idx];
				if (rcoSub.getId() != null) {
					pstmt.setLong(i++, rcoSub.getId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				if (rcoSub.getResChangeOrderId() != null) {
					pstmt.setLong(i++, rcoSub.getResChangeOrderId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				if (rcoSub.getServiceOrderId() != null) {
					pstmt.setLong(i++, rcoSub.getServiceOrderId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				if (rcoSub.getIndepProdInstId() != null) {
					pstmt.setLong(i++, rcoSub.getIndepProdInstId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				// A new Date is taken for each element, so CREATED_DATE can differ slightly
				// between rows of the same batch.
				Date current = new Date();
				pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current));
				if (rcoSub.getResAssignId() != null) {
					pstmt.setLong(i++, rcoSub.getResAssignId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				if (rcoSub.getOldResAssignId() != null) {
					pstmt.setLong(i++, rcoSub.getOldResAssignId().longValue());
				} else {
					pstmt.setNull(i++, Types.NUMERIC);
				}
				pstmt.addBatch();
			}
			return pstmt.executeBatch();
		} finally {
			cleanUp(con, null, pstmt, null);
		}
	}

	/**
	 * Overwrites the confirmation ids and names, IS_OK, COMMENTS and STATE on the row with
	 * dto.getId(), and stamps STATE_DATE with the current time. Unlike the insert, the name fields
	 * and state are passed through setString even when null, not setNull. Returns the
	 * executeUpdate count, which is 0 when no row has that id.
	 */
	public int updateResChangeOrderDto(ResChangeOrderDto dto)
			throws SQLException {
		String sql = "UPDATE OM_RES_CHANGE_ORDER SET " + "CONFIRM_ORG=?,"
				+ "CONFIRM_STAFF=?," + "IS_OK=?," + "COMMENTS=?,"
				+ "STATE=?,STATE_DATE=?," + "CONFIRM_ORG_NAME=?,"
				+ "CONFIRM_STAFF_NAME=?" + " WHERE ID=?";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// ID binds last, at index 9, because the WHERE placeholder follows the eight SET
		// placeholders.
		int i = 1;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			if (dto.getConfirmOrg() != null) {
				pstmt.setLong(i++, dto.getConfirmOrg().longValue());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			if (dto.getConfirmStaff() != null) {
				pstmt.setLong(i++, dto.getConfirmStaff().longValue());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.setString(i++, dto.getIsOk());
			pstmt.setString(i++, dto.getComments());
			pstmt.setString(i++, dto.getState());
			Date current = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current));
			pstmt.setString(i++, dto.getConfirmOrgname());
			pstmt.setString(i++, dto.getConfirmStaffName());
			pstmt.setLong(i++, dto.getId().longValue());
			return pstmt.executeUpdate();
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Returns the ID of every sub-row of one change order as strings, in whatever order the
	 * database yields, since there is no ORDER BY. The other selected columns are fetched but not
	 * read. A null resChangeOrderId throws NullPointerException when it is unboxed.
	 */
	public String[] qryRcoSubIds(Long resChangeOrderId) throws SQLException {
		List<String> rtn = new ArrayList<String>();
		StringBuffer sql = new StringBuffer("SELECT ID, RES_CHANGE_ORDER_ID, ");
		sql.append(
				"SERVICE_ORDER_ID, INDEP_PROD_INST_ID,CREATED_DATE,RES_ASSIGN_ID ").append(" FROM OM_RCO_SUB WHERE RES_CHANGE_ORDER_ID = ?");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setLong(1, resChangeOrderId.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				rtn.add(rs.getString("ID"));
			}
			return rtn.toArray(new String[0]);
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Maps every sub-row of the given order into an RcoSubDto, OLD_RES_ASSIGN_ID included. STATE
	 * is not selected, so it stays unset on the returned objects.
	 */
	public RcoSubDto[] qryRcoSubDtos(Long resChangeOrderId)
			throws SQLException {
		List<RcoSubDto> rtn = new ArrayList<RcoSubDto>();
		String sql = "SELECT ID, RES_CHANGE_ORDER_ID, SERVICE_ORDER_ID, INDEP_PROD_INST_ID,"
				+ "CREATED_DATE,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID "
				+ " FROM OM_RCO_SUB WHERE RES_CHANGE_ORDER_ID = ?";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setLong(1, resChangeOrderId.longValue());
			rs = pstmt.executeQuery();
			RcoSubDto dto = null;
			while (rs.next()) {
				dto = new RcoSubDto();
				// ID and RES_CHANGE_ORDER_ID are read with getLong, which gives 0 for SQL NULL.
				// The optional columns go through getObject so that a NULL can be told apart from
				// 0.
				dto.setId(new Long(rs.getLong("ID")));
				dto.setResChangeOrderId(new Long(rs
						.getLong("RES_CHANGE_ORDER_ID")));
				dto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dto.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				dto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				dto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				rtn.add(dto);
			}
			return rtn.toArray(new RcoSubDto[0]);
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Loads the head row only while its STATE is '10A'; in any other state the method returns
	 * null. The LEFT JOIN keeps the row even without a matching OM_RES_MODIFY entry, and
	 * RES_MODIFY_NAME is then null. RETURN_REASON_ID is selected but not copied, and no sub-rows
	 * are loaded.
	 */
	public ResChangeOrderDto qryResChangeOrderWithNoSub(Long id)
			throws SQLException {
		ResChangeOrderDto dto = null;
		String sql = "SELECT A.ID,A.RES_MODIFY,A.RES_MODIFY_REASON,A.START_ORG,A.START_STAFF,A.CONFIRM_ORG,A.CONFIRM_STAFF,A.IS_OK,"
				+ "A.COMMENTS,A.CREATE_DATE,A.STATE,A.RETURN_REASON_ID,ORM.RES_MODIFY_NAME "
				+ "FROM OM_RES_CHANGE_ORDER A  "
				+ "LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=A.RES_MODIFY "
				+ "WHERE A.ID=? AND A.STATE='10A'";

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setLong(1, id.longValue());
			rs = pstmt.executeQuery();
			// Each row read replaces dto, so if the join yields more than one row, the last one
			// read is returned.
			while (rs.next()) {
				dto = new ResChangeOrderDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setComments(rs.getString("COMMENTS"));
				dto.setConfirmOrg(LongUtils.valueOf(rs.getObject("CONFIRM_ORG")));
				dto.setConfirmStaff(LongUtils.valueOf(rs.getObject("CONFIRM_STAFF")));
				dto.setIsOk(rs.getString("IS_OK"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setResModify(rs.getString("RES_MODIFY"));
				dto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
				dto.setStartOrg(LongUtils.valueOf(rs.getObject("START_ORG")));
				dto.setStartStaff(LongUtils.valueOf(rs.getObject("START_STAFF")));
				dto.setState(rs.getString("STATE"));
				dto.setResModifyName(rs.getString("RES_MODIFY_NAME"));
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		return dto;
	}

	/**
	 * Picks, among the sub-rows of the service order, the one with the highest ID. Both
	 * placeholders take the same value. Returns null when no row matches.
	 */
	public RcoSubDto qryRcoSubDtoByServiceOrderId(Long serviceOrderId)
			throws SQLException {
		RcoSubDto dto = null;
		String sql = "SELECT ID,RES_CHANGE_ORDER_ID, SERVICE_ORDER_ID, INDEP_PROD_INST_ID,CREATED_DATE,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID "
				+ "FROM OM_RCO_SUB WHERE SERVICE_ORDER_ID = ? AND ID=(SELECT MAX(ID) FROM OM_RCO_SUB WHERE SERVICE_ORDER_ID = ?)";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			// Index 1 filters the outer query and index 2 the MAX subquery. If they differed, the
			// chosen ID would belong to another service order and the outer filter would reject
			// it.
			pstmt.setLong(1, serviceOrderId.longValue());
			pstmt.setLong(2, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				dto = new RcoSubDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setResChangeOrderId(new Long(rs
						.getLong("RES_CHANGE_ORDER_ID")));
				dto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dto.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				dto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				dto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
			}
			return dto;
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Same highest-ID selection as the service-order lookup, keyed on the product instance id
	 * bound twice.
	 */
	public RcoSubDto qryRcoSubDtoByProdInstId(Long indepProdInstId)
			throws SQLException {
		RcoSubDto dto = null;
		StringBuffer sql = new StringBuffer("SELECT ID, RES_CHANGE_ORDER_ID, ");
		sql.append(
				"SERVICE_ORDER_ID, INDEP_PROD_INST_ID,CREATED_DATE,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID ").append(
				" FROM OM_RCO_SUB WHERE INDEP_PROD_INST_ID = ? AND ID=(SELECT MAX(ID) FROM OM_RCO_SUB WHERE INDEP_PROD_INST_ID = ?)");
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setLong(1, indepProdInstId.longValue());
			pstmt.setLong(2, indepProdInstId.longValue());

			rs = pstmt.executeQuery();
			while (rs.next()) {
				dto = new RcoSubDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setResChangeOrderId(new Long(rs
						.getLong("RES_CHANGE_ORDER_ID")));
				dto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dto.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				dto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				dto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
			}
			return dto;
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Builds the detailed view. LEFT JOINs add the modify name, the order code and title from
	 * OM_ORDER joined on the same ID, and the start and confirm names from UOS_STAFF and UOS_ORG,
	 * each joined twice under separate aliases. Any state except '10X' is accepted, unlike
	 * qryResChangeOrderWithNoSub's '10A' filter.
	 */
	public ResChangeOrderDto qryResChangeOrderDetail(Long id)
			throws SQLException {
		ResChangeOrderDto dto = null;
		String sql = " SELECT A.ID,A.RES_MODIFY,A.RES_MODIFY_REASON,A.START_ORG,A.START_STAFF"
				+ ",A.CONFIRM_ORG,A.CONFIRM_STAFF,A.IS_OK"
				+ ",A.COMMENTS,A.CREATE_DATE,A.STATE,A.RETURN_REASON_ID"
				+ ",ORM.RES_MODIFY_NAME,OO.ORDER_CODE,OO.ORDER_TITLE"
				+ ",US.STAFF_NAME START_STAFF_NAME,USS.STAFF_NAME CONFIRM_STAFF_NAME"
				+ ",UO.ORG_NAME START_ORG_NAME,UOO.ORG_NAME CONFIRM_ORG_NAME "
				+ " FROM OM_RES_CHANGE_ORDER A "
				+ "  LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=A.RES_MODIFY"
				+ "  LEFT JOIN OM_ORDER OO ON OO.ID=A.ID"
				+ "  LEFT JOIN UOS_STAFF US ON US.STAFF_ID=A.START_STAFF "
				+ "  LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=A.CONFIRM_STAFF"
				+ "  LEFT JOIN UOS_ORG UO ON UO.ORG_ID=A.START_ORG"
				+ "  LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=A.CONFIRM_ORG "
				+ " WHERE A.ID=? AND A.STATE!='10X'";

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setLong(1, id.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				dto = new ResChangeOrderDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setComments(rs.getString("COMMENTS"));
				dto.setConfirmOrg(LongUtils.valueOf(rs.getObject("CONFIRM_ORG")));
				dto.setConfirmStaff(LongUtils.valueOf(rs.getObject("CONFIRM_STAFF")));
				dto.setIsOk(rs.getString("IS_OK"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setResModify(rs.getString("RES_MODIFY"));
				dto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
				dto.setStartOrg(LongUtils.valueOf(rs.getObject("START_ORG")));
				dto.setStartStaff(LongUtils.valueOf(rs.getObject("START_STAFF")));
				dto.setState(rs.getString("STATE"));
				dto.setResModifyName(rs.getString("RES_MODIFY_NAME"));

				// These names come from the lookup tables through the select-list aliases, not
				// from the *_NAME columns stored on the order row. They are null when the staff or
				// org id has no match.
				dto.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
				dto.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
				dto.setStartOrgName(rs.getString("START_ORG_NAME"));
				dto.setStartStaffName(rs.getString("START_STAFF_NAME"));
				
				dto.setResChgOrderCode(rs.getString("ORDER_CODE"));
				dto.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		return dto;
	}

	/**
	 * Returns the first sub-row whose STATE is not '10C' or is NULL. The explicit IS NULL test is
	 * needed because STATE<>'10C' is not true for NULL in SQL. serviceOrderId takes priority over
	 * indepProdInstId. When both are null, no id filter is added and the first row the database
	 * returns is used; without ORDER BY, the pick among several matches also rests with the
	 * database.
	 */
	public RcoSubDto qryRcoSubIds(Long serviceOrderId, Long indepProdInstId)
			throws SQLException {
		StringBuffer sql = new StringBuffer(
				"SELECT ID, RES_CHANGE_ORDER_ID, SERVICE_ORDER_ID, INDEP_PROD_INST_ID");
		sql.append(",CREATED_DATE,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID,STATE ")
				.append(" FROM OM_RCO_SUB WHERE (STATE<>'10C' OR STATE IS NULL)");
		// The binding step below repeats this same if/else-if, so the SQL carries exactly one
		// placeholder, or none when both ids are null, and the bind count matches.
		if (serviceOrderId != null) {
			sql.append(" AND SERVICE_ORDER_ID = ? ");
		} else if (indepProdInstId != null) {
			sql.append(" AND INDEP_PROD_INST_ID = ? ");
		}
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i = 1;
		RcoSubDto dto = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			if (serviceOrderId != null) {
				pstmt.setLong(i++, serviceOrderId.longValue());
			} else if (indepProdInstId != null) {
				pstmt.setLong(i++, indepProdInstId.longValue());
			}
			rs = pstmt.executeQuery();
			if (rs.next()) {
				dto = new RcoSubDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setResChangeOrderId(new Long(rs
						.getLong("RES_CHANGE_ORDER_ID")));
				dto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dto.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				dto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				dto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				dto.setState(rs.getString("STATE"));
			}
			return dto;
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
	}

	/**
	 * Builds a partial UPDATE in which only non-null fields become SET clauses. A null field
	 * leaves its column untouched, so this method cannot clear a column. When every optional field
	 * is null, it returns without opening a connection. getId() must be non-null.
	 */
	public void updateRcoSubDto(RcoSubDto rcoSubDto) throws SQLException {
		String sql = "UPDATE OM_RCO_SUB SET ";
		boolean all_null = true;
		if (rcoSubDto.getResChangeOrderId() != null) {
			sql += " RES_CHANGE_ORDER_ID=?,";
			all_null = false;
		}
		if (rcoSubDto.getServiceOrderId() != null) {
			sql += " SERVICE_ORDER_ID=?,";
			all_null = false;
		}
		if (rcoSubDto.getIndepProdInstId() != null) {
			sql += " INDEP_PROD_INST_ID=?,";
			all_null = false;
		}
		if (rcoSubDto.getResAssignId() != null) {
			sql += " RES_ASSIGN_ID=?,";
			all_null = false;
		}
		if (rcoSubDto.getOldResAssignId() != null) {
			sql += " OLD_RES_ASSIGN_ID=?,";
			all_null = false;
		}
		if (rcoSubDto.getState() != null) {
			sql += " STATE=?,";
			all_null = false;
		}
		if (all_null)
			return;
		// Cuts the trailing comma left by the last clause. For example, ' RES_ASSIGN_ID=?,
		// STATE=?,' becomes ' RES_ASSIGN_ID=?, STATE=?' before the WHERE is added.
		sql = sql.substring(0, sql.lastIndexOf(","));
		sql = sql + " WHERE ID=?";

		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			// These binds must test the same fields in the same order as the SQL building above.
			// With only ResAssignId and State set, those two bind at 1 and 2 and the ID at 3.
			int i = 1;
			if (rcoSubDto.getResChangeOrderId() != null) {
				pstmt.setLong(i++, rcoSubDto.getResChangeOrderId().longValue());
			}
			if (rcoSubDto.getServiceOrderId() != null) {
				pstmt.setLong(i++, rcoSubDto.getServiceOrderId().longValue());
			}
			if (rcoSubDto.getIndepProdInstId() != null) {
				pstmt
						.setLong(i++, rcoSubDto.getIndepProdInstId().longValue());
			}
			if (rcoSubDto.getResAssignId() != null) {
				pstmt.setLong(i++, rcoSubDto.getResAssignId().longValue());
			}
			if (rcoSubDto.getOldResAssignId() != null) {
				pstmt.setLong(i++, rcoSubDto.getOldResAssignId().longValue());
			}
			if (rcoSubDto.getState() != null) {
				pstmt.setString(i++, rcoSubDto.getState());
			}
			pstmt.setLong(i++, rcoSubDto.getId().longValue());

			pstmt.executeUpdate();
		} finally {
			cleanUp(con, null, pstmt, null);
		}
	}

	/**
	 * Single-row form of insertRcoSubDtos that also writes STATE. Any absent field, ID included,
	 * is bound as SQL NULL.
	 */
	public void insertRcoSubDto(RcoSubDto rcoSub) throws SQLException {
		String sql = "INSERT INTO OM_RCO_SUB(ID,RES_CHANGE_ORDER_ID,SERVICE_ORDER_ID,INDEP_PROD_INST_ID,CREATED_DATE,"
				+ "RES_ASSIGN_ID,OLD_RES_ASSIGN_ID,STATE) VALUES(?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql);
			int i = 1;
			if (rcoSub.getId() != null) {
				pstmt.setLong(i++, rcoSub.getId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (rcoSub.getResChangeOrderId() != null) {
				pstmt.setLong(i++, rcoSub.getResChangeOrderId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (rcoSub.getServiceOrderId() != null) {
				pstmt.setLong(i++, rcoSub.getServiceOrderId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (rcoSub.getIndepProdInstId() != null) {
				pstmt.setLong(i++, rcoSub.getIndepProdInstId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			Date current = new Date();
			pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current));
			if (rcoSub.getResAssignId() != null) {
				pstmt.setLong(i++, rcoSub.getResAssignId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if (rcoSub.getOldResAssignId() != null) {
				pstmt.setLong(i++, rcoSub.getOldResAssignId().longValue());
			} else {
				pstmt.setNull(i++, Types.NUMERIC);
			}
			if(rcoSub.getState() != null){
				pstmt.setString(i++, rcoSub.getState());
			} else {
				pstmt.setNull(i++, Types.VARCHAR);
			}
			pstmt.executeUpdate();
		} finally {
			cleanUp(con, null, pstmt, null);
		}
	}
	
	/**
	 * Sorts by CREATE_DATE descending in the database and reads only the first row, returning null
	 * when the instance has no '10X' row. When two rows share the latest CREATE_DATE, the database
	 * decides which one comes first.
	 */
	@Override
	public Long queryOldResIdByProdInstId(Long indepProdInstId)
			throws SQLException {
		// 查询PM_INDEP_PROD_INST_RES的资源配置id，找出用户最后动作为10X的创建时间最接近的。
		StringBuffer sql = new StringBuffer("SELECT RES_ASSIGN_ID");
		sql.append(" FROM PM_INDEP_PROD_INST_RES WHERE ")
			.append("INDEP_PROD_INST_ID = ? AND STATE='10X' ORDER BY CREATE_DATE DESC");
		
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long resAssignId = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setLong(1, indepProdInstId.longValue());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				resAssignId = LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID"));
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		return resAssignId;
	}
	
	/**
	 * Returns the raw STATE with no state filter. It is null both when no row has the id and when
	 * the column is NULL, and the two cases cannot be told apart.
	 */
	@Override
	public String queryOrderState(Long id) throws SQLException {
		StringBuffer sql = new StringBuffer("SELECT STATE FROM OM_RES_CHANGE_ORDER WHERE ID=?");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String state = null;
		try {
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			pstmt.setLong(1, id.longValue());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				state = rs.getString("STATE");
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		
		return state;
	}
	/**
	 * Reads RES_CONTENT from the row with the highest SEQ for the given ID. Returns null when no
	 * row exists or the column is NULL.
	 */
	@Override
	public byte[] readResContentbyte(Long id) throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		byte[] bt = null;
		try {
			String sql = "SELECT RES_CONTENT FROM PM_RES_ASGN_LOG WHERE ID=? ORDER BY SEQ DESC";
			con = getConnection();
			pstmt = con.prepareStatement(sql.toString());
			// setLong takes a primitive, so id is auto-unboxed, and a null id throws
			// NullPointerException before the query runs.
			pstmt.setLong(1, id);
			rs = pstmt.executeQuery();
			if(rs.next()) {
				Blob bb = rs.getBlob("RES_CONTENT");
				if(bb != null) {
					// JDBC Blob positions start at 1, so 1L means the first byte. The long length
					// is narrowed to int because getBytes takes an int count.
					bt = bb.getBytes(1L, (int)bb.length());
				}
			}
		} finally {
			cleanUp(con, null, pstmt, rs);
		}
		return bt;
	}
}
