/*
 * Declares storage operations for order track records and order lock records: insert, update,
 * delete and list for tracks, and insert, update and a latest-lock lookup for locks.
 * OrderTrackDAOFactory.getDAO builds an implementation by appending the database type to this
 * interface's name, so implementations must follow that naming and have a public no-argument
 * constructor.
 */
package com.welvitor.iom.order.dao.ordertrack;

import com.welvitor.iom.order.dto.OrderLockInfoDto;
import com.welvitor.iom.order.dto.OrderTrackDto;

import java.sql.SQLException;
import java.util.Collection;

public interface OrderTrackDAO
{
   /**
    * 新建订单轨迹数据
    * @param orderTrackDto
    * @return
    */
   public int insertOrderTrack (OrderTrackDto orderTrackDto)  throws  SQLException;
   /**
    * 更新订单轨迹数据
    * @param orderTrackDto
    */
   public void updateOrderTrack (OrderTrackDto orderTrackDto)  throws  SQLException;
   /**
    * 删除订单轨迹数据
    * @param orderTrackId
    */
   public void deleteOrderTrack (Long orderTrackId) throws  SQLException;
   /**
    * 查询订单轨迹信息
    *
    */
   public Collection qryOrderTrackDtos()  throws  SQLException;
   /**
    * 新建订单锁信息数据
    * @param orderLockInfoDto
    */
   public void insertOrderLockInfo (OrderLockInfoDto orderLockInfoDto)  throws  SQLException;
   /**
    * 更新订单锁信息数据
    * @param orderLockInfoDto
    */
   public void updateOrderLockInfo (OrderLockInfoDto orderLockInfoDto)  throws  SQLException;


   /**
    * 根据订单id查出最新的订单锁信息
    * @param orderId
    * @return
    */
   public OrderLockInfoDto qryLatestOrderLockInfoDtoByOrderId(long orderId)  throws  SQLException;

}
