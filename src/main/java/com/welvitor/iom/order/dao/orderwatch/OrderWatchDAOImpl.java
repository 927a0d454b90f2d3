/*
 * Counts OM_ORDER rows grouped by order state and one other dimension, which the TYPE parameter
 * selects: 1 for area, 2 for service, 3 for priority. Each branch starts from a fixed join,
 * appends optional filters, binds their values in the same order, and turns every result row into
 * a CountOrderDto tagged with that branch's type. TYPE's value can equal only one of the three
 * strings, so at most one branch runs. Any other value yields an empty array.
 */
package com.welvitor.iom.order.dao.orderwatch;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.CountOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class OrderWatchDAOImpl extends AbstractDAOImpl implements OrderWatchDAO{
	/** 定义Logger */
    private static Logger logger = Logger.getLogger(OrderWatchDAOImpl.class);
	/**
	 * The factory's reflective newInstance call reaches this no-argument constructor through the
	 * database-specific subclasses.
	 */
	public OrderWatchDAOImpl(){
	}
	
	/**
	 * Gives non-transactional access to the named data source, the same as passing false to the
	 * two-argument constructor.
	 */
	public OrderWatchDAOImpl(String dataSourceName) {
		super(dataSourceName, false);
	}

	public OrderWatchDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}
	
	/**
	 * Each filter uses only the first entry of its Param's values. BEGIN_TIME and END_TIME are
	 * parsed into timestamps with the pattern YYYY-MM-DD HH24:MI:SS, and each branch opens and
	 * releases its own connection.
	 */
	public CountOrderDto[] count(Param[] params) throws SQLException {

		// All branches share this raw collection, and its contents become the returned array at
		// the end.
		Collection Orders = new ArrayList();
		CountOrderDto OrderResult = null;
		
		// 按照区域统计
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("1")){
			StringBuffer areaSQL = new StringBuffer(" ")
			.append("SELECT A.ORDER_STATE, A.AREA_ID, COUNT(*), B.AREA_NAME, C.ORDER_STATE_NAME ")
			.append("FROM OM_ORDER A, UOS_AREA B, OM_ORDER_STATE C ")
			.append("WHERE A.ORDER_STATE = C.ORDER_STATE ")
			.append("AND A.AREA_ID = B.AREA_ID");
			
			// Filter clauses are appended in the order AREA_ID, BEGIN_TIME, END_TIME, and the
			// binding block tests the same params in the same order, so each placeholder gets its
			// matching value. For example, with AREA_ID and END_TIME present but no BEGIN_TIME,
			// the query has two placeholders: the area at index 1 and the end time at index 2.
			if (Param.findParam(params, "AREA_ID") != null) {
				areaSQL.append(" AND A.AREA_ID =?");
			}
			if (Param.findParam(params, "BEGIN_TIME") != null) {
				areaSQL.append(" AND ACCEPT_DATE >= ?");
			}
			
			if (Param.findParam(params, "END_TIME") != null) {
				areaSQL.append(" AND ACCEPT_DATE <= ?");
			}
			// Every non-aggregated select column is grouped, as SQL requires, which gives one row
			// per area and state pair.
			areaSQL.append(" GROUP BY A.ORDER_STATE, A.AREA_ID, B.AREA_NAME, C.ORDER_STATE_NAME");
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int nCol = 1;
			try {
				conn = this.getConnection();
				pstmt = conn.prepareStatement(areaSQL.toString());
				if (Param.findParam(params, "AREA_ID") != null) {
					// The area filter is bound through setObject as the parameter's raw first
					// value.
					pstmt.setObject(nCol++, Param.findParam(params, "AREA_ID").getParamValues()[0]);
				}
				if (Param.findParam(params, "BEGIN_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "BEGIN_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				
				if (Param.findParam(params, "END_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "END_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				rs = pstmt.executeQuery();
				
				while (rs.next()) {
					OrderResult = new CountOrderDto();
					OrderResult.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
					OrderResult.setAreaName(rs.getString("AREA_NAME"));
				    OrderResult.setOrderState(rs.getString("ORDER_STATE"));
					OrderResult.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
					// The count is read by the label COUNT(*) because the select list gives the
					// aggregate no alias.
					OrderResult.setOrderCount(LongUtils.valueOf(rs.getObject("COUNT(*)")));
					// Type 1 marks this as an area count; the service and priority fields stay
					// unset.
					OrderResult.setType(new Long("1"));
					Orders.add(OrderResult);
				}

			} finally {
				// Runs even when binding or the query fails, releasing the connection, the
				// statement and the result set.
				cleanUp(conn, null, pstmt, rs);
			}
		}
		
		
		// 按照服务统计
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("2")){
			StringBuffer serviceSQL = new StringBuffer(" ")
			.append("SELECT A.ORDER_STATE, A.SERVICE_ID, COUNT(*), B.ORDER_STATE_NAME, C.NAME ")
			.append("FROM OM_ORDER A, OM_ORDER_STATE B, PM_SERVICE C ")
			.append("WHERE A.ORDER_STATE = B.ORDER_STATE ")
			.append("AND A.SERVICE_ID = C.ID");
			
			// Uses the same filter-then-bind order as the area branch, with SERVICE_ID in first
			// place.
			if (Param.findParam(params, "SERVICE_ID") != null) {
				serviceSQL.append(" AND A.SERVICE_ID =?");
			}
			if (Param.findParam(params, "BEGIN_TIME") != null) {
				serviceSQL.append(" AND ACCEPT_DATE >= ?");
			}
			if (Param.findParam(params, "END_TIME") != null) {
				serviceSQL.append(" AND ACCEPT_DATE <= ?");
			}
			// ORDER_STATE is also a column of OM_ORDER_STATE, so the grouping names OM_ORDER's.
			serviceSQL.append(" GROUP BY A.ORDER_STATE, A.SERVICE_ID, B.ORDER_STATE_NAME, C.NAME");
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int nCol = 1;
			try {
				conn = this.getConnection();				
				pstmt = conn.prepareStatement(serviceSQL.toString());
				
				if (Param.findParam(params, "SERVICE_ID") != null) {
					pstmt.setObject(nCol++, Param.findParam(params, "SERVICE_ID").getParamValues()[0]);
				}
				if (Param.findParam(params, "BEGIN_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "BEGIN_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				
				if (Param.findParam(params, "END_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "END_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				rs = pstmt.executeQuery();
				
				while (rs.next()) {
					OrderResult = new CountOrderDto();
					OrderResult.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
					OrderResult.setServiceName(rs.getString("NAME"));
				    OrderResult.setOrderState(rs.getString("ORDER_STATE"));
					OrderResult.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
					OrderResult.setOrderCount(LongUtils.valueOf(rs.getObject("COUNT(*)")));
					// Type 2 marks this as a service count; the area and priority fields stay
					// unset.
					OrderResult.setType(new Long("2"));
					Orders.add(OrderResult);
				}

			} finally {
				cleanUp(conn, null, pstmt, rs);
			}
		}
		
		
		// 按照优先级统计
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("3")){
			StringBuffer priorSQL = new StringBuffer(" ")
			.append("SELECT A.ORDER_STATE, A.ORDER_PRIORITY, COUNT(*), B.ORDER_STATE_NAME, C.ORDER_PRIORITY_NAME ")
			.append("FROM OM_ORDER A, OM_ORDER_STATE B, OM_ORDER_PRIORITY C ")
			.append("WHERE A.ORDER_STATE = B.ORDER_STATE ")
			.append("AND A.ORDER_PRIORITY = C.ORDER_PRIORITY");
			
			// Uses the same ordering rule, with ORDER_PRIORITY first.
			if (Param.findParam(params, "ORDER_PRIORITY") != null) {
				priorSQL.append(" AND A.ORDER_PRIORITY =?");
			}
			if (Param.findParam(params, "BEGIN_TIME") != null) {
				priorSQL.append(" AND ACCEPT_DATE >= ?");
			}
			if (Param.findParam(params, "END_TIME") != null) {
				priorSQL.append(" AND ACCEPT_DATE <= ?");
			}
			// ORDER_STATE and ORDER_PRIORITY are also columns of the joined code tables, so the
			// grouping names OM_ORDER's.
			priorSQL.append(" GROUP BY A.ORDER_STATE, A.ORDER_PRIORITY, B.ORDER_STATE_NAME, C.ORDER_PRIORITY_NAME");
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int nCol = 1;
			try {
				conn = this.getConnection();
				pstmt = conn.prepareStatement(priorSQL.toString());
				
				if (Param.findParam(params, "ORDER_PRIORITY") != null) {
					pstmt.setObject(nCol++, Param.findParam(params, "ORDER_PRIORITY").getParamValues()[0]);
				}
				if (Param.findParam(params, "BEGIN_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "BEGIN_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				
				if (Param.findParam(params, "END_TIME") != null) {
					pstmt.setTimestamp(
							nCol++,
							DateUtilities.StrToTimestamp(
									Param.findParam(params, "END_TIME").getParamValues()[0],
									"YYYY-MM-DD HH24:MI:SS"));
				}
				rs = pstmt.executeQuery();
				
				while (rs.next()) {
					OrderResult = new CountOrderDto();
					// Priority is read as a string, while area and service IDs are converted to
					// Long.
					OrderResult.setOrderPriority(rs.getString("ORDER_PRIORITY"));					
					OrderResult.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				    OrderResult.setOrderState(rs.getString("ORDER_STATE"));
					OrderResult.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
					OrderResult.setOrderCount(LongUtils.valueOf(rs.getObject("COUNT(*)")));
					OrderResult.setType(new Long("3"));
					Orders.add(OrderResult);
				}

			} finally {
				cleanUp(conn, null, pstmt, rs);
			}
		}
		
		// The zero-length array only supplies the element type, and toArray allocates one of the
		// right size. With no matching rows, the method returns an empty array, not null.
		return (CountOrderDto[]) (Orders.toArray(new CountOrderDto[0]));
	}

}
