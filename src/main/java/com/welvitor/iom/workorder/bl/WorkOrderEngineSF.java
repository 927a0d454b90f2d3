/*
 * Creates and dispatches work orders for workflow work items. The constructor builds the DAOs and
 * helpers and reads two system parameters into static fields. createWorkOrder is the main entry
 * point. It loads the base order for the process instance and asks the isCreateWorkOrderby*
 * helpers whether an order is needed at all. If one is needed, it picks dispatch rules and inserts
 * one work order per rule, with alert and limit dates from the tache SLA. It then starts automatic
 * execution and automatic return for system parties. Return-type (10R) and back-type (10S)
 * requests go to their own helpers instead. workOrderDispatch and processReachedTarget are
 * separate entry points that reuse the same DAOs.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.intf.WorkOrderCreater;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItemIterator;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.datacommon.CodeGenerator;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAO;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAO;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOFactory;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dao.returnreasonrestype.ReturnReasonResTypeDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.tache.dao.tachedefineres.TacheDefineResDAOFactory;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.workconfig.bl.WorkConfigException;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.client.WorkConfigDispatchQryClient;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.DispatchStaffDto;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAO;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAO;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;
import com.welvitor.iom.workorder.dto.WoDispatchRuleInstDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Every collaborator is created in the constructor, so an instance is ready to use right after
 * construction. The instance fields hold no per-call state; createWorkOrder keeps its working data
 * in locals and passes them to the private helpers.
 */
public class  WorkOrderEngineSF implements WorkOrderCreater, Serializable{
	private static Logger log=Logger.getLogger(WorkOrderEngineSF.class.getName());
	/**
	 * 工单管理实例
	 */
	private WorkOrderManager workOrderManager = null;

	/**
	 * 工单操作实例
	 */
	private WorkOrderManagerDAO workOrderManagerDAO = null;

	/**
	 * 工单数据实例
	 */
	private WorkOrderDAO workOrderDAO = null;
	
	/**
	 * 进行工单配置参数查询的
	 * */
	private WorkConfigQuery workConfigQuery=null;
	
	/**
	 * 时间计算
	 * */
	private WorkTimeRuleClient workTimeRuleClient=null;
	
	/**
	 * Reads the order dispatch record and writes the upgraded order priority.
	 */
	private OrderDAO orderDAO = null;

	/**
	 * Looks up orders, change-order relations, SLA rows, staff, jobs and organizations for the
	 * other methods.
	 */
	private OrderManagerDAO orderManagerDAO = null;

	/**
	 * Resolves tache definitions and operation types for createWorkOrder.
	 */
	private TacheManager tacheManager = null;
	
	/**
	 * Source of manual and configured tache time limits, and of the recalculated order priority.
	 */
	private SLAIntf slaIntf = null;
	
	/**
	 * foreseeingOrder
	 * */
	private ConstructWorkOrderDAO constructWorkOrderDAO = null;
	
	/**
	 * Writes the single detail row that createWorkOrder adds for each inserted work order.
	 */
	private WorkOrderDetailDAO workOrderDetailDAO = null;
	
	/**
	 * Kept after construction because createWorkOrder reads the WORKORDER_ARRIVE_NOTIFY parameter
	 * from it for every order it inserts.
	 */
	private ParameterManager parameterManager = null;
	
	/**
	 * 是否要调用资源系统参阅ParameterManager
	 * */
	private static String IS_NEED_RES = "Y";
	
	/*始终允许回单的环节编码（逗号分隔）参阅ParameterManager*/
	private static String TACHE_CAN_PROC_ALLTIME = null;
	
	/**
	 * Of these extended states, createWorkOrder writes only EXT_STATE_R, and only when a forward
	 * order's withdraw reason type is 10R.
	 */
	private static String EXT_STATE_R = "R";
	private static String EXT_STATE_W = "W";
	private static String EXT_STATE_P = "P";
	private static String EXT_STATE_BP = "BP";
	private static String EXT_STATE_N = "N";
	
	
	/**
	 * 根据不同的环境来处理工单
	 * 1、创建工单
	 * 2、工单派发处理
	 * 3、根据环节的SLA计算出告警和超时时间
	 * 4、环节完成时间计算
	 * */
	public  WorkOrderEngineSF(){
		// Each engine builds its own manager, DAOs and helper clients, so nothing in these fields
		// is shared between instances.
		this.workOrderManager = new WorkOrderManager();
		this.workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
		this.workOrderDAO = WorkOrderDAOFactory.getDAO();
		this.constructWorkOrderDAO = ConstructWorkOrderDAOFactory.getDAO() ;
		this.workOrderDetailDAO =  WorkOrderDetailDAOFactory.getDAO();
		this.workConfigQuery=new WorkConfigQuery();
		this.workTimeRuleClient=new WorkTimeRuleClient();
		this.orderDAO = OrderDAOFactory.getDAO();
		this.orderManagerDAO = OrderManagerDAOFactory.getDAO();
		this.tacheManager= new TacheManager();
		this.slaIntf = new SLAIntf();
		
		// The two parameters go into static fields, so every construction overwrites them for all
		// instances in the JVM.
		parameterManager = new ParameterManager();
		try {
			// Both lookups share one try block. If is_need_res fails, IS_NEED_RES keeps its
			// earlier value (initially Y) and TACHE_CAN_PROC_ALLTIME is not read, so it keeps its
			// earlier value (initially null).
			IS_NEED_RES = parameterManager.findParameter("is_need_res").getValue();
			TACHE_CAN_PROC_ALLTIME =  parameterManager.findParameter("TACHE_CAN_PROC_ALLTIME").getValue() ;
			
		} catch (Exception e1) {
			// A missing parameter is logged at debug level only and does not stop construction.
			log.debug("---is_need_res未配置，默认是取值Y");
			
		}
		
	}
  
	/**
	 * 创建工单
	 * @throws UOSException
	 */
	public Long createWorkOrder(Long processInstanceID ,Long tacheDefineId
			,Long operDefId,String workOrderType,Long relatedWorkItemID,String partyId,String partyType
			,Long parentWorkitemId,String direction,boolean isMainWorkItem,String bmpReturnToCRM) throws UOSException{
		// Returns -1 when the work item is completed without creating an order. Otherwise it
		// returns the id of the last work order inserted, or the result of the 10R/10S helper.
		// Work items completed here move the flow on without any work order row.
		log.info("--进入WorkOrderEngine---");

		// Start time for the elapsed-time log written on the success path only.
		long fjStartTime = System.currentTimeMillis();

		WorkOrderDto workOrderDto = new WorkOrderDto();
		TacheLimitDto tacheLimit= new TacheLimitDto();//sla lib 环节限制
		OrderDto orderDto = new OrderDto();//基础订单

		DispatchRuleDto[] dispatchRule = null;
		DispatchRuleDto dispatchRuleTemp = new DispatchRuleDto();
		//oper_def_id
		Long operDef=null;
		Long workOrderId = null; 
		String templateId = null;
		
		boolean isAuto = false;
		
		// Stays null when the order has no SLA row; the booking-date steps and
		// addConstructWorkOrder then do nothing.
		SoSlaDto soSLA = null;
		// Filled by the isCreateWorkOrderby* and dealChangeOrder helpers with the return reason
		// they find; copied onto the new order afterwards.
		OrderExceptionDto oe = new OrderExceptionDto();
		
		// Set only when the caller names the party explicitly; each inserted order's remarks are
		// then prefixed with MAJOR.
		boolean isMajorWorkItem = false;
        
		/*------------------增加查询失败工单的功能----------------*/
		String extState = "";
        /*-------------------------------------end--------------------------------*/
		
		
		try{
			
			 /*----------------------作为worklist的专家进行工作项的查询的权限------------------------*/
			 UOSFlowClient uosFlowClient=new UOSFlowClient();
			 // This client is reused below to complete skipped work items, to add enabled work
			 // items for end-to-end rules and to read previous work items for SPC rules.
			 uosFlowClient.connect(new WMConnectInfo("-1", "", "-1", "-1"));
			 /*----------------------end----------------*/
			
			orderDto.setProcessinstanceid(processInstanceID);
			
			// The query fills a new DTO from the process instance id; a null id means no order
			// belongs to that process instance, which is reported as work_order_error_0015.
			orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto); 
			
			/*------------------改单工单的处理--------------------*/
			if(null == orderDto.getId()) {
				log.error("流程实例不存在！");            
				WorkOrderError error = new WorkOrderError("work_order_error_0015");
				throw new WorkOrderException(error);
			}
			// For 10C orders, the first-activity check runs only when all of these hold: the
			// change relation has process type RET, the passed-first-activity flag is set, both
			// orders map to the same process definition, and a work item was given.
			if(orderDto.getOrderType().equals("10C")){

				/*------------通过orderDto的主键获取改单关系中间表-------------*/
				OrderChangeRelaDto or= orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
				/*-------------------------------------end-----------------------------------------------*/
				
				if( or!= null && or.getProcessType()!= null 
						&& or.getProcessType().equalsIgnoreCase("RET")){
					if(or.getIsPassedFistActivityId() != null){
						//经过首环节标识，是否已经点亮了。
						//包含：1.流程定义没有变化、首环节与回退首环节相同，直接生产工单；2.退至起始环节，直接生产。
						//没有以上两个条件，直接完成工作项，不生成工单
						if(orderManagerDAO.findProcessDefineIdByOrderId(orderDto.getId().longValue())
								== orderManagerDAO.findProcessDefineIdByOrderId(or.getOldOrderId().longValue())
								&& relatedWorkItemID != null){
							String activityId = orderManagerDAO.findActivityIdByWorkItemId(relatedWorkItemID);
							if(activityId != null && or.getIsPassedFistActivityId().equals("10A")){
								// The empty branch is deliberate. When the work item's activity is
								// the relation's first activity or a start activity, creation
								// continues and the relation is updated. Any other activity
								// completes the work item and returns -1 with no order.
								if((activityId.equalsIgnoreCase(or.getFirstActivityId())) || workOrderDAO.isStartActivity(activityId)){
									
								}else{
									uosFlowClient.completeWorkItem(relatedWorkItemID.toString(), null, null);
									return new Long(-1L);
								}
								
								//点亮标识后更新改单关系标识
								 orderManagerDAO.updateOmChangeOrderRelaByCurrOrderId(null, null, "10P", orderDto.getId());
							}
						}
					}
				}
			}
			
			// Loaded once and reused for every rule in the dispatch loop.
			soSLA = orderManagerDAO.querySoSlaInfo(orderDto.getId());

			TacheDefineDto tacheDefineDto=tacheManager.getTacheDefineDto(tacheDefineId);
			
			
			// The tache's initial class id is the business class passed to autoTacheBizObjExec in
			// the pre-check below.
			Long orderClass = tacheDefineDto.getInitClassId();
			
			// The skip checks run only for non-return requests tied to a work item. A null
			// relatedWorkItemID always leads to creation, and so does type 10R.
			if(!"10R".equals(workOrderType) && null != relatedWorkItemID){
				
				boolean isCreateWorkOrder = true;
				
				// The pre-check runs for forward direction 1, and for reverse 0 unless
				// bmpReturnToCRM is 1. For example, direction 0 with bmpReturnToCRM 1 skips it. A
				// direction other than 0 or 1 also skips it.
				if(direction.equals("1") || (direction.equals("0") && (bmpReturnToCRM == null || !bmpReturnToCRM.equals("1")))){
					log.debug("--如果是正向、反向且 非退单到crm ，需判断");
					isCreateWorkOrder = workOrderManager.autoTacheBizObjExec(orderClass, processInstanceID,relatedWorkItemID);
					if(!isCreateWorkOrder){
						uosFlowClient.completeWorkItem(relatedWorkItemID.toString(), null, null);
						return new Long(-1L);
					}
				}
				
				/*--------------------退单原因类型为10R时，工单扩展状态记为R-------------------*/
				if(direction.equals("1")){
					// For forward orders, a withdraw reason of type 10R marks each order created
					// in this call with extended state R.
					OrderExceptionDto oed = WorkOrderQueryDAOFactory.getDAO().qryWithDrawOrderBy(orderDto.getId());
					if(null != oed && "10R".equals(oed.getReturnReasonType())){
						extState = EXT_STATE_R;
					}
				}
				/*----------------------------end----------------------------*/
				
				if(IS_NEED_RES != null  && IS_NEED_RES.equalsIgnoreCase("N")){
					// is_need_res N decides from the return-reason-to-tache relation. Any other
					// value, including the default Y, uses the resource-based rule below.
					isCreateWorkOrder=this.isCreateWorkOrderbyReasonTacheRela(relatedWorkItemID,direction,orderDto,tacheDefineDto,oe,bmpReturnToCRM);
				}else{
					/*
					 * 根据异常原因关联的资源判断是否生工单
					 */
					isCreateWorkOrder=this.isCreateWorkOrderbyRes(relatedWorkItemID,direction,orderDto,tacheDefineDto,oe,bmpReturnToCRM);
				}
				// Completing the work item here lets the flow move on without a work order, and
				// the caller sees -1.
				if(isCreateWorkOrder==false){
					uosFlowClient.completeWorkItem(relatedWorkItemID.toString(), null, null);
					
					return new Long(-1L);
				}
			    
			}
			
			// Only a positive reason id, as copied by the decision helpers, goes onto the order
			// with its comments.
			if(oe.getReturnReasonId() > 0){
				workOrderDto.setReturnReasonId(new Long(oe.getReturnReasonId()));
				workOrderDto.setReturnReason(oe.getReturnReasonComments());
			}
			
			//避免因为前台传来null值而拿不到endToEnd 和operType信息
			operDef = (operDefId == null) ? Long.valueOf("0") :operDefId;
			
			// new Integer(direction) requires a numeric direction string; a null or non-numeric
			// value throws before any order is created.
			OperTypeDto operType = tacheManager.qryOperTypeByTache(tacheDefineDto.getOperTypeId()
					,operDef.intValue(),new Integer(direction)); 
			
			// The nested if pairs its else with the inner condition. An empty type becomes 10A
			// when direction equals OPER_NORMAL and 10C otherwise, and a supplied type is kept as
			// is.
			if(workOrderType == null || "".equals(workOrderType))
			if(direction.equals(WorkOrderDomain.OPER_NORMAL.toString()))
				workOrderType = "10A";
			else
				workOrderType = "10C";
			
			// Types 10R and 10S bypass the dispatch loop entirely. parentWorkitemId is passed to
			// their helpers as the id of the existing work order to act on.
			if(workOrderType.equals("10R")){
				workOrderId = createWorkOrderForReturnOrderType(parentWorkitemId,orderDto,workOrderDto,templateId
						,tacheDefineId,partyId,partyType,tacheDefineDto);
			}else if(workOrderType.equals("10S")){
				workOrderId = createWorkOrderForBackOrderType(parentWorkitemId,orderDto,workOrderDto,templateId
						,tacheDefineId,partyId,partyType,tacheDefineDto);
			}else{
			
				// A reverse order with a parent work item is linked to that item's work order. If
				// several match, the last one returned wins.
				if(parentWorkitemId != null){
					if(direction.equals("0")){
						WorkOrderDto workOrderDtoTemp = new WorkOrderDto();
						
						workOrderDtoTemp.setWorkitemid(parentWorkitemId);
						
						Collection<WorkOrderDto> woCol = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDtoTemp);
						
						for (WorkOrderDto wo: woCol)
							workOrderDto.setRelaWorkOrder(wo.getId());
					}
				}
				
				// Order class 10O is handled through its assist order record instead of the
				// explicit-party path.
				if(orderDto.getOrderClass()!= null && orderDto.getOrderClass().equals("10O")){
					// 协单类型为10H、10T、10U时，直接发往接单工号或接单机构，不取派单规则
					AssistOrderDto assistOrder = AssistOrderDAOFactory.getDAO().queryAssistOrderInfoByKey(orderDto.getId());
					
					// For assist types 10H, 10T and 10U the party is the accepting staff if set,
					// else the accepting organization. The rule's org id always comes from the
					// accepting organization.
					if(assistOrder.getAssitOrderType().equals("10H") || assistOrder.getAssitOrderType().equals("10T") 
							|| assistOrder.getAssitOrderType().equals("10U")){
						if(assistOrder.getAcceptStaff()!= null){
                            workOrderDto.setPartyId(assistOrder.getAcceptStaff().toString());
                            workOrderDto.setPartyName(assistOrder.getAcceptStaffName());
                            workOrderDto.setPartyType("STA");
                        }
                        else{
                            workOrderDto.setPartyId(assistOrder.getAcceptOrg().toString());
                            workOrderDto.setPartyName(assistOrder.getAcceptOrgName());
                            workOrderDto.setPartyType("ORG");
                        }
						dispatchRuleTemp.setOrgId(assistOrder.getAcceptOrg().toString());
                        dispatchRuleTemp.setPartyID(workOrderDto.getPartyId());
                        dispatchRuleTemp.setPartyName(workOrderDto.getPartyName());
                        dispatchRuleTemp.setPartyType(workOrderDto.getPartyType());
						
                        // With no party id the rule array stays null, and the shared check below
                        // raises work_order_error_0018.
                        if(dispatchRuleTemp.getPartyID()!=null){
                            dispatchRule = new DispatchRuleDto[]{dispatchRuleTemp};
                        }  
					}else{
						dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId
								,orderDto.getAreaId(),operDef,orderDto.getId());
					
						if(dispatchRule==null || dispatchRule.length==0){
							log.error("该环节未配置施工规则，请先进行施工配置！");
							WorkOrderError error = new WorkOrderError("work_order_error_0018");
							throw new WorkOrderException(error);
						}
					}
				}else{
					
					/**
					 * 工作项已指定参与者时，按指定参与者派单
					 * */
					if(partyId!=null && partyType!=null){
						
						// An explicitly named party yields a single rule built from that party, so
						// no configured rule is needed.
						dispatchRule=getDispatchRuleFromWorkItem(partyId,partyType,bmpReturnToCRM,orderDto.getId());
						isMajorWorkItem = true;
					}else{
						
					  dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId
							  ,orderDto.getAreaId(),operDef,orderDto.getId());
						
						if(dispatchRule==null || dispatchRule.length==0){
							log.error("该环节未配置施工规则，请先进行施工配置！");
							WorkOrderError error = new WorkOrderError("work_order_error_0018");
							throw new WorkOrderException(error);
						}
						
						//取派工规则，判断时候是特殊规则，特殊规则需要处理upgradeDispatchRule
						if(dispatchRule[0].getDispatchElementType().equals("SPC")){
							dispatchRule = upgradeDispatchRule(uosFlowClient,relatedWorkItemID,tacheDefineId,operDef);
						}
					}
				}
				// Catches an empty result from every path, including SPC rules that found no
				// previous orders and assist orders without a party.
				if(dispatchRule==null || dispatchRule.length==0){
					log.error("该环节未配置施工规则，请先进行施工配置！");
					WorkOrderError error = new WorkOrderError("work_order_error_0018");
					throw new WorkOrderException(error);
				}
				
				// Runs before the SLA lookup so that the time limit and the show-date offset use
				// the recalculated priority.
				upgradeOrderPrority(orderDto);
				
				workOrderDto.setTacheDefineId(tacheDefineDto.getId());
				workOrderDto.setTacheCode(tacheDefineDto == null ? "" :tacheDefineDto.getTacheCode());
				workOrderDto.setBaseOrderId(orderDto.getId());
				workOrderDto.setOperId(operType == null ? null : operType.getId());
				workOrderDto.setOperDefId(operDef == null ? "1" :operDef.toString());
				workOrderDto.setDirection(direction);
				workOrderDto.setWorkOrderType(workOrderType);
				workOrderDto.setWorkOrderState("10I");
				workOrderDto.setIsAutoWorkOrder("N");
				// The default main-work-order flag is 0, or 1 for a main work item. A rule with a
				// work order level overrides it per order inside the loop.
				workOrderDto.setMainWoFlag("0");	// 可能需要单独传入该参数
				if(isMainWorkItem)
				workOrderDto.setMainWoFlag("1");
				
				workOrderDto.setPrintState("10A");
				
				String endToEnd = "";
				
				int i = 0;
				// The end-to-end flag is read from the first rule only. A null flag or 1 means not
				// end-to-end; any other value, for example 2, makes every rule end-to-end.
				log.debug("端对端标志是:" + dispatchRule[0].getEndtoendFlag());
				if(dispatchRule[0].getEndtoendFlag()== null || "1".equals(dispatchRule[0].getEndtoendFlag())){
					endToEnd = "1";
				}else{
					endToEnd = "2";
				}
				
				boolean isEndToEnd = endToEnd.equals("2");
				log.debug("查找到了" + dispatchRule.length + "条规则");
				for(i = 0;i < dispatchRule.length;i++){
				
					// The same workOrderDto is reused on every pass. Fields set in an earlier pass
					// (limit, show date, remarks, area) carry over unless
					// this pass overwrites them.
					dispatchRuleTemp = dispatchRule[i];
				
					// A rule with party type SYS creates the order in state 10D, marked automatic;
					// every other party type uses 10I, not automatic.
					if(dispatchRuleTemp.getPartyType().equals("SYS")){
						workOrderDto.setWorkOrderState("10D");
						workOrderDto.setIsAutoWorkOrder("Y");
					}else{
						workOrderDto.setWorkOrderState("10I");
						workOrderDto.setIsAutoWorkOrder("N");
					}
				
					// In end-to-end mode the first rule uses the given work item, and each later
					// rule gets a new enabled work item. Each call passes the item from the
					// previous pass, so three rules give the original item and then two new items,
					// created one after another.
					if(i > 0 && isEndToEnd) {
						Collection participantCollection = new ArrayList();
						
						if(dispatchRuleTemp.getPartyType().equals("STA")
								|| dispatchRuleTemp.getPartyType().equals("ORG")
								|| dispatchRuleTemp.getPartyType().equals("JOB")){
							// STA, ORG and JOB party ids are parsed as int, so a non-numeric id
							// throws NumberFormatException, which is not caught in this method.
							participantCollection.add(new WMParticipantImpl(
									Integer.parseInt(dispatchRuleTemp.getPartyID()),dispatchRuleTemp.getPartyType()));
							
						}else{
							// Other party types, such as SYS, get a placeholder participant with
							// id and position -1.
							WMParticipantImpl participant = new WMParticipantImpl();
							
							participant.setId(-1, 1);
							
							participant.setPositionId(-1);
							
							participantCollection.add(participant);
						}
						    WMWorkItemIterator wmWorkItemIterator=uosFlowClient.addEnabledWorkItem(relatedWorkItemID.toString(), participantCollection);
						    
						     // If the iterator yields several items, the last one becomes the work
						     // item for this order and for the next pass.
						     while(wmWorkItemIterator.hasNext()){
						    	 WMWorkItem wmWorkItem=(WMWorkItem) wmWorkItemIterator.next();
						    	 relatedWorkItemID=wmWorkItem.getWorkItemId();
						     }
					     
					}
					
					workOrderDto.setWorkitemid(relatedWorkItemID);
					
					String workOrderCode;
					// The work order code uses the rule's org id, or 0 when the rule has none.
					if (dispatchRuleTemp.getOrgId() != null){
						workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
								,new Long(dispatchRuleTemp.getOrgId()).longValue()
								,tacheDefineDto.getId().longValue());
					}else{
						workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
								, 0
								,tacheDefineDto.getId().longValue());
					}
					
					workOrderDto.setWorkOrderCode(workOrderCode);
					
					workOrderDto.setPartyName(dispatchRuleTemp.getPartyName());
					
					workOrderDto.setPartyId(dispatchRuleTemp.getPartyID());
					
					workOrderDto.setPartyType(dispatchRuleTemp.getPartyType());
					
					workOrderDto.setJobId(dispatchRuleTemp.getJobId());
					
					workOrderDto.setOrgId(dispatchRuleTemp.getOrgId());
					
					workOrderDto.setSpecialty(dispatchRuleTemp.getSpecId());
					if(isMajorWorkItem){
                        workOrderDto.setRemarks("MAJOR:"+workOrderDto.getPartyName());
                    }
					// The area is taken from the rule's organization. Without an org id the area
					// from an earlier pass, or the initial value, stays on the DTO.
					if (dispatchRuleTemp.getOrgId() != null){
						Long areaId = workOrderDAO.getAreaIdByOrgId(new Long(dispatchRuleTemp.getOrgId()));
						workOrderDto.setAreaId(areaId);
					}
					
					//工单流转模版
					TemplateManager templateManager=new TemplateManager();
					
					// The flow template is chosen by tache, the base order's area and service, and
					// the operation type id, which may be null.
					workOrderDto.setTemplateDefineId(templateManager.queryTemplateDef(
							tacheDefineId
							,orderDto.getAreaId(), orderDto.getServiceId()
							,operType == null ? null : operType.getId()));
					
					String checkBusinessId = tacheDefineDto.getCheckServiceId();
					
					// An empty or null check service id clears the field; any other value must
					// parse as a Long.
					if(checkBusinessId == null ||"".equals(checkBusinessId)){
						workOrderDto.setCheckBusinessId(null);
					}else{
						workOrderDto.setCheckBusinessId(new Long(checkBusinessId));
					}
					
					//			*********设置预约工单
					if(soSLA !=null 
					   && soSLA.getBespConstructDate() !=null
					   && tacheDefineDto.getIsPrecontract() !=null 
					   && tacheDefineDto.getIsPrecontract().equals("1")){
						// Booking dates are copied only for precontract taches (flag 1) whose SLA
						// has a construct booking date.
						workOrderDto.setBespDate(soSLA.getBespConstructDate());
						workOrderDto.setEespDate(soSLA.getEespDate());
						workOrderDto.setDateChangeFlag(soSLA.getDateChangeFlag());
						workOrderDto.setDateChangeReason(soSLA.getDateChangeReason());
					}
					//			*********
					
					Date sysdate = new Date();
					
					// The create date must be set before dealTacheTimeLimit, which uses it as the
					// base for alert and limit dates.
					workOrderDto.setCreateDate(sysdate);
					//工单默认状态时间是工单生成时间
					workOrderDto.setStateDate(sysdate);
					


					/*工单的告警、限制时间按照机构的工作时间算即使环节配置的是绝对时间，该时间按照SLA取
					 * 时间单位的时间进行偏移*/
					boolean isManualSLA = true;
					// The party type used for the time calculation is always that of the first
					// rule, even in later passes.
					String parpartType = dispatchRule[0].getPartyType();
					// A manual limit recorded for this tache and order takes precedence. Otherwise
					// the configured limit by tache, area, service and priority is used, and
					// isManualSLA becomes false.
					TacheLimitDto tacheLimitDto = slaIntf.getManualTacheLimitByTacheId(tacheDefineId,orderDto.getId());
					if (tacheLimitDto == null){
						tacheLimitDto = slaIntf.qryTacheLimitByTASOP(tacheDefineId,orderDto.getId(),
								orderDto.getAreaId(), orderDto.getServiceId(), orderDto.getOrderPriority());
						isManualSLA = false;
					}
					/**
					 * 按照工单类型在处理超时时间抓取
					 * */
					dealTacheTimeLimit(tacheLimitDto,parpartType,workOrderDto,orderDto);
					
					// An explicit finish date on the rule overrides the limit date that
					// dealTacheTimeLimit just computed; the alert date is kept.
					if(dispatchRuleTemp.getLimitDate()!=null){
						log.info("指定完成时间"+dispatchRuleTemp.getLimitDate());
						workOrderDto.setLimitDate(dispatchRuleTemp.getLimitDate());
					}
					if(dispatchRuleTemp.getWorkOrderLevel()!=null){
						workOrderDto.setMainWoFlag(String.valueOf(dispatchRuleTemp.getWorkOrderLevel()));
					}
					
					if(dispatchRuleTemp.getWorkOrderUse()!=null){
						workOrderDto.setWorkOrderUse(dispatchRuleTemp.getWorkOrderUse());
					}
					
					if(dispatchRuleTemp.getTemplateId()!=null){
						workOrderDto.setTemplateLimitId(dispatchRuleTemp.getTemplateId());
					}
					
					if(dispatchRuleTemp.getBindDesc()!=null){
						workOrderDto.setBindDesc(dispatchRuleTemp.getBindDesc());
					}
					// Without a value from the rule, the order may be returned (Y).
					if(dispatchRuleTemp.getIsProc()!=null)
					{
						log.info("指定是否可回单："+dispatchRuleTemp.getIsProc());
						workOrderDto.setIsProc(dispatchRuleTemp.getIsProc());
					}
					else
					{
						workOrderDto.setIsProc("Y");
					}
					
					
					/*------------配置中的环节始终允许回单-----------*/
					if(TACHE_CAN_PROC_ALLTIME != null)
					{
						boolean target = false;
						log.info("TACHE_CAN_PROC_ALLTIME："+TACHE_CAN_PROC_ALLTIME);
						// The parameter is a comma list matched case-insensitively and without
						// trimming. For example, A01,B02 matches tache code b02 and forces isProc
						// to Y. The entry " B02" would not match.
						String[] ss = TACHE_CAN_PROC_ALLTIME.split(",");
						for(int k=0; k< ss.length; k++)
						{
							if(ss[k].equalsIgnoreCase(workOrderDto.getTacheCode()))
							{
								target =true;
								break;
							}
						}
						if(target)
						{
							workOrderDto.setIsProc("Y");
						}
					}
					/*-----------------------end-----------------------*/
					
					OrderDispDto orderDisp = orderDAO.selectOrderDisp(workOrderDto.getBaseOrderId());
					
					// The dispatching org and staff come from the base order's dispatch record
					// when one exists.
					if (orderDisp != null){
						workOrderDto.setDispOrgId(orderDisp.getCurWoDisOrgId());
						workOrderDto.setDispStaffId(orderDisp.getCurWoDispStaffId());
					}
					
					/*------------------增加查询失败工单的功能----------------*/
					if(EXT_STATE_R.equals(extState)){
						// Only extended state R is written; otherwise whatever earlier value the
						// DTO holds stays.
						workOrderDto.setExtState(extState);
					}
					/*-------------------------------------end--------------------------------*/
					log.debug("Endtoend is " + isEndToEnd);
					
					log.debug("I is " + i);
					
					// End-to-end orders are marked A for the first rule and Z for each later one;
					// other orders keep their access type unset.
					if(isEndToEnd){
						if(i == 0)
							workOrderDto.setAccessType("A");
						else
							workOrderDto.setAccessType("Z");
					}
					
					
					// The generated id is put back on the DTO because every later step (project
					// manager record, manual limit, construct order, detail, auto execution)
					// refers to it.
					workOrderId = workOrderDAO.insertWorkOrder(workOrderDto);
					workOrderDto.setId(workOrderId);
					// The caller's partyId and partyType are used here, not the current rule's
					// party.
					this.createProjMgrRecorde(tacheDefineId, orderDto.getId(), workOrderId, partyId, partyType) ;
					
                    //如果环节设置的是手工时限，则需要将匹配的手工时限拿到对应的工单ID
                    if (isManualSLA && tacheLimitDto != null){
                       // Links the manual limit row to this order. With several rules, each pass
                       // rewrites the same row with the newer order id.
                       ManualTacheLimitDto manualTacheLimitDto = new ManualTacheLimitDto();
                       manualTacheLimitDto.setId(tacheLimitDto.getId());
                       manualTacheLimitDto.setWorkOrderId(workOrderId);
                       manualTacheLimitDto.setStateDate(new Date());
                       ManualTacheLimitDAOFactory.getDAO().updateManualTacheLimitDto(manualTacheLimitDto);
                    }
				
                    
					
					// Adds a construct order only under the same precontract and booking-date
					// conditions used above.
					addConstructWorkOrder(workOrderId,soSLA,tacheDefineDto.getIsPrecontract());
					
					Date sysdate1 = new Date();
					
					// Each order gets one detail row at workstation 10D in perform state 10C, with
					// start and finish both set to the creation time.
					WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
					
					workOrderDetailDto.setPartyId(dispatchRuleTemp.getPartyID());
					workOrderDetailDto.setPartyName(dispatchRuleTemp.getPartyName());
					workOrderDetailDto.setPartyType(dispatchRuleTemp.getPartyType());
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10D");
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setFinishDate(sysdate1);
					workOrderDetailDto.setStartDate(sysdate1);
					
					workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
					//调用组件(到达提醒,超时告警等)需将classId作为参数,放置在配置文件中配置
					log.info("-------------工单创建完毕调用组件开始------------");
					try{
						// The arrival notice class id comes from a system parameter. Any failure,
						// including a missing or non-numeric value, is logged and ignored so the
						// order stays created.
						Long classId = Long.valueOf(parameterManager.findParameter("WORKORDER_ARRIVE_NOTIFY").getValue());
						workOrderManager.autoTacheBizObjExec(classId, workOrderDto.getBaseOrderId(), workOrderDto.getId());
					}catch(Exception e){
						log.error("工单创建完毕调用组件异常" + e. getMessage());
					}
					
					// In the forward direction only SYS parties are executed automatically.
					if(direction != null && direction.equals("1")){
						if(dispatchRuleTemp.getPartyType().equals("SYS")){
							isAuto = workOrderManager.autoWorkExecute(workOrderDto, dispatchRuleTemp);
						}
					}
					
					// In reverse, rollback type SAM runs a SYS party the same way as forward.
					// Rollback type ROL runs the rollback business object asynchronously, and only
					// when one is configured.
					if(direction != null && direction.equals("0")){
						if(dispatchRuleTemp.getRollBackType() != null){
							if(dispatchRuleTemp.getRollBackType().equals("SAM")
									&& dispatchRuleTemp.getPartyType().equals("SYS")){
								isAuto = workOrderManager.autoWorkExecute(workOrderDto, dispatchRuleTemp);
							}else if(dispatchRuleTemp.getRollBackType().equals("ROL")){
								// An unknown business object id still runs with an empty
								// BusinessObjDto rather than stopping the order.
								dispatchRuleTemp.setBizObjID(dispatchRuleTemp.getRollBackBizObjID());
								if(dispatchRuleTemp.getRollBackBizObjID() != null){
									BusinessObjDto bizObj = BusinessObjDAOFactory.getDAO().selectBusinessObjById(dispatchRuleTemp.getRollBackBizObjID());
									if(null == bizObj)
										bizObj = new BusinessObjDto();
									
									dispatchRuleTemp.setBusinessObjDto(bizObj);
									dispatchRuleTemp.setCallType("AYN");
									isAuto = workOrderManager.autoWorkExecute(workOrderDto, dispatchRuleTemp);
								}
							}
						}
					}
					
					log.info("-------------判断是否自动回单------------");
					// An automatic forward return happens only when all of these hold: direction
					// 1, a SYS party, the rule asks for automatic return, execution succeeded, and
					// the call type is not IOM. Otherwise only a successful reverse ROL run is
					// finished, when its reverse auto-return flag is null or Y.
					if (!direction.trim().equals("1") 
							|| !dispatchRuleTemp.getPartyType().equals("SYS")
							|| (!dispatchRuleTemp.getIsAutomaticReturn() || !isAuto
							|| dispatchRuleTemp.getCallType().equals("IOM"))){
						
						if (direction.trim().equals("0")  
								&& dispatchRuleTemp != null
								&& dispatchRuleTemp.getRollBackType() != null
								&& dispatchRuleTemp.getRollBackType().equals("ROL")
								&& (dispatchRuleTemp.getIsReverseAutomaticReturn()  == null 
								|| dispatchRuleTemp.getIsReverseAutomaticReturn().equalsIgnoreCase("Y"))
								&& isAuto){
							workOrderManager.finishAutoWorkOrder(workOrderDto.getId(), new Boolean(isAuto), null);
						}
						
					}else{
						log.info("-------------工单开始自动回单------------");
						workOrderManager.finishAutoWorkOrder(workOrderDto.getId(), new Boolean(isAuto), null);
					}
					
				}
			}
			log.info("--离开WorkOrderEngine---");
			// The elapsed time covers the whole call, including every dispatch-loop pass.
			log.info("wang.lei-createWorkOrder-花费时间:"+(System.currentTimeMillis()-fjStartTime));
		}catch(SQLException e){
			e.printStackTrace();
			log.error(e.getMessage());
			WorkOrderError we=new WorkOrderError("work_order_error_0001");
			throw new WorkOrderException(we,e);
		} catch (UOSException e) {
			e.printStackTrace();
			
			log.error(e.getError().getErrorMessage());
			throw e;
		}catch(ParseException e){
			e.printStackTrace();
			log.error(e.getMessage());
			WorkOrderError we=new WorkOrderError("work_order_error_0040");
			throw new WorkOrderException(we,e);
		}
		// With several rules, only the id of the last inserted order is returned.
		return workOrderId;
	}
	/**
	 * Adds value units of the given time unit to startDate in calendar terms, ignoring working
	 * hours. DAY, HOR, MIN and YEAR are mapped to CalendarUtil units. A null unit returns null.
	 * The result string is parsed with yyyy-MM-dd HH:mm:ss, so a format mismatch surfaces as
	 * ParseException.
	 */
	private Date getAbsDateByTimeUnit(Date startDate ,String timeUnit,int value) throws ParseException{
		Date retDate = null;
		String beginDateStr = CalendarUtil.getInstance().getDateTime(startDate);
		if(null != timeUnit){
			String resultDateStr = null;
			if(timeUnit.equals("DAY")){
				
				resultDateStr = CalendarUtil.getInstance().getPreDateTime(beginDateStr, CalendarUtil.DAY, value);
			}else if(timeUnit.equals("HOR")){
				
				resultDateStr = CalendarUtil.getInstance().getPreDateTime(beginDateStr, CalendarUtil.HOUR, value);
			}else if(timeUnit.equals("MIN")){
			
				resultDateStr = CalendarUtil.getInstance().getPreDateTime(beginDateStr, CalendarUtil.MINUTE, value);
			}else if(timeUnit.equals("YEAR")){
				
				resultDateStr = CalendarUtil.getInstance().getPreDateTime(beginDateStr, CalendarUtil.YEAR, value);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			retDate =sdf.parse(resultDateStr);
		}
		return retDate;
	}
	/**
	 * 将特殊规则升级成普通的派工规则,主要生成了原规则rule内组织工号和组织id
	 * 主要用于取单位经理所有的派工事项进行拿出特殊派工规则进行计算相应信息
	 * 
	 * @param uosFlowClient 流程客户端
	 * @param relatedWorkItemID 当前传过来的工作项id
	 * @param defineID 相应的环节Id
	 * @param operDefId 操作定义id
	 * @return DispatchRuleDto[] 规则的集合
	 * @throws SQLException
	 * @throws WorkConfigException
	 * @throws UOSException 
	 */
	private DispatchRuleDto[] upgradeDispatchRule(UOSFlowClient uosFlowClient ,Long relatedWorkItemID,Long defineID,Long operDefId) throws SQLException,WorkConfigException,UOSException{
	    // Builds one configured rule for each work order found on the previous work items. Two
	    // previous items with one order each give two rules.
	    ArrayList<DispatchRuleDto> dispatchRuleList=new ArrayList<DispatchRuleDto>();
	    Collection<String> prevWorkItemIds=null;
	    try {
	    	prevWorkItemIds=uosFlowClient.getPrevWorkItems(relatedWorkItemID.toString());
			
			log.info("****************workitemId="+relatedWorkItemID);
			log.info("****************共查询到"+prevWorkItemIds.size()+"个工作项");
			for(String workItemId:prevWorkItemIds) {
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setWorkitemid(new Long(workItemId));
				Collection<WorkOrderDto> workOrderDtos = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
				log.info("****************共查询到"+workOrderDtos.size()+"个工单");
				for(WorkOrderDto woDto:workOrderDtos){
					Long areaId = null;
					// The area comes from the order's org id when present. Otherwise it is derived
					// from the party: organization, the job's organization, or, for any other
					// type, the staff member's organization.
					if(woDto.getOrgId() != null && !woDto.getOrgId().equals("")){
						Organization org = orderManagerDAO.queryOrgById(new Long(woDto.getOrgId()));
							areaId = new Long(org.getAreaId());
					}
					else if(woDto.getPartyType().equals("ORG")){
						Organization org = orderManagerDAO.queryOrgById(new Long(woDto.getPartyId()));
							areaId = new Long(org.getAreaId());
					}else if(woDto.getPartyType().equals("JOB")){
						Job job = orderManagerDAO.queryJobById(new Long(woDto.getPartyId()));
						Long OrgId = new Long(job.getOrgId());
						Organization org = orderManagerDAO.queryOrgById(OrgId);
						areaId = new Long(org.getAreaId());
					}else{
						 Long  staffId = new Long(woDto.getPartyId());
						 Organization o=WorkConfigQueryDAOFactory.getDAO().queryOrgByStaffId(staffId);
						 areaId = new Long(o.getAreaId());
					}
					// Unlike createWorkOrder, this lookup passes the previous order's specialty as
					// the last argument. Only the first returned rule is kept.
					DispatchRuleDto[] rule = workConfigQuery.qryDispatchRule(defineID, areaId, operDefId,woDto.getSpecialty());
					// The copied specialty makes the next tache's orders carry the same specialty
					// as the previous ones.
					rule[0].setSpecId(woDto.getSpecialty()); // 原有工作项的专业应设置到下一环节派工和回单
					dispatchRuleList.add(rule[0]);
					
				}	
			}
			log.info("****************最后共查询到"+dispatchRuleList.size()+"个派单规则");
		} catch (Exception e) {
			log.info("******Error"+e.getMessage()+"cause:"+e.getCause());
			throw new SystemException(e.getMessage());
		}
		return dispatchRuleList.toArray(new DispatchRuleDto[dispatchRuleList.size()]);
	}

	/**
	 * @param partyId
	 * @param partyType
	 * @param bmpReturnToCRM
	 * @param orderId
	 * @return
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	private DispatchRuleDto[] getDispatchRuleFromWorkItem(String partyId, String partyType, String bmpReturnToCRM,Long orderId) throws NumberFormatException, SQLException {
		
		// Builds a single rule for an explicitly named party. A bmpReturnToCRM of 10 enriches it
		// from the order's stored dispatch rule instance with specialty, finish date, level, use,
		// template, binding text and return flag.
		Organization org =null;
		
		DispatchRuleDto dispatchRuleDto=new DispatchRuleDto();
		dispatchRuleDto.setPartyID(partyId);
		dispatchRuleDto.setPartyType(partyType);
		
		if(bmpReturnToCRM!=null && bmpReturnToCRM.equals("10")){
			
			DipRuleDAO dao = DipRuleDAOFactory.getDAO();
			
			ResreqDipRuleInstDto dto = new ResreqDipRuleInstDto();
			dto.setOrderId(orderId);
			dto.setPartyId(partyId);
			dto.setPartyType(partyType);
			ResreqDipRuleInstDto ruleDto = dao.selectDipRuleInst(dto);
			//获取规则ID
			if(ruleDto != null){
				dispatchRuleDto.setSpecId(ruleDto.getSpecId());
				dispatchRuleDto.setLimitDate(ruleDto.getNeedFinishDate());
				dispatchRuleDto.setWorkOrderLevel(ruleDto.getProcLevel());
				dispatchRuleDto.setIsMajor(ruleDto.getIsMajor());
				if(ruleDto.getWorkOrderUse() != null ){
					dispatchRuleDto.setWorkOrderUse(Long.valueOf(ruleDto.getWorkOrderUse()));
					log.info("指定下一步工单用途:"+ruleDto.getWorkOrderUse());
				}
				if(ruleDto.getTemplateId() != null ){
					dispatchRuleDto.setTemplateId(ruleDto.getTemplateId());
					log.info("指定任务模板id:"+ruleDto.getTemplateId());
				}
				if(ruleDto.getBindDesc() != null ){
					dispatchRuleDto.setBindDesc(ruleDto.getBindDesc());
					log.info("指定绑定信息:"+ruleDto.getBindDesc());
				}
				if(ruleDto.getIsProc()!=null ){
					dispatchRuleDto.setIsProc(ruleDto.getIsProc());
					log.info("指定是否可回单："+ruleDto.getIsProc());
				}
				log.info("指定下一步专业Id:"+ruleDto.getSpecId());
				log.info("指定下一步完成时间:"+ruleDto.getNeedFinishDate());
				log.info("指定下一步工单级别:"+ruleDto.getProcLevel());
			}
		}
		
		// For STA the org id is the staff member's organization and the name the staff name. For
		// ORG the party id is also the org id. For JOB it is the job's organization. Other types,
		// such as SYS, keep no name or org id.
		if (partyType.equals("STA")){
		    org = WorkConfigQueryDAOFactory.getDAO().queryOrgByStaffId(new Long(partyId));
			Staff staffDto = orderManagerDAO.queryStaffById(new Long(partyId));
			Long orgId = new Long(org.getOrgId());
			dispatchRuleDto.setPartyName(staffDto.getStaffName());
			dispatchRuleDto.setOrgId(orgId.toString());
			
		}else if (partyType.equals("ORG")){
		
			Organization orgDto=orderManagerDAO.queryOrgById(new Long(partyId));
			dispatchRuleDto.setOrgId(partyId);
			dispatchRuleDto.setPartyName(orgDto.getOrgName());
		}else if (partyType.equals("JOB")){
		
			Job jobdto = orderManagerDAO.queryJobById(new Long(partyId));
			
			dispatchRuleDto.setOrgId(String.valueOf(jobdto.getOrgId()));	
			dispatchRuleDto.setPartyName(jobdto.getJobName());
		}
		return new DispatchRuleDto[]{dispatchRuleDto};
	}

	/**
	 * Asks the SLA layer for the current priority. When the order has a non-null priority that
	 * differs, the in-memory order and the stored row are both updated. A null current priority is
	 * never changed.
	 */
	private void upgradeOrderPrority(OrderDto order) throws UOSException {
		if(order != null){
			String oderPrority = slaIntf.qryLimitUpdateByOrderId(order.getId());
			if(order.getOrderPriority() != null && !order.getOrderPriority().equals(oderPrority)){
				// Only id and priority are sent, so the update touches no other order column.
				OrderDto orderTmp = new OrderDto();
				order.setOrderPriority(oderPrority);
				orderTmp.setId(order.getId());
				orderTmp.setOrderPriority(oderPrority);
				orderDAO.updateOrder(orderTmp);
			}
		}
	}
	
	/**
	 *@param tacheLimitDto
	 * @param parpartType
	 * @param workOrderDto
	 * @param order
	 * @throws NumberFormatException
	 * @throws ParseException
	 * @throws UOSException 
	 * @throws SQLException 
	 */
	private void dealTacheTimeLimit(TacheLimitDto tacheLimitDto,
			String parpartType, WorkOrderDto workOrderDto,OrderDto order) throws NumberFormatException, ParseException, UOSException, SQLException {
		// Sets the show date for booked orders, then the alert and limit dates, and then shifts
		// both by how far the show date lies after the create date.
		Date rtDateLimit = null;
		Date rtDateAlert = null;
		TaskquerybykeyinfoDAO taskquerybykeyinfoDAO = TaskquerybykeyinfoDAOFactory.getDAO();
		// The show date is needed only when service, area and priority are all known and a booking
		// date is set. A missing pre-config value (limitTime null) leaves the show date equal to
		// the booking date.
		if(order.getServiceId() != null && order.getAreaId() != null && order.getOrderPriority() != null){
			Long limitTime = taskquerybykeyinfoDAO.qryUosPreConfig(order.getServiceId(), order.getAreaId(), order.getOrderPriority());
			if(workOrderDto.getBespDate() != null){
				Date showDate = workOrderDto.getBespDate();
				int DayNum = 0 ;
				if(limitTime != null){
					// The offset is negated so the show date falls before the booking date. For
					// example, a booking ten days after creation with limitTime 2 gives a show
					// date eight days after creation.
					DayNum = 0 - limitTime.intValue();
				}
				String dateStrig = CalendarUtil.getInstance().getDateTime(showDate);
				String temp = CalendarUtil.getInstance().getPreDateTime(dateStrig, CalendarUtil.DAY, DayNum);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(temp);
				log.debug("***********预约工单对显示时间做了处理");
				workOrderDto.setShowDate(date);
			}
		}
		// Without a limit or a party type, no alert or limit date is set here.
		if(tacheLimitDto!=null && parpartType!=null){
		// Working-time calculation needs an org id, isWorkTime 1, and a party type containing ORG,
		// JOB or STA. indexOf matches substrings, so any type containing one of these counts.
		// Every other case falls back to absolute calendar time.
		if((workOrderDto.getOrgId()!=null && tacheLimitDto.getIsWorkTime().equals("1") 
				&& parpartType.indexOf("ORG")>=0) 
				||(workOrderDto.getOrgId()!=null && tacheLimitDto.getIsWorkTime().equals("1") 
						&& parpartType.indexOf("JOB")>=0)
					|| (workOrderDto.getOrgId()!=null && tacheLimitDto.getIsWorkTime().equals("1") 
							&& parpartType.indexOf("STA")>=0) ){
			
				// The alert and limit values are offsets from the create date, counted in the
				// organization's working time.
				rtDateAlert = workTimeRuleClient.calculateWorkTime(workOrderDto.getCreateDate()
					,tacheLimitDto.getAlertValue().intValue(),tacheLimitDto.getTimeUnit(),Long.valueOf(workOrderDto.getOrgId()));
				rtDateLimit = workTimeRuleClient.calculateWorkTime(workOrderDto.getCreateDate()
					,tacheLimitDto.getLimitValue().intValue(),tacheLimitDto.getTimeUnit(),Long.valueOf(workOrderDto.getOrgId()));
			//---------------非工作时间，按绝对时间计算
			}else{
				//从tacheLimitDto中获取告警和限制时间
				rtDateAlert = getAbsDateByTimeUnit(workOrderDto.getCreateDate(),tacheLimitDto.getTimeUnit(),tacheLimitDto.getAlertValue().intValue());
				rtDateLimit = getAbsDateByTimeUnit(workOrderDto.getCreateDate(),tacheLimitDto.getTimeUnit(),tacheLimitDto.getLimitValue().intValue());
		}
			
			workOrderDto.setAlertDate(rtDateAlert);
			workOrderDto.setLimitDate(rtDateLimit);
			
			workOrderDto.setTimeUnit(tacheLimitDto.getTimeUnit());
			workOrderDto.setAlertValue(tacheLimitDto.getAlertValue());
			workOrderDto.setLimitValue(tacheLimitDto.getLimitValue());
			
			// For booked orders both deadlines move by the gap between show date and create date.
			// With the example above, the eight-day gap is added to the alert and the limit. A
			// show date on or before the create date leaves both unchanged.
			if(workOrderDto.getShowDate()!= null && workOrderDto.getCreateDate() != null){
				log.debug("***********预约工单对预警时间和超时时间做了处理");

				long diffLong = workOrderDto.getShowDate().getTime() - workOrderDto.getCreateDate().getTime();
				if(diffLong > 0){
					if(workOrderDto.getAlertDate() != null){
						long alertDateLong =  workOrderDto.getAlertDate().getTime();
						alertDateLong = alertDateLong + diffLong;
						workOrderDto.setAlertDate(new Date(alertDateLong));
					}
					
					if(workOrderDto.getLimitDate() != null){
						long limitDateLong =  workOrderDto.getLimitDate().getTime();
						limitDateLong = limitDateLong + diffLong;
						workOrderDto.setLimitDate(new Date(limitDateLong));
					}
				}	
			}
		}
	}
	
	/** 
	 * 工单派发处理
	 * 主要是供自动取派工规则里面的经理进行自动派单
	 * @param order
	 * @param rule
	 * @param workitemID
	 * @param tacheDefineId
	 * @throws NamingException
	 * @throws UOSException 
	 * @throws CloneNotSupportedException 
	 */
	public void workOrderDispatch(OrderDto order,DispatchRuleDto rule,Long workitemID,Long tacheDefineId) throws NamingException, UOSException, UOSException, CloneNotSupportedException{
		// Only rules whose party is not a staff member are considered; STA parties already name
		// the handler.
		if(!"STA".equals(rule.getPartyType())){
			DispatchStaffDto dispatchStaffDto = new DispatchStaffDto();
			DispatchDto dispantchDto = new DispatchDto();
			WorkConfigDispatchQryClient dispatchQueryClient = new WorkConfigDispatchQryClient();
			Long orgId = null;
			Long jobId = null;
			if(rule.getOrgId()!= null){
				orgId = Long.valueOf(rule.getOrgId());
			}
			if(rule.getJobId()!= null){
				jobId = Long.valueOf(rule.getJobId());
			}
			dispantchDto = dispatchQueryClient.qryDispatchOnOrg(orgId,jobId,tacheDefineId);
			// Automatic dispatch happens only when the org or job dispatch setting has automatic
			// flag 1.
			if(dispantchDto!=null && dispantchDto.getAutomaticFlag().equals("1")){
				//当要配置为自动处理，派单时可由组件自动派给某个经理，此时应手工调用dispatchWorkItem将工作项转出
				//配置时候应检验自动处理只能配置为同环节同机构单个经理的情况
				 dispatchStaffDto = dispatchQueryClient.qryDispatch(orgId,jobId,tacheDefineId,order.getId(),workitemID);
				// Exactly one candidate staff is required. With none or with several, the work
				// item stays with the org or job.
				if(dispatchStaffDto.getStaffs() != null && dispatchStaffDto.getStaffs().length == 1){
					String partyID = String.valueOf(dispatchStaffDto.getStaffs()[0].getStaffId());
					String partyName = String.valueOf(dispatchStaffDto.getStaffs()[0].getStaffName());
					String partyType = "STA"; 
					Long[] workitemIds = new Long[]{workitemID};
					// The work item is handed to that staff member, whose id is also passed as the
					// staff argument.
					workOrderManager. dispWorkOrder(workitemIds, partyID, partyType, partyName, "", Long.valueOf(partyID),null,null,null);
				}
			}
            
		}
	}
	
	//记录派工规则实例
	private void addWoDispatchRuleInst(Long workOrderId,DispatchRuleDto dispatchRuleDto) throws SQLException{
		// Nothing is recorded when the order id or the rule is missing, or when the rule lacks its
		// id or rule id.
		if(dispatchRuleDto==null || workOrderId ==null)
			return ;
		WoDispatchRuleInstDto woDispatchRuleInstDto = new WoDispatchRuleInstDto();
		woDispatchRuleInstDto.setWorkOrderId(workOrderId);
		if(dispatchRuleDto.getId()==null || dispatchRuleDto.getRuleId() == null)
			return ;
		woDispatchRuleInstDto.setDispatchRuleId(dispatchRuleDto.getId());
		woDispatchRuleInstDto.setRuleId(dispatchRuleDto.getRuleId());
		woDispatchRuleInstDto.setEndtoendFlag(dispatchRuleDto.getEndtoendFlag());
		workOrderDAO.insertWoDispatchRuleInst(woDispatchRuleInstDto);
	}
	
	private void addConstructWorkOrder(Long workOrderId, SoSlaDto soSLA,String isPrecontract) throws WorkOrderException{
		// A null isPrecontract creates no construct order. The construct order
		// takes its dates from the construct booking date and the eesp date.
		if(soSLA != null && soSLA.getBespConstructDate()!= null && "1".equals(isPrecontract)){
			ConstructWorkOrderDto constructWorkOrderDto = new ConstructWorkOrderDto();
			try {
				// The construct order id comes from the WO_CONSTRUCT_WORK_ORDER sequence.
				constructWorkOrderDto.setId(new Long(SequenceGenerator.getSequenceValue("WO_CONSTRUCT_WORK_ORDER",9)));
				constructWorkOrderDto.setWorkOrderId(workOrderId);
				constructWorkOrderDto.setBespDate(soSLA.getBespConstructDate());
				constructWorkOrderDto.setEespDate(soSLA.getEespDate());
				Date sysdate = new Date();
				constructWorkOrderDto.setCreateDate(sysdate);
				constructWorkOrderDto.setStateDate(sysdate);
				constructWorkOrderDto.setState("10A");
				constructWorkOrderDAO.addConstructWorkOrder(constructWorkOrderDto);
			} catch (UOSException e) {
				log.error(e.getMessage());
				WorkOrderError we=new WorkOrderError("work_order_error_0048");
				throw new WorkOrderException(we,e);
			} catch (SQLException e) {
				log.error(e.getMessage());
				WorkOrderError we=new WorkOrderError("work_order_error_0048");
				throw new WorkOrderException(we,e);
			}
		}
	}
	/**
	 * 根据异常原因关联的资源判断是否生工单
	 * @param relatedWorkItemID
	 * @param direction
	 * @param orderDto
	 * @param defineDto
	 * @param oe
	 * @param bmpReturnToCRM
	 * @return
	 * @throws DAOSysException 
	 * @throws RequiredException 
	 * @throws SQLException 
	 * 
	 */
	private boolean isCreateWorkOrderbyRes(Long relatedWorkItemID,String direction,OrderDto orderDto,TacheDefineDto defineDto,OrderExceptionDto oe,String bmpReturnToCRM) throws DAOSysException, RequiredException, SQLException{
		// Decides by the resources tied to the return reason. A null direction, or one that is
		// neither 0 nor 1, always allows creation.
		int count = 0;
		if(direction != null){
			OrderExceptionDto exception = null;
			// In reverse, the order's open exception in state 10E is used. For a 10C order without
			// one, the old order's exception is used instead.
			if(direction.equals("0")){
			
				/*--------查询exceptionbyorderId--------*/
				
				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(), "10E");
				
				/*------------------end---------------------*/
				
				/*-------当工单是改单工单时需要做一些处理----------*/
				if(exception ==null && orderDto.getOrderType().equals("10C")){
					OrderChangeRelaDto or= orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
					if(or!= null){
						exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(or.getOldOrderId(), "10E");
					}
				}
				/*----------------------end----------------------*/
				
				if(exception !=null){
					// resType counts resource types linked to the return reason; yesRes counts
					// those linked to this tache definition.
					long resType=ReturnReasonResTypeDAOFactory.getDAO().selectResTypesByReturnReason(new Long(exception.getReturnReasonId())).size();
					long yesRes=TacheDefineResDAOFactory.getDAO().countResType_By_ReturnReason_tachedefineId(exception.getReturnReasonId(),defineDto.getId());
						oe.setReturnReasonId(exception.getReturnReasonId());
						oe.setReturnReasonComments(exception.getReturnReasonComments());
					//根据派工规则的flag标识来判断
					if(bmpReturnToCRM != null && bmpReturnToCRM.equals("1")){
						log.debug("--反向,退单到crm,需创建工单--liwei update");
						return true;
					}
					//end
					if(resType>0 && yesRes==0){
						log.debug("--反向,资源未被修改,无需创建工单--");
						return false;
					}else{
						return true;
					}
				}else{
					return true;
				}
			}else if(direction.equals("1")){
				
				/*-------当工单是改单工单时需要做一些处理--------*/
				if(orderDto.getOrderType().equals("10C")){
					// Forward 10C orders are decided entirely by dealChangeOrder.
					return this.dealChangeOrder(relatedWorkItemID, orderDto, oe);
				}
				/*-----------------------end--------------------*/
				exception=OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(),"10E");
				
				if(exception !=null){
					// In the forward direction the open exception is moved from 10E to 10A before
					// the 10A lookup, so an exception handled in this call counts immediately.
					OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(exception.getOrderId(),"10E","10A");
					oe.setReturnReasonId(exception.getReturnReasonId());
					oe.setReturnReasonComments(exception.getReturnReasonComments());
				}
				
				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
						orderDto.getId(),"10A");
				
				if(exception != null){
					// 同环节历史工单数量为偶数时创建工单
					count = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(orderDto.getId(), relatedWorkItemID);
					log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:"+count);
					/*-------------------------第一次处理异常工单不生工单-----------------------*/
					if (count%2 == 0) {
						return true;
					}else{
						return false;
					}
				}else{
					return true;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * 根据异常原因与环节的关联关系判定工单是否可以创建。
	 * @param relatedWorkItemID
	 * @param direction
	 * @param orderDto
	 * @param defineDto
	 * 1-如果是反向工单，查询异常原因，无异常原因或异常原因影响该环节时创建工单。
	 * 2-如果是正向工单，有已处理的异常原因时，同环节历史工单数量为偶数才创建工单。
	 * 
	 */
	private boolean isCreateWorkOrderbyReasonTacheRela(Long relatedWorkItemID,String direction,OrderDto orderDto,TacheDefineDto defineDto,OrderExceptionDto oe,String bmpReturnToCRM) throws DAOSysException, RequiredException, SQLException{
		
		// Unlike isCreateWorkOrderbyRes, a null direction, or one other than 0 and 1, returns
		// false here.
		if(direction != null){
			
			int count = 0;
			
			OrderExceptionDto exception = null;
			
			if(direction.equals("0")){
				
				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
						orderDto.getId(), "10E");
				
				if(exception == null){
					return true;
				}
				
				// True when a configured relation exists between the return reason and this tache.
				boolean existUosReasonTacheRelaDto=TacheDAOFactory.getDAO().isExistUosReasonTacheRelaDto(exception.getReturnReasonId(),defineDto.getTacheId());
				
				oe.setReturnReasonId(exception.getReturnReasonId());
				oe.setReturnReasonComments(exception.getReturnReasonComments());
				//根据派工规则的flag标识来判断
				if(bmpReturnToCRM != null && bmpReturnToCRM.equals("1")){
					log.debug("--反向,退单到crm,需创建工单--liwei update");
					return true;
				}
				//end
				if(existUosReasonTacheRelaDto){
					log.debug("--反向,异常原因影响该环节,需创建工单--");
					return true;
				}
			}else if(direction.equals("1")){
				
				if(orderDto.getOrderType().equals("10C")){
					return this.dealChangeOrder(relatedWorkItemID, orderDto, oe);
				}
				
				exception=OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(),"10E");
				
				if(exception != null){
					
					OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(exception.getOrderId(),"10E","10A");
					
					oe.setReturnReasonId(exception.getReturnReasonId());
					
					oe.setReturnReasonComments(exception.getReturnReasonComments());
				}

				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
						orderDto.getId(),"10A");
				
				if(exception != null){
					// 同环节历史工单数量为偶数时创建工单
					count = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(orderDto.getId(), relatedWorkItemID);
					log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:"+count);
					/*-------------------------第一次处理异常工单不生工单-----------------------*/
					if (count%2 == 0) {
						return true;
					}else{
						return false;
					}
				}else{
					return true;
				}
			}
		}
		// Also reached in reverse when an exception exists, bmpReturnToCRM is not 1, and the
		// reason has no relation to this tache, so no order is created.
		return false;
	}

	/**
	 * Change-order variant of the forward parity check. Each exception lookup falls back to the
	 * old order when the current one has none.
	 */
	private boolean dealChangeOrder(Long relatedWorkItemID,OrderDto orderDto,OrderExceptionDto oe) throws DAOSysException, RequiredException, SQLException{
		WorkOrderDAO wodao = WorkOrderDAOFactory.getDAO();
		int count;
		OrderExceptionDto exception=OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(),"10E");
		
		if(exception == null){
			OrderChangeRelaDto or = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
			if(or!= null){
				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(or.getOldOrderId(), "10E");
			}
		}
		
		if(exception !=null){
			OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(exception.getOrderId(),"10E","10A");
			
			oe.setReturnReasonId(exception.getReturnReasonId());
			oe.setReturnReasonComments(exception.getReturnReasonComments());
		}
		
		count = 0;
		// With a 10A exception on the current order, the current order's history is counted. With
		// one only on the old order, the old order's history is counted. With neither, count stays
		// 0 and an order is created.
		if(OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
				orderDto.getId(),"10A")==null){
			OrderChangeRelaDto or = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
			if(or!= null){
				exception = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
						or.getOldOrderId(),"10A");
				
				if(exception != null){
					count = wodao.countHisWorkOrderOfHisOrderBySameActivityId(
							or.getOldOrderId(), relatedWorkItemID);
				}
				}
		} else {
			count = wodao.countHisWorkOrderOfHisOrderBySameActivityId(
					orderDto.getId(), relatedWorkItemID);
		}
		log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:"+count);
		/*-------------------------第一次处理异常工单不生工单-----------------------*/
		if (count%2 == 0) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Reopens an existing order for a return. workOrderId is the id the caller supplied, not a new
	 * one. Rules use operation definition 1 when no party is named.
	 */
	private Long createWorkOrderForReturnOrderType(Long workOrderId,OrderDto orderDto,WorkOrderDto workOrderDto,String templateId,Long tacheDefineId,String partyId,String partyType,TacheDefineDto defineDto) throws  WorkOrderException, SQLException, UOSException{
		String workOrderCode=null;
		DispatchRuleDto[] dispatchRule = null;
		if (partyId != null && partyType != null) {
			dispatchRule = getDispatchRuleFromWorkItem(partyId,partyType,null,orderDto.getId());
		} else {
			dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId, orderDto.getAreaId(),
					new Long(1), orderDto.getId());
		}

		if(dispatchRule[0].getOrgId() != null)
			workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
					,new Long(dispatchRule[0].getOrgId()).longValue()
					, defineDto.getId().longValue());
		else{
			 workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
						, 0
						,defineDto.getId().longValue());
		}

		WorkOrderDAO workOrderDAO=WorkOrderDAOFactory.getDAO();

		// The code is generated before this check, but a missing source id still fails with
		// work_order_error_0016 before any write.
		if(workOrderId==null){
			WorkOrderError we=new WorkOrderError("work_order_error_0016");
			throw new WorkOrderException(we);
		}

		workOrderDto.setId(workOrderId);

		Collection<WorkOrderDto> workOrderDtos = workOrderManagerDAO
				.queryWorkOrderInfoByDto(workOrderDto);

		if (workOrderDtos.size() == 0) {
			log.debug("工单不存在，不允许被追单！");
			return new Long(-1);
		}
		
		// Only id is set on the query DTO. If several rows match, the last one returned is used.
		for (WorkOrderDto woDto : workOrderDtos) {
			workOrderDto = woDto;
		}
		
		// Orders in state 10F, 10R or 10A are treated as ended and return -1 without creating
		// anything.
		if (workOrderDto.getWorkOrderState().equals("10F")
				|| workOrderDto.getWorkOrderState().equals("10R")
				|| workOrderDto.getWorkOrderState().equals("10A")) {
			log.debug("该工单已经结束，不允许被追单！");
			return new Long(-1);
		}
		
		Long newWorkOrderId=workOrderManagerDAO.createWorkOrderForReturn(workOrderDto.getId(),workOrderCode);
		
		// A SYS party is written onto the new order and executed at once; other parties are left
		// as the DAO created them.
		if (dispatchRule != null && dispatchRule.length > 0
				&& dispatchRule[0].getPartyType().equals("SYS")) {
			WorkOrderDto dto = new WorkOrderDto();
			dto.setId(newWorkOrderId);
			dto.setPartyId(dispatchRule[0].getPartyID());
			dto.setPartyType(dispatchRule[0].getPartyType());
			dto.setPartyName(dispatchRule[0].getPartyName());
			workOrderDAO.updateWorkOrder(dto);
			workOrderDto.setId(newWorkOrderId);
			workOrderManager.autoWorkExecute(workOrderDto, dispatchRule[0]);
		}

		
		return newWorkOrderId;
	}
	
	/**
	 * Creates a back order from a finished work order, with the same rule selection and code
	 * generation as the return helper.
	 */
	private Long createWorkOrderForBackOrderType(Long workOrderId,
			OrderDto orderDto, WorkOrderDto workOrderDto, String templateId,
			Long tacheDefineId, String partyId, String partyType,
			TacheDefineDto defineDto) throws WorkOrderException, SQLException,
			UOSException {
		String workOrderCode = null;
		
		DispatchRuleDto[] dispatchRule = null;
		
		if(partyId != null && partyType!=null)
		{
			dispatchRule = getDispatchRuleFromWorkItem(partyId,partyType,null,orderDto.getId());
		}else{
			dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId,orderDto.getAreaId(), new Long(1),orderDto.getId());
		}
		
		if(dispatchRule[0].getOrgId() != null)
			workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
					,new Long(dispatchRule[0].getOrgId()).longValue()
					,defineDto.getId().longValue());
		else{
			 workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue()										   
					 , 0	,defineDto.getId().longValue());
		}

		workOrderDto.setId(workOrderId);

		Collection<WorkOrderDto> workOrderDtos = workOrderManagerDAO
				.queryWorkOrderInfoByDto(workOrderDto);

		if (workOrderDtos.size() == 0) {
			log.debug("工单不存在，不允许派出反向单！");
			return new Long(-1);
		}
		
		
		for (WorkOrderDto woDto : workOrderDtos) {
			workOrderDto = woDto;
		}
		
		// Only an order in state 10F may produce a back order; any other state returns -1.
		if (!workOrderDto.getWorkOrderState().equals("10F")) {
			log.debug("该工单未结束，不允许派出反向单！");
			return new Long(-1);
		}
		
		// The DAO result is returned as is and becomes createWorkOrder's return value.
		Long workitemId=workOrderManagerDAO.createWorkOrderForBack(workOrderDto.getId(),workOrderCode);
		
		return workitemId;
	}
	
	/**
	 * 处理项目经理监控单，环节编码在TACHE_CODE_XMAP配置中时才创建项目经理监控单
	 * @param tacheId
	 * @param orderid
	 * @param workOrderId
	 * @param orgId 参与者ID
	 * @param partyType 参与者类型
	 * @throws SQLException 
	 */
	private void createProjMgrRecorde(Long tacheId,Long orderid,Long workOrderId,String orgId ,String partyType) throws SQLException {
		// Nothing is created unless TACHE_CODE_XMAP is configured with a value.
		ConfigDto config = workOrderManagerDAO.selectUosConfig("TACHE_CODE_XMAP") ;
		if (config == null || config.getValue() == null){
			return ;
		}
		//查询订单的环节
		TacheDto tache = TacheDAOFactory.getDAO().qryTachDtoByKey(tacheId) ;
		 String [] tmpTacheStrs = config.getValue().split(",") ;
		 boolean isTrue = false ;
		 // Matching is exact and case-sensitive on the comma-split list, with no trimming; one
		 // match is enough.
		 for (String tmpTacheStr : tmpTacheStrs){
			 if (tmpTacheStr.equals(tache.getTacheCode()))
				 isTrue = true ;
		 }

		if (isTrue){//处理项目经理监控单
			ProjMgrDAO pmDao = ProjMgrDAOFactory.getDAO() ;
			ProjMgrDto pm = new ProjMgrDto() ;
			pm.setId(pmDao.queryProjMgrId()) ;
			pm.setOrderId(orderid) ;
			// The party id is stored as org, staff or job id according to its type. Any other
			// party type leaves all three unset.
			if ("ORG".equals(partyType))
				pm.setOrgId(new Long(orgId));
			if ("STA".equals(partyType))
				pm.setStaffId(new Long(orgId));
			if ("JOB".equals(partyType))
				pm.setJobId(new Long(orgId));
			pm.setState("10A");
			pm.setWorkOrderId(workOrderId);
			pm.setCreateDate(new Date()) ;
			pmDao.insertPMOrder(pm) ;
			log.info("-------------创建项目经理监控单------------");
		}
	}
	
	/**
	 * A failed update is only logged, so the caller is not told that the reason was not recorded.
	 */
	public void processReachedTarget(WorkItemDto wiDto) throws UOSException {
		Long workitemId = wiDto.getWorkItemId();
		try {
			OrderExceptionDAOFactory.getDAO().updateWoWorkOrderLastTimeReason(workitemId);
		} catch (SQLException e) {
			log.error(e.getMessage());
		}
	}
}
