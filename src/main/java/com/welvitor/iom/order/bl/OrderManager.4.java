package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.LoginDto;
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
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderManager {

	private static String EXT_STATE_W = "W";
	/**
	 * Fixed to "UOS", so the "WSADSF" branches in the public methods are never taken.
	 */
	private static String WorkflowType   = "UOS";
    /**
     * Logger is obtained through the class-literal helper field, so the logger name is this
     * class's full name.
     */
    private static Logger log = Logger.getLogger((OrderManager.class$com$welvitor$iom$order$bl$OrderManager == null ? (OrderManager.class$com$welvitor$iom$order$bl$OrderManager = class$("com.welvitor.iom.order.bl.OrderManager")) : OrderManager.class$com$welvitor$iom$order$bl$OrderManager).getName());
	private static String NOPASS_SET_EXT_STATE = "N";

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
			log.info("进入sf待装审核逻辑...");
			new OrderManagerSF().auditPauseWaitOrder(orderIds, auditType, auditComments, dto);
			return;
		}
		
		OrderManagerDAO omdao = OrderManagerDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		List suspendList = new ArrayList();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		SuspendBaseOrderDAO suspendDAO = SuspendBaseOrderDAOFactory.getDAO();
		WorkOrderManagerDAO wom = WorkOrderManagerDAOFactory.getDAO();
		OrderInterfaceDAO oid = OrderInterfaceDAOFactory.getDAO();
		OrderCommon orderCommon = new OrderCommon();
		OrderDto orderInfoDto = null;
		try {
			UOSFlowClient wi = new UOSFlowClient();
			wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
			// Orders are processed one by one and the first failure throws, so earlier orders in
			// the array stay updated unless an outer transaction rolls them back.
			for (int i = 0; i < orderIds.length; i++) { //开始循环更新
				Long orderId = orderIds[i];
				if (auditType.equals("1")) { //审核挂起
					SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId);
					suspendDto.setHandleState("0");
					suspendList = suspendDAO.selectSuspendBaseOrder(suspendDto);
					Iterator it = suspendList.iterator();
					// Only the last record returned survives this loop; with no rows the empty
					// query DTO stays, its id is null, and the check below rejects the order.
					while (it.hasNext()) {
						suspendDto = (SuspendBaseOrderDto)it.next();
					}
					if (suspendDto.getId() == null) {
						OrderManagerError OE = new OrderManagerError("order-error-0011");
						throw new OrderManagerException(OE);
					}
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
					// Order state "W" marks an audited suspension; "WR" below marks one whose
					// resources are released, and only "Y" or "1" in either case count as
					// released.
					orderDto.setOrderState("W");
					//判断是否选择释放资源，如果选择则将状态改为WR
					if (isReleaseRes != null && (isReleaseRes.trim().equalsIgnoreCase("Y") || isReleaseRes.trim().equalsIgnoreCase("1")) ) {
						orderDto.setOrderState("WR");
					}
					orderDAO.updateOrder(orderDto);
					//修改订单异常表状态
					addOrderException(orderDto, suspendDto.getWorkOrderId(), suspendDto.getReturnReasonId(), auditComments);
					
					WorkOrderDto workDto = null;
					Long workOrderId = null;
					if (suspendDto.getWorkOrderId() != null) {
						workDto = wom.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						
						if(workDto != null){
							workOrderId = workDto.getId();
						}
						//判定该工单下面是否存在待返工工单,如果存在则抛错
						WorkOrderDto[] sartDto = oid.selectReuturnWorkOrderByOrderId(orderId);
						// This check runs after the work order, suspend record and order row have
						// already been updated, so the thrown exception relies on the caller's
						// transaction to undo those writes.
						if (sartDto != null && sartDto.length > 0) {
							WorkOrderError WE = new WorkOrderError("work_order_error_0006");
							throw new WorkOrderException(WE);
						}						
					}
						// Runs even when the suspend record has no work order, in which case the
						// work order id passed is null.
						orderCommon.dealWaitReturnOrder(orderId, workOrderId, dto.getStaffId());
						
	    				//---处理工作项信息
	    				orderInfoDto = wom.queryOrderInfoByKey(orderId);
	    				// 选择释放资源时禁用工作项，否则挂起工作项
	    				if (orderInfoDto != null && orderInfoDto.getProcessinstanceid() != null && workDto != null) {
	    					// Releasing resources disables the work item with a reason; otherwise
	    					// it is only suspended so activation can resume it. The reason id is
	    					// dereferenced here, so a suspend record without one fails with a null
	    					// pointer.
	    					if (isReleaseRes != null && (isReleaseRes.trim().equalsIgnoreCase("Y") || isReleaseRes.trim().equalsIgnoreCase("1"))) {	
	    						wi.disableWorkItem(workDto.getWorkitemid().toString(), "10W", suspendDto.getReturnReasonId().toString() ,CommonRes.get("common_pending_set"));
	    					} else {
	    						wi.suspendWorkItem(workDto.getWorkitemid().toString());//更新工作项
	    					}	
	    				}
					//处理订单跟踪表信息
					insertOrderTrackWhileAudit(dto, auditComments, orderId, true);
				} else { //审核待返工
					SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
					suspendDto.setOrderId(orderId);
					suspendDto.setHandleState("0");
					suspendList = suspendDAO.selectSuspendBaseOrder(suspendDto);
					Iterator it = suspendList.iterator();
					while (it.hasNext()) {
						suspendDto = (SuspendBaseOrderDto)it.next();
					}
					if (suspendDto.getId() == null) {//id为空就抛错
						OrderManagerError OE = new OrderManagerError("order-error-0011");
						throw new OrderManagerException(OE);
					}
					if (suspendDto.getWorkOrderId() != null) {
						// The flag is fixed to "N" in this class, so the else branch is the one
						// that runs.
						if("Y".equals(NOPASS_SET_EXT_STATE)) {
							omdao.dealWorkOrderStatePause(suspendDto.getWorkOrderId(), "W");
						}else {
							omdao.dealWorkOrderState(suspendDto.getWorkOrderId());
						}
						//清理工单原因表
						WorkOrderDto workDto = null;
						wom.cleanWorkOrderReason(suspendDto.getWorkOrderId());
						//查询工单信息
						workDto = wom.queryWorkOrderInfoByKey(suspendDto.getWorkOrderId());
						
						//处理最迟回单时间和提醒发单时间
						Date beginDate = suspendDto.getCreateDate();
						Date endDate = new Date();
						long diff = 0L;
						// The time spent suspended, measured from the suspend record's creation to
						// now. Example: suspended 2 hours ago, so the limit and alert dates below
						// each move 7,200,000 ms later. With no creation date the shift is zero.
						if(beginDate != null)
							diff = endDate.getTime() - beginDate.getTime();
						
						// The work order is dereferenced here without a null check, so a missing
						// work order row fails with a null pointer rather than an audit error.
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
						
						workDto.setWorkOrderState("10I");
						WorkOrderDAOFactory.getDAO().updateWorkOrder(workDto); //更新工单状态和时限
						//生成工单处理记录
						WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
						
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
					// A rejected suspension puts the order back into processing ("10N") and closes
					// the suspend record with handle state "3".
					orderDto.setOrderState("10N");
					orderDAO.updateOrder(orderDto);
					//更新挂起表中信息
					SuspendBaseOrderDto upDto = new SuspendBaseOrderDto();
					upDto.setId(suspendDto.getId());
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
			log.info("进入sf待装激活逻辑...");
			new OrderManagerSF().activePauseWaitOrder(orderIds, boo, dto);
			return;
		}
		
		OrderDto orderDto = new OrderDto();
		OrderDto tmpOrderDto = new OrderDto();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
		SuspendBaseOrderDAO suspendDAO = SuspendBaseOrderDAOFactory.getDAO();
		List suspendList = new ArrayList();
		OrderQueryDAO queryDAO = OrderQueryDAOFactory.getDAO();
		OrderDto orderInfoDto = null;
		try {
			if (boo == null){		//如果布尔数组为空,这样处理
				// With no flags given, every order notifies external systems.
				boo = new Boolean[orderIds.length];
				for(int i = 0; i < boo.length; i++){
					boo[i] = Boolean.TRUE;
				}	
			} else if(orderIds.length != boo.length){	//订单id数组长度和布尔数组长度不同抛错
					OrderManagerError error = new OrderManagerError("order-error-0069");	//批量激活参数设置错误
					throw new OrderManagerException(error);
			}
			UOSFlowClient wi = new UOSFlowClient();
			wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
			for (int j = 0; j < orderIds.length; j++) {
				Long orderId = orderIds[j];
				Boolean bool = boo[j];
				orderInfoDto = queryDAO.queryOrderInfo(orderId);
				// Only orders with no state, "10W" or "W01" may be activated; any other state
				// aborts the whole batch.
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
				// The current state code is turned into a display name so the track record shows
				// the state before activation.
				String[] pname = {"OM_ORDER_STATE","ORDER_STATE","ORDER_STATE_NAME",orderInfoDto.getOrderState()};
				String ostrr = qDAO.tranCode2Name(pname);
				tempString = tempString+ostrr;
				
				StringBuffer orderTrackComments = new StringBuffer();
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
				SuspendBaseOrderDto suspendInfoDto = new SuspendBaseOrderDto();
				suspendInfoDto.setOrderId(orderId);
				suspendInfoDto.setHandleState("1");
				suspendList = suspendDAO.selectSuspendBaseOrder(suspendInfoDto);
				Iterator suspendIt = suspendList.iterator();
				// Suspend records with handle state "1" are read; only the last one returned is
				// used.
				while (suspendIt.hasNext()) { //取最后一条挂起记录
					suspendInfoDto = (SuspendBaseOrderDto)suspendIt.next();
				}
				orderDto.setId(orderId);
				orderDto.setOrderState("W01");
				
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
				
				orderDAO.updateOrder(orderDto);	//更新订单表中订单状态为开始
				
				//判断是否通知外围系统
				if(bool != null && bool.booleanValue() == true){
					OrderNotifyDto notifyDto = new OrderNotifyDto();
					notifyDto.setOrderClass(orderInfoDto.getOrderClass());
					notifyDto.setOrderState("10W");
					notifyDto.setDestOrderState("W01");
					// A true result from the notification ends the whole method, leaving this
					// order's suspend record and process untouched and skipping every later order
					// in the array.
					if(notifyWorkStateCRM(notifyDto, orderId)){
						return;		//通知返回true时结束处理
					}
				}

				//激活挂起表信息
				suspendDto.setId(suspendInfoDto.getId());
				suspendDto.setHandleState("4");
				suspendDto.setActiveDate(new Date());
				suspendDto.setActiveStaffId(LongUtils.valueOf(dto.getStaffId()));
				suspendDto.setExtFlag(EXT_STATE_W);
				suspendDto.setOrderId(suspendInfoDto.getOrderId());
				suspendDAO.updateSuspendBaseOrder(suspendDto);
				
				// The process instance is checked only after the order and suspend rows are
				// written, so this error depends on the caller's transaction to undo them.
				if(orderInfoDto.getProcessinstanceid() == null){
					OrderManagerError orError = new OrderManagerError("order-error-0044");
					throw new OrderManagerException(orError);
				}

				//激活工作项信息
				wi.resumeProcessInstance(orderInfoDto.getProcessinstanceid().toString(),new Boolean(true));
			}
		} catch (SQLException e) {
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
			orderInfoDto = queryDAO.queryOrderInfo(orderId);
			// Only orders in state "10N", or with no state, can be postponed.
			if(orderInfoDto.getOrderState() == null || 
					orderInfoDto.getOrderState().equals("10N")){
			}else{
				//订单不能挂起
				OrderManagerError orError = new OrderManagerError("order-error-0006");
				throw new OrderManagerException(orError);	
			}
			
			//判定该工单下面是否存在待返工工单,如果存在则抛错
			WorkOrderDto[] sartDto = oid.selectReuturnWorkOrderByOrderId(orderId);
			if (sartDto != null && sartDto.length > 0) {
				WorkOrderError WE = new WorkOrderError("work_order_error_0006");
				throw new WorkOrderException(WE);
			}
			
			int iFlag = 0;
			try{
				// A query failure here is ignored and the earlier result is kept, which is empty
				// or null because the check above passed.
				sartDto = oid.selectWorkOrderByPId(orderInfoDto.getProcessinstanceid());
			}catch(SQLException e){
				//如果抛出异常,则不作处理,流程继续;
			}
			for (int i = 0; i < sartDto.length; i++) {
				// Any work order of type "10C" in the process blocks postponement.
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
			// State "P" marks a postponed order; the suspend record below uses reason type "10P"
			// and is stored with handle state "4".
			orderDto.setOrderState("P");
			orderDAO.updateOrder(orderDto);
			//向挂起表中插入信息
			suspendDto.setOrderId(orderId);
			//挂起关系表 reason_type 字段 10P = 缓装
			suspendDto.setReasonType("10P");
			suspendDto.setReturnReasonRemarks(reason);
			suspendDto.setState("10A");
			suspendDto.setHandleState("4");	
			suspendDAO.insertSuspendBaseOrderDto(suspendDto);
			// The process instance is suspended only when the wait-return handling returns zero.
			if(orderCommon.dealWaitReturnOrder(orderId, null, dto.getStaffId()) == 0) {					
				//---处理工作项信息
				UOSFlowClient wi = new UOSFlowClient();
				wi.connect(new WMConnectInfo(dto.getStaffId(),dto.getPassword(),dto.getPositionId(),dto.getOrgId()));
				wi.suspendProcessInstance(orderInfoDto.getProcessinstanceid().toString());	//挂起流程实例
			}

		} catch (SQLException e) {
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
}
