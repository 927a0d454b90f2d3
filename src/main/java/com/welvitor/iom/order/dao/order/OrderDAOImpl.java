/*
 * Implements the order data-access layer over JDBC. Each method takes a connection from the
 * inherited getConnection, runs one or more statements against OM_ORDER and related tables, and
 * releases its resources through cleanUp in a finally block. The static USE_WORK_ORDER_ING switch
 * is read once when the class loads. It decides whether updateOrder, updateOrderPriority and
 * updateOrderStateByOrderCode also copy changes into WO_WORK_ORDER_ING. Several methods chain:
 * queryOrderByProcessinstanceId finds an ID and hands off to selectOrder, insertOrderDisp deletes
 * before inserting, deleteUosSynOrdRela runs deleteUosSynInst first, and makeOrderCode combines
 * queryAreaCode with a sequence value.
 */
package com.welvitor.iom.order.dao.order;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state beyond the logger and the static switch, so instances come from the
 * no-argument constructor and methods can be called in any order; every method that opens a
 * connection releases it before returning.
 */
public class OrderDAOImpl extends AbstractDAOImpl implements
		OrderDAO {
	/**
	 * Mirroring into WO_WORK_ORDER_ING is on only when this equals exactly "Y". It stays "N" if
	 * the parameter is absent or the lookup fails, and a stored null value also counts as off.
	 * Being static, it is fixed once the class is loaded, so a changed parameter is not picked up
	 * until the class loads again.
	 */
	private static String USE_WORK_ORDER_ING = "N";
	
	static{
		// Any exception from the parameter lookup is caught and printed to standard output, so
		// class loading does not fail here and the default value stays in force.
		try{
			ParameterManager parameterManager = new ParameterManager();
			ParameterDTO parameterDto = parameterManager.findParameter("USE_WORK_ORDER_ING");
			if(parameterDto != null){
				USE_WORK_ORDER_ING = parameterDto.getValue();
			}
		}catch(Exception ex){
			System.out.println("查询“在途工单使用开关”失败：" + ex.getMessage());
		}
	}

	/**
	 * Per-instance log4j logger; only setOrderExtValue, createOrder and p_abolishOrder write to
	 * it, while the other methods print stack traces.
	 */
	private final Logger logger = Logger.getLogger(OrderDAOImpl.class);
	
	public OrderDAOImpl() {

	}

	/**
	 * 更新订单
	 * 
	 * @param orderDto
	 */
	@Override
	public void updateOrder(OrderDto orderDto) throws UOSException {
		// Builds a partial UPDATE. STATE_DATE is always set to the current time, and every other
		// column is added only when its getter returns non-null. A null field therefore leaves the
		// stored value untouched, and this method cannot clear a column. Clauses are appended in
		// one pass and bound in a second pass in exactly the same order, with dbloop tracking the
		// next placeholder. A new field must sit at the same position in both passes. Any
		// SQLException becomes OrderManagerException with code order-error-0052.
		String sqlStr = "UPDATE OM_ORDER SET STATE_DATE=? ";
		String sWhere = " WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		PreparedStatement ps2 = null;
		// Row-lock probe, used only when UOS_CONFIG.UPDATEORDER is Y. With NOWAIT the select
		// raises an SQLException at once if another session holds the row, so the caller gets
		// order-error-0052 instead of waiting.
		String sqlSelectUpdate = " SELECT ID FROM om_order WHERE ID = ? FOR UPDATE NOWAIT ";
		OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
		// Set to true as soon as any field that also exists in WO_WORK_ORDER_ING is non-null. It
		// gates preparing and binding ps3, and together with the static switch it gates running
		// ps3.
		boolean isUpdateWWOIng = false;
		// Parallel SET list for WO_WORK_ORDER_ING. Each fragment ends in a comma that is trimmed
		// later. Ten fields feed it: priority, state, code, type, class, alert date, limit date,
		// title, service ID and withdraw date.
		StringBuffer sqlStrIng = new StringBuffer("UPDATE WO_WORK_ORDER_ING SET  ");
		String sWhereIng = " WHERE BASE_ORDER_ID=?";
		PreparedStatement ps3 = null;
		// Separate placeholder counter for ps3, because its parameters are a subset of those in
		// ps.
		int dbloop3 = 1;
		try {
			conn = getConnection();

			String flag = orderSaveDAO
					.qryKey(
							"SELECT VALUE FROM UOS_CONFIG WHERE NAME ='UPDATEORDER' ");
			// Only a value equal to Y, ignoring case, enables the lock probe; null or any other
			// value skips it.
			if (flag != null && !flag.equalsIgnoreCase("")
					&& flag.equalsIgnoreCase("Y")) {

				ps2 = conn.prepareStatement(sqlSelectUpdate);
				ps2.setLong(1, orderDto.getId());
				ps2.executeQuery();
			}

			if (orderDto.getProcessinstanceid() != null) {
				sqlStr += " ,PROCESSINSTANCEID=? ";
			}
			if (orderDto.getAreaId() != null) {
				sqlStr += " ,AREA_ID=? ";
			}
			if (orderDto.getAlertValue() != null) {
				sqlStr += " ,ALERT_VALUE=? ";
			}
			if (orderDto.getLimitValue() != null) {
				sqlStr += " ,LIMIT_VALUE=? ";
			}
			if (orderDto.getTimeUnit() != null) {
				sqlStr += " ,TIME_UNIT=? ";
			}
			// From here, each mirrored field appends to both SET lists and raises isUpdateWWOIng.
			if (orderDto.getOrderPriority() != null) {
				sqlStr += " ,ORDER_PRIORITY=? ";
				
				sqlStrIng.append(" ORDER_PRIORITY=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getOrderState() != null) {
				sqlStr += " ,ORDER_STATE=? ";
				
				sqlStrIng.append(" ORDER_STATE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getOrderCode() != null) {
				sqlStr += " ,ORDER_CODE=? ";
				
				sqlStrIng.append(" ORDER_CODE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getOrderType() != null) {
				sqlStr += ", ORDER_TYPE=? ";
				
				sqlStrIng.append(" ORDER_TYPE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getOrderClass() != null) {
				sqlStr += ",ORDER_CLASS=?";
				
				sqlStrIng.append(" ORDER_CLASS=?, ");
				isUpdateWWOIng = true;
			}
			// The alert and limit dates map to differently named columns in the mirror table:
			// ORDER_ALERT_DATE and ORDER_LIMIT_DATE.
			if (orderDto.getAlertDate() != null) {
				sqlStr += ",ALERT_DATE=?";
				
				sqlStrIng.append(" ORDER_ALERT_DATE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getLimitDate() != null) {
				sqlStr += ",LIMIT_DATE=?";
				
				sqlStrIng.append(" ORDER_LIMIT_DATE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getOrderTitle() != null) {
				sqlStr += ",ORDER_TITLE=?";
				
				sqlStrIng.append(" ORDER_TITLE=?, ");
				isUpdateWWOIng = true;
			}
			// Comments, parent and work-order IDs, the finish dates, the latest-return fields and
			// ALTER_START_DATE update OM_ORDER only.
			if (orderDto.getComments() != null) {
				sqlStr += ",COMMENTS=?";
			}
			if (orderDto.getParentOrdId() != null) {
				sqlStr += ",PARENT_ORD_ID=?";
			}
			if (orderDto.getWorkOrderId() != null) {
				sqlStr += ",WORK_ORDER_ID=?";
			}
			if (orderDto.getFinishDate() != null) {
				sqlStr += ",finish_date=?";
			}
			if (orderDto.getOperFinishDate() != null) {
				sqlStr += ",OPER_FINISH_DATE=?";
			}

			if (orderDto.getServiceId() != null) {
				sqlStr += ",SERVICE_ID = ? ";
				
				sqlStrIng.append(" SERVICE_ID=?, ");
				isUpdateWWOIng = true;
			}

			if (orderDto.getWithDrawOrderDate() != null) {
				sqlStr += ",WITHDRAW_ORDER_DATE = ? ";
				
				sqlStrIng.append(" WITHDRAW_ORDER_DATE=?, ");
				isUpdateWWOIng = true;
			}
			if (orderDto.getLatestReturnTacheId() != null) {
				sqlStr += ",LATEST_RETURN_TACHEID = ?";
			}
			if (orderDto.getLatestReturnTime() != null) {
				sqlStr += ",LATEST_RETURN_TIME = ?";
			}
			if (orderDto.getLatestReturnReasonId() != null) {
				sqlStr += ",LATEST_RETURN_REASON_ID = ?";
			}
			if (orderDto.getLatestReturnComment() != null) {
				sqlStr += ",LATEST_RETURN_COMMENT = ?";
			}
			if (orderDto.getAlterStartDate() != null) {
				sqlStr += ",ALTER_START_DATE = ?";
			}

			// The WHERE clause is appended last, so the order ID is always the final placeholder,
			// bound after every optional field.
			sqlStr += sWhere;
			ps = conn.prepareStatement(sqlStr);
			
			if (isUpdateWWOIng) {
				String sqlIng = sqlStrIng.toString();
				// Cuts the text at its last comma. Example: with only state and code set, "…
				// ORDER_STATE=?,  ORDER_CODE=?, " becomes "… ORDER_STATE=?,  ORDER_CODE=?", and
				// then " WHERE BASE_ORDER_ID=?" is added.
				sqlIng = sqlIng.substring(0, sqlIng.lastIndexOf(","));
				sqlIng += sWhereIng;					
				// The mirror statement is prepared and bound whenever a mirrored field is present,
				// even with the switch off; in that case it is only closed, never executed.
				ps3 = conn.prepareStatement(sqlIng);
			}			

			// Placeholder 1 is always STATE_DATE, so optional fields start at index 2.
			ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(new Date()));

			if (orderDto.getProcessinstanceid() != null) {
				ps.setLong(dbloop++, orderDto.getProcessinstanceid());
			}
			if (orderDto.getAreaId() != null) {
				ps.setLong(dbloop++, orderDto.getAreaId());
			}
			if (orderDto.getAlertValue() != null) {
				ps.setLong(dbloop++, orderDto.getAlertValue());
			}
			if (orderDto.getLimitValue() != null) {
				ps.setLong(dbloop++, orderDto.getLimitValue());
			}
			if (orderDto.getTimeUnit() != null) {
				ps.setString(dbloop++, orderDto.getTimeUnit());
			}
			if (orderDto.getOrderPriority() != null) {
				ps.setString(dbloop++, orderDto.getOrderPriority());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderPriority());
				}
			}
			if (orderDto.getOrderState() != null) {
				ps.setString(dbloop++, orderDto.getOrderState());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderState());
				}				
			}
			if (orderDto.getOrderCode() != null) {
				ps.setString(dbloop++, orderDto.getOrderCode());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderCode());
				}
			}
			if (orderDto.getOrderType() != null) {
				ps.setString(dbloop++, orderDto.getOrderType());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderType());
				}
			}
			if (orderDto.getOrderClass() != null) {
				ps.setString(dbloop++, orderDto.getOrderClass());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderClass());
				}				
			}
			// Dates are bound as timestamps through DateUtilities.dateToTimeStamp, the same way in
			// both statements.
			if (orderDto.getAlertDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getAlertDate()));
				
				if (isUpdateWWOIng) {
					ps3.setTimestamp(dbloop3++, DateUtilities.dateToTimeStamp(orderDto.getAlertDate()));
				}				
			}
			if (orderDto.getLimitDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getLimitDate()));
				
				if (isUpdateWWOIng) {
					ps3.setTimestamp(dbloop3++, DateUtilities.dateToTimeStamp(orderDto.getLimitDate()));
				}				
			}
			if (orderDto.getOrderTitle() != null) {
				ps.setString(dbloop++, orderDto.getOrderTitle());
				
				if (isUpdateWWOIng) {
					ps3.setString(dbloop3++, orderDto.getOrderTitle());
				}				
			}
			if (orderDto.getComments() != null) {
				ps.setString(dbloop++, orderDto.getComments());
			}
			if (orderDto.getParentOrdId() != null) {
				ps.setLong(dbloop++, orderDto.getParentOrdId());
			}
			if (orderDto.getWorkOrderId() != null) {
				ps.setLong(dbloop++, orderDto.getWorkOrderId());
			}
			if (orderDto.getFinishDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getFinishDate()));
			}
			if (orderDto.getOperFinishDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto.getOperFinishDate()));
			}
			if (orderDto.getServiceId() != null) {
				ps.setLong(dbloop++, orderDto.getServiceId());
				
				if (isUpdateWWOIng) {
					ps3.setLong(dbloop3++, orderDto.getServiceId());
				}
			}
			if (orderDto.getWithDrawOrderDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto.getWithDrawOrderDate()));
				
				if (isUpdateWWOIng) {
					ps3.setTimestamp(dbloop3++, DateUtilities.dateToTimeStamp(orderDto.getWithDrawOrderDate()));
				}				
			}
			if (orderDto.getLatestReturnTacheId() != null) {
				ps.setLong(dbloop++, orderDto.getLatestReturnTacheId());
			}
			if (orderDto.getLatestReturnTime() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto.getLatestReturnTime()));
			}
			if (orderDto.getLatestReturnReasonId() != null) {
				ps.setLong(dbloop++, orderDto.getLatestReturnReasonId());
			}
			if (orderDto.getLatestReturnComment() != null) {
				ps.setString(dbloop++, orderDto.getLatestReturnComment());
			}
			if (orderDto.getAlterStartDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto.getAlterStartDate()));
			}

			// getId() is unboxed here, so the order ID must be non-null. A null ID throws
			// NullPointerException, which is not an SQLException and is not translated by the
			// catch below.
			ps.setLong(dbloop++, orderDto.getId());
			// OM_ORDER is updated before the mirror table, on the same connection. This class
			// never sets the commit mode, so whether a failed mirror update undoes the first
			// update depends on how the connection was configured.
			ps.executeUpdate();
			
			// The mirror rows are matched by BASE_ORDER_ID equal to the order ID, and are updated
			// only when a mirrored field was set and the switch is exactly "Y".
			if (isUpdateWWOIng && "Y".equals(USE_WORK_ORDER_ING)) {
				ps3.setLong(dbloop3++, orderDto.getId());
				ps3.executeUpdate();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			OrderManagerError error = new OrderManagerError("order-error-0052");
			throw new OrderManagerException(error);
		} finally {
			cleanUp(null, null, ps2, null);
			cleanUp(null, null, ps3, null);
			cleanUp(conn, null, ps, null);
		}
	}


	/**
	 * Finds the newest OM_ORDER row for the DTO's process instance: rows are ordered by
	 * CREATE_DATE descending and only the first is read. Its ID is copied into the DTO and the
	 * full row is loaded through selectOrder. With a null process instance ID, or no matching row,
	 * the DTO comes back unchanged. An order code already present in the input also filters the
	 * second query.
	 */
	@Override
	public OrderDto queryOrderByProcessinstanceId(OrderDto orderDto)
			throws SQLException {
		String sqlStr = "SELECT ID " + " FROM OM_ORDER" + " WHERE PROCESSINSTANCEID=? "
				+ " ORDER BY CREATE_DATE DESC";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		try {
			if (orderDto.getProcessinstanceid() != null) {
				conn = getConnection();
				ps = conn.prepareStatement(sqlStr);
				ps.setLong(dbloop++, orderDto.getProcessinstanceid());
				rs = ps.executeQuery();

				// rs.next() is evaluated first, so the ID column is read only when a row exists; a
				// null ID column leaves the DTO as given.
				if (rs.next() && rs.getString("ID") != null) {
					orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
					orderDto = selectOrder(orderDto);
				}
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderDto;
	}

	/**
	 * Copies one OM_ORDER row into the given DTO and returns that same object. The filters are the
	 * non-null values among ID, process instance and order code, joined with AND. The constant
	 * ID=ID lets every filter start with AND. If all three are null, every row with a non-null ID
	 * qualifies, and with no ORDER BY the first row returned is arbitrary. With no match, the DTO
	 * is returned untouched.
	 */
	@Override
	public OrderDto selectOrder(OrderDto orderDto) throws SQLException {
		String sqlStr = "SELECT ID,ORDER_CODE,ORDER_PRIORITY,ORDER_STATE,ORDER_TYPE,FLOW_LIMIT_ID,"
				+ " LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,TIME_UNIT,"
				+ "ACCEPT_DATE,CREATE_DATE,STATE,STATE_DATE,"
				+ "COMMENTS,SERVICE_ID,EXECUTE_SYSTEM,ORDER_CLASS,"
				+ "PROCESSINSTANCEID,AREA_ID,ORDER_TITLE,LATEST_RETURN_REASON_ID "
				+ "FROM OM_ORDER WHERE ID=ID ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;

		try {

			if (orderDto.getId() != null) {
				sqlStr += " AND ID=? ";
			}
			if (orderDto.getProcessinstanceid() != null) {
				sqlStr += " AND PROCESSINSTANCEID=? ";
			}
			if (orderDto.getOrderCode() != null) {
				sqlStr += " AND ORDER_CODE=? ";
			}

			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);

			if (orderDto.getId() != null) {
				ps.setLong(dbloop++, orderDto.getId());
			}
			if (orderDto.getProcessinstanceid() != null) {
				ps.setLong(dbloop++, orderDto.getProcessinstanceid());
			}
			if (orderDto.getOrderCode() != null) {
				ps.setString(dbloop++, orderDto.getOrderCode());
			}

			rs = ps.executeQuery();

			if (rs.next()) { // 只取第一行记录
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
				// Read as text and parsed with Long.valueOf, so a non-numeric value throws
				// NumberFormatException. When the column is null the DTO keeps its previous value,
				// whereas every other column's setter is called on each match.
				String latestReturnReasonId = rs.getString("LATEST_RETURN_REASON_ID");
				if (latestReturnReasonId != null) {
					orderDto.setLatestReturnReasonId(Long
							.valueOf(latestReturnReasonId));
				}
			}

		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return orderDto;
	}

	/**
	 * Validates that ID, SERVICE_ID and AREA_ID are set, then inserts one row and returns
	 * executeUpdate's count. STATE is fixed by the literal '10A' in the SQL, so the 26 columns
	 * take 25 placeholders. The binds below must follow the column list exactly, one dbloop step
	 * per placeholder.
	 */
	@Override
	public int insertOrder(OrderDto orderDto) throws SQLException,
			RequiredException, TooLongException {

		validate(orderDto);
		String sqlStr = "INSERT INTO  OM_ORDER"
				+ "(ID,ORDER_CODE,ORDER_PRIORITY,ORDER_STATE, ORDER_TYPE,FLOW_LIMIT_ID,"
				+ "LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE, TIME_UNIT,"
				+ "COMMENTS,SERVICE_ID,EXECUTE_SYSTEM,ORDER_CLASS, "
				+ "PROCESSINSTANCEID,AREA_ID,CREATE_DATE,STATE,STATE_DATE,"
				+ "ACCEPT_DATE, ORDER_TITLE,PARENT_ORD_ID,WORK_ORDER_ID, "
				+ "SO_AREA_ID,PARENT_ORDER_ID)  "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'10A',?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			// validate has already rejected a null ID, so unboxing here is safe from null.
			ps.setLong(dbloop++, orderDto.getId());
			ps.setString(dbloop++, orderDto.getOrderCode());
			ps.setString(dbloop++, orderDto.getOrderPriority());
			ps.setString(dbloop++, orderDto.getOrderState());
			ps.setString(dbloop++, orderDto.getOrderType());
			if (orderDto.getFlowLimitId() != null) {
				ps.setLong(dbloop++, orderDto.getFlowLimitId());
			} else {
				// setLong needs a primitive, so a null Long goes through setNull with a matching
				// type; the optional dates follow the same pattern with Types.DATE.
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			if (orderDto.getLimitDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getLimitDate()));
			} else {
				ps.setNull(dbloop++, Types.DATE);
			}
			if (orderDto.getAlertDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getAlertDate()));
			} else {
				ps.setNull(dbloop++, Types.DATE);
			}
			if (orderDto.getLimitValue() != null) {
				ps.setLong(dbloop++, orderDto.getLimitValue());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			if (orderDto.getAlertValue() != null) {
				ps.setLong(dbloop++, orderDto.getAlertValue());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			ps.setString(dbloop++, orderDto.getTimeUnit());
			ps.setString(dbloop++, orderDto.getComments());
			if (orderDto.getServiceId() != null) {
				ps.setLong(dbloop++, orderDto.getServiceId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			ps.setString(dbloop++, orderDto.getExecuteSystem());
			ps.setString(dbloop++, orderDto.getOrderClass());
			if (orderDto.getProcessinstanceid() != null) {
				ps.setLong(dbloop++, orderDto.getProcessinstanceid());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			if (orderDto.getAreaId() != null) {
				ps.setLong(dbloop++, orderDto.getAreaId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}
			// A single instant is taken so that CREATE_DATE, STATE_DATE and, when the DTO has no
			// accept date, ACCEPT_DATE all receive the same time.
			java.util.Date date = new java.util.Date();
			ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(date));
			ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(date));
			if (orderDto.getAcceptDate() != null) {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(orderDto
						.getAcceptDate()));
			} else {
				ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(date));
			}

			if (orderDto.getOrderTitle() != null) {
				ps.setString(dbloop++, orderDto.getOrderTitle());
			} else {
				ps.setNull(dbloop++, Types.VARCHAR);
			}

			if (orderDto.getParentOrdId() != null) {
				ps.setLong(dbloop++, orderDto.getParentOrdId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}

			if (orderDto.getWorkOrderId() != null) {
				ps.setLong(dbloop++, orderDto.getWorkOrderId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}

			if (orderDto.getSoAreaId() != null) {
				ps.setLong(dbloop++, orderDto.getSoAreaId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}

			// PARENT_ORDER_ID receives the same parent value as PARENT_ORD_ID.
			if (orderDto.getParentOrdId() != null) {
				ps.setLong(dbloop++, orderDto.getParentOrdId());
			} else {
				ps.setNull(dbloop++, Types.NUMERIC);
			}

			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Records that CURRENT_ORDER_ID replaced OLD_ORDER_ID at version VER. validate checks only the
	 * two IDs. VER is unboxed by setLong, so a null version fails with NullPointerException rather
	 * than RequiredException.
	 */
	@Override
	public int insertOrderChangeRela(OrderChangeRelaDto orderChangeRelaDto)
			throws SQLException, RequiredException, TooLongException {
		validate(orderChangeRelaDto);
		String sqlStr = "INSERT INTO OM_ORDER_CHANGE_RELA"
				+ "(CURRENT_ORDER_ID,OLD_ORDER_ID,VER) " + "VALUES(?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, orderChangeRelaDto.getCurrentOrderId());
			ps.setLong(dbloop++, orderChangeRelaDto.getOldOrderId());
			ps.setLong(dbloop++, orderChangeRelaDto.getVer());

			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 根据客户定单ID找到对应的变更前的旧客户定单ID
	 * 
	 * @param orderId
	 * @return 旧定单ID，找不到时返回-1
	 * @throws java.sql.SQLException
	 */
	@Override
	public long qryOldOrderByCurrentId(long orderId) throws SQLException {
		// Only the first row is read, so several relation rows for one order yield a single ID. An
		// OLD_ORDER_ID stored as NULL comes back as 0, because that is what getLong returns for
		// SQL NULL.
		String sqlStr = "select OLD_ORDER_ID"
				+ " from  OM_ORDER_CHANGE_RELA where CURRENT_ORDER_ID=? "
				+ "order by VER desc "; // 取版本最高的变更关系
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, orderId);
			rs = ps.executeQuery();

			if (rs.next()) {
				return rs.getLong("OLD_ORDER_ID");
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return -1;
	}

	/**
	 * 验证输入的参数(orderChangeRelaDto)
	 */
	private void validate(OrderChangeRelaDto orderChangeRelaDto)
			throws RequiredException, TooLongException {
		// Checks stop at the first missing value, and the exception text names the missing table
		// or column; VER is not checked.
		if (orderChangeRelaDto == null)
			throw new RequiredException("OM_ORDER_CHANGE_RELA");

		if (orderChangeRelaDto.getCurrentOrderId() == null)
			throw new RequiredException("OM_ORDER_CHANGE_RELA.CURRENT_ORDER_ID");
		if (orderChangeRelaDto.getOldOrderId() == null)
			throw new RequiredException("OM_ORDER_CHANGE_RELA.OLD_ORDER_ID");
	}

	/*
	 * 验证输入的参数
	 */
	private void validate(OrderDto orderDto) throws RequiredException,
			TooLongException {
		// Checks run in a fixed order and stop at the first failure. Example: a DTO missing both
		// ID and AREA_ID reports only OM_ORDER.ID.
		if (orderDto == null)
			throw new RequiredException("OM_ORDER");

		if (orderDto.getId() == null)
			throw new RequiredException("OM_ORDER.ID"); // 主键未赋值
		if (orderDto.getServiceId() == null)
			throw new RequiredException("OM_ORDER.SERVICE_ID"); // SERVICEID未赋值
		if (orderDto.getAreaId() == null) {
			throw new RequiredException("OM_ORDER.AREA_ID"); // AREID未赋值
		}
	}

	/**
	 * 查询作废订单所对应的未完成的处理单
	 */
	public Collection queryRecallWorkOrderIds(Long orderId) throws SQLException {
		// Returns only the IDs of the order's work orders whose WORK_ORDER_STATE is not '10F',
		// '10R' or '10A', in no defined order. The result is an empty list when none qualify.
		// orderId is unboxed, so it must not be null.
		String sqlStr = "SELECT ID,TACHE_DEFINE_ID,BASE_ORDER_ID,WORK_ORDER_CODE,WORK_CONTENT, "
				+ "WORK_RESULT,WORK_ORDER_STATE,RELA_WORK_ORDER,IS_AUTO_WORK_ORDER,RETURN_REASON_ID, "
				+ "OPER_ID, WORK_ORDER_TYPE,TIME_UNIT,TACHE_LIMIT_ID,LIMIT_DATE,ALERT_DATE, "
				+ "LIMIT_VALUE, ALERT_VALUE,CREATE_DATE,STATE_DATE,STATE,FINISH_DATE, "
				+ "REMARKS,WORKITEMID FROM WO_WORK_ORDER "
				+ "WHERE BASE_ORDER_ID=? "
				+ " AND WORK_ORDER_STATE NOT IN ('10F','10R','10A') ";
		Collection list = new ArrayList(); // 存放处理单的id
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				list.add(LongUtils.valueOf(rs.getObject("ID")));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return list;
	}

	/**
	 * Sets ORDER_PRIORITY on the order. When the switch is exactly "Y", it also sets it on every
	 * WO_WORK_ORDER_ING row whose BASE_ORDER_ID is that order. The second statement is prepared
	 * only when the switch is on; otherwise ps2 stays null and cleanUp receives null for it.
	 */
	@Override
	public void updateOrderPriority(Long orderId, String orderPriority)
			throws SQLException {
		String sqlStr = "UPDATE OM_ORDER SET ORDER_PRIORITY=?" + " WHERE ID=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		
		String sqlStrIng = "UPDATE WO_WORK_ORDER_ING SET ORDER_PRIORITY=?" + " WHERE BASE_ORDER_ID=? ";
		PreparedStatement ps2 = null;
		int dbloop2 = 1;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);

			ps.setString(dbloop++, orderPriority);
			ps.setLong(dbloop++, orderId);

			ps.executeUpdate();
			
			if ("Y".equals(USE_WORK_ORDER_ING)) {
				ps2 = conn.prepareStatement(sqlStrIng);

				ps2.setString(dbloop2++, orderPriority);
				ps2.setLong(dbloop2++, orderId);
				
				ps2.executeUpdate();
			}
		} finally {
			cleanUp(conn, null, ps, null);
			cleanUp(null, null, ps2, null);
		}
	}

	/**
	 * 作废订单
	 * 
	 * @throws SQLException
	 */
	@Override
	public void abolishOrder(Long orderId) throws SQLException {
	

		// Changes only ORDER_STATE. Unlike clearformerOrderProcessInfo, it leaves
		// PROCESSINSTANCEID and STATE_DATE as they are, and it does not touch WO_WORK_ORDER_ING
		// even when mirroring is on.
		String sql = "UPDATE OM_ORDER SET ORDER_STATE=? WHERE ID = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(dbloop++, "10A");
			ps.setLong(dbloop++, orderId);
			ps.executeUpdate();

		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 
	 * 功能说明 更新订单操作完成时间。
	 * 
	 */
	@Override
	public boolean updateOrderFinishDate(Long orderId, java.util.Date finishDate)
			throws SQLException {

		// Writes OPER_FINISH_DATE, not FINISH_DATE. Returns true whenever executeUpdate completes,
		// even if no row has that ID; an SQL error propagates instead of producing false.
		String sqlStr = "UPDATE OM_ORDER SET OPER_FINISH_DATE =?" + " WHERE ID=? ";

		Connection conn = null;
		PreparedStatement ps = null;

		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);

			ps.setTimestamp(dbloop++, DateUtilities.dateToTimeStamp(finishDate));
			ps.setLong(dbloop++, orderId);

			ps.executeUpdate();

		} finally {
			cleanUp(conn, null, ps, null);
		}
		return true;

	}

	/**
	 * 清理之前定单关联流程实例标识、设定之前定单为作废态
	 * 
	 */
	@Override
	public void clearformerOrderProcessInfo(long orderId) throws SQLException {
		// Sets PROCESSINSTANCEID to NULL and ORDER_STATE to the same '10A' code that abolishOrder
		// writes, in a single statement so that both columns change together.
		String sqlStr = "UPDATE OM_ORDER SET PROCESSINSTANCEID=null"
				+ ",ORDER_STATE='10A' WHERE ID=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, orderId);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Delegates entirely to the stored procedure his_order_Info_storage, with the order ID as its
	 * only argument. A null orderId fails at longValue() before the call is made.
	 */
	@Override
	public void orderInfoSaveToHis(Long orderId) throws DAOSysException,
			SQLException {

		Connection conn = null;
		CallableStatement cs = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			cs = conn.prepareCall("{ call his_order_Info_storage(?) }");

			cs.setLong(dbloop++, orderId.longValue());

			cs.executeUpdate();
		} finally {
			cleanUp(conn, cs, null, null);
		}

	}

	/**
	 * Always returns a non-null OrderDispDto. When no OM_ORDER_DISPATCH row has the ID, none of
	 * its setters are called, so even the ID is left unfilled.
	 */
	@Override
	public OrderDispDto selectOrderDisp(Long orderId) throws SQLException {
		String sqlStr = "SELECT ID,DISP_ORG_ID,DISP_STAFF_ID,CUR_WO_DISP_ORG_ID,"
				+ "CUR_WO_DISP_STAFF_ID,ACTIVITY_ID,START_MODE"
				+ " FROM OM_ORDER_DISPATCH WHERE ID=?  ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		OrderDispDto orderDispDto = new OrderDispDto();

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, orderId);

			rs = ps.executeQuery();

			if (rs.next()) {
				orderDispDto.setId(orderId);
				orderDispDto.setDispOrgId(LongUtils.valueOf(rs.getObject("DISP_ORG_ID")));
				orderDispDto.setDispStaffId(LongUtils.valueOf(rs.getObject("DISP_STAFF_ID")));
				orderDispDto.setCurWoDisOrgId(LongUtils.valueOf(rs
						.getObject("CUR_WO_DISP_ORG_ID")));
				orderDispDto.setCurWoDispStaffId(LongUtils.valueOf(rs
						.getObject("CUR_WO_DISP_STAFF_ID")));
				orderDispDto.setActivityId(rs.getString("ACTIVITY_ID"));
				orderDispDto.setStartMode(rs.getString("START_MODE"));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderDispDto;
	}

	/**
	 * Replaces rather than adds. Any dispatch row with the same ID is first deleted on its own
	 * connection, then a row with only ID, ACTIVITY_ID and START_MODE is inserted. The
	 * organisation and staff columns that selectOrderDisp reads are not written here. getId() is
	 * unboxed for the delete, so a null ID fails before either statement runs. The DTO is returned
	 * as passed in.
	 */
	@Override
	public OrderDispDto insertOrderDisp(OrderDispDto orderDispDto)
			throws UOSException, SQLException {
		deleteOrderDispById(orderDispDto.getId());
		Connection conn = null;
		PreparedStatement ps = null;
		int dbloop = 1;
		try {
			conn = getConnection();
			String sqlStr = "INSERT INTO OM_ORDER_DISPATCH("
					+ "ID,ACTIVITY_ID,START_MODE) VALUES(?,?,?)";
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, orderDispDto.getId());
			ps.setString(dbloop++, orderDispDto.getActivityId());
			ps.setString(dbloop++, orderDispDto.getStartMode());
			ps.executeUpdate();

		} finally {
			cleanUp(conn, null, ps, null);
		}
		return orderDispDto;
	}

	/**
	 * Removes every dispatch row with the ID; deleting zero rows is not an error.
	 */
	private void deleteOrderDispById(long id) throws SQLException {
		String sqlStr = " delete from OM_ORDER_DISPATCH where id =? ";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, id);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Returns false when the process instance never had an activity instance for this definition.
	 * Otherwise it asks countHisWorkOrderOfHisOrderBySameActivityId for the work-order count. A
	 * count of zero or an odd count gives true; an even non-zero count gives false. Example:
	 * counts 0, 1 and 3 give true, while 2 and 4 give false. The first query's resources are
	 * released before the second method opens its own connection.
	 */
	@Override
	public boolean isVisaActivityId(Long processInstanceId, String activityId)
			throws SQLException {
		String sqlStr = "  select count(*) from uos_activityinstance t where t.processinstanceid = ? "
				+ "and t.activitydefinitionid = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		int count = 0;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, processInstanceId);
			ps.setString(dbloop++, activityId);

			rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		if (count == 0) {
			return false;
		}
		count = countHisWorkOrderOfHisOrderBySameActivityId(processInstanceId,
				activityId);
		if (count == 0) { // 该环节没有有效处理单记录
			return true;
		} else if (count > 0 && count % 2 == 1) { // 处理单条数是奇数
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts WO_WORK_ORDER rows joined to UOS_WORKITEM on WORKITEMID for the process instance and
	 * activity definition, excluding work-order states '10R' and '10A'. COUNT(*) returns one row,
	 * so the 0 default matters only if that row is absent.
	 */
	public int countHisWorkOrderOfHisOrderBySameActivityId(
			Long processInstanceId, String activityId) throws SQLException {
		String sqlStr = "   SELECT COUNT(*) FROM WO_WORK_ORDER A ,UOS_WORKITEM B " + 
		             "             WHERE A.WORKITEMID = B.WORKITEMID " + 
		             "             AND A.WORK_ORDER_STATE <> '10R' AND A.WORK_ORDER_STATE <> '10A' " + 
		             "            AND B.processinstanceid = ? " + 
		             "            AND B.ACTIVITYDEFINITIONID=? ";
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		int count = 0;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, processInstanceId);
			ps.setString(dbloop++, activityId);

			rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return count;
	}

	/**
	 * Returns the activity definition ID of an activity instance in state '2' for the process, or
	 * null if there is none. If several are in that state, the first row returned is used, and
	 * there is no ORDER BY.
	 */
	@Override
	public String selectUsingActivityId(Long processInstanceId)
			throws SQLException {
		String sqlStr = "  select ACTIVITYDEFINITIONID from uos_activityinstance t where t.processinstanceid = ? "
				+ "and state = '2' ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dbloop = 1;
		String usingActivityId = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(dbloop++, processInstanceId);

			rs = ps.executeQuery();

			if (rs.next()) {
				usingActivityId = rs.getString(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return usingActivityId;
	}

	/**
	 * Deletes the uos_syn_rule_inst rows reached from the given order IDs through
	 * om_order.processinstanceid and uos_syn_ord_rela.pid. The IN list is text produced by
	 * StringUtils.getQryCondtion and placed in the SQL, so nothing is bound.
	 */
	public void deleteUosSynInst(String[] ids) throws SQLException {
		String sqlStr = " delete from uos_syn_rule_inst where id in ( select distinct rule_inst_id from uos_syn_ord_rela where pid in (select processinstanceid from om_order where id in "
				+ StringUtils.getQryCondtion(ids, false) + "))";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}

	}

	@Override
	public void deleteUosSynOrdRela(String[] orderIds) throws SQLException {
		// Deletes every relation row whose rule instance is linked to any of these orders,
		// including rows of other process instances that share that rule instance.
		String sqlStr = " delete  from uos_syn_ord_rela where rule_inst_id in"
				+ " ( select distinct rule_inst_id from uos_syn_ord_rela where pid in "
				+ "(select processinstanceid from om_order where id in "
				+ StringUtils.getQryCondtion(orderIds, false) + "))";
		// Must run before the delete below, on its own connection, because it also finds rule
		// instances through uos_syn_ord_rela; once the relation rows are gone it would find
		// nothing.
		deleteUosSynInst(orderIds);
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Joins the order to UOS_AREA on AREA_ID and returns its CODE. With no match it returns the
	 * empty string, and if several rows match the loop keeps the last. The catch only rethrows, so
	 * callers see the original exception.
	 */
	@Override
	public String queryAreaCode(Long orderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String code = "";
		StringBuffer sqlStr = new StringBuffer(
				"SELECT UA.CODE CODE FROM OM_ORDER OO,UOS_AREA UA WHERE OO.AREA_ID=UA.AREA_ID AND OO.ID=?");
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr.toString());
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				code = rs.getString("CODE");
			}
		} catch (SQLException ex) {
			throw ex;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return code;
	}

	/**
	 * Builds an order code as area code, then service code, then the sequence number left-padded
	 * with zeros to OrderDomain.ORDER_CODE_LENGTH digits. Example: with area "A1", service "S", a
	 * length of 8 and sequence value 123, i = 8 − 3 = 5 and the result is "A1S00000123". If the
	 * number has more digits than the length, i is negative and the number is left out entirely. A
	 * null serviceCode appends the text "null".
	 */
	@Override
	public String makeOrderCode(Long orderId, String serviceCode)
			throws Exception {
		String orderCode = "";
		String code = this.queryAreaCode(orderId);
		orderCode += code + serviceCode;

		// The sequence value is turned into decimal text so that its digit count can drive the
		// padding below.
		String seqOrderCode = new String(new Long(SequenceGenerator.getSequenceValue("OM_ORDER_CODE",255)).toString());
		
		if (!seqOrderCode.equals("")) {
			/** 补足位数 */
			int i = OrderDomain.ORDER_CODE_LENGTH.intValue() - seqOrderCode.length();
			if (i >= 0)
				orderCode += "0000000000000000000000000000".substring(0, i)
						+ seqOrderCode;
		}
		return orderCode;
	}

	/**
	 * 定单自激活时间设定
	 */
	@Override
	public String setOrderAutoActive(Long orderId, Date autoActiveTime)
			throws SQLException {
		// Sets AUTO_ACTIVE_LIMIT on the order's OM_SUSPEND_BASE_ORDER rows. Returns "1" once
		// executeUpdate completes, even when no row matched. On SQL failure the exception
		// propagates and no value is returned.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String reVal = "";
		StringBuffer sqlStr = new StringBuffer(50);
		sqlStr.append(
				"UPDATE OM_SUSPEND_BASE_ORDER A ").append(
				"SET A.AUTO_ACTIVE_LIMIT = ? WHERE A.ORDER_ID = ?");
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr.toString());
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(autoActiveTime));
			ps.setLong(2, orderId);
			ps.executeUpdate();
			reVal = "1";
		} catch (SQLException ex) {
			throw ex;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return reVal;
	}
	
	/**
	 * Loads the configured extension queries from OS_PUBLIC rows of type SLA_EXT_SQL. Each becomes
	 * a map with "SN" taken from PKEY and "SQL" taken from CODEE, the two keys setOrderExtValue
	 * reads. No rows gives an empty array, not null.
	 */
	@Override
	public HashMap[] qryOrderExtSQL() throws SQLException {
		String sqlStr = "SELECT OP.PKEY,OP.CODEE FROM OS_PUBLIC OP " +
				"WHERE OP.STYPE='SLA_EXT_SQL'";
		Connection conn = null;
		PreparedStatement ps = null;
		List list = new ArrayList();
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap map = new HashMap();
				map.put("SN", rs.getString("PKEY"));
				map.put("SQL", rs.getString("CODEE"));
				list.add(map);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (HashMap[])list.toArray(new HashMap[list.size()]);
	}
	
	/**
	 * For each configured query, runs it with the order ID as its only parameter. The first column
	 * of its first row is written to the OM_ORDER column named SLA_EXT_VALUE plus the SN value.
	 * Example: SN "3" targets SLA_EXT_VALUE3, and queryOrderExtValue reads columns 1 to 5 only.
	 * Each stored query therefore needs exactly one placeholder. A query returning no rows leaves
	 * its column unchanged. All queries share one connection.
	 */
	@Override
	public void setOrderExtValue(HashMap[] sqls,Long orderId)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			for (int i = 0; i < sqls.length; i++) {
				String sn = (String)sqls[i].get("SN");
				String sql = (String)sqls[i].get("SQL");
				String sqlValue = null;
				ps2 = conn.prepareStatement(sql);
				ps2.setLong(1, orderId);
				rs = ps2.executeQuery();
				if (rs.next()) {
					sqlValue = rs.getString(1);
					logger.info("定单"+orderId+"的扩展维度"+sn+" 的取值是："+sqlValue);
					// The column name is built from SN by concatenation, because a column name
					// cannot be a bound parameter.
					String sqlStr = "UPDATE OM_ORDER SET SLA_EXT_VALUE"+sn+"=?" +
							" WHERE ID=?";
					ps = conn.prepareStatement(sqlStr);
					ps.setString(1, sqlValue);
					ps.setLong(2, orderId);
					ps.executeUpdate();
				}
				// Each pass closes its own statements and result set, then nulls the variables.
				// The outer finally therefore closes only what a failing pass left open, and
				// nothing is closed twice.
				try {
					cleanUp(null, null, ps2, rs);
					cleanUp(null, null, ps, null);
				} catch (DAOSysException e) {
					e.printStackTrace();
					logger.error(e.getMessage());
				}finally{
					ps2 = null;
					rs = null;
					ps = null;
				}
			}
		} finally {
			cleanUp(null, null, ps2, rs);
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * Returns a new OrderDto whose only content is the order's non-null SLA_EXT_VALUE1 to 5
	 * columns, each as a map with COLNAME and COLVALUE. The missing-ID exception, like any SQL
	 * error, becomes OrderManagerException order-error-0031 with the cause attached. When no row
	 * matches, setSlaExtValues is never called.
	 */
	@Override
	public OrderDto queryOrderExtValue(OrderDto orderDtoCond) throws UOSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderDto orderDto = new OrderDto();
		ArrayList slaExtValueList = new ArrayList();
		int dbloop = 1;
		String sqlStr = "SELECT SLA_EXT_VALUE1,SLA_EXT_VALUE2,SLA_EXT_VALUE3,SLA_EXT_VALUE4,SLA_EXT_VALUE5 " +
				"FROM OM_ORDER WHERE 1=1 ";
		if(orderDtoCond.getId() != null){
			sqlStr += " AND ID=?";
		}
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			if(orderDtoCond.getId() != null){//定单id
				ps.setLong(dbloop++, orderDtoCond.getId());
			}
			if(dbloop == 1){//对于ID为空的处理 (数据库会查询全部)
        		throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
        	}
			rs = ps.executeQuery();
			while(rs.next()){
				for(int i=1;i<=5;i++){
					String slaExtValue = rs.getString("SLA_EXT_VALUE"+i);
					if(slaExtValue != null){
						HashMap map = new HashMap();
						map.put("COLNAME", "SLA_EXT_VALUE"+i);
						map.put("COLVALUE", slaExtValue);
						slaExtValueList.add(map);
					}
				}
				// The list accumulates across rows. With several matching rows, the last call
				// wins, and its array holds the values from all of them.
				orderDto.setSlaExtValues((HashMap[])slaExtValueList.toArray(new HashMap[slaExtValueList.size()]));
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error, ex);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderDto;
	}
	
	/**
	 * Sets START_FAIL_REASON on the customer orders behind the given service-order IDs, found
	 * through OM_SERVICE_ORDER.CUST_ORDER_ID. The IDs are written into the SQL separated by
	 * commas, and only the reason is bound. Example: {5, 7} yields "… WHERE OSO.ID IN (5,7))".
	 * orderIds[0] is read unconditionally, so the array must have at least one element; an empty
	 * one throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setOrderStartFailReason(Long[] orderIds, String failReason) throws SQLException {
		String sqlStr = "UPDATE OM_CUST_ORDER OCO SET OCO.START_FAIL_REASON=? " +
				"WHERE OCO.ID IN (SELECT OSO.CUST_ORDER_ID FROM OM_SERVICE_ORDER OSO " +
				"WHERE OSO.ID IN (" + orderIds[0];
		for(int i=1;i<orderIds.length;i++){
			sqlStr += ","+orderIds[i];
		}
		sqlStr += "))";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setString(1, failReason);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Matches by ORDER_CODE, so every order with that code is updated. STATE_DATE comes from the
	 * database's SYSDATE, whereas updateOrder uses the application clock. With the switch on,
	 * WO_WORK_ORDER_ING rows with the same ORDER_CODE get the same state.
	 */
	@Override
	public void updateOrderStateByOrderCode(OrderDto orderDto) throws SQLException {
		String sqlStr = "UPDATE OM_ORDER SET STATE_DATE=SYSDATE,ORDER_STATE=? " +
				"WHERE ORDER_CODE=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setString(1, orderDto.getOrderState());
			ps.setString(2, orderDto.getOrderCode());
			ps.executeUpdate();
			
			if ("Y".equals(USE_WORK_ORDER_ING)) {
				sqlStr = "UPDATE WO_WORK_ORDER_ING SET ORDER_STATE=? " +
						"WHERE ORDER_CODE=?";
				
				ps = conn.prepareStatement(sqlStr);
				ps.setString(1, orderDto.getOrderState());
				ps.setString(2, orderDto.getOrderCode());
				ps.executeUpdate();
			}
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Returns AREA_ID as text. Returns null for a null ID or a missing row. The ID is a Long, so
	 * placing it in the SQL text yields a plain number.
	 */
	@Override
	public String queryAreaIdByOrderId(Long orderId) throws SQLException {
		if (orderId == null) {
			return null;
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sqlStr = "SELECT AREA_ID FROM OM_ORDER WHERE ID="+orderId;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString("AREA_ID");
			}else{
				return null;
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	/**
	 * Returns a new OrderDto with only CONSTRUCT_STATE set. Returns null when the ID is null or no
	 * row matches, unlike selectOrderDisp, which returns an empty object.
	 */
	@Override
	public OrderDto queryConstructStateByOrderId(Long orderId) throws SQLException {
		if (orderId == null) { 
			return null;
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderDto orderDto = new OrderDto();
		String sqlStr = "SELECT construct_state FROM OM_ORDER WHERE ID="+orderId;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			rs = ps.executeQuery();
			if (rs.next()) {
				orderDto.setConstructState(rs.getString("CONSTRUCT_STATE"));
				return orderDto;
			}
			return null;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Overwrites CONSTRUCT_STATE with contents as given; id is unboxed, so it must not be null.
	 */
	@Override
	public void updateConstructStateByOrderId(Long id, String contents) throws SQLException {
		String sqlStr = "UPDATE OM_ORDER SET CONSTRUCT_STATE=? "+
	            "WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setString(1, contents);
			ps.setLong(2, id);
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
		
	}

	/**
	 * Returns the staff member's own items and the default items for one menu. Each entry is a
	 * String[3] of label HTML, value HTML and the literal type 'personal' or 'default'. Both
	 * branches share one ORDER BY sortby, so personal and default items interleave by sort value
	 * rather than forming two groups. Only items whose pb_query_item.state is '10A' appear.
	 * staffId and menuId must parse as numbers, or NumberFormatException is thrown before the
	 * query runs.
	 */
	@Override
	public List qryPersonalSearchCond(String staffId, String menuId)
			throws SQLException {
		String sqlStr = "select item_label_html,item_value_html,type" +
				" from (" +
				"select b.item_label_html,b.item_value_html,a.sortby, 'personal' as type " +
				"from pb_query_item_person a,pb_query_item b " +
				"where a.item_id = b.id and b.state = '10A' and a.staff_id = ? and a.menu_id = ?  " +
				"union all " +
				"select b.item_label_html,b.item_value_html,a.sortby, 'default' as type " +
				"from pb_query_item_person a,pb_query_item b " +
				"where a.item_id = b.id and b.state = '10A' and a.staff_id = -1 and a.menu_id = ?  " +//staff_id为-1的是默认项
				")order by sortby asc";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List personalRe = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, Long.parseLong(staffId));
			ps.setInt(2, Integer.parseInt(menuId));
			ps.setInt(3, Integer.parseInt(menuId));
			rs = ps.executeQuery();
			while(rs.next()){
				String[] strArr = new String[3];
				strArr[0] = rs.getString("ITEM_LABEL_HTML");
				strArr[1] = rs.getString("ITEM_VALUE_HTML");
				strArr[2] = rs.getString("TYPE");
				personalRe.add(strArr);
			}
			return personalRe;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	/**
	 * Lists every active item linked to the menu through pb_query_item_rela. Each entry is a
	 * String[7]: ID, name, label HTML, value HTML, ISCHECK, SORTBY and RELA_ITEM_ID. DECODE turns
	 * the staff's selection count into 'false' for 0, 'true' for 1, and NULL for any other count.
	 * SORTBY is the staff's own sort value, so unselected items sort on a null key. staffId is
	 * bound at placeholders 1 and 3, and menuId at 2, 4 and 5.
	 */
	@Override
	public List qryAllSearchCond(String staffId, String menuId)
			throws SQLException {
		String sqlStr = "" + 
				"select b.id,b.item_name,b.Item_label_html,b.Item_value_html," +
				" (select decode(count(*),0,'false',1,'true') from pb_query_item_person where Item_ID = b.id and Staff_id=? and menu_id=?)ischeck," + 
				" (select sortby from pb_query_item_person where item_id=b.id and Staff_id=? and menu_id=?)sortby,b.rela_item_id" +
				" from pb_query_item_rela a, pb_query_item b where a.ITEM_ID = b.id and b.state='10A' and a.menu_id = ? ORDER BY SORTBY ASC";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, Long.parseLong(staffId));
			ps.setInt(2, Integer.parseInt(menuId));
			ps.setLong(3, Long.parseLong(staffId));
			ps.setInt(4, Integer.parseInt(menuId));
			ps.setInt(5, Integer.parseInt(menuId));
			rs = ps.executeQuery();
			while(rs.next()){
				String[] strArr = new String[7];
				strArr[0] = String.valueOf(rs.getLong("ID"));
				strArr[1] = rs.getString("ITEM_NAME");
				strArr[2] = rs.getString("ITEM_LABEL_HTML");
				strArr[3] = rs.getString("ITEM_VALUE_HTML");
				strArr[4] = rs.getString("ISCHECK");
				strArr[5] = rs.getString("SORTBY");
				strArr[6] = rs.getString("RELA_ITEM_ID");
				result.add(strArr);
			}
			return result;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Returns only the default items for the menu, each as a String[4] of ID, name, label HTML and
	 * value HTML, in no defined order.
	 */
	@Override
	public List qryDefaultCond(String menuId) throws SQLException {
		String sqlStr = "select b.id,b.item_name,b.item_label_html,b.item_value_html " +
				"from pb_query_item_person a,pb_query_item b " +
				"where a.item_id = b.id and b.state = '10A' and a.staff_id = -1 and a.menu_id = ?  ";//staff_id为-1的是默认项
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setInt(1, Integer.parseInt(menuId));
			rs = ps.executeQuery();
			while(rs.next()){
				String[] strArr = new String[4];
				strArr[0] = String.valueOf(rs.getLong("ID"));
				strArr[1] = rs.getString("ITEM_NAME");
				strArr[2] = rs.getString("ITEM_LABEL_HTML");
				strArr[3] = rs.getString("ITEM_VALUE_HTML");
				list.add(strArr);
			}
			return list;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	
	/**
	 * Replaces the staff member's selection for the menu: all existing rows are deleted, then one
	 * row per objArr entry is inserted. The delete and the inserts each take their own connection
	 * from getConnection.
	 */
	@Override
	public void updateCusDefSearchCond(String staffId, String menuId, String[][] objArr) throws SQLException {
		this.deleteCusDefSearchCond(staffId, menuId);
		this.insertCusDefSearchCondToDB(staffId, menuId, objArr);
		
	}
	/**
	 * Each objArr entry is {item ID, sort value}, both as numeric text. Every row gets its ID from
	 * getSearchItemSeqNum, which opens a separate connection per call. create_date is today's date
	 * as java.sql.Date. An empty objArr inserts nothing and leaves ps null for cleanUp.
	 */
	public void insertCusDefSearchCondToDB(String staffId, String menuId, String[][] objArr) throws SQLException {
		String sqlStr = "insert into pb_query_item_person " +
				"(id,staff_id,menu_id,item_id,sortby,create_date) " +
				"values(?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			for(int i=0;i<objArr.length;i++){
				String[] strArr = objArr[i];
				ps = conn.prepareStatement(sqlStr);
				ps.setLong(1, this.getSearchItemSeqNum());
				ps.setLong(2, Long.parseLong(staffId));
				ps.setInt(3, Integer.parseInt(menuId));
				ps.setLong(4, Long.parseLong(strArr[0]));
				ps.setInt(5, Integer.parseInt(strArr[1]));
				ps.setDate(6, new java.sql.Date(new java.util.Date().getTime()));
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	/**
	 * Removes every personal row for this staff and menu; the default rows are affected only when
	 * staffId is itself "-1".
	 */
	public void deleteCusDefSearchCond(String staffId, String menuId) throws SQLException {
		String sqlStr = "delete from pb_query_item_person where staff_id = ? and menu_id = ?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, Long.parseLong(staffId));
			ps.setInt(2, Integer.parseInt(menuId));
			ps.execute();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	/**
	 * Draws the next value of the database sequence Pb_query_item_person_SEQ through DUAL. The
	 * single row is read without checking the result of rs.next().
	 */
	public long getSearchItemSeqNum() throws SQLException {
		String sqlStr = "select Pb_query_item_person_SEQ.nextval from dual";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		long re = 0;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			rs = ps.executeQuery();
			rs.next();
			re = rs.getLong(1);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return re;
	}
	/**
	 * Finds tache_info for a work order. The area set is the order's area plus all its ancestors,
	 * walked upward by CONNECT BY PRIOR parent_id=area_id. The tache is the one behind the work
	 * order's tache definition. With several matches the loop keeps the last row, in no defined
	 * order, so a nearer area is not preferred. With none it returns the empty string. The same ID
	 * is bound to both placeholders.
	 */
	public String qryTacheComment(Long workOrderId) throws SQLException {
		String sqlStr = "select tache_info " +
				"from pb_tachecomment " +
				"where " +
				"state = '10A' and area_id in (select area_id from uos_area start with area_id in (select area_id from om_order where id in (select base_order_id from wo_work_order where id = ?)) connect by prior parent_id=area_id)" +
				"and tache_id in (select tache_id from uos_tache_define where id in (select tache_define_id from wo_work_order where id=?) )";
		String tacheComment = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, workOrderId);
			ps.setLong(2, workOrderId);
			rs = ps.executeQuery();
			while(rs.next()){
				tacheComment = rs.getString("tache_info");
			}
			return tacheComment;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Maps each distinct (CODEE, CODEA) pair from the ORDER_CLASS_CONFIG rows to an OrderTypeDto,
	 * with CODEA as the type and CODEE as the name. No rows gives an empty array.
	 */
	@Override
	public OrderTypeDto[] queryOrderType() throws SQLException {
		List list = new LinkedList();

		String sql = "SELECT DISTINCT T.CODEE,T.CODEA" + " FROM OS_PUBLIC T"
				+ " WHERE T.STYPE='ORDER_CLASS_CONFIG'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderTypeDto orderTypeDto = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();

			while (rs.next()) {
				orderTypeDto = new OrderTypeDto();
				orderTypeDto.setBaseOrderType(rs.getString("CODEA"));
				orderTypeDto.setBaseOrderTypeName(rs.getString("CODEE"));
				list.add(orderTypeDto);
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return (OrderTypeDto[]) list.toArray(new OrderTypeDto[list.size()]);
	}

	/**
	 * Accepts a comma-separated key list and returns the matching PKEY values joined with commas,
	 * in the order the rows arrive. Each item gets its own bound placeholder. Example: "'A', B"
	 * splits into A and B, builds CODEA IN (?,?), and rows with PKEY 1 and 2 give "1,2". No match
	 * gives the empty string.
	 */
	@Override
	public String queryOrderClass(String key) throws SQLException {
		String[] keyItems = splitInListValues(key);
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < keyItems.length; i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		String sql = "SELECT PKEY "
				+ " FROM OS_PUBLIC "
				+ " WHERE STYPE='ORDER_CLASS_CONFIG' AND "
				+ " CODEA IN ("
				+ placeholders.toString()
				+ ")";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		String res = "";

		System.out.println(sql);
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < keyItems.length; i++) {
				ps.setString(i + 1, keyItems[i]);
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				list.add(rs.getString("PKEY"));
			}

			// A comma goes between elements only, never after the last one.
			for (int i = 0; i < list.size(); i++) {
				res += list.get(i);
				if (i != list.size() - 1) {
					res += ",";
				}
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return res;
	}

	/**
	 * Turns a key such as "'X', 'O''K', Z" into ["X", "O'K", "Z"]. Items are split on every comma
	 * and trimmed. One pair of enclosing single quotes is then removed, and doubled quotes inside
	 * are collapsed. A comma inside a quoted item still separates. A null key gives a one-element
	 * array holding null; that binds NULL in the IN list, which matches no row.
	 */
	private static String[] splitInListValues(String key) {
		if (key == null) {
			return new String[] { null };
		}
		String[] items = key.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			// Requiring length 2 or more stops a lone quote character from counting as both the
			// opening and the closing quote.
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1).replace("''", "'");
			}
			items[i] = item;
		}
		return items;
	}

	/**
	 * Returns the staff member's rows from uos_staff_with_tache as TacheDto objects. The row id
	 * goes into the tache code field and tache_name into the name. The staff ID is bound as text.
	 */
	@Override
	public TacheDto[] queryTacheByStaff(String StaffId) throws SQLException {
		String sql = "select ut.id,ut.tache_name from uos_staff_with_tache ut where ut.staff_id=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		String res = "";

		System.out.println(sql);
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, StaffId);
			rs = ps.executeQuery();

			while (rs.next()) {
				TacheDto td = new TacheDto();
				td.setTacheCode(rs.getString("id"));
				td.setTacheName(rs.getString("tache_name"));
				list.add(td);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return (TacheDto[]) list.toArray(new TacheDto[0]);
	}

	/**
	 * Walks from the given area up through parent_id links and returns the area IDs as text,
	 * starting with the given area itself. An unknown area gives an empty array.
	 */
	public String[] selectUpAreas(Long areaId) throws SQLException {
		String sqlStr = "select area_id from uos_area start with area_id=? connect by prior parent_id=area_id";
		Connection conn = null;
		PreparedStatement ps = null;
		List list = new ArrayList();
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, areaId);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (String[]) list.toArray(new String[0]);

	}

	/**
	 * Calls P_CREATE_ORDER with the order ID, reading a flag from output 2 and a message from
	 * output 3. A flag of "-1" becomes an SQLException carrying the message. Any other flag is
	 * parsed as a Long and passed to OrderManager.test_startFlow. Failures there, including a flag
	 * that is not a number, are wrapped in an SQLException whose text includes the cause. A null
	 * flag throws NullPointerException at equals.
	 */
	@Override
	public void createOrder(Long orderId) throws SQLException {

		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		String flag = null;
		String msg = null;
		try {
			conn = getConnection();

			cs = conn.prepareCall("{ call P_CREATE_ORDER(?,?,?) }");

			cs.setLong(1, orderId.longValue());
			cs.registerOutParameter(2, Types.VARCHAR);
			cs.registerOutParameter(3, Types.VARCHAR);
			logger.info("----准备执行P_CREATE_ORDER-----");

			cs.execute();

			flag = cs.getString(2);
			msg = cs.getString(3);

			logger.info("---flag---" + flag);

			if (flag.equals("-1")) {
				throw new SQLException("---P_CREATE_ORDER存储过程处理异常---"
						+ msg);
			} else {
				try {
					logger.info("---准备启动流程---");
					OrderManager manager = new OrderManager();
					manager.test_startFlow(new Long(flag));
				} catch (Exception e) {
					throw new SQLException("---启动流程时异常---" + e);
				}

			}

		} finally {
			cleanUp(conn, null, cs, rs);
		}
	}
	/**
	 * 废弃订单
	 * @param orderId
	 * @throws SQLException
	 */
	public void p_abolishOrder(Long orderId) throws SQLException {
		// Calls P_abolishOrder and treats only the flag "0" as success. Any other flag raises an
		// SQLException; the procedure's message is only logged, not put in the exception. Unlike
		// abolishOrder, which writes ORDER_STATE itself, all changes here are made by the
		// procedure.
		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		String flag = null;
		String msg = null;
		
		try {
			conn = getConnection();

			cs = conn.prepareCall("{ call P_abolishOrder(?,?,?) }");
			cs.setLong(1, orderId.longValue());
			cs.registerOutParameter(2, Types.VARCHAR);
			cs.registerOutParameter(3, Types.VARCHAR);

			logger.info("----准备执行P_abolishOrder-----");
			cs.execute();

			flag = cs.getString(2);
			msg = cs.getString(3);

			logger.info("---flag---" + flag);
			logger.info("---msg----" + msg);
			if (!flag.equals("0")) {
				throw new SQLException("---P_abolishOrder存储过程处理异常---");
			} else {
				logger.info("---调用存储过程P_abolishOrder成功---");
			}

		} finally {
			cleanUp(conn, null, cs, rs);
		}
	}
	
	/**
	 * ROWNUM < 2 keeps at most one row, so when several orders share the code an arbitrary one is
	 * returned. Null means no match. The catch prints the trace and rethrows the same exception.
	 */
	@Override
	public Long qryOrderIdByOrderCode(String orderCode) throws SQLException {
		String sql = "SELECT ID FROM OM_ORDER WHERE ORDER_CODE =? AND ROWNUM < 2";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long orderId = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, orderCode);
			rs = ps.executeQuery();
			if (rs.next()) {
				orderId = new Long(rs.getLong("ID"));
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderId;
	}

	/**
	 * Returns null when no row exists for the staff and menu pair. In that case
	 * modMyQueryHeighByKey would change nothing, and addMyQueryHeigh is the method that creates
	 * the row.
	 */
	@Override
	public Long getMyQueryHeighByKey(Long staffId,Long menuId) throws SQLException {
		Long retValue = null;
		String sqlStr = "SELECT HEIGH FROM PB_MY_QUERY_HEIGH WHERE STAFF_ID=? AND MENU_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, staffId);
			ps.setLong(2, menuId);
			rs = ps.executeQuery();
			if(rs.next()){
				retValue = LongUtils.valueOf(rs.getObject("HEIGH"));
			}
		}finally {
			cleanUp(conn, null, ps, rs);
		}
		return retValue;
	}
	
	/**
	 * Inserts without checking for an existing row for the pair; all three Longs are unboxed, so
	 * none may be null.
	 */
	@Override
	public void addMyQueryHeigh(Long staffId,Long menuId,Long heigh) throws SQLException {
		String sqlStr = "INSERT INTO PB_MY_QUERY_HEIGH(STAFF_ID,MENU_ID,HEIGH) VALUES(?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, staffId);
			ps.setLong(2, menuId);
			ps.setLong(3, heigh);
			ps.executeUpdate();
		}finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * Updates HEIGH for the pair. When no row exists nothing is inserted, so the value has to be
	 * added through addMyQueryHeigh first.
	 */
	@Override
	public void modMyQueryHeighByKey(Long staffId, Long menuId, Long heigh) throws SQLException {
		String sqlStr = "UPDATE PB_MY_QUERY_HEIGH SET HEIGH =? WHERE STAFF_ID=? AND MENU_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, heigh);
			ps.setLong(2, staffId);
			ps.setLong(3, menuId);
			ps.executeUpdate();
		}finally {
			cleanUp(conn, null, ps, null);
		}
	}
	/**
	 * Returns the ADD_FLAG attribute of the service order from om_so_attr, or the empty string
	 * when there is none. Any exception raised by the query is printed and swallowed, and the
	 * empty string is returned, so callers do not see a failure from the lookup itself.
	 */
	@Override
	public String getAddFlag(Long orderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		String addFlag = "";
		try {
			String sqlStr = "select oa.attr_value From om_so_attr oa where oa.attr_code='ADD_FLAG' and  oa.service_order_id=? ";
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlStr);
			ps.setLong(1, orderId);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				addFlag= rs.getString("attr_value");
			}
		} catch (Exception e) {
			  e.printStackTrace();
			  return addFlag;
		} 
		finally{
			cleanUp(conn, null, ps, null);
		}		
		return addFlag;
	}
	

}
