/*
 * Stores and reads OM_ORDER_ERROR rows through JDBC, running one statement per call on a
 * connection from getConnection that cleanUp releases in each finally block. Insert first runs
 * validate, which rejects missing fields, shortens overlong texts in place and limits the state
 * code. It then draws a new id from SequenceGenerator, writes it onto the passed DTO and returns
 * that same DTO. Update and delete match on ID and return the driver's affected-row count, and
 * select builds a DTO from the matching row or returns null.
 */
package com.welvitor.iom.order.dao.ordererror;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.OrderErrorDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * OrderError DAO impl class for [OM_ORDER_ERROR]. 
 *  
 */
public class OrderErrorDAOImpl extends AbstractDAOImpl implements OrderErrorDAO
{       
	
  /**
   * Insert order error.
   * @param orderErrorDto {@link OrderErrorDto}
   * @return {@link OrderErrorDto}
   */
  public OrderErrorDto insertOmOrderError(OrderErrorDto orderErrorDto) throws  UOSException,
                                                                               RequiredException,
                                                                               TooLongException
  {
	// Runs before any id is drawn or any connection is opened, so a rejected DTO uses no sequence
	// value; it may also shorten the DTO's title and info text before they are bound.
	validate(orderErrorDto);
    String sql = "";
    Connection connection = null;
    PreparedStatement pstmt = null ;
    int start=1;
    try
    {
    	// The id is stored on the DTO before the insert runs, so it stays set even when
    	// executeUpdate fails and the exception below is thrown.
    	orderErrorDto.setId(new Long(SequenceGenerator.getSequenceValue("OM_ORDER_ERROR", 9)));
        sql = "INSERT INTO OM_ORDER_ERROR(ID,ORDER_ID,ERROR_TITLE,ERROR_INFO,HANDLE_STAFF_ID,CREATE_DATE,FINISH_DATE,ORDER_ERROR_STATE) VALUES(?,?,?,?,?,?,?,?)";
      
        connection = getConnection();
      	pstmt = connection.prepareStatement(sql);
      
      	// Each bind advances start, so the setters must stay in the same order as the column list;
      	// a new column needs a placeholder and a setter at the matching position.
      	pstmt.setLong(start++,orderErrorDto.getId());
      	if(orderErrorDto.getOrderId() != null){
      	  pstmt.setLong(start++,orderErrorDto.getOrderId()); 	
    	}else {
      	  pstmt.setNull(start++,java.sql.Types.NUMERIC);
    	} 
    	pstmt.setString(start++,orderErrorDto.getErrorTitle());
        pstmt.setString(start++,orderErrorDto.getErrorInfo());
      
    	if(orderErrorDto.getHandleStaffId() != null){
          pstmt.setLong(start++,orderErrorDto.getHandleStaffId()); 	
      	}else {
          pstmt.setNull(start++,java.sql.Types.NUMERIC);
    	} 
      
    	// CREATE_DATE is always the time of this call; any create date already on the DTO is
    	// ignored here.
    	Date curDate = new Date();
         pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(curDate));
       
       
         if(orderErrorDto.getFinishDate() != null){
           pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(orderErrorDto.getFinishDate()));
       	}else {
           pstmt.setNull(start++,java.sql.Types.DATE);
       	} 
       
    	pstmt.setString(start++,orderErrorDto.getOrderErrorState());
      
       	pstmt.executeUpdate();
     
    }
    catch (SQLException e)
    {
      // Any SQL failure becomes an OrderManagerException with the code order-error-0053; the
      // SQLException itself is not attached.
      OrderManagerError wme = new OrderManagerError("order-error-0053");
      throw new OrderManagerException(wme);
    }
    finally
    {
      cleanUp(connection, null, pstmt, null);
    }
    
    return orderErrorDto;
  }
  
  /**
   * Update order error by id 
   * @param orderErrorDto {@link OrderErrorDto}  
   */  
  public int updateOmOrderError(OrderErrorDto orderErrorDto) throws SQLException,
                                                                    RequiredException,
                                                                    TooLongException
  {
    String sql = "";
    Connection connection = null;
   
    PreparedStatement pstmt = null ;
    int start=1;
 
     // Every column except ID is overwritten from the DTO, so a null DTO field is written as NULL
     // rather than kept; ID is bound last to match the WHERE placeholder.
     sql = "UPDATE OM_ORDER_ERROR SET ORDER_ID=?,ERROR_TITLE=?,ERROR_INFO=?,HANDLE_STAFF_ID=?,CREATE_DATE=?,FINISH_DATE=?,ORDER_ERROR_STATE=? WHERE ID=?";
    try
    {
     connection = getConnection();
     pstmt = connection.prepareStatement(sql);
      
     if(orderErrorDto.getOrderId() != null){
      	  pstmt.setLong(start++,orderErrorDto.getOrderId()); 	
    	}else {
      	  pstmt.setNull(start++,java.sql.Types.NUMERIC);
     } 
    pstmt.setString(start++,orderErrorDto.getErrorTitle());
    pstmt.setString(start++,orderErrorDto.getErrorInfo());
    if(orderErrorDto.getHandleStaffId() != null){
          pstmt.setLong(start++,orderErrorDto.getHandleStaffId()); 	
      	}else {
          pstmt.setNull(start++,java.sql.Types.NUMERIC);
    } 
    if(orderErrorDto.getCreateDate() != null){
      pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(orderErrorDto.getCreateDate()));
  	}else {
      pstmt.setNull(start++,java.sql.Types.DATE);
    } 
    if(orderErrorDto.getFinishDate() != null){
      pstmt.setTimestamp(start++,DateUtilities.dateToTimeStamp(orderErrorDto.getFinishDate()));
    }else {
      pstmt.setNull(start++,java.sql.Types.DATE);
    }
    pstmt.setString(start++,orderErrorDto.getOrderErrorState());
    // getId() is unboxed here, so a DTO without an id throws NullPointerException before the
    // statement runs.
    pstmt.setLong(start++,orderErrorDto.getId());
        
    // Returns how many rows had this ID, 0 when none; no row is created in that case.
    return pstmt.executeUpdate();
    }
    finally
    {
      cleanUp(connection, null, pstmt, null);
    }
  }
  
  /**
   * Delete order error by id 
   * @param id {@link long}  
   */ 
  public int deleteOmOrderError(long id) throws SQLException,
                                                        RequiredException
  { 
     
    String sql = "";
    Connection connection = null;
    PreparedStatement pstmt = null;
    sql = "DELETE FROM OM_ORDER_ERROR WHERE ID=?";
    try
    {
    connection = getConnection();
    pstmt = connection.prepareStatement(sql);
      
    pstmt.setLong(1,id);
      
    // Returns the number of rows removed, 0 if the id did not exist.
    return pstmt.executeUpdate();
    }
    finally
    {
      cleanUp(connection, null, pstmt, null);
    }
  }
  
  /**
   * Select order error by id 
   * @param id {@link long}  
   */                                       
  public OrderErrorDto selectOmOrderErrorById(long id) throws SQLException,
                                                                    RequiredException
  {
    OrderErrorDto orderErrorDto = null;
    String sql = "";
    Connection connection = null;
    ResultSet rs = null ;
    PreparedStatement pstmt = null ;
 
    sql = "SELECT ID,ORDER_ID,ERROR_TITLE,ERROR_INFO,HANDLE_STAFF_ID,CREATE_DATE,FINISH_DATE,ORDER_ERROR_STATE FROM OM_ORDER_ERROR WHERE ID=?";
    try
    {
    connection = getConnection();
    pstmt = connection.prepareStatement(sql);
      
    pstmt.setLong(1,id);
      
    rs = pstmt.executeQuery();
    // Each matching row replaces the previous DTO, so if several rows match, the last one read is
    // returned; if none match, null is returned.
    while (rs.next())
    {
      orderErrorDto = new OrderErrorDto();
    
   
      // Numeric columns are read with getObject rather than getLong, which would turn a SQL NULL
      // into 0; the raw value goes to LongUtils.valueOf.
      orderErrorDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  	 
    
   
      orderErrorDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
  	 			
    
   
      orderErrorDto.setErrorTitle(rs.getString("ERROR_TITLE"));
  	 			
    
   
      orderErrorDto.setErrorInfo(rs.getString("ERROR_INFO"));
  	 			
    
   
      orderErrorDto.setHandleStaffId(LongUtils.valueOf(rs.getObject("HANDLE_STAFF_ID")));
  	 			
    
   
      orderErrorDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
  	 			
    
   
      orderErrorDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
  	 			
    
   
      orderErrorDto.setOrderErrorState(rs.getString("ORDER_ERROR_STATE"));
  	 			
    
    }
    }
    finally
    {
      cleanUp(connection, null, pstmt, rs);
    }
    return orderErrorDto;
  }  
  
  /**
   * The null checks run in a fixed order, which decides the RequiredException name a caller sees:
   * a null DTO, then a missing order id, then a missing title. Error info and handle staff may be
   * null.
   */
  private void validate(OrderErrorDto theObject)throws RequiredException,TooLongException 
  {
    if(theObject ==  null) {
      throw new RequiredException("OM_ORDER_ERROR");
    }
    
	if(theObject.getOrderId() ==  null) {
      throw new RequiredException("OM_ORDER_ERROR.ORDER_ID");
    }
    	
	if(theObject.getErrorTitle() ==  null) {
      throw new RequiredException("OM_ORDER_ERROR.ERROR_TITLE");
    }
    
   
	 // A title longer than 255 characters is cut to its first 200. For example, a 300-character
	 // title is stored as characters 0 to 199, while titles of 255 or fewer pass unchanged.
	 if(theObject.getErrorTitle() !=  null){
		 if (theObject.getErrorTitle().length() >255){
			  theObject.setErrorTitle(theObject.getErrorTitle().substring(0, 200));
		  }
	 }	
   
	 if(theObject.getErrorInfo() !=  null){
		 // Error info follows the same pattern: text above 4000 characters is cut to its first
		 // 3000, so 4500 characters become 3000.
		 if (theObject.getErrorInfo().length() >4000){
			  theObject.setErrorInfo(theObject.getErrorInfo().substring(0, 3000));
		  }
	 }
	 
	 // An overlong state is not shortened the way the texts are: a four-character state such as
	 // "ABCD" fails with TooLongException, while a null state passes.
	 if(theObject.getOrderErrorState() !=  null){
		 if (theObject.getOrderErrorState().length() >3){
			  throw new TooLongException("OM_ORDER_ERROR.ORDER_ERROR_STATE");
		  }
	 }	
   
  }

}
