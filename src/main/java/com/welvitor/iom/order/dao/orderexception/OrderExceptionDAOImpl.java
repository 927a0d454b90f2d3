/*
 * Persists and queries OM_ORDER_EXCEPTION rows, and each method opens its own connection via
 * getConnection and releases it through cleanUp in a finally block. Insert draws the id from
 * SequenceGenerator and binds non-positive numeric ids as NULL. Two updates move an order's rows
 * to a new state and stamp STATE_DATE with the current time. Three lookups by order id return at
 * most one DTO, or null. updateWoWorkOrderLastTimeReason reads the newest matching exception for a
 * work item's order and copies its reason into WO_WORK_ORDER_DETAIL, using a second statement on
 * the same connection.
 */
package com.welvitor.iom.order.dao.orderexception;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.OrderExceptionDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Order exception DAO impl class. 
 *  
 */
public class OrderExceptionDAOImpl extends AbstractDAOImpl implements OrderExceptionDAO
{       
	
/**
 * Insert order exception.
 */
  public OrderExceptionDto insertOmOrderException(final OrderExceptionDto orderExceptionDto) throws  UOSException,
                                                                               RequiredException
  {
    String sql = "";
    Connection connection = null;    
    PreparedStatement pstmt = null ;
    int start=1;
    try
    {
    	// The id is taken before the connection opens and is written onto the caller's DTO, which
    	// is also the return value; it stays set if the insert later fails.
    	long exceptionId = SequenceGenerator.getSequenceValue("OM_ORDER_EXCEPTION", 9);
            connection = getConnection();
            orderExceptionDto.setId(exceptionId);
      sql = "INSERT INTO OM_ORDER_EXCEPTION(ID,ORDER_ID,WORK_ORDER_ID,RETURN_REASON_ID,RETURN_REASON_COMMENT,STATE,STATE_DATE,CREATE_DATE) VALUES(?,?,?,?,?,?,?,?)"; 
      pstmt = connection.prepareStatement(sql);
      
    pstmt.setLong(start++,orderExceptionDto.getId());
     
    // Order, work order and return reason ids of 0 or less are stored as NULL, so a work order id
    // of 0 is written as NULL rather than 0. Each bind advances start, so the bind order must
    // match the column list.
    if (orderExceptionDto.getOrderId() > 0){
      pstmt.setLong(start++,orderExceptionDto.getOrderId());
    }
    else{
      pstmt.setNull(start++,java.sql.Types.NUMERIC);
    }
    
    if(orderExceptionDto.getWorkOrderId() > 0){
      pstmt.setLong(start++,orderExceptionDto.getWorkOrderId());
    }
    else{
      pstmt.setNull(start++,java.sql.Types.NUMERIC);	
    }

    if(orderExceptionDto.getReturnReasonId() > 0){
      pstmt.setLong(start++,orderExceptionDto.getReturnReasonId());
    }
    else{
      pstmt.setNull(start++,java.sql.Types.NUMERIC);
    }
    pstmt.setString(start++,orderExceptionDto.getReturnReasonComments());
    pstmt.setString(start++,orderExceptionDto.getState());
    // A missing date is stored as NULL. Unlike the order error insert, CREATE_DATE is not filled
    // with the current time, so it comes only from the DTO.
    if(orderExceptionDto.getStateDate() != null){
      pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(orderExceptionDto.getStateDate()));
    }
    else{
      pstmt.setNull(start++,java.sql.Types.DATE);
    }
    if(orderExceptionDto.getCreateDate() != null){
      pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(orderExceptionDto.getCreateDate()));
    }
    else{
      pstmt.setNull(start++,java.sql.Types.DATE);
    }
    
    pstmt.executeUpdate();
     
    }
    catch (SQLException e)
    { 
      // SQL failures are rethrown as an OrderManagerException with code order-error-0053, the same
      // code the order error insert uses, and the SQLException is not attached.
      OrderManagerError wme = new OrderManagerError("order-error-0053");
      throw new OrderManagerException(wme);
    }
    finally
    {
      cleanUp(connection, null, pstmt, null);
    }
    
    return orderExceptionDto;
  }
  
  /**
   * Update the state of the order exceptions of an order that are in the current state 
   * @param orderId
   * @param currentState
   * @param state
   */  
  public int updateOmOrderExceptionSateById(long orderId,String currentState,String state) throws SQLException, RequiredException
  {
    String sql = "";
    Connection connection = null;
   
    PreparedStatement pstmt = null ;
    int start=1;
 
     // Despite the method name, rows are matched by ORDER_ID and their current STATE, not by
     // exception id, and every row of the order in currentState changes. For example, orderId 7
     // with currentState "A" and state "B" turns all of order 7's "A" rows into "B" rows, leaves
     // its other rows alone and stamps them with the time of this call.
     sql = "UPDATE OM_ORDER_EXCEPTION SET state=?,state_date=?  WHERE order_id=? and state=?";
    try
    {
     connection = getConnection();
     pstmt = connection.prepareStatement(sql);
     pstmt.setString(start++,state);
     pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(new Date()));
     pstmt.setLong(start++,orderId);
     pstmt.setString(start++,currentState);
     // Returns the number of rows changed; 0 means the order had no row in currentState.
     return pstmt.executeUpdate();
    }
    finally
    {
      cleanUp(connection, null, pstmt, null);
    }
  }
  
  /**
   * select OrderException by order id and state 
   * @param orderId {@link long}  
   * @param state
   */                                       
  public OrderExceptionDto selectOmOrderExceptionByOrderId(long orderId,String state) throws SQLException,
                                                                    RequiredException
  {
    OrderExceptionDto orderExceptionDto = null;
    String sql = "";
    Connection connection = null;
    ResultSet rs = null ;
    PreparedStatement pstmt = null ;
 
    sql = "SELECT ID,ORDER_ID,WORK_ORDER_ID,RETURN_REASON_ID,RETURN_REASON_COMMENT,STATE,STATE_DATE,CREATE_DATE FROM OM_ORDER_EXCEPTION WHERE ORDER_ID=? AND STATE=? ";
    try
    {
    connection = getConnection();
    pstmt = connection.prepareStatement(sql);
      
    pstmt.setLong(1,orderId);
    pstmt.setString(2,state);
      
    rs = pstmt.executeQuery();
    // Only the first row is read. The query has no ORDER BY, so when an order has several rows in
    // the same state, the database decides which one comes back.
    if (rs.next())
    {
      orderExceptionDto = new OrderExceptionDto();
    
   
      // getLong returns 0 for a SQL NULL, so the NULLs that insert wrote for non-positive ids come
      // back as 0.
      orderExceptionDto.setId(rs.getLong("ID"));
      orderExceptionDto.setOrderId(rs.getLong("ORDER_ID"));
      orderExceptionDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));
      orderExceptionDto.setReturnReasonId(rs.getLong("RETURN_REASON_ID"));
      orderExceptionDto.setReturnReasonComments(rs.getString("RETURN_REASON_COMMENT"));
      orderExceptionDto.setState(rs.getString("STATE"));
      orderExceptionDto.setStateDate(rs.getTimestamp("STATE_DATE"));
      orderExceptionDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
    }
    }
    finally
    {
      cleanUp(connection, null, pstmt, rs);
    }
    return orderExceptionDto;
  }  
  
 /**
 * 用途：查询最近一次的工单异常信息
 */
  public OrderExceptionDto selectUsefulOmOrderExceptionByOrderId(long orderId) throws SQLException{
	  OrderExceptionDto orderExceptionDto = null;
	    String sql = "";
	    Connection connection = null;
	    ResultSet rs = null ;
	    PreparedStatement pstmt = null ;
	 
	    // Only states 10A and 10X count here, newest CREATE_DATE first; the database decides where
	    // rows with a NULL CREATE_DATE fall in that order.
	    sql = "SELECT ID,ORDER_ID,WORK_ORDER_ID,RETURN_REASON_ID,RETURN_REASON_COMMENT,STATE,STATE_DATE,CREATE_DATE " +
	    		      "FROM OM_ORDER_EXCEPTION WHERE ORDER_ID=? AND (STATE='10A'" +
	    		" or state='10X') order by CREATE_DATE desc ";
	    try
	    {
	    connection = getConnection();
	    pstmt = connection.prepareStatement(sql);
	    pstmt.setLong(1,orderId);   
	    rs = pstmt.executeQuery();
	    
	    while (rs.next())
	    {
	      orderExceptionDto = new OrderExceptionDto();
	    
	   
	      orderExceptionDto.setId(rs.getLong("ID"));
	      orderExceptionDto.setOrderId(rs.getLong("ORDER_ID"));
	      orderExceptionDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));
	      orderExceptionDto.setReturnReasonId(rs.getLong("RETURN_REASON_ID"));
	      orderExceptionDto.setReturnReasonComments(rs.getString("RETURN_REASON_COMMENT"));
	      orderExceptionDto.setState(rs.getString("STATE"));
	      orderExceptionDto.setStateDate(rs.getTimestamp("STATE_DATE"));
	      orderExceptionDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      // The break keeps only the first, newest row; if no row matches, the method returns
	      // null.
	      break;
	    }	    
	    }
	    finally
	    {
	      cleanUp(connection, null, pstmt, rs);
	    }
	    return orderExceptionDto;
  }
 /**
  * 用途：查询最近一次的工单异常信息包含关闭 
  * @param orderId
  * @return
  * @throws SQLException 
  */ 
 public OrderExceptionDto selectNearOmOrderExceptionByOrderId(long orderId) throws SQLException{
	    OrderExceptionDto orderExceptionDto = null;
	    String sql = "";
	    Connection connection = null;
	    ResultSet rs = null ;
	    PreparedStatement pstmt = null ;
	 
	    // The inner join with uos_return_reason drops exceptions whose RETURN_REASON_ID is NULL or
	    // has no matching reason, so an order whose exceptions all lack a reason yields null. Rows
	    // in any state are included, the newest CREATE_DATE is kept, and the reason name is added
	    // to the DTO.
	    sql = "SELECT a.ID,a.ORDER_ID,a.WORK_ORDER_ID,a.RETURN_REASON_ID,b.RETURN_REASON_NAME,a.RETURN_REASON_COMMENT,a.STATE,a.STATE_DATE,a.CREATE_DATE " +
	    		        "FROM OM_ORDER_EXCEPTION a,uos_return_reason b WHERE a.return_reason_id = b.id and  " +
	    		        " a.ORDER_ID=? order by a.CREATE_DATE desc";
	    try
	    {
	    connection = getConnection();
	    pstmt = connection.prepareStatement(sql);
	    pstmt.setLong(1,orderId); 
	    rs = pstmt.executeQuery();
	    while (rs.next())
	    {
	      orderExceptionDto = new OrderExceptionDto();	    
	   
	      orderExceptionDto.setId(rs.getLong("ID"));
	      orderExceptionDto.setOrderId(rs.getLong("ORDER_ID"));
	      orderExceptionDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));
	      orderExceptionDto.setReturnReasonId(rs.getLong("RETURN_REASON_ID"));
	      orderExceptionDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	      orderExceptionDto.setReturnReasonComments(rs.getString("RETURN_REASON_COMMENT"));
	      orderExceptionDto.setState(rs.getString("STATE"));
	      orderExceptionDto.setStateDate(rs.getTimestamp("STATE_DATE"));
	      orderExceptionDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      break;
	    }	    
	    }
	    finally
	    {
	      cleanUp(connection, null, pstmt, rs);
	    }
	    return orderExceptionDto;
 }
  
 /**
  * Update the state of all order exceptions of an order.
  */
 public int updateOmOrderExceptionSateToState(long orderId,String state) throws SQLException{
	 String sql = "";
	    Connection connection = null;
	   
	    PreparedStatement pstmt = null ;
	    int start=1;
	 
	     // Unlike updateOmOrderExceptionSateById, every row of the order gets the new state
	     // whatever its current state; the method returns the count changed.
	     sql = "UPDATE OM_ORDER_EXCEPTION SET state=?,state_date=?  WHERE ORDER_ID=?";
	    try
	    {
	     connection = getConnection();
	     pstmt = connection.prepareStatement(sql);
	     pstmt.setString(start++,state);
	     pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(new Date()));
	     pstmt.setLong(start++,orderId);
	     return pstmt.executeUpdate();
	    }
	    finally
	    {
	      cleanUp(connection, null, pstmt, null);
	    }
 }
 
 /**
  * 用途：更新wo上上次的工单异常数据
  * @param workItemId
 * @throws SQLException 
  */
 public void updateWoWorkOrderLastTimeReason(Long workItemId) throws SQLException{
    //取workOrderId,returnReasonName
 	String sql = " SELECT WWO.ID,OOE.RETURN_REASON_ID,URR.RETURN_REASON_NAME  "
 		+ "FROM WO_WORK_ORDER WWO  JOIN OM_ORDER_EXCEPTION OOE ON OOE.ORDER_ID = WWO.BASE_ORDER_ID " + 
		" LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OOE.RETURN_REASON_ID " 
		+ " WHERE WWO.WORKITEMID = ? AND WWO.ID <>'-1' AND  OOE.STATE <> '10X' ORDER BY OOE.STATE_DATE DESC ";
 	// The query above links the work item's work orders to the exceptions of their base order,
 	// skipping work order id -1 and state 10X. Its left join keeps exceptions without a matching
 	// reason, whose name then reads as null, and it sorts the newest STATE_DATE first.
 	String updateSql = " UPDATE WO_WORK_ORDER_DETAIL SET last_time_reason_id = ?,last_time_reason_name=? WHERE work_order_id = ? ";
 	Connection connection = null;
    
    PreparedStatement pstmt = null ;
    ResultSet rs = null;
    int start=1;
    // Empty strings mark that no row was found: if the query returns nothing, workOrderId stays
    // empty and the update is skipped.
    String workOrderId = "";
    String returnReasonId = "";
    String returnReasonName = "";
    try{
    	connection = getConnection();
    	pstmt = connection.prepareStatement(sql);
    	// workItemId is unboxed here, so a null throws NullPointerException before the query runs.
    	pstmt.setLong(start++,workItemId);
    	rs = pstmt.executeQuery();	
    	
    	// Only the first row supplies the copied values, which is the exception with the latest
    	// STATE_DATE.
    	if(rs.next()){
    		workOrderId = rs.getString("ID");
    		returnReasonName = rs.getString("RETURN_REASON_NAME");
    		returnReasonId = rs.getString("RETURN_REASON_ID");
    	}
    	
    	if(!workOrderId.equalsIgnoreCase("")){
    		// A fresh counter is needed because start was already advanced by the query's bind.
    		int start1 = 1;
    		pstmt.clearParameters();
    		// The query statement is closed here because pstmt is then reassigned and cleanUp in
    		// finally only sees the update statement.
    		pstmt.close();
    		pstmt = connection.prepareStatement(updateSql);
    		// The ids are bound as the strings read with getString, which leaves the conversion to
    		// the driver and database.
    		pstmt.setString(start1++,returnReasonId);
    		pstmt.setString(start1++,returnReasonName);
    		pstmt.setString(start1++,workOrderId);
    		// Every WO_WORK_ORDER_DETAIL row with this work_order_id gets the same reason, and the
    		// updated count is discarded.
    		pstmt.executeUpdate();
    	}    	
    }finally{
    	cleanUp(connection, null, pstmt, rs);
    }
 }
}
