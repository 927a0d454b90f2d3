package com.welvitor.iom.order.dao.ordererror;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.order.dto.OrderErrorDto;

import java.sql.SQLException;

/**
 * Order error DAO interface [OM_ORDER_ERROR]. 
 * 
 */
public interface OrderErrorDAO 
{	
  /**
   * Insert order error 
   * @param orderErrorDto {@link OrderErrorDto}
   */
  OrderErrorDto insertOmOrderError(OrderErrorDto orderErrorDto)  throws  UOSException,
                                                                RequiredException,
                                                                TooLongException;
  
  /**
   * Update order error 
   * @param orderErrorDto {@link OrderErrorDto} 
   */
  int updateOmOrderError(OrderErrorDto orderErrorDto)  throws  SQLException, 
                                                       RequiredException,
                                                       TooLongException;
  
  /**
   * Delete order error by id 
   * @param id {@link long}  
   */
  int  deleteOmOrderError(long id)throws SQLException, 
                                         RequiredException;
  
  /**
   * Select order error by id 
   * @param id {@link long}  
   */                                       
  OrderErrorDto selectOmOrderErrorById(long id)throws SQLException, 
                                         RequiredException;
}
