/*
 * Reads and writes dispatch-order rows in OM_DISPATCH_ORDER over plain JDBC, plus one delete on
 * OM_ORDER and a read of the OM_DIS_ORDER_TYPE lookup table. Every method builds its SQL, takes a
 * fresh connection from the inherited getConnection, and binds parameters by a running 1-based
 * index. Each method then passes its connection, statement and result set to the inherited cleanUp
 * in a finally block, so calls share nothing beyond those inherited helpers. The detail queries
 * join a dispatch order to its type, to the OM_ORDER row with the same ID and to its area, and
 * copy each column into a DispatchOrderDto. Single-row queries return null when nothing matches.
 */
package com.welvitor.iom.orderaccept.dao.dispatchorder;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;
import com.welvitor.iom.orderaccept.dto.DispatchOrderTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state; each method opens and releases its own connection through the helpers
 * inherited from AbstractDAOImpl.
 */
public class DispatchOrderDAOImpl extends AbstractDAOImpl implements DispatchOrderDAO
{

    private static Logger log = org.apache.log4j.Logger.getLogger(
            DispatchOrderDAOImpl.class.getName()
            );
    
	
	/**
	 * Writes one full row, binding all 22 columns in the order of the column list. A null DTO
	 * field is written as SQL NULL rather than skipped, so unlike updateDispatchOrder the
	 * statement text never varies.
	 */
	public void insertDispatchOrder(DispatchOrderDto dto) throws SQLException {
		StringBuffer strBuf = new StringBuffer("INSERT INTO OM_DISPATCH_ORDER(");
		strBuf.append("ID,SERVICE_ORDER_ID,DIS_TYPE_ID,DO_CODE,AREA_ID");
		strBuf.append(",WORK_ORDER_ID,DIS_CONTENT,DIS_ADVICE,DIS_ORG_ID,DIS_ORG_NAME");
		strBuf.append(",DIS_STAFF_ID,DIS_STAFF_NAME,RECV_PARTY_TYPE,RECV_PARTY_ID");
		strBuf.append(",RECV_PARTY_NAME,PARENT_DIS_ID,GROUP_FILE_CODE,PROVINCE_FILE_CODE,");
		strBuf.append("CITY_FILE_CODE,STATE,STATE_DATE,CREATE_DATE)");
		// The 22 placeholders map one-to-one onto the columns listed above; adding a column means
		// adding a placeholder here and a bind below at the same position.
		strBuf.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			
			// idx is advanced in both branches of every null check, so each value lands at a fixed
			// position: ID at 1, SERVICE_ORDER_ID at 2, and so on up to CITY_FILE_CODE at 19.
			int idx = 1;
			//获取首键并赋值
			ps.setLong(idx++, dto.getId());
			// Long columns give Types.NUMERIC for their nulls and text columns give Types.VARCHAR,
			// so the driver has a type for every unbound value.
			if(dto.getServiceOrderId() != null)
				ps.setLong(idx++, dto.getServiceOrderId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getDisTypeId() != null)
				ps.setLong(idx++, dto.getDisTypeId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getDisOrderCode() != null)
				ps.setString(idx++, dto.getDisOrderCode());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getAreaId() != null)
				ps.setLong(idx++, dto.getAreaId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getWorkOrderId() != null)
				ps.setLong(idx++, dto.getWorkOrderId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getDisContent() != null)
				ps.setString(idx++, dto.getDisContent());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getDisAdvice() != null)
				ps.setString(idx++, dto.getDisAdvice());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getDisOrgId() != null)
				ps.setLong(idx++, dto.getDisOrgId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getDisOrgName() != null)
				ps.setString(idx++, dto.getDisOrgName());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getDisStaffId() != null)
				ps.setLong(idx++, dto.getDisStaffId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getDisStaffName() != null)
				ps.setString(idx++, dto.getDisStaffName());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getRecvPartyType() != null)
				ps.setString(idx++, dto.getRecvPartyType());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			// RECV_PARTY_ID is bound as text, not as a number like the other ids, matching how the
			// queries read it back with getString.
			if(dto.getRecvPartyId() != null)
				ps.setString(idx++, dto.getRecvPartyId());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getRecvPartyName() != null)
				ps.setString(idx++, dto.getRecvPartyName());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getParentDisId()!= null)
				ps.setLong(idx++, dto.getParentDisId());
			else
				ps.setNull(idx++, Types.NUMERIC);
			
			if(dto.getGroupFileCode()!= null)
				ps.setString(idx++, dto.getGroupFileCode());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getProvinceFileCode()!= null)
				ps.setString(idx++, dto.getProvinceFileCode());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			if(dto.getCityFileCode()!= null)
				ps.setString(idx++, dto.getCityFileCode());
			else
				ps.setNull(idx++, Types.VARCHAR);
			
			// STATE has no null branch and goes straight to position 20 through setString.
			ps.setString(idx++, dto.getState());
			
			// One Date instance feeds both STATE_DATE (position 21) and CREATE_DATE (position 22),
			// so a freshly inserted row carries identical timestamps whatever dates the DTO holds.
			Date date = new Date();
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(date));
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(date));
			ps.executeUpdate();
		}
		finally{
			// Runs whether executeUpdate succeeded or threw, so the connection and statement reach
			// cleanUp on the failure path too.
			cleanUp(conn, null, ps, null);
		}
		
	}
	/**
	 * Partial update: only non-null DTO fields appear in the SET clause, so a null field leaves
	 * its column unchanged and this method cannot set a column to NULL. STATE_DATE is always
	 * refreshed to now, and CREATE_DATE is never touched. Example: with only disTypeId and state
	 * set, the SQL becomes SET STATE_DATE=?,DIS_TYPE_ID=?,STATE=? WHERE ID=? and binds positions 1
	 * to 4.
	 */
	public void updateDispatchOrder(DispatchOrderDto dto) throws SQLException {
		// STATE_DATE opens the SET list, which lets every optional column append itself with a
		// leading comma without checking whether it is the first item.
		StringBuffer strBuf = new StringBuffer("UPDATE OM_DISPATCH_ORDER SET STATE_DATE=?");
		if(dto.getServiceOrderId() != null)
			strBuf.append(",SERVICE_ORDER_ID=?");
		
		if(dto.getDisTypeId() != null)
			strBuf.append(",DIS_TYPE_ID=?");
		
		if(dto.getDisOrderCode() != null)
			strBuf.append(",DO_CODE=?");
		
		if(dto.getAreaId() != null)
			strBuf.append(",AREA_ID=?");
		
		if(dto.getWorkOrderId() != null)
			strBuf.append(",WORK_ORDER_ID=?");
		
		if(dto.getDisContent() != null)
			strBuf.append(",DIS_CONTENT=?");
		
		if(dto.getDisAdvice() != null)
			strBuf.append(",DIS_ADVICE=?");
		
		if(dto.getDisOrgId() != null)
			strBuf.append(",DIS_ORG_ID=?");
		
		if(dto.getDisOrgName() != null)
			strBuf.append(",DIS_ORG_NAME=?");
		
		if(dto.getDisStaffId() != null)
			strBuf.append(",DIS_STAFF_ID=?");
		
		if(dto.getDisStaffName() != null)
			strBuf.append(",DIS_STAFF_NAME=?");
		
		if(dto.getRecvPartyType() != null)
			strBuf.append(",RECV_PARTY_TYPE=?");
		
		if(dto.getRecvPartyId() != null)
			strBuf.append(",RECV_PARTY_ID=?");
		
		if(dto.getRecvPartyName() != null)
			strBuf.append(",RECV_PARTY_NAME=?");
		
		if(dto.getParentDisId()!= null)
			strBuf.append(",PARENT_DIS_ID=?");
		
		if(dto.getGroupFileCode()!= null)
			strBuf.append(",GROUP_FILE_CODE=?");
		
		if(dto.getProvinceFileCode()!= null)
			strBuf.append(",PROVINCE_FILE_CODE=?");
		
		if(dto.getCityFileCode()!= null)
			strBuf.append(",CITY_FILE_CODE=?");
		
		if(dto.getState()!= null)
			strBuf.append(",STATE=?");
		
		// If the ID matches no row, executeUpdate affects zero rows and nothing here reports it.
		strBuf.append(" WHERE ID=?");
		
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			
			// The binding pass repeats the exact null checks of the SQL-building pass in the same
			// order; changing or reordering one without the other shifts every later placeholder.
			int idx = 1;
			//更新状态日期的属性值
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(new Date()));
			
			if(dto.getServiceOrderId() != null)
				ps.setLong(idx++, dto.getServiceOrderId());
			
			if(dto.getDisTypeId() != null)
				ps.setLong(idx++, dto.getDisTypeId());
			
			if(dto.getDisOrderCode() != null)
				ps.setString(idx++, dto.getDisOrderCode());
			
			if(dto.getAreaId() != null)
				ps.setLong(idx++, dto.getAreaId());
			
			if(dto.getWorkOrderId() != null)
				ps.setLong(idx++, dto.getWorkOrderId());
			
			if(dto.getDisContent() != null)
				ps.setString(idx++, dto.getDisContent());
			
			if(dto.getDisAdvice() != null)
				ps.setString(idx++, dto.getDisAdvice());
			
			if(dto.getDisOrgId() != null)
				ps.setLong(idx++, dto.getDisOrgId());
			
			if(dto.getDisOrgName() != null)
				ps.setString(idx++, dto.getDisOrgName());
			
			if(dto.getDisStaffId() != null)
				ps.setLong(idx++, dto.getDisStaffId());
			
			if(dto.getDisStaffName() != null)
				ps.setString(idx++, dto.getDisStaffName());
			
			if(dto.getRecvPartyType() != null)
				ps.setString(idx++, dto.getRecvPartyType());
			
			if(dto.getRecvPartyId() != null)
				ps.setString(idx++, dto.getRecvPartyId());
			
			if(dto.getRecvPartyName() != null)
				ps.setString(idx++, dto.getRecvPartyName());
			
			if(dto.getParentDisId()!= null)
				ps.setLong(idx++, dto.getParentDisId());
			
			if(dto.getGroupFileCode()!= null)
				ps.setString(idx++, dto.getGroupFileCode());
			
			if(dto.getProvinceFileCode()!= null)
				ps.setString(idx++, dto.getProvinceFileCode());
			
			if(dto.getCityFileCode()!= null)
				ps.setString(idx++, dto.getCityFileCode());
			
			if(dto.getState()!= null)
				ps.setString(idx++, dto.getState());
			
			// The id is bound last because WHERE ID=? is the final placeholder; its position is
			// one past the number of SET items, 4 in the example above.
			ps.setLong(idx++, dto.getId());
			ps.executeUpdate();
		}
		finally{
			cleanUp(conn, null, ps, null);
		}
		
	}
	/**
	 * Removes only the dispatch row; the OM_ORDER row sharing its ID is removed separately by
	 * deleteOrder.
	 */
	public void deleteDispatchOrder(Long dispatchId) throws SQLException {
		StringBuffer strBuf = new StringBuffer("DELETE FROM OM_DISPATCH_ORDER WHERE ID=?");
		Connection conn = null;
	    PreparedStatement ps = null;
	    try{
	    	conn = super.getConnection();
	    	ps = conn.prepareStatement(strBuf.toString());
	    	// dispatchId is unboxed for setLong, so a null argument throws NullPointerException
	    	// before the statement runs.
	    	ps.setLong(1, dispatchId);
	    	ps.executeUpdate();
	    }
	    finally{
	    	cleanUp(conn, null, ps, null);
	    }
		
	}
	/**
	 * Deletes from OM_ORDER, the table the detail queries join on A.ID=C.ID. Once that row is
	 * gone, those queries no longer return the matching dispatch order, even if its
	 * OM_DISPATCH_ORDER row remains.
	 */
	public void deleteOrder(Long id) throws SQLException {
		StringBuffer strBuf = new StringBuffer("DELETE FROM OM_ORDER WHERE ID=?");
		Connection conn = null;
	    PreparedStatement ps = null;
	    try{
	    	conn = super.getConnection();
	    	ps = conn.prepareStatement(strBuf.toString());
	    	ps.setLong(1, id);
	    	ps.executeUpdate();
	    }
	    finally{
	    	cleanUp(conn, null, ps, null);
	    }
		
	}
	/**
	 * Loads every row of the dispatch-type table with no filter or ordering; with no rows it
	 * returns an empty array, never null.
	 */
	public DispatchOrderTypeDto[] queryDisOrderType() throws SQLException {
		String sql = "SELECT ID,DIS_ORDER_TYPE,COMMENTS FROM OM_DIS_ORDER_TYPE";
		Collection dispatchTypes = new ArrayList();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			DispatchOrderTypeDto orderType = null;
			while(rs.next()){
				orderType = new DispatchOrderTypeDto();
				orderType.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderType.setDisOrderType(rs.getString("DIS_ORDER_TYPE"));
				orderType.setComments(rs.getString("COMMENTS")); 
				
				dispatchTypes.add(orderType);
			}
		}
		finally{
			// The result set is passed to cleanUp along with the statement and connection, unlike
			// in the write methods, which open none.
			cleanUp(conn, null, ps, rs);
		}
		// The raw Collection becomes a typed array; the zero-length argument only supplies the
		// element type.
		return (DispatchOrderTypeDto[]) dispatchTypes.toArray(new DispatchOrderTypeDto[0]);
	}
	/**
	 * Lists every dispatch order of one service order in a given state. The comma joins are inner
	 * joins, so a dispatch order without a matching type, OM_ORDER row or UOS_AREA row is left out
	 * of the result.
	 */
	public DispatchOrderDto[] queryDisOrderBySoOrderId(Long soOrderId,String state) throws SQLException {
		StringBuffer strBuf = new StringBuffer("SELECT A.ID,A.SERVICE_ORDER_ID,A.DIS_TYPE_ID,A.DO_CODE,A.AREA_ID,D.AREA_NAME");
		strBuf.append(",A.WORK_ORDER_ID,A.DIS_CONTENT,A.DIS_ADVICE,A.DIS_ORG_ID,A.DIS_ORG_NAME");
		strBuf.append(",A.DIS_STAFF_ID,A.DIS_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID");
		strBuf.append(",A.RECV_PARTY_NAME,A.PARENT_DIS_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE");
		strBuf.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.DIS_ORDER_TYPE");
		strBuf.append(",C.LIMIT_DATE FROM OM_DISPATCH_ORDER A,OM_DIS_ORDER_TYPE B,OM_ORDER C,UOS_AREA D");
		// The binds below (state first, then the service order id) must follow the placeholder
		// order written here.
		strBuf.append(" WHERE A.DIS_TYPE_ID=B.ID AND A.ID=C.ID AND A.AREA_ID =D.AREA_ID AND A.STATE=?");
		strBuf.append(" AND A.SERVICE_ORDER_ID=?");
		Collection dispatchOrders = new ArrayList();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			int idx =1;
			ps.setString(idx++, state);
			// soOrderId is unboxed for setLong; a null argument throws NullPointerException before
			// the query runs.
			ps.setLong(idx++, soOrderId);
			rs = ps.executeQuery();
			DispatchOrderDto dispatchOrder = null;
			// Each row becomes a new DTO: numeric columns go through LongUtils.valueOf on
			// getObject, text through getString and dates through getTimestamp. AREA_NAME,
			// LIMIT_DATE and DIS_ORDER_TYPE come from the joined tables rather than from the
			// dispatch row.
			while(rs.next()){
				dispatchOrder =new DispatchOrderDto();
				dispatchOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				dispatchOrder.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dispatchOrder.setDisTypeId(LongUtils.valueOf(rs.getObject("DIS_TYPE_ID")));
				dispatchOrder.setDisOrderCode(rs.getString("DO_CODE"));
				dispatchOrder.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dispatchOrder.setAreaName(rs.getString("AREA_NAME"));
				dispatchOrder.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dispatchOrder.setDisContent(rs.getString("DIS_CONTENT"));
				dispatchOrder.setDisAdvice(rs.getString("DIS_ADVICE"));
				dispatchOrder.setDisOrgId(LongUtils.valueOf(rs.getObject("DIS_ORG_ID")));
				dispatchOrder.setDisOrgName(rs.getString("DIS_ORG_NAME"));
				dispatchOrder.setDisStaffId(LongUtils.valueOf(rs.getObject("DIS_STAFF_ID")));
				dispatchOrder.setDisStaffName(rs.getString("DIS_STAFF_NAME"));
				dispatchOrder.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dispatchOrder.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dispatchOrder.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dispatchOrder.setParentDisId(LongUtils.valueOf(rs.getObject("PARENT_DIS_ID")));
				dispatchOrder.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dispatchOrder.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dispatchOrder.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dispatchOrder.setState(rs.getString("STATE"));
				dispatchOrder.setStateDate(rs.getTimestamp("STATE_DATE"));
				dispatchOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dispatchOrder.setOrderLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dispatchOrder.setDisTypeName(rs.getString("DIS_ORDER_TYPE"));
				
				dispatchOrders.add(dispatchOrder);
			}
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		// With no matching rows this is an empty array rather than null.
		return (DispatchOrderDto[]) dispatchOrders.toArray(new DispatchOrderDto[0]);
	}
	/**
	 * Uses the same joins and column mapping as queryDisOrderBySoOrderId, narrowed further by
	 * exact matches on the receiving party's name, id and type, bound in that order after state
	 * and service order id.
	 */
	public DispatchOrderDto queryDisOrderForStart(Long soOrderId,String state, String recvPartyName,String recvPartyId,String recvPartyType) throws SQLException {
		StringBuffer strBuf = new StringBuffer("SELECT A.ID,A.SERVICE_ORDER_ID,A.DIS_TYPE_ID,A.DO_CODE,A.AREA_ID,D.AREA_NAME");
		strBuf.append(",A.WORK_ORDER_ID,A.DIS_CONTENT,A.DIS_ADVICE,A.DIS_ORG_ID,A.DIS_ORG_NAME");
		strBuf.append(",A.DIS_STAFF_ID,A.DIS_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID");
		strBuf.append(",A.RECV_PARTY_NAME,A.PARENT_DIS_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE");
		strBuf.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.DIS_ORDER_TYPE");
		strBuf.append(",C.LIMIT_DATE FROM OM_DISPATCH_ORDER A,OM_DIS_ORDER_TYPE B,OM_ORDER C,UOS_AREA D");
		strBuf.append(" WHERE A.DIS_TYPE_ID=B.ID AND A.ID=C.ID AND A.AREA_ID=D.AREA_ID");
		strBuf.append(" AND A.STATE=? AND A.SERVICE_ORDER_ID=?");
		strBuf.append(" AND A.RECV_PARTY_NAME=? AND A.RECV_PARTY_ID=? AND A.RECV_PARTY_TYPE=?");
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchOrderDto dispatchOrder = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			int idx =1;
			ps.setString(idx++, state);
			ps.setLong(idx++, soOrderId);
			ps.setString(idx++, recvPartyName);
			ps.setString(idx++, recvPartyId);
			ps.setString(idx++, recvPartyType);
			rs = ps.executeQuery();
			
			// Only the first row is read. There is no ORDER BY, so when several rows match, the
			// database decides which one that is. With no row, dispatchOrder stays null and null
			// is returned.
			if(rs.next()){
				dispatchOrder =new DispatchOrderDto();
				dispatchOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				dispatchOrder.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dispatchOrder.setDisTypeId(LongUtils.valueOf(rs.getObject("DIS_TYPE_ID")));
				dispatchOrder.setDisOrderCode(rs.getString("DO_CODE"));
				dispatchOrder.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dispatchOrder.setAreaName(rs.getString("AREA_NAME"));
				dispatchOrder.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dispatchOrder.setDisContent(rs.getString("DIS_CONTENT"));
				dispatchOrder.setDisAdvice(rs.getString("DIS_ADVICE"));
				dispatchOrder.setDisOrgId(LongUtils.valueOf(rs.getObject("DIS_ORG_ID")));
				dispatchOrder.setDisOrgName(rs.getString("DIS_ORG_NAME"));
				dispatchOrder.setDisStaffId(LongUtils.valueOf(rs.getObject("DIS_STAFF_ID")));
				dispatchOrder.setDisStaffName(rs.getString("DIS_STAFF_NAME"));
				dispatchOrder.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dispatchOrder.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dispatchOrder.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dispatchOrder.setParentDisId(LongUtils.valueOf(rs.getObject("PARENT_DIS_ID")));
				dispatchOrder.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dispatchOrder.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dispatchOrder.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dispatchOrder.setState(rs.getString("STATE"));
				dispatchOrder.setStateDate(rs.getTimestamp("STATE_DATE"));
				dispatchOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dispatchOrder.setOrderLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dispatchOrder.setDisTypeName(rs.getString("DIS_ORDER_TYPE"));
			}
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return dispatchOrder;
	}
	/**
	 * Looks up a dispatch order by service order, area and state, with the same joins and column
	 * mapping as the queries above; it returns null when none match.
	 */
	public DispatchOrderDto queryDisOrderByAreaId(Long soOrderId,Long areaId,String state) throws SQLException {
		StringBuffer strBuf = new StringBuffer("SELECT A.ID,A.SERVICE_ORDER_ID,A.DIS_TYPE_ID,A.DO_CODE,A.AREA_ID,D.AREA_NAME");
		strBuf.append(",A.WORK_ORDER_ID,A.DIS_CONTENT,A.DIS_ADVICE,A.DIS_ORG_ID,A.DIS_ORG_NAME");
		strBuf.append(",A.DIS_STAFF_ID,A.DIS_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID");
		strBuf.append(",A.RECV_PARTY_NAME,A.PARENT_DIS_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE");
		strBuf.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.DIS_ORDER_TYPE");
		strBuf.append(",C.LIMIT_DATE FROM OM_DISPATCH_ORDER A,OM_DIS_ORDER_TYPE B,OM_ORDER C,UOS_AREA D");
		strBuf.append(" WHERE A.DIS_TYPE_ID=B.ID AND A.ID=C.ID AND A.AREA_ID=D.AREA_ID");
		strBuf.append(" AND A.STATE=? AND A.SERVICE_ORDER_ID=?");
		strBuf.append(" AND A.AREA_ID=?");
		
		Connection conn =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchOrderDto dispatchOrder = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			int idx = 1;
			ps.setString(idx++, state);
			ps.setLong(idx++, soOrderId);
			ps.setLong(idx++, areaId);
			rs = ps.executeQuery();
			
			// As in queryDisOrderForStart, only the first matching row is mapped and any further
			// rows are ignored.
			if(rs.next()){
				dispatchOrder =new DispatchOrderDto();
				dispatchOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				dispatchOrder.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dispatchOrder.setDisTypeId(LongUtils.valueOf(rs.getObject("DIS_TYPE_ID")));
				dispatchOrder.setDisOrderCode(rs.getString("DO_CODE"));
				dispatchOrder.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dispatchOrder.setAreaName(rs.getString("AREA_NAME"));
				dispatchOrder.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dispatchOrder.setDisContent(rs.getString("DIS_CONTENT"));
				dispatchOrder.setDisAdvice(rs.getString("DIS_ADVICE"));
				dispatchOrder.setDisOrgId(LongUtils.valueOf(rs.getObject("DIS_ORG_ID")));
				dispatchOrder.setDisOrgName(rs.getString("DIS_ORG_NAME"));
				dispatchOrder.setDisStaffId(LongUtils.valueOf(rs.getObject("DIS_STAFF_ID")));
				dispatchOrder.setDisStaffName(rs.getString("DIS_STAFF_NAME"));
				dispatchOrder.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dispatchOrder.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dispatchOrder.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dispatchOrder.setParentDisId(LongUtils.valueOf(rs.getObject("PARENT_DIS_ID")));
				dispatchOrder.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dispatchOrder.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dispatchOrder.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dispatchOrder.setState(rs.getString("STATE"));
				dispatchOrder.setStateDate(rs.getTimestamp("STATE_DATE"));
				dispatchOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dispatchOrder.setOrderLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dispatchOrder.setDisTypeName(rs.getString("DIS_ORDER_TYPE"));
			}
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return dispatchOrder;
		
	}
	/**
	 * Fetches one dispatch order by its own ID and state. Unlike the other detail queries, it uses
	 * explicit inner JOINs and also joins WO_WORK_ORDER on WORK_ORDER_ID. A dispatch order whose
	 * WORK_ORDER_ID is null or has no work-order row is therefore not found, and null is returned.
	 */
	public DispatchOrderDto queryDisOrderByOrderId(Long dispatchId, String state)
		throws SQLException {
		StringBuffer strBuf = new StringBuffer("SELECT A.ID,A.SERVICE_ORDER_ID,A.DIS_TYPE_ID,A.DO_CODE,A.AREA_ID,D.AREA_NAME");
		strBuf.append(",A.WORK_ORDER_ID,A.DIS_CONTENT,A.DIS_ADVICE,A.DIS_ORG_ID,A.DIS_ORG_NAME");
		strBuf.append(",A.DIS_STAFF_ID,A.DIS_STAFF_NAME,A.RECV_PARTY_TYPE,A.RECV_PARTY_ID");
		strBuf.append(",A.RECV_PARTY_NAME,A.PARENT_DIS_ID,A.GROUP_FILE_CODE,A.PROVINCE_FILE_CODE");
		strBuf.append(",A.CITY_FILE_CODE,A.STATE,A.STATE_DATE,A.CREATE_DATE,B.DIS_ORDER_TYPE");
		strBuf.append(",C.LIMIT_DATE,E.WORK_ORDER_CODE");
		strBuf.append(" FROM OM_DISPATCH_ORDER A");
		strBuf.append(" JOIN OM_DIS_ORDER_TYPE B ON A.DIS_TYPE_ID=B.ID");
		strBuf.append(" JOIN OM_ORDER C ON A.ID=C.ID");
		strBuf.append(" JOIN UOS_AREA D ON A.AREA_ID =D.AREA_ID");
		strBuf.append(" JOIN WO_WORK_ORDER E ON A.WORK_ORDER_ID =E.ID ");
		strBuf.append(" WHERE A.STATE=? AND A.ID=?");

		Connection conn =null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchOrderDto dispatchOrder = null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(strBuf.toString());
			int idx = 1;
			ps.setString(idx++, state);
			ps.setLong(idx++, dispatchId);
			rs = ps.executeQuery();

			if(rs.next()){
				dispatchOrder =new DispatchOrderDto();
				dispatchOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
				dispatchOrder.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dispatchOrder.setDisTypeId(LongUtils.valueOf(rs.getObject("DIS_TYPE_ID")));
				dispatchOrder.setDisOrderCode(rs.getString("DO_CODE"));
				dispatchOrder.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dispatchOrder.setAreaName(rs.getString("AREA_NAME"));
				dispatchOrder.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				// WORK_ORDER_CODE is filled only by this query, from the joined work-order table;
				// the other queries leave it unset on the DTO.
				dispatchOrder.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
				dispatchOrder.setDisContent(rs.getString("DIS_CONTENT"));
				dispatchOrder.setDisAdvice(rs.getString("DIS_ADVICE"));
				dispatchOrder.setDisOrgId(LongUtils.valueOf(rs.getObject("DIS_ORG_ID")));
				dispatchOrder.setDisOrgName(rs.getString("DIS_ORG_NAME"));
				dispatchOrder.setDisStaffId(LongUtils.valueOf(rs.getObject("DIS_STAFF_ID")));
				dispatchOrder.setDisStaffName(rs.getString("DIS_STAFF_NAME"));
				dispatchOrder.setRecvPartyType(rs.getString("RECV_PARTY_TYPE"));
				dispatchOrder.setRecvPartyId(rs.getString("RECV_PARTY_ID"));
				dispatchOrder.setRecvPartyName(rs.getString("RECV_PARTY_NAME"));
				dispatchOrder.setParentDisId(LongUtils.valueOf(rs.getObject("PARENT_DIS_ID")));
				dispatchOrder.setGroupFileCode(rs.getString("GROUP_FILE_CODE"));
				dispatchOrder.setProvinceFileCode(rs.getString("PROVINCE_FILE_CODE"));
				dispatchOrder.setCityFileCode(rs.getString("CITY_FILE_CODE"));
				dispatchOrder.setState(rs.getString("STATE"));
				dispatchOrder.setStateDate(rs.getTimestamp("STATE_DATE"));
				dispatchOrder.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dispatchOrder.setOrderLimitDate(rs.getTimestamp("LIMIT_DATE"));
				dispatchOrder.setDisTypeName(rs.getString("DIS_ORDER_TYPE"));
			}
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return dispatchOrder;
	}
	

	/**
	 * Reads one column without any join, so it answers even when the order's type, area or
	 * OM_ORDER row is absent. It returns null when no row has this ID.
	 */
	public Long queryWorkOrderId(Long dispatchOrderId) throws SQLException {
		String sql = "SELECT WORK_ORDER_ID FROM OM_DISPATCH_ORDER WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long workOrderId=null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, dispatchOrderId);
			rs = ps.executeQuery();
			// The loop keeps the value of the last row read, so if several rows shared the ID the
			// last one would win.
			while(rs.next())
				workOrderId = LongUtils.valueOf(rs.getObject(1));
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return workOrderId;
	}
	
	/**
	 * Follows the same single-column pattern as queryWorkOrderId but reads SERVICE_ORDER_ID. It
	 * returns null when the ID has no row.
	 */
	public Long queryServiceOrderId(Long dispatchOrderId) throws SQLException {
		String sql = "SELECT SERVICE_ORDER_ID FROM OM_DISPATCH_ORDER WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long workOrderId=null;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, dispatchOrderId);
			rs = ps.executeQuery();
			while(rs.next())
				workOrderId = LongUtils.valueOf(rs.getObject(1));
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return workOrderId;
	}
	
	/**
	 * Reports whether the service order has at least one dispatch order in any state. Only the
	 * first row is checked, so the answer is the same for one match or many.
	 */
	public boolean judgeIfIncludeDispatch(Long soId) throws SQLException
	{
		String sql = "SELECT ID FROM OM_DISPATCH_ORDER WHERE SERVICE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean ifInclude = false;
		try{
			conn = super.getConnection();
			ps = conn.prepareStatement(sql.toString());
			// soId is unboxed for setLong; a null id throws NullPointerException before the query
			// runs.
			ps.setLong(1, soId);
			rs = ps.executeQuery();
			if(rs.next())
				ifInclude = true;
		}
		finally{
			cleanUp(conn, null, ps, rs);
		}
		return ifInclude;
	}
}
