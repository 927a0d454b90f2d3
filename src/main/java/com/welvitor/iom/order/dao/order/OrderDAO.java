/*
 * Declares the order data access contract: order rows and their history, dispatch records, change
 * relations, extended attributes, state fields, and per-staff search conditions and query heights.
 * Implementations come from OrderDAOFactory according to the database type. Most methods report
 * database failures as SQLException, but updateOrder and queryOrderExtValue declare only
 * UOSException, and makeOrderCode declares plain Exception.
 */
package com.welvitor.iom.order.dao.order;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface OrderDAO{

	/**
	 * 功能：更新工单信息
	 * 
	 * @param orderDto
	 */
	public void updateOrder(OrderDto orderDto) throws UOSException;
	/**
	 * 功能：根据流程实例标识，得到DTO
	 * 
	 * @param orderDto
	 */
	public OrderDto queryOrderByProcessinstanceId(OrderDto orderDto) throws SQLException;
	
	/**
	 * Takes and returns an OrderDto, like queryOrderByProcessinstanceId; which fields of the
	 * argument serve as the lookup key is left to the implementation.
	 */
	public OrderDto selectOrder(OrderDto orderDto) throws SQLException;
	/**
	 * Returns an int count and may throw RequiredException or TooLongException as well as
	 * SQLException, the same set insertOrderChangeRela declares.
	 */
	public int insertOrder(OrderDto orderDto) throws SQLException, RequiredException, TooLongException;
	
	/**
	 * 插入工单调整关系
	 * @param dto
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws TooLongException
	 */
	public int insertOrderChangeRela(OrderChangeRelaDto dto) throws SQLException, RequiredException, TooLongException;
	/**
	 * Returns a raw Collection, so callers must cast its elements.
	 */
	public Collection queryRecallWorkOrderIds(Long orderId) throws SQLException;
	
	public void updateOrderPriority(Long orderId,String orderPriority) throws SQLException;
	public void abolishOrder(Long orderId) throws SQLException;
	/**
	 * Returns a boolean rather than a row count, unlike insertOrder.
	 */
	public boolean updateOrderFinishDate(Long orderId, Date finishDate) throws SQLException;
	/**
	 * Takes a primitive long, so unlike most order methods here it cannot receive a null order id.
	 */
	public void clearformerOrderProcessInfo(long orderId) throws SQLException;
	/**
	 * Returns a primitive long, so it cannot signal a missing row with null; the implementation
	 * must choose a value for that case.
	 */
	public long qryOldOrderByCurrentId(long currentOrderId) throws SQLException;
	/**
	 * May throw DAOSysException in addition to SQLException.
	 */
	public void orderInfoSaveToHis(Long orderId) throws DAOSysException, SQLException;
	public OrderDispDto selectOrderDisp(Long orderId) throws SQLException;
	public OrderDispDto insertOrderDisp(OrderDispDto dto) throws UOSException, SQLException;
	public boolean isVisaActivityId(Long orderId,String visaActivityId) throws SQLException;
	public String selectUsingActivityId(Long orderId) throws SQLException;
	public void deleteUosSynOrdRela(String[] indexs) throws SQLException;
	public String queryAreaCode(Long orderId) throws SQLException;
	/**
	 * Declares plain Exception, so callers must catch or rethrow Exception itself.
	 */
	public String makeOrderCode(Long areaId,String rule) throws Exception;
	/**
	 * Returns a String, even though the name reads like a setter.
	 */
	public String setOrderAutoActive(Long orderId,Date date) throws SQLException;
	/**
	 * Returns an array of raw HashMap, which is the same type that setOrderExtValue takes together
	 * with an order id.
	 */
	public HashMap[] qryOrderExtSQL() throws SQLException;
	public void setOrderExtValue(HashMap[] eleVector,Long orderId) throws SQLException;
	// 查询工单扩展属性
	public OrderDto queryOrderExtValue(OrderDto orderDto) throws UOSException;
	/*
	 *  失败工单设置失败原因
	 */
	public void setOrderStartFailReason(Long[] orderIds,String failReason) throws SQLException;
	
	/**
	 * 根据工单编码修改工单状态
	 * @param orderDto OrderDto
	 * @throws SQLException
	 */
	public void updateOrderStateByOrderCode(OrderDto orderDto) throws SQLException;
	/*
	 *  查询工单的路由地区
	 */
	public String queryAreaIdByOrderId(Long orderId) throws SQLException;
	/*
	 *  查询工单的Construct_STATE
	 */
    public OrderDto queryConstructStateByOrderId(Long orderId)throws SQLException;
    /*
     * 修改工单的Construct_STATE
     */
    public void updateConstructStateByOrderId(Long orderId, String constructState)throws SQLException;
    /*
     * 根据人员查询所有自定义查询条件
     */
    public List qryAllSearchCond(final String staffId,String cond)throws SQLException ;
    /*
     * 插入自定义查询条件到数据库中
     */
    public void insertCusDefSearchCondToDB(String custName,String searchCondName,String[][] cusDefSearchCond) throws SQLException;
    /*
     * 修改自定义查询条件到数据库中
     */
    public void updateCusDefSearchCond(String custName,String searchCondName,String[][] cusDefSearchCond) throws SQLException;
    /*
     * 删除自定义查询条件
     */
    public void deleteCusDefSearchCond(String custName,String searchCondName) throws SQLException;
    /*
     * 查询个人默认查询条件
     */
    public List qryPersonalSearchCond(final String staffId,final String defaultCondName) throws SQLException;
    /*
     * 查询默认查询条件
     */
    public List qryDefaultCond(String seq) throws SQLException;
    
    /**
     * Takes no filter and returns an array of OrderTypeDto.
     */
    public OrderTypeDto[] queryOrderType() throws SQLException;
    /**
	 * 查询订单分类
	 * @param orderType 订单类型
	 * @return String 订单分类
	 */
	public String queryOrderClass(String orderType) throws SQLException;
	/**
	 * 根据人员查询环节
	 */
	public TacheDto[] queryTacheByStaff(String staffId)throws SQLException;
	
	/**
	 * 创建工单
	 */
	public void createOrder(Long orderId)throws SQLException;
	
	/**
	 * 作废工单
	 */
	public void p_abolishOrder(Long orderId) throws SQLException;
	
	/**
	 * 根据工单编码查询工单标识
	 */
	public Long qryOrderIdByOrderCode(String orderCode) throws SQLException;
	
	/**
	 * 获取工单的AddFlag值
	 * @param orderId
	 * @throws SQLException
	 */
	public String getAddFlag(Long orderId)throws SQLException;
	/**
	 * 查询我的查询框高度
	 */
	public Long getMyQueryHeighByKey(Long staffId, Long queryId)  throws SQLException;
	
	/**
	 * Takes the same staffId and queryId key as getMyQueryHeighByKey plus a height. Like
	 * modMyQueryHeighByKey it returns nothing, so a failure shows only as SQLException.
	 */
	public void addMyQueryHeigh(Long staffId, Long queryId, Long heigh)  throws SQLException;
	
	public void modMyQueryHeighByKey(Long staffId, Long queryId, Long heigh)  throws SQLException;
}
