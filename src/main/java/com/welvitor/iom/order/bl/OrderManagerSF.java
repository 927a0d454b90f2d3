/*
 * Handles the lifecycle changes of an order after it is created: withdrawal, pausing with or
 * without an audit step, auditing a pause, and reactivating paused orders. The operations read the
 * order and its work orders through DAOs taken from factories. They write new state codes to the
 * order, work-order and suspend-record tables, and then either issue child work orders through
 * recallWorkOrder/recallBackWorkOrder or report to the workflow engine with the rollback (6) or
 * resume (7) code. dealWaitReturnOrder and dealDispBackOrder return how many child work orders
 * they issued, and the callers here report to the workflow or end the process only when that count
 * is zero. Suspend records connect a pause to its later audit or activation through their handle
 * state, and CRM hears of state changes through configured business objects that are invoked by
 * reflection.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;
import com.welvitor.iom.workorder.bl.WorkOrderEngine;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Holds no instance state beyond static members, so every operation is self-contained and gets its
 * DAOs afresh from factories on each call. Related steps that span several operations, such as
 * pause then audit then activate, are linked only through the rows they write.
 */
public class OrderManagerSF
{
	private static Logger log = Logger.getLogger(OrderManagerSF.class);
	/**
	 * 流程回滚上报指令.
	 */
	private static final int WM_ROLLBACK_REPORT = 6;
	/**
	 * 流程恢复上报指令.
	 */
	public static final int WM_RESUME_REPORT = 7;
    /**
     * Nothing to initialise; the only fields are the static logger and the two report codes.
     */
    public OrderManagerSF()
    {
    }
    
    /**
     * 作废定单：未进入流程的定单直接作废并通知CRM；
     * 否则对未完成工单派发追单或反向单，无需派发时直接结束流程。
     * @param orderId 定单标识
     * @param remark 备注
     * @param loginDto 登录信息
     * @throws OrderManagerException 
     */
    public void withdrawOrder(Long orderId,String remark,LoginDto loginDto)throws OrderManagerException,UOSException
    {
        //定义相关的接口
        OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderNotifyDAO orderNotifyDao = OrderNotifyDAOFactory.getDAO();

		// The CRM notifications in this method go through OrderManager's notifyWorkStateCRM, not
		// through this class's method of the same name, and their confirmation result is ignored
		// here.
		OrderManager orderManager = new OrderManager();
		WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		try
		{
			// A missing login is replaced by a placeholder identity with staff, position and org
			// "-1" and an empty password. That identity connects to the workflow client and is
			// passed on as the staff id to the recall helpers.
			if(loginDto ==null)
			{
				loginDto = new LoginDto();
				loginDto.setStaffId("-1");
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
				loginDto.setOrgId("-1");
			}
			OrderDto orderDto = new OrderDto();
			orderDto.setId(orderId);
			// Every later decision reads this single snapshot. The order is not read again after
			// its work orders are changed below, so the process-instance checks further down still
			// see the value loaded here.
			OrderDto baseOrderDto= OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(orderDto);
			//未进入流程的定单直接作废
			if(baseOrderDto.getOrderState()!=null&&(baseOrderDto.getOrderState().equals("10I")
			   ||baseOrderDto.getOrderState().equals("I")
			   ||baseOrderDto.getOrderState().equals("GI")
			   ||baseOrderDto.getOrderState().equals("1RC"))
			    || baseOrderDto.getProcessinstanceid() == null
				|| (baseOrderDto.getProcessinstanceid().longValue() == 0))
			{
			    // Orders that never reached the workflow are cancelled on the spot. For example,
			    // an order in state 10N with process instance 0 also takes this branch, because a
			    // null or zero instance alone is enough.
			    OrderDto cancelOrderDto = new OrderDto();
			    cancelOrderDto.setId(orderId);
				cancelOrderDto.setOrderState("10C");
			    orderDao.updateOrder(cancelOrderDto);
			    //释放资源并通知CRM
			    OrderNotifyDto orderNotifyDto = new OrderNotifyDto();
				orderNotifyDto.setOrderClass(baseOrderDto.getOrderClass());
				orderNotifyDto.setOrderState("C");
				orderNotifyDto
						.setDestOrderState("10C");
				// The notification says the order moves from C to 10C. The method then returns
				// without touching any work orders or the workflow client.
				orderManager
						.notifyWorkStateCRM(orderNotifyDto, baseOrderDto.getId());
				return ;
			}
			// Orders already in one of these end states cannot be withdrawn again and are rejected
			// with order-error-0081. A null state passes this check.
			if( (baseOrderDto.getOrderState()!=null)
					&&
			    ( baseOrderDto.getOrderState().equals("10F")
			    	||	baseOrderDto.getOrderState().equals("10A")
				    ||	baseOrderDto.getOrderState().equals("C")
				    ||  baseOrderDto.getOrderState().equals("10C")
			    )
		      )
			{
		       throw new OrderManagerException("order-error-0081");
			}
			// For an order in W01, the pending 10W-to-W01 notification record (the kind
			// activePauseWaitOrder's CRM call writes) is closed with result flag "0". If no such
			// record is found, nothing is written.
			if( (baseOrderDto.getOrderState()!=null)
					&&
			    (baseOrderDto.getOrderState().equals("W01")) )
			{
			    OrderNotifyRecordDto notifyRecordDto = new OrderNotifyRecordDto();
				Long orderNotifyRecordId = orderNotifyDao.qryOrderNotifyDtoRecordId(orderId,"10W","W01");
				if(orderNotifyRecordId !=null)
				{
					notifyRecordDto.setResultFlag("0");
					notifyRecordDto.setResultComment("客户不同意待装激活");
					notifyRecordDto.setId(orderNotifyRecordId);
                    orderNotifyDao.updateOrderNotifyDtoRecord(notifyRecordDto) ;
				}
			}
			//取流程实例
			UOSFlowClient ufc = new UOSFlowClient();
			// The connection is needed both for the withdrawable check and for terminating the
			// process instance if no child orders are issued.
			ufc.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));

			if(baseOrderDto.getProcessinstanceid()!= null && !ufc.isWithdrawable(baseOrderDto.getProcessinstanceid().toString()))
			{//流程不能撤销
			    throw new OrderManagerException("order-error-0007");
			}

		    //遍历当前定单处于中间状态的工单，将其作废
			WorkOrderDto workOrderDtos[] = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(
					orderId
					,new String[]
					 {
							 "10Q"
							 ,"10W"
							 ,"10E"
							 ,"10S"
							 ,"10B"
					 	     ,"10P"
					 });
			// Work orders in these intermediate states are set to 10A one by one. None of these
			// states is among the 10I/10G/10D/10L states that dealWaitReturnOrder recalls, so this
			// step does not change which orders get recalled.
			if(workOrderDtos !=null && workOrderDtos.length > 0)
			{
			    for(int index =0;index < workOrderDtos.length ;index ++)
					{
				        log.info("作废处于中间状态工单...");
				        // Only the id and the new state are set on the DTO passed to
				        // updateWorkOrder; no other field of the fetched work order is sent.
				        WorkOrderDto workOrderDto = new WorkOrderDto();
				        workOrderDto.setId(workOrderDtos[index].getId());
					    workOrderDto.setWorkOrderState("10A");
					    workOrderDao.updateWorkOrder(workOrderDto);
				    }
			}
			// Recall orders are issued before reverse orders. The two counts together decide below
			// whether the process can be ended now or must wait for those child orders.
			int war = 0;
			int dr = 0;
			//对未处理的工单派发追单
		    war = dealWaitReturnOrder(orderId, null, loginDto.getStaffId());
		    log.info("发追单结束："+war);
		    //对需要回退的环节派发反向单
		    dr = dealDispBackOrder(orderId, loginDto.getStaffId());
		    log.info("发反向单结束："+dr);

		    if(baseOrderDto.getProcessinstanceid() == null)
		    {
		        throw new OrderManagerException("order-error-0007");
		    }
		    // When neither helper issued anything (for example, no open 10A-type work orders and
		    // no CANCEL_NEED_BACK parameter), the order goes straight to 10C, CRM is told, and the
		    // process instance is terminated.
		    if((war==0)&&(dr==0)) 
		    {
		        log.info("未派发Sf反向单，直接结束流程");
				OrderDto cancelOrderDto = new OrderDto();
				cancelOrderDto.setId(orderId);
				cancelOrderDto.setOrderState("10C");
				orderDao.updateOrder(cancelOrderDto);
				log.info("调用组件 （释放资源)");
				OrderNotifyDto orderNotifyDto = new OrderNotifyDto();
				orderNotifyDto.setOrderClass(baseOrderDto.getOrderClass());
				orderNotifyDto.setOrderState("C");
				orderNotifyDto.setDestOrderState("10C");
				orderManager.notifyWorkStateCRM(orderNotifyDto, baseOrderDto.getId());
				// Termination comes after the state update and the notification, so a workflow
				// failure here is reported as order-error-0029 with the order already marked 10C.
				ufc.terminateProcessInstance(baseOrderDto.getProcessinstanceid().toString());
		    }
		    else
		    {
				// Otherwise the order is only marked C and the process instance stays alive to
				// handle the recall and reverse work orders just created.
				OrderDto cancelOrderDto = new OrderDto();
				cancelOrderDto.setId(orderId);
				cancelOrderDto.setOrderState("C");
				orderDao.updateOrder(cancelOrderDto);
		    }
		}
		catch (WMWorkflowException ex) {
			// Every checked failure listed here becomes order-error-0029. An OrderManagerException
			// raised by the earlier steps or by the helpers passes through unchanged.
			log.error(ex.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0029");
			throw new OrderManagerException(err, ex);
		}
		catch(DAOSysException e)
		{
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0029");
			throw new OrderManagerException(err, e);
		}
		catch(SQLException e)
		{
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0029");
			throw new OrderManagerException(err, e);
		}
		catch(RequiredException e){
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0029");
			throw new OrderManagerException(err);
		}
		catch(TooLongException e){
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0029");
			throw new OrderManagerException(err);
		}
    }


	/**
	 * 对定单下未完成且尚无追单的工单派发追单。
	 * @param orderId Long
	 * @param agentWorkOrderId Long 当前工单，为空时按定单查询
	 * @param staffId String
	 * @throws OrderManagerException
	 * @return int 派发追单的个数
	 */
    public int dealWaitReturnOrder(Long orderId, Long agentWorkOrderId, String staffId)
    	    throws OrderManagerException {
    	
    	// Issues recall orders in one of two modes. With an agent work order it scans the siblings
    	// under that order's work item; without one it scans the whole order by state. Each
    	// candidate must be of type 10A and have no return order yet.
    	WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
    	WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
    	WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
    	OrderDto orderDto = null;
    	int war = 0;

    	try {
    		log.info("查询定单信息");
    		// If the order is not found or has no process instance, nothing is scanned and 0 is
    		// returned.
    		orderDto = workOrderManagerDao.queryOrderInfoByKey(orderId);

    		if (orderDto != null && orderDto.getProcessinstanceid() != null) {
    			 if(agentWorkOrderId != null)
    			 {//对同一工作项下的其它工单派发追单
    				 log.info("带工单信息的生成追单");
    				 // In agent mode the parent's work item id picks the candidates, so work
    				 // orders of the same order that sit under other work items are left alone.
    				 WorkOrderDto parentWorkOrder = workOrderManagerDao.queryWorkOrderInfoByKey(agentWorkOrderId);
    				 if(parentWorkOrder.getWorkitemid() != null)
    				{
    					WorkOrderDto[] allWorkOrderDtos = workOrderDao.qryWorkOrderByWorkItems(new String[] {String.valueOf(parentWorkOrder.getWorkitemid())});
    					if(allWorkOrderDtos !=null && allWorkOrderDtos.length > 0)
    					{
    						log.info("workOrderDtos.length="+allWorkOrderDtos.length);
    						for(int index =0;index < allWorkOrderDtos.length ;index ++)
    						{
	    						// Example: under one work item, orders A (the agent, state 10I), B
	    						// (10G) and C (10F) give only B. A is excluded by id and C by its
	    						// state; B is also skipped if it already has a return order.
	    						if((allWorkOrderDtos[index] !=null)
	    						   &&allWorkOrderDtos[index].getWorkOrderType().equals("10A")
	    						   &&(allWorkOrderDtos[index].getWorkOrderState().equals("10I")
	    						      ||allWorkOrderDtos[index].getWorkOrderState().equals("10G")
	    						      ||allWorkOrderDtos[index].getWorkOrderState().equals("10D")
	    						      ||allWorkOrderDtos[index].getWorkOrderState().equals("10L")
	    						      )
	    						   &&(allWorkOrderDtos[index].getId().longValue() != agentWorkOrderId.longValue())
	    						   &&(!workOrderManagerDao.isHaveReturnOrder(allWorkOrderDtos[index].getId()))
	    						  )
	    						{//当前工单的其它工单
	    							// The count is raised before the recall is created. If
	    							// creation fails, the whole method fails, so the returned
	    							// count never includes a failed recall.
	    							war++;
	    							this.recallWorkOrder(allWorkOrderDtos[index].getId(), staffId);
	    						}
    						}
    					}
    				}
    			 }
    			 else
    			 {//不带工单信息的生成追单
    				 log.info("不带工单信息的生成追单");
				     // Without an agent, every work order of the order in 10I, 10G, 10D or 10L is
				     // a candidate, whatever its work item.
				     WorkOrderDto[] workOrderDtos = dao.queryWorkOrdersByOrderIdAndState(
				    		 orderId
				    		 ,new String[]{
				    				  "10I"
				    				 ,"10G"
				    				 ,"10D"
				    				 ,"10L"});
				     if(workOrderDtos !=null && workOrderDtos.length > 0)
				     {
				    	 for(int move = 0;move < workOrderDtos.length ; move ++)
				    	 {
				    		 // Candidates with a null id are skipped before isHaveReturnOrder is
				    		 // called with that id.
				    		 if((workOrderDtos[move] !=null)
				    				&&workOrderDtos[move].getWorkOrderType().equals("10A")
				    		        &&workOrderDtos[move].getId() !=null
				    		   )
				    		 {
				    			 if(!workOrderManagerDao.isHaveReturnOrder(workOrderDtos[move].getId()))
				    			 {
				    				 war++;
						    		 this.recallWorkOrder(workOrderDtos[move].getId(), staffId);
				    			 }		    		
				    		 }
				    	 }
				     }
    			 }
    			 log.info("派发追单的个数="+war);
    		}
    	}
    	catch (Exception ex) {
    		// Any exception, including runtime ones and failures inside recallWorkOrder, is logged
    		// and rethrown as order-error-0009, so callers cannot tell which step failed.
    		log.error(ex.getMessage());
    		OrderManagerError err = new OrderManagerError("order-error-0009");
    		throw new OrderManagerException(err, ex);
    	}
    	return war;
    }
    
    /**
	 * 对参数CANCEL_NEED_BACK配置的环节下已完成的工单派发反向单。
	 * @param orderId Long
	 * @param staffId String
	 * @throws OrderManagerException
	 * @return int 派发反向单的个数
	 */
    public int dealDispBackOrder(Long orderId, String staffId)
    	    throws OrderManagerException {
    	
    	// Issues reverse orders only for finished (10F) work orders of type 10A whose tache code
    	// matches the single code in the CANCEL_NEED_BACK parameter. Returns how many it issued.
    	WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
    	WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
    	OrderDto orderDto = null;
    	int dr = 0;	//派发拆单的个数
    	try {
    		log.info("查询定单信息");
    		orderDto = workOrderManagerDao.queryOrderInfoByKey(orderId);

    		if (orderDto != null && orderDto.getProcessinstanceid() != null) {
    			 log.info("不带工单信息的生成拆单");
			     // The finished work orders are loaded before the parameter is read, even though
			     // they are only used when the parameter is set.
			     WorkOrderDto[] workOrderDtos = dao.queryWorkOrdersByOrderIdAndState(
			    		 orderId
			    		 ,new String[]{"10F"});
			     String cancelNeedBackTacheCode = null;
			     ParameterManager parm = new ParameterManager();
				 try {
					 // A failed parameter lookup is logged at debug level and treated as "no tache
					 // needs reversing", so the method returns 0 instead of failing.
					 cancelNeedBackTacheCode = parm.findParameter("CANCEL_NEED_BACK").getValue();
				 } catch (Exception ex1) {
					 log.debug("查询需要派发拆单的环节编码时发生异常" + ex1.getMessage());
				 }
				 if (cancelNeedBackTacheCode != null) {
					 log.info("需要派出反向单的环节编码：" + cancelNeedBackTacheCode);
					 if(workOrderDtos !=null && workOrderDtos.length > 0)
				     {
				    	 for(int move = 0;move < workOrderDtos.length ; move ++)
				    	 {
				    		 // The tache code is compared case-insensitively. For example, a
				    		 // parameter value ABC matches a finished work order with tache code
				    		 // abc.
				    		 if((workOrderDtos[move] !=null)
				    				&&workOrderDtos[move].getId() != null
				    				&&workOrderDtos[move].getTacheCode().equalsIgnoreCase(cancelNeedBackTacheCode)
				    		        &&workOrderDtos[move].getWorkOrderType().equals("10A")
				    		   )
				    		 {
					    		 // The count is raised just before creating the reverse order, as
					    		 // in dealWaitReturnOrder.
					    		 dr++;
					    		 this.recallBackWorkOrder(workOrderDtos[move].getId(), staffId);
				    		}
				    	 }
				     }
				 }
				 log.info("派发拆单的个数："+dr);
    		}
    	}
    	catch (Exception ex) {
    		log.error(ex.getMessage());
    		OrderManagerError err = new OrderManagerError("order-error-0009");
    		throw new OrderManagerException(err, ex);
    	}
    	return dr;
    }

	/**
	 * 在回单下生成追单
	 * @param fromWorkOrderId Long
	 * @param staffId String
	 * @throws WorkOrderException
	 */
	public void recallWorkOrder(Long fromWorkOrderId, String staffId) throws
			WorkOrderException, UOSException {

		// Loads the source work order, its order, tache and operation type, then asks
		// WorkOrderEngine to create a new work order of type 10R linked to the source. Only
		// SQLException is wrapped; other failures reach the caller as thrown.
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.
				getDAO(); //定义所需的DAO
		WorkOrderDto workOrderDto = null; //工单信息
		OrderDto orderDto = null; //定单的信息
		TacheManager tacheManager = new TacheManager();
		try {
			workOrderDto = new WorkOrderDto();
			workOrderDto.setId(fromWorkOrderId);

			//取工单的具体信息
			for (Iterator iter = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto).iterator(); iter.hasNext(); ) {
				// The loop keeps the last row returned. If the query returns nothing, workOrderDto
				// stays the probe DTO with only its id set, and the tache lookup then receives its
				// unset tache define id.
				workOrderDto = (WorkOrderDto) iter.next();
			}
			//取定单的信息
			orderDto = workOrderManagerDao.queryOrderInfo(fromWorkOrderId);

			//取环节的相关信息
			TacheDto tacheDto = tacheManager.getTacheDto(workOrderDto.
					getTacheDefineId());
			//取当前操作的信息
			OperTypeDto operTypeDto = tacheManager.qryOperType(workOrderDto.
					getOperId(), WorkOrderDomain.OPER_NORMAL.intValue());
			//创建追单
			WorkOrderEngine workOrderEngine = new WorkOrderEngine();
			// The arguments are the process instance from the order, the tache id, the operation
			// flag of the normal operation type, the literal 10R, the source party, the source
			// work order id and OPER_BACK. Only the 10R literal differs from recallBackWorkOrder.
			workOrderEngine.createWorkOrder(
					orderDto.getProcessinstanceid(),
					tacheDto.getId(),
					new Long(operTypeDto.getOperFlag()),
					"10R",
					null,
					workOrderDto.getPartyId(),
					workOrderDto.getPartyType(),
					fromWorkOrderId,
					WorkOrderDomain.OPER_BACK.toString(),
					false
                    ,null);
		} catch (SQLException ex) {
			// The SQL error text becomes the WorkOrderException message, and the original
			// exception is kept as its cause.
			log.error(ex.getMessage());
			throw new WorkOrderException(ex.getMessage(), ex);
		}
	}

	/**
	 * 在回单下生成反向单
	 * @param fromWorkOrderId Long
	 * @param staffId String
	 * @throws WorkOrderException
	 */
	public void recallBackWorkOrder(Long fromWorkOrderId, String staffId) throws
			WorkOrderException, UOSException {

		// Same steps as recallWorkOrder, except that the work order created carries 10S instead of
		// 10R.
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.
				getDAO(); //定义所需的DAO
		WorkOrderDto workOrderDto = null; //工单信息
		OrderDto orderDto = null; //定单的信息
		TacheManager tacheManager = new TacheManager();
		try {
			workOrderDto = new WorkOrderDto();
			workOrderDto.setId(fromWorkOrderId);

			//取工单的具体信息
			for (Iterator iter = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto).iterator(); iter.hasNext(); ) {
				workOrderDto = (WorkOrderDto) iter.next();
			}
			//取定单的信息
			orderDto = workOrderManagerDao.queryOrderInfo(fromWorkOrderId);

			//取环节的相关信息
			TacheDto tacheDto = tacheManager.getTacheDto(workOrderDto.
					getTacheDefineId());
			//取当前操作的信息
			OperTypeDto operTypeDto = tacheManager.qryOperType(workOrderDto.
					getOperId(), WorkOrderDomain.OPER_NORMAL.intValue());
			//创建反向单
			WorkOrderEngine workOrderEngine = new WorkOrderEngine();
			// The operation type is looked up with OPER_NORMAL, while OPER_BACK is what gets
			// passed on to createWorkOrder, the same as in recallWorkOrder.
			workOrderEngine.createWorkOrder(
					orderDto.getProcessinstanceid(),
					tacheDto.getId(),
					new Long(operTypeDto.getOperFlag()),
					"10S",
					null,
					workOrderDto.getPartyId(),
					workOrderDto.getPartyType(),
					fromWorkOrderId,
					WorkOrderDomain.OPER_BACK.toString(),
					false
                    ,null);
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			throw new WorkOrderException(ex.getMessage(), ex);
		}
	}
	 
	/**
     * 定单缓装
     * @param orderId Long
     * @param reasonId Long
     * @param workOrderId Long
     * @param remarks String
     * @param releaseRes String
     * @param loginDto LoginDto
     * @throws OrderManagerException
     * @throws UOSException
	 */
	public void waitOrder(Long orderId,Long reasonId,Long workOrderId,String remarks,String releaseRes,LoginDto loginDto)throws OrderManagerException,UOSException
    {
        //定义所需的DAO
    	OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();

        SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();

        WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        //定义所需的DTO
        OrderDto orderDto = new OrderDto();
        SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
		// -1 means "no decision". 0 pauses the order at once; 1 parks it for auditPauseWaitOrder.
		// If the value stays -1, or IsNeedAudit returns anything else, neither branch runs and the
		// method returns without writing anything.
		int needAuditDis = -1;
		try
        {
			// Same placeholder login as withdrawOrder; its staff id is handed to
			// dealWaitReturnOrder below.
			if(loginDto ==null)
			{
				loginDto = new LoginDto();
				loginDto.setStaffId("-1");
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
				loginDto.setOrgId("-1");
			}
			log.info("判断需要审核...");
			if(workOrderId != null)
			{			    
				WorkOrderDto workOrderDto = orderManagerDao.queryWorkOrderInfoById(workOrderId);
				// The order must be in 10N. Otherwise order-error-0081 is thrown, which the
				// OrderManagerException catch below logs and rethrows unchanged.
				if(!workOrderDto.getOrderDto().getOrderState().equals("10N"))
				{
				    throw new OrderManagerException("order-error-0081");
				}
				// A work order in 10A, 10R, 10F or 10L cannot be paused and raises
				// work_order_error_0052.
				if( workOrderDto.getWorkOrderState().equals("10A")
					||workOrderDto.getWorkOrderState().equals("10R")
					||workOrderDto.getWorkOrderState().equals("10F")
				    ||workOrderDto.getWorkOrderState().equals("10L")
				  ) 
				{
				    throw new WorkOrderException("work_order_error_0052");
				}
				orderId = workOrderDto.getBaseOrderId();
			    // With no tache id on the work order, needAuditDis stays -1 and nothing further
			    // happens.
			    if( workOrderDto.getTacheId() !=null)
			    {
			            TacheDto tacheDto = new TacheManager().getTacheDto(workOrderDto.getTacheId());
				    needAuditDis = orderManagerDao.IsNeedAudit(                        
								        		          tacheDto.getId()
								        		         ,reasonId
								        		        );
			    }
			}
			else
			{
			    // Without a work order the order is checked for 10N (a null state passes). The
			    // first open work order found becomes the current one, and the audit branch is
			    // forced.
			    OrderDto orderInfo = orderQueryDao.queryOrderInfo(orderId);
				if((orderInfo.getOrderState()!= null)&&!orderInfo.getOrderState().equals("10N"))
				{
					throw new OrderManagerException("order-error-0006");
				}
				WorkOrderDto[] allWorkOrderDtos = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(orderId,new String[]
						                {"10I"
						                ,"10G"
										,"10D"
						                ,"10L"
										,"10E"
						                });
				if(allWorkOrderDtos !=null && allWorkOrderDtos.length > 0)
				{
					// Only the first entry is used. If none is open, workOrderId stays null and
					// the suspend record below is written without a work order id.
					workOrderId = allWorkOrderDtos[0].getId(); 
				}
				needAuditDis = 1;
			}

			// Direct pause: the order goes to W, an exception row is added, a suspend record with
			// handle state 4 is stored, the current work order is cancelled, and its siblings are
			// recalled.
			if(needAuditDis == 0)
            {
                  log.info("不需要审核...");
				  //修改定单的状态
				  orderDto.setId(orderId);
			      orderDto.setOrderState("W");
				  orderDao.updateOrder(orderDto);
				  //向定单异常表中添加一条异常记录
				  this.addOrderException(orderDto, workOrderId, reasonId,remarks);
				  // Handle state 4 is the value the audit and activation paths write when they
				  // close a record; auditPauseWaitOrder looks only for "0" and the activation
				  // paths for "1".
				  suspendBaseOrderDto.setOrderId(orderId);
				  suspendBaseOrderDto.setReturnReasonId(reasonId);
				  suspendBaseOrderDto.setReasonType("10W");
				  suspendBaseOrderDto.setReturnReasonRemarks(remarks);
				  suspendBaseOrderDto.setState("10A");
				  suspendBaseOrderDto.setHandleState("4");
				  suspendBaseOrderDto.setIsReleaseRes(releaseRes);
				  if(workOrderId !=null)
				  {
				      suspendBaseOrderDto.setWorkOrderId(workOrderId);
				  }
				  suspendBaseOrderDao.insertSuspendBaseOrderDto(suspendBaseOrderDto);
				  WorkOrderDto currWorkOrderDto = null;
				  // The current work order is read before it is set to 10A, and its work item id
				  // decides the rollback report further down.
				  currWorkOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
				  //作废当前工单
				  log.info("作废当前工单...");
				  WorkOrderDto workOrderDto = new WorkOrderDto();
				  workOrderDto.setId(workOrderId);
				  workOrderDto.setWorkOrderState("10A");
				  workOrderDao.updateWorkOrder(workOrderDto);
				  log.info("对同一定单下未完成的工单派发追单...");

			    // Passing the current work order makes dealWaitReturnOrder recall only its
			    // siblings under the same work item and skip the current one.
			    int waitReturnCount = dealWaitReturnOrder(orderId, workOrderId, loginDto.getStaffId());
			    // The process instance is read again after the recalls. The rollback report (code
			    // 6) is sent only when no recall was issued and both a process instance and a work
			    // item exist.
			    Long processInstanceId1 = workOrderManagerDao.queryOrderInfoByKey(orderId).getProcessinstanceid();
			    //未派发追单时通知流程回滚
			    if((waitReturnCount==0) && (processInstanceId1 !=null)
				        && currWorkOrderDto.getWorkitemid()!=null)
				 {
					 	  log.info("调用定单通知...");
						OrderEngine orderEngine = new OrderEngine();
						orderEngine.reportProcessState( processInstanceId1, "", WM_ROLLBACK_REPORT );
					  }

            }
			else if(needAuditDis == 1)
			{
			    // Audit path: the order goes to 10U, and the suspend record gets handle state 0,
			    // which is the state auditPauseWaitOrder selects on.
			    log.info("不需要审核...");
				//修改定单的状态
				  orderDto.setId(orderId);
			      orderDto.setOrderState("10U");
				  orderDao.updateOrder(orderDto);
				  suspendBaseOrderDto.setOrderId(orderId);
				  suspendBaseOrderDto.setReturnReasonId(reasonId);
				  suspendBaseOrderDto.setReasonType("10W");
				  suspendBaseOrderDto.setReturnReasonRemarks(remarks);
				  suspendBaseOrderDto.setState("10A");
				  suspendBaseOrderDto.setHandleState("0");
				  suspendBaseOrderDto.setIsReleaseRes(releaseRes);
				  if(workOrderId !=null)
				  {
				      suspendBaseOrderDto.setWorkOrderId(workOrderId);
				  }
				  suspendBaseOrderDao.insertSuspendBaseOrderDto(suspendBaseOrderDto);
				  // The current work order is kept rather than cancelled; it moves to 10W with the
				  // pause reason and remarks until the audit decides.
				  WorkOrderDto workOrderDto = new WorkOrderDto();
				  workOrderDto.setId(workOrderId);
				  workOrderDto.setReturnReasonId(reasonId);
				  workOrderDto.setRemarks(remarks);
				  workOrderDto.setWorkOrderState("10W");
				  workOrderDao.updateWorkOrder(workOrderDto);
			}
       } 
		catch (SQLException e)
       {
			// Each checked failure becomes order-error-0009 after its stack trace is printed; the
			// order and work-order writes made before the failure are not undone here.
			e.printStackTrace();
			OrderManagerError err = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(err,e);
       }
		catch(RequiredException rex){
		    rex.printStackTrace();
			throw new OrderManagerException("order-error-0009",rex);
		}
		catch(TooLongException tle){
			tle.printStackTrace();
			throw new OrderManagerException("order-error-0009",tle);
		}
		catch(OrderManagerException ome){
		    ome.printStackTrace();
			throw ome;
		}
    }
 
	 /**
	 * 缓装的审核
	 * @param orderId Long[]
	 * @param auditResult String "1"为审核通过
	 * @param auditComments String
	 * @param loginDto LoginDto
	 * @throws OrderManagerException
     * @throws UOSException
	 */
	public void auditPauseWaitOrder(Long[] orderId
	        ,String auditResult,String auditComments,LoginDto loginDto)throws OrderManagerException,UOSException
	{
		// Decides each order's pending pause. Approval turns it into a real pause: work order
		// cancelled, order in W, siblings recalled, rollback reported. Rejection returns the order
		// to 10N and extends the work order's deadlines by the time spent waiting.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        // This single OrderDto is reused for every order in the loop. Only id and state are set on
        // it, and both are overwritten in each iteration.
        OrderDto orderDto = new OrderDto();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDaoTemp = WorkOrderManagerDAOFactory.getDAO();
		try
       {
			// Orders are handled one after another, and nothing in this method undoes earlier
			// orders if a later one fails.
			for(int index = 0;index < orderId.length ; index ++)
			{
			    Long orderId2 = orderId[index];
			    // Any value other than "1" takes the reject path.
			    if(auditResult.equals("1"))
			    {
					log.info("审核通过...");
	                SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId2);
					suspendDto.setHandleState("0");
					// The last suspend record with handle state 0 is used. If there is none,
					// suspendDto remains the probe, so its id and work order id are null.
					for(Iterator iter = suspendBaseOrderDao.selectSuspendBaseOrder(suspendDto).iterator();iter.hasNext();)
					{
					    suspendDto = (SuspendBaseOrderDto)iter.next();
					}
					if( suspendDto.getWorkOrderId() != null )
				     {
						// For an approved pause with a work order, that work order is cancelled to
						// 10A, its pause reason is cleared, and a 10C detail row records the
						// auditor and comments with equal start and finish times.
						orderManagerDao.dealWorkOrderState(suspendDto.getWorkOrderId());
						log.info("作废当前工单...");
			            WorkOrderDto workOrderDto = new WorkOrderDto();
						workOrderDto.setId(suspendDto.getWorkOrderId());
						workOrderDto.setWorkOrderState("10A");
			            workOrderDao.updateWorkOrder(workOrderDto);
						workOrderManagerDao.cleanWorkOrderReason(suspendDto.getWorkOrderId());
						WorkOrderDetailDto workOrderDetailDto=new WorkOrderDetailDto();
						workOrderDetailDto.setPartyId(loginDto.getStaffId());
						workOrderDetailDto.setPartyName(loginDto.getStaffName());
						workOrderDetailDto.setPartyType("STA");
						workOrderDetailDto.setWorkOrderId(suspendDto.getWorkOrderId());
						workOrderDetailDto.setWorkStationId("1WA");
						workOrderDetailDto.setPerformState("10C");
						workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
						Date curTime = new Date();
						workOrderDetailDto.setFinishDate(curTime);
						workOrderDetailDto.setStartDate(curTime);
						workOrderDetailDto.setWorkResult(auditComments);
						WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
					 }
                    //修改缓装表中当前记录的状态
					SuspendBaseOrderDto suspendDto2 = new SuspendBaseOrderDto();
					// The record is closed with handle state 4 and the audit date, staff and
					// comments.
					suspendDto2.setId(suspendDto.getId());
					suspendDto2.setHandleState("4");
				    suspendDto2.setAuditDate(new Date());
				    suspendDto2.setAuditStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					suspendDto2.setAuditStaffName(loginDto.getStaffName());
					suspendDto2.setAuditComments(auditComments);
				    suspendBaseOrderDao.updateSuspendBaseOrder(suspendDto2);
					//修改定单状态
					orderDto.setId(orderId2);
					orderDto.setOrderState("W");
				    orderDao.updateOrder(orderDto);
					//向定单异常表中添加一条异常记录
					this.addOrderException(orderDto, suspendDto.getWorkOrderId(), suspendDto.getReturnReasonId(),auditComments);
					// The current work order is re-read so that dealWaitReturnOrder receives its
					// id only if it still exists; otherwise the recall scans the whole order.
					WorkOrderDto currWorkOrderDto_tmp = null;
					Long workOrderId_tmp = null;
					if(suspendDto.getWorkOrderId() !=null)
					{
						currWorkOrderDto_tmp = workOrderManagerDaoTemp.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						if(currWorkOrderDto_tmp !=null)
			            {
			                workOrderId_tmp = currWorkOrderDto_tmp.getId();
			            }        
					}
					log.info("对同一定单下未完成的工单派发追单...");
					   // The rollback report below needs no recall issued, a process instance and
					   // a current work order.
					   int waitReturnCount = dealWaitReturnOrder(orderId2, workOrderId_tmp, loginDto.getStaffId());
					    OrderDto order =workOrderManagerDaoTemp.queryOrderInfoByKey(orderId2);
					   Long processInstanceId =order.getProcessinstanceid();
					    if((waitReturnCount==0) && (order !=null ) && (processInstanceId !=null)
					        && currWorkOrderDto_tmp !=null)
					 {
						  log.info("调用定单通知...");
							OrderEngine orderEngine = new OrderEngine();
						orderEngine.reportProcessState( processInstanceId, "", WM_ROLLBACK_REPORT );
					 }
				}
			    else
			    {
			    	log.info("审核不通过...");
					// The reject path uses the same lookup of the handle-state-0 record as the
					// approve path.
					SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId2);
					suspendDto.setHandleState("0");
					for(Iterator iter = suspendBaseOrderDao.selectSuspendBaseOrder(suspendDto).iterator();iter.hasNext();)
					{
					    suspendDto = (SuspendBaseOrderDto)iter.next();
					}
					if( suspendDto.getWorkOrderId()!= null)
					{
					    orderManagerDao.dealWorkOrderState(suspendDto.getWorkOrderId());
						workOrderManagerDao.cleanWorkOrderReason(suspendDto.getWorkOrderId());
						WorkOrderDto workOrderDto_abend_con = workOrderManagerDaoTemp.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						//按暂停时长顺延工单时限
						Date create_date = suspendDto.getCreateDate();
						// Deadlines are pushed back by the time since the suspend record was
						// created. For example, created at 10:00 and rejected at 13:00 gives
						// 10,800,000 ms, so an 18:00 limit becomes 21:00. A null create date gives
						// a shift of 0.
						Date now_date = new Date();
	                   long pauseTime = 0;
	                   if (create_date != null)
	                   {
	                       pauseTime = now_date.getTime() - create_date.getTime();
	                   
	                   }
	                   if (workOrderDto_abend_con.getLimitDate() != null)
	                   {
	                       long limitTime = workOrderDto_abend_con.getLimitDate().getTime() + pauseTime;
	                       workOrderDto_abend_con.setLimitDate(new Date(limitTime));
	                   }
	            
	                   if (workOrderDto_abend_con.getAlertDate() != null)
	                   {
	                       long alertTime = workOrderDto_abend_con.getAlertDate().getTime() + pauseTime;
	                       workOrderDto_abend_con.setAlertDate(new Date(alertTime));
	                   }
	                   // The whole fetched work order DTO is written back, not a partial one,
	                   // after its limit and alert dates are shifted.
	                   WorkOrderDAOFactory.getDAO().updateWorkOrder(workOrderDto_abend_con);
	                   
						WorkOrderDetailDto workOrderDetailDto=new WorkOrderDetailDto();
						workOrderDetailDto.setPartyId(loginDto.getStaffId());
						workOrderDetailDto.setPartyName(loginDto.getStaffName());
						workOrderDetailDto.setPartyType("STA");
						workOrderDetailDto.setWorkOrderId(suspendDto.getWorkOrderId());
						workOrderDetailDto.setWorkStationId("1WA");
						workOrderDetailDto.setPerformState("10C");
						workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
						Date curTime = new Date();
						workOrderDetailDto.setFinishDate(curTime);
						workOrderDetailDto.setStartDate(curTime);
						workOrderDetailDto.setWorkResult(auditComments);
						WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
	                   
					}
					// The order returns to 10N, the state waitOrder requires, so it can be paused
					// again later.
					orderDto.setId(orderId2);
					orderDto.setOrderState("10N");
					orderDao.updateOrder(orderDto);
					// A rejected record is closed with handle state 3 and state 10P, unlike the 4
					// written on approval.
					SuspendBaseOrderDto suspendDto2 = new SuspendBaseOrderDto();
					suspendDto2.setId(suspendDto.getId());
					suspendDto2.setHandleState("3");
					suspendDto2.setState("10P");
					suspendDto2.setAuditDate(new Date());
					suspendDto2.setAuditStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					suspendDto2.setAuditComments(auditComments);
				    suspendBaseOrderDao.updateSuspendBaseOrder(suspendDto2);
			    }
            }
		}
		catch (SQLException e){
			// Each checked failure becomes order-error-0011. Orders already processed earlier in
			// the loop keep their changes.
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0011");
			throw new OrderManagerException(err,e);
		}
		catch(RequiredException rex){
			log.error(rex.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0011");
			throw new OrderManagerException(err,rex);
		}
		catch(TooLongException tle){
			log.error(tle.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0011");
			throw new OrderManagerException(err,tle);
		}
	}
	 
	/**
     * 缓装的激活
     * @param orderId Long[]
     * @param notifyCrmFlag Boolean[]
     * @param loginDto LoginDto
     * @throws OrderManagerException
     * @throws UOSException
	 */
	public void activePauseWaitOrder(Long orderId[],Boolean notifyCrmFlag[],LoginDto loginDto)throws OrderManagerException,UOSException
    {
	        // Reactivates orders paused to W or 10W. Each order goes to W01 with its deadlines
	        // extended, and a track row is written. When CRM does not need to confirm, the suspend
	        // record is closed, its 10A work orders go back to 10I and the workflow receives the
	        // resume code 7. suspendBaseOrderDto is shared by all iterations.
	        OrderDto orderDto = new OrderDto();
	        OrderDAO orderDao = OrderDAOFactory.getDAO();

	        SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
			SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();

	        WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
			WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();

		    OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
		    try{
				   // A null flag array means "notify CRM for every order". For example, three ids
				   // give {TRUE, TRUE, TRUE}.
				   if(notifyCrmFlag == null)
				   {
					   notifyCrmFlag = new Boolean[orderId.length];
					   for(int index = 0;index < notifyCrmFlag.length ; index ++)
					   {
					       notifyCrmFlag[index] = Boolean.TRUE;
					   }
				   }
		           // Each order needs its own flag, so arrays of different lengths are rejected
		           // with order-error-0069 before any order is touched.
		           if(orderId.length != notifyCrmFlag.length)
                   {
                        OrderManagerError err = new OrderManagerError("order-error-0069");
						throw new OrderManagerException(err);
                   }
					for(int index = 0;index < orderId.length ; index ++)
					{
					    Long tempOrderId = orderId[index];
					    Boolean isNotifyCRM = notifyCrmFlag[index];
					    OrderDto orderInfo = orderQueryDao.queryOrderInfo(tempOrderId);
						// Only orders in 10W or W01, or with a null state, may be activated. Any
						// other state stops the whole batch at this order with order-error-0081.
						if( (orderInfo.getOrderState() != null)
							&&!orderInfo.getOrderState().equals("10W")
							&&!orderInfo.getOrderState().equals("W01") )
						{
						    OrderManagerError err = new OrderManagerError("order-error-0081");
						throw new OrderManagerException(err);
						}
						// Looks for the suspend record with handle state 1 and keeps the last
						// match. Without one, the probe stays, so the create date is null and no
						// deadline is shifted.
						SuspendBaseOrderDto suspendBaseOrderDtoTemp = new SuspendBaseOrderDto();
						suspendBaseOrderDtoTemp.setOrderId(tempOrderId);
						suspendBaseOrderDtoTemp.setHandleState("1");
						for(Iterator iter = suspendBaseOrderDao.selectSuspendBaseOrder(suspendBaseOrderDtoTemp).iterator();iter.hasNext();)
						{
						    suspendBaseOrderDtoTemp = (SuspendBaseOrderDto)iter.next();
						}
						// The order's own deadlines are extended by now minus the pause creation
						// time. For example, paused for 2 days gives 172,800,000 ms added to both
						// the limit and the alert date.
						orderDto = new OrderDto();
						orderDto.setId(tempOrderId);
						orderDto.setOrderState("W01");
						//计算时差
						Date pauseDate = suspendBaseOrderDtoTemp.getCreateDate();
						Date sysDate = new Date();
						long pauseTime = 0;
						if (pauseDate != null) {
						    pauseTime = sysDate.getTime() - pauseDate.getTime();
						}
						if (orderInfo.getLimitDate() != null) {
						    long limitTime = orderInfo.getLimitDate().getTime() + pauseTime;
						    orderDto.setLimitDate(new Date(limitTime));
						}
						if (orderInfo.getAlertDate() != null) {
						    long alertTime = orderInfo.getAlertDate().getTime() + pauseTime;
						    orderDto.setAlertDate(new Date(alertTime));
						}
						orderDao.updateOrder(orderDto);
						//记录激活前的定单状态
						OrderQueryDAO codeQueryDao = OrderQueryDAOFactory.getDAO();
						// The previous state code is turned into its display name through the
						// OM_ORDER_STATE code table, so the track comment records what the order
						// was before activation.
						String[] codeParams = {"OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME", orderInfo.getOrderState()};
						String trackComments = "强制激活: 激活前定单状态[" + codeQueryDao.tranCode2Name(codeParams) + "]";
						OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();
						OrderTrackDto orderTrackDto = new OrderTrackDto();
						orderTrackDto.setOrderId(tempOrderId);
						orderTrackDto.setTrackComments(trackComments);
						// Long.valueOf needs a numeric staff id, and loginDto is not defaulted in
						// this method, so a null login fails here.
						orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
						orderTrackDto.setTrackStaffName(loginDto.getStaffName());
						orderTrackDao.insertOrderTrack(orderTrackDto);
						// The order is told to CRM as moving from 10W to W01. If the configured
						// business object needs confirmation, the rest of the activation is
						// skipped for this order.
						if(isNotifyCRM != null && isNotifyCRM.booleanValue())
						{
							OrderNotifyDto orderNotifyDto = new OrderNotifyDto();
							orderNotifyDto.setOrderClass(orderInfo.getOrderClass());
							orderNotifyDto.setOrderState("10W");
							orderNotifyDto.setDestOrderState("W01");
							//需要CRM确认时等待确认后再激活
							if(notifyWorkStateCRM(orderNotifyDto, tempOrderId))
							{
								// Skipping leaves the suspend record at handle state 1 and the
								// work orders at 10A, while the order has already been set to W01
								// with extended deadlines.
								continue;
							}
						}
						//修改缓装表中的相关记录
						  suspendBaseOrderDto.setId(suspendBaseOrderDtoTemp.getId());
						  // The record is closed with handle state 4 and the activation date and
						  // staff. The activation date set here is also the end point of the work
						  // order shift below.
						  suspendBaseOrderDto.setHandleState("4");
						  suspendBaseOrderDto.setActiveDate(new Date());
						  suspendBaseOrderDto.setActiveStaffId(LongUtils.valueOf(loginDto.getStaffId()));
						  suspendBaseOrderDao.updateSuspendBaseOrder(suspendBaseOrderDto);
						//处理工作流
						if(orderInfo.getProcessinstanceid() == null){
							// This check comes after the order, track and suspend record updates,
							// so an order without a process instance is left half activated when
							// order-error-0044 is thrown.
							OrderManagerError err = new OrderManagerError("order-error-0044");
							throw new OrderManagerException(err);
						}
						log.info("恢复作废的当前工单...");
						// Every work order of the order now in 10A goes back to 10I, not only the
						// one cancelled by the pause.
						WorkOrderDto[] allWorkOrderDto = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(tempOrderId,new String[]{"10A"});
						if(allWorkOrderDto != null && allWorkOrderDto.length > 0){
						  for(int move = 0; move < allWorkOrderDto.length ; move++){
									if(allWorkOrderDto[move] != null && allWorkOrderDto[move].getId() != null){
										WorkOrderDto workOrderDto = new WorkOrderDto();
										workOrderDto.setId(allWorkOrderDto[move].getId());
										workOrderDto.setWorkOrderState("10I");
										//按暂停时长顺延工单时限
										if (suspendBaseOrderDtoTemp.getCreateDate() != null && suspendBaseOrderDto.getActiveDate() != null)
										{
											 // The work order shift uses the activation date
											 // instead of the earlier sysDate, so it can differ
											 // from the order's shift by the few milliseconds
											 // between the two clock readings.
											 long workOrderPauseTime = suspendBaseOrderDto.getActiveDate().getTime() - suspendBaseOrderDtoTemp.getCreateDate().getTime();
											 log.info("***********时间差为" + workOrderPauseTime);
											 if (allWorkOrderDto[move].getLimitDate() != null) 
											 {
												log.info("***********更改工单完成时限");
												long limitTime = allWorkOrderDto[move].getLimitDate().getTime() + workOrderPauseTime;
												workOrderDto.setLimitDate(new Date(limitTime));
											 }
											 if (allWorkOrderDto[move].getAlertDate() != null)
											 {
												log.info("***********更改工单预警时限");
												long alertTime = allWorkOrderDto[move].getAlertDate().getTime() + workOrderPauseTime;
											    workOrderDto.setAlertDate(new Date(alertTime));
						                     }
									    }
										workOrderDao.updateWorkOrder(workOrderDto);

										WorkOrderDetailDto workOrderDetailDto=new WorkOrderDetailDto();
										workOrderDetailDto.setPartyId(loginDto.getStaffId());
										workOrderDetailDto.setPartyName(loginDto.getStaffName());
										workOrderDetailDto.setPartyType("STA");
										workOrderDetailDto.setWorkOrderId(allWorkOrderDto[move].getId());
										workOrderDetailDto.setWorkStationId("10A");
										workOrderDetailDto.setPerformState("10C");
										workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
										Date curTime = new Date();
										workOrderDetailDto.setFinishDate(curTime);
										workOrderDetailDto.setStartDate(curTime);
										workOrderDetailDto.setWorkResult("");
										WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
									}
							  }
						} 
						//处理工作流上的信息
						OrderEngine orderEngine = new OrderEngine();
						// The resume report (code 7) is sent once per order, after all of that
						// order's work orders are restored.
						orderEngine.reportProcessState( orderInfo.getProcessinstanceid(), "", WM_RESUME_REPORT);
					}
			   }
			  catch (SQLException e){
					// Each checked failure becomes order-error-0012. Orders earlier in the batch
					// remain activated.
					e.printStackTrace();
					OrderManagerError err = new OrderManagerError("order-error-0012");
					throw new OrderManagerException(err,e);
				}
			  catch(RequiredException rex){
			        rex.printStackTrace();
					OrderManagerError err = new OrderManagerError("order-error-0012");
					throw new OrderManagerException(err,rex);
			  }
			  catch(TooLongException tle){
			        tle.printStackTrace();
					OrderManagerError err = new OrderManagerError("order-error-0012");
					throw new OrderManagerException(err,tle);
			  }
    }
	 
	 /**
     * 定单缓装
     * @param orderId Long
     * @param remarks String
     * @param loginDto LoginDto
     * @throws OrderManagerException
     * @throws UOSException
     */
    public void pausePostponeOrder(Long orderId,String remarks,LoginDto loginDto)throws OrderManagerException,UOSException
    {
        //1.定义相关的DAO接口
        OrderDto orderDto = new OrderDto();
        // Pauses a running order without audit. The order goes to P, a 10P-type suspend record is
        // stored, the open work orders are recalled, and the workflow receives rollback code 6
        // only when nothing was recalled.
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
        SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        
        try
       {
        	// Same placeholder login as the other operations; only its staff id is used below.
        	if(loginDto ==null)
			{
				loginDto = new LoginDto();
				loginDto.setStaffId("-1");
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
				loginDto.setOrgId("-1");
			}
        	log.info("判断定单的状态，正常执行中的才允许缓装...");
        	OrderDto orderInfo = new OrderDto();
			orderInfo = orderQueryDao.queryOrderInfo(orderId);
			// Only an order in 10N, or with a null state, may be paused; other states raise
			// order-error-0006.
			if(orderInfo.getOrderState() != null &&!orderInfo.getOrderState().equals("10N"))
	           {
	                OrderManagerError err = new OrderManagerError("order-error-0006");
					throw new OrderManagerException(err);
	           }
			log.info("修改定单状态...");
		     orderDto.setId(orderId);
		     orderDto.setOrderState("P");
		     orderDao.updateOrder(orderDto);
			 log.info("在暂停库中增加记录...");
			 // The record carries no reason id and no work order id. Its handle state 4 differs
			 // from the "1" that activePausePostponeOrder searches for.
			 suspendBaseOrderDto.setOrderId(orderId);
			 suspendBaseOrderDto.setReasonType("10P");
			 suspendBaseOrderDto.setReturnReasonRemarks(remarks);
			 suspendBaseOrderDto.setState("10A");
		     suspendBaseOrderDto.setHandleState("4");
		     suspendBaseOrderDao.insertSuspendBaseOrderDto(suspendBaseOrderDto);
			 log.info("对未完成环节工单进行追单...");
			// With no agent work order, every open 10A-type work order of the order is recalled.
			int war = dealWaitReturnOrder(orderId, null, loginDto.getStaffId());
			if(war == 0)
			{
			    log.info("***********调用定单通知");
			    // The process instance comes from the order read before the changes;
			    // reportProcessState is not called when at least one recall was issued.
			    OrderEngine orderEngine = new OrderEngine();
				orderEngine.reportProcessState( 
						  orderInfo.getProcessinstanceid()
						, ""
						, WM_ROLLBACK_REPORT);
			}
      }
		
      catch (SQLException e)
      {
			// Each checked failure becomes order-error-0010, while order-error-0006 passes through
			// its own catch and is rethrown.
			log.error(e.getMessage());
			OrderManagerError err = new OrderManagerError("order-error-0010");
			throw new OrderManagerException(err,e);
      }
		
      catch(RequiredException ree){
		log.error(ree.getMessage());
        OrderManagerError err = new OrderManagerError("order-error-0010");
        throw new OrderManagerException(err,ree);
      }
      
      catch(TooLongException tle){
		log.error(tle.getMessage());
		OrderManagerError err = new OrderManagerError("order-error-0010");
		throw new OrderManagerException(err,tle);
      }
	  
	  catch(OrderManagerException ome){
	    log.error(ome.getMessage());
	    throw ome;
	  }
    }
	 
	 /**
	  * 缓装定单的激活：
	  * 一 , 取缓装表信息
	  * 二 , 修改定单的状态，顺延定单时限
	  * 三 , 修改缓装表的信息
	  * 四 , 记录定单跟踪信息
	  * 五 , 恢复作废的工单并顺延工单时限
	  * 六 , 通知工作流恢复
	  * @param orderId Long[]
	  * @param remarks String
	  * @param loginDto LoginDto
	  * @throws UOSException
	  * @throws OrderManagerException
	  */
	 public void activePausePostponeOrder(Long orderId[],String remarks,LoginDto loginDto) throws OrderManagerException,
		UOSException{
		 
			// Activation for orders paused to P or 10P, in the same shape as activePauseWaitOrder
			// with three differences. The target state is P01, there is no CRM notification, and
			// the flag array and length check do not exist. loginDto is not defaulted here either.
			OrderDto orderDto = new OrderDto();
			OrderDAO orderDao = OrderDAOFactory.getDAO();

			SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
			SuspendBaseOrderDAO suspendBaseOrderDao =  SuspendBaseOrderDAOFactory.getDAO();

			WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
			WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();

			OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();

		 try{
				for(int index = 0;index < orderId.length ; index++){
					Long tempOrderId = orderId[index];
					OrderDto orderInfo = orderQueryDao.queryOrderInfo(tempOrderId);
					// States 10P and 1BP, or a null state, are accepted; anything else raises
					// order-error-0081 and stops the batch.
					if((orderInfo.getOrderState()!= null)
						&&!orderInfo.getOrderState().equals("10P")
						&&!orderInfo.getOrderState().equals("1BP"))
					{
						OrderManagerError err = new OrderManagerError("order-error-0081");
						throw new OrderManagerException(err);
					}
					// The last suspend record with handle state 1 drives the shift; with none, the
					// create date is null and no deadlines move.
					SuspendBaseOrderDto suspendBaseOrderDtoTemp = new SuspendBaseOrderDto();
					suspendBaseOrderDtoTemp.setOrderId(tempOrderId);
					suspendBaseOrderDtoTemp.setHandleState("1");
					for(Iterator iter = suspendBaseOrderDao.selectSuspendBaseOrder(suspendBaseOrderDtoTemp).iterator();iter.hasNext();)
					{
					    suspendBaseOrderDtoTemp = (SuspendBaseOrderDto)iter.next();
					}
					orderDto = new OrderDto();
					orderDto.setId(tempOrderId);
			        orderDto.setOrderState("P01");
			         //计算时差
			         Date pauseDate = suspendBaseOrderDtoTemp.getCreateDate();
			         Date sysDate = new Date();
			         long pauseTime = 0;
			         if (pauseDate != null)
			         {
			             // Example: paused for 5 hours gives 18,000,000 ms added to the order's
			             // limit and alert dates, if they are set.
			             pauseTime = sysDate.getTime() - pauseDate.getTime();
			         }
			         if (orderInfo.getLimitDate() != null)
			         {
			             long limitTime = orderInfo.getLimitDate().getTime() + pauseTime;
			             orderDto.setLimitDate(new Date(limitTime));
			         }
			         if (orderInfo.getAlertDate() != null)
			         {
			             long alertTime = orderInfo.getAlertDate().getTime() + pauseTime;
			             orderDto.setAlertDate(new Date(alertTime));
			         }

					orderDao.updateOrder(orderDto);
					//修改缓装表中的相关记录
					  suspendBaseOrderDto.setId(suspendBaseOrderDtoTemp.getId());
					  // Closing the record with handle state 4 also sets the activation date used
					  // as the end point of the work order shift.
					  suspendBaseOrderDto.setHandleState("4");
					  suspendBaseOrderDto.setActiveDate(new Date());
					  suspendBaseOrderDto.setActiveStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					  suspendBaseOrderDao.updateSuspendBaseOrder(suspendBaseOrderDto);
					  // As in activePauseWaitOrder, order-error-0044 is raised only after the
					  // order and suspend record have been updated.
					  if(orderInfo.getProcessinstanceid() == null){
						OrderManagerError err = new OrderManagerError("order-error-0044");
						throw new OrderManagerException(err);
					  }
					  //记录激活前的定单状态
					  OrderQueryDAO codeQueryDao = OrderQueryDAOFactory.getDAO();
					  // The track row records the state name from before activation, looked up
					  // through the OM_ORDER_STATE code table.
					  String[] codeParams = {"OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME", orderInfo.getOrderState()};
					  String trackComments = "强制激活: 激活前定单状态[" + codeQueryDao.tranCode2Name(codeParams) + "]";
					  OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();
					  OrderTrackDto orderTrackDto = new OrderTrackDto();
					  orderTrackDto.setOrderId(tempOrderId);
					  orderTrackDto.setTrackComments(trackComments);
					  orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
					  orderTrackDto.setTrackStaffName(loginDto.getStaffName());
					  orderTrackDao.insertOrderTrack(orderTrackDto);
					  log.info("恢复作废的当前工单...");
					  // All 10A work orders of the order return to 10I, each with a 10C detail row
					  // written for the activating staff member.
					  WorkOrderDto[] allWorkOrderDto = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(tempOrderId,new String[]{"10A"});
					  if(allWorkOrderDto != null && allWorkOrderDto.length > 0){
		                  for(int move = 0; move < allWorkOrderDto.length ; move++){
		                  if(allWorkOrderDto[move] != null && allWorkOrderDto[move].getId() != null){
		                         WorkOrderDto workOrderDto = new WorkOrderDto();
		                         workOrderDto.setId(allWorkOrderDto[move].getId());
		                         workOrderDto.setWorkOrderState("10I");
		                         //按暂停时长顺延工单时限
		                         if (suspendBaseOrderDtoTemp.getCreateDate() != null && suspendBaseOrderDto.getActiveDate() != null)
		                         {
		                             // Work order deadlines move by the activation date minus the
		                             // pause creation time. For example, 1 hour gives 3,600,000
		                             // ms.
		                             long workOrderPauseTime = suspendBaseOrderDto.getActiveDate().getTime() - suspendBaseOrderDtoTemp.getCreateDate().getTime();
		                             log.info("***********时间差为" + workOrderPauseTime);
		                             if (allWorkOrderDto[move].getLimitDate() != null)
		                             {
		                                 log.info("***********更改工单完成时限");
		                                 long limitTime = allWorkOrderDto[move].getLimitDate().getTime() + workOrderPauseTime;
		                                 workOrderDto.setLimitDate(new Date(limitTime));
		                             }
		                             if (allWorkOrderDto[move].getAlertDate() != null)
		                             {
		                                 log.info("***********更改工单预警时限");
		                                 long alertTime = allWorkOrderDto[move].getAlertDate().getTime() + workOrderPauseTime;
		                                 workOrderDto.setAlertDate(new Date(alertTime));
		                             }
		                         }
		                         workOrderDao.updateWorkOrder(workOrderDto);
		                         WorkOrderDetailDto workOrderDetailDto=new WorkOrderDetailDto();
		                         workOrderDetailDto.setPartyId(loginDto.getStaffId());
		                         workOrderDetailDto.setPartyName(loginDto.getStaffName());
		                         workOrderDetailDto.setPartyType("STA");
		                         workOrderDetailDto.setWorkOrderId(allWorkOrderDto[move].getId());
		                         workOrderDetailDto.setWorkStationId("10A");
		                         workOrderDetailDto.setPerformState("10C");
		                         workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
		                         Date curTime = new Date();
		                         workOrderDetailDto.setFinishDate(curTime);
		                         workOrderDetailDto.setStartDate(curTime);
		                         workOrderDetailDto.setWorkResult("");
		                         WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
		                       }   
		                  
		                }
					  }
					  //处理工作流上的信息
					  log.info("***********调用定单通知");
					  OrderEngine orderEngine = new OrderEngine();
					  // The resume report (code 7) tells the workflow to continue from this
					  // order's process instance.
					  orderEngine.reportProcessState( orderInfo.getProcessinstanceid(), "", WM_RESUME_REPORT);
				}
		  } catch (SQLException e) {
					// Each checked failure becomes order-error-0065; earlier orders in the batch
					// keep their activation.
					log.error(e.getMessage());
					OrderManagerError err = new OrderManagerError("order-error-0065");
					throw new OrderManagerException(err, e);
		  } catch (RequiredException e) {
					log.error(e.getMessage());
					OrderManagerError err = new OrderManagerError("order-error-0065");
					throw new OrderManagerException(err, e);
          } catch (TooLongException e) {
					log.error(e.getMessage());
					OrderManagerError err = new OrderManagerError("order-error-0065");
					throw new OrderManagerException(err, e);
          }


	}	 
	
	/*
	 * 更新定单原有异常的状态并加入新的异常记录
	 */
	private void addOrderException(
		OrderDto order,
		Long workOrderId,
		Long reasonId,
		String comments)
		throws SQLException, DAOSysException,UOSException {
		// Marks every existing exception of the order as 10P, does the same for the replaced order
		// when one is linked, and then inserts a new 10E exception for this pause.
		OrderExceptionDAO orderExceptionDao = OrderExceptionDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		//设置状态
		orderExceptionDao.updateOmOrderExceptionSateToState(order.getId(),"10P");

		// For a change order (type 10C, or when the type is not given), the exceptions of the
		// order it replaces are also set to 10P, when a change relation exists.
		if( order.getOrderType() == null|| order.getOrderType().equals("10C"
				)) {
			// Callers in this class set only the id and the state on the DTO they pass, never the
			// type.
			OrderChangeRelaDto orderChangeRelaDto =
				orderManagerDao.qryOrderChangeRelaDtoByCurrentId(order.getId());
			if(orderChangeRelaDto !=null){
		    	orderExceptionDao.updateOmOrderExceptionSateToState(
			        orderChangeRelaDto.getOldOrderId(),"10P");
			}
		}

		//添加新异常
		OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
		orderExceptionDto.setOrderId(order.getId());
		// A missing work order is stored as 0, not null.
		orderExceptionDto.setWorkOrderId(workOrderId ==null ? 0L :workOrderId.longValue());
		orderExceptionDto.setReturnReasonId(reasonId);
		orderExceptionDto.setState("10E");
		// The state date and the create date come from two separate clock readings taken at insert
		// time.
		orderExceptionDto.setStateDate(new Date());
		orderExceptionDto.setCreateDate(new Date());
		orderExceptionDto.setReturnReasonComments(comments);
		OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);
	}
	
	/**
     * 按配置的业务对象通知CRM定单状态变化
     * @param orderNotifyDto OrderNotifyDto
     * @param orderId Long
     * @return boolean 是否需要确认
     */
    public boolean notifyWorkStateCRM(OrderNotifyDto  orderNotifyDto,Long orderId)throws OrderManagerException
    {
        // Checks the request, finds the business object configured for this order class and state
        // change, stores a notify record, and invokes the configured class and method with the
        // order id. It returns whether that configuration asks for confirmation.
        try{
	        //1.定义第三方的DAO
	        OrderNotifyDAO orderNotifyDao = OrderNotifyDAOFactory.getDAO();
	        BusinessObjDAO businessObjDao = BusinessObjDAOFactory.getDAO();
			// All three fields are needed to match a configuration; a missing one raises
			// order-error-0062.
			if((orderNotifyDto.getOrderClass() ==null) 
					|| (orderNotifyDto.getOrderState() ==null)
					|| (orderNotifyDto.getDestOrderState() ==null))
			{
	            OrderManagerError err = new OrderManagerError("order-error-0062");
				throw new OrderManagerException(err);
			}
	        //2.取当前信息对应的业务对象
	        OrderNotifyDto orderNotifyDto2 = orderNotifyDao.queryBusinessObjId(orderNotifyDto);
			// The flag starts false, so only an if-confirm value of "1" returns true. For example,
			// "0", "2" or no matching configuration all return false.
			boolean flag = false;
            // Without a matching configuration nothing is recorded or invoked, and false is
            // returned.
            if((orderNotifyDto2 != null ) && (orderNotifyDto2.getBusinessObjId() != null)){	            
	            if (orderNotifyDto2.getIfConfirm().equals("1"))
                {
                    flag = true;
                }
                else if (orderNotifyDto2.getIfConfirm().equals("0"))
                {
                    flag = false;
                }
	            //3.取业务对象信息及执行相应程序
	            BusinessObjDto businessObjDto = null;
	            businessObjDto = businessObjDao.selectBusinessObjById(orderNotifyDto2.getBusinessObjId());
	            // A business object row without an id is treated as missing and raises
	            // order-error-0057.
	            if(businessObjDto.getId() == null)
	            {
	                OrderManagerError err = new OrderManagerError("order-error-0057");
					throw new OrderManagerException(err);
	            }
	            // The record stores the matched configuration's states with an empty result flag
	            // and comment. withdrawOrder later sets the result for a 10W-to-W01 record of this
	            // kind.
	            OrderNotifyRecordDto orderNotifyRecordDto = new OrderNotifyRecordDto();
				orderNotifyRecordDto.setOrderId(orderId);
				orderNotifyRecordDto.setBusinessObjId(orderNotifyDto2.getBusinessObjId());
				orderNotifyRecordDto.setResultFlag("");
				orderNotifyRecordDto.setResultComment("");
                orderNotifyRecordDto.setOrderState(orderNotifyDto2.getOrderState());
	            orderNotifyRecordDto.setDestOrderState(orderNotifyDto2.getDestOrderState());
				orderNotifyDao.addOrderNotifyDtoRecord(orderNotifyRecordDto);
				//调用指定的方法

	            Tool tool = new Tool();
	            Class argsType[] = new Class[]{Long.class};
	            Object args[] = new Object[]{orderId};
	            // The configured class and method names go to Tool.methodInvoke with a single Long
	            // argument, the order id, and the record is written before this call.
	            tool.methodInvoke(businessObjDto.getClassName(),businessObjDto.getMethodName(),argsType,args);
	            log.debug("businessObjDto.getClassName()类" + businessObjDto.getMethodName() + "方法被成功执行！！！");
            }
            return flag;
        } catch (SQLException e)
        {
            // SQL and required-field failures become order-error-0057, and other UOS failures
            // become order-error-0062.
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(err,e);
        }
		catch(RequiredException rex)
        {
            log.error(rex.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0057");
			throw new OrderManagerException(err,rex);
        }
		catch(UOSException ue)
		{
		    log.error(ue.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0062");
			throw new OrderManagerException(err,ue);
		}
    }
	
	/**
     * 查询定单的SF名称
	 * @param orderId Long
	 */
	public String queryOrderSFName(Long orderId)throws UOSException
    {
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        try
        {
            // SQL errors are rethrown as a SystemException that carries only the message.
            return orderQueryDao.queryOrderSFName(orderId);
        } catch (SQLException e) {
            throw new SystemException(e.getMessage());
        }
    }
}
