/*
 * Declares the storage operations for dispatch orders: insert, update and delete of a
 * DispatchOrderDto, deletion by order id, lookups of dispatch orders and their types, and mapping
 * a dispatch order id to its work and service order ids. Callers get an instance from
 * DispatchOrderDAOFactory, and every method declares SQLException.
 */
package com.welvitor.iom.orderaccept.dao.dispatchorder;

import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;
import com.welvitor.iom.orderaccept.dto.DispatchOrderTypeDto;

import java.sql.SQLException;

public interface DispatchOrderDAO {

	public void insertDispatchOrder(DispatchOrderDto dispatchOrderDto) throws SQLException;
	
    public void updateDispatchOrder(DispatchOrderDto dispatchOrderDto) throws SQLException;
    
    public DispatchOrderTypeDto[] queryDisOrderType() throws SQLException;
     
     public DispatchOrderDto[] queryDisOrderBySoOrderId(Long orderId,String dispatchTypeCode) throws SQLException;
     
     /**
      * All four filters after orderId are Strings, includeSub included, and one dto is returned
      * rather than an array.
      */
     public DispatchOrderDto queryDisOrderForStart(Long orderId,String dispatchTypeCode,String positionCode,String state,String includeSub) throws SQLException;

     public void deleteDispatchOrder(Long dispatchOrderId) throws SQLException;
     
     public void deleteOrder(Long orderId) throws SQLException;
     
     public Long queryWorkOrderId(Long dispatchOrderId)throws SQLException;
     
     public Long queryServiceOrderId(Long dispatchOrderId)throws SQLException;
     
     public boolean judgeIfIncludeDispatch(Long orderId)throws SQLException;
     
     public DispatchOrderDto queryDisOrderByOrderId(Long orderId,String dispatchType) throws SQLException;
     
     public DispatchOrderDto queryDisOrderByAreaId(Long areaId,Long orderId,String disType) throws SQLException;
}
