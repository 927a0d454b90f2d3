package com.welvitor.iom.order.dao.assistorder;

import com.welvitor.iom.order.dto.AssistOrderDto;

import java.sql.SQLException;

/**
 * Reads and writes assist orders, current and history, plus lookups of organisation, staff, area,
 * service and order ids; each method is declared to throw SQLException on failure.
 */
public interface AssistOrderDAO {
	/**
	 * 通过ORDER_ID查询配合单信息
	 * 
	 * @param rooid Long
	 * @return AssistOrderDto[]
	 * @throws SQLException
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId(Long rooid)throws SQLException;

    // 查询历史配合单信息
    public AssistOrderDto[] queryAssistOrderDtosByOrderId4History(Long rooid)throws SQLException;

	/**
	 * 通过orderId获取对应配资信息
	 * @param orderId
	 * @return AssistOrderDto[]
     */
	public AssistOrderDto[] queryAssistOrderDtosByWorkOrderId(Long orderId)throws SQLException;
	/**
	 * 添加配合单信息
	 * 
	 * @param dto
	 * 
	 * @throws SQLException
	 */
	public int insertAssistOrder(AssistOrderDto dto)throws SQLException;


	/**
	 * 通过Id获取组织名称
     * @param orgId
     * @return 组织名称
	 * @throws SQLException
     */
	public String qryOrgName(Long orgId)throws SQLException;


	/**
	 * 通过员工Id获取员工姓名
	 * @param staffId
	 * @return 员工姓名
	 * @throws SQLException
     */
	public String qryStaffName(Long staffId)throws SQLException;

	/***
	 * 根据工单ID获取地区ID
	 * @param orderId
	 * @return 地区ID
	 * @throws SQLException
     */
	public Long queryAreaId(Long orderId)throws SQLException;
	/***
	 * 根据服务代码获取服务ID
	 * @param serviceId
	 * @return 服务ID
	 * @throws SQLException
     */
	public Long queryServiceId(String serviceId)throws SQLException;

	/***
	 * 获取订单ID
	 * @return 订单ID
	 * @throws SQLException
	 */
	public Long queryOrderId() throws SQLException;

    // 根据主键查询配合单信息
    public AssistOrderDto queryAssistOrderInfoByKey(Long assistOrderId) throws SQLException;

    // 根据主键查询历史配合单信息
    public AssistOrderDto queryAssistOrderInfoByKey4History(Long assistOrderId) throws SQLException;

    // 更新配合单信息
    public void updateAssistOrder(AssistOrderDto assistOrderDto) throws SQLException;

}
