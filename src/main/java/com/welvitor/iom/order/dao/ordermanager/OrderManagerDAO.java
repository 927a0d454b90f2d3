/*
 * Declares one contract of reads and writes, mostly keyed by an order or work item id, that
 * OrderManagerDAOFactory.getDAO hands out. The concrete class is chosen by database type at
 * runtime, and OrderManagerDAOOracle, OrderManagerDAOSQLServer and OrderManagerDAOSybase all share
 * the OrderManagerDAOImpl superclass. Every method but queryOrderBaseInfoByDto declares
 * SQLException. Results come back as single DTOs, typed arrays, or raw Collection and List values
 * whose element types callers must cast. The interface keeps no state and fixes no order of calls.
 */
package com.welvitor.iom.order.dao.ordermanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dto.ActivityInfo;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface OrderManagerDAO {
	
	/**
	 * Two overloads share this name; the later one adds an excluded order id String and an int
	 * relation type. The primitive long here cannot be null, unlike the boxed Long ids used by
	 * most other methods.
	 */
	public Collection queryOmOrderByGroupId(long groupId) throws SQLException;
	
	public GroupServiceOrderDto queryOrderGroupRela(Long relaOrderId) throws SQLException;
	
	public Collection queryOrderGroupRelaList(Long orderGroupId)throws SQLException;
	
	/**
	 * Returns an OrderDto array rather than a number, unlike queryServiceOrderCount just below,
	 * which returns a single Long.
	 */
	public OrderDto[] queryGroupServiceOrderCount(Long GroupId)throws SQLException;
	
	public Long queryServiceOrderCount(Long groupId,Long serviceId) throws SQLException;
	
	public OrderDto queryOrderBaseInfo(Long serviceOrderId) throws SQLException;
	
	public Collection queryOrderRelaProcessInstance(Long orderId) throws SQLException;
	
	/**
	 * The only method here that declares UOSException instead of SQLException, so callers that
	 * handle only SQLException for the other methods need separate handling here.
	 */
	public OrderDto queryOrderBaseInfoByDto(OrderDto orderInfoDto) throws UOSException;
	
	public WorkOrderDto queryWorkOrderInfoById(Long workOrder)
			throws SQLException;
	
	/**
	 * Returns a plain int rather than a boolean as isArriveTache does; which values it uses is
	 * left to the implementation.
	 */
	public int IsNeedAudit(Long orderId,Long tacheId) throws SQLException;
	
	public Collection qryUnFinishedWorkOrder(Long orderId) throws SQLException;

	public void dealWorkOrderState(Long orderId) throws SQLException;
	
	public OrderDto queryRelaOrder(OrderChangeRelaDto orderRelaDto) throws SQLException;
	
	public SuspendBaseOrderDto queryOrderReason(Long orderId) throws SQLException;

	public String queryServiceCode(Long orderId) throws SQLException;

	public String makeOrderCode(String prex) throws SQLException;

	public Long queryServiceId(Long evtWithProdId) throws SQLException;

	public Long queryProdId(Long evtWithProdId) throws SQLException;

	public void writeServId(Long orderId, Long svcId) throws SQLException;

	public void writeOrderCode(Long orderId, String orderCode)throws SQLException;
	
	public boolean isArriveTache(Long orderId,Long tacheCode) throws SQLException;
	
	public Collection querySynOrder(Long orderId) throws SQLException;
	
	public OrderChangeRelaDto queryOldOrder(Long orderId)throws SQLException;
	
	public Collection queryOrderRelaList(Long orderId) throws SQLException;
	
	public Staff queryStaffById(Long staffId)throws SQLException;
	
	public Organization queryOrgById(Long orgId)throws SQLException;
	
	public Job queryJobById(Long jobId)throws SQLException;
	
	public void insertSoSla(SoSlaDto soSlaDto)throws SQLException;
	
	public void updateSoSla(SoSlaDto soSlaDto) throws SQLException;
	
	public SoSlaDto querySoSlaInfo(Long workItemId) throws SQLException;
	
	/**
	 * Declares UOSException as well as SQLException, unlike insertSoSla and updateSoSla, so
	 * callers must handle both.
	 */
	public void insertSoSlaBak(SoSlaDto soSlaDto) throws  SQLException, UOSException;
	
	/**
	 * Takes a primitive long, as do the two methods below and several others. Passing a null Long
	 * obtained from the boxed-id methods unboxes and throws NullPointerException at the call site,
	 * before any implementation code runs.
	 */
	public OrderChangeRelaDto qryOrderChangeRelaDtoByCurrentId(long currentOrderId)throws  SQLException;
	
	public OrderChangeRelaDto qryOrderChangeRelaDtoByOldOrderId(long oldOrderId)throws  SQLException;
	
	public OrderDto queryOrderInfoByOrderId(Long orderId)throws  SQLException;
	
	public int countTheTacheInTheOrder(long tacheId, long orderId)throws  SQLException;
	
	/**
	 * Declares UOSException besides SQLException, while deleteWaitRes further down declares only
	 * SQLException.
	 */
	public void insertWaitRes(WaitResDto waitResDto)throws  SQLException, UOSException;
	
	public void updateServiceOrder(ServiceOrderDto serviceOrderDto)throws SQLException;
	
	public String[] findWorkItemsByOldId(long oldOrderId) throws SQLException;
	
	public Collection queryOmOrderByGroupId(long groupId,String exceptOrderId,int relatedType) throws SQLException;
	
	/**
	 * Also declares the unchecked NumberFormatException for its String id, which the compiler does
	 * not force callers to catch. getShrinkRelaOrders further down has the same signature.
	 */
	public Collection getRelaOrders(final String orderIdA) throws NumberFormatException,SQLException;
	
	/**
	 * The final modifiers on interface parameters do not bind implementing methods. The three ids
	 * are Strings here, while the staff id is a boxed Long.
	 */
	public void updateOmChangeOrderRelaByCurrOrderId(final String oldOrderId,final String currOrderId ,final String relaType,final Long updStaffId)throws SQLException;

	public long findProcessDefineIdByOrderId(final long orderId)throws SQLException;
	
	public String findActivityIdByWorkItemId(final long workItemId)throws SQLException;
	
	/**
	 * 获取联系单(以及拓展的业务受理单)所关联的所有受理单PID
	 */
	public String getRelaOrderPIDs(final String oldOrderId)throws SQLException;
	
	public GroupServiceOrderDto queryOldOrderGroupRela(Long orderId)throws SQLException;	

	
	/**
	 * Returns an int while updateOrderKeyInfo below returns nothing; what the int holds is set by
	 * the implementation.
	 */
	public int insertOrderKeyInfo(OrderKeyInfoDto in)throws SQLException ; 
	
	public void updateOrderKeyInfo(OrderKeyInfoDto in)throws SQLException;
	
	public OrderKeyInfoDto selectOrderKeyInfo(Long orderId)throws SQLException ;
	
	public void deleteWaitRes(Long orderId,Long qualificationId)throws SQLException;
	
	public Collection getShrinkRelaOrders(final String orderIdA) throws NumberFormatException,SQLException;

	/**
	 * 查询10C的可见工单
	 * @param orderId
	 * @return 可见的工单列表
	 * @throws SQLException
	 */
	public ActivityInfo[] get10CWorkOrder(Long orderId)throws SQLException;
	
	public void updateOrderPrintState(Long orderId, String orderState) throws SQLException ;

	public String getOrderPrintState(Long orderId) throws SQLException ;

	public void dealWorkOrderStatePause(Long orderId,String bussWorkItem) throws SQLException;

    /**
     * @return 获取可用的联系单定制关系
     */
    public SynRuleDto[] getEnabledUosSynRuleByOrderIds(String[] orderIds) throws SQLException;

    /**
     * 对s_order_kpi_base表中内容进行处理，对已竣工或者关闭的业务受理单标识localid_end/time_end
     * 为创建竣工任务做准备
     */
    public void kpiOrder(Long orderId)throws SQLException;
    
    /**
     * 如果pid 在 s_order_key_info中有，那么才要insert
     * @param pid
     * @throws SQLException
     */
    public void InsertOrderKeyInfoByOrderId(String pid,String taskid) throws SQLException;
   
    /**
     * 根据orderID，ckdetailID获取s_service_order满足条件记录
     * @param ckdetailID
     * @throws SQLException
     */
    public void InsertServiceOrderByOrderId(String orderId,String ckdetailID) throws SQLException;
    /**
     * The raw List returned here and the raw List taken by insertSoAccNbr carry no element type,
     * so caller and implementation must agree on the element class. A mismatch shows up only as a
     * ClassCastException at runtime.
     */
    public List queryNbrByOrderId(Long orderId,Long serOrderid,String typeid)throws SQLException ;
    public void insertSoAccNbr(List in) throws SQLException;

}
