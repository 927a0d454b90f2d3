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

/**
 * 订单管理BL
 */

public class OrderManager
{
	
	
	private static String PROC_TYPE_CMB = "CMB"; // 重用
	private static String PROC_TYPE_RET = "RET"; // 回退
	private static String EXT_STATE_A = "A"; // 已取消
	private static String EXT_STATE_W = "W"; // 作废
	private static String EXT_STATE_P = "P"; // 结束
	private static String EXT_STATE_BP="BP";
	private static String EXT_STATE_N = "N"; //已提交

	private static LoginDto loginDto = null;// 调用UOSClient时的login信息

	/**
	 * Runs on every construction and overwrites the shared static fields, so the last OrderManager
	 * created decides loginDto, WorkflowType and NOPASS_SET_EXT_STATE for all instances.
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
			// If this parameter is missing, getValue throws, the catch swallows it, WorkflowType
			// keeps its default "UOS" and NOPASS_SET_EXT_STATE is never read.
			ParameterDTO paraDto=paraMgr.findParameter("runtime.workflow_type");
			WorkflowType=paraDto.getValue();
			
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
	 * Static initializers all run when the class loads, before any constructor, so log is already
	 * set when the constructor uses it even though it is declared below.
	 */
	private static Logger log = Logger.getLogger(OrderManager.class.getName());
	private static String WorkflowType="UOS";
	private static String NOPASS_SET_EXT_STATE="N";

	/**
	 * 记录订单异常：原有异常记录置为10P（改单时原单的也一并处理），再新增一条10E的异常记录
	 */
	private void addOrderException(OrderDto orderDto, Long workOrderId,
			Long returnReasonId, String comments) throws SQLException,
			DAOSysException, UOSException
	{
		OrderExceptionDAO orderExceptionDao = OrderExceptionDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		// Older records go to 10P before the new 10E row is inserted, so only the newest exception
		// for the order stays open.
		orderExceptionDao.updateOmOrderExceptionSateToState(orderDto.getId(), "10P");
		// For a change order (10C) the original order's open exceptions are closed as well.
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
		OrderExceptionDto newOrderExceptionDto = new OrderExceptionDto();
		newOrderExceptionDto.setOrderId(orderDto.getId());
		// A null work order id or return reason id is stored as 0.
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
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();

		try
		{
			UOSFlowClient client = new UOSFlowClient();
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto
					.getOrgId()));

			OrderDto queryParams = new OrderDto();
			queryParams.setId(order_id);
			OrderDto orderDto = OrderManagerDAOFactory.getDAO()
					.queryOrderBaseInfoByDto(queryParams);

			// A flow can only be created while the order is in 10I or GI; any other state is
			// rejected with order-error-0015.
			if (!orderDto.getOrderState().equals("10I")
					&& !orderDto.getOrderState().equals("GI"))
			{
				throw new OrderManagerException("order-error-0015");
			}

			// 已有流程则直接返回
			if (orderDto.getProcessinstanceid() != null)
			{
				// Calling again for an order that already has a flow returns the same instance id
				// and creates nothing new.
				return orderDto.getProcessinstanceid();
			}

			String flowTemplateid = flowTemplateId;
			// A null or empty template id falls back to the template configured for the order.
			if (flowTemplateid == null || flowTemplateid.equals(""))
				flowTemplateid = orderCommon.queryFlowTemplateId(orderDto);

			//查询并处理订单限制的相关操作
			this.dealOrderLimit(order_id, orderDto, loginDto);

			HashMap paramMap = new HashMap();
			if (formalParameters != null)
			{
				for (int i = 0; i < formalParameters.length; i++)
				{
					// Parameters with a null value are left out of the form data, not passed as
					// null.
					if (formalParameters[i].getValue() != null)
					{
						paramMap.put(formalParameters[i].getId(), formalParameters[i].getValue());
					}
				}
			}
			FormData formData = new FormData(paramMap);

			Long processInstanceID = client.createProcessInstance(
					flowTemplateid, null,
					OrderDomain.PROCESS_PRIORITY_DEFAULT, formData)
					.getProcessInstanceId();
			orderDto.setId(order_id);
			orderDto.setProcessinstanceid(processInstanceID);
			orderDao.updateOrder(orderDto);
			return processInstanceID;
		}
		catch (OrderManagerException bex)
		{
			log.error(bex.getMessage());
			throw bex;
		}
		catch (Exception e)
		{
			// Any failure other than OrderManagerException, including UOSException, is wrapped in
			// OrderManagerException.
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

		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderQuery workOrderQuery = null;
		
		Long processInstanceID=null;
		
		int i=0;
		
		String NOT_ADD_CHASE_TACHE_DEFINE="";

		try
		{
			UOSFlowClient client = new UOSFlowClient();
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto
					.getOrgId()));

			OrderDto queryParams = new OrderDto();

			queryParams.setId(order_id);
			OrderDto orderDto = orderManagerDao	.queryOrderBaseInfoByDto(queryParams);
			
			// 订单状态尚未写入时轮询等待，最多等待120秒
			while(orderDto.getOrderState()==null && i<120000){
				i+=100;
				Thread.currentThread().sleep(100);
				orderDto=orderManagerDao.queryOrderBaseInfoByDto(orderDto);
			}
			// Still no state after the wait, or a state other than 10I/GI, both end in
			// order-error-0081.
			if(orderDto.getOrderState()==null){
				throw new OrderManagerException("order-error-0081");
			}
			
			if (!orderDto.getOrderState().equals("10I")
					&& !orderDto.getOrderState().equals("GI"))
			{
				throw new OrderManagerException("order-error-0081");
			}

			if (orderDto.getProcessinstanceid() != null)
			{
				// 已有流程则直接返回
				processInstanceID=orderDto.getProcessinstanceid();
				return processInstanceID;
			}
			String flowTemplateid = flowTemplateId;
			if (flowTemplateid == null || flowTemplateid.equals(""))
				flowTemplateid = orderCommon.queryFlowTemplateId(orderDto);
				
				//查询并处理订单限制的相关操作
			this.dealOrderLimit(order_id, orderDto, loginDto);

            boolean isUnLocked = false;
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
					// The original order is already in 1RC, so it is neither unlocked nor handled
					// by the change-order logic below.
					isUnLocked = true;
				}
				else
				{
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
						// The last lock record shows 1RC, so the same skip applies. The original
						// order is unlocked either way.
						isUnLocked = true;
					}
					log.info("定单[" + chanRelaDto.getOldOrderId() + "]锁定前状态是 : "
							+ (orderLockInfo == null ? null : orderLockInfo.getOrderState()));
					// The staff id must be numeric. Otherwise new Long throws and the call ends in
					// order-error-0070.
					this.unLockOrder(new Long(loginDto.getStaffId()),
					   loginDto.getStaffName(), chanRelaDto.getOldOrderId());
				}
			}

			// New orders (10N), and orders whose original was found in 1RC, get a plain new flow
			// in the else branch. Any other type that is not 10C creates no flow here and returns
			// null.
			if (!orderDto.getOrderType().equalsIgnoreCase("10N") && !isUnLocked)
			{
				if(orderDto.getOrderType().equalsIgnoreCase("10C"))
				{// 改单
					long serviceId = orderDto.getServiceId();
					chanRelaDto = orderManagerDao
							.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
					// The change must carry a return reason, because the handling rule is looked
					// up by service and reason.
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
					if (modordProCfgDto == null)
					{
						log.info("---请先配置变更单的处理方式----");
						throw new OrderManagerException("order-error-0072");
					}
					Long tacheId = modordProCfgDto.getTacheId();
					String procType = modordProCfgDto.getProcessType();
					boolean reuse = true;
					
					
					// Reuse needs a flow id on the original order, a CMB rule, and a start tache
					// that the original flow has not already passed.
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
					
					// Reuse hands the original order's flow instance to the new order. The
					// original's flow records are cleared first, and the relation row is marked
					// CMB.
					if (reuse){
						
						//清理掉相关的表
						orderDao.clearformerOrderProcessInfo(chanRelaDto.getOldOrderId());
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
						
						workOrderQuery = new WorkOrderQuery();
						
						//处理改单自已退自己之前处理人未提交工单的问题
						//oldOrderDto.getProcessinstanceid()为null，表示老订单还没进入过流程就要作为改单直接退回，
						//此时相当于新单，产生新流程执行
						if(oldOrderDto.getProcessinstanceid()==null){
							processInstanceID = client.createProcessInstance(
									flowTemplateid, null,
									OrderDomain.PROCESS_PRIORITY_DEFAULT, null)
									.getProcessInstanceId();
							orderDto.setId(order_id);
							orderDto.setProcessinstanceid(processInstanceID);
							orderDao.updateOrder(orderDto);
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
							// Without a target activity for this reason, the rollback cannot be
							// routed and the call fails with order-error-0075.
							if (targetActivity == null || targetActivity.length == 0)
							{
								log.info("---未找到目标回退环节----");
								throw new OrderManagerException("order-error-0075");
							}

							// 处理原流程中可回退的工单
							WorkOrderDto[] abolishWorkOrders = this
									.abolishRunningWorkOrder(oldOrderDto.getId(),
											chanRelaDto.getReturnReasonId(), targetActivity[0].getTargetActivityName(), oldOrderDto.getProcessinstanceid().toString());
							// The engine-level rollback of the original flow runs only when no
							// work orders were found to send back.
							if (abolishWorkOrders == null || abolishWorkOrders.length == 0)
							{
								client.rollbackProcessInstance4ChangeOrder(oldOrderDto
										.getProcessinstanceid().toString(),
										"10Q",
										chanRelaDto.getReturnReasonId().toString(), null);
							}
							
							ParameterManager paraMgr = new ParameterManager();
							ParameterDTO paraDto = paraMgr.findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
							if (paraDto != null)
								NOT_ADD_CHASE_TACHE_DEFINE = paraDto.getValue();
							
							//退单不产生追加单
							if(NOT_ADD_CHASE_TACHE_DEFINE!=null
									&& !NOT_ADD_CHASE_TACHE_DEFINE.equalsIgnoreCase(""))
							{
								this.noChaseWorkOrderByCancel(oldOrderDto.getId(), loginDto, NOT_ADD_CHASE_TACHE_DEFINE );
							}
							
							log.info("---原流程开始回退----");

							OrderDto orderDtoUpdate = new OrderDto();
							orderDtoUpdate.setId(oldOrderDto.getId());
							// The original order is set to BG before the relation row and the new
							// flow are written.
							orderDtoUpdate.setOrderState("BG");
							orderDao.updateOrder(orderDtoUpdate);

							String routePoint = null;
							
							// Routing uses the target activity if the original flow has passed it.
							// Otherwise it uses the activity currently in use, and if there is
							// none it fails with order-error-0075.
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
			log.error(bex.getMessage());
			throw bex;
		}
		catch (UOSException e) {
			throw e;
		}
		catch (Exception e)
		{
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
		log.info("---开始发回单 abolishRunningWorkOrder----");
		// Connects with the fixed "-1" identity, not the caller's login.
		UOSFlowClient client = new UOSFlowClient(Boolean.TRUE);
		client.connect(new WMConnectInfo("-1","-1","-1","-1"));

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

		// 订单异常
		if (workOrderDtos != null && workOrderDtos.length > 0){
			// 原有的异常记录置为10P
			OrderExceptionDAOFactory.getDAO()
					.updateOmOrderExceptionSateToState(order_id,
							"10P");
			OrderExceptionDto newOrderExceptionDto = new OrderExceptionDto();
			newOrderExceptionDto.setOrderId(order_id);
			newOrderExceptionDto.setWorkOrderId(workOrderDtos[0].getId());
			newOrderExceptionDto.setReturnReasonId(returnReasonId);
			newOrderExceptionDto
					.setState("10E");
			newOrderExceptionDto.setStateDate(new Date());
			newOrderExceptionDto.setCreateDate(new Date());
			newOrderExceptionDto.setReturnReasonComments("改单退单,原因:"
					+ returnReasonId + ",目标:" + externalParamters);
			OrderExceptionDAOFactory.getDAO().insertOmOrderException(
					newOrderExceptionDto);
		}

		for (int i = 0; i < workOrderDtos.length; i++)
		{
			// Work orders in 10E/10F are set straight to 10R. Those in 10I/10D/10G/10L get a back
			// (OPER_BACK) work order in state 10R that refers to them. Any other state is left as
			// it is.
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
		// The caller treats an empty result as the signal to roll back the flow through the
		// engine.
		return workOrderDtos;

	}

	// 撤回流程中可回退的工单：10E/10F的工单直接置为10R，其余产生回退工单
	private WorkOrderDto[] recallWorkOrder(UOSFlowClient client,
			String processInstanceId) throws WMWorkflowException,
			DAOSysException, SQLException, UOSException
	{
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

		// Unlike abolishRunningWorkOrder, every work order that is not in 10E/10F gets a back work
		// order, whatever its state, and no exception record is written.
		for (int i = 0; i < workOrderDtos.length; i++)
		{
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

}
