package com.welvitor.iom.workorder.dao.workordermanager;

import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.workorder.dto.MigrateWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Data access contract for work orders, shared by every database-specific implementation. Callers
 * obtain an instance through WorkOrderManagerDAOFactory rather than constructing one, so any
 * method added here must be implemented by the class each database suffix resolves to. Most
 * methods surface database failures as SQLException and leave the transaction handling to the
 * caller; createWorkOrderCode can also raise WorkOrderException. Several pairs look alike but
 * differ in signature or result: isHaveReturnOrder exists for a single id and for an id array, and
 * queryOrderInfo sits beside queryOrderInfoByKey.
 */
public interface WorkOrderManagerDAO {
    /**
     * 产生流水号
     * 
     * @param regionId
     *            区域标识
     * @param workItemId
     *            细化环节标识
     * @return 流水号
     */
    public String createWorkOrderCode(Long regionId, Long workItemId)
            throws SQLException, WorkOrderException;

    /**
     * 按工单关键字查询工单信息。
     * 
     * @param key
     *            工单DTO。
     * @return 工单信息数据集
     */
    public Collection queryWorkOrderInfoByDto(WorkOrderDto key)
            throws SQLException;

    /**
     * 创建退单
     * 
     * @param reason
     *            退单理由
     * @param workOrderId
     *            工单标识
     * @return 退单流水ID
     */
    public Long createWorkOrderForReturn(Long workOrderId, String reason)
            throws SQLException;

    /**
     * 创建回单
     * 
     * @param reason
     *            退单理由
     * @param workOrderId
     *            工单标识
     * @return 回单流水ID
     */
    public Long createWorkOrderForBack(Long workOrderId, String reason)
            throws SQLException;

    /**
     * 创建退单th_order_exception
     * 
     * @param workOrderId
     *            工单标识
     * @param staffId
     *            员工标识
     * @return 退单流水ID
     */
    public Long createWorkOrderDetailForReturn(Long workOrderId, Long staffId)
            throws SQLException;

    /**
     * 查询订单信息
     * 
     * @param orderId
     *            订单标识
     * @return 订单信息数据结构
     * @throws SQLException
     */
    public OrderDto queryOrderInfo(Long orderId) throws SQLException;

    /**
     * 是否此工单有没处理完的退单
     * 
     * @param workOrderId
     *            工单标识
     * @return boolean 是否
     * @throws SQLException
     */
    public boolean isHaveReturnOrder(Long workOrderId) throws SQLException;

    /**
     * 按工单标识从th_order_exception中查询工单信息
     *
     * @param workOrderId
     *            工单标识
     * @return WorkOrderDto 未完成的退单DTO
     * @throws SQLException
     **/
    public WorkOrderDto queryReturnOrderByWorkId(Long workOrderId)
            throws SQLException;

    /**
     * 处理完成后清空TF_O_WORK_ORDER的REASON
     * 
     * @param workOrderId
     *            工单标识
     * @return void
     * @throws SQLException
     */
    public void cleanWorkOrderReason(Long workOrderId) throws SQLException;

    /**
     * 查询模板配置
     * 
     * @param tacheId
     *            下环节标识
     * @param templateId
     *            模板标识
     * @return Long 模板标识
     * @throws SQLException
     */
    public Long queryTemplateDef(Long tacheId, Long templateId)
            throws SQLException;

    /**
     * 进入下一环节查询OrderId对应的流水中是否有普通流转的环节，如果有，就传回有.
     * 
     * @param orderId
     *            订单标识
     * @param tacheId
     *            环节标识
     * @param previousId
     *            上一环节标识
     */
    public Long queryNormalPassTach(Long orderId, Long tacheId, Long previousId)
            throws SQLException;

    /**
     * 根据工单ID查询工单的详细资源数据
     * 
     * @param workOrderId
     * @return
     * @throws SQLException
     */
    public Collection queryWorkOrderForRes(Long workOrderId)
            throws SQLException;

    /**
     * <P>
     * Description: 查询指定名称的配置
     * </P>
     * <P>
     * 
     * </P>
     * 
     * @param configKey
     *            配置类型
     * @return 指定的配置
     * @throws SQLException
     *             sql异常
     */
    public ConfigDto selectUosConfig(String configKey) throws SQLException;

    /**
     * <P>
     * Description: 查询所有配置
     * </P>
     * <P>
     * 
     * </P>
     * 
     * @return 所有配置信息
     * @throws SQLException
     *             sql异常
     */
    public HashMap getUosConfigs() throws SQLException;

    /**
     * <P>
     * Description: 插入移机工单
     * </P>
     * <P>
     * 
     * </P>
     * 
     * @param migrateWorkOrderDto
     *            移机工单dto
     * @throws SQLException
     *             sql异常
     */
    public void insertMigrateWorkOrder(MigrateWorkOrderDto migrateWorkOrderDto)
            throws SQLException;

    /**
     * <P>
     * Description: 查迁移处理完成的工单
     * </P>
     * <P>
     * 
     * </P>
     * 
     * @param workOrderId
     *            工单标识
     * @return boolean 是否存在
     * @throws SQLException
     *             数据库查询异常
     */
    boolean qryMigrateFinishByWorkOrderId(Long workOrderId)
            throws SQLException;

    /**
     * 按细化环节标识查询其已处理工单总数
     * @param workItemId
     * @return 工单数目
     * @throws SQLException
     */
    public int countWorkOrdersByworkItemId(long workItemId)
        throws SQLException;



    /**
     * 向工单限制暂停补录表(tf_o_workorder_limitpause)插入数据
     * @param limitPauseDto  WorkOrderLimitPauseDto
     * @throws SQLException
     */
    void insertIntoWorkOrderLimitPause(WorkOrderLimitPauseDto limitPauseDto) throws SQLException;

    /**
     * 按工单标识查询tf_o_workorder_limitpause表中lastlimitpauseid
     * @param workOrderId  工单标识
     * @throws SQLException
     */
    Long qryLatestIdByWorkOrderId(Long workOrderId) throws SQLException;

    /**
     * 更新 tf_o_workorder_limitpause 表中的工单,限制暂停信息
     * @param limitPauseDto  WorkOrderLimitPauseDto
     * @throws SQLException
     */
    void updateWorkOrderLimitPause(WorkOrderLimitPauseDto limitPauseDto) throws SQLException;

    /**
     * 按工单id 查询表tf_o_workorder_limitpause 记录,封装为DTO返回
     * @param workOrderId:工单id
     * @return 上次被暂停或补录的信息 ,WorkOrderLimitPauseDto
     * @throws SQLException
     */
    public WorkOrderLimitPauseDto[] qryWorkOrderLimitPauseDtoSetByWorkOrderId(Long workOrderId) throws
            SQLException;
    
     /**
      * 按工单标识查询工单信息。
      * 
      * @param workOrderId
      *            工单标识。
      * @return WorkOrderDto 工单信息。
      */
     public WorkOrderDto queryWorkOrderInfoByKey(long workOrderId) throws SQLException;
    /**
     * 查询订单信息
     * 
     * @param orderId
     *            订单标识
     * @return 订单信息数据结构
     * @throws SQLException
     */
    public OrderDto queryOrderInfoByKey(Long orderId) throws SQLException;
    
    /**
     * 验证是否可退单
     * @param workOrderId
     * @return
     * @throws SQLException
     */
    public boolean canbeReturn(long workOrderId) throws SQLException;

	/**
	 * 按员工标识取员工名称
	 * @param staffId
	 * @return
	 * @throws SQLException
	 */
	public String getStaffNameById(long staffId) throws SQLException;

	/**
	 * 查询关联用户订单的垫资记录
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public OrderDto queryOrderRimRes(Long orderId) throws SQLException;
	
	/**
	 * 按订单状态编码获取订单状态名称
	 * @param stateCode
	 * @return
	 * @throws SQLException
	 */
	public String getOrderStateNameByState(String stateCode) throws SQLException ;
	
	/**
	 * 按工单状态编码获取工单状态名称
	 * @param stateCode
	 * @return
	 * @throws SQLException
	 */
	public String getWorkOrderStateNameByState(String stateCode) throws SQLException;
	/**
	 * 按账户领用信息
	 * @param recDevDto
	 * @throws SQLException
	 */
	public void insertOrderRecDev(RecDevDto recDevDto) throws SQLException;
	
	/**
	 * 查询通过服务请求单生成的订单和垫付资源的记录
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public OrderDto queryOrderRimResByOrderId(Long orderId) throws SQLException;

	/**
	 * 查询是否存在上级或同级工单
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public boolean isHaveHighLevelWorkOrder(Long workOrderId) throws SQLException;

	/**
	 * 查询较上级工单或同级工单
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] findHighLevelWorkOrder(Long workOrderId) throws SQLException;

	/**
	 * 查询同级未处理工单,返回结果集
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] findEqualLevelWorkOrder(Long workOrderId) throws SQLException;
	/**
	 * 输入环节实例ID来获取细化环节定义ID
	 * @param acceptKeyId
	 * 	      环节实例ID
	 */
	public Long getWorkOrderTacheDefineIdByKeyId(Long acceptKeyId) throws SQLException;
	
	/**
	 * 取消预约时间
	 * @param orderId
	 * @throws SQLException
	 */
	public void invalidBespDateByOrderId(Long orderId) throws SQLException;
	
    /**
     * 查询工单,如果所有工单，都不是退单状态。方式存在退单的情况。 true 不可以退单，false 可以退单。 
     * @param workOrderIds 
     * @return boolean 不可退单，可退单
     * @throws SQLException
     */
    public boolean isHaveReturnOrder(Long [] workOrderIds) throws SQLException;
    
    /**
     * 按工单标识进行KPI处理
     * @param workOrderId
     * @throws SQLException
     */
    public void kpiWorkOrder(Long workOrderId) throws SQLException;

}
