package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.exception.OAASException;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.LimitTemplateDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.UosOrgDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.SQLException;

///////////////////////////////////////////////////////////////////////////////
// brief : 定义工作单查询DAO的公用操作接口
///////////////////////////////////////////////////////////////////////////////
public interface WorkOrderQueryDAO {

	/**
	 * 通过扩展条件对工单进行多条件查询，并以分页的方式返回查询结果.
	 * @param condition 查询条件
	 * @param iOffset 每页显示工单数目
	 * @param iPageNo 当前页号
	 * @return 工单分页数据信息
	 */
	public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto condition,int iOffset,
			int iPageNo) throws OAASException, RequiredException, SystemException, SQLException;
	
	/**
	 * 通过扩展条件对故障挂起工单进行多条件查询,并以分页的方式返回查询结果.
	 * @param condition 查询条件
	 * @param iOffset 每页显示工单数目
	 * @param iPageNo 当前页号
	 * @return 工单分页数据信息
	 */
	public WorkOrderPageDto queryWorkOrderByCondForSuspend(QryConditionDto condition,int iOffset,
			int iPageNo) throws OAASException, RequiredException, SystemException, SQLException;

	/**
	 * 按订单处理流水标识查询该流水对应的工单信息。
	 *
	 * @param orderId 订单处理流水标识。
	 * @return WorkOrderDto[] 工单信息数据集
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId(Long orderId) throws SQLException;

	/**
	 * 按订单处理流水标识查询该流水对应的工单信息。
	 *
	 * @param orderId 订单处理流水标识。
	 * @param orderBy 按什么排序：0 按环节顺序排序，1按完成时间排序
	 * @return WorkOrderDto[] 工单信息数据集
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdSort(Long orderId,Long orderBy) throws SQLException;

	/**
	 * 按订单处理流水标识查询该流水对应的扩展工单信息（包括协助单）。
	 *
	 * @param orderId 订单处理流水标识。
	 * @return WorkOrderDto[] 工单信息数据集。
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdEx(Long orderId) throws SQLException;

	/**
	 * 按领话单/工单标识查询工单信息。
	 *
	 * @param workOrderId 领话单/工单标识。
	 * @return WorkOrderDto 工单信息。
	 */
	public WorkOrderDto queryWorkOrderByKey(Long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询打印用的工单信息。
	 *
	 * @param workOrderId 工单标识。
	 * @return WorkOrderDto 工单信息。
	 */
	public WorkOrderDto queryWorkOrderInfo4Print(long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询工单详细上下环节跟踪单信息
	 *
	 * @param workOrderId 工单标识。
	 * @return 工单详细上下环节跟踪单。
	 */
	public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 批量查询外部系统预读表
	 *
	 * @param workOrderId 工单标识。
	 * @return ExternalOrderDto 外部系统预读表批量对像。
	 */
	public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询外部回单流水表
	 *
	 * @param workOrderId 工单标识。
	 * @return 外部回单流水表
	 */
	public ExternalOrderFlowDto[] queryExternalOrderFlowDto(Long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询操作环节预警信息
	 *
	 * @param workOrderId 工单标识。
	 * @return 工单预警信息
	 */
	public WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询环节信息
	 *
	 * @param workOrderId 工单标识。
	 * @return 环节信息。
	 */
	public PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 按工单标识查询工单限制暂停补录信息
	 *
	 * @param workOrderId 工单标识。
	 * @return 工单限制暂停补录信息。
	 */
	public WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 按领话单标识查询工单归档信息。
	 *
	 * @param workOrderId 领话单标识。
	 * @return WorkOrderArchiveNoByteDto 工单归档信息。
	 */
	public WorkOrderArchiveNoByteDto queryArchiveDtoByKey(Long workOrderId) throws SQLException;

	/**
	 * 按领话单/工单标识查询工单协助信息。
	 *
	 * @param workOrderId 领话单/工单标识。
	 * @return WorkOrderSupportDto 工单协助信息。
	 */
	public WorkOrderSupportDto[] queryASupportDtosByWorkOrderId(Long workOrderId) throws SQLException;

	/**
	 * 查询字过单/捆绑单信息
	 *
	 * @param workOrderId 工单标识。
	 * @return WorkOrderDto 相关工单信息
	 */
	public WorkOrderDto[] queryRelaWorkOrders(Long workOrderId) throws SQLException;

	/**
	 * 查询群工单信息
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto [] queryGroupWorkOrders(Long orderId) throws SQLException;


	/**
	 * 按订单处理流水标识查询该流水对应的工单信息。
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryOrderWorkOrders(Long orderId) throws SQLException;

	/**
	 * 按工单标识查询自动工单详细信息。
	 *
	 * @param iWorkOrderId
	 *            工单标识。
	 * @return AutoWorkDetailDto 自动工单详细信息。
	 */
	public AutoWorkOrderDto queryAutoWorkDetailById(Long iWorkOrderId) throws SQLException;

	/**
	 * Returns the scout records that match the given condition.
	 */
	public ScoutDto[] queryScoutDtosByCond(ConditionDto condition)throws SQLException;



	/**
	 * 查询待办工单在各员工身上的最小未处理量，如果多个员工的最小未处理量相同，则返回多个员工
	 * @param staffIds 员工ID数组
	 * @return Long[] 最小未处理量的员工ID数组
	 * @throws SQLException
	 */
	public Long[] leastWorkStaffs(Long[] staffIds)throws SQLException;

	/**
	 * 根据订单查询工单的详细资源信息
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrderForRes(Long workOrderId) throws SQLException;

	/**
	 * 根据CustOrder的id，找到其所有子工单（包括其协助单）
	 * @param cutsOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long cutsOrderId) throws SQLException;

	/**
	 * 根据订单处理流水标识查询该流水上的附件信息
	 * @param OrderId
	 * @return
	 * @throws SQLException
	 */
	public OrderAffixDocDto qryAffixDocId(Long OrderId) throws SQLException;

	/**
	 * 根据processInsId 查找WorkOrder实例
	 * @param id 工具实例id
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long id)throws SQLException;


	/**
	 * 通过手机号分页查询所有工单
	 * @param workOrderDto
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] qryAllWorkOrderForAssist(WorkOrderDto workOrderDto) throws SQLException;

	/**
	 * ：通过订单查询他的工单状态
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdAndState(long orderId,String []state) throws SQLException;

	/**
	 * Looks up staff for assist handling by a parameter code. The flag selects the query variant,
	 * and its meaning depends on the implementation.
	 */
	public UosStaffDto []queryStaffForAssist(String paramCode,int flag)throws SQLException;

	/**
	 * 通过小区代码查询所有父级的Org节点信息(包括自身)
	 * @param areaId 收缩代码
	 * @return
	 * @throws SQLException
	 */
	public UosOrgDto[] queryOrgPath(String areaId) throws SQLException;

	/**
	 * 通过小区查询出所有子级的org信息
	 * @param areaId
	 * @return
	 * @throws SQLException
	 */
	public UosOrgDto[] queryOrgsByPathCode(String areaId) throws SQLException;

	/**
	 * 取参与者实例ID
	 * @param param
	 * @return
	 * @throws SQLException
	 */
	public String [] queryFromActivityInstanceId(Long param) throws SQLException;

	/**
	 * 取to参与者实例ID
	 * @param activityInstanceId
	 * @return
	 * @throws SQLException
	 */
	public String queryToActivityId(String activityInstanceId,int type) throws SQLException;

	/**
	 * 取细化工单的keyid
	 * @param processInstanceId
	 * @return
	 * @throws SQLException
	 */
	public Long queryWorkitemidByWorkOrderId(Long processInstanceId) throws SQLException;
	
    /**
     * 查询 WorkOrder 明细
     * @param processInstanceId
     * @return
     * @throws SQLException
     */
    public WorkOrderDto[] qryWorkorder(Long processInstanceId) throws SQLException;

    /**
     * 查询当前工单是否存在相同(标识相同）的环节未完成
     * @param orderId
     * @param tacheId
     * @param workItemId
     * @return
     * @throws SQLException
     */
    public Long qryTacheInOrder(Long orderId, Long tacheId, Long workItemId) throws SQLException;

    /**
     * 查询正常的工单系列
     * @param keyId
     * @return
     * @throws SQLException
     */
    public WorkOrderDto[] qryNormalTaches(Long keyId) throws SQLException;

    /**
     * 工单查询(包括状态为6/9的)
     * @param key 工单ID
     * @return
     * @throws SQLException
     */
    public WorkOrderDto  queryWorkOrderForResById(Long key)throws SQLException;


    /**
     * 通过orderId和父工单ID查询所有符合条件的工单,回单的工单状态为6、返单的工单状态为7,
     * 取消工单的工单状态为5
     * @param orderId
     * @param parentWorkOrderId
     * @return
     * @throws SQLException
     */
    public WorkOrderDto [] queryWorkOrdersByOrderIdAndId(Long orderId,Long parentWorkOrderId)throws SQLException;

    /**
     * 根据订单id查询其下所有workorder的处理明细
     * @param orderId
     * @return WorkOrderDetailDto[]
     * @throws SQLException
     */
    public WorkOrderDetailDto [] queryWorkOrdersDetailDtosByOrderId(Long orderId) throws SQLException;


    /**
     * 通过scid拿到一个workorder[]
     * @param scid
     * @return
     * @throws SQLException
     */
    public WorkOrderDto []queryWorkOrdersByOrderIdEx4SF(Long scid)throws SQLException;


    /**
     * 根据工单查询工单下所有附单的信息
     * @param workOrders
     * @return
     * @throws SQLException
     */
    public WorkOrderDto[] queryWorkOrderAffixs(WorkOrderDto []workOrders)throws SQLException;

    /**
     * 查询所有环节下的附单信息
     * @param phaseWorkOrders
     * @return
     * @throws SQLException
     */
    public PhaseWorkOrderDto [] queryPhaseAffixs(PhaseWorkOrderDto []phaseWorkOrders)throws SQLException;

    /**
     * 查询某个订单中某个环节的个数
     * @param orderId
     * @param tacheId
     * @return
     * @throws SQLException
     */
    public int qryTacheCount(Long orderId,Long tacheId) throws SQLException;

    /**
     * 按小区查询工单细化环节限制
     * @param pathCode
     * @return
     * @throws SQLException
     */
    public LimitTemplateDto []qryLimitTemplateByAreaPathCode(String pathCode) throws SQLException;

    /**
     * 通过工单id查询最终工单id
     * @param workOrderId
     * @return
     * @throws SQLException
     */
    public String queryBaseOrderId(Long workOrderId) throws SQLException;

    /**
     * 根据一组工单id取得这组工单所属的小区经理电话和姓名 
     * @param workOrderIds
     * @return
     * @throws SQLException
     */
    public String[][] getOmmunityManagerByWorkOrderIds(String workOrderIds) throws SQLException;

    /**
     * 根据snId取回单单中的备注（退单原因）
     * @param snId
     * @return
     * @throws SQLException
     */
    public OrderExceptionDto qryWithDrawOrderBy(Long snId) throws SQLException;
    

    
    

}
