package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 订单处理控制器
 */
public class OrderManager {
	
	
	private static String EXT_STATE_P = "P";
	private static String EXT_STATE_BP = "BP";
	private static String WorkflowType= "UOS";
    private static Logger log ;

	static{
       log = Logger.getLogger(OrderManager.class.getName()); 		
	}
	
	private static String NOPASS_SET_EXT_STATE = "N";
	/**
	 * <p>功能描述：订单退回待处理;</p>
	 */
	public void backPauseOrder(Long orderId, Long reasonId, Long workOrderId, String returnReasonRemarks, Date autoActiveLimit, LoginDto loginDto) throws com.welvitor.iom.order.bl.OrderManagerException, com.zterc.uos.UOSException {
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
		int activeStaffId = -1; 
	    try{
	    	if( workOrderId!=null ){
	    	    WorkOrderDto woDto = orderManagerDao.queryWorkOrderInfoById(workOrderId); //返回工单信息
	    	    //验证主工单状态
	    	    if(woDto.getWorkOrderState().equals("10A")
	    	            ||woDto.getWorkOrderState().equals("10R")
	    	            ||woDto.getWorkOrderState().equals("10F")) {
	    	        throw new WorkOrderException("work_order_error_0052");
	    	    }
	    	    
	    		if( !woDto.getOrderDto().getOrderState().equals("10N")){
	    			throw new OrderManagerException("order-error-0081"); //该订单状态不允许送订单待处理
	    		}
	    		
	    		// 新接口改造
				WorkOrderDto[] woArr = 
					orderInterfaceDAO.selectReuturnWorkOrderByOrderId(woDto
							.getBaseOrderId());
				
	    		if(woArr != null && woArr.length > 0){//在途已有返串单
	    			WorkOrderError Obj = new WorkOrderError("work_order_error_0006" );
					throw new WorkOrderException(Obj);
	    		}
	    		
	    		//在途是否已经发出长途工单
	    		boolean flag=false;
	    		// A failure of this lookup is ignored on purpose, so woArr keeps the result of the
	    		// return-order query above and the long-distance check runs against that.
	    		try {
					OrderDto baseOrder = workOrderManagerDao.queryOrderInfoByKey(woDto.getBaseOrderId());
	    			woArr = orderInterfaceDAO.selectWorkOrderByPId(baseOrder.getProcessinstanceid());					
				} catch (SQLException e) {
					// 查询失败时沿用上面的查询结果
				}
				// Any work order of type "10C" under the base order's process instance blocks
				// sending the order to pending; the loop stops at the first one found.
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
				
	    		// From here on, the order id comes from the work order's base order, so an orderId
	    		// passed in alongside a workOrderId is not used.
	    		orderId  = woDto.getBaseOrderId();
	    		if( woDto.getTacheId()!=null)
	    		    activeStaffId =  orderManagerDao.IsNeedAudit(new TacheManager().getTacheDto(woDto.getTacheId() ).getId(),reasonId);
	    	}else{
	    	    OrderDto orderdto = orderQueryDao.queryOrderInfo(orderId);
	    	    // An order with no state is treated like "10N" and may always be sent to pending
	    	    // without audit.
	    	    if(orderdto.getOrderState()==null||orderdto.getOrderState().equals("10N") ){
	    	        activeStaffId = 0;
	    	    }else{
	    	         //order-error-0006 该订单当前状态下不允许送待处理
	    	        throw new OrderManagerException("order-error-0006");
	    	    }
	    	}
	    	// Direct suspend: the order goes to "BP" and the suspend record is written with handle
	    	// state "4", the same state that auditBackPauseOrder sets on approval.
	    	if(activeStaffId==0){
	    	    UOSFlowClient flowClient = new UOSFlowClient();
		    	// The workflow connection is opened before any update, so a failed login stops the
		    	// method before the order changes.
		    	flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
	    		
	    		orderDto.setId(orderId);
	    		orderDto.setOrderState("BP");
	    		orderDao.updateOrder(orderDto);
	    	
	    		baseOrderDto.setOrderId(orderId);
	    		baseOrderDto.setReturnReasonId(reasonId);
	    		baseOrderDto.setReasonType("10B");
	    		baseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
	    		baseOrderDto.setState("10A");
	    		baseOrderDto.setHandleState("4");
	    		
	    		StringBuffer sql = new StringBuffer();
	    		sql.append("SELECT RETURN_REASON_NAME FROM UOS_RETURN_REASON ");
	    		sql.append(" WHERE ID=").append(reasonId);
	    		// The reason name is copied into the suspend record so it can be shown without a
	    		// later join on the reason table.
	    		String reason_name = orderSaveDao.qryKey(sql.toString());
	    		baseOrderDto.setReturnReasonName(reason_name);
	    		if( workOrderId!=null)
	    		   baseOrderDto.setWorkOrderId(workOrderId);
	    		
	    		baseOrderDto.setAutoActiveLimit(autoActiveLimit);
	    		suspendBaseOrderDao.insertSuspendBaseOrderDto(baseOrderDto);
	    		
	    		// The work item is read before its state becomes "10R" so its workitem id is still
	    		// available for suspendWorkItem below.
	    		WorkOrderDto woDto = null;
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
				 // The channel request resend runs before the workflow item is suspended, and it
				 // runs for order-level requests too, where workOrderId is null.
				 orderCommonObj.dealWaitReturnOrder(orderId, workOrderId, loginDto.getStaffId());
	    		if( woDto!=null )
	    			flowClient.suspendWorkItem(woDto.getWorkitemid().toString());
	    	}else if(activeStaffId==1){
	    	    orderDto.setId(orderId);
	    		orderDto.setOrderState("10U");
	    		orderDao.updateOrder(orderDto);
	    	    
	    		baseOrderDto.setOrderId(orderId);
	    		baseOrderDto.setReturnReasonId(reasonId);
	    		baseOrderDto.setReasonType("10B");
	    		baseOrderDto.setReturnReasonRemarks(returnReasonRemarks);
	    		baseOrderDto.setState("10A");
	    		// Handle state "0" is the value auditBackPauseOrder searches for, so this record
	    		// must keep it until audit.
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
	
	/**
	 * Audits pending requests. A result of "1" approves the request and suspends the order; any
	 * other value rejects it and restores the order to "10N". Orders are handled in array order,
	 * and the first failure stops the loop, so earlier orders keep their changes.
	 */
	public void auditBackPauseOrder(Long[] orderId, String result, String auditComments, LoginDto loginDto) throws com.welvitor.iom.order.bl.OrderManagerException, com.zterc.uos.UOSException {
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
			for( int j=0; j<orderId.length;j++){
				Long id = orderId[j];
				if(result.equals("1")){
					SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
				baseOrderDto.setOrderId(id);
				baseOrderDto.setHandleState("0");
				Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
				// When several pending records match, the last one returned by the query is the
				// one audited.
				for( Iterator it = baseOrderList.iterator();it.hasNext();){
					baseOrderDto = (SuspendBaseOrderDto)it.next();
				}
				SuspendBaseOrderDto updateDto = new SuspendBaseOrderDto();
				updateDto.setId(baseOrderDto.getId());
				updateDto.setHandleState("4");
				updateDto.setAuditDate(new java.util.Date());
				updateDto.setAuditStaffId(LongUtils.valueOf( loginDto.getStaffId() ));
				updateDto.setAuditStaffName( loginDto.getStaffName() );
				updateDto.setAuditComments( auditComments );
				updateDto.setOrderId( baseOrderDto.getOrderId() );
				// The approved record gets handle state "4" and the audit details before the order
				// itself is moved to "BP".
				suspendBaseOrderDao.updateSuspendBaseOrder(updateDto);
				
				
				orderDto.setId(id);
				orderDto.setOrderState("BP");
				orderDao.updateOrder(orderDto);
				
				WorkOrderDto woDto = null;
				if( baseOrderDto.getWorkOrderId()!=null ){
					woDto = workOrderManagerDao.queryWorkOrderInfoByKey(baseOrderDto.getWorkOrderId());
							
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(baseOrderDto.getWorkOrderId());
					workOrderDto.setWorkOrderState("10R");  //送待处理的工单状态为工单已返回
					workOrderDao.updateWorkOrder(workOrderDto);
				}
				
				//重发社会渠道接口服务请求信息(送待处理时调用)
				 common.dealWaitReturnOrder(id, baseOrderDto.getWorkOrderId(), loginDto.getStaffId());

				// The workflow item is suspended only when the request was tied to a work order
				// that could be read.
				if( woDto!=null ){
					UOSFlowClient client = new UOSFlowClient();
					client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
					client.suspendWorkItem(woDto.getWorkitemid().toString());
				
				}
				
				// The last argument records whether this track entry is an approval (true) or a
				// rejection (false).
				insertOrderTrackWhileAudit( loginDto, auditComments, id, true);
				
				}else{  //订单回单未通过
					SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
					baseOrderDto.setOrderId(id);
					baseOrderDto.setHandleState("0");
					Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
					
					for( Iterator it = baseOrderList.iterator();it.hasNext();){
						baseOrderDto = (SuspendBaseOrderDto)it.next();
					}
					
					
					//工单状态设置
					if(baseOrderDto.getWorkOrderId()!=null ){
						// NOPASS_SET_EXT_STATE is fixed to "N" here, so a rejection always takes
						// the dealWorkOrderState path.
						if("Y".equals(NOPASS_SET_EXT_STATE))
						{
							orderManagerDao.dealWorkOrderStatePause(baseOrderDto.getWorkOrderId(),"BP");
						}else
						{
							orderManagerDao.dealWorkOrderState(baseOrderDto.getWorkOrderId());
						}
					   // The work order is read again after its state and reason are reset, so the
					   // date shift below starts from the current row.
					   workOrderManagerDao.cleanWorkOrderReason(baseOrderDto.getWorkOrderId());
				       //先获得工单信息
					   WorkOrderDto workOrderInfo=workOrderManagerDao.queryWorkOrderInfoByKey(baseOrderDto.getWorkOrderId());
					   
				        //按暂停时长顺延工单的时限和告警时间
				        java.util.Date beginDate=baseOrderDto.getCreateDate();         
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
				        workOrderDao.updateWorkOrder(workOrderInfo);
				       
					   // A completed detail row for the auditing staff member, at work station
					   // "1WA", records the rejection and its comments on the work order.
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
					orderDao.updateOrder(orderDto);

					SuspendBaseOrderDto updateDto = new SuspendBaseOrderDto();
					updateDto.setId(baseOrderDto.getId());
					// Handle state "3" with state "10P" marks the request as rejected, so it is no
					// longer found by the handle state "0" query.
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
		// When WorkflowType is "WSADSF", the whole activation is handed to OrderManagerSF. With
		// the value "UOS" set above, that branch is never taken.
		if( WorkflowType!=null && WorkflowType.equalsIgnoreCase("WSADSF") ) {
			log.info("进入sf缓装激活逻辑...");
			new OrderManagerSF().activePausePostponeOrder(orderId,  remarks,  loginDto);
			return;
		}
		OrderDto orderDtoUpdate = new OrderDto();
		OrderDto orderDto = new OrderDto();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		SuspendBaseOrderDto supendUpdate = new SuspendBaseOrderDto();
		SuspendBaseOrderDAO suspendBaseOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		List woList = new ArrayList();
		OrderQueryDAO queryDao = OrderQueryDAOFactory.getDAO();
		int activeStaffId = -1;
		try{
			// One workflow connection serves every order in the array. The first failing order
			// stops the loop, and earlier orders stay active.
			UOSFlowClient client = new UOSFlowClient();
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			for( int j=0; j<orderId.length;j++){
				Long id = orderId[j];	
				OrderDto order = queryDao.queryOrderInfo(id);
				// Only orders in "10P" or "1BP", or with no state, may be activated. The state
				// name is looked up first so the track entry records where the order came from.
				if( order.getOrderState()!=null && !order.getOrderState().equals("10P") && !order.getOrderState().equals("1BP") ) {
					OrderManagerError ob = new OrderManagerError("order-error-0081" ); //该订单状态不允许激活
					throw new OrderManagerException(ob);
				}
				//强制激活需要记录操作历史
				OrderQueryDAO qDAO = OrderQueryDAOFactory.getDAO();
				String[] params = { "OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME", order.getOrderState(), }; 
				String info = new StringBuffer("强制激活: 激活前定单状态[").append(qDAO.tranCode2Name( params )).append("]").toString();
				OrderTrackDAO trackDAO = OrderTrackDAOFactory.getDAO();
				OrderTrackDto trackDto = new OrderTrackDto();
				trackDto.setOrderId(id);
				trackDto.setTrackComments(info);
				trackDto.setTrackStaffId(Long.valueOf( loginDto.getStaffId() ));
				trackDto.setTrackStaffName(loginDto.getStaffName());
				trackDAO.insertOrderTrack( trackDto);
				
				// Activation looks for the suspend record with handle state "1". When several
				// match, the last one returned is used.
				SuspendBaseOrderDto baseOrderDto = new SuspendBaseOrderDto();
				baseOrderDto.setOrderId(id);
				baseOrderDto.setHandleState("1");
				Collection baseOrderList = suspendBaseOrderDao.selectSuspendBaseOrder(baseOrderDto);
								
				for( Iterator it = baseOrderList.iterator();it.hasNext();){
					baseOrderDto = (SuspendBaseOrderDto)it.next();
				}
				//订单激活重算订单最迟服务完成时间
				orderDtoUpdate.setId(id);
				orderDtoUpdate.setOrderState("P01");
				
				//按暂停时长顺延订单的时限和告警时间
				java.util.Date beginDate=baseOrderDto.getCreateDate();         
		        java.util.Date endDate =new java.util.Date();
		        long suspendTimes;
		        suspendTimes = 0;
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
				
				// supendUpdate is reused across orders, so the ext flag stays at the previous
				// order's value when the current state is neither "10P" nor "1BP".
				supendUpdate.setId( baseOrderDto.getId() );
				supendUpdate.setHandleState("4");
				supendUpdate.setActiveDate(new java.util.Date());
				supendUpdate.setActiveStaffId(LongUtils.valueOf( loginDto.getStaffId() ));
				if( order.getOrderState().equals("10P") )
					 supendUpdate.setExtFlag( EXT_STATE_P );
				else if( order.getOrderState().equals("1BP")  )
					 supendUpdate.setExtFlag( EXT_STATE_BP );
				
				supendUpdate.setOrderId( id );
				suspendBaseOrderDao.updateSuspendBaseOrder(supendUpdate);
				
				// The order and suspend record are already updated when a missing process instance
				// is found. The exception that follows carries order-error-0044.
				if(order.getProcessinstanceid()==null){
					OrderManagerError ob = new OrderManagerError("order-error-0044" ); //查不到工作流程实例
					throw new OrderManagerException(ob);
				}
				
				// The process instance is resumed last, after all database updates for this order
				// have been made.
				client.resumeProcessInstance(order.getProcessinstanceid().toString(),new Boolean(true));
				
			
			}
			
			
	    }catch(SQLException e) {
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
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		AssistOrderDAO assistOrderDao = AssistOrderDAOFactory.getDAO();
		try{
			// The new id is taken before the code is built, because makeOrderCode uses it. An
			// order code that is blank or whitespace only is replaced by a generated one.
			Long orderId = assistOrderDao.queryOrderId();
			
			if( orderDto.getOrderCode() == null || orderDto.getOrderCode().trim().length() == 0)
				orderDto.setOrderCode( orderDao.makeOrderCode(orderId,orderDto.getServiceCode()) );
			
			orderDto.setId(orderId);
			orderDao.insertOrder( orderDto );
			
			return orderId;
		}catch(SQLException e){
			log.error(e.getMessage());
			OrderManagerError ob = new OrderManagerError("order-error-0026" );
	        throw new OrderManagerException(ob,e );
		}catch(Exception e){
			log.error(e.getMessage());
			OrderManagerError ob = new OrderManagerError("order-error-0026" );
	        throw new OrderManagerException(ob,e );
		}
	}
}
