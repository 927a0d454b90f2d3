/*
 * Reads and writes assist order rows in OM_ASSIST_ORDER and its _HIS history tables over JDBC, and
 * also looks up an org's area and name, a staff name and a service id. Each method takes a
 * connection from the inherited getConnection, runs one prepared statement and releases everything
 * through cleanUp in a finally block, so no state is kept between calls. The live and history
 * reads differ only in their SQL and hand it to shared EX_ mappers that read columns by name.
 * insertAssistOrder needs the DTO's id and relaOrderId to be set, because both are unboxed into
 * setLong.
 */
package com.welvitor.iom.order.dao.assistorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.AssistOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class AssistOrderDAOImpl extends AbstractDAOImpl implements
		AssistOrderDAO {

	/**
	 * A null orgId fails in longValue inside the try block, so the connection is still released.
	 */
	public Long queryAreaId(Long orgId) throws SQLException {
		String sql = "SELECT AREA_ID FROM UOS_ORG WHERE ORG_ID = ?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long areaId = null;

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orgId.longValue());

			rs = ps.executeQuery();
			// Each row overwrites the previous value, so the last row wins. If no row matches,
			// null is returned.
			while (rs.next())
				areaId = LongUtils.valueOf(rs.getObject(1));
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return areaId;
	}

	/**
	 * Works like queryAreaId but binds the code as a string. An unknown code returns null.
	 */
	public Long queryServiceId(String code) throws SQLException {
		String sql = "SELECT ID FROM PM_SERVICE WHERE CODE = ?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long serviceId = null;

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, code);

			rs = ps.executeQuery();
			while (rs.next())
				serviceId = LongUtils.valueOf(rs.getObject(1));
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return serviceId;
	}

	/**
	 * The id is appended to the SQL text rather than bound. A null orgId yields "ORG_ID = null",
	 * which matches nothing, so an empty string is returned. qryStaffName returns null for a
	 * missing row.
	 */
	public String qryOrgName(Long orgId) throws SQLException {
		String sql = new StringBuffer().append(
				"SELECT ORG_NAME FROM UOS_ORG WHERE ORG_ID = ").append(orgId)
				.toString();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String orgName = "";

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);

			rs = ps.executeQuery();
			while (rs.next())
				orgName = rs.getString(1);
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return orgName;
	}

	/**
	 * Returns null when no staff row matches. With several matches, the last row's name is kept.
	 */
	public String qryStaffName(Long staffId) throws SQLException {
		String sql = "SELECT STAFF_NAME FROM UOS_STAFF WHERE STAFF_ID = ?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String staffName = null;

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, staffId.longValue());

			rs = ps.executeQuery();
			while (rs.next())
				staffName = rs.getString(1);
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return staffName;
	}

	/**
	 * The inner JOIN on OM_ASSIST_ORDER_TYPE drops an assist order whose type has no type row. The
	 * LEFT JOINs keep the row when the related order, work order, staff or org is missing, leaving
	 * those codes and names null.
	 */
	public AssistOrderDto queryAssistOrderInfoByKey(final Long assistOrderId)
			throws SQLException {
		String sql = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, "
				+ "OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, "
				+ "OAO.START_STAFF, OAO.ACCEPT_ORG, "
				+ "UO.ORG_NAME ACCEPT_ORG_NAME,OAO.ACCEPT_STAFF, "
				+ "US.STAFF_NAME ACCEPT_STAFF_NAME, "
				+ "OAO.COMMENTS, OAO.CREATE_DATE, "
				+ "OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,"
				+ "OO.ORDER_CODE,WWO.WORK_ORDER_CODE,OAOT.ASSIST_ORDER_TYPE_NAME "
				+ "FROM OM_ASSIST_ORDER OAO " + "JOIN "
				+ "OM_ASSIST_ORDER_TYPE OAOT "
				+ "ON OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE "
				+ "LEFT JOIN OM_ORDER OO " + "ON OAO.RELA_ORDER_ID=OO.ID "
				+ "LEFT JOIN WO_WORK_ORDER WWO "
				+ "ON OAO.RELA_WORK_ORDER_ID=WWO.ID "
				+ "LEFT JOIN UOS_STAFF US " + "ON OAO.ACCEPT_STAFF = US.STAFF_ID " 
				+ "LEFT JOIN UOS_ORG UO "
				+ "ON OAO.ACCEPT_ORG = UO.ORG_ID "
				+ "WHERE OAO.ID = ?";
		return this.queryAssistOrderInfoByKeyEX_(sql, assistOrderId);
	}

	/**
	 * Same select list and aliases as the live query, over OM_ASSIST_ORDER_HIS, OM_ORDER_HIS and
	 * WO_WORK_ORDER_HIS. The type, staff and org tables are still the live ones.
	 */
	public AssistOrderDto queryAssistOrderInfoByKey4History(
			final Long assistOrderId) throws SQLException {
		String sql = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, "
				+ "OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, "
				+ "OAO.START_STAFF, OAO.ACCEPT_ORG, "
				+ "UO.ORG_NAME ACCEPT_ORG_NAME,OAO.ACCEPT_STAFF, "
				+ "US.STAFF_NAME ACCEPT_STAFF_NAME, "
				+ "OAO.COMMENTS, OAO.CREATE_DATE, "
				+ "OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,"
				+ "OO.ORDER_CODE,WWO.WORK_ORDER_CODE,OAOT.ASSIST_ORDER_TYPE_NAME "
				+ "FROM OM_ASSIST_ORDER_HIS OAO " + "JOIN "
				+ "OM_ASSIST_ORDER_TYPE OAOT "
				+ "ON OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE "
				+ "LEFT JOIN OM_ORDER_HIS OO " + "ON OAO.RELA_ORDER_ID=OO.ID "
				+ "LEFT JOIN WO_WORK_ORDER_HIS WWO "
				+ "ON OAO.RELA_WORK_ORDER_ID=WWO.ID "
				+ "LEFT JOIN UOS_STAFF US " + "ON OAO.ACCEPT_STAFF = US.STAFF_ID "
				+ "LEFT JOIN UOS_ORG UO "
				+ "ON OAO.ACCEPT_ORG = UO.ORG_ID "
				+ "WHERE OAO.ID = ?";
		return this.queryAssistOrderInfoByKeyEX_(sql, assistOrderId);
	}

	/**
	 * Always returns a non-null DTO. When no row matches, no setter runs, so callers cannot detect
	 * absence from a null return. When several rows match, the last row overwrites the fields.
	 */
	public AssistOrderDto queryAssistOrderInfoByKeyEX_(final String sql,
			final Long assistOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		AssistOrderDto assistOrder = new AssistOrderDto();

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, assistOrderId.longValue());

			rs = ps.executeQuery();
			// Reads by column label, so any SQL passed in must expose ACCEPT_ORG_NAME,
			// ACCEPT_STAFF_NAME, ASSIST_ORDER_TYPE_NAME, ORDER_CODE and WORK_ORDER_CODE. A missing
			// label makes getObject or getString throw SQLException.
			while (rs.next()) { // 主表信息
				assistOrder.setAcceptOrg(LongUtils.valueOf(rs
						.getObject("ACCEPT_ORG")));
				assistOrder.setAcceptOrgName(rs.getString("ACCEPT_ORG_NAME"));
				assistOrder.setAcceptStaff(LongUtils.valueOf(rs
						.getObject("ACCEPT_STAFF")));
				assistOrder.setAcceptStaffName(rs
						.getString("ACCEPT_STAFF_NAME"));
				assistOrder.setAssitOrderType(rs.getString("ASSIT_ORDER_TYPE"));
				assistOrder.setAssitOrderTypeName(rs
						.getString("ASSIST_ORDER_TYPE_NAME"));
				assistOrder.setComments(rs.getString("COMMENTS"));
				assistOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				assistOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				assistOrder.setRelaOrderId(LongUtils.valueOf(rs
						.getObject("RELA_ORDER_ID")));
				assistOrder.setRelaWorkOrderId(LongUtils.valueOf(rs
						.getObject("RELA_WORK_ORDER_ID")));
				assistOrder.setStartOrg(LongUtils.valueOf(rs
						.getObject("START_ORG")));
				assistOrder.setStartStaff(LongUtils.valueOf(rs
						.getObject("START_STAFF")));
				assistOrder.setTemplateDefineId(LongUtils.valueOf(rs
						.getObject("TEMPLATE_DEFINE_ID")));
				
				assistOrder.setRelaOrderCode(rs.getString("ORDER_CODE"));
				assistOrder.setRelaWorkOrderCode(rs.getString("WORK_ORDER_CODE"));				
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return assistOrder;

	}

	/**
	 * OM_ORDER is joined twice: as OO on RELA_ORDER_ID for the parent order code, and as OO1 on
	 * the assist order's own ID for its accept date and state. Every join is inner, so an assist
	 * order with no OO1 row or no matching state row is left out.
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId(final Long orderId)
			throws SQLException {
		String sql = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, "
				+ "OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, "
				+ "OAO.START_STAFF, OAO.ACCEPT_ORG, "
				+ "OAO.ACCEPT_STAFF, OAO.COMMENTS, OAO.CREATE_DATE, "
				+ "OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,"
				+ "OAOT.ASSIST_ORDER_TYPE_NAME,OAO.STATE, OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO1.ACCEPT_DATE,OO1.ORDER_STATE "
				+ "FROM OM_ASSIST_ORDER OAO,OM_ASSIST_ORDER_TYPE OAOT,OM_ORDER OO,OM_ORDER_STATE OOS,OM_ORDER OO1 "
				+ "WHERE OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE "
				+ "AND OAO.ID=OO1.ID AND OAO.RELA_ORDER_ID=OO.ID "
				+ "AND OO1.ORDER_STATE=OOS.ORDER_STATE "
				+ "AND OAO.RELA_ORDER_ID = ? ";
		return this.queryAssistOrderDtosByOrderIdEX_(sql, orderId);
	}

	/**
	 * History variant; its select list carries STATE like the live one, since the shared mapper
	 * reads STATE, so the column lists must be kept in step.
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId4History(
			final Long orderId) throws SQLException {
		// OAOT and OOS still come from the live type and state tables. Only the order and assist
		// order tables switch to _HIS.
		String sql = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, "
				+ "OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, "
				+ "OAO.START_STAFF, OAO.ACCEPT_ORG, "
				+ "OAO.ACCEPT_STAFF, OAO.COMMENTS, OAO.CREATE_DATE, "
				+ "OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,"
				+ "OAOT.ASSIST_ORDER_TYPE_NAME,OAO.STATE, OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO1.ACCEPT_DATE,OO1.ORDER_STATE "
				+ "FROM OM_ASSIST_ORDER_HIS OAO,OM_ASSIST_ORDER_TYPE OAOT,OM_ORDER_HIS OO,OM_ORDER_STATE OOS,OM_ORDER_HIS OO1 "
				+ "WHERE OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE "
				+ "AND OAO.ID=OO1.ID AND OAO.RELA_ORDER_ID=OO.ID "
				+ "AND OO1.ORDER_STATE=OOS.ORDER_STATE "
				+ "AND OAO.RELA_ORDER_ID = ? ";
		return this.queryAssistOrderDtosByOrderIdEX_(sql, orderId);
	}

	/**
	 * Builds one DTO per row in result order and returns an empty array when nothing matches. It
	 * does not set the accept org or staff names or the work order code.
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderIdEX_(final String sql,
			final Long orderId) throws SQLException {
		Collection dtos = new ArrayList();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orderId.longValue());

			rs = ps.executeQuery();
			while (rs.next()) { // 主表信息
				AssistOrderDto assistOrder = new AssistOrderDto();
				assistOrder.setAcceptOrg(LongUtils.valueOf(rs
						.getObject("ACCEPT_ORG")));
				assistOrder.setAcceptStaff(LongUtils.valueOf(rs
						.getObject("ACCEPT_STAFF")));
				assistOrder.setAssitOrderType(rs.getString("ASSIT_ORDER_TYPE"));
				assistOrder.setAssitOrderTypeName(rs
						.getString("ASSIST_ORDER_TYPE_NAME"));
				assistOrder.setComments(rs.getString("COMMENTS"));
				assistOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				assistOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				assistOrder.setRelaOrderId(LongUtils.valueOf(rs
						.getObject("RELA_ORDER_ID")));
				assistOrder.setRelaWorkOrderId(LongUtils.valueOf(rs
						.getObject("RELA_WORK_ORDER_ID")));
				assistOrder.setStartOrg(LongUtils.valueOf(rs
						.getObject("START_ORG")));
				assistOrder.setStartStaff(LongUtils.valueOf(rs
						.getObject("START_STAFF")));
				assistOrder.setTemplateDefineId(LongUtils.valueOf(rs
						.getObject("TEMPLATE_DEFINE_ID")));
				assistOrder.setRelaOrderCode(rs.getString("ORDER_CODE"));
				assistOrder.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				assistOrder.setOrderState(rs.getString("ORDER_STATE"));
				assistOrder.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				assistOrder.setState(rs.getString("STATE"));
				dtos.add(assistOrder);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		// Passing a zero-length AssistOrderDto array makes toArray allocate an array of that type,
		// so the cast holds.
		return (AssistOrderDto[]) dtos.toArray(new AssistOrderDto[0]);
	}

	/**
	 * Maps its rows inline instead of through queryAssistOrderDtosByOrderIdEX_. It sets
	 * relaWorkOrderCode instead of relaOrderCode and selects no STATE column. The inner join to
	 * WO_WORK_ORDER drops rows whose work order is gone.
	 */
	public AssistOrderDto[] queryAssistOrderDtosByWorkOrderId(
			final Long workOrderId) throws SQLException {
		Collection dtos = new ArrayList();
		String sql = "SELECT OAO.ID, OAO.ASSIT_ORDER_TYPE, "
				+ "OAO.TEMPLATE_DEFINE_ID, OAO.START_ORG, "
				+ "OAO.START_STAFF, OAO.ACCEPT_ORG, "
				+ "OAO.ACCEPT_STAFF, OAO.COMMENTS, OAO.CREATE_DATE, "
				+ "OAO.RELA_ORDER_ID, OAO.RELA_WORK_ORDER_ID,"
				+ "OAOT.ASSIST_ORDER_TYPE_NAME, WWO.WORK_ORDER_CODE,OOS.ORDER_STATE_NAME,OO1.ACCEPT_DATE,OO1.ORDER_STATE "
				+ "FROM OM_ASSIST_ORDER OAO,OM_ASSIST_ORDER_TYPE OAOT,WO_WORK_ORDER WWO,OM_ORDER_STATE OOS,OM_ORDER OO1 "
				+ "WHERE OAO.ASSIT_ORDER_TYPE=OAOT.ASSIST_ORDER_TYPE "
				+ "AND OAO.ID=OO1.ID "
				+ "AND OO1.ORDER_STATE=OOS.ORDER_STATE "
				+ "AND OAO.RELA_WORK_ORDER_ID=WWO.ID "
				+ "AND OAO.RELA_WORK_ORDER_ID = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, workOrderId.longValue());

			rs = ps.executeQuery();
			while (rs.next()) { // 主表信息
				AssistOrderDto assistOrder = new AssistOrderDto();
				assistOrder.setAcceptOrg(LongUtils.valueOf(rs
						.getObject("ACCEPT_ORG")));
				assistOrder.setAcceptStaff(LongUtils.valueOf(rs
						.getObject("ACCEPT_STAFF")));
				assistOrder.setAssitOrderType(rs.getString("ASSIT_ORDER_TYPE"));
				assistOrder.setAssitOrderTypeName(rs
						.getString("ASSIST_ORDER_TYPE_NAME"));
				assistOrder.setComments(rs.getString("COMMENTS"));
				assistOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				assistOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				assistOrder.setRelaOrderId(LongUtils.valueOf(rs
						.getObject("RELA_ORDER_ID")));
				assistOrder.setRelaWorkOrderId(LongUtils.valueOf(rs
						.getObject("RELA_WORK_ORDER_ID")));
				assistOrder.setStartOrg(LongUtils.valueOf(rs
						.getObject("START_ORG")));
				assistOrder.setStartStaff(LongUtils.valueOf(rs
						.getObject("START_STAFF")));
				assistOrder.setTemplateDefineId(LongUtils.valueOf(rs
						.getObject("TEMPLATE_DEFINE_ID")));
				assistOrder
						.setRelaWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				assistOrder.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				assistOrder.setOrderState(rs.getString("ORDER_STATE"));
				assistOrder.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				dtos.add(assistOrder);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return (AssistOrderDto[]) dtos.toArray(new AssistOrderDto[0]);
	}

	/**
	 * The initial 0 is never returned: either the sequence value replaces it or an exception is
	 * thrown. Only the UOSException message is carried into the SQLException.
	 */
	public Long queryOrderId() throws SQLException {
		Long orderId = new Long(0);
		try {
			orderId = new Long(SequenceGenerator.getSequenceValue("OM_ORDER",
					9));
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		return orderId;
	}

	/**
	 * The counter i binds the eleven placeholders in the order of the column list, so any change
	 * to the columns must move the matching set call too. Returns the executeUpdate count.
	 */
	public int insertAssistOrder(final AssistOrderDto assistOrderDto)
			throws SQLException {

		StringBuffer strSql = new StringBuffer(
				"INSERT INTO OM_ASSIST_ORDER(ID,ASSIT_ORDER_TYPE,TEMPLATE_DEFINE_ID,START_ORG,")
				.append(" START_STAFF,ACCEPT_ORG,ACCEPT_STAFF,COMMENTS,CREATE_DATE,RELA_ORDER_ID,RELA_WORK_ORDER_ID)")
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?) ");

		Connection conn = null;
		PreparedStatement ps = null;
		int retRows = 0; // 新增行数

		int i = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(strSql.toString());

			// getId is unboxed here, so a null id throws NullPointerException before any insert.
			ps.setLong(i++, assistOrderDto.getId());
			ps.setString(i++, assistOrderDto.getAssitOrderType());
			// 模版ID
			if (assistOrderDto.getTemplateDefineId() != null) {
				ps.setLong(i++, assistOrderDto.getTemplateDefineId());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			// 工单发起单位
			if (assistOrderDto.getStartOrg() != null) {
				ps.setLong(i++, assistOrderDto.getStartOrg());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			// 工单发起人
			if (assistOrderDto.getStartStaff() != null) {
				ps.setLong(i++, assistOrderDto.getStartStaff());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			// 工单处理单位
			if (assistOrderDto.getAcceptOrg() != null) {
				ps.setLong(i++, assistOrderDto.getAcceptOrg());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			// 工单处理人
			if (assistOrderDto.getAcceptStaff() != null) {
				ps.setLong(i++, assistOrderDto.getAcceptStaff());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			ps.setString(i++, assistOrderDto.getComments());

			// CREATE_DATE comes from the current clock, and the DTO's createDate is ignored.
			Date dt = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dt));
			// Unlike the neighbouring ids, relaOrderId has no null check, so it is required.
			ps.setLong(i++, assistOrderDto.getRelaOrderId());
			if (assistOrderDto.getRelaWorkOrderId() != null) {
				ps.setLong(i++, assistOrderDto.getRelaWorkOrderId());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}

			retRows = ps.executeUpdate();

		} finally {
			// No result set was opened, so null is passed in its place.
			this.cleanUp(conn, null, ps, null);
		}

		return retRows;
	}

	/**
	 * Only STATE is written, keyed by the DTO id. The affected row count is discarded, so an id
	 * with no row passes silently.
	 */
	public void updateAssistOrder(AssistOrderDto dto) throws SQLException {
		String strSql = "UPDATE OM_ASSIST_ORDER SET STATE=? WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;

		int i = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(strSql);

			ps.setString(i++, dto.getState());

			ps.setLong(i++, dto.getId());

			ps.executeUpdate();
		} finally {
			this.cleanUp(conn, null, ps, null);
		}

	}

}
