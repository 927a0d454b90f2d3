package com.welvitor.iom.order.dao.ordernotify;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;

import java.sql.SQLException;

/**
 *
 *  OrderNotifyDAO接口类
 * 
 */
public interface OrderNotifyDAO {

    /**
     * 查询订单通知
     * @param OrderNotifyDto dto
     * @return OrderNotifyDto[]
     * @exception SQLException
     */
    public OrderNotifyDto[] queryOrderNotifyDtoes(OrderNotifyDto dto) throws SQLException;

    /**
     * 添加订单通知
     * @param OrderNotifyDto orderNotifyDto
     * @return OrderNotifyDto
     * @exception SQLException
     * @exception UOSException
     */
    public OrderNotifyDto addOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws SQLException, UOSException;

    /**
     * 修改订单通知
     * @param OrderNotifyDto dto
     * @exception SQLException
     */
    public void updateOrderNotifyDto(OrderNotifyDto dto) throws SQLException;

    /**
     * 删除订单通知
     * @param OrderNotifyDto dto
     * @exception SQLException
     */
    public void deleteOrderNotifyDto(OrderNotifyDto dto) throws SQLException;

    /**
     * 订单记录数量
     * @param OrderNotifyDto dto
     * @return int
     * @exception SQLException
     */
    public int queryOrderNotifyDtoCount(OrderNotifyDto dto) throws SQLException;

    /**
     * 订单类型、状态配置对应的业务实体ID
     * @param OrderNotifyDto dto
     * @return OrderNotifyDto
     * @exception SQLException
     */
    public OrderNotifyDto queryBusinessObjId(OrderNotifyDto dto) throws SQLException;

    /**
     * 增加订单消息发送记录
     * @param OrderNotifyRecordDto orderNotifyDto
     * @return OrderNotifyRecordDto
     * @exception SQLException
     * @exception UOSException
     */
    public OrderNotifyRecordDto addOrderNotifyDtoRecord(OrderNotifyRecordDto orderNotifyDto) throws SQLException, UOSException;

    /**
     * 修改订单消息日志
     * @param OrderNotifyRecordDto dto
     * @exception SQLException
     */
    public void updateOrderNotifyDtoRecord(OrderNotifyRecordDto dto) throws SQLException;

    /**
     * 查询订单消息发送记录id
     * @param orderId
     * @param orderState
     * @param destOrderState
     * @return Long
     * @exception SQLException
     */
    public Long qryOrderNotifyDtoRecordId(Long orderId, String orderState, String destOrderState) throws SQLException ;

}
