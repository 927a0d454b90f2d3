package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.client.test.TestUOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderManager
{
  /** 工作流类型 */
  private static String  WorkflowType = "UOS";

  /** Log4J logger */
  private static Logger log = Logger.getLogger(OrderManager.class.getName());

  /**
   * 订单撤单
   * @param orderId Long
   * @param reason String
   * @param loginDto LoginDto
   * @throws OrderManagerException
   * @throws UOSException
   */
  public void withdrawOrder(Long orderId, String reason, LoginDto loginDto) throws OrderManagerException,UOSException {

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
      OrderManager orderManager = new OrderManager();
      OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
	  String	norChaseMess			=	"";

      Date nowDate = new Date();

      try {
    	  
          // A null loginDto is replaced by a placeholder identity (ids "-1", name "CRM").
          // Everything below reads staff, position and org ids from it without null checks,
          // including the workflow connect.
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
          int result1 = 1;
          
          // Only for state "10E" is the work order count looked up. For every other state result1
          // stays 1, so only a 10E order with zero work orders takes the direct-withdraw branch.
          if(orderDto.getOrderState().equals("10E")){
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
              // Direct withdraw: the order never reached a running process (states 10I/I/GI/1RC, a
              // null or 0 process instance id, or a 10E order with no work orders). Only the order
              // row is set to "10C" and CRM is notified, and the method returns without touching
              // the workflow engine.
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
              orderManager.notifyWorkStateCRM(orderNotifyDto, orderDto.getId());
              return;
          } else if (orderDto.getOrderState()!=null && (orderDto.getOrderState().equals("10F") 
        		    || orderDto.getOrderState().equals("10A"))){
              // Orders in state "10F" or "10A" cannot be withdrawn. This check runs only after the
              // direct-withdraw test, so a 10F order with a null process instance id is still
              // withdrawn directly.
              throw new OrderManagerException("order-error-0081");
          } else if (orderDto.getOrderState()!=null && orderDto.getOrderState().equals("W01")) {
              // For a "W01" order, the pending notify record ("10W" to "W01") is closed with
              // result flag "0" before withdrawal goes on. Control then falls through to the
              // normal workflow withdraw.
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
          WMConnectInfo info = new WMConnectInfo(loginDto.getStaffId(),
        		  loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());

          uosFlowClient.connect(info);

          // 判断是否可以撤单
          if (orderDto.getProcessinstanceid()!=null){
	          // The engine's own withdrawable check is asked only when a process instance id
	          // exists. A refusal stops the withdraw before any row is written.
	          if (!uosFlowClient.isWithdrawable(orderDto.getProcessinstanceid().toString())) {
		          throw new OrderManagerException("order-error-0007");
	          }
          }

          // From here on the order is marked "C", not the "10C" of the direct branch. Open
          // exception rows are moved to "10P" first, then a new "10E" exception row holding the
          // withdraw reason is inserted. That order keeps exactly one current 10E record per
          // withdraw.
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
          // Pending return or wait records are cleared before the rollback decision. Its result
          // feeds the test below: rollback happens for a "10E" order, or when the result is 0 and
          // a process instance exists.
          int nonWithdraw = orderCommon.dealWaitReturnOrder(orderId, null, loginDto.getStaffId());

          /*通知uos回滚流程实例*/
          if (orderDto.getOrderState().equals("10E") 
        		  || (nonWithdraw == 0 && (orderDto.getProcessinstanceid() != null))) {
              // The "10E" case alone can reach this call with a null process instance id, which
              // would throw NullPointerException here.
              uosFlowClient.rollbackProcessInstance(orderDto.getProcessinstanceid().toString(), null, null);
          }

          //撤单时处理不需要催单的环节工单
          ParameterManager m1 = new ParameterManager();
          // The parameter holds a comma-separated list of tache define ids. Missing or empty means
          // no work orders are force-finished.
          ParameterDTO dto3 = m1.findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
          if(null!=dto3)norChaseMess = dto3.getValue();
          if(null!=norChaseMess && !norChaseMess.equalsIgnoreCase("")){
        	  this.noChaseWorkOrderByCancel(orderId, loginDto, norChaseMess);
          }

          GroupServiceOrderDto groupServiceOrderDto = orderManagerDAO.queryOrderGroupRela(orderId);
          // Group handling runs only when the order belongs to a group of two or more orders. A
          // single order, or no group record, ends the withdraw here.
          if(null==groupServiceOrderDto||null==groupServiceOrderDto.getOrderNum()||groupServiceOrderDto.getOrderNum()<=1){
			return;
		  }
          
          TestUOSFlowClient testClient=new TestUOSFlowClient();
          testClient.deleteSynRuleByPids(orderDto.getProcessinstanceid().toString());

          // Group members still in state "10S" are collected. If none are in that state, nothing
          // more is done.
          OrderDto[] orderDtos = orderManagerDAO.queryGroupServiceOrderCount(orderId);
          int orderCount=0;
          List<OrderDto> oList = new ArrayList<OrderDto>();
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
          // Members are activated only when the group count equals the related-order count, so a
          // partly loaded group triggers no activation.
          if(null!=orderDtos&&orderDtos.length == ColDto.size()){
            for(int j=0;j<oList.size();j++){
              activeSynOrder(oList.get(j).getId(),loginDto);
		    }
		  }

      }
      catch (WMWorkflowException e) {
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
               WorkOrderDto[] workOrderDtos = workOrderDAO.queryWorkOrdersByOrderId(orderId);
               // Matching is case-insensitive against each comma-split token. Tokens are not
               // trimmed, so "1, 2" never matches id 2.
               String[] workType = parm.split(",");
               String tacheDefineId = "";
               if(null==workOrderDtos || workOrderDtos.length == 0){
            	   return 0;
               }else{
	            for (int i = 0; i < workOrderDtos.length; i++) {
		            // A work order with a null tache define id throws here. The catch-all below
		            // turns that into "order-error-0029".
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
		            	// Each matching work order is finished on its own, with action "STA" and
		            	// the caller's staff as handler. A failure midway leaves the earlier ones
		            	// finished.
		            	workOrderManager.finishWorkOrderByCond(workOrderIds1, loginDto.getStaffId(), loginDto.getStaffName(), "STA", null, nowDate, "", null, "", loginDto, null);
		            	log.info("***************************************结束finishWorkOrderByCond***************************************");
		            }
	            }
            }
        }
	    catch (Exception e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0029");
            throw new OrderManagerException(error, e);
        }
	   // rtn is never changed, so this always returns 0.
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
      int CRMWaitFlag = -1;//1-CRM直接发出的待装单子

      try {
    	  if(null==loginDto){
         	 loginDto = new LoginDto();
         	 loginDto.setStaffId("-1");
         	 loginDto.setPositionId("-1");
         	 loginDto.setPassword("");
         	 loginDto.setOrgId("-1");
          }
          // With a work order id, the order is derived from the work order's base order, and the
          // caller's orderId is overwritten below. Without one, orderId is used as given and the
          // first open work order is picked.
          if (workOrderId != null){
              WorkOrderDto workOrderDto = orderManagerDAO.queryWorkOrderInfoById(workOrderId);

              // Wait needs the order in "10N". A work order already in 10A/10R/10F/10L, or any
              // returned work order on the order, blocks it.
              if (!workOrderDto.getOrderDto().getOrderState().equals("10N")) {
                  throw new OrderManagerException("order-error-0081");
              }
              if (workOrderDto.getWorkOrderState().equals("10A")
                      || workOrderDto.getWorkOrderState().equals("10R")
                      || workOrderDto.getWorkOrderState().equals("10F")
                      || workOrderDto.getWorkOrderState().equals("10L")) {
                  throw new WorkOrderException("work_order_error_0052");
              }
              WorkOrderDto[] workDto=orderInterfaceDAO.selectReuturnWorkOrderByOrderId(workOrderDto.getBaseOrderId());
              if(null!=workDto&&workDto.length>0){
            	  WorkOrderError error = new WorkOrderError("work_order_error_0006");
            	  throw new WorkOrderException(error);
              }

              boolean isNoStockTache = false;
              // If the process-wide lookup fails, workDto keeps the earlier returned-work-order
              // result. That result is known to be null or empty at this point, so a null here
              // would throw in the loop.
              try {
	              OrderDto orDto = workOrderManagerDAO.queryOrderInfoByKey(workOrderDto.getBaseOrderId());
	              workDto = orderInterfaceDAO.selectWorkOrderByPId(orDto.getProcessinstanceid());
              }catch(SQLException e){ //查询失败时忽略
            	 
              }
              //流程中存在类型为10C的工单时不允许待装
              for (int i = 0; i < workDto.length; i++) {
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

              orderId = workOrderDto.getBaseOrderId();
              if (workOrderDto.getTacheId() != null) {
                  //判断是否需要审核
                  int IsNeedAuditFlag = orderManagerDAO.IsNeedAudit(new TacheManager().getTacheDto(workOrderDto.getTacheId()).getId(), returnReasonId);
                  if (IsNeedAuditFlag == 0) {
                      CRMWaitFlag = 0;
                  }else if (IsNeedAuditFlag == 1){
                      CRMWaitFlag = 1;
                  }
              }
          }else{
              OrderDto omOrderInfod=orderQueryDAO.queryOrderInfo(orderId);
              if (omOrderInfod.getOrderState()!=null
            		  && !omOrderInfod.getOrderState().equals("10N")) {
                  throw new OrderManagerException("order-error-0006");
              }

              WorkOrderDto[] workOrderDtos = workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(orderId, new String[]{
                      "10I",
                      "10G",
                      "10D",
                      "10L",
                      "10E"});
              if (workOrderDtos!=null&&workOrderDtos.length>0) {
                 workOrderId = workOrderDtos[0].getId();
              }
              // Calls without a work order always take the direct path (CRMWaitFlag 1), even when
              // no open work order was found and workOrderId stays null.
              CRMWaitFlag = 1;
          }
          if (CRMWaitFlag == 0){
              /*取得uos连接*/
              uosFlowClient=new UOSFlowClient();
              WMConnectInfo info = new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
              uosFlowClient.connect(info);

              orderDto.setId(orderId);
              orderDto.setOrderState("W");
              // A release flag of "Y" or "1" (case-insensitive, trimmed) turns the order state
              // into "WR" instead of "W". The same test later chooses disable over suspend for the
              // work item.
              if (returnReleaseRes!=null&&(returnReleaseRes.trim().equalsIgnoreCase("Y")||returnReleaseRes.trim().equalsIgnoreCase("1"))){
            	  orderDto.setOrderState("WR");
              }
              orderDAO.updateOrder(orderDto);
              
              //添加异常记录
         	 addOrderException(orderDto,workOrderId,returnReasonId,returnReasonRemarks); 
              suspendBaseOrderDto.setOrderId(orderId);
              suspendBaseOrderDto.setReturnReasonId(returnReasonId);
              suspendBaseOrderDto.setReasonType("10W");
              suspendBaseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
              suspendBaseOrderDto.setState("10A");
              // Handle state "4" marks a wait raised through the workflow path. The direct path
              // below uses "0".
              suspendBaseOrderDto.setHandleState("4");
              suspendBaseOrderDto.setIsReleaseRes(returnReleaseRes);//是否释放资源
              suspendBaseOrderDto.setReturnReasonName(orderSaveDAO.qryKey(new StringBuffer()
                  .append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON  WHERE ID=").append(returnReasonId).toString()));
              if (workOrderId != null)
            	  suspendBaseOrderDto.setWorkOrderId(workOrderId);
              suspendBaseOrderDAO.insertSuspendBaseOrderDto(suspendBaseOrderDto);
              OrderCommon orderCommon = new OrderCommon();
              //更新本地工单状态
              WorkOrderDto workDto = workOrderManagerDAO.queryWorkOrderInfoByKey(workOrderId);
	          WorkOrderDto workOrderDto = new WorkOrderDto();
	          workOrderDto.setId(workOrderId);
	          workOrderDto.setWorkOrderState("10R");
	          workOrderDAO.updateWorkOrder(workOrderDto);
         	  orderCommon.dealWaitReturnOrder(orderId, workOrderId, loginDto.getStaffId());
	      	  // toString() never returns null. This test therefore always passes, or throws if the
	      	  // process instance id is null.
	      	  if (workOrderManagerDAO.queryOrderInfoByKey(orderId).getProcessinstanceid().toString()!=null){
		      	 if (workDto.getWorkitemid()!=null){
		      		 if (returnReleaseRes!=null&&(returnReleaseRes.trim().equalsIgnoreCase("Y")||returnReleaseRes.trim().equalsIgnoreCase("1"))){
		      			//释放资源时禁用工作项
		                 uosFlowClient.disableWorkItem(workDto.getWorkitemid().toString(),"10W",returnReasonId.toString(),CommonRes.get("common_pending_set"));
		      		 }else{
		      			 uosFlowClient.suspendWorkItem(workDto.getWorkitemid().toString());
		      		 }
		      	 }
		      }
        	  return;
          } else if (CRMWaitFlag == 1){
              //直接更新待装状态
              orderDto.setId(orderId);
              // The direct path sets the order to "10U" and the work order to "10W", with no call
              // to the workflow engine.
              orderDto.setOrderState("10U");
              orderDAO.updateOrder(orderDto);
              suspendBaseOrderDto.setOrderId(orderId);
              suspendBaseOrderDto.setReturnReasonId(returnReasonId);
              suspendBaseOrderDto.setReasonType("10W");
              suspendBaseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
              suspendBaseOrderDto.setState("10A");
              suspendBaseOrderDto.setHandleState("0");
              suspendBaseOrderDto.setIsReleaseRes(returnReleaseRes);//是否释放资源
              suspendBaseOrderDto.setReturnReasonName(orderSaveDAO.qryKey(new StringBuffer()
                  .append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON  WHERE ID=").append(returnReasonId).toString()));
              if (workOrderId != null)
            	  suspendBaseOrderDto.setWorkOrderId(workOrderId);
              suspendBaseOrderDAO.insertSuspendBaseOrderDto(suspendBaseOrderDto);
              //CRM待装时,更新工单状态为待装 
	          WorkOrderDto workOrderDto = new WorkOrderDto();
	          workOrderDto.setId(workOrderId);
	          workOrderDto.setReturnReasonId(returnReasonId);
              workOrderDto.setRemarks(returnReasonRemarks);
	          workOrderDto.setWorkOrderState("10W");
	      	  workOrderDAO.updateWorkOrder(workOrderDto);//更新本地工单状态
          }
      }
     catch (SQLException e) {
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
         e.printStackTrace();
         throw e;
     }
  }

}
