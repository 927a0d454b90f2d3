package com.welvitor.iom.order.dao.orderexception;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.order.dto.OrderExceptionDto;

import java.sql.SQLException;

/**
 * OrderException DAO interface. 
 * 
 */
public interface OrderExceptionDAO 
{	
  /**
   * Insert OrderException 
   * @param orderExceptionDto {@link OrderExceptionDto}
   */
  OrderExceptionDto insertOmOrderException(OrderExceptionDto orderExceptionDto)  throws  UOSException,
                                                                RequiredException;
  
  /**
   * update OrderException state by order id and current state
   * @param orderId
   * @param currentState
   * @param state
   * @return
   */
  int updateOmOrderExceptionSateById(long orderId,String currentState,String state) throws SQLException,RequiredException;
  
  /**
   * select OrderException by order id and state
   * @param orderId {@link long}  
   * @param state
   */
  OrderExceptionDto selectOmOrderExceptionByOrderId(long orderId,String state) throws SQLException, 
                                                                            RequiredException;
   /**
    * select useful order exception by order id
    * @param orderId
    * @return
    * @throws SQLException
    */                                        
 OrderExceptionDto selectUsefulOmOrderExceptionByOrderId(long orderId) throws SQLException;
         
 /**
  * update OrderException state
  * @param orderId
  * @param state
  */
  int updateOmOrderExceptionSateToState(long orderId,String state) throws SQLException;
   /**
    * select latest OrderException by order id 
    * @param orderId {@link long} 
    * @return
    * @throws SQLException
    */                                                                 
 OrderExceptionDto selectNearOmOrderExceptionByOrderId(long orderId) throws SQLException;
 
 /**
  * update wo work order 上个原因param 
  * @param workItemId
  * @throws SQLException
  */
 void updateWoWorkOrderLastTimeReason(Long workItemId) throws SQLException;
}
