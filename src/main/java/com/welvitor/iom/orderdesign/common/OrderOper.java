package com.welvitor.iom.orderdesign.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dto.OrderDto;

import java.sql.SQLException;

/**
 * 订单操作接口
 */
public interface OrderOper {
	
	
	/**
	 * 依据从工单系统上得到的信息，在OM中下订单
	 * 
	 * @param orderDto
	 *            从EOMS中下发的工单
	 * @param eomsOrderId
	 *            EOMS工单ID
	 * @param procInstanceId
	 *            流程实例ID
	 * @return OrderDto 创建的订单DTO
	 * @throws UOSException
	 * @throws DAOSysException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public OrderDto createEomsOrderByWorkItems(OrderDto orderDto,
			String eomsOrderId, Long procInstanceId)
			throws UOSException, DAOSysException, TooLongException,
			RequiredException, SQLException;

	/**
	 * 根据订单Dto创建在OM中一个新的订单
	 * 
	 * @param orderDto
	 *            订单DTO
	 * @return OrderDto OM返回给EOMS的订单
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public OrderDto createOmOrder(OrderDto orderDto) throws TooLongException,
			RequiredException, SQLException;
	
	

	
}
