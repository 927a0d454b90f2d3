/*
 * Drives service orders through their lifecycle by combining the order, work order, suspend,
 * exception, track and notify DAOs with a workflow engine client. A typical path starts in
 * createFlowInstance, which binds a process instance to an order in state 10I or GI, and continues
 * in startFlowInstance, which checks the audit configuration and starts that instance. Later
 * operations such as withdrawOrder, waitOrder, backPauseOrder and pausePostponeOrder, and the
 * audit and activate methods, change the order state, write suspend and exception rows, and
 * suspend, disable, roll back or resume workflow work. Change orders (type 10C) are linked to
 * their previous order by a change relation; they either reuse the old process or roll it back and
 * start a new one. Static fields hold the workflow type, the not-passed audit flag and a login
 * with -1 ids, and every constructor call refreshes them; with workflow type WSADSF several
 * operations delegate to OrderManagerSF.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.modordproccfg.ModordProcCfgDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dto.ModordProCfgDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderLockInfoDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;
import com.welvitor.iom.workorder.bl.WorkOrderEngine;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.FormalParameterDto;
import com.welvitor.iom.workorder.dto.TargetActivityDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import org.apache.log4j.Logger;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;
import java.text.ParseException;
import java.util.ArrayList;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.workflow.client.test.TestUOSFlowClient;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;
import java.util.List;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.dao.orderwarn.OrderWarnDAOFactory;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.worktime.CalendarUtil;
import java.text.SimpleDateFormat;
import com.zterc.uos.workflow.core.activity.Activity;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.product.dao.access.AccessDAO;
import com.welvitor.iom.product.dao.access.AccessDAOFactory;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import java.io.IOException;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.areamanager.AreaManager;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.welvitor.iom.flow.bl.SynRuleException;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAOFactory;
import com.welvitor.iom.order.dto.UosSynOrdRelaDto;
import com.welvitor.iom.order.dto.UosSynRuleInstDto;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.product.dto.NbrDto;


/**
 * 订单管理BL
 */

public class OrderManager
{
	
	
	/**
	 * Process types stored on the change relation. CMB makes createFlowInstance hand the previous
	 * order's process to the change order, and RET is written when that process was rolled back
	 * instead. Both are compared case-insensitively with the process type from the change-order
	 * configuration.
	 */
	private static String PROC_TYPE_CMB = "CMB"; // 重用
	private static String PROC_TYPE_RET = "RET"; // 回退
	/**
	 * Of these ext flags, W is written by activePauseWaitOrder, and P and BP are written by
	 * activePausePostponeOrder, depending on the order state before activation.
	 */
	private static String EXT_STATE_A = "A"; // 已取消
	private static String EXT_STATE_W = "W"; // 作废
	private static String EXT_STATE_P = "P"; // 结束
	private static String EXT_STATE_BP="BP";
	private static String EXT_STATE_N = "N"; //已提交

	/**
	 * Static, so every instance shares it. Each constructor call replaces it with a new login
	 * whose staff, position and org are -1 and whose password is empty. The test_ helpers pass it
	 * to the real operations.
	 */
	private static LoginDto loginDto = null;// 调用UOSClient时的login信息

	/**
	 * Every construction overwrites the static login and re-reads two system parameters into
	 * static fields. The values seen by all instances are therefore those of the latest
	 * construction, including the temporary instance that withdrawOrder creates.
	 */
	public OrderManager()
	{
		loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		ParameterManager paraMgr=new ParameterManager();
		try {
			// If runtime.workflow_type is not defined, calling getValue on the null result fails
			// inside the try block. The catch only logs it, so WorkflowType keeps its earlier
			// value (initially UOS) and NOPASS_SET_EXT_STATE is not read.
			ParameterDTO paraDto=paraMgr.findParameter("runtime.workflow_type");
			WorkflowType=paraDto.getValue();
			
			// When this parameter equals Y, the not-passed branches of auditPauseWaitOrder and
			// auditBackPauseOrder call dealWorkOrderStatePause with an ext state (W or BP) instead
			// of dealWorkOrderState.
			paraDto=paraMgr.findParameter("NOPASS_SET_EXT_STATE");
			if(paraDto!=null){
				NOPASS_SET_EXT_STATE=paraDto.getValue();
			}
		} catch (Exception e) {
			log.debug("查询工作流类型发生异常"+e.getMessage());
		}
		log.debug("-----------WorkflowType:"+WorkflowType);
	}

	/**
	 * Static loggers are initialised when the class loads, before any constructor runs, so the
	 * constructor can already log here.
	 */
	private static Logger log = Logger.getLogger(OrderManager.class.getName());
	/**
	 * Compared case-insensitively with WSADSF at the start of withdrawOrder, waitOrder,
	 * auditPauseWaitOrder, activePauseWaitOrder, pausePostponeOrder and activePausePostponeOrder.
	 * On a match, each of them passes the whole call to OrderManagerSF and returns.
	 */
	private static String WorkflowType="UOS";
	/**
	 * Default N keeps the plain dealWorkOrderState call in the not-passed audit branches until the
	 * parameter says Y.
	 */
	private static String NOPASS_SET_EXT_STATE="N";

	/**
	 * 记录订单异常：原有异常记录置为10P（改单时原单的也一并处理），再新增一条10E的异常记录
	 */
	private void addOrderException(OrderDto orderDto, Long workOrderId,
			Long returnReasonId, String comments) throws SQLException,
			DAOSysException, UOSException
	{
		// Shared by waitOrder and auditPauseWaitOrder. The orderDto passed in must carry the id,
		// and its order type decides whether the previous order of a change is touched too.
		OrderExceptionDAO orderExceptionDao = OrderExceptionDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		// All existing exception rows of the order are moved to 10P before the new 10E row is
		// inserted, so the row written below becomes the current record for this order.
		orderExceptionDao.updateOmOrderExceptionSateToState(orderDto.getId(), "10P");
		// A change relation is looked up only for type 10C. When one exists, the previous order's
		// exception rows are closed as well, so the chain of orders keeps no open record from
		// earlier steps.
		if (orderDto.getOrderType() != null && orderDto.getOrderType().equals("10C"))
		{
			OrderChangeRelaDto chanRelaDto = orderManagerDao
					.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
			if (chanRelaDto != null)
			{
				orderExceptionDao.updateOmOrderExceptionSateToState(
						chanRelaDto.getOldOrderId(), "10P");
			}
		}
		// The new row records the work order, the return reason and the free-text comment.
		// Creation and state dates are both set to the time of the call.
		OrderExceptionDto newOrderExceptionDto = new OrderExceptionDto();
		newOrderExceptionDto.setOrderId(orderDto.getId());
		// Null ids are stored as 0. For example, waitOrder without a workOrderId and a reason of
		// 12 writes work order 0 and reason 12.
		newOrderExceptionDto.setWorkOrderId(workOrderId == null ? 0L : workOrderId.longValue());
		newOrderExceptionDto.setReturnReasonId(returnReasonId == null ? 0L : returnReasonId.longValue());
		newOrderExceptionDto.setState("10E");
		newOrderExceptionDto.setStateDate(new Date());
		newOrderExceptionDto.setCreateDate(new Date());
		newOrderExceptionDto.setReturnReasonComments(comments);
		OrderExceptionDAOFactory.getDAO().insertOmOrderException(newOrderExceptionDto);
	}

	/**
	 * 带流程参数创建流程实例，参数值为空的不传入
	 */
	public Long createFlowInstanceWithFormalParameters(Long order_id,
			String flowTemplateId, LoginDto loginDto,
			FormalParameterDto[] formalParameters)
			throws OrderManagerException, UOSException
	{
		// Same preconditions as createFlowInstance, but without the change-order handling or
		// status polling. The order must be in 10I or GI, and an existing process id is returned
		// unchanged. Form parameters with values are passed to the new process.
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();

		try
		{
			UOSFlowClient client = new UOSFlowClient();
			// The process is created under the caller's staff, password, position and org, so
			// engine permissions follow that login.
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto
					.getOrgId()));

			OrderDto queryParams = new OrderDto();
			queryParams.setId(order_id);
			OrderDto orderDto = OrderManagerDAOFactory.getDAO()
					.queryOrderBaseInfoByDto(queryParams);

			// Any state other than 10I or GI fails with order-error-0015 before anything is
			// written.
			if (!orderDto.getOrderState().equals("10I")
					&& !orderDto.getOrderState().equals("GI"))
			{
				throw new OrderManagerException("order-error-0015");
			}

			// 已有流程则直接返回
			if (orderDto.getProcessinstanceid() != null)
			{
				return orderDto.getProcessinstanceid();
			}

			// A null or empty template id falls back to the template that OrderCommon derives from
			// the order.
			String flowTemplateid = flowTemplateId;
			if (flowTemplateid == null || flowTemplateid.equals(""))
				flowTemplateid = orderCommon.queryFlowTemplateId(orderDto);

			//查询并处理订单限制的相关操作
			this.dealOrderLimit(order_id, orderDto, loginDto);

			// Only entries whose value is non-null are placed in the form data. When two
			// parameters share an id, the later one in the array overwrites the earlier one in the
			// map.
			HashMap paramMap = new HashMap();
			if (formalParameters != null)
			{
				for (int i = 0; i < formalParameters.length; i++)
				{
					if (formalParameters[i].getValue() != null)
					{
						paramMap.put(formalParameters[i].getId(), formalParameters[i].getValue());
					}
				}
			}
			FormData formData = new FormData(paramMap);

			// The process is created with the default priority and the form data built above. Its
			// instance id is then written to the order and returned.
			Long processInstanceID = client.createProcessInstance(
					flowTemplateid, null,
					OrderDomain.PROCESS_PRIORITY_DEFAULT, formData)
					.getProcessInstanceId();
			orderDto.setId(order_id);
			orderDto.setProcessinstanceid(processInstanceID);
			// orderDto was filled with limit, alert and time-unit values by the dealOrderLimit
			// call above. This single update therefore stores those SLA dates together with the
			// new process id.
			orderDao.updateOrder(orderDto);
			return processInstanceID;
		}
		catch (OrderManagerException bex)
		{
			// OrderManagerException is logged and rethrown as it is. Any other exception is
			// wrapped into a new OrderManagerException that keeps the original message and cause.
			log.error(bex.getMessage());
			throw bex;
		}
		catch (Exception e)
		{
			throw new OrderManagerException(e.getMessage(), e);
		}
	}

	/**
	 * 为订单创建流程实例。
	 * 改单时先处理原单的锁定状态，再根据服务和变更原因配置的处理方式，
	 * 重用原流程，或将原流程回退后为新订单重新创建流程，最后把资源信息从原单同步过来。
	 * **/
	public Long createFlowInstance(Long order_id, String flowTemplateId,
			LoginDto loginDto) throws OrderManagerException, UOSException
	{

		System.currentTimeMillis();

		// For a change order whose previous order is not in 1RC, the order is handled in one of
		// two ways: it takes over the previous order's process, or the previous process is rolled
		// back and a new one is created. In both cases copyResInfo then copies the resource
		// assignment and numbers from the previous order. Every other order gets a fresh process.
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderQuery workOrderQuery = null;
		
		Long processInstanceID=null;
		
		int i=0;
		
		// Filled from the parameter NOT_ADD_CHASE_TACHE_DEFINE only on the rollback path. When it
		// is non-empty, noChaseWorkOrderByCancel finishes the listed tache work orders of the
		// previous order.
		String NOT_ADD_CHASE_TACHE_DEFINE="";

		try
		{
			UOSFlowClient client = new UOSFlowClient();
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto
					.getOrgId()));

			OrderDto queryParams = new OrderDto();

			queryParams.setId(order_id);
			// The first read uses a query object that holds only the id. The polling loop below
			// then passes the latest result back to the DAO as its query object.
			OrderDto orderDto = orderManagerDao	.queryOrderBaseInfoByDto(queryParams);
			
			// 订单状态尚未写入时轮询等待，最多等待120秒
			while(orderDto.getOrderState()==null && i<120000){
				// i counts the milliseconds waited in steps of 100. The wait therefore ends after
				// at most 1200 re-queries (120000 ms), and a state that is still null then fails
				// with order-error-0081 below.
				i+=100;
				Thread.currentThread().sleep(100);
				orderDto=orderManagerDao.queryOrderBaseInfoByDto(orderDto);
			}
			// Reached when polling timed out. The same code order-error-0081 is used as for a
			// wrong state, so callers cannot tell the two cases apart by code.
			if(orderDto.getOrderState()==null){
				throw new OrderManagerException("order-error-0081");
			}
			
			// Only draft-like states 10I and GI may get a process. An order in any other state is
			// rejected before the limit calculation or any engine call.
			if (!orderDto.getOrderState().equals("10I")
					&& !orderDto.getOrderState().equals("GI"))
			{
				throw new OrderManagerException("order-error-0081");
			}

			// Calling this method again is harmless: an order that already has a process returns
			// that id, and no limits, change handling or engine calls run.
			if (orderDto.getProcessinstanceid() != null)
			{
				// 已有流程则直接返回
				processInstanceID=orderDto.getProcessinstanceid();
				return processInstanceID;
			}
			// A null or empty template argument falls back to the template configured for the
			// order through OrderCommon.
			String flowTemplateid = flowTemplateId;
			if (flowTemplateid == null || flowTemplateid.equals(""))
				flowTemplateid = orderCommon.queryFlowTemplateId(orderDto);
				
				//查询并处理订单限制的相关操作
			this.dealOrderLimit(order_id, orderDto, loginDto);

            // isUnLocked becomes true when the previous order is found in 1RC, either as its
            // current state or as the state saved in its latest lock record. The change-order
            // branch is then skipped, and the order gets a fresh process in the final else branch.
            boolean isUnLocked = false;
			// Looked up for every order type. A relation with a previous order id exists only when
			// this order replaces another one.
			OrderChangeRelaDto chanRelaDto = orderManagerDao
					.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
            //如果当前是改单，那么先要判断原单是否是处于已锁定的状态，如果是则不需要解锁
			if(chanRelaDto != null && chanRelaDto.getOldOrderId() != null)
			{
				OrderDto oldOrderParams = new OrderDto();
				oldOrderParams.setId(chanRelaDto.getOldOrderId());
				OrderDto oldOrderDto = orderManagerDao.queryOrderBaseInfoByDto(oldOrderParams);
				
				//如果原单是锁定状态
				if(oldOrderDto != null && oldOrderDto.getOrderState() != null
				   && oldOrderDto.getOrderState().equals("1RC"))
				{
					// The previous order is already in 1RC, so it is not unlocked and its state
					// stays as it is.
					isUnLocked = true;
				}
				else
				{
					// Otherwise the latest lock record of the previous order decides. A state of
					// 1RC saved at lock time also counts as unlocked. In both outcomes unLockOrder
					// writes an unlock track row and restores the state saved in that record.
					OrderLockInfoDto orderLockInfo = OrderTrackDAOFactory
					.getDAO()
					.qryLatestOrderLockInfoDtoByOrderId(
							chanRelaDto.getOldOrderId());
					// 判断是否是已锁定的订单
					if (orderLockInfo != null
						&& orderLockInfo.getOrderState() != null
						&& orderLockInfo.getOrderState().equals(
							"1RC"))
					{
						isUnLocked = true;
					}
					log.info("定单[" + chanRelaDto.getOldOrderId() + "]锁定前状态是 : "
							+ (orderLockInfo == null ? null : orderLockInfo.getOrderState()));
					// new Long requires a numeric staff id. A null staff name is stored as unlock
					// Person. If the previous order has no lock record, unLockOrder fails with
					// order-error-0079.
					this.unLockOrder(new Long(loginDto.getStaffId()),
					   loginDto.getStaffName(), chanRelaDto.getOldOrderId());
				}
			}

			// getOrderType must not be null here. Orders of type 10N and orders with a 1RC
			// predecessor go to the else branch. A non-10N order whose type is not 10C enters this
			// block but matches neither inner branch, so no process is created and null is
			// returned.
			if (!orderDto.getOrderType().equalsIgnoreCase("10N") && !isUnLocked)
			{
				if(orderDto.getOrderType().equalsIgnoreCase("10C"))
				{// 改单
					// The service id and the return reason of the relation together select the
					// handling configuration below.
					long serviceId = orderDto.getServiceId();
					chanRelaDto = orderManagerDao
							.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
					// The relation is read again here. A missing relation or a missing return
					// reason fails with order-error-0071 before any change is made.
					if (chanRelaDto == null
							|| chanRelaDto.getReturnReasonId() == null)
					{
						log.info("---无效变更原因----");
						throw new OrderManagerException("order-error-0071");
					}

					OrderDto oldOrderParams = new OrderDto();
					oldOrderParams.setId(chanRelaDto.getOldOrderId());
					OrderDto oldOrderDto = orderManagerDao
							.queryOrderBaseInfoByDto(oldOrderParams);
					if (oldOrderDto == null)
					{
						log.info("---原定单丢失----");
						throw new OrderManagerException("order-error-0073");
					}

					// 根据服务和退单原因查询处理方式
					ModordProCfgDto modordProCfgDto = ModordProcCfgDAOFactory
							.getDAO().selectModordProCfgDto(serviceId,
									chanRelaDto.getReturnReasonId());
					// Configuration is keyed by service and return reason. It supplies the process
					// type (CMB or other) and an optional start tache, and a missing row fails
					// with order-error-0072.
					if (modordProCfgDto == null)
					{
						log.info("---请先配置变更单的处理方式----");
						throw new OrderManagerException("order-error-0072");
					}
					Long tacheId = modordProCfgDto.getTacheId();
					String procType = modordProCfgDto.getProcessType();
					// reuse stays true only if the previous order has a process, the configured
					// type is CMB, and either no tache is configured (null or not greater than 0)
					// or the previous order has not passed that tache. Example: CMB with tache 5,
					// where countTheTacheInTheOrder gives 1 for the previous order, sets reuse to
					// false and takes the rollback path.
					boolean reuse = true;
					
					
					// A previous order without a process cannot be reused, whatever the
					// configuration says.
					if (oldOrderDto.getProcessinstanceid() == null)
					{//所关联的老订单中未保存流程ID
						reuse=false;
					}
					else
					{
						if (!procType.equalsIgnoreCase(PROC_TYPE_CMB)){
							reuse = false; // 不是重用
						}
						else
						{//服务原因配置表明是重用
							if(tacheId !=null && tacheId>0){//配置了起始环节
								Long choice = tacheId;
								if(this.isOldOrderVisaTheTache(chanRelaDto.getOldOrderId(), choice))
									reuse = false;
							}
						}
					}
					
					// Reuse path: clearformerOrderProcessInfo is first run on the previous order.
					// The change order then takes over the previous order's process id, which
					// keeps running, and the relation is marked CMB with no route point. No new
					// process is created.
					if (reuse){
						
						//清理掉相关的表
						orderDao.clearformerOrderProcessInfo(chanRelaDto.getOldOrderId());
						// The update object carries only the id, the reused process id and an
						// explicitly null state.
						OrderDto orderDtoUpdate=new OrderDto();
						orderDtoUpdate.setId(orderDto.getId());
						orderDtoUpdate.setOrderState(null);
						orderDtoUpdate.setProcessinstanceid(oldOrderDto.getProcessinstanceid());
						orderDao.updateOrder(orderDtoUpdate);
						// 供外面重用
						processInstanceID = oldOrderDto.getProcessinstanceid();
						
						//更新改单关系表
						orderManagerDao.updateOmChangeOrderRelaByCurrOrderId(PROC_TYPE_CMB,null,null,orderDto.getId());
					}
					else
					{// 重新启动一个流程
						
						// Used below to find the target activity in the previous process for the
						// return reason.
						workOrderQuery = new WorkOrderQuery();
						
						//处理改单自已退自己之前处理人未提交工单的问题
						//oldOrderDto.getProcessinstanceid()为null，表示老订单还没进入过流程就要作为改单直接退回，
						//此时相当于新单，产生新流程执行
						if(oldOrderDto.getProcessinstanceid()==null){
							// The previous order never entered a process, so the change order is
							// treated like a new one: it gets a fresh process, is set to GI, the
							// previous order is set to 10A, and the relation is still marked CMB.
							processInstanceID = client.createProcessInstance(
									flowTemplateid, null,
									OrderDomain.PROCESS_PRIORITY_DEFAULT, null)
									.getProcessInstanceId();
							orderDto.setId(order_id);
							orderDto.setProcessinstanceid(processInstanceID);
							orderDao.updateOrder(orderDto);
							// chanRelaDto was already checked for null further up, so this block
							// runs whenever the previous order had no process.
							if (chanRelaDto != null)
							{
								OrderDto orderDtoG=new OrderDto();
								orderDtoG.setId(order_id);
								orderDtoG.setOrderState("GI");
								orderDao.updateOrder(orderDtoG);
								
								OrderDto orderDtoA= new OrderDto();
								orderDtoA.setId(chanRelaDto.getOldOrderId());
								orderDtoA.setOrderState("10A");
								orderDao.updateOrder(orderDtoA);
								orderManagerDao.updateOmChangeOrderRelaByCurrOrderId(PROC_TYPE_CMB,null,null,orderDto.getId());
							}
						}
						else
						{
							// 取得目标环节
							TargetActivityDto[] targetActivity = workOrderQuery
									.qryEndActivityByProcessInstacneIdandReasonId(
											oldOrderDto.getProcessinstanceid()
													.toString(), chanRelaDto
													.getReturnReasonId()
													.toString(), "");
							// The target activity comes from the previous process and the return
							// reason, and only the first entry returned is used. If none is found,
							// the call fails with order-error-0075 before anything is rolled back.
							if (targetActivity == null || targetActivity.length == 0)
							{
								log.info("---未找到目标回退环节----");
								throw new OrderManagerException("order-error-0075");
							}

							// 处理原流程中可回退的工单
							WorkOrderDto[] abolishWorkOrders = this
									.abolishRunningWorkOrder(oldOrderDto.getId(),
											chanRelaDto.getReturnReasonId(), targetActivity[0].getTargetActivityName(), oldOrderDto.getProcessinstanceid().toString());
							// abolishRunningWorkOrder handles the previous process's work orders
							// that can be rolled back. Only when it finds none does the engine
							// roll back the whole previous instance directly with state 10Q and
							// the return reason.
							if (abolishWorkOrders == null || abolishWorkOrders.length == 0)
							{
								client.rollbackProcessInstance4ChangeOrder(oldOrderDto
										.getProcessinstanceid().toString(),
										"10Q",
										chanRelaDto.getReturnReasonId().toString(), null);
							}
							
							// Read at call time rather than in the constructor, so a change to the
							// parameter takes effect on the next change order.
							ParameterManager paraMgr = new ParameterManager();
							ParameterDTO paraDto = paraMgr.findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
							if (paraDto != null)
								NOT_ADD_CHASE_TACHE_DEFINE = paraDto.getValue();
							
							//退单不产生追加单
							if(NOT_ADD_CHASE_TACHE_DEFINE!=null
									&& !NOT_ADD_CHASE_TACHE_DEFINE.equalsIgnoreCase(""))
							{
								// The previous order's work orders whose tache define id is in the
								// configured list are finished directly, so they are not left open
								// once the previous order is replaced.
								this.noChaseWorkOrderByCancel(oldOrderDto.getId(), loginDto, NOT_ADD_CHASE_TACHE_DEFINE );
							}
							
							log.info("---原流程开始回退----");

							// The previous order moves to BG once its process has been rolled back
							// or its work orders have been handled.
							OrderDto orderDtoUpdate = new OrderDto();
							orderDtoUpdate.setId(oldOrderDto.getId());
							orderDtoUpdate.setOrderState("BG");
							orderDao.updateOrder(orderDtoUpdate);

							// The route point is the target activity when the previous process has
							// already visited it. Otherwise it is the activity currently in use
							// there, and if there is none the call fails with order-error-0075.
							// The route point and state 10A are then stored on the relation with
							// type RET.
							String routePoint = null;
							
							if(orderDao.isVisaActivityId(oldOrderDto.getProcessinstanceid(), targetActivity[0].getActivityId())){
								routePoint=targetActivity[0].getActivityId();
							}
							else
							{
								routePoint=orderDao.selectUsingActivityId(oldOrderDto.getProcessinstanceid());
								if(routePoint==null)
									throw new OrderManagerException("order-error-0075");
							}
							//更新改单关系表
							orderManagerDao.updateOmChangeOrderRelaByCurrOrderId(PROC_TYPE_RET,
									routePoint, "10A",
									orderDto.getId());
						
							// 产生回退后的新流程
							processInstanceID = client.createProcessInstance(flowTemplateid,
									null, OrderDomain.PROCESS_PRIORITY_DEFAULT, null)
									.getProcessInstanceId();
							// A new process from the same template is bound to the change order.
							// copyResInfo then copies the resource assignment from the previous
							// order, as it does after the reuse path.
							orderDto.setId(order_id);
							orderDto.setProcessinstanceid(processInstanceID);
							orderDao.updateOrder(orderDto);
						}
					}
					
					//处理完订单改单数据后，把资源信息从原订单同步到当前订单
					copyResInfo(chanRelaDto.getOldOrderId(), chanRelaDto.getCurrentOrderId());
				}
			}
			else
			{
				// New orders (type 10N) and changes whose previous order was in 1RC get a fresh
				// process with the default priority and no form data.
				processInstanceID = client.createProcessInstance(
						flowTemplateid, null,
						OrderDomain.PROCESS_PRIORITY_DEFAULT, null)
						.getProcessInstanceId();
				orderDto.setId(order_id);
				orderDto.setProcessinstanceid(processInstanceID);
				orderDao.updateOrder(orderDto);
			}
		}
		catch (OrderManagerException bex)
		{
			// Errors raised on purpose are logged and rethrown as they are.
			log.error(bex.getMessage());
			throw bex;
		}
		catch (UOSException e) {
			// Engine and platform exceptions pass through unchanged.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, such as an interrupted polling sleep or a runtime error, is
			// printed and wrapped as order-error-0070.
			e.printStackTrace();
			throw new OrderManagerException(	new OrderManagerError("order-error-0070"), e);
		}

		return processInstanceID;

	}

	// abolishWorkOrder for waiting or doing or done
	// 如果要处理完,或者等待工作项需要废弃
	// 目前的处理方式废弃要被回退的环节,但回退目标的环节并不处理
	private WorkOrderDto[] abolishRunningWorkOrder(Long order_id,
			Long returnReasonId, String externalParamters, String processInstanceId) throws WMWorkflowException,
			DAOSysException, SQLException,UOSException
	{
		// Runs against the previous order's process, given by processInstanceId, with its own
		// engine client connected as -1 rather than as the caller. It returns every work order
		// found for the rollbackable items, including those only set to 10R, so an empty array
		// tells the caller that nothing was affected.
		log.info("---开始发回单 abolishRunningWorkOrder----");
		// The engine client is created with Boolean.TRUE as its argument.
		UOSFlowClient client = new UOSFlowClient(Boolean.TRUE);
		client.connect(new WMConnectInfo("-1","-1","-1","-1"));

		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory
				.getDAO();
		WorkOrderEngine workOrderBL = new WorkOrderEngine();
		TacheManager tacheBL = new TacheManager();

		/* 查询所有可以回退的workItem */
		Collection vc = client.findCanRollbackWorkItems(processInstanceId);
		// The engine lists the work items that can be rolled back. Their ids are collected as
		// strings so that all matching local work orders are loaded with a single query.
		Iterator it = vc.iterator();
		String[] workItemIds = new String[vc.size()];
		int j = 0;
		while (it.hasNext())
		{
			WorkItemDto workItemDto = (WorkItemDto) it.next();
			workItemIds[j++] = workItemDto.getWorkItemId().toString();
		}
		/* 求所有workOrder */
		WorkOrderDto[] workOrderDtos = WorkOrderDAOFactory.getDAO()
				.qryWorkOrderByWorkItems(workItemIds);

		// 订单异常
		if (workOrderDtos != null && workOrderDtos.length > 0){
			// 原有的异常记录置为10P
			OrderExceptionDAOFactory.getDAO()
					.updateOmOrderExceptionSateToState(order_id,
							"10P");
			// Written only when work orders were found: earlier exception rows are set to 10P and
			// a new 10E row names the first work order.
			OrderExceptionDto newOrderExceptionDto = new OrderExceptionDto();
			newOrderExceptionDto.setOrderId(order_id);
			newOrderExceptionDto.setWorkOrderId(workOrderDtos[0].getId());
			newOrderExceptionDto.setReturnReasonId(returnReasonId);
			newOrderExceptionDto
					.setState("10E");
			newOrderExceptionDto.setStateDate(new Date());
			newOrderExceptionDto.setCreateDate(new Date());
			// The comment records the reason id and the target activity name passed in as
			// externalParamters. For example, reason 12 and target A give 改单退单,原因:12,目标:A.
			newOrderExceptionDto.setReturnReasonComments("改单退单,原因:"
					+ returnReasonId + ",目标:" + externalParamters);
			OrderExceptionDAOFactory.getDAO().insertOmOrderException(
					newOrderExceptionDto);
		}

		// A work order in 10E or 10F is set to 10R directly. One in 10I, 10D, 10G or 10L gets a
		// back work order in state 10R with type OPER_BACK. Any other state is left unchanged.
		for (int i = 0; i < workOrderDtos.length; i++)
		{
			if (!workOrderDtos[i].getWorkOrderState().equals("10E")
					&& !workOrderDtos[i].getWorkOrderState().equals("10F"))
			{
				if (workOrderDtos[i].getWorkOrderState().equals("10I")
						|| workOrderDtos[i].getWorkOrderState().equals("10D")
						|| workOrderDtos[i].getWorkOrderState().equals("10G")
						|| workOrderDtos[i].getWorkOrderState().equals("10L"))
				{
					// 为这些工单产生回退工单
					OrderDto orderDto = workOrderManagerDao
							.queryOrderInfo(workOrderDtos[i].getId());

					// The tache and the oper type under OPER_NORMAL are looked up from the work
					// order. The oper type's flag becomes the operation flag of the back work
					// order.
					TacheDto tacheDto = tacheBL.getTacheDto(workOrderDtos[i]
							.getTacheDefineId());
					OperTypeDto operTypeDtoQry = tacheBL.qryOperType(workOrderDtos[i]
							.getOperId(), WorkOrderDomain.OPER_NORMAL.intValue());

					// The back work order is created in the process of the order that owns the
					// source work order, with -1 as party, and the source work order id passed
					// along.
					workOrderBL.createWorkOrder(orderDto.getProcessinstanceid(), 
								tacheDto.getId(),
								new Long(operTypeDtoQry.getOperFlag()), 
								"10R",
								null, "-1",null,workOrderDtos[i].getId(),
								WorkOrderDomain.OPER_BACK.toString(),false,null);
				}
			}
			else
			{
				// Only the id and the new state are set, so this update changes only the state of
				// a work order in 10E or 10F.
				WorkOrderDto setStateworkOrderDto = new WorkOrderDto();
				setStateworkOrderDto.setId(workOrderDtos[i].getId());
				setStateworkOrderDto
						.setWorkOrderState("10R");
				workOrderDao.updateWorkOrder(setStateworkOrderDto);
			}
		}
		return workOrderDtos;

	}

	// 撤回流程中可回退的工单：10E/10F的工单直接置为10R，其余产生回退工单
	private WorkOrderDto[] recallWorkOrder(UOSFlowClient client,
			String processInstanceId) throws WMWorkflowException,
			DAOSysException, SQLException, UOSException
	{
		// Follows the same steps as abolishRunningWorkOrder, but uses a client that the caller has
		// already connected and writes no exception record. It also has no narrower state list:
		// every work order not in 10E or 10F gets a back work order.
		log.info("---开始发回单 recallWorkOrder----");

		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory
				.getDAO();
		WorkOrderEngine workOrderBL = new WorkOrderEngine();
		TacheManager tacheBL = new TacheManager();

		/* 查询所有可以回退的workItem */
		Collection vc = client.findCanRollbackWorkItems(processInstanceId);
		Iterator it = vc.iterator();
		String[] workItemIds = new String[vc.size()];
		int j = 0;
		while (it.hasNext())
		{
			WorkItemDto workItemDto = (WorkItemDto) it.next();
			workItemIds[j++] = workItemDto.getWorkItemId().toString();
		}
		/* 求所有workOrder */
		WorkOrderDto[] workOrderDtos = WorkOrderDAOFactory.getDAO()
				.qryWorkOrderByWorkItems(workItemIds);

		// The loop works on the array that the query returns for the collected work item ids.
		for (int i = 0; i < workOrderDtos.length; i++)
		{
			// 10E and 10F work orders are only set to 10R. Every other state gets a back work
			// order in 10R of type OPER_BACK.
			if (!workOrderDtos[i].getWorkOrderState().equals("10E")
					&& !workOrderDtos[i].getWorkOrderState().equals("10F"))
			{
				OrderDto orderDto = workOrderManagerDao
						.queryOrderInfo(workOrderDtos[i].getId());

				TacheDto tacheDto = tacheBL.getTacheDto(workOrderDtos[i]
						.getTacheDefineId());
				OperTypeDto operTypeDtoQry = tacheBL.qryOperType(workOrderDtos[i]
						.getOperId(), WorkOrderDomain.OPER_NORMAL.intValue());

				workOrderBL.createWorkOrder(orderDto.getProcessinstanceid(),
							tacheDto.getId(),
							new Long(operTypeDtoQry.getOperFlag()),
							"10R",
							null, "-1",null,workOrderDtos[i].getId(),
							WorkOrderDomain.OPER_BACK.toString(),false,null);
			}
			else
			{
				WorkOrderDto setStateworkOrderDto = new WorkOrderDto();
				setStateworkOrderDto.setId(workOrderDtos[i].getId());
				setStateworkOrderDto
						.setWorkOrderState("10R");
				workOrderDao.updateWorkOrder(setStateworkOrderDto);
			}
		}
		return workOrderDtos;
	}


    /**
     * 功能描述：启动业务流程
     * 
     *        <P/>
     *        <P/>
     * @param orderId
     * @param loginDto
     * @throws OrderManagerException
     */
    public Long startFlowInstance(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        // Returns null when the order has no process yet or is held for audit. It returns the
        // order id when the state is no longer 10I or GI, and otherwise the process id after the
        // start logic has run.
        OrderManagerDAO myOrderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderDto orderDto = new OrderDto();
        OrderCommon orderCommon = new OrderCommon();
        Collection collOrderId = new ArrayList();
        try {
            orderDto.setId(orderId);
            // 返回实体订单
            orderDto = myOrderManagerDAO.queryOrderBaseInfoByDto(orderDto);

            // 如果还未绑定流程则不进行流转
            if (orderDto.getProcessinstanceid() == null) {
                // An order without a bound process cannot be started. Returning null lets
                // createFlowInstance and startFlowInstance be called in sequence without extra
                // checks.
                return null;
            }
            // 如果订单状态不在草稿或者审核的状态则不继续执行
            if (!(orderDto.getOrderState().equals("10I") || orderDto.getOrderState().equals("GI"))) {                
                return orderId;
            }
            // 连接流程引擎
            UOSFlowClient flowClient = new UOSFlowClient();
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(),
                    loginDto.getOrgId()));

            // OrderCommon.isStart must allow the start, otherwise the call fails with
            // order-error-0002.
            if (!orderCommon.isStart(orderId))
                throw new OrderManagerException("order-error-0002");
            else {
                // monitFlag becomes true when the order matches an audit configuration row. The
                // order is then held instead of started.
                boolean monitFlag = false;
                OrderMonitManager orderMonitManager = new OrderMonitManager();
                OrderAuditCfgDto[] orderAuditCfg = orderMonitManager.queryOrderAuditCfg();
                OrderMonitDto orderMonitDto = orderMonitManager.queryOrderMonitByOrderId(orderId);

                // The configuration is checked only if the order has no monitor row or its row is
                // in 10A. A match needs area, class, type and service all equal to one row, and
                // the first match ends the loop.
                if (null == orderMonitDto || orderMonitDto.getState().equals("10A")) {

                    // 需要自动定单进行审查
                    for (int i = 0; i < orderAuditCfg.length; i++) {
                        // 检查区域、订单类别、订单类型、服务是否在审核配置中，如在就需要人工审核
                        if (orderDto.getAreaId().equals(orderAuditCfg[i].getAreaId()) && 
                            orderDto.getOrderClass().equals(orderAuditCfg[i].getOrderClass()) && 
                            orderDto.getOrderType().equals(orderAuditCfg[i].getOrderType()) && 
                            orderDto.getServiceId().equals(orderAuditCfg[i].getServiceId())) {
                            // One matching row is enough to hold the order for manual audit.
                            monitFlag = true;
                            break;
                        }
                    }
                }

                // A held order gets an A01 monitor row in 10A, but only if it had none. Its state
                // stays unchanged and null is returned, so no process starts.
                if (monitFlag) {
                    // When a monitor row in 10A already exists, it is kept as it is and no second
                    // row is added.
                    if (null == orderMonitDto) { // 订单异常表中无记录
                        OrderMonitDto orderMonit = new OrderMonitDto();
                        orderMonit.setOrderId(orderId);
                        orderMonit.setExceptType("A01");
                        orderMonit.setExceptDesc(OrderDomain.ORDER_EXCEPTION_DESC_AUDIT);
                        orderMonit.setState("10A");
                        orderMonitManager.insertOrderMonit(orderMonit);
                    }
                    log.info("----定单需要审核--------------------");
                    return null;
                }
                else {
                    OrderDto order = new OrderDto();
                    order.setOrderState("I");
                    order.setId(orderDto.getId());
                    OrderDAO myOrderDAO = OrderDAOFactory.getDAO();
                    myOrderDAO.updateOrder(order);
                    collOrderId = myOrderManagerDAO.queryOrderRelaProcessInstance(orderId);

                    Iterator it = collOrderId.iterator();
                    while (it.hasNext()) {
                        OrderDto tempOrderDto = (OrderDto) it.next();
                        if (tempOrderDto.getProcessinstanceid() != null && orderCommon.isStart(tempOrderDto.getId())) {
                            order.setId(tempOrderDto.getId());
                            order.setOrderState("I");
                            myOrderDAO.updateOrder(order);

                            flowClient.startProcessInstance(tempOrderDto.getProcessinstanceid().toString());
                        }
                    }
                    // 是否是变更订单,业务类型是否是CMB
                    OrderChangeRelaDto tempOrderChangeRelaDto = null;
                    boolean isChangCmbOrder = false;
                    String tempProcessType = null;
                    // Read again here to find out whether the order is a change order and which
                    // process type its relation carries.
                    tempOrderChangeRelaDto = myOrderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
                    // A change whose previous order is in 1RC moves that previous order to 10A and
                    // is then started like a new order.
                    if (tempOrderChangeRelaDto != null && tempOrderChangeRelaDto.getOldOrderId() != null) {
                        tempProcessType = tempOrderChangeRelaDto.getProcessType();

                        OrderDto oldOrderDto = new OrderDto();
                        oldOrderDto.setId(tempOrderChangeRelaDto.getOldOrderId());
                        oldOrderDto = myOrderManagerDAO.queryOrderBaseInfoByDto(oldOrderDto);
                        if (oldOrderDto != null && oldOrderDto.getOrderState() != null
                            && oldOrderDto.getOrderState().equals("1RC")) {
                            isChangCmbOrder = true;
                        }

                        if (isChangCmbOrder) {
                            // 如果关联订单存在且状态是1RC，重更新状态10A.
                            OrderDto uOrder = new OrderDto();
                            uOrder.setId(tempOrderChangeRelaDto.getOldOrderId());
                            uOrder.setOrderState("10A");
                            myOrderDAO.updateOrder(uOrder);
                        }
                    }
                    // 开始启动本订单相应的流程
                    if (orderDto.getOrderType().equalsIgnoreCase("10N")
                        || orderDto.getOrderState().equals("GI") || isChangCmbOrder) {
                        // The process starts for type 10N, for state GI (the value read at the
                        // top, before the update to I), or when the previous order was in 1RC. A
                        // 10C order with process type CMB only goes through startChangeFlow. Any
                        // other order starts nothing but still gets its process id returned.
                        flowClient.startProcessInstance(orderDto.getProcessinstanceid().toString());
                    }
                    else if (orderDto.getOrderType().equalsIgnoreCase("10C")
                             && tempProcessType != null && tempProcessType.equalsIgnoreCase(PROC_TYPE_CMB)) {// 变更订单中业务进程类型为CMB
                        // startChangeFlow is called with type CMB, so it moves work orders and
                        // state instead of starting the engine instance.
                        log.info("---开始启动流程,只启动CMB的流程");
                        startChangeFlow(orderDto.getId(), orderDto.getProcessinstanceid().toString(), PROC_TYPE_CMB,
                                loginDto);
                    }
                    return orderDto.getProcessinstanceid();
                }
            }
        }
        catch (SQLException e) {
            // Only SQL errors are wrapped, as order-error-0001. Engine and business exceptions
            // pass through to the caller.
            e.printStackTrace();
            throw new OrderManagerException(new OrderManagerError("order-error-0001"), e);
        }
    }

    /**
     * 对流程不启动,但需要处理相关表.
     * 
     * @param orderId
     * @param processInstanceId
     * @param processType
     * @param loginDto
     * @throws WMWorkflowException
     * @throws DAOSysException
     * @throws SQLException
     */
    public void startChangeFlow(long orderId, String processInstanceId, String processType, LoginDto loginDto)
                                                                                                              throws WMWorkflowException,
                                                                                                              DAOSysException,
                                                                                                              SQLException,
                                                                                                              DAOSysException,
                                                                                                              UOSException {
        // With type CMB the process is not started. Instead, updateWorkOrder is given this order
        // id and the work item ids of the previous order, and the order is set to 10N. Any other
        // type simply starts the given instance.
        UOSFlowClient flowClient = new UOSFlowClient();

        // A null login is replaced by one with -1 staff, org and position. The password stays
        // unset.
        if (loginDto == null) {
            loginDto = new LoginDto();
            loginDto.setStaffId("-1");
            loginDto.setOrgId("-1");
            loginDto.setPositionId("-1");
        }
        flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(),
                loginDto.getOrgId()));

        if (processType != null && processType.equalsIgnoreCase(PROC_TYPE_CMB))// 变更订单中业务进程类型为CMB
        {
            // Requires a change relation for orderId. Its previous order id selects the work items
            // that are passed on.
            OrderChangeRelaDto tempOrderChangeRelaDto = OrderManagerDAOFactory.getDAO().qryOrderChangeRelaDtoByCurrentId(
                    orderId);
            String[] tempWorkItems = OrderManagerDAOFactory.getDAO().findWorkItemsByOldId(
                    tempOrderChangeRelaDto.getOldOrderId());

            // 更新工单表
            WorkOrderDAOFactory.getDAO().updateWorkOrder(orderId, tempWorkItems);

            // 更新定单的状态.
            {
                // The update object sets only the id and state 10N, so no other order field is
                // written.
                OrderDto orderDto = new OrderDto();
                orderDto.setId(new Long(orderId));
                orderDto.setOrderState("10N");
                OrderDAOFactory.getDAO().updateOrder(orderDto);
            }
        }
        else {
            // Non-CMB types start the instance under the caller's login.
            flowClient.startProcessInstance(processInstanceId);// 启动流程
        }
    }

    /**
     * 功能描述：根据主单的OLI、专业、业务区域、业务、工单级别，获得对应订单的主或辅、时限限制、流程限制
     * 
     *        <P/>
     * @param orderId
     * @param dto
     * @param loginDto
     * @throws UOSException 
     */
    public void dealOrderLimit(Long orderId, OrderDto dto, LoginDto loginDto) throws UOSException {
        // Changes only fields of dto and writes nothing; the caller persists dto. Which fields are
        // set depends on the order's SLA row, in one of three cases: a customer booking date, a
        // customer active limit without a date, or neither.
        FlowLimitDto flowLimitDto_new = null;
        SLAIntf slaif = new SLAIntf();
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        WorkTimeRuleClient client = new WorkTimeRuleClient();

        // The loop body runs exactly once, and every path leaves through the return or a throw.
        do {
            // 客户接口自处理
            {
                try {
                    // The SLA row of the order decides which of the three branches runs. A missing
                    // row takes the last branch.
                    SoSlaDto tempSoSlaDto = orderManagerDao.querySoSlaInfo(orderId);
                    // Customer booking date case: the booking date becomes the limit date, and the
                    // customer's active limit and unit are copied to dto.
                    if (tempSoSlaDto != null && tempSoSlaDto.getBespDate() != null) {
                        // 获客户指定的时限信息
                        dto.setLimitDate(tempSoSlaDto.getBespDate());
                        dto.setLimitValue(tempSoSlaDto.getActiveLimit());
                        dto.setTimeUnit(tempSoSlaDto.getTimeUnit());

                        // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());

                        // When no flow limit is configured for the order's area, service and
                        // priority, the customer values set above are the only change.
                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            dto.setAlertValue(flowLimitDto_new.getAlertValue());
                            dto.setTimeUnit(flowLimitDto_new.getTimeUnit());
                            Date startTime = null;
                            Date endTime = null;
                            // A missing accept date makes the current time the starting point.
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();

                            // IsWorkTime equal to 1 counts working time through WorkTimeRuleClient
                            // for the login's org, which must be numeric. Any other value adds
                            // calendar units through getAbsDateByTimeUnit.
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getAlertValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getAlertValue().intValue());
                            }
                            // 客户指定的预装/开通时限与流程装机竣工时限取最小值预装/开通时限
                            if (dto.getLimitDate() != null && endTime != null && dto.getLimitDate().before(endTime)) {
                                // The alert date is the earlier of the booking date and the
                                // computed alert end. Example: accepted at T with alert value 8
                                // HOR gives an alert end of T plus 8 hours. A booking at T plus 4
                                // hours then gives alert date T plus 4 hours, and a booking at T
                                // plus 12 hours gives T plus 8 hours.
                                dto.setAlertDate(dto.getLimitDate());
                            }
                            else {
                                dto.setAlertDate(endTime);
                            }
                        }
                    }
                    else if (tempSoSlaDto != null && tempSoSlaDto.getActiveLimit() != null
                             && tempSoSlaDto.getTimeUnit() != null) {
                        // 获客户指定的时限信息
                        dto.setLimitValue(tempSoSlaDto.getActiveLimit());
                        // Active limit without a date: the customer's value and unit are stored.
                        // The limit date below is still computed from the flow limit's own limit
                        // value, not from the customer's value, and the alert date is not set.
                        dto.setTimeUnit(tempSoSlaDto.getTimeUnit());
                        // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());
                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            Date startTime = null;
                            Date endTime = null;
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();
                            // Same working-time or calendar choice as in the first branch, but
                            // using the limit value instead of the alert value.
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getLimitValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getLimitValue().intValue());
                            }
                            dto.setLimitDate(endTime);
                        }
                    }
                    else { // 无客户指定预装/开通时限
                           // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());
                        // No customer limit: alert value, limit value and unit all come from the
                        // flow limit, and both dates are computed from the same start time.
                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            dto.setAlertValue(flowLimitDto_new.getAlertValue());
                            dto.setLimitValue(flowLimitDto_new.getLimitValue());
                            dto.setTimeUnit(flowLimitDto_new.getTimeUnit());
                            Date startTime = null;
                            Date endTime = null;
                            Date endTime2 = null;
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();
                            // With working time, both ends are computed by WorkTimeRuleClient. For
                            // example, alert 4 and limit 8 DAY give two ends offset by 4 and 8
                            // days from the start.
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getAlertValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                                endTime2 = client.calculateWorkTime(startTime, flowLimitDto_new.getLimitValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getAlertValue().intValue());
                                endTime2 = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getLimitValue().intValue());
                            }

                            // The alert date comes from the alert value and the limit date from
                            // the limit value, and neither one is compared with the other.
                            dto.setAlertDate(endTime);
                            dto.setLimitDate(endTime2);
                        }
                    }
                    return;
                }
                catch (SQLException e) {
                    // SQL failures become SystemException, without the order-specific code.
                    log.error(e.getMessage());
                    throw new SystemException(e);
                }
                catch (ParseException e) {
                    log.error(e.getMessage());
                    // A date string that getAbsDateByTimeUnit could not parse is reported as
                    // order-error-0054.
                    OrderManagerError err = new OrderManagerError("order-error-0054");
                    throw new OrderManagerException(err, e);
                }
            }
        }
        while (false);

    }

    /**
     * Acts only on type 10C orders: it finds the order this one replaced, recalls all of that
     * order's work orders as the login's staff, and sets that order back to G.
     */
    public void dealChangeOrder(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        OrderDto orderDto = new OrderDto();
        OrderDto oldOrderDto = new OrderDto();
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        OrderChangeRelaDto[] orderChangeRelaDto = null;
        Long version = null;
        Long oldOrderId = null;
        WorkOrderManager workOrderManager = new WorkOrderManager();
        WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        OrderDAO orderDao = OrderDAOFactory.getDAO();

        try {
            orderDto.setId(orderId);
            orderDto = orderManagerDao.queryOrderBaseInfoByDto(orderDto);
            // 是否为变更订单
            if (orderDto.getOrderType().equals("10C")) {
                // The relation rows of the order carry versions. Their number decides how the
                // previous order is found.
                orderChangeRelaDto = orderQueryDao.queryOrderChangeRelaDtos(orderId);
                // 多条变更记录时按版本号找上一版本的订单，否则取旧订单
                if (orderChangeRelaDto.length != 1) {
                    // With several rows, the previous order is the current order of the row whose
                    // version is one less than this order's. Example: rows (ver 1, order 100),
                    // (ver 2, order 101) and (ver 3, order 102) give version 3 for order 102, so
                    // oldOrderId becomes 101.
                    for (int i = 0; i < orderChangeRelaDto.length; i++) {
                        if (orderChangeRelaDto[i].getCurrentOrderId().longValue() == orderId.longValue()) {
                            version = orderChangeRelaDto[i].getVer();
                            break;
                        }
                    }
                    for (int i = 0; i < orderChangeRelaDto.length; i++) {
                        if (orderChangeRelaDto[i].getVer().longValue() == version.longValue() - 1) {
                            oldOrderId = orderChangeRelaDto[i].getCurrentOrderId();
                            break;
                        }
                    }
                }
                else {
                    // With exactly one relation row, its previous order id is used directly.
                    oldOrderId = orderChangeRelaDto[0].getOldOrderId();
                }
                oldOrderDto.setId(oldOrderId);
                oldOrderDto = orderManagerDao.queryOrderBaseInfoByDto(oldOrderDto);
                // Every work order of the previous order is recalled one at a time as the login's
                // staff.
                WorkOrderDto[] workOrderDto = workOrderQueryDao.qryWorkorder(oldOrderId);
                for (int i = 0; i < workOrderDto.length; i++) {
                    workOrderManager.recallWorkOrder(workOrderDto[i].getId(), loginDto.getStaffId());
                }
                // The previous order's record as read above is written back with state G.
                oldOrderDto.setOrderState("G"); // 复原旧订单状态
                orderDao.updateOrder(oldOrderDto);
            }
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0001");
            throw new OrderManagerException(err, e);
        }
        catch (Exception e) {
            // Any failure other than an SQL error is logged at debug level and replaced by an
            // OrderManagerException with an empty code and no cause attached.
            log.debug(e.getMessage());
            throw new OrderManagerException("");
        }
    }

    /**
     * 功能描述：根据前台输入值,变更前/变更后的订单级别
     * 
     *        <P/>
     * @param userId
     * @param userName
     * @param dto
     * @throws UOSException 
     */
    public void orderGradeUpgrade(Long userId, String userName, OrderDto dto) throws UOSException {
        // Writes a track row showing the old and new priority names, updates the priority, and,
        // for class 10S orders, keeps the SLA row in step.
        try {
            OrderDAO orderDao = OrderDAOFactory.getDAO();
            OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
            OrderDto orderDtoTemp = new OrderDto();
            orderDtoTemp.setId(dto.getId());
            // The stored priority is read before the update so that the track row can show the old
            // value.
            orderDtoTemp = orderDao.selectOrder(orderDtoTemp);

            // tranCode2Name receives the table, the code column, the name column and a code. Only
            // the code slot changes between the two lookups, first the new priority and then the
            // old one.
            String[] input = new String[4];
            input[0] = "OM_ORDER_PRIORITY";
            input[1] = "ORDER_PRIORITY";
            input[2] = "ORDER_PRIORITY_NAME";
            input[3] = dto.getOrderPriority();
            String upgradePriority = null;
            upgradePriority = orderQueryDAO.tranCode2Name(input);
            input[3] = orderDtoTemp.getOrderPriority();
            String oldPriority = null;
            oldPriority = orderQueryDAO.tranCode2Name(input);

            StringBuffer stringBuffer = new StringBuffer();
            // The track text is 定单升降级: 旧级别[old],新级别[new] with dto's comments appended directly
            // after it.
            stringBuffer.append("定单升降级: ").append("旧级别[").append(oldPriority).append("],").append("新级别[").append(
                    upgradePriority).append("]").append(dto.getComments());

            OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
            OrderTrackDto orderTrackDto = new OrderTrackDto();
            orderTrackDto.setOrderId(dto.getId());
            orderTrackDto.setTrackComments(stringBuffer.toString());
            orderTrackDto.setTrackStaffId(userId);
            orderTrackDto.setTrackStaffName(userName);
            orderTrackDAO.insertOrderTrack(orderTrackDto);

            orderDao.updateOrderPriority(dto.getId(), dto.getOrderPriority());

            // 更新SLA表中的定单级别
            SoSlaDto soSlaDto = new SoSlaDto();
            // The SLA update object carries only the order id and the new priority.
            soSlaDto.setServiceOrderId(dto.getId());
            soSlaDto.setOrderPriority(dto.getOrderPriority());

            // Only class 10S orders keep an SLA row in step with the priority.
            if (dto.getOrderClass() != null && dto.getOrderClass().equals("10S")) {
                OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
                // 如果定单无SLA记录,则新建,否则备份后更新
                SoSlaDto tempSoSlaDto = orderManagerDao.querySoSlaInfo(dto.getId());
                // A missing SLA row is inserted. An existing one is first copied to the backup
                // table with the new comments and then updated.
                if (tempSoSlaDto == null) {
                    orderManagerDao.insertSoSla(soSlaDto);
                }
                else {
                    tempSoSlaDto.setComments(dto.getComments());
                    orderManagerDao.insertSoSlaBak(tempSoSlaDto);
                    orderManagerDao.updateSoSla(soSlaDto);
                }
            }
        }
        catch (SQLException e) {
            // Only SQL errors are wrapped, as order-error-0028.
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0028");
            throw new OrderManagerException(err, e);
        }
    }

    /**
     * 功能描述：废弃订单
     * 
     *        <P/>
     * @param orderId
     * @param loginDto
     * @throws UOSException 
     */
    public void abolishOrder(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        // Steps run in a fixed order: release resources, write the track row, abolish the order,
        // abolish its recallable work orders, terminate the process, then run the JS-specific
        // business object.
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        try {
            /**
             * 在废弃订单时如果订单得到过资源则需要调用资源的接口取消资源
             */
            WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

            // Work orders that hold resources are read before the order state changes, so the
            // resource callback still sees them.
            Collection resDto = workOrderManagerDao.queryWorkOrderForRes(orderId);
            /**
             * 系统参数中存储了资源业务对象的ID
             */
            ConfigDto configDto = workOrderManagerDao.selectUosConfig("RES_BUSINESS_OBJ");
            // RES_BUSINESS_OBJ must hold a numeric business object id. Without it, or without a
            // class and method on that object, no resource callback runs.
            if (configDto != null && configDto.getValue() != null) {
                // The configured business object names the class and method that release
                // resources.
                BusinessObjDto businesDto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(new Long(configDto.getValue()));
                if (businesDto != null && businesDto.getId() != null && businesDto.getClassName() != null
                    && businesDto.getMethodName() != null) {
                    // 资源回退 指定资源定单废单接口bl
                    Iterator it = resDto.iterator();
                    while (it.hasNext()) {
                        WorkOrderDto workOrderDto = (WorkOrderDto) it.next();
                        // For each resource work order, the configured method is invoked by
                        // reflection with two Long arguments: the base order id and the work order
                        // id.
                        Tool tool = new Tool();
                        Class[] cs = new Class[] { Long.class, Long.class };
                        Object[] o = new Object[] { workOrderDto.getBaseOrderId(), workOrderDto.getId() };
                        tool.methodInvoke(businesDto.getClassName(), businesDto.getMethodName(), cs, o);
                    }
                }
            }
           
            // 记录订单废弃轨迹
            OrderTrackDto orderTrackDto = new OrderTrackDto();
            // A track row with the text OrderDomain.NOT_EXIST is written before the order state
            // changes. A non-numeric staff id is handled by LongUtils.valueOf.
            orderTrackDto.setOrderId(orderId);
            orderTrackDto.setTrackStaffName(loginDto.getStaffName());
            orderTrackDto.setTrackStaffId(LongUtils.valueOf(loginDto.getStaffId())); 
            orderTrackDto.setTrackComments(OrderDomain.NOT_EXIST);
            orderTrackDAO.insertOrderTrack(orderTrackDto);
           
            // 修改订单状态
            orderDao.abolishOrder(orderId);

            // 处理订单下的工单
            Collection collWorkOrderId = orderDao.queryRecallWorkOrderIds(orderId);

            // Each recallable work order of the order is abolished in turn.
            WorkOrderManager workOrderManager = new WorkOrderManager();

            // The collection is cast to ArrayList for index access, so queryRecallWorkOrderIds
            // must return an ArrayList of Long.
            for (int i = 0; i < collWorkOrderId.size(); i++) {
                workOrderManager.abolishWorkOrder((Long) ((ArrayList) collWorkOrderId).get(i));
            }
            // 终止流程
            Long processinstanceid = orderQueryDao.queryOrderInfo(orderId).getProcessinstanceid();
            // The engine instance is terminated only if the order has one, under the caller's
            // login.
            if (processinstanceid != null) {
                UOSFlowClient uosFLowClient = new UOSFlowClient();
                uosFLowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto
                        .getPositionId(), loginDto.getOrgId()));
                uosFLowClient.terminateProcessInstance(processinstanceid.toString());
            }
            // PROJECT_ID must exist, because its value is read without a null check. The value JS,
            // trimmed and compared case-insensitively, also runs the business object
            // JS_FLOWABOLISH_BIZ_ID for the order.
            String projectID = new ParameterManager().findParameter("PROJECT_ID").getValue();

            if (projectID != null && projectID.trim().equalsIgnoreCase("JS")) {
                OrderEngine engine = new OrderEngine();
                engine.exeBizObj(orderId, "JS_FLOWABOLISH_BIZ_ID");
            }
        }
        catch (SQLException e) {
            // SQL errors become order-error-0022.
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0022");
            throw new OrderManagerException(err, e);
        }
        catch(UOSException e){
            // Platform exceptions, including failures of the resource callback through Tool, are
            // rethrown unchanged.
            throw e;
        }
    }

    /**
     * 功能描述：跳转工单→撤单→恢复
     * 
     *        <P/>
     * @param orderId
     * @param targetActivity
     * @param targetParticipant
     * @param loginDto
     * @throws UOSException 
     */
    public void chooseOrderTache(Long orderId, String targetActivity, String targetParticipant, LoginDto loginDto)
                                                                                                                  throws OrderManagerException,
                                                                                                                  UOSException {
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        WorkOrderManager workOrderManager = new WorkOrderManager();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();

        try {
            // Every recallable work order is first returned by audit with reason 0 and an empty
            // comment. Only then does the engine jump the process, so no work order stays open at
            // the old position.
            Collection collWorkOrderId = orderDao.queryRecallWorkOrderIds(orderId);

            for (int i = 0; i < collWorkOrderId.size(); i++) {
                // 按审核退回工单
                workOrderManager.returnWorkOrderByAudit((Long) ((ArrayList) collWorkOrderId).get(i), new Long(0), "",
                        false, loginDto);
            }
            // 流程跳转
            Long processinstanceid = orderQueryDao.queryOrderInfo(orderId).getProcessinstanceid();
            // The jump needs a bound process, because the process id is converted to a string
            // without a null check.
            UOSFlowClient flowClient = new UOSFlowClient();
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto
                    .getPositionId(), loginDto.getOrgId()));
            // targetParticipant is passed to the engine together with the target activity name.
            flowClient.processInstanceJump(processinstanceid.toString(), targetActivity, targetParticipant);
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0023");
            throw new OrderManagerException(err, e);
        }
    }

  /**
   * 订单撤单
   * @param orderId Long
   * @param reason String
   * @param loginDto LoginDto
   * @throws OrderManagerException
   * @throws UOSException
   */
  public void withdrawOrder(Long orderId, String reason, LoginDto loginDto) throws OrderManagerException,UOSException {

      // With workflow type WSADSF the whole withdrawal is done by OrderManagerSF, and this method
      // returns at once.
      if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")) {
          log.info("进入sf撤单逻辑...");
          OrderManagerSF sf = new OrderManagerSF();
          sf.withdrawOrder(orderId, reason, loginDto);
          return;
      }

      UOSFlowClient uosFlowClient = null;

      OrderDAO orderDAO = OrderDAOFactory.getDAO();
      OrderExceptionDAO orderExceptionDAO = OrderExceptionDAOFactory.getDAO();
      OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
      // Creating this instance runs the constructor again, which re-reads the system parameters
      // into the shared static fields.
      OrderManager orderManager = new OrderManager();
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
	  String	norChaseMess			=	"";

      Date nowDate = new Date();

      try {
    	  
          // A null login becomes a login with -1 ids, an empty password and staff name CRM, so
          // track and engine calls still have an identity.
          if(null==loginDto){
        	 loginDto = new LoginDto();
        	 loginDto.setStaffId("-1");
        	 loginDto.setPositionId("-1");
        	 loginDto.setPassword("");
        	 loginDto.setOrgId("-1");
        	 loginDto.setStaffName("CRM");
          }
          
          /*获取订单状态*/
          OrderDto orderDto = new OrderDto();
          orderDto.setId(orderId);
          orderDto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(orderDto);
          // result1 is read from the database only for state 10E, where it holds the order's work
          // order count. Otherwise it stays 1 and cannot force the direct path.
          int result1 = 1;
          
          if(orderDto.getOrderState()!=null && orderDto.getOrderState().equals("10E")){
        	  result1 = OrderQueryDAOFactory.getDAO().getWorkOrderNumberByOrderId(orderId);
          }
          
          /*订单尚未进入流程时直接置为撤单*/
          if((orderDto.getOrderState()!=null 
        		  && (orderDto.getOrderState().equals("10I") 
        				  || orderDto.getOrderState().equals("I") 
        				  || orderDto.getOrderState().equals("GI")
        				  || orderDto.getOrderState().equals("1RC")))
        	|| orderDto.getProcessinstanceid() == null 
        	|| orderDto.getProcessinstanceid().longValue() == 0 
        	|| result1 == 0) {
              // Direct path: the state is 10I, I, GI or 1RC, there is no process (null or 0), or a
              // 10E order has no work orders. The order is set to 10C with the withdrawal date and
              // a C to 10C notification is sent. No exception row is written and the engine is not
              // called.
              OrderDto withdrawDto = new OrderDto();
              withdrawDto.setId(orderId);
              withdrawDto.setOrderState("10C");
              withdrawDto.setWithDrawOrderDate(nowDate);
              orderDAO.updateOrder(withdrawDto);

              //同步状态到CRM
              OrderNotifyDto orderNotifyDto = new OrderNotifyDto();
              //订单类型
              orderNotifyDto.setOrderClass(orderDto.getOrderClass());
              //源订单状态
              orderNotifyDto.setOrderState("C");
              //目标订单状态
              orderNotifyDto.setDestOrderState("10C");
              // The notification result is not checked here, so the method returns whether or not
              // a confirmation is required.
              orderManager.notifyWorkStateCRM(orderNotifyDto, orderDto.getId());
              return;
          } else if (orderDto.getOrderState()!=null && (orderDto.getOrderState().equals("10F") 
        		    || orderDto.getOrderState().equals("10A"))){
              // Finished (10F) and 10A orders cannot be withdrawn, and fail with order-error-0081.
              throw new OrderManagerException("order-error-0081");
          } else if (orderDto.getOrderState()!=null && orderDto.getOrderState().equals("W01")) {
              // A W01 order's pending notify record for 10W to W01, if there is one, is closed
              // with result 0 before the normal withdrawal continues.
              Long omOrderMessageId = orderNotifyDAO.qryOrderNotifyDtoRecordId(
                      orderId, "10W", "W01");
              if (omOrderMessageId != null) {
                  OrderNotifyRecordDto orderNotifyRecordDto = new OrderNotifyRecordDto();
                  orderNotifyRecordDto.setResultFlag("0");
                  orderNotifyRecordDto.setResultComment("客户不同意待装激活");
                  orderNotifyRecordDto.setId(omOrderMessageId);
                  orderNotifyDAO.updateOrderNotifyDtoRecord(orderNotifyRecordDto);
              }
          }

          /*取得uos连接*/
          uosFlowClient = new UOSFlowClient();
          // Only the normal path below needs the engine. The direct path above has already
          // returned.
          WMConnectInfo info = new WMConnectInfo(loginDto.getStaffId(),
        		  loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());

          uosFlowClient.connect(info);

          // 判断是否可以撤单
          if (orderDto.getProcessinstanceid()!=null){
	          // A process always exists at this point, because the direct path handled null and 0.
	          // The engine must confirm that the instance can be withdrawn, otherwise the call
	          // fails with order-error-0007.
	          if (!uosFlowClient.isWithdrawable(orderDto.getProcessinstanceid().toString())) {
		          throw new OrderManagerException("order-error-0007");
	          }
          }

          // Normal path: the order is set to C with the withdrawal date, its old exception rows
          // are closed, and the reason is recorded as a new 10E row without work order or reason
          // ids.
          OrderDto withdrawDto = new OrderDto();
          withdrawDto.setId(orderId);
          withdrawDto.setOrderState("C");
          withdrawDto.setWithDrawOrderDate(nowDate);
          orderDAO.updateOrder(withdrawDto);
          orderExceptionDAO.updateOmOrderExceptionSateToState(orderId, "10P");
          OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
          orderExceptionDto.setOrderId(orderId);
          orderExceptionDto.setState("10E");
          orderExceptionDto.setStateDate(new Date());
          orderExceptionDto.setCreateDate(new Date());
          orderExceptionDto.setReturnReasonComments(reason);
          OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);

          /*存在未处理的退回/待装异常制订单则删除*/
          OrderCommon orderCommon = new OrderCommon();
          // dealWaitReturnOrder is given no work order. Its return value decides below whether the
          // process is rolled back.
          int nonWithdraw = orderCommon.dealWaitReturnOrder(orderId, null, loginDto.getStaffId());

          /*通知uos回滚流程实例*/
          if (orderDto.getOrderState().equals("10E") 
        		  || (nonWithdraw == 0 && (orderDto.getProcessinstanceid() != null))) {
              // The rollback runs when the order was in 10E, or when dealWaitReturnOrder returned
              // 0 and a process exists. Otherwise the process is left as it is.
              uosFlowClient.rollbackProcessInstance(orderDto.getProcessinstanceid().toString(), null, null);
          }

          //撤单时处理不需要催单的环节工单
          ParameterManager m1 = new ParameterManager();
          // NOT_ADD_CHASE_TACHE_DEFINE is read for each withdrawal. A non-empty value finishes the
          // work orders of the listed taches.
          ParameterDTO dto3 = m1.findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
          if(null!=dto3)norChaseMess = dto3.getValue();
          if(null!=norChaseMess && !norChaseMess.equalsIgnoreCase("")){
        	  this.noChaseWorkOrderByCancel(orderId, loginDto, norChaseMess);
          }

          GroupServiceOrderDto groupServiceOrderDto = orderManagerDAO.queryOrderGroupRela(orderId);
          // Group handling runs only for orders in a group of more than one order. A missing group
          // row or a count of 1 ends the withdrawal here.
          if(null==groupServiceOrderDto||null==groupServiceOrderDto.getOrderNum()||groupServiceOrderDto.getOrderNum()<=1){
			return;
		  }
          
          TestUOSFlowClient testClient=new TestUOSFlowClient();
          // Synchronisation rules attached to this process are deleted through TestUOSFlowClient
          // before the remaining group orders are looked at.
          testClient.deleteSynRuleByPids(orderDto.getProcessinstanceid().toString());

          OrderDto[] orderDtos = orderManagerDAO.queryGroupServiceOrderCount(orderId);
          int orderCount=0;
          List<OrderDto> oList = new ArrayList<OrderDto>();
          // Orders of the group that are in 10S are counted and collected. If there are none, the
          // withdrawal ends.
          for(int i=0;i<orderDtos.length;i++){
        	  if(orderDtos[i].getOrderState().equals("10S")){
        		  orderCount=orderCount+1;
        		  oList.add(orderDtos[i]);
        	  } 
          }
          if(orderCount==0){
        	  return;
          }
          Collection ColDto  = orderManagerDAO.getRelaOrders(orderId.toString());
          // The collected 10S orders are force-activated only when the group count query returns
          // as many rows as getRelaOrders. Example: 3 group rows and 3 related orders activate
          // every 10S order, while 3 and 2 activate none.
          if(null!=orderDtos&&orderDtos.length == ColDto.size()){
            for(int j=0;j<oList.size();j++){
              activeSynOrder(oList.get(j).getId(),loginDto);
		    }
		  }

      }
      catch (WMWorkflowException e) {
          // Every listed failure type is reported as order-error-0029. Causes are kept for engine,
          // DAO and SQL errors, but dropped for RequiredException and TooLongException.
          log.error(e.getMessage());
          OrderManagerError error = new OrderManagerError("order-error-0029");
          throw new OrderManagerException(error, e);
      }
      catch (DAOSysException e) {
          log.error(e.getMessage());
          OrderManagerError error = new OrderManagerError("order-error-0029");
          throw new OrderManagerException(error, e);
      }
      catch (SQLException e) {
          log.error(e.getMessage());
          OrderManagerError error = new OrderManagerError("order-error-0029");
          throw new OrderManagerException(error, e);
      }
      catch (RequiredException e) {
          log.error(e.getMessage());
          OrderManagerError error = new OrderManagerError("order-error-0029");
          throw new OrderManagerException(error);
      }
      catch (TooLongException e) {
          log.error(e.getMessage());
          OrderManagerError error = new OrderManagerError("order-error-0029");
          throw new OrderManagerException(error);
      }

  }
  
  /**
   * 撤单时将环节定义属于指定列表的工单直接竣工
   * @param orderId
   * @param loginDto
   * @param parm 逗号分隔的环节定义标识
   * @return
   * @throws OrderManagerException
   */
  public int noChaseWorkOrderByCancel(Long orderId, LoginDto loginDto,String parm) throws OrderManagerException{
	     WorkOrderManagerDAOFactory.getDAO();
	     WorkOrderManager workOrderManager = new WorkOrderManager();
	     // rtn is not changed after this line, so the method returns 0 on every normal path,
	     // including when work orders are finished.
	     int rtn = 0;
		 Date nowDate = new Date();
		 WorkOrderManagerDAOFactory.getDAO();
		 WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		 WorkOrderQueryDAOFactory.getDAO();
		 log.info("***************************************进入noChaseWorkOrderByCancel***************************************");
         try {
        	 if(null==loginDto){
           	    loginDto = new LoginDto();
           	    loginDto.setStaffId("-1");
           	    loginDto.setPositionId("-1");
           	    loginDto.setPassword("");
           	    loginDto.setOrgId("-1");
           	    loginDto.setStaffName("CRM");
             }
               // Every work order of the order is checked, whatever its state.
               WorkOrderDto[] workOrderDtos = workOrderDAO.queryWorkOrdersByOrderId(orderId);
               // parm is a comma-separated list of tache define ids compared case-insensitively.
               // For example, 301,302 matches work orders with tache define id 301 or 302. Spaces
               // around the commas are not trimmed, so 301, 302 would not match 302.
               String[] workType = parm.split(",");
               String tacheDefineId = "";
               // An order without work orders returns 0 without finishing anything.
               if(null==workOrderDtos || workOrderDtos.length == 0){
            	   return 0;
               }else{
	            for (int i = 0; i < workOrderDtos.length; i++) {
		            // getTacheDefineId must be set on every work order, because it is converted to
		            // a string without a null check.
		            tacheDefineId = workOrderDtos[i].getTacheDefineId().toString();
		            boolean flag = false;
                    for(int j=0;j<workType.length;j++){
			          if(workType[j].equalsIgnoreCase(tacheDefineId)){
                    	  flag = true;
			          }
		            }
		            if(flag==true){
		            	Long workOrderId = workOrderDtos[i].getId();
		            	Long[] workOrderIds1 = new Long[1];
		            	workOrderIds1[0]=workOrderId;
		            	log.info("***************************************开始finishWorkOrderByCond***************************************");
		            	// Each matching work order is finished on its own as party type STA under
		            	// the login's staff, with the current time.
		            	workOrderManager.finishWorkOrderByCond(workOrderIds1, loginDto.getStaffId(), loginDto.getStaffName(), "STA", null, nowDate, "", null, "", loginDto, null);
		            	log.info("***************************************结束finishWorkOrderByCond***************************************");
		            }
	            }
            }
        }
	    catch (Exception e) {
            // Any failure is logged and reported as order-error-0029 with its cause.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0029");
            throw new OrderManagerException(error, e);
        }
	   return rtn;	
       }

  /**
  * 订单待装
  * @param orderId Long
  * @param returnReasonId Long
  * @param workOrderId Long
  * @param returnReasonRemarks String
  * @param returnReleaseRes String
  * @param loginDto LoginDto
  * @throws OrderManagerException
  * @throws UOSException
  */
  public void waitOrder(Long orderId, Long returnReasonId, Long workOrderId, String returnReasonRemarks, String returnReleaseRes, LoginDto loginDto) throws OrderManagerException,UOSException {

      // With workflow type WSADSF the whole operation is done by OrderManagerSF, and this method
      // returns at once.
      if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")) {
          log.info("进入sf待装逻辑...");
          OrderManagerSF sf = new OrderManagerSF();
          sf.waitOrder(orderId, returnReasonId, workOrderId, returnReasonRemarks, returnReleaseRes, loginDto);
          return;
      }

      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
      OrderDAO orderDAO = OrderDAOFactory.getDAO();
      OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
      SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
      WorkOrderQueryDAO  workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
      WorkOrderManagerDAO workOrderManagerDAO=WorkOrderManagerDAOFactory.getDAO();
      WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
      UOSFlowClient uosFlowClient=null;
      OrderDto orderDto = new OrderDto();
      SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
      OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();
      OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
      // The flag decides the outcome. 0 suspends at once with state W or WR, 1 records a request
      // for audit with state 10U, and -1 (any other IsNeedAudit result) returns after the checks
      // without changes.
      int CRMWaitFlag = -1;//1-CRM直接发出的待装单子

      try {
    	  // A null login becomes one with -1 ids and an empty password.
    	  if(null==loginDto){
         	 loginDto = new LoginDto();
         	 loginDto.setStaffId("-1");
         	 loginDto.setPositionId("-1");
         	 loginDto.setPassword("");
         	 loginDto.setOrgId("-1");
          }
          if (workOrderId != null){
              // Work order path: the order, the work order and the process are checked first.
              // orderId is then replaced by the work order's base order.
              WorkOrderDto workOrderDto = orderManagerDAO.queryWorkOrderInfoById(workOrderId);

              // The owning order must be in 10N, otherwise the call fails with order-error-0081.
              if (!workOrderDto.getOrderDto().getOrderState().equals("10N")) {
                  throw new OrderManagerException("order-error-0081");
              }
              // A work order already in 10A, 10R, 10F or 10L cannot be sent to waiting, and fails
              // with work_order_error_0052.
              if (workOrderDto.getWorkOrderState().equals("10A")
                      || workOrderDto.getWorkOrderState().equals("10R")
                      || workOrderDto.getWorkOrderState().equals("10F")
                      || workOrderDto.getWorkOrderState().equals("10L")) {
                  throw new WorkOrderException("work_order_error_0052");
              }
              // An order with return work orders cannot be sent to waiting, and fails with
              // work_order_error_0006.
              WorkOrderDto[] workDto=orderInterfaceDAO.selectReuturnWorkOrderByOrderId(workOrderDto.getBaseOrderId());
              if(null!=workDto&&workDto.length>0){
            	  WorkOrderError error = new WorkOrderError("work_order_error_0006");
            	  throw new WorkOrderException(error);
              }

              boolean isNoStockTache = false;
              try {
	              // If this process-wide query fails, workDto keeps the result of the return work
	              // order query above, and the 10C scan runs over that instead.
	              OrderDto orDto = workOrderManagerDAO.queryOrderInfoByKey(workOrderDto.getBaseOrderId());
	              workDto = orderInterfaceDAO.selectWorkOrderByPId(orDto.getProcessinstanceid());
              }catch(SQLException e){ //查询失败时忽略
            	 
              }
              //流程中存在类型为10C的工单时不允许待装
              for (int i = 0; i < workDto.length; i++) {
            	  // Any work order of type 10C in the process blocks the operation with
            	  // work_order_error_0055. A null type is skipped.
            	  if(!(null==workDto[i].getWorkOrderType())){
	            	  if(workDto[i].getWorkOrderType().equals("10C")){
	            		  isNoStockTache = true;
	            		  break;
	            	  }
            	  }
              }
              if(isNoStockTache){
            	    WorkOrderError error = new WorkOrderError("work_order_error_0055");
  	                throw new WorkOrderException(error);
              }

              // From here on the orderId argument is replaced by the work order's base order.
              orderId = workOrderDto.getBaseOrderId();
              if (workOrderDto.getTacheId() != null) {
                  //判断是否需要审核
                  int IsNeedAuditFlag = orderManagerDAO.IsNeedAudit(new TacheManager().getTacheDto(workOrderDto.getTacheId()).getId(), returnReasonId);
                  // IsNeedAudit takes the tache and the return reason. 0 means no audit (suspend
                  // now) and 1 means audit (record a request).
                  if (IsNeedAuditFlag == 0) {
                      CRMWaitFlag = 0;
                  }else if (IsNeedAuditFlag == 1){
                      CRMWaitFlag = 1;
                  }
              }
          }else{
              // Order path without a work order: the state must be null or 10N, otherwise the call
              // fails with order-error-0006.
              OrderDto omOrderInfod=orderQueryDAO.queryOrderInfo(orderId);
              if (omOrderInfod.getOrderState()!=null
            		  && !omOrderInfod.getOrderState().equals("10N")) {
                  throw new OrderManagerException("order-error-0006");
              }

              // The first work order in 10I, 10G, 10D, 10L or 10E becomes the affected work order.
              // It stays null if none exists.
              WorkOrderDto[] workOrderDtos = workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(orderId, new String[]{
                      "10I",
                      "10G",
                      "10D",
                      "10L",
                      "10E"});
              if (workOrderDtos!=null&&workOrderDtos.length>0) {
                 workOrderId = workOrderDtos[0].getId();
              }
              // Without a work order argument, the request always goes to audit.
              CRMWaitFlag = 1;
          }
          // Flag 0 arises only on the work order path, so workOrderId is set in this branch.
          if (CRMWaitFlag == 0){
              /*取得uos连接*/
              uosFlowClient=new UOSFlowClient();
              WMConnectInfo info = new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
              uosFlowClient.connect(info);

              orderDto.setId(orderId);
              // The order is set to W, or to WR when returnReleaseRes is Y or 1 (trimmed,
              // case-insensitive), which marks that resources are released.
              orderDto.setOrderState("W");
              if (returnReleaseRes!=null&&(returnReleaseRes.trim().equalsIgnoreCase("Y")||returnReleaseRes.trim().equalsIgnoreCase("1"))){
            	  orderDto.setOrderState("WR");
              }
              orderDAO.updateOrder(orderDto);
              
              //添加异常记录
         	 addOrderException(orderDto,workOrderId,returnReasonId,returnReasonRemarks); 
              // Written after addOrderException: the suspend row has reason type 10W, state 10A
              // and handle state 4, records the reason, remarks, release flag and work order, and
              // takes its reason name from UOS_RETURN_REASON.
              suspendBaseOrderDto.setOrderId(orderId);
              suspendBaseOrderDto.setReturnReasonId(returnReasonId);
              suspendBaseOrderDto.setReasonType("10W");
              suspendBaseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
              suspendBaseOrderDto.setState("10A");
              suspendBaseOrderDto.setHandleState("4");
              suspendBaseOrderDto.setIsReleaseRes(returnReleaseRes);//是否释放资源
              // The reason name is read through a query text built by appending returnReasonId to
              // the statement.
              suspendBaseOrderDto.setReturnReasonName(orderSaveDAO.qryKey(new StringBuffer()
                  .append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON  WHERE ID=").append(returnReasonId).toString()));
              if (workOrderId != null)
            	  suspendBaseOrderDto.setWorkOrderId(workOrderId);
              suspendBaseOrderDAO.insertSuspendBaseOrderDto(suspendBaseOrderDto);
              OrderCommon orderCommon = new OrderCommon();
              //更新本地工单状态
              WorkOrderDto workDto = workOrderManagerDAO.queryWorkOrderInfoByKey(workOrderId);
	          // The work order was read before this update, so its work item id is still available
	          // for the engine calls below.
	          WorkOrderDto workOrderDto = new WorkOrderDto();
	          workOrderDto.setId(workOrderId);
	          workOrderDto.setWorkOrderState("10R");
	          workOrderDAO.updateWorkOrder(workOrderDto);
         	  // dealWaitReturnOrder runs before the engine calls, with the work order and the
         	  // login's staff.
         	  orderCommon.dealWaitReturnOrder(orderId, workOrderId, loginDto.getStaffId());
	      	  // The order must have a process here, because getProcessinstanceid is converted to a
	      	  // string without a null check.
	      	  if (workOrderManagerDAO.queryOrderInfoByKey(orderId).getProcessinstanceid().toString()!=null){
		      	 // A work order without a work item gets no engine call.
		      	 if (workDto.getWorkitemid()!=null){
		      		 // Releasing resources disables the work item with state 10W, the reason and
		      		 // the pending text from CommonRes. Otherwise the work item is only suspended.
		      		 if (returnReleaseRes!=null&&(returnReleaseRes.trim().equalsIgnoreCase("Y")||returnReleaseRes.trim().equalsIgnoreCase("1"))){
		      			//释放资源时禁用工作项
		                 uosFlowClient.disableWorkItem(workDto.getWorkitemid().toString(),"10W",returnReasonId.toString(),CommonRes.get("common_pending_set"));
		      		 }else{
		      			 uosFlowClient.suspendWorkItem(workDto.getWorkitemid().toString());
		      		 }
		      	 }
		      }
        	  // The immediate path ends here, so the audit path below never runs as well.
        	  return;
          } else if (CRMWaitFlag == 1){
              //直接更新待装状态
              orderDto.setId(orderId);
              // Audit path: the order is set to 10U and a suspend row with handle state 0 waits
              // for auditPauseWaitOrder. No engine call is made.
              orderDto.setOrderState("10U");
              orderDAO.updateOrder(orderDto);
              suspendBaseOrderDto.setOrderId(orderId);
              suspendBaseOrderDto.setReturnReasonId(returnReasonId);
              suspendBaseOrderDto.setReasonType("10W");
              suspendBaseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
              suspendBaseOrderDto.setState("10A");
              // Handle state 0 marks the row as pending, which is what auditPauseWaitOrder
              // selects.
              suspendBaseOrderDto.setHandleState("0");
              suspendBaseOrderDto.setIsReleaseRes(returnReleaseRes);//是否释放资源
              suspendBaseOrderDto.setReturnReasonName(orderSaveDAO.qryKey(new StringBuffer()
                  .append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON  WHERE ID=").append(returnReasonId).toString()));
              if (workOrderId != null)
            	  suspendBaseOrderDto.setWorkOrderId(workOrderId);
              suspendBaseOrderDAO.insertSuspendBaseOrderDto(suspendBaseOrderDto);
              //CRM待装时,更新工单状态为待装 
	          WorkOrderDto workOrderDto = new WorkOrderDto();
	          // Here the work order goes to 10W with the reason and remarks, instead of 10R as on
	          // the immediate path.
	          workOrderDto.setId(workOrderId);
	          workOrderDto.setReturnReasonId(returnReasonId);
              workOrderDto.setRemarks(returnReasonRemarks);
	          workOrderDto.setWorkOrderState("10W");
	      	  workOrderDAO.updateWorkOrder(workOrderDto);//更新本地工单状态
          }
      }
     catch (SQLException e) {
         // SQL, required-field and length errors all become order-error-0009 with their cause.
         e.printStackTrace();
         OrderManagerError error = new OrderManagerError("order-error-0009");
         throw new OrderManagerException(error, e);
     }
     catch (RequiredException e) {
         e.printStackTrace();
         throw new OrderManagerException("order-error-0009", e);
     }
     catch (TooLongException e) {
         e.printStackTrace();
         throw new OrderManagerException("order-error-0009", e);
     }
     catch (OrderManagerException e) {
         // Deliberate OrderManagerExceptions are printed and rethrown unchanged.
         e.printStackTrace();
         throw e;
     }
  }

	/**
	 * 审核挂起和待返工单
	 * @param	orderIds	订单ID列表
	 * @param	auditType	审核类型，1为审核挂起，其他为审核待返工
	 * @param	auditComments	审核意见
	 * @param	dto	节点信息对象
	 * @throws	OrderManagerException
	 * @throws	UOSException
	 */
	public void auditPauseWaitOrder(Long[] orderIds, String auditType, String auditComments, LoginDto dto) throws OrderManagerException, UOSException {
		
		//根据标识跳转到sf特有的业务逻辑
		if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")){
			// With workflow type WSADSF the batch is handled by OrderManagerSF, and this method
			// returns at once.
			log.info("进入sf待装审核逻辑...");
			new OrderManagerSF().auditPauseWaitOrder(orderIds, auditType, auditComments, dto);
			return;
		}
		
		// The shared orderDto update object is reused for every order in the batch, with its id
		// and state set again each time.
		OrderManagerDAO omdao = OrderManagerDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		Collection suspendList = new ArrayList();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		SuspendBaseOrderDAO suspendDAO = SuspendBaseOrderDAOFactory.getDAO();
		WorkOrderManagerDAO wom = WorkOrderManagerDAOFactory.getDAO();
		OrderInterfaceDAO oid = OrderInterfaceDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();
		OrderDto orderInfoDto = null;
		try {
			// One engine connection serves the whole batch. A failure on one order stops the loop,
			// and the orders already processed keep their updates.
			UOSFlowClient wi = new UOSFlowClient();
			wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
			for (int i = 0; i < orderIds.length; i++) { //开始循环更新
				Long orderId = orderIds[i];
				// auditType 1 approves the request and suspends the order. Any other value rejects
				// it and resumes processing.
				if (auditType.equals("1")) { //审核挂起
					SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId);
					suspendDto.setHandleState("0");
					// The order's pending suspend rows (handle state 0) are read, and the last one
					// in iteration order is used.
					suspendList = suspendDAO.selectSuspendBaseOrder(suspendDto);
					Iterator it = suspendList.iterator();
					while (it.hasNext()) {
						suspendDto = (SuspendBaseOrderDto)it.next();
					}
					// With no pending row, suspendDto is still the query object with a null id,
					// and the call fails with order-error-0011.
					if (suspendDto.getId() == null) {
						OrderManagerError OE = new OrderManagerError("order-error-0011");
						throw new OrderManagerException(OE);
					}
					// Approval with a work order: dealWorkOrderState runs, the work order is set
					// to 10R, and its reason rows are cleaned.
					if(suspendDto.getWorkOrderId() != null) {
						omdao.dealWorkOrderState(suspendDto.getWorkOrderId());
						WorkOrderDto workDto = new WorkOrderDto();
						workDto.setId(suspendDto.getWorkOrderId());
						workDto.setWorkOrderState("10R");
						workOrderDAO.updateWorkOrder(workDto); //更新工单状态
						//清理工单原因表
						wom.cleanWorkOrderReason(suspendDto.getWorkOrderId());
					}
					//更新挂起表中信息
					String isReleaseRes = suspendDto.getIsReleaseRes();
					// The suspend row moves to handle state 4 with audit date, auditor and
					// comments. The release flag is kept aside for the state and engine choice
					// below.
					SuspendBaseOrderDto upDto = new SuspendBaseOrderDto();
					upDto.setId(suspendDto.getId());
					upDto.setHandleState("4");
					upDto.setAuditDate(new Date());
					upDto.setAuditStaffId(LongUtils.valueOf(dto.getStaffId()));
					upDto.setAuditStaffName(dto.getStaffName());
					upDto.setAuditComments(auditComments);
					upDto.setOrderId(suspendDto.getOrderId());
					//将挂起表信息更新
					suspendDAO.updateSuspendBaseOrder(upDto);
					//更新订单表中订单状态
					orderDto.setId(orderId);
					// Same W or WR rule as waitOrder's immediate path, taken from the stored
					// release flag.
					orderDto.setOrderState("W");
					//判断是否选择释放资源，如果选择则将状态改为WR
					if (isReleaseRes != null && (isReleaseRes.trim().equalsIgnoreCase("Y") || isReleaseRes.trim().equalsIgnoreCase("1")) ) {
						orderDto.setOrderState("WR");
					}
					orderDAO.updateOrder(orderDto);
					//修改订单异常表状态
					addOrderException(orderDto, suspendDto.getWorkOrderId(), suspendDto.getReturnReasonId(), auditComments);
					
					// workDto stays null when the suspend row has no work order, or when the work
					// order is no longer found. Either case skips the engine call below.
					WorkOrderDto workDto = null;
					Long workOrderId = null;
					if (suspendDto.getWorkOrderId() != null) {
						workDto = wom.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						
						// workOrderId stays null when the work order cannot be found, and
						// dealWaitReturnOrder then receives null.
						if(workDto != null){
							workOrderId = workDto.getId();
						}
						//判定该工单下面是否存在待返工工单,如果存在则抛错
						WorkOrderDto[] sartDto = oid.selectReuturnWorkOrderByOrderId(orderId);
						// Return work orders block approval with work_order_error_0006. This check
						// comes after the state, suspend and exception updates above.
						if (sartDto != null && sartDto.length > 0) {
							WorkOrderError WE = new WorkOrderError("work_order_error_0006");
							throw new WorkOrderException(WE);
						}						
					}
						// Runs for every approved order, with or without a work order.
						orderCommon.dealWaitReturnOrder(orderId, workOrderId, dto.getStaffId());
						
	    				//---处理工作项信息
	    				orderInfoDto = wom.queryOrderInfoByKey(orderId);
	    				// 选择释放资源时禁用工作项，否则挂起工作项
	    				if (orderInfoDto != null && orderInfoDto.getProcessinstanceid() != null && workDto != null) {
	    					// The engine call needs a bound process and a work order found above.
	    					// Releasing resources disables the work item with 10W and the stored
	    					// reason, which must be non-null; otherwise the item is suspended.
	    					if (isReleaseRes != null && (isReleaseRes.trim().equalsIgnoreCase("Y") || isReleaseRes.trim().equalsIgnoreCase("1"))) {	
	    						wi.disableWorkItem(workDto.getWorkitemid().toString(), "10W", suspendDto.getReturnReasonId().toString() ,CommonRes.get("common_pending_set"));
	    					} else {
	    						wi.suspendWorkItem(workDto.getWorkitemid().toString());//更新工作项
	    					}	
	    				}
					//处理订单跟踪表信息
					insertOrderTrackWhileAudit(dto, auditComments, orderId, true);
				} else { //审核待返工
					// Reject: the last pending row is used as in the approve branch.
					SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId);
					suspendDto.setHandleState("0");
					suspendList = suspendDAO.selectSuspendBaseOrder(suspendDto);
					Iterator it = suspendList.iterator();
					while (it.hasNext()) {
						suspendDto = (SuspendBaseOrderDto)it.next();
					}
					// As in approval, no pending row means a null id and order-error-0011.
					if (suspendDto.getId() == null) {//id为空就抛错
						OrderManagerError OE = new OrderManagerError("order-error-0011");
						throw new OrderManagerException(OE);
					}
					if (suspendDto.getWorkOrderId() != null) {
						// Flag Y marks the work order with ext state W through
						// dealWorkOrderStatePause. Otherwise dealWorkOrderState is used.
						if("Y".equals(NOPASS_SET_EXT_STATE)) {
							omdao.dealWorkOrderStatePause(suspendDto.getWorkOrderId(), "W");
						}else {
							omdao.dealWorkOrderState(suspendDto.getWorkOrderId());
						}
						//清理工单原因表
						WorkOrderDto workDto = null;
						// Reason rows are cleaned before the work order is read, so the re-opened
						// work order starts without them.
						wom.cleanWorkOrderReason(suspendDto.getWorkOrderId());
						//查询工单信息
						workDto = wom.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						
						//处理最迟回单时间和提醒发单时间
						Date beginDate = suspendDto.getCreateDate();
						// The time spent waiting is added to the work order's limit and alert
						// dates. For example, a request created 3 hours ago moves a limit of T to
						// T plus 3 hours. Without a creation date the shift is 0.
						Date endDate = new Date();
						long diff = 0L;
						if(beginDate != null)
							diff = endDate.getTime() - beginDate.getTime();
						
						// Each date is shifted only when it is set, and a missing date stays
						// missing.
						if(workDto.getLimitDate() != null){
							long endtime = workDto.getLimitDate().getTime();
							long tt = endtime + diff;
							Date et = new Date(tt);
							workDto.setLimitDate(et);
						}
						if(workDto.getAlertDate() != null){
							long endtime = workDto.getAlertDate().getTime();
							long tt = endtime + diff;
							Date et = new Date(tt);
							workDto.setAlertDate(et);
						}			
						
						// The work order is re-opened as 10I, and the shifted dates are written in
						// the same update.
						workDto.setWorkOrderState("10I");
						WorkOrderDAOFactory.getDAO().updateWorkOrder(workDto); //更新工单状态和时限
						//生成工单处理记录
						WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
						
						// A detail row records the audit comment as staff party STA at workstation
						// 1WA, with perform state 10C and identical start and finish times.
						detailDto.setPartyId(dto.getStaffId());
						detailDto.setPartyName(dto.getStaffName());
						detailDto.setPartyType("STA");
						detailDto.setWorkOrderId(suspendDto.getWorkOrderId());
						detailDto.setWorkStationId("1WA");
						detailDto.setPerformState("10C");
						detailDto.setStaffId(LongUtils.valueOf(dto.getStaffId()));
						Date crtDate = new Date();
						detailDto.setFinishDate(crtDate);
						detailDto.setStartDate(crtDate);
						detailDto.setWorkResult(auditComments);
						WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);		
					}
					//更新订单表中订单状态为处理中
					orderDto.setId(orderId);
					// A rejected order goes back to 10N.
					orderDto.setOrderState("10N");
					orderDAO.updateOrder(orderDto);
					//更新挂起表中信息
					SuspendBaseOrderDto upDto = new SuspendBaseOrderDto();
					upDto.setId(suspendDto.getId());
					// The suspend row is closed with handle state 3 and state 10P, and the audit
					// data is recorded.
					upDto.setHandleState("3");
					upDto.setState("10P");
					upDto.setAuditDate(new Date());
					upDto.setAuditStaffId(LongUtils.valueOf(dto.getStaffId()));
					upDto.setAuditComments(auditComments);
					upDto.setOrderId(suspendDto.getOrderId());
					suspendDAO.updateSuspendBaseOrder(upDto);
					//处理订单跟踪表信息
					insertOrderTrackWhileAudit(dto, auditComments, orderId, false);
				}	
			}
		} catch (SQLException e) {
			// All three failure types are reported as order-error-0011 with their cause.
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0011");//审核失败
			throw new OrderManagerException(bserror, e);
		} catch (RequiredException e) {
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0011");//审核失败
			throw new OrderManagerException(bserror, e);
		} catch (TooLongException e) {
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0011");//审核失败
			throw new OrderManagerException(bserror, e);
		}
	}

	/**
	 * 批量激活挂起单
	 * @param	orderIds	订单ID列表
	 * @param	boo	每个订单是否向外围系统发送激活通知，为空时全部发送
	 * @param	dto	节点信息对象
	 * @throws	OrderManagerException
	 * @throws	UOSException
	 */
	public void activePauseWaitOrder(Long[] orderIds, Boolean[] boo, LoginDto dto) throws OrderManagerException, UOSException {
		
		//根据标识跳转到sf特有的业务逻辑
		if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")){
			// With workflow type WSADSF the batch is handled by OrderManagerSF, and this method
			// returns at once.
			log.info("进入sf待装激活逻辑...");
			new OrderManagerSF().activePauseWaitOrder(orderIds, boo, dto);
			return;
		}
		
		OrderDto orderDto = new OrderDto();
		OrderDto tmpOrderDto = new OrderDto();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
		SuspendBaseOrderDAO suspendDAO = SuspendBaseOrderDAOFactory.getDAO();
		Collection suspendList = new ArrayList();
		OrderQueryDAO queryDAO = OrderQueryDAOFactory.getDAO();
		OrderDto orderInfoDto = null;
		try {
			// A null boo array means every order sends its notification. Example: three ids with
			// null boo become three TRUE flags.
			if (boo == null){		//如果布尔数组为空,这样处理
				boo = new Boolean[orderIds.length];
				for(int i = 0; i < boo.length; i++){
					boo[i] = Boolean.TRUE;
				}	
			} else if(orderIds.length != boo.length){	//订单id数组长度和布尔数组长度不同抛错
					// A boo array whose length differs from orderIds fails before anything is
					// changed.
					OrderManagerError error = new OrderManagerError("order-error-0069");	//批量激活参数设置错误
					throw new OrderManagerException(error);
			}
			// One engine connection serves the whole batch.
			UOSFlowClient wi = new UOSFlowClient();
			wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
			for (int j = 0; j < orderIds.length; j++) {
				Long orderId = orderIds[j];
				Boolean bool = boo[j];
				// The state check uses the current order info, which is also used below for dates
				// and the process id.
				orderInfoDto = queryDAO.queryOrderInfo(orderId);
				// Only orders in null, 10W or W01 may be activated. Any other state stops the
				// batch with order-error-0081.
				if(orderInfoDto.getOrderState() == null || 
						orderInfoDto.getOrderState().equals("10W")||orderInfoDto.getOrderState().equals("W01")){
				}else{
					//订单不能激活
					OrderManagerError orError = new OrderManagerError("order-error-0081");
					throw new OrderManagerException(orError);	
				}
				
				//增加强制激活操作记录
				OrderQueryDAO qDAO = OrderQueryDAOFactory.getDAO();
				String tempString ="";
				// The state name comes from tranCode2Name over OM_ORDER_STATE, ORDER_STATE and
				// ORDER_STATE_NAME for the current state.
				String[] pname = {"OM_ORDER_STATE","ORDER_STATE","ORDER_STATE_NAME",orderInfoDto.getOrderState()};
				String ostrr = qDAO.tranCode2Name(pname);
				tempString = tempString+ostrr;
				
				StringBuffer orderTrackComments = new StringBuffer();
				// The track text becomes 强制激活: 激活前定单状态[name].
				orderTrackComments.append("强制激活: ");
				orderTrackComments.append("激活前定单状态[" + tempString + "]");
				
				//1.获得  操作订单记录Dto
				OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
				OrderTrackDto orderTrackDto = new OrderTrackDto();
				orderTrackDto.setOrderId(orderId);
				orderTrackDto.setTrackComments(orderTrackComments.toString());
				orderTrackDto.setTrackStaffId(Long.valueOf(dto.getStaffId()));
				orderTrackDto.setTrackStaffName(dto.getStaffName());
				//操作订单 保存操作记录
				orderTrackDAO.insertOrderTrack(orderTrackDto);
				// The last suspend row with handle state 1 is used. If there is none, the query
				// object itself (with a null id) is used for the shift and update below.
				SuspendBaseOrderDto suspendInfoDto = new SuspendBaseOrderDto();
				suspendInfoDto.setOrderId(orderId);
				suspendInfoDto.setHandleState("1");
				suspendList = suspendDAO.selectSuspendBaseOrder(suspendInfoDto);
				Iterator suspendIt = suspendList.iterator();
				while (suspendIt.hasNext()) { //取最后一条挂起记录
					suspendInfoDto = (SuspendBaseOrderDto)suspendIt.next();
				}
				orderDto.setId(orderId);
				orderDto.setOrderState("W01");
				
				// The suspension time is added to the order's limit and alert dates, in the same
				// way as in the work order reject path.
				Date beginDate = suspendInfoDto.getCreateDate();
				Date endDate = new Date();
				long diff = 0L;
				if(beginDate != null)
					diff = endDate.getTime() - beginDate.getTime();
				
				if(orderInfoDto.getLimitDate() != null){
					long endtime = orderInfoDto.getLimitDate().getTime();
					long tt = endtime + diff;
					Date et = new Date(tt);
					orderDto.setLimitDate(et);
				}
				if(orderInfoDto.getAlertDate() != null){
					long endtime = orderInfoDto.getAlertDate().getTime();
					long tt = endtime + diff;
					Date et = new Date(tt);
					orderDto.setAlertDate(et);
				}				
				
				// The order moves to W01 together with the shifted dates.
				orderDAO.updateOrder(orderDto);	//更新订单表中订单状态为开始
				
				//判断是否通知外围系统
				if(bool != null && bool.booleanValue() == true){
					// The notification is for the change from 10W to W01 of the order's class.
					OrderNotifyDto notifyDto = new OrderNotifyDto();
					notifyDto.setOrderClass(orderInfoDto.getOrderClass());
					notifyDto.setOrderState("10W");
					notifyDto.setDestOrderState("W01");
					// When notifyWorkStateCRM returns true (the notify configuration has ifConfirm
					// 1), the method returns at once. The suspend row, the process resume and any
					// remaining orders of the batch are then not handled here.
					if(notifyWorkStateCRM(notifyDto, orderId)){
						return;		//通知返回true时结束处理
					}
				}

				//激活挂起表信息
				suspendDto.setId(suspendInfoDto.getId());
				// The suspend row moves to handle state 4 with the activation date, the staff and
				// ext flag W.
				suspendDto.setHandleState("4");
				suspendDto.setActiveDate(new Date());
				suspendDto.setActiveStaffId(LongUtils.valueOf(dto.getStaffId()));
				suspendDto.setExtFlag(EXT_STATE_W);
				suspendDto.setOrderId(suspendInfoDto.getOrderId());
				suspendDAO.updateSuspendBaseOrder(suspendDto);
				
				// An order without a process fails with order-error-0044, after its state and
				// suspend row have already been updated.
				if(orderInfoDto.getProcessinstanceid() == null){
					OrderManagerError orError = new OrderManagerError("order-error-0044");
					throw new OrderManagerException(orError);
				}

				//激活工作项信息
				wi.resumeProcessInstance(orderInfoDto.getProcessinstanceid().toString(),new Boolean(true));
			}
		} catch (SQLException e) {
			// All three failure types are reported as order-error-0012 with their cause.
			e.printStackTrace();
			OrderManagerError bserror = new OrderManagerError("order-error-0012");//激活挂起单失败
			throw new OrderManagerException(bserror, e);
		} catch (RequiredException e) {
			e.printStackTrace();
			OrderManagerError bserror = new OrderManagerError("order-error-0012");//激活挂起单失败
			throw new OrderManagerException(bserror, e);
		} catch (TooLongException e) {
			e.printStackTrace();
			OrderManagerError bserror = new OrderManagerError("order-error-0012");//激活挂起单失败
			throw new OrderManagerException(bserror, e);
		}
	}

	/**
	 * 缓装操作
	 * @param	orderId	订单ID
	 * @param	reason	缓装原因
	 * @param	dto	节点信息对象
	 * @throws	OrderManagerException
	 * @throws	UOSException
	 */
	public void pausePostponeOrder(Long orderId, String reason, LoginDto dto) throws OrderManagerException, UOSException {
		
		//根据标识跳转到sf特有的业务逻辑
		if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")){
			// With workflow type WSADSF the operation is done by OrderManagerSF, and this method
			// returns at once.
			log.info("进入sf缓装逻辑...");
			new OrderManagerSF().pausePostponeOrder(orderId, reason, dto);
			return;
		}
		
		OrderDto orderDto = new OrderDto();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
		OrderCommon orderCommon = new OrderCommon();
		SuspendBaseOrderDAO suspendDAO = SuspendBaseOrderDAOFactory.getDAO();
		OrderQueryDAO queryDAO = OrderQueryDAOFactory.getDAO();
		OrderInterfaceDAO oid = OrderInterfaceDAOFactory.getDAO();
		try {
			OrderDto orderInfoDto = new OrderDto();
			// The whole order info is read, because its state and process id are both needed
			// below.
			orderInfoDto = queryDAO.queryOrderInfo(orderId);
			// Only orders in null or 10N may be postponed, others fail with order-error-0006.
			if(orderInfoDto.getOrderState() == null || 
					orderInfoDto.getOrderState().equals("10N")){
			}else{
				//订单不能挂起
				OrderManagerError orError = new OrderManagerError("order-error-0006");
				throw new OrderManagerException(orError);	
			}
			
			//判定该工单下面是否存在待返工工单,如果存在则抛错
			WorkOrderDto[] sartDto = oid.selectReuturnWorkOrderByOrderId(orderId);
			// An order with return work orders cannot be postponed, and fails with
			// work_order_error_0006.
			if (sartDto != null && sartDto.length > 0) {
				WorkOrderError WE = new WorkOrderError("work_order_error_0006");
				throw new WorkOrderException(WE);
			}
			
			int iFlag = 0;
			try{
				// If this process-wide query fails, sartDto keeps the result of the return work
				// order query above.
				sartDto = oid.selectWorkOrderByPId(orderInfoDto.getProcessinstanceid());
			}catch(SQLException e){
				//如果抛出异常,则不作处理,流程继续;
			}
			// Any work order of type 10C blocks with work_order_error_0055. getWorkOrderType must
			// be non-null here.
			for (int i = 0; i < sartDto.length; i++) {
				if(sartDto[i].getWorkOrderType().equals("10C")){
					iFlag = 1;
					break;
				}
			}
			if(iFlag != 0){
				WorkOrderError WE = new WorkOrderError("work_order_error_0055");
				throw new WorkOrderException(WE);				
			}			
			//更新订单表中订单状态为缓装
			orderDto.setId(orderId);
			// The order is set to P before the suspend row is written.
			orderDto.setOrderState("P");
			orderDAO.updateOrder(orderDto);
			//向挂起表中插入信息
			suspendDto.setOrderId(orderId);
			//挂起关系表 reason_type 字段 10P = 缓装
			suspendDto.setReasonType("10P");
			// The reason is stored as remarks only, with no reason id. State 10A and handle state
			// 4 mark the row as already effective, without audit.
			suspendDto.setReturnReasonRemarks(reason);
			suspendDto.setState("10A");
			suspendDto.setHandleState("4");	
			suspendDAO.insertSuspendBaseOrderDto(suspendDto);
			// The process instance is suspended only when dealWaitReturnOrder returns 0, and the
			// order must then have a process.
			if(orderCommon.dealWaitReturnOrder(orderId, null, dto.getStaffId()) == 0) {					
				//---处理工作项信息
				UOSFlowClient wi = new UOSFlowClient();
				wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
				wi.suspendProcessInstance(orderInfoDto.getProcessinstanceid().toString());	//挂起流程实例
			}

		} catch (SQLException e) {
			// Failure types are reported as order-error-0010, while deliberate
			// OrderManagerExceptions are logged and rethrown.
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0010");//挂起失败
			throw new OrderManagerException(bserror, e);
		} catch (RequiredException e) {
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0010");//挂起失败
			throw new OrderManagerException(bserror, e);
		} catch (TooLongException e) {
			log.error(e.getMessage());
			OrderManagerError bserror = new OrderManagerError("order-error-0010");//挂起失败
			throw new OrderManagerException(bserror, e);
		}catch (OrderManagerException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	/**
	 * <p>功能描述：订单退回待处理;</p>
	 */
	public void backPauseOrder(Long orderId, Long reasonId, Long workOrderId, String returnReasonRemarks, Date autoActiveLimit, LoginDto loginDto) throws com.welvitor.iom.order.bl.OrderManagerException, com.zterc.uos.UOSException {
		// Sends an order to pending handling, either at once (state BP) or as a request for audit
		// (state 10U), and records a suspend row with reason type 10B.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		
		OrderDto orderDto = new OrderDto();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
		OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();//新接口支持
		OrderSaveDAO orderSaveDao = OrderSaveDAOFactory.getDAO();
		// Despite its name, this holds the IsNeedAudit result: 0 applies BP at once, 1 records an
		// audit request, and any other value changes nothing.
		int activeStaffId = -1; 
	    try{
	    	if( workOrderId!=null ){
	    	    // Work order path: the checks mirror waitOrder, except that a work order in 10L is
	    	    // accepted here.
	    	    WorkOrderDto woDto = orderManagerDao.queryWorkOrderInfoById(workOrderId); //返回工单信息
	    	    //验证主工单状态
	    	    if(woDto.getWorkOrderState().equals("10A")
	    	            ||woDto.getWorkOrderState().equals("10R")
	    	            ||woDto.getWorkOrderState().equals("10F")) {
	    	        throw new WorkOrderException("work_order_error_0052");
	    	    }
	    	    
	    		// The owning order must be in 10N, otherwise the call fails with order-error-0081.
	    		if( !woDto.getOrderDto().getOrderState().equals("10N")){
	    			throw new OrderManagerException("order-error-0081"); //该订单状态不允许送订单待处理
	    		}
	    		
	    		// 新接口改造
				WorkOrderDto[] woArr = 
					orderInterfaceDAO.selectReuturnWorkOrderByOrderId(woDto
							.getBaseOrderId());
				
	    		// Return work orders already in progress block the request with
	    		// work_order_error_0006.
	    		if(woArr != null && woArr.length > 0){//在途已有返串单
	    			WorkOrderError Obj = new WorkOrderError("work_order_error_0006" );
					throw new WorkOrderException(Obj);
	    		}
	    		
	    		//在途是否已经发出长途工单
	    		boolean flag=false;
	    		// If the process-wide query fails, woArr keeps the return work order result from
	    		// above.
	    		try {
					OrderDto baseOrder = workOrderManagerDao.queryOrderInfoByKey(woDto.getBaseOrderId());
	    			woArr = orderInterfaceDAO.selectWorkOrderByPId(baseOrder.getProcessinstanceid());					
				} catch (SQLException e) {
					// 查询失败时沿用上面的查询结果
				}
				// A 10C work order in the process blocks the request with work_order_error_0055.
				// getWorkOrderType must be non-null.
				for(int i=0;i<woArr.length;i++){
					if(woArr[i].getWorkOrderType().equals("10C")){
						flag=true;
						break;
					}
				}
				if(flag){
					//订单正参与订单返串，不可送订单待处理
					WorkOrderError Obj = new WorkOrderError("work_order_error_0055" );
					throw new WorkOrderException(Obj);
				}
				
	    		// From here on orderId is the work order's base order, not the argument.
	    		orderId  = woDto.getBaseOrderId();
	    		// Without a tache the flag stays -1, so neither branch below runs.
	    		if( woDto.getTacheId()!=null)
	    		    activeStaffId =  orderManagerDao.IsNeedAudit(new TacheManager().getTacheDto(woDto.getTacheId() ).getId(),reasonId);
	    	}else{
	    	    // Order path: a null or 10N state applies BP at once, and other states fail with
	    	    // order-error-0006.
	    	    OrderDto orderdto = orderQueryDao.queryOrderInfo(orderId);
	    	    if(orderdto.getOrderState()==null||orderdto.getOrderState().equals("10N") ){
	    	        activeStaffId = 0;
	    	    }else{
	    	         //order-error-0006 该订单当前状态下不允许送待处理
	    	        throw new OrderManagerException("order-error-0006");
	    	    }
	    	}
	    	// The engine connection is opened under the caller's login, before any table update.
	    	if(activeStaffId==0){
	    	    UOSFlowClient flowClient = new UOSFlowClient();
		    	flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
	    		
	    		orderDto.setId(orderId);
	    		// The order goes to BP, and the suspend row with handle state 4 marks the request
	    		// as applied.
	    		orderDto.setOrderState("BP");
	    		orderDao.updateOrder(orderDto);
	    	
	    		baseOrderDto.setOrderId(orderId);
	    		baseOrderDto.setReturnReasonId(reasonId);
	    		// Reason type 10B marks these rows as pending-handling requests, as opposed to 10W
	    		// for waiting and 10P for postponement.
	    		baseOrderDto.setReasonType("10B");
	    		baseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
	    		baseOrderDto.setState("10A");
	    		baseOrderDto.setHandleState("4");
	    		
	    		// The reason name is read through a query text built by appending reasonId to the
	    		// statement.
	    		StringBuffer sql = new StringBuffer();
	    		sql.append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON ");
	    		sql.append(" WHERE ID=").append(reasonId);
	    		String reason_name = orderSaveDao.qryKey(sql.toString());
	    		baseOrderDto.setReturnReasonName(reason_name);
	    		if( workOrderId!=null)
	    		   baseOrderDto.setWorkOrderId(workOrderId);
	    		
	    		// The automatic activation limit is stored on the suspend row and not interpreted
	    		// here.
	    		baseOrderDto.setAutoActiveLimit(autoActiveLimit);
	    		suspendBaseOrderDao.insertSuspendBaseOrderDto(baseOrderDto);
	    		
	    		WorkOrderDto woDto = null;
				// With a work order, it is read first and then set to 10R, so its work item id is
				// still available for the suspend below.
				if (workOrderId != null) {
					// 获取工单信息
					woDto = workOrderManagerDao 	
							.queryWorkOrderInfoByKey(workOrderId);
							
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(workOrderId);
					workOrderDto.setWorkOrderState("10R");
					workOrderDao.updateWorkOrder(workOrderDto);
				}
			
	    		//重发社会渠道接口服务请求信息(送待处理时调用)
				 OrderCommon orderCommonObj=new OrderCommon();
				 // dealWaitReturnOrder runs before the engine call, with the work order (possibly
				 // null) and the login's staff.
				 orderCommonObj.dealWaitReturnOrder(orderId, workOrderId, loginDto.getStaffId());
	    		// Only the work item is suspended; the process instance itself keeps running.
	    		if( woDto!=null )
	    			flowClient.suspendWorkItem(woDto.getWorkitemid().toString());
	    	}else if(activeStaffId==1){
	    	    orderDto.setId(orderId);
	    		// Audit path: state 10U and a pending suspend row (handle state 0) for
	    		// auditBackPauseOrder. No engine call is made.
	    		orderDto.setOrderState("10U");
	    		orderDao.updateOrder(orderDto);
	    	    
	    		baseOrderDto.setOrderId(orderId);
	    		baseOrderDto.setReturnReasonId(reasonId);
	    		baseOrderDto.setReasonType("10B");
	    		baseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
	    		baseOrderDto.setState("10A");
	    		baseOrderDto.setHandleState("0");
	    		
	    		StringBuffer sql = new StringBuffer();
	    		sql.append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON ");
	    		sql.append(" WHERE ID=").append(reasonId);
	    		String reason_name = orderSaveDao.qryKey(sql.toString());
	    		baseOrderDto.setReturnReasonName(reason_name);
	    		if( workOrderId!=null)
	    			baseOrderDto.setWorkOrderId(workOrderId);
	    		baseOrderDto.setAutoActiveLimit(autoActiveLimit);
	    		suspendBaseOrderDao.insertSuspendBaseOrderDto(baseOrderDto);
	    	}
	    }catch(SQLException e) {
	    	// Failure types are reported as order-error-0010. Deliberate OrderManagerExceptions
	    	// are logged and rethrown unchanged.
	    	log.error(e.getMessage());
	    	OrderManagerError ob = new OrderManagerError("order-error-0010" );
	    	throw new OrderManagerException(ob,e );
    	}catch( RequiredException re ){
    		log.error(re.getMessage());
    		throw new OrderManagerException("order-error-0010",re);
    	}catch( TooLongException te ){
    		log.error(te.getMessage());
    		throw new OrderManagerException("order-error-0010",te);
    	}catch(OrderManagerException oe ){
    		log.error(oe.getMessage());
    		throw oe;
    	}
	}
	
	public void auditBackPauseOrder(Long[] orderId, String result, String auditComments, LoginDto loginDto) throws com.welvitor.iom.order.bl.OrderManagerException, com.zterc.uos.UOSException {
		// result 1 approves pending BP requests. Any other value rejects them and returns the
		// order to 10N with its work order re-opened.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		List woList = new ArrayList();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		OrderCommon common = new OrderCommon();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderDto workOrder =null;
		
		try{
			// Each id is processed in turn. A failure stops the loop, and the orders already
			// processed keep their updates.
			for( int j=0; j<orderId.length;j++){
				Long id = orderId[j];
				if(result.equals("1")){
					SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
				baseOrderDto.setOrderId(id);
				baseOrderDto.setHandleState("0");
				// The last pending row (handle state 0) is used. Without one, the query object
				// with a null id is used for the update.
				Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
				for( Iterator it = baseOrderList.iterator();it.hasNext();){
					baseOrderDto = (SuspendBaseOrderDto)it.next();
				}
				SuspendBaseOrderDto updateDto = new SuspendBaseOrderDto();
				// The row moves to handle state 4 with audit date, staff, name and comments.
				updateDto.setId(baseOrderDto.getId());
				updateDto.setHandleState("4");
				updateDto.setAuditDate(new java.util.Date());
				updateDto.setAuditStaffId(LongUtils.valueOf( loginDto.getStaffId() ));
				updateDto.setAuditStaffName( loginDto.getStaffName() );
				updateDto.setAuditComments( auditComments );
				updateDto.setOrderId( baseOrderDto.getOrderId() );
				suspendBaseOrderDao.updateSuspendBaseOrder(updateDto);
				
				
				orderDto.setId(id);
				// The approved order goes to BP, the same state backPauseOrder sets at once.
				orderDto.setOrderState("BP");
				orderDao.updateOrder(orderDto);
				
				WorkOrderDto woDto = null;
				// The work order is read before being set to 10R, so its work item id is still
				// available for the suspend below.
				if( baseOrderDto.getWorkOrderId()!=null ){
					woDto = workOrderManagerDao.queryWorkOrderInfoByKey(baseOrderDto.getWorkOrderId());
							
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(baseOrderDto.getWorkOrderId());
					workOrderDto.setWorkOrderState("10R");  //送待处理的工单状态为工单已返回
					workOrderDao.updateWorkOrder(workOrderDto);
				}
				
				//重发社会渠道接口服务请求信息(送待处理时调用)
				 common.dealWaitReturnOrder(id, baseOrderDto.getWorkOrderId(), loginDto.getStaffId());

				// A new engine connection is opened for each approved order that has a work order,
				// and only its work item is suspended.
				if( woDto!=null ){
					UOSFlowClient client = new UOSFlowClient();
					client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
					client.suspendWorkItem(woDto.getWorkitemid().toString());
				
				}
				
				// The track row uses the text for a passed audit.
				insertOrderTrackWhileAudit( loginDto, auditComments, id, true);
				
				}else{  //订单回单未通过
					// Reject branch: the same last pending row is selected.
					SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
					baseOrderDto.setOrderId(id);
					baseOrderDto.setHandleState("0");
					Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
					
					for( Iterator it = baseOrderList.iterator();it.hasNext();){
						baseOrderDto = (SuspendBaseOrderDto)it.next();
					}
					
					
					//工单状态设置
					if(baseOrderDto.getWorkOrderId()!=null ){
						// Flag Y marks the work order with ext state BP through
						// dealWorkOrderStatePause. Otherwise dealWorkOrderState is used.
						if("Y".equals(NOPASS_SET_EXT_STATE))
						{
							orderManagerDao.dealWorkOrderStatePause(baseOrderDto.getWorkOrderId(),"BP");
						}else
						{
							orderManagerDao.dealWorkOrderState(baseOrderDto.getWorkOrderId());
						}
					   // Reason rows are cleaned before the work order is read again for the date
					   // shift.
					   workOrderManagerDao.cleanWorkOrderReason(baseOrderDto.getWorkOrderId());
				       //先获得工单信息
					   WorkOrderDto workOrderInfo=workOrderManagerDao.queryWorkOrderInfoByKey(baseOrderDto.getWorkOrderId());
					   
				        //按暂停时长顺延工单的时限和告警时间
				        java.util.Date beginDate=baseOrderDto.getCreateDate();         
				        // The time since the request was created is added to the work order's
				        // limit and alert dates, for example 2 hours pending moves T to T plus 2
				        // hours. Here the work order's state is not set explicitly.
				        java.util.Date endDate =new java.util.Date();
				        long suspendTimes;
				        suspendTimes = 0;
				        if ( beginDate!= null ) {
				          suspendTimes = endDate.getTime() - beginDate.getTime();
				        }
				        if( workOrderInfo.getLimitDate() !=null ){
				          long limitTime = workOrderInfo.getLimitDate().getTime() + suspendTimes;
				          workOrderInfo.setLimitDate(new java.util.Date( limitTime) );
				        }
				        if( workOrderInfo.getAlertDate()!=null){
				          long alertTime = workOrderInfo.getAlertDate().getTime() + suspendTimes;
				          workOrderInfo.setAlertDate(new java.util.Date( alertTime ));
				        }
				        // The whole work order record as read, with the shifted dates, is written
				        // back.
				        workOrderDao.updateWorkOrder(workOrderInfo);
				       
					   // A detail row records the audit comment as staff party STA at workstation
					   // 1WA with perform state 10C.
					   WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
					   workOrderDetailDto.setPartyId(loginDto.getStaffId());
					   workOrderDetailDto.setPartyName(loginDto.getStaffName());
					   workOrderDetailDto.setPartyType("STA");
					   workOrderDetailDto.setWorkOrderId(baseOrderDto.getWorkOrderId());
					   workOrderDetailDto.setWorkStationId("1WA");
					   workOrderDetailDto.setPerformState("10C");
					   workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					   java.util.Date date = new Date();
					   workOrderDetailDto.setFinishDate(date);
					   workOrderDetailDto.setStartDate(date);
					   workOrderDetailDto.setWorkResult(auditComments);
					   WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
					    
					}
					orderDto.setId(id);
					//暂停变为原来状态
					orderDto.setOrderState("10N");
					// A rejected order goes back to 10N, whether or not it had a work order.
					orderDao.updateOrder(orderDto);

					SuspendBaseOrderDto updateDto = new SuspendBaseOrderDto();
					updateDto.setId(baseOrderDto.getId());
					// The suspend row is closed with handle state 3 and state 10P, and the track
					// row uses the text for a failed audit.
					updateDto.setHandleState("3");
					updateDto.setState("10P");
					updateDto.setAuditDate(new java.util.Date());
					updateDto.setAuditStaffId(LongUtils.valueOf( loginDto.getStaffId() ));
					updateDto.setAuditComments( auditComments );
					updateDto.setOrderId( baseOrderDto.getOrderId() );
					suspendBaseOrderDao.updateSuspendBaseOrder(updateDto);
					
					insertOrderTrackWhileAudit( loginDto, auditComments, id, false);
				
				}
			}
		}catch(SQLException e) {
	    	log.error(e.getMessage());
	        OrderManagerError ob = new OrderManagerError("order-error-0011" );
	        throw new OrderManagerException(ob,e );
    	}catch( RequiredException re ){
    		log.error(re.getMessage());
	        OrderManagerError ob = new OrderManagerError("order-error-0011" );
	        throw new OrderManagerException(ob,re);
    	}catch( TooLongException te ){
    		log.error(te.getMessage());
    		OrderManagerError ob = new OrderManagerError("order-error-0011" );
	        throw new OrderManagerException(ob,te);
    	}
	}
	
	
	
	/**
	 * <p>功能描述：订单待处理激活;</p>
	 */
	public void activePausePostponeOrder(Long[] orderId, String remarks, LoginDto loginDto) throws com.welvitor.iom.order.bl.OrderManagerException, com.zterc.uos.UOSException {
		// With workflow type WSADSF the batch is handled by OrderManagerSF, and this method
		// returns at once.
		if( WorkflowType!=null && WorkflowType.equalsIgnoreCase("WSADSF") ) {
			log.info("进入sf缓装激活逻辑...");
			new OrderManagerSF().activePausePostponeOrder(orderId,  remarks,  loginDto);
			return;
		}
		// These update objects are created once and reused for every order in the batch.
		OrderDto orderDtoUpdate = new OrderDto();
		OrderDto orderDto = new OrderDto();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		SuspendBaseOrderDto supendUpdate = new SuspendBaseOrderDto();
		SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		List woList = new ArrayList();
		OrderQueryDAO queryDao = OrderQueryDAOFactory.getDAO();
		int activeStaffId = -1;
		try{
			// One engine connection serves the whole batch.
			UOSFlowClient client = new UOSFlowClient();
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			for( int j=0; j<orderId.length;j++){
				Long id = orderId[j];	
				OrderDto order = queryDao.queryOrderInfo(id);
				// A null state passes. Otherwise only 10P and 1BP may be activated, and others
				// stop the batch with order-error-0081.
				if( order.getOrderState()!=null && !order.getOrderState().equals("10P") && !order.getOrderState().equals("1BP") ) {
					OrderManagerError ob = new OrderManagerError("order-error-0081" ); //该订单状态不允许激活
					throw new OrderManagerException(ob);
				}
				//强制激活需要记录操作历史
				OrderQueryDAO qDAO = OrderQueryDAOFactory.getDAO();
				String[] params = { "OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME", order.getOrderState(), }; 
				// The track text names the state before activation, resolved through
				// tranCode2Name.
				String info = new StringBuffer("强制激活: 激活前定单状态[").append(qDAO.tranCode2Name( params )).append("]").toString();
				OrderTrackDAO trackDAO = OrderTrackDAOFactory.getDAO();
				OrderTrackDto trackDto = new OrderTrackDto();
				trackDto.setOrderId(id);
				trackDto.setTrackComments(info);
				trackDto.setTrackStaffId(Long.valueOf( loginDto.getStaffId() ));
				trackDto.setTrackStaffName(loginDto.getStaffName());
				trackDAO.insertOrderTrack( trackDto);
				
				// The last suspend row with handle state 1 is used for the date shift and the
				// update.
				SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
				baseOrderDto.setOrderId(id);
				baseOrderDto.setHandleState("1");
				Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
								
				for( Iterator it = baseOrderList.iterator();it.hasNext();){
					baseOrderDto = (SuspendBaseOrderDto)it.next();
				}
				//订单激活重算订单最迟服务完成时间
				orderDtoUpdate.setId(id);
				// The order moves to P01 along with its shifted dates.
				orderDtoUpdate.setOrderState("P01");
				
				//按暂停时长顺延订单的时限和告警时间
				java.util.Date beginDate=baseOrderDto.getCreateDate();         
		        java.util.Date endDate =new java.util.Date();
		        long suspendTimes;
		        suspendTimes = 0;
		        // The time since the suspend row was created is added to the order's limit and
		        // alert dates. Example: a postponement of 5 hours moves an alert at T to T plus 5
		        // hours.
		        if ( beginDate!= null ) {
		          suspendTimes = endDate.getTime() - beginDate.getTime();
		        }
		        if( order.getLimitDate() !=null ){
		          long limitTime = order.getLimitDate().getTime() + suspendTimes;
		          orderDtoUpdate.setLimitDate(new java.util.Date( limitTime) );
		        }
		        if( order.getAlertDate()!=null){
		          long alertTime = order.getAlertDate().getTime() + suspendTimes;
		          orderDtoUpdate.setAlertDate(new java.util.Date( alertTime ));
		        }
				
				orderDao.updateOrder(orderDtoUpdate);
				
				// The suspend row moves to handle state 4 with activation date and staff.
				supendUpdate.setId( baseOrderDto.getId() );
				supendUpdate.setHandleState("4");
				supendUpdate.setActiveDate(new java.util.Date());
				supendUpdate.setActiveStaffId(LongUtils.valueOf( loginDto.getStaffId() ));
				// The ext flag follows the state before activation: P for 10P and BP for 1BP.
				if( "10P".equals(order.getOrderState()) )
					 supendUpdate.setExtFlag( EXT_STATE_P );
				else if( "1BP".equals(order.getOrderState())  )
					 supendUpdate.setExtFlag( EXT_STATE_BP );
				
				supendUpdate.setOrderId( id );
				suspendBaseOrderDao.updateSuspendBaseOrder(supendUpdate);
				
				// An order without a process fails with order-error-0044, after its state and
				// suspend row have been updated.
				if(order.getProcessinstanceid()==null){
					OrderManagerError ob = new OrderManagerError("order-error-0044" ); //查不到工作流程实例
					throw new OrderManagerException(ob);
				}
				
				// Resumes the whole process instance, with Boolean true as the second argument.
				client.resumeProcessInstance(order.getProcessinstanceid().toString(),new Boolean(true));
				
			
			}
			
			
	    }catch(SQLException e) {
	    	// All three failure types are reported as order-error-0065 with their cause.
	    	log.error(e.getMessage());
	        OrderManagerError ob = new OrderManagerError("order-error-0065" );
	        throw new OrderManagerException(ob,e );
    	}catch( RequiredException re ){
    		log.error(re.getMessage());
	        OrderManagerError ob = new OrderManagerError("order-error-0065" );
	        throw new OrderManagerException(ob,re);
    	}catch( TooLongException te ){
    		log.error(te.getMessage());
    		OrderManagerError ob = new OrderManagerError("order-error-0065" );
	        throw new OrderManagerException(ob,te);
    	}
	}
	
	/**
	 * <p>功能描述：订单待处理激活前置;</p>
	 */
	public void activePrepOrder(Long orderId, String nodeName, String remarks) throws com.welvitor.iom.order.bl.OrderManagerException {
	}
	
	/**
	 * <p>功能描述：订单申请;</p>
	 */
	public Long insertOrder(OrderDto orderDto) throws com.welvitor.iom.order.bl.OrderManagerException , com.zterc.uos.UOSException{
		// Inserts the given dto as a new order and returns the new id.
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		AssistOrderDAO assistOrderDao = AssistOrderDAOFactory.getDAO();
		try{
			// The new id comes from the assist order DAO's queryOrderId, the same source
			// insertAssistOrder uses.
			Long orderId = assistOrderDao.queryOrderId();
			
			// A null or blank order code is generated from the new id and the dto's service code.
			// A code that is already set is kept.
			if( orderDto.getOrderCode() == null || orderDto.getOrderCode().trim().length() == 0)
				orderDto.setOrderCode( orderDao.makeOrderCode(orderId,orderDto.getServiceCode()) );
			
			orderDto.setId(orderId);
			orderDao.insertOrder( orderDto );
			
			return orderId;
		}catch(SQLException e){
			// SQL errors and any other failure are both reported as order-error-0026 with their
			// cause.
			log.error(e.getMessage());
			OrderManagerError ob = new OrderManagerError("order-error-0026" );
	        throw new OrderManagerException(ob,e );
		}catch(Exception e){
			log.error(e.getMessage());
			OrderManagerError ob = new OrderManagerError("order-error-0026" );
	        throw new OrderManagerException(ob,e );
		}
	}
	
	/**
	 * 新增辅单
	 * @param assistDto
	 * @param attachId
	 * @param loginDto
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public void insertAssistOrder(AssistOrderDto assistDto, Long attachId, LoginDto loginDto) 
	                                              throws OrderManagerException, UOSException {
		
		// Start time used for the duration logged at the end.
		long tm = System.currentTimeMillis();
		
	    OrderDto orderDto = new OrderDto();
		AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
		Long assistServiceOrderId = null;
		
		try {
			// The assist order id comes from queryOrderId and is shared by the order row, the
			// assist row and the flow.
			assistServiceOrderId = assistOrderDAO.queryOrderId();
			assistDto.setId(assistServiceOrderId);
			// The area is taken from the assist order's accepting organisation.
			Long areaId = assistOrderDAO.queryAreaId(assistDto.getAcceptOrg());
			
			//确定辅单类型
			Long serviceId = null;
	    	// Assist types map to service codes: 10H to ASSIST01, 10U to ASSIST02 and 10T to
	    	// ASSIST03. A null or other type leaves serviceId null.
	    	if (assistDto.getAssitOrderType()!=null){
	    		if (assistDto.getAssitOrderType().equals("10H")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST01");
	    		} 
	    		if (assistDto.getAssitOrderType().equals("10U")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST02");
	    		}
	    		if (assistDto.getAssitOrderType().equals("10T")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST03");
	    		}
	    	}
	    	// Without a service id the call fails with order-error-0056 before anything is
	    	// written.
	    	if (serviceId == null) {
				OrderManagerError error=new OrderManagerError("order-error-0056");
				throw new OrderManagerException(error);
	    	}
	    	
	    	//-----------辅单主表信息-----------//
	    	orderDto.setId(assistDto.getId());
			orderDto.setAreaId(areaId);
			orderDto.setServiceId(serviceId);
			// The assist order is a new order (type 10N) of class 10O in state 10I, executed by
			// IOM, so createFlowInstance will accept it.
			orderDto.setOrderClass("10O");
			orderDto.setOrderType("10N");
			orderDto.setOrderPriority(assistDto.getOrderPriority());
			orderDto.setOrderState("10I");
			orderDto.setExecuteSystem("IOM");
			
			Long relaOrderId = assistDto.getRelaOrderId();
			// The related order is either given directly or derived from the related work order's
			// base order. In both cases the assist order copies its title.
			if (assistDto.getRelaOrderId() != null){
			  OrderDto relaOrderDto = new OrderDto();
		      relaOrderDto.setId(assistDto.getRelaOrderId());
		      orderDto.setOrderTitle(orderDAO.selectOrder(relaOrderDto).getOrderTitle());
			}else{
			  WorkOrderDto workOrderDto = workOrderManagerDAO.queryReturnOrderByWorkId(assistDto.getRelaWorkOrderId());
			  OrderDto baseOrderDto = new OrderDto();
			  baseOrderDto.setId(workOrderDto.getBaseOrderId());
			  relaOrderId = workOrderDto.getBaseOrderId();
			  orderDto.setOrderTitle(orderDAO.selectOrder(baseOrderDto).getOrderTitle());
			}
			
			//-----------辅单生成定单号-----------//
			orderDto.setOrderCode(orderDAO.makeOrderCode(assistServiceOrderId, "ASSIST01"));
			// The order code is generated with ASSIST01 whatever the assist type is.
			orderDAO.insertOrder(orderDto);
			
			//-----------辅单表信息-----------//
			assistOrderDAO.insertAssistOrder(assistDto);
			
			//业务附件关联(如果存在)
			if (attachId > 0){
				// attachId must be non-null because it is unboxed in the check above. Only a
				// positive id links the attachment.
				Long[] orderIds = {assistServiceOrderId};
				RequireOrderOperDAOFactory.getDAO().insertOrderAttachCond(orderIds,attachId);
			}
			
			//建立辅单相关信息
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			// Key info and service order rows of the assist order are created from those of the
			// related order, with both ids passed as strings.
			orderManagerDAO.InsertOrderKeyInfoByOrderId(assistDto.getId().toString(),relaOrderId.toString());
			orderManagerDAO.InsertServiceOrderByOrderId(assistDto.getId().toString(),relaOrderId.toString());
			
			//原始派发
			createFlowInstance(assistServiceOrderId, null, loginDto);
	        // The flow is created and started at once. startFlowInstance may still hold the order
	        // for audit and return without starting.
	        startFlowInstance(assistServiceOrderId, loginDto);
	        
	        // The elapsed milliseconds are logged after both flow calls.
	        tm = System.currentTimeMillis() - tm;
	        log.info("dev.user-insertAssistOrder-花费时间:" + tm);
	        
	        
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			OrderManagerError error=new OrderManagerError("order-error-0026");
			throw new OrderManagerException(error, ex);
		} catch (UOSException ex) {
	        // Platform exceptions, including those from the flow calls, pass through unchanged.
	        throw ex;
	    } catch (Exception ex) {
	        // Any other failure is reported as order-error-0026 with its cause.
	        log.error(ex.getMessage());
	        OrderManagerError error=new OrderManagerError("order-error-0026");
	        throw new OrderManagerException(error, ex);
	    }
	}
	
	/**
	 * 
	 * @param orderWarnDto
	 * @throws OrderManagerException
	 */
	  public void insertOrderWarn(OrderWarnDto orderWarnDto) 
	                                     throws OrderManagerException {
		  
		  // Maps an SQL failure to order-error-0027, the same code updateOrderWarn uses.
		  try {
		    
		    //get the DAO implementation and invoke the insert method
		    OrderWarnDAOFactory.getDAO().insertOrderWarn(orderWarnDto);
		    
	    } catch (SQLException ex) {
	      
	      log.error(ex.getMessage());
	      
	    	// Set error code,parameters and generate exception then throw

	    	OrderManagerError err=new OrderManagerError("order-error-0027");
	      throw new OrderManagerException(err, ex);

	    }
	  }
	  
	  /**
	   * 
	   * @param orderWarnDto
	   * @throws OrderManagerException
	   */
	  public void updateOrderWarn(OrderWarnDto orderWarnDto) 
	                                     throws OrderManagerException {
		  
		  // Maps an SQL failure to order-error-0027.
		  try {
		    
		    //get the DAO implementation and invoke the update method
		    OrderWarnDAOFactory.getDAO().updateOrderWarn(orderWarnDto);
		    
		  }catch (SQLException ex){
		     
		      log.error(ex.getMessage());
		       // Set error code,parameters and generate exception then throw

		      OrderManagerError err=new OrderManagerError("order-error-0027");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 
	   * @param orderWarningId
	   * @throws OrderManagerException
	   */
	  public void deleteOrderWarn(Long orderWarningId) 
	                                     throws OrderManagerException{
		  
		  // Maps an SQL failure to order-error-0024.
		  try {
		    
		    //get the DAO implementation and invoke the delete method
		    OrderWarnDAOFactory.getDAO().deleteOrderWarn(orderWarningId);
		    
		  }catch (SQLException ex){
		    
		      log.error(ex.getMessage());
		       // Set error code,parameters and generate exception then throw

		      OrderManagerError err=new OrderManagerError("order-error-0024");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 跟踪定单
	   * @param orderTrackDto
	   * @throws OrderManagerException
	   */
	  public void trackOrder(OrderTrackDto orderTrackDto) 
	                                     throws OrderManagerException{
		  
		  // Inserts a track row as given, mapping SQL failures to order-error-0014.
		  try {
			
			//get the DAO implementation and invoke the insert method
			OrderTrackDAOFactory.getDAO().insertOrderTrack(orderTrackDto);
		      
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
		      OrderManagerError err=new OrderManagerError("order-error-0014");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 修改跟踪定单
	   * @param orderTrackDto
	   * @throws OrderManagerException
	   */
	  public void updateTrackOrder(OrderTrackDto orderTrackDto)throws OrderManagerException{
		  
		  // Shares order-error-0014 with trackOrder, so callers cannot tell an insert failure from
		  // an update failure by code.
		  try {
			  
			//get the DAO implementation and invoke the update method
			OrderTrackDAOFactory.getDAO().updateOrderTrack(orderTrackDto);
		      
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
		      OrderManagerError err=new OrderManagerError("order-error-0014");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 删除定单跟踪
	   * @param orderTrackId
	   * @throws OrderManagerException
	   */
	  public void deleteTrackOrder(Long orderTrackId)throws OrderManagerException{
		  
		  // Maps an SQL failure to order-error-0025.
		  try {
		    
		    //get the DAO implementation and invoke the delete method
		    OrderTrackDAOFactory.getDAO().deleteOrderTrack(orderTrackId);
		    
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
			  OrderManagerError err=new OrderManagerError("order-error-0025");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	    
	    
	  
	  /**
	   * 归档定单信息
	   * @param orderId
	   * @throws UOSException 
	   */
	  public void finishServiceOrder(Long orderId) 
	                                          throws UOSException{
		  
		  try {
			  
			log.info("---------服务定单归档开始-----------------");
			  // Archiving runs in a fixed order. The first UOSException stops the remaining steps
			  // and is rethrown as order-error-0004.
			  OrderArchive oa = new OrderArchive();
			  OrderQuery orderQuery = new OrderQuery();
			  
			log.info("---------归档主体产品实例-----------------");
			  // The service order must exist, because its independent product instance id is read
			  // without a null check and drives every step.
			  ServiceOrderDto serviceOrderDto = orderQuery.queryServiceOrderInfoByKey(orderId);
			  Long prodInstId = serviceOrderDto.getIndepProdInstId();
			  // The independent product instance is archived first, and every later step reuses
			  // prodInstId.
			  oa.finishIndepOrder(orderId,prodInstId,serviceOrderDto);
			  
			log.info("---------从 DEPEND_ORDER_PROD到DEPEND_PROD_INST-----------------");  
			  // Dependent products, access, devices, numbers, resource assignment, party relations
			  // and accounts follow in that order.
			  oa.finishDependOrder(orderId,prodInstId);
			  
			log.info("---------归档产品实例接入信息 把OM_SO_ACCESS中新接入信息归档到产品实例接入信息表中-----------------");
			  oa.finishOrderAccess(orderId,prodInstId);
			  
			log.info("---------归档产品实例终端设备信息-----------------");
			  oa.finishOrderDevice(orderId,prodInstId);
			  
			log.info("---------把服务定单表中业务号码归档到产品实号码配置中-----------------");
			  oa.finishOrderAccNbr(orderId,prodInstId);
			  
				log.info("---------归档产品实例资源配置-----------------");
			  oa.finishOrderResAssign(orderId,prodInstId);
			  
				log.info("---------归档产品实例参与人关系-----------------");
			  oa.finishOrderParty(orderId,prodInstId);
			  
				log.info("---------归档帐务信息-----------------");
			  oa.finishOrderAcct(orderId,prodInstId);
			  
				log.info("---------服务定单归档结束-----------------");
		      
		  } catch (UOSException ex){
			  
				log.info("---------服务定单归档异常-----------------");
			  ex.printStackTrace();
			  log.error(ex.getMessage());
			  
		      // The original exception is kept as cause.
		      OrderManagerError err=new OrderManagerError("order-error-0004");
			  throw new UOSException(err, ex);
		  }
	  }
	  public void orderInfoSaveToHis(Long orderId) {
	        //调用定单保存历史定单信息
	        OrderDAO orderDAO=OrderDAOFactory.getDAO();
	        // Failures are only printed, so the caller gets no signal that the history copy
	        // failed.
	        try {
	            orderDAO.orderInfoSaveToHis(orderId);
	        } catch (SQLException e) {
	            e.printStackTrace();
	        } catch (DAOSysException e) {
	            e.printStackTrace();
	        }
	     }
	  /**
	   * 补单服务定单表网元关键字，补单号码信息
	   * @param serviceOrderId
	   * @throws OrderManagerException
	   * @throws SQLException
	   */
	  public void writeOrderInfo(Long serviceOrderId)
	                                     throws OrderManagerException,SQLException{
		  
		  //get the DAO implementation
		  OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		  // This lookup runs outside the try block, so its SQLException reaches the caller
		  // directly.
		  Long serviceId = orderManagerDAO.queryServiceId(serviceOrderId);
		  
		  try {
			// A null service id skips writeServId, but the order code is still generated.
			if (serviceId != null) {
				orderManagerDAO.writeServId(serviceOrderId, serviceId);
			}
			// The code is generated from the service code of the service order, and a null result
			// writes nothing.
			String orderCode = orderManagerDAO.makeOrderCode(orderManagerDAO.queryServiceCode(serviceOrderId));
			if (orderCode != null) {
				orderManagerDAO.writeOrderCode(serviceOrderId, orderCode);
			}
		  }catch(SQLException ex){
			  
			  // SQL errors pass through, while other failures become an OrderManagerException
			  // carrying only the message.
			  throw ex;
		  }catch(Exception ex){
			  throw new OrderManagerException(ex.getMessage());
		  }
	  }
	  public Long addOmOrder(OrderDto orderDto) throws Exception{
	    OrderDAO orderDao=OrderDAOFactory.getDAO();
		Long id = null;
		try{
			// The id comes from sequence OM_ORDER, with 9 as the second argument, and is set on
			// the dto before the insert.
			id=new Long(SequenceGenerator.getSequenceValue("OM_ORDER", 9));
		    orderDto.setId(id);
		    orderDao.insertOrder(orderDto);
		}
		catch(Exception e){
			// Any failure is rethrown unchanged, and no id is returned.
			throw e;
		}
		return id;
				
	  }
	  
	  // 按时间单位将日期偏移指定数量
	  private Date getAbsDateByTimeUnit(Date date,String timeUnit,int limitValue) throws ParseException{
	  	
	  	// The date is formatted by CalendarUtil, shifted by limitValue units through
	  	// getPreDateTime, and parsed back with the pattern yyyy-MM-dd HH:mm:ss. The result
	  	// therefore depends on CalendarUtil producing that pattern.
	  	String strData = CalendarUtil.getInstance().getDateTime(date);
	  	String strAbsDate=null;
	  	
	  	// Recognised units are the exact, case-sensitive strings DAY, HOR, MIN and YEAR.
	  	if(timeUnit!=null){
	  		if(timeUnit.equals("DAY")){
	  			strAbsDate = CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.DAY,limitValue);
	  		}
	  		else if(timeUnit.equals("HOR")){
	  			strAbsDate = CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.HOUR,limitValue);
	  		}
	  		else if(timeUnit.equals("MIN")){
	  			strAbsDate =  CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.MINUTE,limitValue);
	  		}
	  		else if(timeUnit.equals("YEAR")){
	  			strAbsDate =  CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.YEAR,limitValue);
	  		}
	  	}  	
	  	
	  	// A string not matching the pattern raises ParseException, which dealOrderLimit reports as
	  	// order-error-0054.
	  	return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strAbsDate);
	  }
	  
	  /**
	   * 根据订单id，强制更新定单出于激活状态
	   * @param orderId
	   * @param loginDto
	   * @throws OrderManagerException
	   * @throws UOSException
	   */
	public void activeSynOrder(Long orderId, LoginDto loginDto) 
								 throws OrderManagerException, UOSException {
			
		// Forces an order to 10N whatever its current state and resumes its process. withdrawOrder
		// uses it for grouped orders in 10S.
		try {
			// The engine connection is opened before anything is read or written.
			UOSFlowClient uosFlowClient = new UOSFlowClient();
			uosFlowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			  
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			  
			//确定当前定单中状态状态
			OrderDto orderDto = new OrderDto();
			orderDto.setId(orderId);
			// The current state is read first, so the track row can record it.
			OrderDto currOrderDto = orderDAO.selectOrder(orderDto);
			
			//添加定单跟踪记录
			String tranCode[] = new String[4];
			tranCode[0]="OM_ORDER_STATE";
			tranCode[1]="ORDER_STATE";
			tranCode[2]="ORDER_STATE_NAME";
			tranCode[3]=currOrderDto.getOrderState();
			
			// The track text names the state before activation, resolved through tranCode2Name.
			String trackComments = "强制激活: 激活前定单状态["+orderQueryDAO.tranCode2Name(tranCode)+"]";
			OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
			OrderTrackDto orderTrackDto = new OrderTrackDto();
			orderTrackDto.setOrderId(orderId);
			orderTrackDto.setTrackComments(trackComments);
			orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			orderTrackDto.setTrackStaffName(loginDto.getStaffName());
            orderTrackDAO.insertOrderTrack(orderTrackDto);
			
			//更新定单主体状态
			OrderDto changOrderDto = new OrderDto();
			changOrderDto.setId(orderId);
			// The order is set to 10N unconditionally.
			changOrderDto.setOrderState("10N");
            orderDAO.updateOrder(changOrderDto);
			
			//确定定单主体状态
			OrderDto newOrderDto = orderDAO.selectOrder(changOrderDto);
            // The order is read again after the update, and the process is resumed only if one is
            // bound.
            if (newOrderDto.getProcessinstanceid() != null) {
				uosFlowClient.resumeProcessInstance((newOrderDto.getProcessinstanceid()).toString(),
												new Boolean(true));
			}
			
          	
		} catch (SQLException ex) {
		    // SQL errors become order-error-0012, and engine errors pass through.
		    log.error(ex.getMessage());
		    OrderManagerError error=new OrderManagerError("order-error-0012");
		    throw new OrderManagerException(error, ex);
		}
	}
	  
	  
	  /**
	   * 修改定单时限的方法
	   * @param staffId
	   * @param staffName
	   * @param orderDto,包括新的定单时限和备注
	   * @throws UOSException
	   */
	  public void changeOrderLimit(Long staffId, String staffName, OrderDto orderDto) 
	                                     throws UOSException{
		  
		  // Records the old and new limit in a track row, then writes the dto. For class 10S
		  // orders it also keeps the SLA booking date in step, with a backup copy of the old SLA
		  // row.
		  try {
			  
			//修改定单表中的定单时限
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			
			//添加定单跟踪记录
			OrderDto sourceOrderDto = new OrderDto();
			sourceOrderDto.setId(orderDto.getId());
			
			// The stored limit is read before the update so that the track row can show it.
			sourceOrderDto = orderDAO.selectOrder(sourceOrderDto);
			String oldLimitDate = "";
			// The old limit is shown through Date.toString, and an empty string is used when it
			// was not set.
			if(sourceOrderDto.getLimitDate()!=null) oldLimitDate=sourceOrderDto.getLimitDate().toString();
			// The new limit is formatted by DateUtilities, and the dto's comments are appended
			// directly after the closing bracket.
			String trackComments = "定单时限修改: 原时限["+oldLimitDate+"], 新时限["+
							DateUtilities.getInstance().parse(orderDto.getLimitDate())+"]"+orderDto.getComments();
			OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
			OrderTrackDto orderTrackDto = new OrderTrackDto();
			orderTrackDto.setOrderId(orderDto.getId());
			orderTrackDto.setTrackComments(trackComments);
			orderTrackDto.setTrackStaffId(staffId);
			orderTrackDto.setTrackStaffName(staffName);
	        orderTrackDAO.insertOrderTrack(orderTrackDto);
	        
			// The whole dto is written, so any other fields it carries are updated too.
			orderDAO.updateOrder(orderDto);
			
			//修改Sla表中的定单时限
			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setServiceOrderId(orderDto.getId());
			// The SLA update object carries only the order id and the new limit as booking date.
			soSlaDto.setBespDate(orderDto.getLimitDate());
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			// Only class 10S orders keep an SLA row in step. A missing row is inserted, and an
			// existing row is backed up with the new comments and then updated.
			if(orderDto.getOrderClass()!=null&&orderDto.getOrderClass().equals("10S")){
				SoSlaDto oldSoSlaDto = orderManagerDAO.querySoSlaInfo(orderDto.getId());
				if(oldSoSlaDto==null){
					orderManagerDAO.insertSoSla(soSlaDto);
				}
				else{
					oldSoSlaDto.setComments(orderDto.getComments());
					orderManagerDAO.insertSoSlaBak(oldSoSlaDto);
					orderManagerDAO.updateSoSla(soSlaDto);
				}
			}
					  
		  } catch(SQLException ex){
		    
			// SQL errors become SystemException.
			throw new SystemException(ex);
		  } 
	  }
	  
	  
	  
	  /**
	   * 锁定定单
	   * @param staffId
	   * @param staffName
	   * @param orderId
	   * @return
	   * @throws UOSException
	   */
	 public boolean lockOrder(Long staffId,String staffName, Long orderId)
	                  throws UOSException{
	    // Writes a lock track row, checks the order, records lock info and sets the order to 10L.
	    // It returns true on every path that does not throw.
	    try {
	      OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
	      OrderTrackDto orderTrackDto = new OrderTrackDto();
	      OrderDAO orderDAO=OrderDAOFactory.getDAO();
	      WorkOrderManagerDAO workAccpetorderDAO=WorkOrderManagerDAOFactory.getDAO();
	      orderTrackDto.setOrderId(orderId);
	      orderTrackDto.setTrackComments(OrderResources.get("order_locked"));
	      orderTrackDto.setTrackStaffId(staffId);
	      orderTrackDto.setTrackStaffName(staffName==null?"lock Person":staffName);
	      // The track row is inserted before the existence and lock check, so it is written even
	      // when the lock is then refused.
	      orderTrackDAO.insertOrderTrack(orderTrackDto);
	      OrderDto accpetDto=workAccpetorderDAO.queryOrderInfoByKey(orderId);
	      // A missing order, or one already in 10L, fails with order-error-0078. getOrderState
	      // must be non-null for an existing order.
	      if(accpetDto==null||accpetDto.getOrderState().equals("10L")){
	          //定单不存在或已被锁，不能再锁
	          OrderManagerError err=new OrderManagerError("order-error-0078");
              throw new OrderManagerException(err);
	      }
	        // The lock info row records the staff id as a string and a null staff name as lock
	        // Person.
	        OrderLockInfoDto orderLockInfoDto= new OrderLockInfoDto();
	      orderLockInfoDto.setOrderId(orderId);
	      orderLockInfoDto.setLockStaffId(staffId==null?null:staffId.toString());
	      orderLockInfoDto.setLockStaffName(staffName==null?"lock Person":staffName);
	      orderTrackDAO.insertOrderLockInfo(orderLockInfoDto);
	      
	      
	    	  
	      OrderDto orderDto=new OrderDto();
	      orderDto.setId(orderId);
	      // The order is set to 10L only after the lock info row has been written.
	      orderDto.setOrderState("10L");
	      orderDAO.updateOrder(orderDto);
	    }catch(SQLException ex){
	        // SQL errors become SystemException, and platform errors are logged and rethrown.
	        log.error(ex.getMessage());
	        throw new SystemException(ex);
	    }catch(UOSException ex){
	        log.error(ex.getMessage());
	        throw ex;   
	    }
	    return true;
	 }
	 /**
	  * 解锁定单
	  * @param staffId
	  * @param staffName
	  * @param orderId
	  * @throws UOSException
	  */
	 public void unLockOrder(Long staffId,String staffName, Long orderId)
	  throws UOSException{
	    // Writes an unlock track row, updates the lock info with the unlocking staff, and restores
	    // the state saved in the latest lock record.
	    try {
	      OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
	      OrderDAO orderDAO=OrderDAOFactory.getDAO();
	      OrderTrackDto orderTrackDto = new OrderTrackDto();
	      orderTrackDto.setOrderId(orderId);
	      orderTrackDto.setTrackComments(OrderResources.get("order_unlock"));
	      orderTrackDto.setTrackStaffId(staffId);
	      orderTrackDto.setTrackStaffName(staffName==null?"unlock Person":staffName);
	     
	      // The track row is written first, and a null staff name is stored as unlock Person.
	      orderTrackDAO.insertOrderTrack(orderTrackDto);
	    
	      OrderLockInfoDto orderLockInfoDto= new OrderLockInfoDto();
	      orderLockInfoDto.setOrderId(orderId);
	      orderLockInfoDto.setUnLockStaffId(staffId==null?null:staffId.toString());
	      orderLockInfoDto.setUnLockStaffName(staffName==null?"unlock Person":staffName);
	      // The latest lock record is read before updateOrderLockInfo runs, so it still carries
	      // the state to restore.
	      OrderLockInfoDto oldOrderLockInfoDto= orderTrackDAO.qryLatestOrderLockInfoDtoByOrderId(orderId);
	      orderTrackDAO.updateOrderLockInfo(orderLockInfoDto);
	      // Without a lock record the call fails with order-error-0079, after the lock info update
	      // has already run.
	      if(oldOrderLockInfoDto==null){
	      	OrderManagerError err = new OrderManagerError("order-error-0079");
		    throw new OrderManagerException(err);
	      }
	      OrderDto orderDto=new OrderDto();
	      orderDto.setId(orderId);
	      // The order returns to the state saved in the latest lock record.
	      orderDto.setOrderState(oldOrderLockInfoDto.getOrderState());
	      orderDAO.updateOrder(orderDto);
	    }catch(SQLException ex){
	        log.error(ex.getMessage());
	        throw new SystemException(ex);
	    }catch(UOSException ex){
	        log.error(ex.getMessage());
	        throw ex;   
	    }
	}
	 
	 /**
	  * 查询消息通知
	  * @param orderNotifyDto
	  * @return
	  * @throws OrderManagerException
	  */
	 public OrderNotifyDto[] queryOrderNotifyDtoes(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 // Maps an SQL failure to order-error-0057.
		 try{
			return OrderNotifyDAOFactory.getDAO().queryOrderNotifyDtoes(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0057");
		    throw new OrderManagerException(err, ex);
		 } 
	 }
	 
	 /**
	  * 增加通知消息
	  * @param orderNotifyDto
	  * @return
	  * @throws OrderManagerException
	  */
	 public OrderNotifyDto addOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 // Maps SQL and platform failures to order-error-0058 with their cause.
		 try{
			return OrderNotifyDAOFactory.getDAO().addOrderNotifyDto(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0058");
		    throw new OrderManagerException(err, ex);
		 } catch (UOSException ex) {
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0058");
		    throw new OrderManagerException(err, ex);
         }
	 }
	 
	 /**
	  * 更新定单通知
	  * @param orderNotifyDto
	  * @throws OrderManagerException
	  */
	 public void updateOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 // Maps an SQL failure to order-error-0059.
		 try{
			OrderNotifyDAOFactory.getDAO().updateOrderNotifyDto(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0059");
		    throw new OrderManagerException(err, ex);
		 } 
	 }
	
	/**
	 * Maps an SQL failure to order-error-0060.
	 */
	public void deleteOrderNotifyDto(OrderNotifyDto condition)throws OrderManagerException {
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			orderNotifyDAO.deleteOrderNotifyDto(condition);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0060");
			throw new OrderManagerException(oerror, e);
		}
	}
	
	/**
	 * Returns 0 only when the DAO counts 0, because failures throw order-error-0057 rather than
	 * returning.
	 */
	public int queryOrderNotifyDtoCount(OrderNotifyDto condition)throws OrderManagerException {
		int count = 0;
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			count =  orderNotifyDAO.queryOrderNotifyDtoCount(condition);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		}
		return count;
	}
	
	
	/**
	 * Records a notification and calls the business object configured for an order state change.
	 * It returns true when the configuration asks for confirmation.
	 */
	public boolean notifyWorkStateCRM(OrderNotifyDto condition,Long orderId)throws OrderManagerException {
		try {
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			BusinessObjDAO businessObjDAO = BusinessObjDAOFactory.getDAO();
			// Order class, source state and destination state are all required, otherwise the call
			// fails with order-error-0062.
			if(condition.getOrderClass()==null || condition.getOrderState()==null || condition.getDestOrderState()==null){
				OrderManagerError oerror = new OrderManagerError("order-error-0062");
				throw new OrderManagerException(oerror);
			}
			// The notify configuration for this class and state change names the business object
			// to call.
			OrderNotifyDto notify = orderNotifyDAO.queryBusinessObjId(condition);
			boolean needToBack = false;
			// Without a configuration or business object the method returns false, and no record
			// is written and no call is made.
			if(notify==null || notify.getBusinessObjId()==null){
			}else{
				// ifConfirm 1 makes the method return true. activePauseWaitOrder then stops its
				// processing, while withdrawOrder ignores the result.
				if(notify.getIfConfirm().equals("1")){
					needToBack = true;
				}else if(notify.getIfConfirm().equals("0")){
					needToBack = false;
				}
				
				
				// A business object without an id fails with order-error-0057.
				BusinessObjDto businessObjDto = businessObjDAO.selectBusinessObjById(notify.getBusinessObjId());
				if(businessObjDto.getId()==null){
					OrderManagerError oerror = new OrderManagerError("order-error-0057");
					throw new OrderManagerException(oerror);
				}else{
						OrderNotifyRecordDto orderNotifyRecordDto = new OrderNotifyRecordDto();
						orderNotifyRecordDto.setOrderId(orderId);
						orderNotifyRecordDto.setBusinessObjId(notify.getBusinessObjId());
						// The record starts with empty result flag and comment, and the configured
						// source and destination states are copied from the notify configuration.
						orderNotifyRecordDto.setResultFlag("");
						orderNotifyRecordDto.setResultComment("");
						orderNotifyRecordDto.setOrderState(notify.getOrderState());
						orderNotifyRecordDto.setDestOrderState(notify.getDestOrderState());
						orderNotifyDAO.addOrderNotifyDtoRecord(orderNotifyRecordDto);
						
						// invoke the configured business object method with the order id
						Tool tool = new Tool();
						Class [] parameterTypes = new Class[] {Long.class};
						Object [] parameterValues = new Object[]{orderId};
						// The configured method is invoked by reflection with the order id as its
						// only Long argument. Its failures surface as UOSException and become
						// order-error-0062.
						tool.methodInvoke(businessObjDto.getClassName(),businessObjDto.getMethodName(),parameterTypes,parameterValues);
						
						log.debug("businessObjDto.getClassName()类"+businessObjDto.getMethodName()+"方法被成功执行！！！");						
				}	
			}
			// false is returned when there is no configuration or ifConfirm is not 1.
			return needToBack;
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		} catch (RequiredException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(oerror, e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0062");
			throw new OrderManagerException(oerror, e);
		}
	}
	/**
	 * Finds the order bound to the process instance and stamps the current time as finish date.
	 */
	public boolean updateOrderFinishDate(Long processInstanceId, Long orderId)throws OrderManagerException {

		try {
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto orderDto = new OrderDto();		
			orderDto.setProcessinstanceid(processInstanceId);
			orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
			// An unknown process instance returns false without writing anything.
			if (orderDto==null || orderDto.getId()==null) return false;
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			Date end = new Date();
			// The DAO's result is returned as it is.
			return orderDAO.updateOrderFinishDate(orderDto.getId(), end);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		}
	}

	public void updateOrder(com.welvitor.iom.order.dto.OrderDto orderDto)
			throws OrderManagerException {
		try {
			// A null dto or a dto without id is ignored without any error.
			if (orderDto != null && orderDto.getId() != null) {		 
				OrderDAO orderDAO = OrderDAOFactory.getDAO();
				orderDAO.updateOrder(orderDto);
			}
		} catch (UOSException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0066");
			throw new OrderManagerException(oerror, e);
		}
		
	}

	public void rollbackWaitOrder(Long waitId, String[] resIds,LoginDto loginDto)
		throws OrderManagerException, WMWorkflowException, UOSException {
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory
				.getDAO();
		SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();		
		// The engine connection is opened outside the try block, so its failures reach the caller
		// unwrapped.
		UOSFlowClient uOSFlowClient = new UOSFlowClient();
			uOSFlowClient.connect( new WMConnectInfo(loginDto.getStaffId(),
				loginDto.getPassword(), loginDto.getPositionId(), loginDto
							.getOrgId()));		
		try {
			// The resource ids are stored against waitId, which addSuspendOrderRes receives as its
			// orderId parameter.
			addSuspendOrderRes(waitId, resIds);
			// The suspend row named by waitId supplies the order whose process is rolled back.
			suspendBaseOrderDto = suspendBaseOrderDAO.selectSuspendBaseOrderByKey (waitId);				
			orderDto.setId(suspendBaseOrderDto.getOrderId());
			orderDto= orderManagerDAO.queryOrderBaseInfoByDto(orderDto);			
			// The order must have a process, because its id is converted to a string without a
			// null check.
			uOSFlowClient.rollbackProcessInstance(orderDto			
				.getProcessinstanceid().toString(), null, null);
                        OrderDto orderDto1 = new OrderDto();
                        orderDto1.setId(orderDto.getId());
                        // The order is set to 10X after the rollback.
                        orderDto1.setOrderState("10X");
                        orderDAO.updateOrder(orderDto1);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0061");
			throw new OrderManagerException(oerror, e);
		} 
	}

	public void addSuspendOrderRes(Long orderId, String[] resId)
			throws OrderManagerException {
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
		try {
			// One insert per resource id. The first failing insert stops the loop and is reported
			// as order-error-0061, while earlier inserts remain.
			for (int i = 0; i < resId.length; i++) {
				suspendBaseOrderDAO.insertSuspendOrderRes(orderId,resId[i]);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0061");
			throw new OrderManagerException(oerror, e);
		}
	}	
	
	/**
	 * Maps an SQL failure to order-error-0009, the same code used for waiting-order failures.
	 */
	public void insertWaitRes(WaitResDto waitResDto)throws OrderManagerException, UOSException {
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		try {
			orderManagerDAO.insertWaitRes(waitResDto);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(oerror, e);
		}
	}
	
	/**
	 * Maps an SQL failure to order-error-0009.
	 */
	public void deleteWaitRes(Long waitResId,Long orderId)throws OrderManagerException, UOSException {
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		try {
			orderManagerDAO.deleteWaitRes(waitResId,orderId);
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError oerror = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(oerror, e);
		}
	}
    /**
     * Copies the resource assignment and selected numbers from fromOrderId to toServiceOrderId.
     * createFlowInstance calls it after handling a change order.
     */
    public void copyResInfo(Long fromOrderId,Long toServiceOrderId)throws SQLException,IOException,SQLException,UOSException{
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
      SoResAssignDAO soResAssignDAO = SoResAssignDAOFactory.getDAO();
      SoResAssignDto soResAssignDto = new SoResAssignDto();
      // When the order is found, its service order and resource assignment data must be present,
      // because they are dereferenced without null checks.
      OrderDto orderDto =orderManagerDAO.queryOrderInfoByOrderId(fromOrderId);
      // A resource assignment id is copied only when the source order has one. The new row links
      // that id to the target service order.
      if(orderDto!=null && orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId()!=null){
        soResAssignDto.setResAssignId(orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());
        soResAssignDto.setServiceOrderId(toServiceOrderId);
        soResAssignDAO.insertSoResAssign(soResAssignDto);
      }
      // Starts empty, so a missing parameter leaves the number copy disabled.
      String notCopyNbrType = "";
      ParameterManager parameterManager = new ParameterManager();  
      // The value of NOT_COPY_NBR_TYPE is passed unchanged to queryNbrByOrderId, which selects the
      // numbers to copy.
      ParameterDTO parameterDto= parameterManager.findParameter("NOT_COPY_NBR_TYPE");
      if(parameterDto!=null){
        notCopyNbrType = parameterDto.getValue();
        log.debug("不COPY的号码类型:"+notCopyNbrType);
      }
      // An empty value copies no numbers at all, whatever the source order holds.
      if(!notCopyNbrType.equals("")){
        List list = orderManagerDAO.queryNbrByOrderId(fromOrderId,toServiceOrderId,notCopyNbrType);
        orderManagerDAO.insertSoAccNbr(list);
      }
    }
    /**
     * Returns true when the order has at least one row for the tache, as counted by
     * countTheTacheInTheOrder. createFlowInstance uses it to refuse reuse of the previous process.
     */
    public boolean isOldOrderVisaTheTache(Long orderId,Long tacheId) throws SQLException{
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
      int count = orderManagerDAO.countTheTacheInTheOrder(orderId,tacheId);
      if(count>0)return true; else return false;
    }
    /**
     * Updates the service order, then the A and Z access rows when present.
     */
    public void updateServiceOrder(ServiceOrderDto serviceOrderDto) throws SQLException {
    	OrderManagerDAOFactory.getDAO().updateServiceOrder(serviceOrderDto);
      
        AccessDAO accessDAO = AccessDAOFactory.getDAO();
        // The A side is updated only when both the access holder and its A record exist, and the Z
        // side is checked the same way.
        if (serviceOrderDto.getSoAccessDto() != null
        		&& serviceOrderDto.getSoAccessDto().getAccessDto() != null) {
          accessDAO.updateAccess(serviceOrderDto.getSoAccessDto().getAccessDto());
        }
        if (serviceOrderDto.getSoAccessDto() != null
        		&& serviceOrderDto.getSoAccessDto().getZAccessDto() != null) {
          accessDAO.updateAccess(serviceOrderDto.getSoAccessDto().getZAccessDto());
        }
    }
    /**
     * SQL errors become SystemException.
     */
    public void updateAssistOrder(AssistOrderDto assistOrderDto) throws UOSException {
       AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
       try {
		assistOrderDAO.updateAssistOrder(assistOrderDto);
	} catch (SQLException e) {
		throw new SystemException(e);
	}
	}
      
    
    /**
     * Logs the order's suspend rows with handle state 4 and their return reason ids. It changes
     * nothing and does not report SQL errors.
     */
    public void test(Long ID){
    	log.info("received  *****"+ID+"，通知CRM！！！！！！！！！！！！！！");
    	SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
    	SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
    	suspendBaseOrderDto.setOrderId(ID);
    	suspendBaseOrderDto.setHandleState("4");
    	Collection coll;
		try {
			coll = suspendBaseOrderDAO.selectSuspendBaseOrder(suspendBaseOrderDto);
			log.info("***********共有"+coll.size()+"个暂停记录");
			
			for (Iterator it = coll.iterator(); it.hasNext();) {	
				suspendBaseOrderDto=(SuspendBaseOrderDto) it.next();
				log.info("*********ReturnReasonId="+suspendBaseOrderDto.getReturnReasonId());
			}
		} catch (SQLException e) {
			
		}
		log.info("记录号为  *****?，通知CRM记录！！！！！！！！！");
    }
    
    /**
     * Does the same as test, with different log texts.
     */
    public void test2(Long ID){
    	log.info("received  *****"+ID+"，询问CRM！！！！！！！！！！！！！！");
    	SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
    	SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
    	suspendBaseOrderDto.setOrderId(ID);
    	suspendBaseOrderDto.setHandleState("4");
    	Collection coll;
		try {
			coll = suspendBaseOrderDAO.selectSuspendBaseOrder(suspendBaseOrderDto);
			log.info("***********共有"+coll.size()+"个暂停记录");
			
			for (Iterator it = coll.iterator(); it.hasNext();) {	
				suspendBaseOrderDto=(SuspendBaseOrderDto) it.next();
				log.info("*********ReturnReasonId="+suspendBaseOrderDto.getReturnReasonId());
			}
		} catch (SQLException e) {
			
		}
		log.info("记录号为  *****?，询问CRM记录！！！！！！！！！");
    }
    
    public void buildSyn(String[] orderMainKey)  throws UOSException, SQLException {
		// A null array does nothing. Otherwise the ids go to buildUosSynInstRela, which ignores
		// fewer than two.
		if (orderMainKey != null) {
			Collection coll = new ArrayList();
			for (int i = 0; i < orderMainKey.length; i++) {
				coll.add(orderMainKey[i]);
			}
			buildUosSynInstRela(coll);
		}		
	}
	
	/**
	 * Returns the first activity whose exTacheId equals the string form of the passed id (compared
	 * case-insensitively), or null when none matches. buildUosSynRela passes the rule's main and
	 * branch tache ids here.
	 */
	private Activity getActivity(Long processInstanceID,List activList){
		for(int i=0;i<activList.size();i++){
			Activity acti = (Activity)activList.get(i);
			if (acti!=null && acti.getExTacheId()!=null && acti.getExTacheId().equalsIgnoreCase(processInstanceID.toString())){
				return acti;
			}
		}
		return null;	
	}

	/**
	 * Rebuilds synchronisation relations between process instances from the enabled rules of the
	 * given orders, pairing every master instance with every slave instance of each rule.
	 */
	public void buildUosSynRela(Collection procInsts) throws SQLException,
			UOSException {

		// With fewer than two ids there is nothing to relate, and nothing is deleted.
		if (procInsts == null || procInsts.size() < 2)
			return;

		// Caches of activities and names by process definition id, filled once per call so that
		// the pair loops do not reload definitions.
		Map tacheActivityMap = new HashMap();
		Map processNameMap = new HashMap();
		String[] procIds = (String[]) procInsts.toArray(new String[0]);

		// 先删除关系
		OrderDAOFactory.getDAO().deleteUosSynOrdRela((String[]) procInsts.toArray(new String[0]));

		// Existing relations and rule instances of the given ids are deleted before rules are
		// read, so the rebuild starts from scratch. With no enabled rules the method stops after
		// deleting.
		UosSynRuleDAO synDAO = UosSynRuleDAOFactory.getDAO();
		OrderInterfaceDAO orderDao = OrderInterfaceDAOFactory.getDAO();
		ProcessDefinitionRepository repository = ProcessDefinitionRepository.singleton();

		// 删除规则实例
		synDAO.deleteUosSynInst(procIds);

		// 根据订单ID查询启用的同步规则
		SynRuleDto[] synRules = OrderManagerDAOFactory.getDAO()
				.getEnabledUosSynRuleByOrderIds(procIds);
		if (synRules == null || synRules.length == 0)
			return;

		// 首先一次性取出相关工单的processDefineId
		String[] definiteIds = orderDao.getProcessDefineIdsByOrderIds(procIds);

		// Each process definition id is resolved once through the repository singleton, and its
		// activities and name are cached.
		for (int i = 0; i < definiteIds.length; i++) {

			WorkflowProcess proc = repository
					.findProcessDefinitionById(definiteIds[i]);
			

			tacheActivityMap.put(definiteIds[i].toString(), proc.getActivities());
			processNameMap.put(definiteIds[i].toString(), proc.getName());
		}

		// 遍历每一个需要处理的规则将其主从信息一次性保存
		for (int i = 0; i < synRules.length; i++) {

			// The rule names the master and slave services and the tache on each side, and synType
			// decides the slave's flag below.
			Long mainServiceId = synRules[i].getMainServiceId();
			Long servId = synRules[i].getServiceId();
			Long mainTacheId = synRules[i].getMainTacheId();
			Long shardTacheId = synRules[i].getTacheId();
			String synType = synRules[i].getSynType();

			// 尽量减少循环，一次性取出procIds中相关主从服务订单
			String[] masterIns = orderDao.getProcessInstanceIdsByserviceId(
					mainServiceId.toString(), procIds);
			// The entries have the form instanceId|defineId. For example, 5001|P1 splits at the
			// first | into instance 5001 and definition P1.
			String[] slaveIns = orderDao.getProcessInstanceIdsByserviceId(servId
					.toString(), procIds);

			// Every master instance is paired with every slave instance of the rule. Example: 2
			// masters and 3 slaves give 6 pairs.
			for (int m = 0; m < masterIns.length; m++) {
				for (int s = 0; s < slaveIns.length; s++) {

					String masterInsId = masterIns[m].substring(0, masterIns[m]
							.indexOf("|"));
					String masterDefineId = masterIns[m].substring(masterIns[m]
							.indexOf("|") + 1);
					String slaveInsId = slaveIns[s].substring(0, slaveIns[s]
							.indexOf("|"));
					String slaveDefineId = slaveIns[s].substring(slaveIns[s]
							.indexOf("|") + 1);

					Activity mActivity = getActivity(mainTacheId,
							(List) tacheActivityMap.get(masterDefineId));
					Activity sActivity = getActivity(shardTacheId,
							(List) tacheActivityMap.get(slaveDefineId));

					// A pair is skipped when either definition has no activity for the rule's
					// tache.
					if (mActivity == null || sActivity == null) {
						continue;
					}

					// One rule instance in state 10A is written per pair, with the rule's id and
					// sync type.
					UosSynRuleInstDto synInstDto = new UosSynRuleInstDto();
					Date nowDate = new Date();

					synInstDto.setSynRuleId(synRules[i].getId());
					synInstDto.setState("10A"); // 有效
					synInstDto.setCreateDate(nowDate);
					synInstDto.setStateDate(nowDate);
					synInstDto.setSynType(synRules[i].getSynType());

					// UOS_SYN_ORD_RELA
					UosSynOrdRelaDto mainTacheRelaDto = new UosSynOrdRelaDto();
					UosSynOrdRelaDto tacheRelaDto = new UosSynOrdRelaDto();

					mainTacheRelaDto.setTacheId(mainTacheId);
					mainTacheRelaDto.setFlag(1L);// 主环节
					mainTacheRelaDto.setActivityId(mActivity.getId());
					mainTacheRelaDto.setActivityName(mActivity.getName());
					mainTacheRelaDto.setPid(new Long(masterInsId));

					mainTacheRelaDto.setProcessName((String) processNameMap
							.get(masterDefineId));

					tacheRelaDto.setTacheId(shardTacheId);
					// The master row always has flag 1, and the slave row gets 1 for synType 001
					// and 0 otherwise.
					tacheRelaDto
							.setFlag(synType != null
									&& synType
											.equals("001") ? 1L
									: 0L);
					tacheRelaDto.setActivityId(sActivity.getId());
					tacheRelaDto.setActivityName(sActivity.getName());
					tacheRelaDto.setPid(new Long(slaveInsId));

					tacheRelaDto.setProcessName((String) processNameMap
							.get(slaveDefineId));

					if (mainTacheRelaDto != null && tacheRelaDto != null) {
						// 保存到数据库中
						long ruleInstId = SequenceGenerator.getSequenceValue(
								"UOS_SYN_RULE_INST", 9);

						// An id from sequence UOS_SYN_RULE_INST links the instance row and both
						// relation rows, which are saved in state 10A with the same creation time.
						synInstDto.setId(ruleInstId);
						synDAO.insertUOS_SYN_RULE_INST(synInstDto);

						mainTacheRelaDto.setRuleInstId(ruleInstId);
						tacheRelaDto.setRuleInstId(ruleInstId);

						mainTacheRelaDto.setState("10A");
						mainTacheRelaDto.setCreateDate(nowDate);
						tacheRelaDto.setState("10A");
						tacheRelaDto.setCreateDate(nowDate);

						synDAO.insertUOS_SYN_ORD_RELA(mainTacheRelaDto);
						synDAO.insertUOS_SYN_ORD_RELA(tacheRelaDto);
					}
				}
			}
		}
		tacheActivityMap.clear();
		processNameMap.clear();

		tacheActivityMap = null;
		processNameMap = null;

	}

	/**
	 * 建立同步规则的订单实例关系主从信息！
	 * 
	 * @param procInsts
	 *            需建立关系的订单ID集合！
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void buildUosSynInstRela(Collection procInsts) throws SQLException,
			UOSException {
		// With fewer than two ids there is nothing to pair, and the early return happens before
		// anything is deleted.
		if (procInsts == null || procInsts.size() < 2)
			return;

		// 先删除关系
		OrderDAOFactory.getDAO().deleteUosSynOrdRela((String[]) procInsts.toArray(new String[0]));

		// Each string in procInsts is read as an order id. Every order must exist and have a
		// service id.
		WorkOrderManagerDAO ordManDAO = WorkOrderManagerDAOFactory.getDAO();
		UosSynRuleDAO synDAO = UosSynRuleDAOFactory.getDAO();
		OrderDto order = null;
		Long serviceId;
		Iterator it = procInsts.iterator();
		// The same ids as an array are used for deleting old relations and for the pair loops
		// below.
		String[] procInsIds = (String[]) procInsts.toArray(new String[0]);
		String[] serviceIds = new String[procInsts.size()];

		// 删除规则实例
		synDAO.deleteUosSynInst(procInsIds);

		// serviceIds is filled in iteration order, one entry per order.
		int n = 0;
		while (it.hasNext()) {
			order = ordManDAO.queryOrderInfoByKey(new Long((String) it.next()));
			serviceId = order.getServiceId();

			serviceIds[n++] = serviceId.toString();
		}

		// 根据serviceIds查询出同步规则
		SynRuleDto[] rules = synDAO.qrySynRuleByServiceIds(serviceIds);

		// The set holds every main and branch tache id of the matched rules, as strings.
		// Activities whose tache is not in it are skipped.
		Set tacheIds = new HashSet();
		// 收集本次业务涉及的主从环节
		for (int i = 0; i < rules.length; i++) {
			SynRuleDto rule = rules[i];
			Long mainTacheId = rule.getMainTacheId();
			Long tacheId = rule.getTacheId();

			tacheIds.add(mainTacheId.toString());
			tacheIds.add(tacheId.toString());
		}

		// Each unordered pair is checked once (j starts at i+1). Example: ids A, B and C give the
		// pairs AB, AC and BC.
		for (int i = 0; i < procInsIds.length; i++) {
			Long procInsId1 = new Long(procInsIds[i]);
			for (int j = i + 1; j < procInsIds.length; j++) {
				Long procInsId2 = new Long(procInsIds[j]);
				// Equal ids in the input are skipped as pairs.
				if (!(procInsId1.longValue() == procInsId2.longValue())) {

					// Only orders that share a group row are related, and the group id is stored
					// on each rule instance.
					GroupServiceOrderDto groupServiceOrderDto = synDAO
							.getGroupServiceOrderDto(procInsId1, procInsId2);
					if (groupServiceOrderDto != null) {
						Long groupId = groupServiceOrderDto.getId();

						OrderDto procInst1 = ordManDAO
								.queryOrderInfoByKey(procInsId1);
						Long servId1 = procInst1.getServiceId();
						// The area of the first order of the pair is used for the rule lookup and
						// stored on the instance.
						Long areaId = procInst1.getAreaId();
						Long pid1 = procInst1.getProcessinstanceid();

						// Each order's process definition is resolved through its process instance
						// id, which must be bound.
						String definiteId1 = synDAO.getProcessDefinitionId(procInst1
								.getProcessinstanceid());
						ProcessDefinitionRepository repository = ProcessDefinitionRepository.singleton();
						WorkflowProcess proc1 = repository.findProcessDefinitionById(definiteId1);

						OrderDto procInst2 = ordManDAO
								.queryOrderInfoByKey(procInsId2);
						Long servId2 = procInst2.getServiceId();
						Long pid2 = procInst2.getProcessinstanceid();

						String definiteId2 = synDAO.getProcessDefinitionId(procInst2
								.getProcessinstanceid());

						WorkflowProcess proc2 = repository.findProcessDefinitionById(definiteId2);

						String pe_name1 = proc1.getName();
						String pe_name2 = proc2.getName();
						List activities_1 = proc1.getActivities();
						List activities_2 = proc2.getActivities();

						// Every activity of the first process is compared with every activity of
						// the second one. Both must have an exTacheId in the rule tache set.
						for (int ii = 0; ii < activities_1.size(); ii++) {
							Activity activity1 = (Activity) activities_1.get(ii);
							String exTacheId1 = activity1.getExTacheId();
							String activityId1 = activity1.getId();
							String activityName1 = activity1.getName();

							for (int jj = 0; jj < activities_2.size(); jj++) {
								Activity activity2 = (Activity) activities_2.get(jj);
								String exTacheId2 = activity2.getExTacheId();
								String activityId2 = activity2.getId();
								String activityName2 = activity2.getName();

								if (exTacheId1 != null && exTacheId2 != null) {
									// 只处理与业务定制的环节相关的环节编号
									if (tacheIds.contains(exTacheId1)
											&& tacheIds.contains(exTacheId2)) {
										// The rule is looked up with the first activity's tache
										// and service as master and the second's as branch.
										// qrySynRule moves up the area hierarchy when the order's
										// own area has no rule.
										SynRuleDto rule = qrySynRule(new Long(
												exTacheId1).longValue(), new Long(
												exTacheId2).longValue(), servId1,
												servId2, areaId);

										// Without a rule, or with one that has no id, nothing is
										// written for this activity pair.
										if (rule != null && rule.getId() != null) {
											UosSynRuleInstDto synInstDto = new UosSynRuleInstDto();
											String synType = rule.getSynType();
											Date now = new Date();

											synInstDto.setAreaId(areaId);
											synInstDto.setGroupId(groupId);
											synInstDto.setSynRuleId(rule.getId());

											synInstDto.setState("10A"); // 有效
											synInstDto.setCreateDate(now);
											synInstDto.setStateDate(now);
											synInstDto.setSynType(rule.getSynType());

											// UOS_SYN_ORD_RELA
											// 添加主从信息时，需要找出true的主从信息
											UosSynOrdRelaDto mainTacheRelaDto = null;
											UosSynOrdRelaDto tacheRelaDto = null;
											// For synType 001, a relation is built when the first
											// activity matches either side of the rule for the
											// first order's service. Both rows get flag 1, and
											// their tache ids come from the activities.
											if (synType
													.equals("001"))// 全同步
											{
												if ((rule.getMainTacheId()
														.longValue() == new Long(
														exTacheId1).longValue() && rule
														.getMainServiceId()
														.longValue() == servId1
														.longValue())
														|| (rule
																.getTacheId()
																.longValue() == new Long(
																exTacheId1)
																.longValue() && rule
																.getServiceId()
																.longValue() == servId1
																.longValue())) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto
															.setTacheId(new Long(
																	exTacheId1));
													mainTacheRelaDto.setFlag(1L);// 主环节
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(new Long(
															exTacheId2));
													tacheRelaDto.setFlag(1L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												}
											} else {
												// Other types are directional. When the first
												// activity is the rule's main side, it gets flag 1
												// and the second gets 0; when it is the branch side,
												// the flags are swapped. Otherwise no rows are
												// built.
												if (rule.getMainTacheId()
														.longValue() == new Long(
														exTacheId1).longValue()
														&& rule.getMainServiceId()
																.longValue() == servId1
																.longValue()) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto.setTacheId(rule
															.getMainTacheId());
													mainTacheRelaDto.setFlag(1L);// 主环节
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(rule
															.getTacheId());
													tacheRelaDto.setFlag(0L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												} else if (rule.getTacheId()
														.longValue() == new Long(
														exTacheId1).longValue()
														&& rule.getServiceId()
																.longValue() == servId1
																.longValue()) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto.setTacheId(rule
															.getTacheId());
													mainTacheRelaDto.setFlag(0L);
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(rule
															.getMainTacheId());
													tacheRelaDto.setFlag(1L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												}
											}

											// Rows are saved only when one of the cases above
											// built both relation objects.
											if (mainTacheRelaDto != null
													&& tacheRelaDto != null) {
												// 保存到数据库中
												long ruleInstId = SequenceGenerator
														.getSequenceValue(
																"UOS_SYN_RULE_INST",
																9);

												// An id from sequence UOS_SYN_RULE_INST links the
												// instance row and both relation rows.
												synInstDto.setId(ruleInstId);
												synDAO
														.insertUOS_SYN_RULE_INST(synInstDto);

												mainTacheRelaDto
														.setRuleInstId(ruleInstId);
												tacheRelaDto
														.setRuleInstId(ruleInstId);

												mainTacheRelaDto
														.setState("10A");
												mainTacheRelaDto.setCreateDate(now);
												tacheRelaDto
														.setState("10A");
												tacheRelaDto.setCreateDate(now);

												synDAO
														.insertUOS_SYN_ORD_RELA(mainTacheRelaDto);
												synDAO.insertUOS_SYN_ORD_RELA(tacheRelaDto);
											}
										}
									}
								}
							}
						}
					} // end if
				} // end if
			} // end for
		} // end for
	}

	/**
	 * 根据归属区域，逐级向上，查询出所有规则
	 * 
	 * @param mastertache
	 *            主环节编号
	 * @param tache
	 *            分支环节编号
	 * @param masterservice
	 *            主服务编号
	 * @param service
	 *            分服务编号
	 * @param areaId
	 *            地区编号
	 * @return 同步规则
	 * @throws SynRuleException
	 * @throws SystemException
	 * @throws UOSException
	 */
	public SynRuleDto qrySynRule(long mastertache, long tache, long masterservice,
			long service, long areaId) throws SynRuleException, SystemException,
			UOSException {

		// Looks for a rule in the given area, then repeatedly in the next area up its path code,
		// until one is found or the path has no more separators.
		SynRuleDto synRule = new SynRuleDto();
		UosSynRuleDAO ruleDAO = UosSynRuleDAOFactory.getDAO();
		try {
			synRule = ruleDAO.qrySynRule(mastertache, tache, masterservice, service,
					areaId);
			// A rule with an id ends the search.
			if (synRule != null && synRule.getId() != null) {
				return synRule;
			} else {

				AreaManager areaManager = new AreaManager();

				// areaId is cast to int for the area lookup, and the area must exist, because its
				// path code is read without a null check.
				String pathId = areaManager.findByKey((int) areaId).getPathCode();
				// k is the position of the last dot in the path code.
				int k = pathId.lastIndexOf(".");
				Long AreaId = new Long(0);

				// Example: path code 1.25.250 is cut to 1.25, and its last segment 25 becomes the
				// next area. The search then continues with area 25's own path code, and ends when
				// a path contains no dot.
				if (k != -1) {
					pathId = pathId.substring(0, k);
					String str = pathId.substring(pathId.lastIndexOf(".") + 1);
					// The segment must be numeric, because it is parsed as a Long.
					areaId = new Long(str).longValue();

					return qrySynRule(mastertache, tache, masterservice, service,
							areaId);
				}
				// Returned when the top of the path is reached: whatever the last lookup gave,
				// which may be null or have no id.
				return synRule;
			}

		} catch (OAASException e) {
			// Area and SQL failures become SystemException with only the message.
			throw new SystemException(e.getMessage());
		} catch (SQLException e) {
			throw new SystemException(e.getMessage());
		}

	}

	/**
	 * 根据当前订单ID获取上一次变更信息！
	 * 
	 * @param procInstId
	 * @return
	 * @throws SQLException
	 * @throws SystemException
	 */
	public OrderChangeRelaDto qryOrderChangeRelaDtoByCurrentId(long procInstId)
			throws SQLException, SystemException {
		// Wraps SQL failures into SystemException.
		try {
			return OrderManagerDAOFactory.getDAO().qryOrderChangeRelaDtoByCurrentId(procInstId);
		} catch (SQLException e) {

			throw new SystemException(e);
		}

	}
	/**
	 * Uses the shared static login, with no postponement reason.
	 */
	public void test_pausePostponeOrder(Long orderId) throws OrderManagerException,UOSException{
		pausePostponeOrder(orderId,null,this.loginDto);
	}
	
	public void test_withdrawOrder(Long orderId, String note) throws OrderManagerException, UOSException {
		OrderInterface oif = new OrderInterface();
		// The order is withdrawn only if OrderInterface.isCancelOrder allows it for staff -1.
		if (oif.isCancelOrder(orderId, "-1")) {
			this.withdrawOrder(orderId, note, this.loginDto);
		}
	}
	public void test_waitOrder(Long orderId,Long waitTypeId, Long waitReasonId) throws OrderManagerException,UOSException{
		// waitTypeId is passed as returnReasonId and waitReasonId as workOrderId. Remarks and the
		// release flag are null, and the shared static login is used.
		this.waitOrder(orderId, waitTypeId, waitReasonId, null,null, this.loginDto);
	}
	public void test_auditBackPauseOrder(Long orderId,String opinion) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		id[0]=orderId;
		// opinion is passed as the audit result (1 approves) and the audit comments are null.
		this.auditBackPauseOrder(id, opinion, null, this.loginDto);
	}
	
	public void test_auditPauseWaitOrder(Long orderId,String opinion) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		id[0]=orderId;
		
		// opinion is passed as auditType (1 approves) and the audit comments are null.
		this.auditPauseWaitOrder(id, opinion, null,this.loginDto);
	}
	public void test_activePauseWaitOrder(Long orderId,Boolean isLowerCost) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		Boolean isc[]=new Boolean[1];
		isc[0]=isLowerCost;
		id[0]=orderId;
		// isLowerCost becomes the single notification flag for the order.
		this.activePauseWaitOrder(id, isc, this.loginDto);
	}
	
	public void test_activePausePostponeOrder(Long orderId) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		
		id[0]=orderId;
		// Remarks are null and the shared static login is used.
		this.activePausePostponeOrder(id, null, this.loginDto);
	}
	public void test_backPauseOrder(Long orderId, Long backLinkReasonId, Long backLinkWayId) throws OrderManagerException, UOSException {
		// backLinkReasonId becomes the reason and backLinkWayId the work order id. The automatic
		// activation limit is set to now.
		this.backPauseOrder(orderId, backLinkReasonId, backLinkWayId, null, new Date(), this.loginDto);
	}
	
	/**
	 * Creates the flow with the default template and then starts it, using the shared static
	 * login.
	 */
	public void test_startFlow(Long orderId) throws OrderManagerException,UOSException{
		this.createFlowInstance(orderId, null, this.loginDto);
		this.startFlowInstance(orderId, this.loginDto);
	}

	public void test_rollbackProcessInstance(Long orderId,String approveNumber,String note) throws UOSException,SQLException{
		WorkOrderManagerDAO workOrderDAO=WorkOrderManagerDAOFactory.getDAO();
		
		
		UOSFlowClient client=new UOSFlowClient();
	
		// Uses a login with -1 ids and staff name admin for the engine connection.
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		
		client.connect(new WMConnectInfo(ld.getStaffId(),ld.getPassword(),ld.getPositionId(),ld.getOrgId()));
		OrderDto order =workOrderDAO.queryOrderInfoByKey(orderId);
		// The order must have a process. approveNumber and note are passed to the engine rollback.
		client.rollbackProcessInstance(order.getProcessinstanceid().toString(),approveNumber,note);
		
	}
	/**
	 * Finishes the order's return work orders if it has any, otherwise every work order of the
	 * order, each one as staff -1.
	 */
	public void test_finish_work_order(Long serOrdId) throws SQLException ,WorkOrderException,UOSException{
		
		WorkOrderQueryDAO workOrderQueryDAO =  WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		WorkOrderDto returnWorkOrderDto[] = workOrderDAO.qryReturnWorkOrderDtoByOrderId(serOrdId);
		
		
		
		// Return work orders take priority, so regular work orders are finished only when there
		// are none.
		if(returnWorkOrderDto.length>0){
			for(int i=0;i<returnWorkOrderDto.length;i++){
				
				workOrderManager.finishWorkOrderByCond(new Long[]{returnWorkOrderDto[i].getId()},"-1","-1","STA",null,new Date(),null,null,null,ld,null);
			}
		}else{
			WorkOrderDto wkdtos[]=workOrderQueryDAO.qryWorkorder(serOrdId);
			for(int i=0;i<wkdtos.length;i++){
				
				workOrderManager.finishWorkOrderByCond(new Long[]{wkdtos[i].getId()},"-1","-1","STA",null,new Date(),null,null,null,ld,null);
			}
		}
		

	}
	/**
	 * Returns the first work order in 10I, 10D, 10L or 10G with the given reason. It refuses
	 * orders that have return work orders.
	 */
	public void test_return_work_order(Long serOrdId,Long reason) throws SQLException,WorkOrderException,UOSException{
	
		WorkOrderQueryDAO workOrderQueryDAO =  WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		
		
		Long backworkorderid =null;
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		WorkOrderDto returnWorkOrderDto[] = workOrderDAO.qryReturnWorkOrderDtoByOrderId(serOrdId);
		
		// Return work orders block the test return with a WorkOrderException.
		if(returnWorkOrderDto.length>0){
			throw new WorkOrderException("有追单，不能退单");
		}
		WorkOrderDto wkdtos[]=workOrderQueryDAO.qryWorkorder(serOrdId);
		for(int i=0;i<wkdtos.length;i++){
			
			// The first work order in one of these states is chosen, and the loop stops there.
			if(wkdtos[i].getWorkOrderState().equals("10I")||wkdtos[i].getWorkOrderState().equals("10D")||wkdtos[i].getWorkOrderState().equals("10L")||wkdtos[i].getWorkOrderState().equals("10G"))
			{
				backworkorderid=wkdtos[i].getId();
				break;
			}
				
		}
		workOrderManager.returnWorkOrder(new Long[]{backworkorderid},reason,null,ld);
		

	}
	/**
	 * Asks OrderInterface whether the order can be changed, with -1 for both remaining arguments.
	 */
	public Boolean test_isCanbeChange(Long serOrdId) throws SQLException ,WorkOrderException,UOSException{
			OrderInterface oif = new OrderInterface();
			
			return (oif.isChangeOrder(serOrdId, "-1", "-1"));
	}

	/**
	 * 更新SLA相关信息
	 * 
	 * @param inDto
	 * @throws UOSException
	 */
	public void updateSoSla(SoSlaDto inDto) throws UOSException {
		// SQL failures become SystemException.
		OrderManagerDAO soSlaDAO = OrderManagerDAOFactory.getDAO();
		try {
			soSlaDAO.updateSoSla(inDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Runs the named service query with ORDER_ID and WORK_ORDER_ID parameters and returns the
	 * record count.
	 */
	public int test_dynamicService(String serviceCode, String ordId, String workOrderId) throws UOSException {
		IomCommonServiceClient client = new IomCommonServiceClient();
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer("{");
		Param.addParam(list, "ORDER_ID", ordId);
		Param.addParam(list, "WORK_ORDER_ID", workOrderId);
		return client.queryService(serviceCode, Param.toArray(list), null).getRecordCount();
	}

	/**
	 * SQL failures become SystemException.
	 */
	public OrderDto queryOrderBaseInfo(Long orderId) throws UOSException {
		OrderDto orderDto;
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		try {
			orderDto = dao.queryOrderBaseInfo(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDto;
	}

	/**
	 * <p>
	 * 工单申请人工恢复
	 * </p>
	 * 
	 * @param orderIds
	 * @param informContent
	 * @return
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public List informWaitOrder(Long[] orderIds, String informContent) throws OrderManagerException, UOSException {
		// Writes an inform content and the current time onto the suspend rows of each order, and
		// returns the update objects in input order.
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		List retList = new ArrayList();
		// 循环更新工单信息
		try {

			for (int i = 0; i < orderIds.length; i++) {
				Long orderId = orderIds[i];
				// The update object carries only the order id, content and date. The DAO decides
				// which suspend rows match.
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setOrderId(orderId);
				suspendBaseOrderDto.setInformContent(informContent);
				suspendBaseOrderDto.setInformDate(new Date());
				// A failure stops the loop, and the orders already updated keep their changes.
				suspendBaseOrderDAO.updateSuspendBaseOrder(suspendBaseOrderDto);
				retList.add(suspendBaseOrderDto);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return retList;
	}

	/**
	 * <pre>
	 * 创建关联规则
	 * </pre>
	 * 
	 * @param synRule
	 * @param loginDto
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public void createSynRule(com.zterc.uos.workflow.client.test.SynRuleDto synRule, LoginDto loginDto) throws WMWorkflowException, UOSException {
		// Writes a track row on the order of the first process and then creates the rule through
		// TestUOSFlowClient.
		try {
			// pid1 and pid2 must be numeric strings, because Long.valueOf throws otherwise.
			Long pid1 = Long.valueOf(synRule.getPid1());
			String pname1 = synRule.getPname1();
			String aid1 = synRule.getAid1();
			String aname1 = synRule.getAname1();
			Long pid2 = Long.valueOf(synRule.getPid2());
			String pname2 = synRule.getPname2();
			String aid2 = synRule.getAid2();
			String aname2 = synRule.getAname2();

			String syntype = synRule.getSyntype();
			String synname = synRule.getSynname();

			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto param = new OrderDto();
			param.setProcessinstanceid(pid1);
			// The track row belongs to the order bound to pid1. A missing order would fail when
			// its id is read.
			OrderDto order = orderDAO.queryOrderByProcessinstanceId(param);

			// The track text lists both process and node names and the relation type name.
			StringBuffer content = new StringBuffer();
			content.append("增加关系:");
			content.append("流程定义1[").append(pname1).append("--节点定义1").append(aname1).append("], ");
			content.append("流程定义2[").append(pname2).append("--节点定义2").append(aname2).append("], ");
			content.append("关系类型[").append(synname).append("]");
			String contentStr = content.toString();

			OrderTrackDAO trackDao = OrderTrackDAOFactory.getDAO();
			OrderTrackDto trackDto = new OrderTrackDto();
			trackDto.setOrderId(order.getId());
			trackDto.setTrackComments(contentStr);
			trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			trackDto.setTrackStaffName(loginDto.getStaffName());
			trackDao.insertOrderTrack(trackDto);

			// The engine rule is created only after the track row is stored, so an SQL failure
			// creates no rule.
			TestUOSFlowClient client = new TestUOSFlowClient();
			client.createSynRule(pid1, pname1, aid1, aname1, pid2, pname2, aid2, aname2, syntype);
		} catch (SQLException e) {
			throw new OrderManagerException("order-error-0005", e);
		}
	}

	/**
	 * <pre>
	 * 删除关联规则
	 * </pre>
	 * 
	 * @param processinstanceId
	 * @param synRules
	 * @param loginDto
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public void deleteSynRule(Long processinstanceId, com.zterc.uos.workflow.client.test.SynRuleDto synRules[], LoginDto loginDto) throws WMWorkflowException, UOSException {
		// For each rule, writes a track row on the order of processinstanceId and then deletes
		// that single rule.
		try {
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto param = new OrderDto();
			param.setProcessinstanceid(processinstanceId);
			OrderDto order = orderDAO.queryOrderByProcessinstanceId(param);
			// Each rule is handled on its own, so a failure leaves the earlier rules deleted and
			// tracked.
			for (int i = 0; i < synRules.length; i++) {
				com.zterc.uos.workflow.client.test.SynRuleDto synRule = synRules[i];
				StringBuffer content = new StringBuffer();
				content.append("删除关系:");
				content.append("流程定义1[").append(synRule.getPname1()).append("--节点定义1").append(synRule.getAname1()).append("], ");
				content.append("流程定义2[").append(synRule.getPname2()).append("--节点定义2").append(synRule.getAname2()).append("], ");
				content.append("关系类型[").append(synRule.getSynname()).append("]");
				String contentStr = content.toString();

				OrderTrackDAO trackDao = OrderTrackDAOFactory.getDAO();
				OrderTrackDto trackDto = new OrderTrackDto();
				trackDto.setOrderId(order.getId());
				trackDto.setTrackComments(contentStr);
				trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
				trackDto.setTrackStaffName(loginDto.getStaffName());
				trackDao.insertOrderTrack(trackDto);
				// The rule is wrapped in a one-element array, because deleteSynRule takes an
				// array.
				com.zterc.uos.workflow.client.test.SynRuleDto temp[] = { synRule };
				TestUOSFlowClient client = new TestUOSFlowClient();
				client.deleteSynRule(temp);
			}
		} catch (SQLException e) {
			throw new OrderManagerException("order-error-0005", e);
		}
	}

	/**
	 * 定单审核环节，插入定单受理轨迹
	 * 
	 * @param loginDto
	 * @param remarks
	 * @param orderId
	 * @param isPast
	 * @return
	 */
	private boolean insertOrderTrackWhileAudit(LoginDto loginDto, String remarks, Long orderId, boolean isPast) {
		// Never throws. Any failure, including a non-numeric staff id, returns false, and the
		// shown callers ignore the result.
		boolean bSuccess = false;
		try {
			OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();
			OrderTrackDto trackDto = new OrderTrackDto();
			trackDto.setOrderId(orderId);
			trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			trackDto.setTrackStaffName(loginDto.getStaffName());

			// The text starts with 定单审核通过： when isPast is true and 定单审核未通过： when it is false,
			// followed by the remarks.
			trackDto.setTrackComments(isPast ? new StringBuffer().append("定单审核通过：").append(remarks).toString() : new StringBuffer().append("定单审核未通过：").append(remarks)
					.toString());
			orderTrackDao.insertOrderTrack(trackDto);
			bSuccess = true;
		} catch (SQLException e) {
			// Every exception type, down to Throwable, returns false.
			return bSuccess;
		} catch (NumberFormatException e) {
			return bSuccess;
		} catch (DAOSysException e) {
			return bSuccess;
		} catch (Throwable throwable1) {
			return bSuccess;
		}
		return bSuccess;
	}

	/**
	 * Sets the JNDI properties file path, builds an instance and a login with staff 1, and then
	 * does nothing else.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("com.zterc.uos.jndipropertiesfile", "d:/jndi.properties");
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
	}

	/**
	 * <p>
	 * 更新信封打印状态
	 * </p>
	 * 
	 * @param orderIds
	 * @param orderId
	 * @param printFlag
	 * @throws UOSException
	 */
	public void updateOrderPrintState(Long[] orderIds, Long orderId, String printFlag) throws UOSException {
		// The print state is a two-character string. Envelope flags set the second character to 1
		// and letter flags set the first, and a state already 11 is skipped.
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();

		String currentStatus = "";
		try {
			StringBuffer newStatus;

			for (int i = 0; i < orderIds.length; i++) {
				// A fresh buffer is built for each order, starting from its stored state.
				newStatus = new StringBuffer();
				// 得到该定单已有的信件打印状态
				currentStatus = dao.getOrderPrintState(orderIds[i]);

				// 只有状态不是11的才继续往下走
				newStatus.append(currentStatus);
				// Example: state 00 with printEnv becomes 01, 01 with printLet becomes 11, and 11
				// is left untouched.
				if (!"11".equals(newStatus.toString())) {
					// 定单信件打印状态校验
					if (currentStatus != null && currentStatus.length() != 2) {
						// A stored state that is not null and not two characters long stops the
						// batch with a DAOSysException.
						throw new DAOSysException("信封的打印状态不正确");
					}

					// 区分打印回执和打印信封两种操作
					if ("printEnv".equals(printFlag) || "batchPrintEnv".equals(printFlag))
						newStatus.replace(1, 2, "1");
					// printLet and batchPrintLet set the first character. A flag matching neither
					// pair writes the state back unchanged.
					if ("printLet".equals(printFlag) || "batchPrintLet".equals(printFlag))
						newStatus.replace(0, 1, "1");

					// The resulting state is logged before it is written.
					log.debug(new StringBuffer().append("letter state is ").append(newStatus.toString()).toString());
					// 更新体信件打印
					dao.updateOrderPrintState(orderIds[i], newStatus.toString());
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e.getMessage());
		}
	}

	/**
	 * <p>
	 * 定单考核方法
	 * </p>
	 * 
	 * @param orderId
	 * @throws UOSException
	 */
	public void kpiOrder(Long orderId) throws UOSException {
		// SQL failures are logged and become SystemException.
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		try {
			// 调用业务逻辑层方法定单数据考核
			dao.kpiOrder(orderId);
		} catch (SQLException ex) {
			log.error("对定单进行考核时发生异常!", ex);
			throw new SystemException(ex);
		}
	}

	/**
	 * <p>
	 * 预约激活定单
	 * </p>
	 * 
	 * @param orderId
	 * @param fixTime
	 * @return
	 * @throws UOSException
	 */
	public String setOrderAutoActive(Long orderId, Date fixTime) throws UOSException {

		// Returns the string produced by the DAO for the scheduled activation, and SQL failures
		// become SystemException.
		OrderDAO dao = OrderDAOFactory.getDAO();
		String advDate = null;
		try {
			advDate = dao.setOrderAutoActive(orderId, fixTime);
		} catch (SQLException ex) {
			log.error("对定单进行考核时发生异常!", ex);
			throw new SystemException(ex);
		}

		return advDate;
	}

	/**
	 * <p>
	 * 更新定单中的物理帐号信息
	 * </p>
	 * 
	 * @param orderId
	 * @param nbr
	 * @throws UOSException
	 */
	public void savePhyAccNbr2OrderKeyInfo(Long orderId, NbrDto nbr) throws UOSException {
		// nbr must be non-null, because its numbers are logged and copied without a check.
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		log.debug(new StringBuffer().append("要更改的定单号码是：").append(orderId).toString());
		log.debug(new StringBuffer().append("号码是:").append(nbr.getAccNbr()).toString());
		log.debug(new StringBuffer().append("旧号码是:").append(nbr.getOldAccNbr()).toString());

		// 更新定单中的物理资源帐号和旧物理账号
		OrderKeyInfoDto dto = new OrderKeyInfoDto();
		// The key info row of orderId receives the new physical number and the old one from nbr.
		dto.setId(orderId);
		dto.setPhyAccNbr(nbr.getAccNbr());
		dto.setOldPhyAccNbr(nbr.getOldAccNbr());

		try {
			dao.updateOrderKeyInfo(dto);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		}
	}

	/**
	 * <p>
	 * 记录激活定单异常信息到定单轨迹
	 * </p>
	 * 
	 * @param orderId
	 * @param infos
	 * @param ldto
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public void setActiveMessage(Long[] orderId, String infos, LoginDto ldto) throws OrderManagerException, UOSException {
		// 定义DAO
		OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
		// Writes one track row per order id with the same text, the staff and an explicit track
		// date.
		OrderTrackDto orderTrackDto = null;
		try {
			for (int i = 0; i < orderId.length; i++) {
				Long orderIds = orderId[i];
				orderTrackDto = new OrderTrackDto();
				// The track date is set to the time each row is built, rather than being left to
				// the DAO.
				orderTrackDto.setTrackDate(new Date());
				orderTrackDto.setTrackStaffId(LongUtils.valueOf(ldto.getStaffId()));
				orderTrackDto.setTrackStaffName(ldto.getStaffName());
				orderTrackDto.setTrackComments(infos);
				orderTrackDto.setOrderId(orderIds);

				orderTrackDAO.insertOrderTrack(orderTrackDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			// The first SQL failure stops the loop and is reported as order-error-0011. Rows
			// already written remain.
			OrderManagerError errorInfo = new OrderManagerError("order-error-0011");
			throw new OrderManagerException(errorInfo, e);
		}
	}

}
