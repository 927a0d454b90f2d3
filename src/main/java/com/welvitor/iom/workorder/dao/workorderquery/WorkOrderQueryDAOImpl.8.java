package com.welvitor.iom.workorder.dao.workorderquery;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.UosOrgDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements
		WorkOrderQueryDAO {
	/**
	 * The yes/no texts are spliced directly into the SQL CASE as literals, so a resource value
	 * containing a single quote would break the statement.
	 */
	private static String RES_YES = messageRes
			.getString("workorderquery_yes");
	private static String RES_NO = messageRes.getString("workorderquery_no");
	private static String RES_DAY = messageRes
			.getString("workorderquery_day");
	private static String RES_HOUR = messageRes
			.getString("workorderquery_hour");
	private static String RES_MINUTE = messageRes
			.getString("workorderquery_minute");

	/**
	 * Loads all work orders of the process instance that owns the given order, oldest first.
	 * Construct work orders are kept only when the construct row is in state 10A or absent,
	 * because the filter treats the null from the left join as a match.
	 */
	public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long orderId)
			throws SQLException {
		WorkOrderDto[] result = null;

		String qrySql = "SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID=?  ";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// 流程实例Id
		Long processInstanceId = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(qrySql);
			pstmt.setLong(1, orderId);
			rs = pstmt.executeQuery();
			// no such order
			if (!rs.next()) {
				return null;
			}
			processInstanceId = LongUtils.valueOf(rs
					.getObject("PROCESSINSTANCEID"));
		} finally {
			// The first connection is released before the second query opens its own, so only one
			// connection is held at a time.
			cleanUp(connection, null, pstmt, rs);
		}

		List list = new ArrayList();
		// An order with no process instance gives an empty array, while an unknown order id
		// returns null, so callers must tell these two cases apart.
		if (processInstanceId == null) {
			result = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
			return result;
		}
		StringBuffer queryWorkOrderSql = new StringBuffer(
				" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,CASE WWO.IS_AUTO_WORK_ORDER")
				.append(new StringBuffer().append(" WHEN 'Y' THEN '").append(
						RES_YES).append("' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,")
						.toString())
				.append(" WWO.WORK_ORDER_TYPE,WWOT.WORK_ORDER_TYPE_NAME,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,")
				.append(" UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.TEMPLATE_DEFINE_ID,")
				.append(" WWOA.PARTY_NAME DISTILL_NAME,UTD.IS_PRECONTRACT,WCWO.BESP_DATE FROM WO_WORK_ORDER WWO ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID")
				.append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO.WORK_ORDER_TYPE")
				.append(" WHERE OO.PROCESSINSTANCEID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)")
				.append(" ORDER BY WWO.CREATE_DATE");

		Connection conn = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs2 = null;

		try {
			conn = this.getConnection();
			pstmt2 = conn.prepareStatement(queryWorkOrderSql.toString());
			pstmt2.setLong(1, processInstanceId);
			rs2 = pstmt2.executeQuery();

			// 工单实体数组
			while (rs2.next()) {
				WorkOrderDto dto = new WorkOrderDto();
				dto.setAlertDate(rs2.getTimestamp("ALERT_DATE"));
				dto.setAlertValue(LongUtils.valueOf(rs2.getObject("ALERT_VALUE")));
				dto.setCreateDate(rs2.getTimestamp("CREATE_DATE"));
				dto.setFinishDate(rs2.getTimestamp("FINISH_DATE"));
				dto.setId(LongUtils.valueOf(rs2.getObject("ID")));
				dto.setIsAutoWorkOrder(rs2.getString("IS_AUTO_WORK_ORDER"));
				dto.setLimitDate(rs2.getTimestamp("LIMIT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs2.getObject("LIMIT_VALUE")));
				dto.setOperId(LongUtils.valueOf(rs2.getObject("OPER_ID")));
				dto.setWorkOrderTypeName(rs2.getString("WORK_ORDER_TYPE_NAME"));
				dto.setRemarks(rs2.getString("REMARKS"));
				dto.setReturnReasonId(LongUtils.valueOf(rs2.getObject("RETURN_REASON_ID")));
				dto.setState(rs2.getString("STATE"));
				dto.setStateDate(rs2.getTimestamp("STATE_DATE"));
				dto.setTacheLimitId(LongUtils.valueOf(rs2.getObject("TACHE_LIMIT_ID")));
				dto.setWorkitemid(LongUtils.valueOf(rs2.getObject("WORKITEMID")));
				dto.setWorkContent(rs2.getString("WORK_CONTENT"));
				dto.setWorkOrderCode(rs2.getString("WORK_ORDER_CODE"));
				dto.setTacheName(rs2.getString("TACHE_NAME"));
				dto.setTacheId(LongUtils.valueOf(rs2.getObject("TACHE_ID")));
				dto.setWorkResult(rs2.getString("WORK_RESULT"));
				dto.setWorkOrderState(rs2.getString("WORK_ORDER_STATE"));
				dto.setStaffName(rs2.getString("PARTY_NAME"));
				dto.setDistillPerson(rs2.getString("DISTILL_NAME"));
				dto.setWorkOrderStateName(rs2.getString("WORK_ORDER_STATE_NAME"));
				dto.setTemplateDefineId(LongUtils.valueOf(rs2.getObject("TEMPLATE_DEFINE_ID")));

				// Pre-booking info is shown only when the tache is flagged "1" and a booking date
				// exists; a flag without a date still reports "0" and leaves the booking date
				// unset.
				if ("1".equals(rs2.getString("IS_PRECONTRACT"))&& rs2.getTimestamp("BESP_DATE")!=null) {
					dto.setIsPrecontactInst("1");// 是预约安装
					dto.setIsPrecontactInstDesc(RES_YES);
					dto.setBespDate(rs2.getTimestamp("BESP_DATE"));
				} else {
					dto.setIsPrecontactInst("0");
					dto.setIsPrecontactInstDesc(RES_NO);
				}
				/** 剩余时间 */
				Date nowTime = new Date();
				if (dto.getLimitDate() != null) {
					// Remaining time is whole minutes until the limit date, truncated toward zero
					// by long division, so any remaining seconds are dropped. Example: 1 day 2 h 5
					// min 40 s left gives 1565 minutes, then 1 day, 2 hours, 5 minutes.
					long limit = (dto.getLimitDate().getTime() - nowTime
							.getTime())
							/ (60 * 1000);
					// Zero or negative means the limit has passed or is under a minute away; the
					// text is then the plain string "0" with no unit labels. When the limit date
					// is null, left time is never set.
					if (limit > 0) {// limit的单位是分钟
						long limitdays = limit / (24 * 60);// 天数
						long limithours = (limit % (24 * 60)) / 60;// 时
						long limitminutes = (limit % (24 * 60)) % 60;// 分钟
						dto.setLeftTime(new StringBuffer().append(limitdays)
								.append(RES_DAY).append(limithours).append(
										RES_HOUR).append(limitminutes).append(
										RES_MINUTE).toString());
					} else {
						// 剩余时间为0
						dto.setLeftTime("0");
					}
				}

				/** 已用时间 */
				if (dto.getCreateDate() != null) {
					// 判断是否已经完工
					long passTime = 0;
					// Finished orders measure elapsed time from creation to finish; open ones
					// measure up to the same nowTime taken for the remaining-time calculation. A
					// finish date before the create date yields negative day, hour and minute
					// parts.
					if (dto.getFinishDate() != null) {
						passTime = (dto.getFinishDate().getTime() - dto
								.getCreateDate().getTime())
								/ (60 * 1000);
					} else {
						passTime = (nowTime.getTime() - dto.getCreateDate()
								.getTime())
								/ (60 * 1000);
					}
					// Splits minutes into days, hours and minutes. Example: 3000 minutes gives 2
					// days (2880), 2 hours (120) and 0 minutes.
					long passTimeDay = passTime / (24 * 60);
					long passTimeHours = (passTime % (24 * 60)) / 60;
					long passTimeMinutes = (passTime % (24 * 60)) % 60;
					dto.setPassTime(new StringBuffer().append(passTimeDay)
							.append(RES_DAY).append(passTimeHours).append(
									RES_HOUR).append(passTimeMinutes).append(
									RES_MINUTE).toString());
				}
				list.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt2, rs2);
		}
		result = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
		return result;
	}

	/**
	 * Lists the parties handling work orders of the given base order and/or id, skipping states
	 * 10F, 10A, 10E and 10R. With both filters null, every work order outside those states is
	 * returned.
	 */
	public WorkOrderDto[] qryAllWorkOrderForAssist(WorkOrderDto dto)
			throws SQLException {

		Collection result = new ArrayList();
		StringBuffer sqlQuery = new StringBuffer(
				" SELECT WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,UO.ORG_NAME")
				.append(" FROM WO_WORK_ORDER WWO")
				.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID=WWO.ORG_ID").append(
						" WHERE WWO.WORK_ORDER_STATE NOT IN ('10F','10A','10E','10R')");
		if (dto.getBaseOrderId() != null) {
			sqlQuery.append(" AND WWO.BASE_ORDER_ID = ?");
		}

		if (dto.getId() != null) {
			sqlQuery.append(" AND WWO.ID = ?");
		}

		WorkOrderDto[] workOrderArray = null;

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sqlQuery.toString());
			// Parameter positions must follow the same order in which the optional conditions were
			// appended above.
			int i = 1;
			if (dto.getBaseOrderId() != null) {
				pstmt.setLong(i++, dto.getBaseOrderId());
			}
			if (dto.getId() != null) {
				pstmt.setLong(i++, dto.getId());
			}
			rs = pstmt.executeQuery();
			// The incoming dto is reused as the loop variable; its filter values were already
			// bound, so nothing further reads them.
			dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setOrgId(rs.getString("ORG_ID"));
				dto.setOrgName(rs.getString("ORG_NAME"));
				dto.setPartyId(rs.getString("PARTY_ID"));
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setPartyType(rs.getString("PARTY_TYPE"));
				result.add(dto);
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		workOrderArray = (WorkOrderDto[]) result.toArray(new WorkOrderDto[0]);

		return workOrderArray;
	}

	/**
	 * State 1 selects staff with an active job in the organisation, excluding staff ids -1 and 1;
	 * any other value selects active, non-deleted staff qualified for the organisation.
	 */
	public UosStaffDto[] queryStaffForAssist(String orgId, int state)
			throws SQLException {
		UosStaffDto[] result = null;
		Collection staffs = new ArrayList();
		String sql = null;
		if (state == 1) {
			sql = "SELECT  DISTINCT C.STAFF_ID,C.STAFF_NAME FROM UOS_JOB A,UOS_JOB_STAFF B,UOS_STAFF C WHERE A.ORG_ID=? AND A.JOB_ID= B.JOB_ID AND B.STATE='1' AND B.STAFF_ID = C.STAFF_ID AND C.STAFF_ID NOT IN (-1,1)";
		} else {
			sql = "SELECT US.STAFF_ID,US.STAFF_NAME FROM UOS_STAFF_QUALIFIEDORG USQ,UOS_STAFF US WHERE USQ.STAFF_ID=US.STAFF_ID AND US.STATE='1' AND US.DELETE_STATE='0' AND USQ.ORG_ID=?";
		}
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgId);
			rs = pstmt.executeQuery();
			UosStaffDto dto = null;
			while (rs.next()) {
				dto = new UosStaffDto();
				dto.setStaffId(rs.getString("STAFF_ID"));
				dto.setStaffName(rs.getString("STAFF_NAME"));
				staffs.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosStaffDto[]) staffs.toArray(new UosStaffDto[0]);
		return result;
	}

	/**
	 * Returns the path codes of every active organisation in the same area as the given one, not
	 * just that organisation's own path.
	 */
	public UosOrgDto[] queryOrgPath(String orgId) throws SQLException {
		UosOrgDto[] result = null;
		Collection org = new ArrayList();
		String sql = "SELECT B.ORG_PATH_CODE FROM UOS_ORG A,UOS_ORG B WHERE B.STATE='1' AND B.AREA_ID = A.AREA_ID AND A.ORG_ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgId);
			rs = pstmt.executeQuery();
			UosOrgDto dto = null;
			while (rs.next()) {
				dto = new UosOrgDto();
				dto.setOrgPathCode(rs.getString("ORG_PATH_CODE"));
				org.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosOrgDto[]) org.toArray(new UosOrgDto[0]);
		return result;
	}

	public UosOrgDto[] queryOrgsByPathCode(String orgPathCode)
			throws SQLException {
		UosOrgDto[] result;
		Collection org = new ArrayList();
		String sql = "SELECT ORG_ID,ORG_NAME FROM UOS_ORG WHERE STATE='1' AND ORG_PATH_CODE LIKE ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			// The trailing wildcard matches the given path and all paths beneath it; "%" or "_"
			// inside the argument also act as wildcards.
			pstmt.setString(1, orgPathCode + "%");
			rs = pstmt.executeQuery();
			UosOrgDto dto = null;
			while (rs.next()) {
				dto = new UosOrgDto();
				dto.setOrgId(rs.getString("ORG_ID"));
				dto.setOrgName(rs.getString("ORG_NAME"));
				org.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		result = (UosOrgDto[]) org.toArray(new UosOrgDto[0]);
		return result;
	}

	/**
	 * Always returns a two-element array; when the work item is not found both entries stay null.
	 */
	public String[] queryFromActivityInstanceId(Long workitemId)
			throws SQLException {
		String sql = "SELECT ACTIVITYINSTANCEID,PACKAGEDEFINEID FROM UOS_WORKITEM WHERE WORKITEMID=?";
		String[] result = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		result = new String[2];
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, workitemId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				result[0] = rs.getString("ACTIVITYINSTANCEID");
				result[1] = rs.getString("PACKAGEDEFINEID");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return result;
	}

	/**
	 * Task type 3 maps to tache code GJ2 and every other type to GJ5. Only the first matching row
	 * is used, and the query gives it no order.
	 */
	public String queryToActivityId(String packageDefineId, int taskType)
			throws SQLException {
		String actId = null;
		String tacheCode = null;
		if (taskType == 3) {
			tacheCode = "GJ2";
		} else {
			tacheCode = "GJ5";
		}
		StringBuffer command = new StringBuffer(
				"SELECT UA.ACTIVITYDEFINITIONID FROM UOS_ACTIVITYINSTANCE UA,UOS_TACHE UT")
				.append(" WHERE UT.TACHE_CODE=? AND UT.TACHE_NAME=UA.NAME").append(
						" AND EXISTS(SELECT 1 FROM UOS_PROCESSINSTANCE UP")
				.append(" WHERE UA.PROCESSINSTANCEID=UP.PROCESSINSTANCEID")
				.append(" AND UP.PACKAGEDEFINEID=?)");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(command.toString());
			pstmt.setString(1, tacheCode);
			pstmt.setString(2, packageDefineId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				actId = rs.getString(1);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return actId;
	}

	/**
	 * Returns null both when the work order is missing and when its work item id is null.
	 */
	public Long queryWorkitemidByWorkOrderId(Long workOrderId)
			throws SQLException {
		String sql = "SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long workItemId = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, workOrderId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				workItemId = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return workItemId;
	}

	/**
	 * The self-join on tache definition returns every work order of the base order that shares the
	 * tache of the given work order id, oldest first.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdAndId(Long baseOrderId,
			Long workOrderId) throws SQLException {
		WorkOrderDto[] result;
		Collection qryList = new ArrayList();
		StringBuffer queryWorkOrderSql = new StringBuffer(
				" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,")
				.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,")
				.append(new StringBuffer().append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '")
						.append(RES_YES).append("' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,WWO.RETURN_REASON_ID,WWO.OPER_ID,").toString())
				.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,")
				.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,")
				.append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,WWO.FILE_ID,")
				.append("  WWOA.PARTY_NAME DISTILL_NAME,UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY")
				.append(" FROM WO_WORK_ORDER WWO ")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID")
				.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
				.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWO.ID = WWOA.ID")
				.append(" JOIN WO_WORK_ORDER WWO2 ON WWO2.TACHE_DEFINE_ID = WWO.TACHE_DEFINE_ID")
				.append(" WHERE WWO.BASE_ORDER_ID=? AND WWO2.ID=? ORDER BY WWO.CREATE_DATE");
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pstmt = connection.prepareStatement(queryWorkOrderSql.toString());
			pstmt.setLong(1, baseOrderId);
			pstmt.setLong(2, workOrderId);
			rs = pstmt.executeQuery();
			WorkOrderDto workOrderDto = null;
			while (rs.next()) {
				workOrderDto = new WorkOrderDto();
				workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				workOrderDto.setAlertValue(LongUtils.valueOf(rs
						.getObject("ALERT_VALUE")));
				workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				workOrderDto.setIsAutoWorkOrder(rs
						.getString("IS_AUTO_WORK_ORDER"));
				workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				workOrderDto.setLimitValue(LongUtils.valueOf(rs
						.getObject("LIMIT_VALUE")));
				workOrderDto.setOperId(LongUtils
						.valueOf(rs.getObject("OPER_ID")));
				workOrderDto.setRemarks(rs.getString("REMARKS"));
				workOrderDto.setReturnReasonId(LongUtils.valueOf(rs
						.getObject("RETURN_REASON_ID")));
				workOrderDto.setState(rs.getString("STATE"));
				workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				// getLong maps a SQL NULL to 0, so a missing file id becomes 0 rather than null.
				workOrderDto.setFileId(new Long(rs.getLong("FILE_ID")));
				workOrderDto.setTacheLimitId(LongUtils.valueOf(rs
						.getObject("TACHE_LIMIT_ID")));
				workOrderDto
						.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
				workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				workOrderDto.setTacheName(rs.getString("TACHE_NAME"));
				workOrderDto.setTacheId(LongUtils
						.valueOf(rs.getObject("TACHE_ID")));
				workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
				workOrderDto
						.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				// Specialty stays unset when the column is null, so it is not turned into 0 the
				// way the file id is.
				if(rs.getString("SPECIALTY") != null)
					workOrderDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
				workOrderDto.setStaffName(rs.getString("PARTY_NAME"));
				workOrderDto.setDistillPerson(rs.getString("DISTILL_NAME"));
				workOrderDto.setWorkOrderStateName(rs
						.getString("WORK_ORDER_STATE_NAME"));
				// Unlike the process-instance query, the template id here comes from the archive
				// table, so it is null when no archive row exists.
				workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs
						.getObject("TEMPLATE_DEFINE_ID")));
				qryList.add(workOrderDto);
			}

		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		result = (WorkOrderDto[]) qryList.toArray(new WorkOrderDto[0]);
		return result;
	}

}
