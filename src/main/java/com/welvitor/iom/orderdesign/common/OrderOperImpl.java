package com.welvitor.iom.orderdesign.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderdesign.helpers.CodeHelper;
import com.welvitor.iom.orderdesign.helpers.DAOHelper;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单操作接口实现
 */

public class OrderOperImpl implements OrderOper {
	/**
	 * Not read or written by any method in this class.
	 */
	private final static Map FLOWCONFIG_HOMES = Collections
			.synchronizedMap(new HashMap());

	/**
	 * 依据从工单系统上得到的信息，在OM中下订单
	 * 
	 * @param orderDto
	 *            订单dto
	 * @param eomsOrderId
	 *            EOMS工单ID
	 * @param procInstanceId
	 *            流程实例ID
	 * @return 创建的订单DTO
	 * @throws UOSException
	 * @throws DAOSysException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public OrderDto createEomsOrderByWorkItems(OrderDto orderDto,
			String eomsOrderId, java.lang.Long procInstanceId)
			throws UOSException, DAOSysException, TooLongException,
			RequiredException, SQLException {
		// One timestamp is shared so the accept, create and state dates of the order are
		// identical.
		Date nowDate = new Date();
		// 从数据库取订单主键
		orderDto.setId(DAOHelper.getPKFromDB("OM_ORDER", 9));

		// 产生订单号码
		if (orderDto.getOrderCode() == null
				|| orderDto.getOrderCode().trim().equals("")) {
			// The key is assigned before the code, and a caller-supplied code is kept unless it is
			// null or blank after trimming.
			orderDto.setOrderCode(getCodeHelper().getEomsOrderCode());
		}

		orderDto.setAcceptDate(nowDate);
		
		// The area is always overwritten with 2, whatever the caller set.
		orderDto.setAreaId(Long.valueOf("2"));
		orderDto.setCreateDate(nowDate);
		//订单状态类型
		orderDto.setState(OrderState.ACTIVITE_TAG);

		orderDto.setStateDate(nowDate);
		// Sets the order class to its own current value, so it has no effect.
		orderDto.setOrderClass(orderDto.getOrderClass());
		orderDto.setProcessinstanceid(procInstanceId);
		// The order starts active in state with order state "10N"; both fields are written
		// independently.
		orderDto.setOrderState("10N");
		// Insert goes straight to the factory DAO; the returned DTO is the same mutated instance
		// passed in.
		OrderDAOFactory.getDAO().insertOrder(orderDto);

		return orderDto;
	}

	/**
	 * 在OM中新增订单
	 * 
	 * @param orderDto
	 *            订单DTO
	 * @return OrderDto OM返回给EOMS的订单
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public OrderDto createOmOrder(OrderDto orderDto) throws TooLongException,
			RequiredException, SQLException {

		// No fields are filled here; the caller must supply the key and all required values.
		getOrderDAO().insertOrder(orderDto);
		return orderDto;
	}

	/**
	 * 更新订单
	 * 
	 * @param orderDto
	 *            订单DTO
	 * @return OrderDto OM返回给EOMS的订单
	 * @throws UOSException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public OrderDto ModifyOmOrder(OrderDto orderDto) throws UOSException,
			RequiredException, SQLException {

		getOrderDAO().updateOrder(orderDto);
		return orderDto;
	}

	/**
	 * 根据流程实例获得本地相关订单信息
	 * 
	 * @param uosFlowInstanceId
	 *            UOS流程实例ID
	 * @return 订单信息
	 * @throws SQLException
	 */
	public OrderDto getOmOrderByProcInstanceId(Long uosFlowInstanceId)
			throws SQLException {
		OrderDto orderQueryDto = new OrderDto();
		orderQueryDto.setProcessinstanceid(uosFlowInstanceId);
		// The query DTO carries only the process instance ID, so the DAO matches on that field
		// alone.
		OrderDto orderDto = getOrderDAO().selectOrder(orderQueryDto);
		return orderDto;
	}

	/**
	 * 根据本地订单ID获得订单项
	 * 
	 * @param orderId
	 *            本地订单ID
	 * @return 订单DTO
	 * @throws SQLException
	 */
	public OrderDto getOmOrderById(Long orderId) throws SQLException {
		OrderDto orderQueryDto = new OrderDto();
		orderQueryDto.setId(orderId);
		// The query DTO carries only the order ID.
		OrderDto orderDto = getOrderDAO().selectOrder(orderQueryDto);
		return orderDto;
	}

	private CodeHelper getCodeHelper() {

		// A new helper is created on every call; nothing is cached.
		return new CodeHelper();
	}

	private OrderDAO getOrderDAO() {
		return OrderDAOFactory.getDAO();
	}

}
