/*
 * Reads and writes work-order rows and their linked order, order-state, staff, configuration,
 * booking and limit-pause tables through plain JDBC. Every method except trimTacheCode takes a
 * connection from the inherited getConnection, prepares a statement with positional parameters,
 * maps result rows onto DTOs, and passes the connection, statement and result set to the inherited
 * cleanUp in a finally block. The class keeps no state between calls apart from its logger, so the
 * methods have no required call order. createWorkOrderCode relies on trimTacheCode for its middle
 * part. createWorkOrderDetailForReturn writes a detail row for whatever work-order id it receives
 * as newId, for example one returned by createWorkOrderForReturn. State codes such as '10A', '10F'
 * and '10R' are compared as plain string literals, both in SQL text and in bound parameters.
 */
package com.welvitor.iom.workorder.dao.workordermanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoResAssignNoByteDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.workorder.dto.MigrateWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Implements WorkOrderManagerDAO on top of AbstractDAOImpl, which supplies getConnection and
 * cleanUp. Each call obtains its own connection and hands it to cleanUp before returning, so no
 * statement or result set is kept between calls.
 */
public class WorkOrderManagerDAOImpl extends AbstractDAOImpl implements WorkOrderManagerDAO {
 
	/**
	 * Per-class logger, used only for debug output of update row counts in
	 * invalidBespDateByOrderId and kpiWorkOrder.
	 */
	private final Logger logger = Logger.getLogger(getClass());
	
	/**
	 * 按订单作废预约信息
	 */
	private static final String INVALID_BESP_DATE_BY_ORDER_ID_SQL = "update om_bok_info set state = '10X' where ord_id = ?";

	/** 更新工单KPI检查标识 **/
	private static final String KPI_ORDER_SQL = "UPDATE WO_WORK_ORDER SET CHECK_FLAG = ? WHERE ID = ? ";

	/** 工单KPI检查标识值 **/
	private static final String WO_WORK_ORDER_CHECK_FLAG = "1";

	/**
	 * 创建工单编码
	 * 
	 * @param orderId
	 * @param tacheDefineId
	 * @return String
	 * @exception SQLException
	 */
	public String createWorkOrderCode(Long orderId, Long tacheDefineId)
			throws SQLException, WorkOrderException {
		// Builds the code from three lookups run one after another on the same connection: the
		// order's ORDER_CODE, the tache code of the tache definition normalised to four
		// characters, and the number of work orders already on this order and tache definition
		// plus one. Example: order code "W100", tache code "AB" and 4 existing rows give "W100" +
		// "00AB" + "5" = "W10000AB5".
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// Starts empty so that a missing order row leaves the order part out instead of breaking
		// the concatenation; a missing tache row likewise leaves the code unchanged.
		String workOrderCode = "";
		try {
			conn = getConnection();
			String sql;
			//----------第一部分：订单编码--------------------------------
			sql = new StringBuffer(
					"SELECT ORDER_CODE FROM OM_ORDER WHERE ID=?").toString();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, orderId);
			rs = psmt.executeQuery();
			if (rs.next())
				workOrderCode = rs.getString("ORDER_CODE");
				
			//----------第二部分：环节编码------------------------------------	
			sql = new StringBuffer(
					"SELECT UT.TACHE_CODE FROM UOS_TACHE_DEFINE UTD,UOS_TACHE UT "
							+ "WHERE UTD.TACHE_ID=UT.ID AND UTD.ID=?")
					.toString();
			// The first result set and statement are closed by hand before the variables are
			// reused, because only the last pair is passed to cleanUp in the finally block.
			rs.close();
			psmt.close();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, tacheDefineId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				String tacheCode = rs.getString("TACHE_CODE");
				// trimTacheCode cuts or left-pads the code to four characters, so the sequence
				// part starts four characters after the order code.
				tacheCode = trimTacheCode(tacheCode);
				workOrderCode = workOrderCode + tacheCode;
			}
			
			//----------第三部分：顺序号-------------
			sql = new StringBuffer(
					"SELECT COUNT(1) NUM FROM WO_WORK_ORDER WWO WHERE WWO.BASE_ORDER_ID=? AND "
							+ "WWO.TACHE_DEFINE_ID=?").toString();
			rs.close();
			psmt.close();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, orderId);
			psmt.setLong(2, tacheDefineId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				// At most 99 work orders per order and tache definition can get a code. A count of
				// 98 yields suffix 99, while a count of 99 or more raises WorkOrderException with
				// error work_order_error_0042. The suffix is not padded, so a count of 0 gives "1"
				// and a count of 9 gives "10".
				if (rs.getLong("NUM") >= 99) {
					WorkOrderError error = new WorkOrderError("work_order_error_0042");
					throw new WorkOrderException(error);
				} else
					workOrderCode = workOrderCode + (rs.getLong("NUM") + 1);
			}
		} catch (WorkOrderException we) {
			// Both exception types are rethrown unchanged, so callers see the original
			// WorkOrderException or SQLException, and cleanUp still runs in the finally block.
			throw we;
		} catch (SQLException se) {
			throw se;
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return workOrderCode;
	}


	/**
	 * 按条件查询工单
	 * 
	 * @param workOrderDto
	 * @return Collection
	 * @exception SQLException
	 */
	public Collection queryWorkOrderInfoByDto(WorkOrderDto workOrderDto)
			throws SQLException {
		// The base query joins each work order to its order and tache definition. Each non-null
		// field of workOrderDto then adds one AND condition and one positional parameter, so a dto
		// with every filter field null returns every joined work order. workOrderDto itself must
		// not be null.
		String sql = 
			"SELECT A.ID,A.AREA_ID,TACHE_DEFINE_ID,BASE_ORDER_ID,WORK_ORDER_CODE,WORK_CONTENT, "
					+ "A.SPECIALTY,A.MAIN_WO_FLAG,WORK_RESULT,WORK_ORDER_STATE,RELA_WORK_ORDER,IS_AUTO_WORK_ORDER,RETURN_REASON_ID, OPER_ID, "
					+ "WORK_ORDER_TYPE,A.TIME_UNIT,TACHE_LIMIT_ID,A.LIMIT_DATE,A.ALERT_DATE,A.LOCK_STAFF_ID, "
					+ " A.LIMIT_VALUE, A.ALERT_VALUE,A.CREATE_DATE,"
					+ "A.STATE_DATE,A.STATE,A.FINISH_DATE,B.ORDER_STATE,A.WORK_ORD_USE,A.IS_PROC,REMARKS,WORKITEMID,"
					+ "C.TACHE_ID,A.PARTY_ID,A.PARTY_NAME,A.PARTY_TYPE,"
					+ "A.BESP_DATE,A.EESP_DATE,A.SHOW_DATE,B.PROCESSINSTANCEID,B.ORDER_TYPE "
					+ "  FROM WO_WORK_ORDER A,OM_ORDER B,UOS_TACHE_DEFINE C "
					+ " WHERE A.BASE_ORDER_ID=B.ID AND C.ID=A.TACHE_DEFINE_ID ";

		Collection col = new ArrayList();

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// Shared parameter index that the binding block below advances once per appended
		// condition.
		int pos = 1;
		try {
			// Conditions are appended in a fixed order, and the binding block after
			// prepareStatement must test the same fields in the same order. Adding or reordering a
			// filter in only one place shifts every later parameter onto the wrong placeholder.
			if (workOrderDto.getWorkitemid() != null) {
				sql = new StringBuffer(sql).append(" AND A.WORKITEMID=? ").toString(); 
			}
			if (workOrderDto.getId() != null) {
				sql = new StringBuffer(sql).append(" AND A.ID=? ").toString();
			}
			if (workOrderDto.getBaseOrderId() != null) {
				sql = new StringBuffer(sql).append(" AND A.BASE_ORDER_ID=? ").toString();
			}

			if (workOrderDto.getWorkOrderCode() != null) {
				sql = new StringBuffer(sql).append(" AND A.WORK_ORDER_CODE=? ").toString();
			}
			// createDate acts as a lower bound (CREATE_DATE >= value) and finishDate as an upper
			// bound (FINISH_DATE <= value). Setting both selects work orders created on or after
			// one instant and finished on or before another.
			if (workOrderDto.getCreateDate() != null) {
				sql = new StringBuffer(sql).append(" AND A.CREATE_DATE>=? ").toString();
			}
			if (workOrderDto.getFinishDate() != null) {
				sql = new StringBuffer(sql)
						.append(" AND A.FINISH_DATE<=? ").toString();
			}
			if (workOrderDto.getWorkOrderState() != null) {
				sql = new StringBuffer(sql).append(" AND A.WORK_ORDER_STATE=? ").toString();
			}
			if (workOrderDto.getWorkOrderType() != null) {
				sql = new StringBuffer(sql).append(" AND A.WORK_ORDER_TYPE=? ").toString();
			}
			// tacheId filters on the tache of the joined definition (C.TACHE_ID), not on the work
			// order's TACHE_DEFINE_ID.
			if (workOrderDto.getTacheId() != null) {
				sql = new StringBuffer(sql).append(" AND C.TACHE_ID=? ").toString();
			}
			// The connection is taken only after the SQL text is complete, so nothing is open
			// while the conditions are assembled.
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// Example: with only baseOrderId and workOrderState set, BASE_ORDER_ID is bound to 1,
			// WORK_ORDER_STATE to 2, and pos ends at 3.
			if (workOrderDto.getWorkitemid() != null) {
				psmt.setLong(pos++, workOrderDto.getWorkitemid());
			}
			if (workOrderDto.getId() != null) {
				psmt.setLong(pos++, workOrderDto.getId());
			}
			if (workOrderDto.getBaseOrderId() != null) {
				psmt.setLong(pos++, workOrderDto.getBaseOrderId());
			}
			 
			if (workOrderDto.getWorkOrderCode() != null) {
				psmt.setString(pos++, workOrderDto.getWorkOrderCode());
			}
			
			if (workOrderDto.getCreateDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderDto
						.getCreateDate()));
			}

			if (workOrderDto.getFinishDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderDto
								.getFinishDate()));
			}
			if (workOrderDto.getWorkOrderState() != null) {
				psmt.setString(pos++, workOrderDto.getWorkOrderState());
			}
			if (workOrderDto.getWorkOrderType() != null) {
				psmt.setString(pos++, workOrderDto.getWorkOrderType());
			}
			if (workOrderDto.getTacheId() != null) {
				psmt.setLong(pos++, workOrderDto.getTacheId());
			}
			rs = psmt.executeQuery();
			// Numeric columns are read with getObject and converted by LongUtils.valueOf instead
			// of getLong, which would turn SQL NULL into 0.
			while (rs.next()) {
				WorkOrderDto workOrderDto2 = new WorkOrderDto();
				workOrderDto2.setId(LongUtils.valueOf(rs.getObject("ID")));
				workOrderDto2.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				workOrderDto2.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
				workOrderDto2.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
				workOrderDto2.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				workOrderDto2.setWorkContent(rs.getString("WORK_CONTENT"));
				workOrderDto2.setWorkResult(rs.getString("WORK_RESULT"));
				workOrderDto2.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				workOrderDto2.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
				workOrderDto2.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
				workOrderDto2.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				workOrderDto2.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
				workOrderDto2.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				workOrderDto2.setTimeUnit(rs.getString("TIME_UNIT"));
				workOrderDto2.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
				workOrderDto2.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				workOrderDto2.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				workOrderDto2.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				workOrderDto2.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				workOrderDto2.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				workOrderDto2.setStateDate(rs.getTimestamp("STATE_DATE"));
				workOrderDto2.setState(rs.getString("STATE"));
				workOrderDto2.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				workOrderDto2.setRemarks(rs.getString("REMARKS"));
				workOrderDto2.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				workOrderDto2.setLockStaffId(LongUtils.valueOf(rs.getObject("LOCK_STAFF_ID")));
				workOrderDto2.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				workOrderDto2.setPartyId(rs.getString("PARTY_ID"));
				workOrderDto2.setPartyName(rs.getString("PARTY_NAME"));
				workOrderDto2.setPartyType(rs.getString("PARTY_TYPE"));
				workOrderDto2.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				workOrderDto2.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				workOrderDto2.setBespDate(rs.getTimestamp("BESP_DATE"));
				workOrderDto2.setEespDate(rs.getTimestamp("EESP_DATE"));
				workOrderDto2.setShowDate(rs.getTimestamp("SHOW_DATE"));
				workOrderDto2.setWorkOrderUse(LongUtils.valueOf(rs.getObject("WORK_ORD_USE")));
				workOrderDto2.setIsProc(rs.getString("IS_PROC"));


				// Order fields selected through the join (state, type, process instance id) travel
				// in a nested OrderDto whose id repeats BASE_ORDER_ID.
				OrderDto orderDto3 = new OrderDto();
				orderDto3.setOrderState(rs.getString("ORDER_STATE"));
				orderDto3.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto3.setId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
				orderDto3.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				workOrderDto2.setOrderDto(orderDto3);
				col.add(workOrderDto2);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return col;
	}

	
	/**
	 * 获取工单
	 * 
	 * @param workOrderId
	 * @return WorkOrderDto
	 * @exception SQLException
	 */
	public WorkOrderDto queryWorkOrderInfoByKey(long workOrderId)
			throws SQLException {
		// Returns null when no work order has this id; otherwise it returns one dto filled from
		// the first row for that ID.
		WorkOrderDto dto = null;
		String sql = 
			"SELECT  ID                , TACHE_DEFINE_ID   , BASE_ORDER_ID     , WORK_ORDER_CODE   , WORK_CONTENT      , WORK_RESULT       , WORK_ORDER_STATE  , RELA_WORK_ORDER   , "
					+ "IS_AUTO_WORK_ORDER, RETURN_REASON_ID  , OPER_ID           , WORK_ORDER_TYPE   , TIME_UNIT         , TACHE_LIMIT_ID    , LIMIT_DATE        , ALERT_DATE        , "
					+ "LIMIT_VALUE       , ALERT_VALUE       , ORG_ID            , JOB_ID            , PARTY_TYPE        , PARTY_ID          , PARTY_NAME        , LOCK_STAFF_ID     , "
					+ "CREATE_DATE       , STATE_DATE        , STATE             , FINISH_DATE       , OPER_FINISH_DATE  , REMARKS           , WORKITEMID        , SPECIALTY         , "
					+ "MAIN_WO_FLAG      , TEMPLATE_DEFINE_ID, BESP_DATE         , EESP_DATE         , TACHE_CODE        , DISTILL_STAFF_ID  , IS_SUPPORT        , RETURN_REASON     , "
					+ "DIS_STATE         , DISP_STAFF_ID     , DISTILL_DATE      , FILE_ID           , DISP_ORG_ID       , PRINT_STATE       , SHOW_DATE         , OPER_DEF_ID       , "
					+ "DIRECTION         , CHECK_BUSINESS_ID  "
					+ "FROM WO_WORK_ORDER   "
					+ "WHERE ID=? ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, workOrderId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
				dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setWorkContent(rs.getString("WORK_CONTENT"));
				dto.setWorkResult(rs.getString("WORK_RESULT"));
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				dto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
				dto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
				dto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
				dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
				dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				dto.setLockStaffId(LongUtils.valueOf(rs.getObject("LOCK_STAFF_ID")));
				dto.setPartyId(rs.getString("PARTY_ID"));
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setPartyType(rs.getString("PARTY_TYPE"));
				dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				dto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				dto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
				dto.setOperDefId(rs.getString("OPER_DEF_ID"));
				dto.setDirection(rs.getString("DIRECTION"));
				dto.setBespDate(rs.getTimestamp("BESP_DATE"));
				dto.setEespDate(rs.getTimestamp("EESP_DATE"));
				dto.setCheckBusinessId(LongUtils.valueOf(rs.getObject("CHECK_BUSINESS_ID")));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}

	/**
	 * 判断当前工单是否能回单
	 * 
	 * @param workItemId
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean canbeReturn(long workItemId) throws SQLException {
		// Counts the work orders of the work item that are in any of the four states '10D', '10I',
		// '10L' or '10G'.
		int workOrderNum = 0;

		String sql = "SELECT count(1) FROM WO_WORK_ORDER A  WHERE A.WORKITEMID=?  and A.WORK_ORDER_STATE in ('10D','10I','10L','10G') ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, workItemId);
			rs = psmt.executeQuery();
			if (rs.next())
				workOrderNum = rs.getInt(1);
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		// True only for exactly one such work order; zero, or two and more, give false.
		return workOrderNum == 1;
	}

	/**
	 * 创建退单的新工单
	 * 
	 * @param originWoId
	 *            ,workOrderCode
	 * @return Long
	 * @exception SQLException
	 */
	public Long createWorkOrderForReturn(Long originWoId, String workOrderCode)
			throws SQLException {
		// Copies an existing work order into a new return row with a single INSERT ... SELECT, so
		// each listed column that has no placeholder is taken unchanged from the original row.
		String sql = "";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Long newId ;

		try {
			conn = getConnection();
			// The new id is drawn from the WO_WORK_ORDER sequence before the insert, so the caller
			// gets the id even though the row is created by the database.
			newId = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER",9));
			// Overridden columns are ID, WORK_ORDER_CODE, RELA_WORK_ORDER (the original id),
			// WORK_ORDER_TYPE ('10R'), and CREATE_DATE and STATE_DATE (now). PRINT_STATE is fixed
			// at '10A' and IS_PROC at 'Y'. WORK_ORDER_STATE, STATE, the limit values, the party
			// and the other listed columns are copied from the original.
			sql = "INSERT INTO WO_WORK_ORDER (ID,TACHE_DEFINE_ID,BASE_ORDER_ID, "
					+ "WORK_ORDER_CODE, WORK_ORDER_STATE,RELA_WORK_ORDER,IS_AUTO_WORK_ORDER,RETURN_REASON_ID,OPER_ID,WORK_ORDER_TYPE,"
					+ "TIME_UNIT,TACHE_LIMIT_ID, LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,"
					+ "ALERT_VALUE,CREATE_DATE,STATE,STATE_DATE,PARTY_TYPE,PARTY_ID,PARTY_NAME,ORG_ID,JOB_ID,OPER_DEF_ID,DIRECTION,PRINT_STATE,AREA_ID, "
					+ "TEMPLATE_DEFINE_ID,EXT_STATE,IS_PROC) "
					+ " SELECT ?,TACHE_DEFINE_ID,BASE_ORDER_ID,?, WORK_ORDER_STATE,?,IS_AUTO_WORK_ORDER, RETURN_REASON_ID, OPER_ID,?,TIME_UNIT,"
					+ "TACHE_LIMIT_ID, LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,?,STATE,?,PARTY_TYPE,PARTY_ID,PARTY_NAME,ORG_ID,JOB_ID,"
					+ "OPER_DEF_ID,DIRECTION,'10A',AREA_ID , TEMPLATE_DEFINE_ID,EXT_STATE,'Y'  "
					+ "FROM WO_WORK_ORDER WHERE  ID=?";
			psmt = conn.prepareStatement(sql);
			pos = 1;
			// Parameters are bound in placeholder order: new id, code, original id as
			// RELA_WORK_ORDER, type, two timestamps, and finally the original id again for the
			// WHERE clause.
			psmt.setLong(pos++,  newId);
			psmt.setString(pos++,workOrderCode);
			//新生成的退单关联原工单ID:originWoId
			psmt.setLong(pos++, originWoId);
			
			//set WORK_ORDER_TYPE
			psmt.setString(pos++, "10R");

			// One Date serves both CREATE_DATE and STATE_DATE, so the two columns hold the same
			// instant.
			Date dateFinish = new Date();
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(dateFinish));
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(dateFinish));

			psmt.setLong(pos++, originWoId);

			psmt.executeUpdate();
		} catch (UOSException ue) {
			throw new SQLException(ue.getMessage());
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		// If no row has originWoId, the INSERT ... SELECT inserts nothing, yet the drawn id is
		// still returned.
		return newId;
	}
	
	/**
	 * 创建归档的新工单
	 * 
	 * @param originWoId
	 *            ,workOrderCode
	 * @return Long
	 * @exception SQLException
	 */
	public Long createWorkOrderForBack(Long originWoId, String workOrderCode) 
	throws SQLException {
		// Same INSERT ... SELECT copy as createWorkOrderForReturn, with three differences. The new
		// row gets WORK_ORDER_STATE '10I', WORK_ORDER_TYPE '10S' and STATE '10A' instead of
		// copying them. EXT_STATE is not carried over.
		String sql = "";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Long newId;

		try {
			conn = getConnection();
			newId = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER",9));
			sql = "INSERT INTO WO_WORK_ORDER (ID,TACHE_DEFINE_ID,BASE_ORDER_ID, "
					+ "WORK_ORDER_CODE, WORK_ORDER_STATE,RELA_WORK_ORDER,IS_AUTO_WORK_ORDER,RETURN_REASON_ID,OPER_ID,WORK_ORDER_TYPE,"
					+ "TIME_UNIT,TACHE_LIMIT_ID, LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,"
					+ "ALERT_VALUE,CREATE_DATE,STATE,STATE_DATE,PARTY_TYPE,PARTY_ID,PARTY_NAME,ORG_ID,JOB_ID,OPER_DEF_ID,DIRECTION,PRINT_STATE,AREA_ID, "
					+ "TEMPLATE_DEFINE_ID,IS_PROC) "
					+ " SELECT ?,TACHE_DEFINE_ID,BASE_ORDER_ID,?, ?,?,IS_AUTO_WORK_ORDER, RETURN_REASON_ID, OPER_ID,?,TIME_UNIT,"
					+ "TACHE_LIMIT_ID, LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,?,?,?,PARTY_TYPE,PARTY_ID,PARTY_NAME,ORG_ID,JOB_ID,"
					+ "OPER_DEF_ID,DIRECTION,'10A',AREA_ID , TEMPLATE_DEFINE_ID,'Y'  "
					+ "FROM WO_WORK_ORDER WHERE  ID=?";
			psmt = conn.prepareStatement(sql);
			pos = 1;
			psmt.setLong(pos++,  newId);
			psmt.setString(pos++, workOrderCode);
			
			//set WORK_ORDER_STATE
			psmt.setString(pos++, "10I");
			//新生成的工单关联原工单ID:originWoId
			psmt.setLong(pos++, originWoId);
			//set WORK_ORDER_TYPE
			psmt.setString(pos++, "10S");
			// The same Date fills CREATE_DATE here and STATE_DATE after the STATE value, so both
			// timestamps are equal.
			Date dateFinish = new Date();
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(dateFinish));
			//set STATE
			psmt.setString(pos++, "10A");
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(dateFinish));
			psmt.setLong(pos++, originWoId);
			psmt.executeUpdate();
		} catch (UOSException ue) {
			throw new SQLException(ue.getMessage());
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return newId;
	}
	

	/**
	 * 创建退单的新工单明细
	 * 
	 * @param originWoId
	 *            ,newId
	 * @return Long
	 * @exception SQLException
	 */
	public Long createWorkOrderDetailForReturn(Long originWoId, Long newId)
			throws SQLException {
		// Works in two phases on two separate connections. First it reads the party of the
		// original work order's detail row in PERFORM_STATE '10A'. Then it inserts a new detail
		// row for newId with that party. The first connection goes to cleanUp before the second is
		// taken.
		String sql = "";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Long newDetailId;

		Connection conn23 = null;
		PreparedStatement psmt23 = null;
		ResultSet rs23 = null;
		
		String party_type = null;
		String party_id = null;
		String party_name = null;

		try {
			conn = getConnection();
			// The detail id is drawn from the sequence before the lookup, so a sequence value is
			// used up even when the method then fails for lack of an active detail row.
			newDetailId = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_DETAIL",9));
			sql = "SELECT WORK_STATION_ID,PARTY_TYPE,PARTY_ID,PARTY_NAME FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID=? "
					+ "AND PERFORM_STATE=? ";
			psmt = conn.prepareStatement(sql);
			pos = 1;
			psmt.setLong(pos++, originWoId);
			psmt.setString(pos++, "10A");
			rs = psmt.executeQuery();
			// Only the first matching detail row is used; further rows in state '10A' are ignored.
			if (rs.next()) {
				party_type = rs.getString("PARTY_TYPE");
				party_id = rs.getString("PARTY_ID");
				party_name = rs.getString("PARTY_NAME");
			}
		} catch (UOSException ue) {
			throw new SQLException(ue.getMessage());
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		try {
			pos = 1;
			conn23 = getConnection();
			// A null party type aborts with an SQLException before anything is inserted. This
			// happens both when no detail row matched and when the row's PARTY_TYPE is NULL.
			if(party_type == null){
				
				throw new SQLException("该工单不存在活动实例，不能追单");
				
			}
		    // The new detail row starts in PERFORM_STATE '10A' with START_DATE set to now.
		    // WORK_STATION_ID is bound to the literal '10I' rather than to the value read above.
		    sql = "INSERT INTO WO_WORK_ORDER_DETAIL(ID,WORK_ORDER_ID,WORK_STATION_ID,PARTY_TYPE,PARTY_ID, PARTY_NAME,PERFORM_STATE,START_DATE)" +
		  		" VALUES(?,?,?,?,?,?,?,?)";	
			psmt23 = conn23.prepareStatement(sql);
			psmt23.setLong(pos++, newDetailId);			
			psmt23.setLong(pos++, newId);
			psmt23.setString(pos++, "10I");
			psmt23.setString(pos++, party_type);
			psmt23.setString(pos++, party_id);
			psmt23.setString(pos++, party_name);
			psmt23.setString(pos++, "10A");
			Date time = new Date();			
			psmt23.setTimestamp(pos++, DateUtilities.dateToTimeStamp(time));	

			psmt23.executeUpdate();
		} 		
		finally {
			cleanUp(conn23, null, psmt23, rs23);
		}

		return newDetailId;
	}




	
	/**
	 * 根据工单id，获得关联的订单对象（含资源分配ID）
	 * @param workOrderId
	 * @return OrderDto
	 * @throws SQLException
	 */
	public OrderDto queryOrderInfo(Long workOrderId) throws SQLException {
		// Joins the order that owns the given work order with its resource assignment through a
		// LEFT JOIN, so an order without an OM_SO_RES_ASSIGN row still comes back, with a null
		// resAssignId.
		String sql = 
			"SELECT A.ID,A.ORDER_CODE,A.ORDER_PRIORITY,A.ORDER_STATE,A.ORDER_TYPE,A.FLOW_LIMIT_ID,A. LIMIT_DATE,A.ALERT_DATE,"
					+ "A.LIMIT_VALUE,A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A. STATE_DATE,A.COMMENTS,A.SERVICE_ID,"
					+ "A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID,A.AREA_ID, OSRA.RES_ASSIGN_ID "
					+ "FROM OM_ORDER A JOIN WO_WORK_ORDER B  ON B.BASE_ORDER_ID=A.ID "
					+ "LEFT JOIN OM_SO_RES_ASSIGN OSRA ON OSRA.SERVICE_ORDER_ID=A.ID "
					+ "WHERE A.ID=B.BASE_ORDER_ID AND B.ID=?";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// The dto is created up front, so a work order that matches nothing yields an empty
		// OrderDto rather than null. Callers must test a field such as getId for null.
		OrderDto dto = new OrderDto();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, workOrderId);
			rs = psmt.executeQuery();
			// Each row overwrites the same dto, so when the order has several resource
			// assignments, the values of the last row returned are kept.
			while (rs.next()) {
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrderCode(rs.getString("ORDER_CODE"));
				dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				dto.setOrderState(rs.getString("ORDER_STATE"));
				dto.setOrderType(rs.getString("ORDER_TYPE"));
				dto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setComments(rs.getString("COMMENTS"));
				dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				dto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				dto.setOrderClass(rs.getString("ORDER_CLASS"));
				dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				//资源对象
				SoResAssignNoByteDto resAssignDto = new SoResAssignNoByteDto();
				resAssignDto.setResAssignId(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
 
				ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
				serviceOrderDto.setSoResAssignNoByteDto(resAssignDto);
				dto.setServiceOrderDto(serviceOrderDto);

			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}

	
	/**
	 * 根据工单id获取rim的资源id
	 * @param workOrderId
	 * @return OrderDto
	 * @throws SQLException
	 */
	public OrderDto queryOrderRimRes(Long workOrderId) throws SQLException {
		// The OUT_SYSTEM='RIM' test sits in the WHERE clause, so despite the LEFT JOINs only
		// orders with a matching PM_RES_ASSIGN row marked 'RIM' produce rows. Otherwise the
		// returned dto stays empty. As in queryOrderInfo, the last row wins.
		String sql = 
			"SELECT OSRA.RES_ASSIGN_ID,A.PROCESSINSTANCEID,PRA.PERAM_INFO "
					+ "FROM OM_ORDER A JOIN WO_WORK_ORDER B  ON B.BASE_ORDER_ID=A.ID "
					+ "LEFT JOIN OM_SO_RES_ASSIGN OSRA ON OSRA.SERVICE_ORDER_ID=A.ID "
					+ "LEFT JOIN PM_RES_ASSIGN PRA ON OSRA.RES_ASSIGN_ID =PRA.ID "
					+ "WHERE A.ID=B.BASE_ORDER_ID AND PRA.OUT_SYSTEM='RIM' AND B.ID=?";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		OrderDto dto = new OrderDto();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, workOrderId);
			rs = psmt.executeQuery();
			while (rs.next()) {
			
				dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				//资源对象
				SoResAssignNoByteDto resAssignDto = new SoResAssignNoByteDto();
				resAssignDto.setResAssignId(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
				resAssignDto.setPeramInfo(rs.getString("PERAM_INFO"));
 
				ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
				serviceOrderDto.setSoResAssignNoByteDto(resAssignDto);
				dto.setServiceOrderDto(serviceOrderDto);

			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}

	/**
	 * 根据订单id获取rim的资源Id
	 * @param orderId
	 * @return OrderDto
	 * @throws SQLException
	 */
	public OrderDto queryOrderRimResByOrderId(Long orderId) throws SQLException {
		// Unlike queryOrderRimRes, this starts from the order id and has no OUT_SYSTEM filter, so
		// any resource assignment qualifies, and only the first row is read. The LEFT JOINs leave
		// resAssignId and peramInfo null when no assignment exists.
		String sql = 
			"SELECT OSRA.RES_ASSIGN_ID,A.PROCESSINSTANCEID,PRA.PERAM_INFO "
					+ "FROM OM_ORDER A LEFT JOIN OM_SO_RES_ASSIGN OSRA ON OSRA.SERVICE_ORDER_ID=A.ID "
					+ "LEFT JOIN PM_RES_ASSIGN PRA ON OSRA.RES_ASSIGN_ID =PRA.ID "
					+ "WHERE A.ID=?";
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		OrderDto dto = new OrderDto();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, orderId);
			rs = psmt.executeQuery();
			if (rs.next()) {
			
				dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
 
				SoResAssignNoByteDto resAssignDto = new SoResAssignNoByteDto();
				resAssignDto.setResAssignId(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
				resAssignDto.setPeramInfo(rs.getString("PERAM_INFO"));
 
				ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
				serviceOrderDto.setSoResAssignNoByteDto(resAssignDto);
				dto.setServiceOrderDto(serviceOrderDto);

			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}

	
	/**
	 * 根据订单的id获取订单
	 * @param orderId
	 * @return OrderDto
	 * @exception SQLException
	 */
	public OrderDto queryOrderInfoByKey(Long orderId) throws SQLException {

		String sql = 
			"SELECT A.ID,A.ORDER_CODE,A.ORDER_PRIORITY,A.ORDER_STATE,A.ORDER_TYPE,A.FLOW_LIMIT_ID,A. LIMIT_DATE,A.ALERT_DATE,"
					+ "A.LIMIT_VALUE,A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A. STATE_DATE,A.COMMENTS,"
					+ "A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID,A.AREA_ID "
					+ "FROM OM_ORDER A WHERE A.ID=?";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		// Stays null when no OM_ORDER row has this id. A fresh dto is built for each row, so if
		// several rows came back, the last one would be returned.
		OrderDto dto = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, orderId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto = new OrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrderCode(rs.getString("ORDER_CODE"));
				dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				dto.setOrderState(rs.getString("ORDER_STATE"));
				dto.setOrderType(rs.getString("ORDER_TYPE"));
				dto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setComments(rs.getString("COMMENTS"));
				dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				dto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				dto.setOrderClass(rs.getString("ORDER_CLASS"));
				dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));

			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}
	
	
	
	/**
	 * 获取是否存在退单工单
	 * @param relaWorkOrderId
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isHaveReturnOrder(Long relaWorkOrderId) throws SQLException {
		// Counts return work orders (type '10R') that point back at relaWorkOrderId and are in
		// none of the states '10F', '10A' or '10R'. Any such row makes the result true.
		String sql = 
			"SELECT COUNT(1) NUM FROM WO_WORK_ORDER WHERE RELA_WORK_ORDER=? AND "
				+ " WORK_ORDER_TYPE=? AND "
				+ " WORK_ORDER_STATE!=? AND WORK_ORDER_STATE!=? AND "
				+ " WORK_ORDER_STATE!=?";
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		int num = 0;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, relaWorkOrderId);
			// The first '10R' binds WORK_ORDER_TYPE, and the three values that follow bind the
			// excluded WORK_ORDER_STATE values, so the same literal appears in two roles.
			psmt.setString(pos++, "10R");

			psmt.setString(pos++, "10F");
			
			psmt.setString(pos++, "10A");
			
			psmt.setString(pos++, "10R");
			
			rs = psmt.executeQuery();
			if (rs.next()) {

				num = rs.getInt("NUM");
			}
			// Returning false inside the try still runs the finally block, so cleanUp happens on
			// both exits.
			if (num <= 0)
				return false;
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return true;
	}
	
	
	/**
	 * 获取是否存在层级高于自身的工单
	 * @param workOrderId
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isHaveHighLevelWorkOrder(Long workOrderId) throws SQLException {
		//是否存在比自身层级高的工单（工单层级需要进行比较，条件是2个工单在同一个主流程下，并且状态为活动）
		String sql = 
			"SELECT COUNT(1) NUM FROM WO_WORK_ORDER WWO " +
				"WHERE WWO.WORKITEMID = " +
				"(SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = ?) " +
				"AND WWO.WORK_ORDER_STATE IN " +
				"('10I','10G','10D','10L') " +
				"AND TO_NUMBER(WWO.MAIN_WO_FLAG) < " +
				"(SELECT TO_NUMBER(MAIN_WO_FLAG) FROM WO_WORK_ORDER WHERE ID = ?)";
		// Both subqueries look up the given work order itself: the first supplies its WORKITEMID,
		// the second its MAIN_WO_FLAG as a number. The count covers active work orders of that
		// work item whose numeric flag is strictly smaller. A NULL WORKITEMID matches nothing and
		// yields false, and a flag that TO_NUMBER cannot convert makes the query fail with
		// SQLException.
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		int num = 0;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// The same id is bound twice, once for each subquery.
			psmt.setLong(pos++, workOrderId);
			psmt.setLong(pos++, workOrderId);
			
			rs = psmt.executeQuery();
			if (rs.next()) {

				num = rs.getInt("NUM");
			}
			if (num <= 0)
				return false;
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return true;
	}

	
	/**
	 * 获取比自身层级高的工单
	 * @param workOrderId
	 * @return WorkOrderDto[]
	 * @exception SQLException
	 */
	public WorkOrderDto[] findHighLevelWorkOrder(Long workOrderId) throws SQLException {
		//获取比自身层级高的工单（工单层级需要进行比较，条件是2个工单在同一个主流程下，并且状态为活动）
		String sql = 
			"SELECT ID,MAIN_WO_FLAG FROM WO_WORK_ORDER WWO " +
				"WHERE WWO.WORKITEMID = " +
				"(SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = ?) " +
				"AND WWO.WORK_ORDER_STATE IN " +
				"('10I','10G','10D','10L') " +
				"AND TO_NUMBER(WWO.MAIN_WO_FLAG) > " +
				"(SELECT TO_NUMBER(MAIN_WO_FLAG) FROM WO_WORK_ORDER WHERE ID = ?) " +
			"ORDER BY MAIN_WO_FLAG ASC";
		
		// Returns the active work orders of the same work item whose numeric MAIN_WO_FLAG is
		// strictly greater than this one's, sorted by MAIN_WO_FLAG ascending. Each dto has only ID
		// and MAIN_WO_FLAG filled, and no match gives an empty array, not null.
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Collection wo = new ArrayList();
		WorkOrderDto dto = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			psmt.setLong(pos++, workOrderId);
			psmt.setLong(pos++, workOrderId);
			
			rs = psmt.executeQuery();
			while (rs.next()) {

				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				wo.add(dto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return (WorkOrderDto[])wo.toArray(new WorkOrderDto[0]);
	}

	
	/**
	 * 获取与自身层级相同的工单
	 * @param workOrderId
	 * @return WorkOrderDto[]
	 * @exception SQLException
	 */
	public WorkOrderDto[] findEqualLevelWorkOrder(Long workOrderId) throws SQLException {
		//获取层级相等的工单（工单层级需要进行比较，条件是2个工单在同一个主流程下，并且状态为活动）
		String sql = 
			"SELECT ID,MAIN_WO_FLAG FROM WO_WORK_ORDER WWO " +
				"WHERE WWO.WORKITEMID = " +
				"(SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = ?) " +
				" AND WWO.ID <> ? AND WWO.WORK_ORDER_STATE IN " +
				"('10I','10G','10D','10L') " + 
				"AND TO_NUMBER(WWO.MAIN_WO_FLAG) = " +
				" (SELECT TO_NUMBER(MAIN_WO_FLAG) FROM WO_WORK_ORDER WHERE ID = ?)" +
				" ORDER BY MAIN_WO_FLAG ASC";
		
		// Same shape as findHighLevelWorkOrder but with an equal numeric flag. The extra WWO.ID <>
		// ? keeps the work order itself out of the result.
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Collection wo = new ArrayList();
		WorkOrderDto dto = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// The same id is bound three times: for the WORKITEMID subquery, for the
			// self-exclusion and for the MAIN_WO_FLAG subquery.
			psmt.setLong(pos++, workOrderId);
			psmt.setLong(pos++, workOrderId);
			psmt.setLong(pos++, workOrderId);
			rs = psmt.executeQuery();
			while (rs.next()) {

				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
				wo.add(dto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return (WorkOrderDto[])wo.toArray(new WorkOrderDto[0]);
	}
	
	/**
	 * 清空审核原因
	 * @param workOrderId
	 * @exception SQLException
	 */
	public void cleanWorkOrderReason(Long workOrderId) throws SQLException {
		// Clears both the return reason id and the work result of one work order in a single
		// update. An unknown id updates no rows and raises nothing.
		String sql = "UPDATE WO_WORK_ORDER SET RETURN_REASON_ID=NULL,WORK_RESULT=NULL WHERE ID=? ";
		
		Connection conn = null;
		PreparedStatement psmt = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);

			psmt.setLong(pos++, workOrderId);
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}

	}
	
	
	
	/**
	 * 根据关联工单ID和状态获得工单信息
	 * 
	 * @param relaWorkOrderId
	 * @return WorkOrderDto
	 * @exception SQLException
	 */
	public WorkOrderDto queryReturnOrderByWorkId(Long relaWorkOrderId)
			throws SQLException {
		// Uses the same filter as isHaveReturnOrder(Long) but returns the row's fields instead of
		// a count.
		String sql = 
			"SELECT ID,TACHE_DEFINE_ID,BASE_ORDER_ID,WORK_ORDER_CODE,WORK_CONTENT, WORK_RESULT,WORK_ORDER_STATE,RELA_WORK_ORDER,"
					+ "IS_AUTO_WORK_ORDER,RETURN_REASON_ID, OPER_ID,"
					+ " WORK_ORDER_TYPE,TIME_UNIT,TACHE_LIMIT_ID,LIMIT_DATE,ALERT_DATE, LIMIT_VALUE, ALERT_VALUE,"
					+ "CREATE_DATE,STATE_DATE,STATE,FINISH_DATE, REMARKS,WORKITEMID "
					+ "FROM  WO_WORK_ORDER WHERE RELA_WORK_ORDER=? AND "
					+ " WORK_ORDER_TYPE=? AND  WORK_ORDER_STATE!=? AND WORK_ORDER_STATE!=? AND "
					+ " WORK_ORDER_STATE!=? ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		// The dto exists before the query, so with no matching row the caller gets an empty dto
		// whose id is null, not a null reference. With several rows, the last one's fields remain.
		WorkOrderDto dto = new WorkOrderDto();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, relaWorkOrderId);
			psmt.setString(pos++, "10R");
			
			psmt.setString(pos++, "10F");
			
			psmt.setString(pos++, "10A");
			
			psmt.setString(pos++, "10R");
			
			
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
				dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setWorkContent(rs.getString("WORK_CONTENT"));
				dto.setWorkResult(rs.getString("WORK_RESULT"));
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				dto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
				dto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
				dto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
				dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
				dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setState(rs.getString("STATE"));
				dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return dto;
	}

	
	/**
	 * 查询模板定义 
	 * @param tacheId
	 * @param areaId
	 * @return Long
	 * @exception SQLException
	 */
	public Long queryTemplateDef(Long tacheId, Long areaId)
			throws SQLException {
		// Finds a template definition for an area and tache where the template and the definition
		// are both in state '10A' and the EFF_DATE to EXP_DATE range contains the current time.
		// The first row returned is used.
		String sql = 
			"SELECT C.ID  FROM TM_TEMPLATE_TACHE_COND A, TM_TEMPLATE B, TM_TEMPLATE_DEFINE C  "
					+ "WHERE A.TEMPLATE_ID = B.ID AND B.STATE = '10A' AND B.ID = C.TEMPLATE_ID AND  A.AREA_ID = ? AND A.TACHE_ID = ? "
					+ " AND  C.TEMPLATE_DEFINE_STATE_CODE = '10A' AND  C.EFF_DATE<=? AND C.EXP_DATE>=?";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		// 11 is what the method returns when no template definition matches.
		Long templateDefineId = new Long(11);
		Date now = new Date();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// areaId is bound before tacheId because A.AREA_ID comes before A.TACHE_ID in the SQL.
			// The same current time fills both date bounds.
			psmt.setLong(pos++, areaId);
			psmt.setLong(pos++, tacheId);
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(now));
			psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(now));
			rs = psmt.executeQuery();
			if (rs.next()) {
				templateDefineId = new Long(rs.getLong("ID"));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return templateDefineId;
	}
	
	/**
	 * 环节编码规整为四位：超过四位取前四位，不足四位左补零
	 * @param tacheCode
	 * @return String
	 */
	public String trimTacheCode(String tacheCode) {
		// null passes through unchanged. Examples: "1234567" becomes "1234", "AB" becomes "00AB",
		// and "" becomes "0000".
		if (tacheCode != null) {
			int location = tacheCode.length();
			// Longer codes keep their first four characters, copied one at a time.
			if (location > 4) {
				String tacheCodeTemp = "";
				char codeTemp = ' ';
				for (int i = 0; i < 4; i++) {
					codeTemp = tacheCode.charAt(i);
					tacheCodeTemp = tacheCodeTemp + codeTemp;
				}
				tacheCode = tacheCodeTemp;
			} else {
				// For lengths 0 to 4, the pad is 4 - length zeros taken from the start of a run of
				// zeros, so a four-character code gets an empty pad.
				int len = 4 - location;
				if (len >= 0) {
					String str = "0000000000000000000000000000";
					str = str.substring(0, len);
					tacheCode = str + tacheCode;
				}
			}
		}
		return tacheCode;
	}


	/**
	 * 是否存在正常转派到该操作的未竣工归档的工单
	 * 
	 * @param baseOrderId
	 * @param tacheId
	 * @param operId
	 * @return Long
	 * @exception SQLException
	 */
	public Long queryNormalPassTach(Long baseOrderId, Long tacheId,
			Long operId) throws SQLException {
		// Looks for a work order of type '10A' on the given order, tache and operator that no
		// non-'10A' work order of the same order, tache and operator references through
		// RELA_WORK_ORDER. Returns the first such id, or null when there is none.
		String sql = 
			"SELECT A.ID   FROM WO_WORK_ORDER A, UOS_TACHE_DEFINE B  WHERE A.BASE_ORDER_ID =? AND A.TACHE_DEFINE_ID = B.ID AND B.TACHE_ID =? AND "
					+ "       A.OPER_ID =? AND WORK_ORDER_TYPE = '10A' AND "
					+ "       A.ID NOT IN "
					+ "       (SELECT RELA_WORK_ORDER          "
					+ "  FROM WO_WORK_ORDER C, UOS_TACHE_DEFINE D    "
					+ "      WHERE C.BASE_ORDER_ID =? AND C.TACHE_DEFINE_ID = D.ID AND "
					+ "               D.TACHE_ID =? AND C.OPER_ID=? AND "
					+ " C.WORK_ORDER_TYPE <> '10A') ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Long workOrderId = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			// The three values are bound twice in the same order, first for the outer query and
			// then for the subquery.
			psmt.setLong(pos++, baseOrderId);
			psmt.setLong(pos++, tacheId);
			psmt.setLong(pos++, operId);
			psmt.setLong(pos++, baseOrderId);
			psmt.setLong(pos++, tacheId);
			psmt.setLong(pos++, operId);

			rs = psmt.executeQuery();
			if (rs.next()) {
				workOrderId = new Long(rs.getLong("ID"));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return workOrderId;
	}
	/**
	 * 获得需要进行rim资源处理的有效工单
	 * @param baseOrderId
	 * @return Collection
	 * @throws SQLException
	 */
	public Collection queryWorkOrderForRes(Long baseOrderId) throws SQLException {

		// Lists work orders of an order that have an active ('10A') resource assignment with
		// non-empty RES_CONTENT. DBMS_LOB.GETLENGTH gives the content length, and the outer query
		// keeps only rows where it is above zero. The org join is a LEFT JOIN, so work orders
		// without a matching org still appear, with null org fields.
		String sql = 
			"SELECT A.RES_ASSIGN_ID,A.ID,A.WORK_ORDER_CODE,A.PARTY_NAME,A.REMARKS,A.ORG_NAME,A.ORG_ID,A.TACHE_NAME,A.LENGTH "
					+ "FROM(SELECT OSRA.RES_ASSIGN_ID,WWO.ID,WWO.WORK_ORDER_CODE,WWO.PARTY_NAME,WWO.REMARKS,UO.ORG_NAME,UO.ORG_ID, "
					+ "UTD.TACHE_NAME,DBMS_LOB.GETLENGTH(PRS.RES_CONTENT) LENGTH FROM OM_SO_RES_ASSIGN OSRA JOIN PM_RES_ASSIGN PRS ON OSRA.RES_ASSIGN_ID=PRS.ID "
					+ "JOIN WO_WORK_ORDER WWO  ON PRS.WORK_ORDER_ID=WWO.ID LEFT JOIN UOS_ORG UO  ON UO.ORG_ID=WWO.ORG_ID JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID "
					+ "WHERE OSRA.STATE='10A' AND WWO.BASE_ORDER_ID=? ) A WHERE A.LENGTH>0";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		WorkOrderDto dto = null;
		Collection col = new ArrayList();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, baseOrderId);
			rs = psmt.executeQuery();
			dto = null;
			while (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setBaseOrderId(baseOrderId);
				dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dto.setPartyName(rs.getString("PARTY_NAME"));
				// The resource assignment id has no field of its own here and is carried in the
				// dto's alertValue, so callers of this method must read it from there.
				dto.setAlertValue(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setOrgName(rs.getString("ORG_NAME"));
				// ORG_ID is read as a String into orgId, while the other ids are converted to
				// Long.
				dto.setOrgId(rs.getString("ORG_ID"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				col.add(dto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}

		return col;
	}
	
	
	/**
	 * 根据名称取UosConfig
	 * 
	 * @param name
	 * @return ConfigDto
	 * @exception SQLException
	 */
	public ConfigDto selectUosConfig(String name) throws SQLException {
		// Returns a ConfigDto in every case. With no row for the name its fields stay null, and
		// with several rows the last one's values remain.
		String sql = "SELECT NAME,VALUE,COMMENTS FROM UOS_CONFIG WHERE NAME=? ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		ConfigDto dto = new ConfigDto();
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(pos++, name);

			rs = psmt.executeQuery();
			while (rs.next()) {
				dto.setValue(rs.getString("VALUE"));
				dto.setName(rs.getString("NAME"));
				dto.setComments(rs.getString("COMMENTS"));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}

		return dto;
	}

	
	/**
	 * 获取所有UosConfig,返回为HashMap
	 * @return HashMap
	 * @exception SQLException
	 */
	public HashMap getUosConfigs() throws SQLException {

		// Loads every UOS_CONFIG row into a map keyed by NAME. A name that occurs twice keeps the
		// value read last, and an empty table gives an empty map.
		String sql = "select name,value from uos_config";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		HashMap hm = new HashMap();
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);

			rs = psmt.executeQuery();
			while (rs.next()) {
				hm.put(rs.getString("NAME"), rs.getString("VALUE"));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return hm;
	}


	/**
	 * 新增MigrateWorkOrder
	 * @param dto
	 * @exception SQLException
	 */
	public void insertMigrateWorkOrder(MigrateWorkOrderDto dto) throws SQLException {

		// Inserts one link row between a work order and a migrate storage base, with both ids
		// bound as longs.
		String sql = "INSERT INTO OM_MIGRATE_WORK_ORDER(WORK_ORDER_ID,MIGRATE_STORAGE_BASE_ID) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.clearBatch();
			int pos = 1;
			psmt.setLong(pos++, dto.getWorkOrderId());
			psmt.setLong(pos++, dto.getMigrateStorageBaseId());
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}

	}

	
	/**
	 * 根据关联工单id判断转派单是否都已竣工
	 * @param relaWorkOrderId
	 * @return boolean 转派单全部竣工返回true，否则返回false
	 * @exception SQLException
	 */
	public boolean qryMigrateFinishByWorkOrderId(Long relaWorkOrderId) throws SQLException {

		// Considers only migrated work orders (those present in OM_MIGRATE_WORK_ORDER) that point
		// to relaWorkOrderId and have no WORKITEMID.
		String sql = 
			"select wwo.work_order_state from om_migrate_work_order wmwo join wo_work_order wwo on wmwo.work_order_id=wwo.id "
					+ "where wwo.workitemid is NULL and wwo.rela_work_order=? ";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		boolean havefinish = true;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, relaWorkOrderId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				// The first row whose state is NULL or anything other than '10F' returns false at
				// once; cleanUp still runs in the finally block.
				if(rs.getString("WORK_ORDER_STATE") == null || !rs.getString("WORK_ORDER_STATE").equals("10F"))
					return false;
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}

		// Reached when every row is '10F' or when there are no rows at all, so an empty set also
		// counts as all finished.
		return havefinish;
	}

	
	/**
	 * 根据流程实例id统计工单数与已竣工工单数之差
	 * 
	 * @param workItemId
	 * @return int
	 * @exception SQLException
	 */
	public int countWorkOrdersByworkItemId(long workItemId)
			throws SQLException {
		// An aggregate without GROUP BY returns one row, and its single unaliased column is read
		// by index.
		String sql = 
			"   SELECT COUNT(A.ID) - COUNT(B.ID) FROM WO_WORK_ORDER A, WO_WORK_ORDER B "
					+ " WHERE A.ID = B.ID AND A.WORKITEMID = B.WORKITEMID AND A.WORKITEMID = ? AND B.WORK_ORDER_STATE = '10F' ";

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		int nSubCount = 0;
		pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, workItemId);

			rs = psmt.executeQuery();
			if (rs.next()) {
				nSubCount = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}

		return nSubCount;
	}

	
	/**
	 * 新增工单限制挂起对象
	 * @param workOrderLimitPause
	 * @throws SQLException
	 */
	public void insertIntoWorkOrderLimitPause(WorkOrderLimitPauseDto workOrderLimitPause) throws SQLException {
		
		String sql = null;
		
		// Builds the column list and the VALUES placeholder list side by side. ID is always
		// present, and each non-null field adds one column name and one "?". Omitted columns get
		// the table default or NULL.
		String sqlInsert1 = "INSERT INTO WO_WORK_ORDER_LIMIT_PAUSE (ID";
		String sqlInsert2 = "VALUES (?";
		
		if (workOrderLimitPause.getWorkOrderId() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",WORK_ORDER_ID").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getTimeUnit() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",TIME_UNIT").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getWorkOrderState() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",WORK_ORDER_STATE").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getStartDate() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",START_DATE").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getEndDate() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",END_DATE").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getAuditStaffId() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",AUDIT_STAFF_ID").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getAuditComments() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",AUDIT_COMMENTS").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getReduceValue() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",REDUCE_VALUE").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		if (workOrderLimitPause.getAuditState() != null) {
			sqlInsert1 = new StringBuffer(sqlInsert1).append(",AUDIT_STATE").toString();
			sqlInsert2 = new StringBuffer(sqlInsert2).append(",?").toString();
		}
		sqlInsert1 = new StringBuffer(sqlInsert1).append(")").toString();
		sqlInsert2 = new StringBuffer(sqlInsert2).append(")").toString();
		// Example: with only workOrderId and startDate set, the statement becomes "INSERT INTO
		// WO_WORK_ORDER_LIMIT_PAUSE (ID,WORK_ORDER_ID,START_DATE)VALUES (?,?,?)".
		sql = new StringBuffer(sqlInsert1).append(sqlInsert2).toString();
		
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			// The id comes from the caller and is bound first. The field checks below must follow
			// the same order as the ones that built the column list.
			psmt.setLong(pos++, workOrderLimitPause.getId());
			
			if (workOrderLimitPause.getWorkOrderId() != null) {
				psmt.setLong(pos++, workOrderLimitPause.getWorkOrderId());
			}
			if (workOrderLimitPause.getTimeUnit() != null) {
				psmt.setString(pos++, workOrderLimitPause.getTimeUnit());
			}
			if (workOrderLimitPause.getWorkOrderState() != null) {
				psmt.setString(pos++, workOrderLimitPause.getWorkOrderState());
			}
			if (workOrderLimitPause.getStartDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderLimitPause.getStartDate()));
			}
			if (workOrderLimitPause.getEndDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderLimitPause.getEndDate()));
			}
			if (workOrderLimitPause.getAuditStaffId() != null) {
				psmt.setLong(pos++, workOrderLimitPause.getAuditStaffId());
			}
			if (workOrderLimitPause.getAuditComments() != null) {
				psmt.setString(pos++, workOrderLimitPause.getAuditComments());
			}
			if (workOrderLimitPause.getReduceValue() != null) {
				psmt.setLong(pos++, workOrderLimitPause.getReduceValue());
			}
			if (workOrderLimitPause.getAuditState() != null) {
				psmt.setString(pos++, workOrderLimitPause.getAuditState());
			}
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
	}
	
	
	/**
	 * 根据ID修改工单限制挂起对象
	 * @param workOrderLimitPause
	 * @throws SQLException
	 */
	public void updateWorkOrderLimitPause(WorkOrderLimitPauseDto workOrderLimitPause) throws SQLException {
		
		String sql = null;
		
		// WORK_ORDER_ID is always set, and the row is chosen by ID. Every other column is written
		// only when its field is non-null, so a null field leaves the stored value unchanged, and
		// this method cannot clear a column to NULL.
		String sqlUpdate1 = "UPDATE WO_WORK_ORDER_LIMIT_PAUSE SET WORK_ORDER_ID = ?";
		String sqlUpdate2 = "";
		String sqlUpdate3 = " WHERE ID = ?";
		
		if (workOrderLimitPause.getTimeUnit() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",TIME_UNIT = ?").toString();
		}
		if (workOrderLimitPause.getWorkOrderState() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",WORK_ORDER_STATE = ?").toString();
		}
		if (workOrderLimitPause.getStartDate() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",START_DATE = ?").toString();
		}
		if (workOrderLimitPause.getEndDate() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",END_DATE = ?").toString();
		}
		if (workOrderLimitPause.getAuditStaffId() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",AUDIT_STAFF_ID = ?").toString();
		}
		if (workOrderLimitPause.getAuditComments() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",AUDIT_COMMENTS = ?").toString();
		}
		if (workOrderLimitPause.getReduceValue() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",REDUCE_VALUE = ?").toString();
		}
		if (workOrderLimitPause.getAuditState() != null) {
			sqlUpdate2 = new StringBuffer(sqlUpdate2).append(",AUDIT_STATE = ?").toString();
		}
		// Example: with only endDate and auditState set, sql is "UPDATE WO_WORK_ORDER_LIMIT_PAUSE
		// SET WORK_ORDER_ID = ?,END_DATE = ?,AUDIT_STATE = ? WHERE ID = ?".
		sql = new StringBuffer(sqlUpdate1).append(sqlUpdate2).append(sqlUpdate3).toString();
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			// Binding follows the SET order, so the WHERE placeholder is reached last and the id
			// is bound only after all optional values.
			psmt.setLong(pos++, workOrderLimitPause.getWorkOrderId());
			if (workOrderLimitPause.getTimeUnit() != null) {
				psmt.setString(pos++, workOrderLimitPause.getTimeUnit());
			}
			if (workOrderLimitPause.getWorkOrderState() != null) {
				psmt.setString(pos++, workOrderLimitPause.getWorkOrderState());
			}
			if (workOrderLimitPause.getStartDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderLimitPause.getStartDate()));
			}
			if (workOrderLimitPause.getEndDate() != null) {
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(workOrderLimitPause.getEndDate()));
			}
			if (workOrderLimitPause.getAuditStaffId() != null) {
				psmt.setLong(pos++, workOrderLimitPause.getAuditStaffId());
			}
			if (workOrderLimitPause.getAuditComments() != null) {
				psmt.setString(pos++, workOrderLimitPause.getAuditComments());
			}
			if (workOrderLimitPause.getReduceValue() != null) {
				psmt.setLong(pos++, workOrderLimitPause.getReduceValue());
			}
			if (workOrderLimitPause.getAuditState() != null) {
				psmt.setString(pos++, workOrderLimitPause.getAuditState());
			}
			
			psmt.setLong(pos++, workOrderLimitPause.getId());	
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
	}
	
	/**
	 * 根据工单ID查询相应的最新的一条工单限制挂起对象ID
	 * @param workOrderId
	 * @return Long
	 * @exception SQLException
	 */
	public Long qryLatestIdByWorkOrderId(Long workOrderId)
		throws SQLException {
		// Treats the highest ID as the latest pause row: rows are sorted by ID descending and only
		// the first is read. Returns null when the work order has no pause rows.
		String sql = 
			" SELECT WWOLP.ID FROM wo_work_order_limit_pause WWOLP WHERE WORK_ORDER_ID = ? ORDER BY ID DESC";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Long workOrderLimitPauseDtoId = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, workOrderId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				workOrderLimitPauseDtoId = new Long(rs.getLong("ID"));
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return workOrderLimitPauseDtoId;
	}
	
	/**
	 * 根据工单ID查询工单限制挂起对象
	 * @param workOrderId
	 * @return WorkOrderLimitPauseDto[]
	 * @exception SQLException
	 */
	public WorkOrderLimitPauseDto[] qryWorkOrderLimitPauseDtoSetByWorkOrderId(Long workOrderId)
	throws SQLException {
		// Returns every pause row of the work order in ascending ID order, or an empty array.
		String sql = 
			"SELECT * FROM wo_work_order_limit_pause WWOLP WHERE WORK_ORDER_ID = ? ORDER BY ID";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		Collection wo = new ArrayList();
		WorkOrderLimitPauseDto dto = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, workOrderId);
			rs = psmt.executeQuery();
			while (rs.next()) {
				dto = new WorkOrderLimitPauseDto();
				dto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
				// getLong turns SQL NULL into 0, so a missing AUDIT_STAFF_ID, REDUCE_VALUE or
				// WORK_ORDER_ID arrives here as 0 rather than null.
				dto.setAuditStaffId(new Long(rs.getLong("AUDIT_STAFF_ID")));
				dto.setAuditState(rs.getString("AUDIT_STATE"));
				dto.setEndDate(rs.getTimestamp("END_DATE"));
				dto.setId(new Long(rs.getLong("ID")));
				dto.setReduceValue(new Long(rs.getLong("REDUCE_VALUE")));
				dto.setStartDate(rs.getTimestamp("START_DATE"));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				wo.add(dto);
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return (WorkOrderLimitPauseDto[])wo.toArray(new WorkOrderLimitPauseDto[0]);
	}
	
	/**
	 * 根据staffId获取相应的员工姓名
	 * @param staffId
	 * @return String
	 * @exception SQLException
	 */
	public String getStaffNameById(long staffId) throws SQLException {
		// Returns null when no staff row has this id.
		String staffName = null;
		String sql = " select STAFF_NAME from uos_staff where staff_id = ? ";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(pos++, staffId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				staffName = rs.getString("STAFF_NAME");
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return staffName;
	}
	
	/**
	 * 根据orderState查询数据库中的中文描述
	 * @param orderState
	 * @return String
	 * @exception SQLException
	 */
	public String getOrderStateNameByState(String orderState) throws SQLException {
		// Looks up the display name of an order state code, or returns null when the code is
		// unknown.
		String orderStateName = null;
		String sql = " select ORDER_STATE_NAME from om_order_state where ORDER_STATE =? ";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(pos++, orderState);
			rs = psmt.executeQuery();
			if (rs.next()) {
				orderStateName = rs.getString("ORDER_STATE_NAME");
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return orderStateName;
	}
	
	/**
	 * 根据workOrderState查询数据库中的中文描述
	 * @param workOrderState
	 * @return String
	 * @exception SQLException
	 */
	public String getWorkOrderStateNameByState(String workOrderState) throws SQLException {
		// Same lookup for work-order state codes in WO_WORK_ORDER_STATE; returns null when the
		// code is unknown.
		String workOrderStateName = null;
		String sql = " select WORK_ORDER_STATE_NAME from wo_work_order_state where WORK_ORDER_STATE= ? ";
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(pos++, workOrderState);
			rs = psmt.executeQuery();
			if (rs.next()) {
				workOrderStateName = rs.getString("WORK_ORDER_STATE_NAME");
			}
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return workOrderStateName;
	}	

	
	/**
	 * 新增OM_ORDER_REC_DEV
	 * @param dto
	 * @exception SQLException
	 */
	public void insertOrderRecDev(RecDevDto dto) throws SQLException 
	{

		// Each nullable Long or date field is bound either as its value or as an explicit typed
		// NULL, so the fixed nine-placeholder statement works for partly filled dtos. CREATE_DATE
		// and STATE are bound directly, without that check.
		String sql = "INSERT INTO OM_ORDER_REC_DEV (ID,ORDER_ID,DEV_PRICE_ID,DEV_NUMBER,BRW_DATE,BRW_STAFF_ID,BRW_ORG_ID,CREATE_DATE,STATE)"
						+ " VALUES (?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.clearBatch();
			int pos = 1;
			if(dto.getId() != null)
				psmt.setLong(pos++, dto.getId());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			if(dto.getOrderId() != null)
				psmt.setLong(pos++, dto.getOrderId());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			if(dto.getDevPriceId() != null)
				psmt.setLong(pos++, dto.getDevPriceId());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			if(dto.getDevNumber() != null)
				psmt.setLong(pos++, dto.getDevNumber());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			// A missing BRW_DATE is bound as Types.DATE, while the numeric fields use
			// Types.NUMERIC.
			if(dto.getBrwDate() != null)
				psmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(dto.getBrwDate()));
			else
				psmt.setNull(pos++, java.sql.Types.DATE);
			
			if(dto.getBrwStaffId() != null)
				psmt.setLong(pos++, dto.getBrwStaffId());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			if(dto.getBrwOrgId() != null)
				psmt.setLong(pos++, dto.getBrwOrgId());
			else
				psmt.setNull(pos++, java.sql.Types.NUMERIC);
			
			psmt.setTimestamp(pos++,
					DateUtilities.dateToTimeStamp(dto.getCreateDate()));
			
			psmt.setString(pos++, dto.getState());
			
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}

	}

	/**
	 * 根据ID获取到该环节的Tache_define_id
	 * 
	 * @param workOrderId
	 * @return Long
	 * @throws SQLException
	 */
	public Long getWorkOrderTacheDefineIdByKeyId(Long workOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// Returns the TACHE_DEFINE_ID of one work order, or null if the id matches no row.
		String sql = "SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WWO WHERE ID=?";
		Long tacheDefineId = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, workOrderId);
			rs = psmt.executeQuery();
			if (rs.next()) {
				// The column is read as a String and parsed with Long.valueOf, so a NULL
				// TACHE_DEFINE_ID throws NumberFormatException instead of returning null.
				tacheDefineId = Long.valueOf(rs.getString("TACHE_DEFINE_ID"));
			}
		} catch (SQLException se) {
			throw se;
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return tacheDefineId;
	}

	/**
	 * 根据Order_id改变 里面预约的状态。
	 * 
	 * @param orderId
	 * @throws SQLException
	 */
	public void invalidBespDateByOrderId(Long orderId) throws SQLException 
	{
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			// Sets state '10X' on every booking row of the order, whatever its current state. An
			// order without bookings updates zero rows.
			psmt = conn.prepareStatement(INVALID_BESP_DATE_BY_ORDER_ID_SQL);
			psmt.setLong(1, orderId);
			int rows = psmt.executeUpdate();
			// The affected row count is only logged at debug level and is not returned.
			logger.debug(new StringBuffer().append("\n受影响的行数为:").append(rows).toString());
		} catch (SQLException se) {
			throw se;
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}

	/**
	 * 获取是否存在退单工单
	 * @param relaWorkOrderId
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isHaveReturnOrder(Long[] relaWorkOrderId) throws SQLException {
		// Multi-id variant of isHaveReturnOrder. The ids are written straight into an IN list in
		// the SQL text, while the type and state values are bound as parameters.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append(" SELECT COUNT(1) NUM FROM WO_WORK_ORDER ");
		sbSql.append(" WHERE RELA_WORK_ORDER IN(");
		
		// Example: ids 5, 7 and 9 produce "IN(5,7,9)", with the closing parenthesis added after
		// the last element.
		for(int i=0,len=relaWorkOrderId.length; i<len; i++)
		{
			if(i == len-1){
				sbSql.append(relaWorkOrderId[i]).append(")");
			}
			else{
				sbSql.append(relaWorkOrderId[i]).append(",");
			}
		}
		sbSql.append(" AND WORK_ORDER_TYPE=? AND WORK_ORDER_STATE!=? AND ");
		sbSql.append(" WORK_ORDER_STATE!=? AND WORK_ORDER_STATE!=?");
		
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int pos = 1;
		int num = 0;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sbSql.toString());
			// There are no id placeholders, so binding starts at 1 with the type '10R', followed
			// by the three excluded states.
			psmt.setString(pos++, "10R");
			psmt.setString(pos++, "10F");
			psmt.setString(pos++, "10A");
			psmt.setString(pos++, "10R");
			rs = psmt.executeQuery();
			if (rs.next()) {
				num = rs.getInt("NUM");
			}
			if (num <= 0)
				return false;
		} finally {
			cleanUp(conn, null, psmt, rs);
		}
		return true;
	}

	/**
	 * 将工单的CHECK_FLAG置为1，供KPI检查使用
	 * 
	 * @param workOrderId
	 *            工单ID
	 * @throws SQLException
	 */
	public void kpiWorkOrder(Long workOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement psmt = null;
		try {
			conn = getConnection();
			// Sets CHECK_FLAG to the constant "1" on one work order. The flag is bound first and
			// the id second, matching KPI_ORDER_SQL.
			psmt = conn.prepareStatement(KPI_ORDER_SQL);
			psmt.setString(1, WO_WORK_ORDER_CHECK_FLAG);
			psmt.setLong(2, workOrderId);

			int rows = psmt.executeUpdate();
			logger.debug(new StringBuffer().append("workOrderId is ").append(workOrderId).append(" update ").append(
					rows + " row").toString());
		} catch (SQLException se) {
			// The stack trace is printed to standard error before the same exception is rethrown
			// to the caller.
			se.printStackTrace();
			throw se;
		} finally {
			cleanUp(conn, null, psmt, null);
		}
	}
}
