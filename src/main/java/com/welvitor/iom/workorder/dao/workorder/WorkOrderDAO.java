package com.welvitor.iom.workorder.dao.workorder;

import com.zterc.uos.UOSException;
import com.welvitor.iom.workorder.dto.WoDispatchRuleInstDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingHisDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Date;

/**
 * 工单
 */
public interface WorkOrderDAO {

    
    /**
     * qry area According to OrgId
     * 
     * @param orgId
     * @return
     * @throws SQLException
     */
    public Long getAreaIdByOrgId(long orgId) throws SQLException;

    /**
     * 查询工单ActivityID
     * 
     * @param woworderId
     * @return String
     * @throws SQLException
     */
    public String getActivityIdByWorkOrderId(long woworderId) throws SQLException;
    
    /**
     * 插入工单
     * 
     * @param workOrderDto
     * @return Long
     * @throws SQLException
     */
    public Long insertWorkOrder(WorkOrderDto workOrderDto)
        throws SQLException, UOSException;
    
    /**
     * 修改工单
     * 
     * @param workOrderDto
     * @throws SQLException
     */
    public void updateWorkOrder(WorkOrderDto workOrderDto) throws SQLException;
    
    /**
     * 作废工单
     * @param workOrderId
     * @throws SQLException
     */
    public void abolishWorkOrder(Long workOrderId)throws SQLException;
    
    /**
     * 通过工单iD 查询activityId
     * @param orderId
     * @return
     */
    public String getActivityIDByWorkOrderId(long orderId) throws SQLException;
    
    /**
     * 通过工单id 查询定义id
     * @param orderId
     * @return
     * @throws SQLException
     */
    public String getProcessDefineIDByWorkOrderId(long orderId)throws SQLException;
    
    /**
     * 插入派单记录
     * @param dispath
     * @return ID
     * @throws SQLException
     */
    public Long insertWoDispatchRuleInst(WoDispatchRuleInstDto dispath)throws SQLException;
    
    /**
     * 查询该工单是否已产生过派单记录
     * @param workOrderId
     * @return
     * @throws SQLException
     */
    public int qryWoDispatchRuleInstCount(Long workOrderId)throws SQLException;
    
    /**
     * 插入工单计时
     * @param woTiming
     * @return
     * @throws SQLException
     */
    public Long insertWoWorkOrderTiming(WoWorkOrderTimingDto woTiming)throws SQLException;
    
    /**
     * 记录工单计时历史
     * @param woTimingHis
     * @return
     * @throws SQLException
     */
    public Long insertWoWorkOrderTimingHis(WoWorkOrderTimingHisDto woTimingHis)throws SQLException;
    
    /**
     * 工单计时暂停/恢复
     * @param dto
     * @return
     * @throws SQLException
     */
    public Long updateWoWorkOrderTiming(WoWorkOrderTimingDto dto)throws SQLException;
    
    /**
     * select workOrder timing
     * @param workOrderId
     * @param timingType 0，接单--超时====1，请求延迟时长
     */
    public WoWorkOrderTimingDto[] selectWoWorkOrderTiming(long workOrderId, long timingType)throws SQLException;
    
    /**
     * 通过流程实例id 查询定义id
     * @param processinstanceId
     * @return
     * @throws SQLException
     */
    public String getProcessDefineIDByProcessinstanceId(long processinstanceId)throws SQLException;
    
    /**
     * 根据orderManager传过来的工单对象数组更新从业优化库工单表的相关信息
     * @param orderId
     * @param workItemId
     * @throws SQLException
     */
    public void updateWorkOrder(long orderId,String [] workItemId) throws SQLException;
    
    /**
     * 通过工作项查询对应工单
     * @param workItems
     * @return
     * @throws SQLException
     */
    public WorkOrderDto[] qryWorkOrderByWorkItems(String [] workItems)throws SQLException; 
    
    /**
     * 工单派发时更新相关信息
     * @param workOrderId
     * @throws SQLException
     */
    public void updateWorkOrderForDispath(long workOrderId)throws SQLException;
    
    /**
     * 工单提取信息
     * @param workOrderId
     * @param staffName
     * @param staffPhone
     * @param currentLinkName
     * @param currentLinkTel
     * @return Long
     * @throws SQLException
     */
    public Long createWorkOrderForDispath(Long workOrderId, String staffName, String staffPhone,String currentLinkName,String currentLinkTel)throws SQLException;
    
    /**
     * 工单解锁
     * @param workOrderId
     * @throws SQLException
     */
    public void unLockWorkOrder(long workOrderId)throws SQLException;
    
    /**
     * 查询回退至订单节点的工单信息
     * @param orderId
     * @return
     * @throws SQLException
     */
    public WorkOrderDto [] qryReturnWorkOrderDtoByOrderId(long orderId)throws SQLException;
    
    /**
     * 查询回退至前节点的工单信息
     * @param orderId
     * @return
     * @throws SQLException
     */
    public WorkOrderDto [] qryBackWorkOrderDtoByOrderId(long orderId)throws SQLException;
    /**
     * Tells whether the given activity is a start activity of its process.
     */
    public boolean isStartActivity(String activityId) throws SQLException;
	/**
	 * Returns the work orders of an order that were sent back to an earlier node.
	 */
	public WorkOrderDto[] selectBackWorkOrderByOrderId(long orderId)
			throws SQLException;
	
	/**
	 * 查询订单是否退回重办时，关联工单的返回工单数。
	 */
    public int countHisWorkOrderOfHisOrderBySameActivityId(Long orderId,
             Long workOrderId) throws SQLException ;

	/**
	 * Counts the order's work orders in a state the name marks as 10C.
	 */
	public int count10CWorkOrderByOrderId(Long orderId) throws SQLException;
	/**
	 * Writes state, timing, reject-staff and location fields for one work order in a single call.
	 * Parameter order matters because many of them share the same type.
	 */
	public void workOrderChangeInfo(Long wo_work_order_id,String order_state,String state_case,String state_detail,Date state_date,
			Date order_end_time,Long reject_staff_id,String reject_staffName_name, String reject_staffName_orgName,String state_reason,Date hand_time,Date TIME_LIMIT,Long activity_id,Long Area_id,Long region_id) throws SQLException;

	/**
	 *  通过orderId查询工单相关信息
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId(Long orderId) throws SQLException;
	
	/**
	 * 
	 *  通过历史表的参数，来判断插入返回工单的关联信息、有效工单的关联信息、全切割信息。
	 * @param activeWoworder
	 * @param transNum
	 */
    public String[] insertGscInterface(WorkOrderDto activeWoworder, String transNum ) throws SQLException, UOSException;
}
