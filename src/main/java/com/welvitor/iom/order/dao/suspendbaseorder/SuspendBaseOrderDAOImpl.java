/*
 * JDBC access to the OM_SUSPEND_BASE_ORDER table, plus one insert into OM_SUSPEND_ORDER_RES. Every
 * method takes its own connection from AbstractDAOImpl.getConnection and releases it through
 * cleanUp in a finally block, so calls share no state and can run in any order. The insert fills
 * the key from a sequence and hands the same DTO back. The update and list queries build their SQL
 * from whichever DTO fields are non-null. The by-key read joins order, area, service and priority
 * tables for display, and the two scheduler queries return only ID and ORDER_ID of rows whose
 * auto-activation time has passed.
 */
package com.welvitor.iom.order.dao.suspendbaseorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SuspendBaseOrderDAOImpl extends AbstractDAOImpl implements SuspendBaseOrderDAO{
	private static Logger logger = Logger.getLogger(SuspendBaseOrderDAOImpl.class);

	/**
	 * Marks one suspended record as activated: HANDLE_STATE becomes '2', the code that
	 * selectSuspendBaseOrderByKey labels with common_enabled, STATE becomes '10P', and STATE_DATE
	 * takes the database clock. A null id throws NullPointerException when it is unboxed for
	 * setLong.
	 */
	@Override
	public void activeSuspendBaseOrder(Long id) throws SQLException {
		int idx = 1;
		
		String sql = "UPDATE OM_SUSPEND_BASE_ORDER SET STATE_DATE=sysdate,HANDLE_STATE='2',STATE='10P' where id=? ";
		PreparedStatement pstmt = null;
		Connection conn = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(idx++, id);
			pstmt.executeUpdate();
		}
		finally
		{
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * 修改挂起工单信息
	 * @param dto
	 * @throws SQLException
	 */
	@Override
	public void updateSuspendBaseOrder(SuspendBaseOrderDto dto) throws SQLException{
		// SET columns and WHERE filters are added only for non-null DTO fields, and the binding
		// block below walks the same fields in the same order, so idx matches each placeholder.
		// Example: handleState "1", state "10A" and id 5 give "SET STATE_DATE=?, HANDLE_STATE=?,
		// STATE=? WHERE 1=1 AND ID=?" bound as now, "1", "10A", 5. Adding a column to one half but
		// not the other shifts every later parameter.
		int idx = 1;
		String sql = "UPDATE OM_SUSPEND_BASE_ORDER SET STATE_DATE=? ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = getConnection();

			if(dto.getHandleState() != null){
				sql +=" ,HANDLE_STATE=? ";
			}
			if(dto.getAuditDate() != null){
				sql +=" ,AUDIT_DATE=? ";
			}
			if(dto.getAuditStaffName() != null){
				sql +=" ,AUDIT_STAFF_NAME=? ";
			}
			if(dto.getAuditStaffId() != null){
				sql +=" ,AUDIT_STAFF_ID=? ";
			}
			if(dto.getActiveStaffId() != null){
				sql +=" ,ACTIVE_STAFF_ID=? ";
			}
			if(dto.getActiveStaffName() != null){
				sql +=" ,ACTIVE_STAFF_NAME=? ";
			}
			if(dto.getActiveDate() != null){
				sql +=" ,ACTIVE_DATE=? ";
			}
			if(dto.getAutoActiveLimit() != null){
				sql +=" ,AUTO_ACTIVE_LIMIT=? ";
			}
			if(dto.getAutoCancelLimit() != null){
				sql +=" ,AUTO_CANCEL_LIMIT=? ";
			}
			if(dto.getState() != null){
				sql +=" ,STATE=? ";
			}
			if(dto.getAuditComments() != null){
				sql +=" ,AUDIT_COMMENTS=? ";
			}

			if(dto.getExtFlag() != null){
				sql +=" ,ext_flag=? ";
			}
			if(dto.getInformContent() != null){
				sql +=" ,inform_content=? ";
			}

			
			if(dto.getInformDate() != null){
				sql +=" ,inform_date =? ";
			}

			// "1=1" lets each optional filter start with AND. If both id and orderId are null, no
			// filter is added and the update applies to every row of the table.
			sql += " WHERE 1=1";

			if(dto.getId() != null){
				sql += " AND ID=?";
			}
			if(dto.getOrderId() != null){
				sql += " AND ORDER_ID=?";
			}
			pstmt = conn.prepareStatement(sql);
			// STATE_DATE is always the first placeholder and always gets the current JVM time,
			// unlike activeSuspendBaseOrder, which uses the database sysdate.
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(new Date()));
			if(dto.getHandleState() != null){
				pstmt.setString(idx++, dto.getHandleState());
			}
			if(dto.getAuditDate() != null){
				pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(dto.getAuditDate()));
			}
			if(dto.getAuditStaffName() != null){
				pstmt.setString(idx++, dto.getAuditStaffName());
			}
			if(dto.getAuditStaffId() != null){
				pstmt.setLong(idx++, dto.getAuditStaffId());
			}
			if(dto.getActiveStaffId() != null){
				pstmt.setLong(idx++, dto.getActiveStaffId());
			}
			if(dto.getActiveStaffName() != null){
				pstmt.setString(idx++, dto.getActiveStaffName());
			}
			if(dto.getActiveDate() != null){
				pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(dto.getActiveDate()));
			}
			if(dto.getAutoActiveLimit() != null){
				pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(dto.getAutoActiveLimit()));
			}
			if(dto.getAutoCancelLimit() != null){
				pstmt.setLong(idx++, dto.getAutoCancelLimit());
			}
			if(dto.getState() != null){
				pstmt.setString(idx++, dto.getState());
			}
			if(dto.getAuditComments() != null){
				pstmt.setString(idx++, dto.getAuditComments());
			}
			if(dto.getExtFlag() != null){
				pstmt.setString(idx++, dto.getExtFlag());
			}
			if(dto.getInformContent() != null){
				pstmt.setString(idx++, dto.getInformContent());
			}
			if(dto.getInformDate() != null){
				pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(dto.getInformDate()));
			}
			if(dto.getId() != null){
				pstmt.setLong(idx++, dto.getId());
			}
			if(dto.getOrderId() != null){
				pstmt.setLong(idx++, dto.getOrderId());
			}
			pstmt.executeUpdate();
		}
		finally{
		    cleanUp(conn,null,pstmt,null);
		}
	}

	/**
	 * Lists records matching the non-null id, orderId and handleState of the DTO, oldest
	 * STATE_DATE first. The DTO itself must not be null. With no match, the result is an empty
	 * collection, never null.
	 */
	@Override
	public Collection selectSuspendBaseOrder(SuspendBaseOrderDto dto) throws SQLException{
		int idx = 1;
		StringBuilder sqlBuffer = new StringBuilder("SELECT ID,ORDER_ID,RETURN_REASON_ID,RETURN_REASON_NAME,REASON_TYPE, ");
		sqlBuffer.append("RETURN_REASON_REMARKS,HAPPEN_DATE,HANDLE_STATE,STATE_DATE, ");
		sqlBuffer.append("AUDIT_DATE,AUDIT_STAFF_NAME,AUDIT_STAFF_ID,ACTIVE_DATE, ");
		sqlBuffer.append("ACTIVE_STAFF_ID,ACTIVE_STAFF_NAME,WORK_ORDER_ID,AUTO_ACTIVE_LIMIT,AUTO_CANCEL_LIMIT, ");
		// "ID = ID" is true for every row with a non-null ID, so the optional filters can all be
		// appended as "AND ...".
		sqlBuffer.append("CREATE_DATE,STATE,IS_RELEASE_RES,ext_flag FROM OM_SUSPEND_BASE_ORDER  WHERE ID = ID");
		String sql = sqlBuffer.toString();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Collection result = new ArrayList();
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		try{
			conn = getConnection();

			if(dto.getId() != null){
				sql += " AND ID=?";
			}
			if(dto.getOrderId() != null){
				sql += " AND ORDER_ID=?";
			}
			if(dto.getHandleState() != null){
				sql += " AND HANDLE_STATE=?";
			}
			// ORDER BY must come after every filter, so it is appended once the conditional WHERE
			// parts are in place.
			sql += " ORDER BY STATE_DATE";

			pstmt = conn.prepareStatement(sql);

			if(dto.getId() != null){
				pstmt.setLong(idx++, dto.getId());
			}
			if(dto.getOrderId() != null){
				pstmt.setLong(idx++, dto.getOrderId());
			}
			if(dto.getHandleState() != null){
				pstmt.setString(idx++, dto.getHandleState());
			}
			rs = pstmt.executeQuery();
			suspendBaseOrderDto = null;
			while(rs.next()){
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				// getLong returns 0 for SQL NULL, so the numeric fields wrapped with new Long here
				// come back as 0, not null, when the column is empty.
				suspendBaseOrderDto.setId(new Long(rs.getLong("ID")));
				suspendBaseOrderDto.setOrderId(new Long(rs.getLong("ORDER_ID")));
				suspendBaseOrderDto.setReturnReasonId(new Long(rs.getLong("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonType(rs.getString("REASON_TYPE"));
				suspendBaseOrderDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
				suspendBaseOrderDto.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
				suspendBaseOrderDto.setHandleState(rs.getString("HANDLE_STATE"));
				suspendBaseOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				suspendBaseOrderDto.setAuditDate(rs.getTimestamp("AUDIT_DATE"));
				suspendBaseOrderDto.setAuditStaffName(rs.getString("AUDIT_STAFF_NAME"));
				suspendBaseOrderDto.setAuditStaffId(new Long(rs.getLong("AUDIT_STAFF_ID")));
				suspendBaseOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				suspendBaseOrderDto.setActiveStaffId(new Long(rs.getLong("ACTIVE_STAFF_ID")));
				suspendBaseOrderDto.setActiveStaffName(rs.getString("ACTIVE_STAFF_NAME"));
				suspendBaseOrderDto.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				suspendBaseOrderDto.setAutoActiveLimit(rs.getTimestamp("AUTO_ACTIVE_LIMIT"));
				suspendBaseOrderDto.setAutoCancelLimit(new Long(rs.getLong("AUTO_CANCEL_LIMIT")));
				suspendBaseOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				suspendBaseOrderDto.setState(rs.getString("STATE"));
				suspendBaseOrderDto.setIsReleaseRes(rs.getString("IS_RELEASE_RES"));
				suspendBaseOrderDto.setExtFlag(rs.getString("EXT_FLAG"));
				result.add(suspendBaseOrderDto);
			}
		}
		finally{
		    cleanUp(conn,null,pstmt,rs);
		}
		return result;
	}

	/**
	 * 保存挂起工单信息基础表记录
	 * @param dto
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 * @throws UOSException
	 */
	@Override
	public SuspendBaseOrderDto insertSuspendBaseOrderDto(SuspendBaseOrderDto dto) throws SQLException, DAOSysException, UOSException{
		// The statement has fourteen placeholders in column order. Every optional value binds
		// either its value or setNull, so idx always ends at 15 whichever fields are null.
		int idx = 1;
		String sql = "INSERT INTO OM_SUSPEND_BASE_ORDER(ID,ORDER_ID,RETURN_REASON_ID,RETURN_REASON_NAME,REASON_TYPE,RETURN_REASON_REMARKS,HAPPEN_DATE,HANDLE_STATE,STATE_DATE,WORK_ORDER_ID,CREATE_DATE,STATE,AUTO_ACTIVE_LIMIT,IS_RELEASE_RES)\n VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = getConnection();

			pstmt = conn.prepareStatement(sql);
			// The new key is drawn from the sequence before the insert and written into the DTO,
			// so the caller can read the generated id from the returned object.
			Long id = new Long(SequenceGenerator.getSequenceValue("OM_SUSPEND_BASE_ORDER", 18));
			dto.setId(id);
			pstmt.setLong(idx++, id);
			// orderId is unboxed with no null check, so it must be set; a null throws
			// NullPointerException before anything is executed.
			pstmt.setLong(idx++, dto.getOrderId());
			if(dto.getReturnReasonId() != null){
				pstmt.setLong(idx++, dto.getReturnReasonId());
			}
			else{
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			pstmt.setString(idx++, dto.getReturnReasonName());
			if(dto.getReasonType() != null){
				pstmt.setString(idx++, dto.getReasonType());
			}
			else{
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if(dto.getReturnReasonRemarks() != null){
				pstmt.setString(idx++, dto.getReturnReasonRemarks());
			}
			else{
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			// One timestamp feeds HAPPEN_DATE (parameter 7), STATE_DATE (9) and CREATE_DATE (11),
			// so the three columns hold the same instant for a new row.
			java.util.Date now = new java.util.Date();
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(now));
			pstmt.setString(idx++, dto.getHandleState());
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(now));
			if(dto.getWorkOrderId() != null){
				pstmt.setLong(idx++, dto.getWorkOrderId());
			}
			else{
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(now));
			pstmt.setString(idx++, dto.getState());

			if(dto.getAutoActiveLimit() != null){
				pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(dto.getAutoActiveLimit()));
			}
			else{
				pstmt.setNull(idx++, Types.DATE);
			}

			pstmt.setString(idx++, dto.getIsReleaseRes());
			pstmt.executeUpdate();
		}
		finally{
		    cleanUp(conn,null,pstmt,rs);
		}
		// Returns the caller's own DTO, now carrying the generated id. No other field is changed.
		return dto;
	}

	/**
	 * Loads one record with display data from the joined tables, or returns null when no row
	 * matches. All joins except UOS_RETURN_REASON are inner joins. A record whose reason type,
	 * order, area, service or priority has no matching row is therefore not found, while a missing
	 * return reason only leaves RETURN_REASON_NAME empty.
	 */
	@Override
	public SuspendBaseOrderDto selectSuspendBaseOrderByKey(long id) throws SQLException
	{
		int idx = 1;
		// The CASE turns HANDLE_STATE codes '0', '1' and '2' into the CommonRes labels, and any
		// other value into the common_unpassed label. The labels are concatenated into the SQL
		// text as literals, not bound as parameters.
		StringBuilder sqlBuffer = new StringBuilder("SELECT OSBO.ID,OSBO.ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.REASON_TYPE, OSBO.RETURN_REASON_REMARKS,")
									  .append("CASE OSBO.HANDLE_STATE WHEN '0' THEN '").append(CommonRes.get("common_unaudited")).append("' ")
									  .append("WHEN '1' THEN '").append(CommonRes.get("common_pause")).append("' ")
									  .append("WHEN '2' THEN '").append(CommonRes.get("common_enabled")).append("' ")
									  .append("ELSE '").append(CommonRes.get("common_unpassed")).append("' END AS HANDLE_STATE_NAME")
									  .append(",OSBO.HAPPEN_DATE,OSBO.STATE_DATE, ")
									  .append("OSBO.AUDIT_DATE,OSBO.AUDIT_STAFF_NAME,OSBO.AUDIT_STAFF_ID,OSBO.ACTIVE_DATE,OSBO.ACTIVE_STAFF_NAME, ")
									  .append("OSBO.ACTIVE_STAFF_ID,OSBO.WORK_ORDER_ID,OSBO.AUTO_ACTIVE_LIMIT,OSBO.AUTO_CANCEL_LIMIT, ")
									  .append("OSBO.CREATE_DATE,OSBO.STATE,OSBO.AUDIT_COMMENTS,URR.RETURN_REASON_NAME, URT.REASON_TYPE_NAME, ")
									  .append("OO.ORDER_CODE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.ORDER_PRIORITY").append(",UA.AREA_NAME,PS.NAME SERVICE_NAME,OOP.ORDER_PRIORITY_NAME ")
									  .append("FROM OM_SUSPEND_BASE_ORDER OSBO ")
									  .append("LEFT JOIN UOS_RETURN_REASON URR ON OSBO.RETURN_REASON_ID=URR.ID ")
									  .append("JOIN UOS_REASON_TYPE URT ON OSBO.REASON_TYPE=URT.REASON_TYPE ")
									  .append("JOIN OM_ORDER OO ON OSBO.ORDER_ID=OO.ID ")
									  .append("JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
									  .append("JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
									  .append("JOIN OM_ORDER_PRIORITY OOP ON OOP.ORDER_PRIORITY=OO.ORDER_PRIORITY ")
									  .append("WHERE OSBO.ID = ?");
		String sql = sqlBuffer.toString();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		try
		{
			conn = getConnection();
		
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(idx++, id);
			rs = pstmt.executeQuery();
			// The query filters on the key, so at most the first row is read.
			if(rs.next()){
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setId(new Long(rs.getLong("ID")));
				suspendBaseOrderDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReasonType(rs.getString("REASON_TYPE"));
				suspendBaseOrderDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
				suspendBaseOrderDto.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
				// handleState is filled with the display label from HANDLE_STATE_NAME, not the raw
				// code. A DTO from this method carries text such as the common_pause label in that
				// field, not '1'.
				suspendBaseOrderDto.setHandleState(rs.getString("HANDLE_STATE_NAME"));
				suspendBaseOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				suspendBaseOrderDto.setAuditDate(rs.getTimestamp("AUDIT_DATE"));
				suspendBaseOrderDto.setAuditStaffName(rs.getString("AUDIT_STAFF_NAME"));
				suspendBaseOrderDto.setAuditStaffId(LongUtils.valueOf(rs.getObject("AUDIT_STAFF_ID")));
				suspendBaseOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				suspendBaseOrderDto.setActiveStaffId(LongUtils.valueOf(rs.getObject("ACTIVE_STAFF_ID")));
				suspendBaseOrderDto.setActiveStaffName(rs.getString("ACTIVE_STAFF_NAME"));
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				suspendBaseOrderDto.setAutoActiveLimit(rs.getTimestamp("AUTO_ACTIVE_LIMIT"));
				suspendBaseOrderDto.setAutoCancelLimit(LongUtils.valueOf(rs.getObject("AUTO_CANCEL_LIMIT")));
				suspendBaseOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				suspendBaseOrderDto.setState(rs.getString("STATE"));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME")); 
				suspendBaseOrderDto.setReasonTypeName(rs.getString("REASON_TYPE_NAME"));
				suspendBaseOrderDto.setOrderCode(rs.getString("ORDER_CODE"));
				suspendBaseOrderDto.setAuditComments(rs.getString("AUDIT_COMMENTS"));
				suspendBaseOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				suspendBaseOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				suspendBaseOrderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				suspendBaseOrderDto.setAreaName(rs.getString("AREA_NAME"));
				suspendBaseOrderDto.setServiceName(rs.getString("SERVICE_NAME"));
				suspendBaseOrderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
			}
		}
		finally
		{
			cleanUp(conn, null, pstmt, rs);
		}
		return suspendBaseOrderDto;
	}

	/**
	 * Stores a resource-type row keyed by the suspended record's own id, so the new row's ID
	 * column is suspendBaseOrderId, not a new sequence value. A null id throws
	 * NullPointerException on unboxing.
	 */
	@Override
	public void insertSuspendOrderRes(Long suspendBaseOrderId, String resType) throws SQLException {
		int idx = 1;
		String sql = " INSERT INTO OM_SUSPEND_ORDER_RES(ID,RES_TYPE) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(idx++, suspendBaseOrderId);
			pstmt.setString(idx++, resType);
			pstmt.executeUpdate();
		}
		finally
		{
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Finds records for the scheduler: reason type '10W', HANDLE_STATE '1', STATE '10A', and an
	 * AUTO_ACTIVE_LIMIT earlier than the database time. Rows with a null AUTO_ACTIVE_LIMIT never
	 * match, because comparing NULL with SYSDATE is not true.
	 */
	@Override
	public SuspendBaseOrderDto[] selectNeedActiveWaitOrder() throws SQLException {
		StringBuilder sqlBuffer = new StringBuilder()
		.append("SELECT ID,ORDER_ID ")
		.append("FROM OM_SUSPEND_BASE_ORDER T ")
		.append("WHERE T.AUTO_ACTIVE_LIMIT<SYSDATE ")
		.append("AND T.REASON_TYPE ='10W' ")
		.append("AND T.HANDLE_STATE='1' ")
		.append(" AND T.STATE='10A'")
		;

		String sql = sqlBuffer.toString();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<SuspendBaseOrderDto> suspendBaseOrderList = new ArrayList<SuspendBaseOrderDto>();
		SuspendBaseOrderDto suspendBaseOrderDto = null;

		try
		{
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				suspendBaseOrderDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				suspendBaseOrderList.add(suspendBaseOrderDto);
			}
		}
		finally
		{
			this.cleanUp(connection, null, pstmt, rs);
		}
		// Only id and orderId are filled on each DTO. With no due rows the result is a zero-length
		// array, not null.
		return suspendBaseOrderList.toArray(new SuspendBaseOrderDto[suspendBaseOrderList.size()]);
	}

	/**
	 * Same query as selectNeedActiveWaitOrder except that REASON_TYPE must be '10B'. The same
	 * null-limit and empty-result behaviour applies.
	 */
	@Override
	public SuspendBaseOrderDto[] selectNeedActivePauseOrder() throws SQLException {
		StringBuilder sqlBuffer = new StringBuilder()
		.append("SELECT ID,ORDER_ID ")
		.append("FROM OM_SUSPEND_BASE_ORDER T ")
		.append("WHERE T.AUTO_ACTIVE_LIMIT<SYSDATE ")
		.append("AND T.REASON_TYPE ='10B' ")
		.append("AND T.HANDLE_STATE='1' ")
		.append(" AND T.STATE='10A'")
		;

		String sql = sqlBuffer.toString();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<SuspendBaseOrderDto> suspendBaseOrderList = new ArrayList<SuspendBaseOrderDto>();
		SuspendBaseOrderDto suspendBaseOrderDto = null;

		try
		{
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				suspendBaseOrderDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				suspendBaseOrderList.add(suspendBaseOrderDto);
			}
		}
		finally
		{
			this.cleanUp(connection, null, pstmt, rs);
		}
		// Sizing the array to the list means toArray fills it in place. An empty list gives a
		// zero-length array.
		return suspendBaseOrderList.toArray(new SuspendBaseOrderDto[suspendBaseOrderList.size()]);
	}
}
