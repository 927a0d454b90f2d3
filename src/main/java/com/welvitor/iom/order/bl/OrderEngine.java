/*
 * Turns workflow-engine state notifications for a process instance into changes on the matching
 * order row, and decides whether an order in a group may pass a synchronisation point.
 * reportProcessState dispatches on the integer state to one handler per state. Most handlers first
 * load the order by process instance id, then write a fresh OrderDto holding only the id and the
 * changed fields. Several also touch related records: suspend records, lock and error rows, work
 * orders, dispatch rows, and business-object methods named in ParameterManager settings and
 * invoked by reflection. judgeSyncInfo serves the synchronizer side, returning a go/wait flag and
 * the process instance ids of sibling orders released together.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.intf.OrderSynchronizer;
import com.zterc.uos.workflow.intf.ProcessStateChanger;
import com.zterc.uos.workflow.model.SyncInfoDto;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.flow.bl.SynRuleQuery;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordererror.OrderErrorDAO;
import com.welvitor.iom.order.dao.ordererror.OrderErrorDAOFactory;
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
import com.welvitor.iom.order.dto.ActivityInfo;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderLockInfoDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.orderaccept.bl.ResInqOrderManager;
import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workorder.bl.WorkOrderEngine;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 定单状态通知后业务逻辑类 任务提纲: 提供流程状态通知接口实现
 *
 */
public class OrderEngine implements ProcessStateChanger, OrderSynchronizer,
		Serializable {
	/**
	 * Loaded once when the class is initialised; if the bundle cannot be found, class
	 * initialisation fails and no instance can be created.
	 */
	private static final transient ResourceBundle msgResource = ResourceBundle
			.getBundle("com.welvitor.iom.order.bl.Resources");

	private static Logger log = Logger.getLogger(OrderEngine.class);

	/**
	 * Only the warning text in reportProcessError uses this constant; the check there matches the
	 * same code written as a literal, so changing this value alone changes only the log line.
	 */
	public static final String WM_FLOW_ERROR = "workflowerr-0054";

	/**
	 * Written as the extension flag on suspend records when reportProcessActivePW marks them as
	 * released.
	 */
	private static String EXT_STATE_X = "X";

	/**
	 * 流程状态:经开始后进入正常处理
	 */
	public static final int WM_START_REPORT = 1;

	/**
	 * 流程状态:流程结束
	 */
	public static final int WM_END_REPORT = 2;

	/**
	 * 流程状态:进入处理异常
	 */
	public static final int WM_ERROR_REPORT = 3;

	/**
	 * 流程状态:经处理异常后进入正常处理
	 */
	public static final int WM_NORMAL_REPORT = 4;

	/**
	 * 流程状态:进入待归档
	 */
	public static final int WM_ZERO_REPORT = 5;

	/**
	 * 流程状态:进入挂起
	 */
	public static final int WM_ROLLBACK_REPORT = 6;

	/**
	 * 流程状态:经挂起后进入正常处理
	 */
	public static final int WM_RESUME_REPORT = 7;

	/**
	 * 流程状态:进入变更
	 */
	public static final int WM_CHANGE_REPORT = 8;

	/**
	 * 流程状态:进入同步
	 */
	public static final int WM_SYN_REPORT = 9;

	/**
	 * 流程状态:从同步返回,定单变更为10N
	 */
	public static final int WM_SYN_TO_NORMAL_REPORT = 10;

	/**
	 * 流程状态:返回正常处理,定单变更为10N
	 */
	public static final int WM_ROLLBACKTONOMAL_REPORT = 11;
	
	/**
	 * 流程状态:待单处理
	 */
	public static final int WM_WAIT_ORDER_REPORT = 12;

	/**
	 * 流程状态通知接口实现. 完成内容: 对流程引擎通知状态的处理和队流程状态的管理进行控制
	 *
	 */
	public void reportProcessState(Long processInstanceId, String comments,
			int state) throws UOSException {
		// Any exception from a handler is printed and rethrown as a UOSException built from its
		// message alone, so the caller sees one exception type whatever failed underneath.
		try {
			log.info("流程通知,processInstanceId:" + processInstanceId + ",state:" + state +",comments:"+comments);
			// A state outside 1 to 12 matches no case, so the call only logs and returns without
			// touching any order.
			switch (state) {
			case WM_START_REPORT:
				reportProcessStart(processInstanceId);
				break;
			case WM_END_REPORT:
				reportProcessEnd(processInstanceId);
				break;
			case WM_ERROR_REPORT:
				reportProcessError(processInstanceId, comments);
				break;
			case WM_NORMAL_REPORT:
				reportProcessFromErrToNormal(processInstanceId);
				break;
			case WM_ZERO_REPORT:
				reportProcessZero(processInstanceId, comments);
				break;
			case WM_ROLLBACK_REPORT:
				reportProcessPWC(processInstanceId);
				break;
			case WM_RESUME_REPORT:
				reportProcessActivePW(processInstanceId);
				break;
			case WM_CHANGE_REPORT:
				reportChangeFlow(processInstanceId, comments);
				break;
			case WM_SYN_REPORT:
				reportChangeOrderStateTo10S(processInstanceId);
				break;
			case WM_SYN_TO_NORMAL_REPORT:
				reportChangeOrderStateTo10N(processInstanceId);
				break;
			case WM_ROLLBACKTONOMAL_REPORT:
				reportOrderStateToNormal(processInstanceId);
				break;
			case WM_WAIT_ORDER_REPORT:
				reportChangeOrderStateTo10W(processInstanceId);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new UOSException(null, e.getMessage());
		}
		// Reached only when no handler threw, so a missing end log for a process instance points
		// to a failed handler.
		log.info("流程通知结束,processInstanceId:" + processInstanceId + ",state:" + state +",comments:"+comments);
	}
	/**
	 * Sets the order found by process instance id to 10W. Failures are printed and not rethrown,
	 * so reportProcessState treats this state as handled even when the update failed.
	 */
	public void reportChangeOrderStateTo10W(Long processInstanceId){
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderDto query = new OrderDto();
		query.setProcessinstanceid(processInstanceId);
		OrderDto order;
		try {
			order = orderDao.selectOrder(query);
			// A null result or one without an id means no order belongs to this process instance,
			// and nothing is written.
			if (order != null && order.getId() != null) {

				// A new DTO is built rather than reusing the loaded one, so the values just read
				// are not sent back with the state change.
				OrderDto update = new OrderDto();
				update.setId(order.getId());
				update.setOrderState("10W");
				orderDao.updateOrder(update);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reached for state 11; it writes 10N exactly as reportChangeOrderStateTo10N does for state
	 * 10, and likewise swallows failures after printing them.
	 */
	public void reportOrderStateToNormal(Long processInstanceId) {
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderDto query = new OrderDto();
		query.setProcessinstanceid(processInstanceId);
		OrderDto order;
		try {
			order = orderDao.selectOrder(query);
			if (order != null && order.getId() != null) {
				// 定单状态变更为10N
				OrderDto update = new OrderDto();
				update.setId(order.getId());
				update.setOrderState("10N");
				orderDao.updateOrder(update);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached for state 9 (entering synchronisation); writes 10S when an order is found, and
	 * prints any failure without rethrowing it.
	 */
	public void reportChangeOrderStateTo10S(Long processInstanceId) {
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderDto query = new OrderDto();
		query.setProcessinstanceid(processInstanceId);
		OrderDto order;
		try {
			order = orderDao.selectOrder(query);
			if (order != null && order.getId() != null) {
				// 定单状态变更为10S
				OrderDto update = new OrderDto();
				update.setId(order.getId());
				update.setOrderState("10S");
				orderDao.updateOrder(update);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached for state 10 (return from synchronisation); writes 10N when an order is found, and
	 * prints any failure without rethrowing it.
	 */
	public void reportChangeOrderStateTo10N(Long processInstanceId) {
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderDto query = new OrderDto();
		query.setProcessinstanceid(processInstanceId);
		OrderDto order;
		try {
			order = orderDao.selectOrder(query);
			if (order != null && order.getId() != null) {
				// 定单状态变更为10N
				OrderDto update = new OrderDto();
				update.setId(order.getId());
				update.setOrderState("10N");
				orderDao.updateOrder(update);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行参数中配置的业务对象方法
	 * @param orderId
	 * @param paramName 参数名称 比如JS_FLOWEND_BIZ_ID
	 */
	public void exeBizObj(Long orderId, String paramName) {
		// Runs only when PROJECT_ID is JS. The setting named by paramName holds a business-object
		// id; that object supplies a class and method name, and the method is called as
		// method(Long, Long) on a new instance with the order id and null. Every failure in this
		// chain is printed and swallowed, so callers go on as if it succeeded.
		ParameterManager parmManager = new ParameterManager();
		try {
			String projectId = parmManager.findParameter("PROJECT_ID")
					.getValue();
			// The check trims and ignores case, so " js " runs the rest while "JSX" or a null
			// value returns at once.
			if (projectId == null
					|| !projectId.trim().equalsIgnoreCase("JS")) {
				// 仅JS项目执行
				return;
			}
			ParameterDTO param = parmManager.findParameter(paramName);
			String bizId = param.getValue();
			// A null or blank business-object id means nothing is configured for this setting, and
			// the method returns quietly.
			if (bizId == null || bizId.trim().length() == 0)
				return;

			BusinessObjDAO busDao = BusinessObjDAOFactory.getDAO();
			// A non-numeric setting value raises NumberFormatException here, which lands in the
			// catch below.
			BusinessObjDto busObj = busDao.selectBusinessObjById(new Long(
					bizId));
			// The object is skipped only when both names are null; with just one null, the call
			// fails later inside forName or getMethod and ends in the catch.
			if (busObj == null || busObj.getId() == null
					|| (busObj.getClassName() == null && busObj.getMethodName() == null)) {
				return;
			}

			String className = busObj.getClassName();
			String methodMame = busObj.getMethodName();
			// getMethod finds only public methods whose declared parameters are exactly (Long,
			// Long), inherited ones included; a method taking primitive longs would not be found.
			Class[] classTypes = new Class[] { Long.class, Long.class };
			Object[] parms = new Object[] { orderId, null };
			java.lang.Class c = null;
			c = java.lang.Class.forName(className);
			Method method = c.getMethod(methodMame, classTypes);
			// A new instance is made per call through the no-argument constructor, so the target
			// class needs an accessible one and keeps no state between calls.
			method.invoke(c.newInstance(), parms);

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * 处理流程结束的状态通知
	 * 
	 * @param processInstanceId
	 *            应当是个流程实例id
	 */
	public void reportProcessEnd(Long processInstanceId) throws UOSException {

		// Handles state 2. Only an order in 10N or 10E is moved to 10F, followed by completion
		// steps chosen by order class; in any other state no row changes, yet exeBizObj still
		// runs. Any exception, including the missing-order error, is rewrapped as a UOSException.
		try {
			OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();

			OrderDto orderQuery = new OrderDto();
			orderQuery.setProcessinstanceid(processInstanceId);
			OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
			// The lookup is expected to return an object even when nothing matches; an empty id
			// raises order-error-0051, which the outer catch turns into a UOSException.
			if (order.getId() == null || order.getId().equals(""))
				throw new OrderManagerException(
						"order-error-0051");

			// 仅仅是正常或处理异常状态下,定单可以变更
			if (order.getOrderState().equals("10N")
					|| order.getOrderState().equals("10E")) {
				
				OrderDAO orderDao = OrderDAOFactory.getDAO();
				OrderDto orderUpdate = new OrderDto();
				orderUpdate.setId(order.getId());
				orderUpdate.setOrderState("10F");
				// An existing finish date is kept; only an order without one gets the current
				// time.
				if (order.getFinishDate() == null) {
					orderUpdate.setFinishDate(new Date());
				}
				// The 10F update is written before the sibling checks below, so if the current
				// order is among the orders queried there it already reads as 10F.
				orderDao.updateOrder(orderUpdate);

				// 下面进行流程类型的判断
				if (order.getOrderClass().equals("10S")) // 业务处理单
				{
					// Class 10S (business order) hands completion to
					// OrderManager.finishServiceOrder for this order id.
					OrderManager orderM = new OrderManager();
					orderM.finishServiceOrder(order.getId());

				}
				// 资源查询单
				if (order.getOrderClass().equals("10Q")) {
					ResInqOrderManager resM = new ResInqOrderManager();
					ResInqOrderDto resDto = resM.queryResInqOrderInfo(order
							.getId());
					ResInqOrderDto[] orderDto = resM
							.queryResInqOrderByRequireOrderId(resDto
									.getRequireOrderId());
					boolean finish = true;

					// The loop stops at the first sibling that is not 10F; for siblings in states
					// 10F, 10N, 10F, finish becomes false at the second and the work order stays
					// open.
					for (int i = 0; i < orderDto.length; i++) {
						OrderDto query = new OrderDto();
						query.setId(orderDto[i].getId());
						query = orderManagerDao.queryOrderBaseInfoByDto(query);
						if (!query.getOrderState().equals("10F")) {
							finish = false;
							break;
						}
					}

					// An empty sibling array leaves finish true, so the linked work order is then
					// completed automatically.
					if (finish)// 如果关联的定单都完成了,则自动完成工单
					{
						new WorkOrderManager().finishAutoWorkOrder(resDto
								.getWorkOrderId(), Boolean.TRUE, null);

					}
				}

				// 资源调度单
				if (order.getOrderClass().equals("10D")) {
					DispatchOrderManager disM = new DispatchOrderManager();
					// Both dispatch queries pass 10A, so only dispatch orders matching that value
					// take part in the all-finished check.
					DispatchOrderDto disDTOQuery = disM
							.queryDisOrderByOrderId(order.getId(),
									"10A");
					DispatchOrderDto[] disDto = disM.queryDisOrderBySoOrderId(
							disDTOQuery.getServiceOrderId(),
							"10A");
					boolean finish = true;
					for (int i = 0; i < disDto.length; i++) {
						OrderDto query = new OrderDto();
						query.setId(disDto[i].getId());
						query = orderManagerDao.queryOrderBaseInfoByDto(query);
						if (!query.getOrderState().equals("10F")) {
							finish = false;
							break;
						}
					}

					log.debug("是否都已经回单了：" + finish);

					if (finish)// 如果关联的定单都完成了,则自动完成工单
					{
						new WorkOrderManager().finishAutoWorkOrder(disDTOQuery
								.getWorkOrderId(), Boolean.TRUE, null);

					}
				}

				// 辅助定单
				if (order.getOrderClass().equals("10O")) {
					AssistOrderDAO assistDao = AssistOrderDAOFactory.getDAO();
					try {
						AssistOrderDto assto = assistDao
								.queryAssistOrderInfoByKey(order.getId());

						// Only assist orders of type 10D finish their related work order; other
						// assist types end with the 10F update alone.
						if (assto.getAssitOrderType()
								.equals("10D")) {
							new WorkOrderManager().finishAutoWorkOrder(assto
									.getRelaWorkOrderId(), Boolean.TRUE, null);

						}
					} catch (SQLException e) {
						e.printStackTrace();
						// The SQLException is wrapped here and then caught by the outer catch,
						// which rewraps it once more as a UOSException.
						throw new SystemException(
								e);
					}
				}
			}
			// Runs for every order found, whatever its state, using the JS_FLOWEND_BIZ_ID setting.
			exeBizObj(order.getId(),"JS_FLOWEND_BIZ_ID");

		} catch (Exception e) {
			e.printStackTrace();
			throw new UOSException(null, e.getMessage());
		}

	}

	/*
	 * 进入挂起的状态通知
	 */
	public void reportProcessPWC(Long processInstanceId) throws UOSException {
		// Handles state 6 (suspension). It works out a suspend kind, then for W, P and BP notifies
		// through notifyWorkStateCRM, sets 10W, 10P or 1BP, and moves suspend records from handle
		// state 4 to 1. Kind C sets 10C, moves the records, and starts a flow for a changed order
		// linked to this one. Any other kind does nothing. No outer try exists, so DAO failures
		// outside the inner catches reach reportProcessState.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		SuspendBaseOrderDAO susOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderManager orderManager = new OrderManager();

		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);

		OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
		if (order.getId() == null || order.getId().equals(""))
			throw new OrderManagerException(
					"order-error-0051");

		// This one object serves as both query and update: order id and handle state 4 select the
		// records, then the id and handle state 1 are set on it per record and it is passed back
		// to the update.
		SuspendBaseOrderDto suspendOrderQ = new SuspendBaseOrderDto();
		

		// Unless the order is in 10E, its own state is used as the suspend kind, so an order
		// already in state W, P, BP or C goes straight to the matching branch.
		String orderState = order.getOrderState();

		if (orderState.equals("10E")) {
			try {
				SuspendBaseOrderDto suspendOrder = new SuspendBaseOrderDto();
				suspendOrder.setOrderId(order.getId());
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrder);
				// The loop keeps only the last record, so the reason used is that of whichever
				// suspend record the DAO returns last.
				if (suspendOrders.size() > 0) {
					Iterator iT = suspendOrders.iterator();
					while (iT.hasNext()) {
						suspendOrder = (SuspendBaseOrderDto) iT.next();
					}
					if (suspendOrder != null && suspendOrder.getId() != null) {
						// Reason types other than 10B, 10W and 10P pass through unchanged and
						// usually match no branch below, leaving the order as it is.
						orderState = suspendOrder.getReasonType();
						if (suspendOrder.getReasonType().equals("10B")
								) {
							orderState = "BP";
						} else if (suspendOrder.getReasonType().equals(
								"10W")) {
							orderState = "W";
						} else if (suspendOrder.getReasonType().equals(
								"10P")) {
							orderState = "P";
						}
					}
				}
			} catch (SQLException ex) {

			}
		}
		// A null state becomes the empty string, which matches no branch, so nothing is changed.
		String state = orderState == null ? ""
				: orderState;
		
		if (state.equals("W")) {

			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("W");
			onf.setDestOrderState("10W");
			// notifyWorkStateCRM runs before the order row is updated; if it throws, the state
			// stays unchanged and the exception leaves the method.
			orderManager.notifyWorkStateCRM(onf, order.getId());

			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("10W");
			orderDao.updateOrder(orderU_10);

			// The record list is read once, before any update, so changing the handle state on the
			// shared query object inside the loop does not alter which records are visited.
			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				while (iT.hasNext()) {
					SuspendBaseOrderDto suspendOrder = (SuspendBaseOrderDto) iT
							.next();

					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("1");
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}
			} catch (SQLException ex) {

			}
		} else if (state.equals("P")) {
			// Same steps as the W branch, with source state P and target 10P.
			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("P");
			onf.setDestOrderState("10P");
			orderManager.notifyWorkStateCRM(onf, order.getId());

			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("10P");
			orderDao.updateOrder(orderU_10);

			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				while (iT.hasNext()) {
					SuspendBaseOrderDto suspendOrder = (SuspendBaseOrderDto) iT
							.next();

					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("1");
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}
			} catch (SQLException ex) {

			}
		} else if (state.equals("BP")) {
			// Same steps as the W branch, with source state BP and target 1BP.
			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("BP");
			onf.setDestOrderState("1BP");
			orderManager.notifyWorkStateCRM(onf, order.getId());

			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("1BP");
			orderDao.updateOrder(orderU_10);

			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				while (iT.hasNext()) {
					SuspendBaseOrderDto suspendOrder = (SuspendBaseOrderDto) iT
							.next();

					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("1");
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}
			} catch (SQLException ex) {

			}
		}  else if (state.equals("C")) {

			// Kind C writes 10C without calling notifyWorkStateCRM, unlike the other three kinds.
			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("10C");
			orderDao.updateOrder(orderU_10);

			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				while (iT.hasNext()) {
					SuspendBaseOrderDto suspendOrder = (SuspendBaseOrderDto) iT
							.next();

					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("1");
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}

			} catch (SQLException ex) {

			}
			orderU_10.setId(null);
			OrderChangeRelaDto changeRela = new OrderChangeRelaDto();
			changeRela.setOldOrderId(order.getId());

			try {
				// Finds the order recorded in a change relation whose old order is this one; the
				// new flow is started for that order.
				OrderDto relaOrder = orderManagerDao.queryRelaOrder(changeRela);
				if (relaOrder.getId() != null) {

					// The flow is started under a system login with staff and position -1 and an
					// empty password.
					LoginDto loginDto = new LoginDto();
					loginDto.setPassword("");
					loginDto.setStaffId("-1");
					loginDto.setPositionId("-1");

					// Lookup and flow-creation failures are ignored, so the 10C state and the
					// suspend-record changes stay in place even if no new flow starts.
					orderManager.createFlowInstance(relaOrder.getId(), null,
							loginDto);
				}
			} catch (UOSException e) {
			} catch (SQLException ex) {

			}

		} 
	}

	/*
	 * 经挂起后进入正常处理的状态通知
	 */

	public void reportProcessActivePW(Long processInstanceId)
			throws UOSException {
		// Handles state 7 (resume after suspension). For an order in 10E the last suspend record
		// maps reason 10P or 10B to P01 and 10W to W01; otherwise the order's own state is the
		// kind. Both kinds notify through notifyWorkStateCRM, set 10N, release suspend records,
		// and push the limit and alert dates later by the suspended time.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		SuspendBaseOrderDAO susOrderDao = SuspendBaseOrderDAOFactory.getDAO();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderManager orderManager = new OrderManager();

		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);

		OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
		if (order.getId() == null || order.getId().equals(""))
			throw new OrderManagerException(
					"order-error-0051");

		SuspendBaseOrderDto suspendOrderQ = new SuspendBaseOrderDto();
		

		String orderState = order.getOrderState();

		if (orderState.equals("10E")) {
			try {

				SuspendBaseOrderDto suspendOrder = new SuspendBaseOrderDto();
				suspendOrder.setOrderId(order.getId());
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrder);
				if (suspendOrders.size() > 0) {
					Iterator iT = suspendOrders.iterator();
					while (iT.hasNext()) {
						suspendOrder = (SuspendBaseOrderDto) iT.next();
					}
					if (suspendOrder != null && suspendOrder.getId() != null) {
						// Unlike reportProcessPWC, a null reason type is checked here and leaves
						// the order's own state as the kind.
						String reasonTypeId = suspendOrder.getReasonType();
						if (reasonTypeId != null
								&& reasonTypeId.equals("10P")) {
							orderState = "P01";
						} else if (reasonTypeId != null
								&& reasonTypeId.equals("10W")) {
							orderState = "W01";
						} else if (reasonTypeId != null
								&& reasonTypeId.equals("10B")) {
							orderState = "P01";
						}
					}
				}

			} catch (SQLException ex) {

			}

		}

		// A null state becomes the empty string and matches neither branch, so only the closing
		// console line runs.
		String state = orderState == null ? ""
				: orderState;

		if (state.equals("W01")) {

			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("W01");
			onf.setDestOrderState("10N");
			orderManager.notifyWorkStateCRM(onf, order.getId());

			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("10N");
			orderDao.updateOrder(orderU_10);

			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				// Declared outside the loop so that, after it, the variable holds the last record
				// visited, whose create and active dates set the time shift.
				SuspendBaseOrderDto suspendOrder = null;
				while (iT.hasNext()) {

					suspendOrder = (SuspendBaseOrderDto) iT.next();

					// Each record gets handle state 2, state 10P and flag X through the shared
					// query object, which keeps the order id and these values for the next record.
					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("2");
					suspendOrderQ.setState("10P");
					suspendOrderQ.setExtFlag(EXT_STATE_X);
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}
				// 重新计算定单时限以及预警时限
				if (suspendOrder != null
						&& (suspendOrder.getCreateDate() != null)
						&& (suspendOrder.getActiveDate() != null)) {

					// 挂单状态发生后还原时，为了从还原那一刻开始计算时限，所以需要将整个过程的时间加长
					long suspendTime = suspendOrder.getActiveDate().getTime()
							- suspendOrder.getCreateDate().getTime();
					// Example: a suspend record created at 10:00 and activated at 12:30 gives
					// 9,000,000 ms, so a limit date of 18:00 becomes 20:30. Only the last record's
					// span counts, even if several records matched. No shift happens when no
					// record matched or either date is missing.
					orderU_10.setId(order.getId());

					// 判断定单是否有完成时限,如果有则加上所有挂单超时时间
					if (order.getLimitDate() != null) {
						log.info("***********更改定单完成时限");
						long limitDate = order.getLimitDate().getTime()
								+ suspendTime;
						orderU_10.setLimitDate(new Date(limitDate));
					}
					// 判断定单是否有预警截止日期,如果有则加上所有挂单超时时间
					if (order.getAlertDate() != null) {
						log.info("***********更改定单预警时限");
						long limitDate = order.getAlertDate().getTime()
								+ suspendTime;
						orderU_10.setAlertDate(new Date(limitDate));
					}
					// A second update of the same order; orderU_10 still carries 10N from the
					// first one, so the state is written again along with the new dates.
					orderDao.updateOrder(orderU_10);
				}
				System.out.println("----------lank--reportProcessActivePW------------处理时限结束------");
			} catch (Exception ex) {
				System.out.println("----------lank--reportProcessActivePW------------处理时限异常------");
				ex.printStackTrace();
			}

		} else if (state.equals("P01")) {

			// Same as the W01 branch except that the source state sent is P01.
			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("P01");
			onf.setDestOrderState("10N");
			orderManager.notifyWorkStateCRM(onf, order.getId());

			OrderDto orderU_10 = new OrderDto();
			orderU_10.setId(order.getId());
			orderU_10.setOrderState("10N");
			orderDao.updateOrder(orderU_10);

			suspendOrderQ.setOrderId(order.getId());
			suspendOrderQ.setHandleState("4");

			// Here only SQLException is caught, so a runtime failure while shifting dates leaves
			// the method, unlike in the W01 branch.
			try {
				Collection suspendOrders = susOrderDao
						.selectSuspendBaseOrder(suspendOrderQ);
				Iterator iT = suspendOrders.iterator();
				SuspendBaseOrderDto suspendOrder = null;
				while (iT.hasNext()) {
					suspendOrder = (SuspendBaseOrderDto) iT.next();

					suspendOrderQ.setId(suspendOrder.getId());
					suspendOrderQ.setHandleState("2");
					suspendOrderQ.setState("10P");
					suspendOrderQ.setExtFlag(EXT_STATE_X);
					susOrderDao.updateSuspendBaseOrder(suspendOrderQ);
				}

				// 重新计算定单时限以及预警时限
				if (suspendOrder != null
						&& (suspendOrder.getCreateDate() != null)
						&& (suspendOrder.getActiveDate() != null)) {

					// 挂单状态发生后还原时，为了从还原那一刻开始计算时限，所以需要将整个过程的时间加长
					long suspendTime = suspendOrder.getActiveDate().getTime()
							- suspendOrder.getCreateDate().getTime();
					orderU_10.setId(order.getId());

					// 判断定单是否有完成时限,如果有则加上所有挂单超时时间
					if (order.getLimitDate() != null) {
						log.info("***********更改定单完成时限");
						long limitDate = order.getLimitDate().getTime()
								+ suspendTime;
						orderU_10.setLimitDate(new Date(limitDate));
					}
					// 判断定单是否有预警截止日期,如果有则加上所有挂单超时时间
					if (order.getAlertDate() != null) {
						log.info("***********更改定单预警时限");
						long limitDate = order.getAlertDate().getTime()
								+ suspendTime;
						orderU_10.setAlertDate(new Date(limitDate));
					}
					orderDao.updateOrder(orderU_10);
				}

			} catch (SQLException ex) {

			}
		}

		// Printed on every path that did not throw, including when the kind matched neither
		// branch.
		System.out.println("----------lank--reportProcessActivePW--------------激活通知结束");
	}

	/*
	 * 进入待归档的状态通知
	 */
	public void reportProcessZero(Long processInstanceId, String comments)
			throws UOSException {
		// Handles state 5 (waiting to archive). An order in BG is passed to reportChangeFlow.
		// Otherwise it prepares a move to 10C, or to 1RC when comments is "1", recreates work
		// orders for manual activities, and archives only if none was recreated.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderSaveDAO orderSaveDao = OrderSaveDAOFactory.getDAO();
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();

		OrderDAO orderDao = OrderDAOFactory.getDAO();

		OrderDto orderQuery = new OrderDto();
		OrderDto orderUpdate = new OrderDto();
		boolean flag = false;
		OrderManager orderManager = new OrderManager();
		orderQuery.setProcessinstanceid(processInstanceId);

		OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
		if (order.getId() == null || order.getId().equals(""))
			throw new OrderManagerException(
					"order-error-0051");

		// Another notification path into reportChangeFlow besides state 8, used when the order is
		// already in BG.
		if (order.getOrderState().equals("BG")) {
			reportChangeFlow(processInstanceId, comments);
		} else {

			OrderNotifyDto onf = new OrderNotifyDto();
			onf.setOrderClass(order.getOrderClass());
			onf.setOrderState("C");
			onf.setDestOrderState("10C");
			orderUpdate.setOrderState("10C");

			// 增加直接回退到CRM功能comments有定义
			// 0:不回退到外部系统
			// 1:回退到CRM
			if (comments != null && comments.trim().equals("1")) {
				// Only comments that trim to "1" choose the return path; null, "0" or any other
				// text keeps the 10C target.
				onf.setOrderState("10N");
				onf.setDestOrderState("1RC");
				orderUpdate.setOrderState("1RC");

				OrderDispDto orderDispDto = new OrderDispDto();
				orderDispDto.setId(order.getId());
				orderDispDto.setActivityId("ORDER_STATE_RETURN_CRM");
				// The start mode stores comments as received, untrimmed, while the check above
				// compared the trimmed value.
				orderDispDto.setStartMode(comments);

				try {
					String sql = "select ACTIVITY_ID from OM_ORDER_DISPATCH where id="
							+ order.getId();
					// A null or blank result means this order has no dispatch row yet, so one is
					// inserted; otherwise the existing row's activity and start mode are
					// overwritten.
					String ACTIVITY_ID = orderSaveDao.qryKey(sql);
					if (ACTIVITY_ID == null || ACTIVITY_ID.trim().length() <= 0) {
						// 不存在响应点则增加响应点
						orderDao.insertOrderDisp(orderDispDto);
					} else {
						// 存在响应点，则更新
						String updateSql = "update OM_ORDER_DISPATCH  set activity_id='ORDER_STATE_RETURN_CRM', start_mode ="
								+ comments + " where id =" + order.getId();
						orderSaveDao.execSQL(updateSql);
					}

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (UOSException e) {
					// Failures here are printed only; the state change below still happens.
					e.printStackTrace();
				}
			}

			// 看工单那些手工节点需要恢复
			try {
				// Lists the activities whose work orders are to be recreated; an empty array skips
				// to archiving.
				ActivityInfo[] activityInfos = orderManagerDao
						.get10CWorkOrder(processInstanceId);
				if (activityInfos.length > 0) {
					ProcessDefinitionRepository repository = ProcessDefinitionRepository
							.singleton();
					String[] orderId = { order.getId().toString() };
					WorkOrderEngine weng = new WorkOrderEngine();

					// Only the first process definition id returned is used, since exactly one
					// order id is passed.
					String processDefineId = dao.getProcessDefineIdsByOrderIds(
							orderId)[0];

					WorkflowProcess process = repository
							.findProcessDefinitionById(processDefineId);

					for (int i = 0; i < activityInfos.length; i++) {

						// 工单类型: 节点有扩展操作类型时为1, 否则为0
						Activity ac = getActivity(
								activityInfos[i].getActivitydefinitionId(),
								process.getActivities());

						// Activities not found in the definition are skipped. Work-order type is 1
						// when the activity has an extended operation type and 0 otherwise, and
						// the work order is created with state 10C; a non-null result sets flag.
						if (ac != null
								&& weng.createWorkOrder(processInstanceId,
										activityInfos[i].getTacheId(), ac
												.getExOperType() == null ? Long
												.valueOf("0") : Long.valueOf("1"),
										"10C", null, null, null, null, "0", false,
										"1") != null) {
							flag = true;
						}
					}
				}

			} catch (java.sql.SQLException esql) {
				esql.printStackTrace();
			}
			// 如果没有需要恢复的工单，就进入归档
			if (!flag) {

				// Example: with two manual activities of which one work order is recreated, flag
				// is true, so the order keeps its current state and notifyWorkStateCRM is not
				// called.
				orderManager.notifyWorkStateCRM(onf, order.getId());

				orderUpdate.setId(order.getId());
				orderDao.updateOrder(orderUpdate);
			}

		}
	}

	/*
	 * 进入处理异常的状态通知
	 */
	public void reportProcessError(Long processInstanceId, String comments){
		
		// Handles state 3. Unless comments carry the state-transition code, it marks the order 10E
		// with a system lock record, stores an error record with comments, and then runs the flow
		// report.
		if(comments!=null){
			if(comments.indexOf("workflowerr-0054")!=-1){// 说明当前是状态不能更改异常，不需要处理
				log.warn("警告信息:错误[编码="+WM_FLOW_ERROR+", 信息=状态变迁不允许, 解决方案=通知系统管理员]: 从='closed.completed', 到='closed.completed'");
				return;
			}
		}

		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();

		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);
		try {
			OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
			// This return leaves the whole method, so no flow report runs when no order matches
			// the process instance.
			if (order == null || order.getId() == null) {
				// 找不到定单时不做任何处理
				return;
			} else {
				//非10E的情况下都需要锁定为10E
				if (!order.getOrderState().equals("10E")) {
					//修改定单为异常处理中
					OrderLockInfoDto lockInfoDto = new OrderLockInfoDto();
					lockInfoDto.setOrderId(order.getId());
					lockInfoDto.setLockStaffId("-1");
					lockInfoDto.setLockStaffName("system调度异常");
					try{
						// A failed lock insert is printed and does not stop the 10E state change
						// below.
						orderTrackDao.insertOrderLockInfo(lockInfoDto);
					}catch(Exception e){
						//防止出现重复锁的情况  
						e.printStackTrace();
					}
					OrderDAO orderDao = OrderDAOFactory.getDAO();
					OrderDto orderUpdate = new OrderDto();
					orderUpdate.setId(order.getId());
					orderUpdate.setOrderState("10E");
					orderDao.updateOrder(orderUpdate);
				}
				// The error record is written even when the order was already 10E, so every error
				// notification adds one row.
				OrderErrorDAO errorDao = OrderErrorDAOFactory.getDAO();
				OrderErrorDto err = new OrderErrorDto();
				err.setOrderId(order.getId());
				err.setErrorTitle(OrderDomain.ORDER_ERROR_TITLE_FLOW);
				err.setErrorInfo(comments);
				// Example: 2,500 characters are stored whole, while 3,500 characters are cut to
				// the first 2,000.
				if(comments!=null&&comments.length()>3000){
					err.setErrorInfo(comments.substring(0, 2000));
				}
				errorDao.insertOmOrderError(err);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		log.info("---------定单异常通知---------------");
		// Runs after the error handling above, even if that handling threw and was caught; its own
		// failure is printed only.
		try {
			FloweReportManager floweReportManager = new FloweReportManager();
			floweReportManager.reportFlow(processInstanceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 经处理异常后进入正常处理的状态通知
	 */
	public void reportProcessFromErrToNormal(Long processInstanceId)
			throws UOSException {

		// Handles state 4 (leaving error handling). For an order in 10E (any case) it marks the
		// lock released by staff -1 and restores the state taken from the latest lock record, or
		// 10N when none exists. The update is always issued; if the order was not 10E, or the lock
		// handling threw a SQLException, it carries only the id.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();

		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);

		OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
		if (order.getId() == null || order.getId().equals(""))
			throw new OrderManagerException(
					"order-error-0051");

		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderDto orderUpdate = new OrderDto();
		orderUpdate.setId(order.getId());
		if (order.getOrderState().equalsIgnoreCase("10E")) {
			try {
				OrderLockInfoDto orderLockInfoDto = new OrderLockInfoDto();
				orderLockInfoDto.setOrderId(order.getId());
				orderLockInfoDto.setUnLockStaffId("-1");
				orderLockInfoDto.setUnLockStaffName("-1");
				orderTrackDao.updateOrderLockInfo(orderLockInfoDto);
				// 恢复为最近一次锁定前的定单状态,没有锁定记录时为10N
				OrderLockInfoDto orderLock = orderTrackDao.qryLatestOrderLockInfoDtoByOrderId(order.getId());
				if(orderLock == null){
				orderUpdate.setOrderState("10N");
				}else {
				orderUpdate.setOrderState(orderLock.getOrderState());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		orderDao.updateOrder(orderUpdate);

	}

	/*
	 * 流程开始的状态通知
	 */
	public void reportProcessStart(Long processInstanceId) throws UOSException,
			InterruptedException {
		// Handles state 1. It waits for the order row to appear, moves it to 10N when allowed,
		// then calls an optional resource-interaction method configured through
		// IS_INTERACTIVE_WITH_SRM.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);
		OrderDto order = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);

		int sleepTime0 = 0;
		long sleepInterval = 100;

		// 定单尚未入库时最多等待120秒
		if (order.getId() == null) {
			// Polls every 100 ms until the summed sleep reaches 120,000 ms, at most 1,200 retries,
			// and gives up with order-error-0051. Each retry passes the previous result, not
			// orderQuery, as the query object.
			while ((order.getId() == null) && (sleepTime0 < 120 * 1000)) {
				sleepTime0 += sleepInterval;
				// An interrupt during the sleep raises InterruptedException out of the method,
				// which reportProcessState rewraps.
				Thread.currentThread().sleep(sleepInterval);

				order = orderManagerDao.queryOrderBaseInfoByDto(order);
			}

			if (order.getId() == null) {
				throw new OrderManagerException(
						"order-error-0051");
			}
		}

		if (order.getOrderState().equals("I")
				|| order.getOrderState().equals("GI")
				|| !order.getOrderClass().equals("10S")) {
			// 当前定单是I状态,变更为10N
			OrderDAO orderDao = OrderDAOFactory.getDAO();
			OrderDto orderUpdate = new OrderDto();
			orderUpdate.setId(order.getId());
			orderUpdate.setOrderState("10N");
			orderDao.updateOrder(orderUpdate);
		}


		try {
			ParameterManager parmManager = new ParameterManager();
			ParameterDTO parameter = parmManager.findParameter("IS_INTERACTIVE_WITH_SRM");
			if ((parameter != null) && (parameter.getValue() != null)) {
				// A non-numeric setting value throws NumberFormatException, which the SQLException
				// catch below does not handle, so it reaches reportProcessState.
				BusinessObjDto busObjDtoQuery = BusinessObjDAOFactory.getDAO()
						.selectBusinessObjById(
								new Long(parameter.getValue()));

				if ((busObjDtoQuery != null)
						&& (busObjDtoQuery.getId() != null)
						&& (busObjDtoQuery.getClassName() != null)
						&& (busObjDtoQuery.getMethodName() != null)) {
					Tool tool = new Tool();
					Class[] classTypes = { Long.class };
					Object[] parms = { order.getId() };

					try {
						// The configured method is called with the order id as its only Long
						// argument.
						tool.methodInvoke(
								busObjDtoQuery.getClassName(),
								busObjDtoQuery.getMethodName(), classTypes,
								parms);
					} catch (UOSException e) {
						// By this point the 10N update is already written; the failure is recorded
						// and rethrown without undoing it.
						log
								.info("-----------调用和资源交互组件失败---------------");
						//修改定单异常,无法启动调度
						OrderMonitManager orderMonitManager = new OrderMonitManager();
						OrderMonitDto orderMonitDtoQuery = orderMonitManager
								.queryOrderMonitByOrderId(order.getId());
						// A monitor row is added only when the order has none, so repeated
						// failures keep the first row.
						if (orderMonitDtoQuery == null) {
							OrderMonitDto orderMonitDto = new OrderMonitDto();
							orderMonitDto.setOrderId(order.getId());
							orderMonitDto
									.setExceptType("A04");
							orderMonitDto
									.setExceptDesc(OrderDomain.ORDER_EXCEPTION_DESC_OBJERROR);
							orderMonitDto
									.setState("10A");
							orderMonitManager.insertOrderMonit(orderMonitDto);
						}

						throw new UOSException(
								new OrderManagerError("order-error-0080"), e);
					}

				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// A SQLException from the parameter or business-object lookups is wrapped here and
			// then rewrapped again by reportProcessState.
			throw new SystemException(e);
		}

	}

	/**
	 * 同步流程规则判断
	 * @param processIntanceId
	 * @param processType
	 * @return
	 */
	public SyncInfoDto judgeSyncInfo(String processIntanceId, String processType) {
		// Returns TRUE to let the process go on and FALSE to hold it, with the current order set
		// to 10S. A null process type, no group relation or no matching rule gives TRUE.
		// Exceptions inside the try are swallowed, so the flag keeps whatever value it had, TRUE
		// unless already set to FALSE.
		log.info("---------judgeSyncInfo----------begin");

		SyncInfoDto syncInfoDto = new SyncInfoDto();
		List list = new ArrayList();

		OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();

		syncInfoDto.setFlag(Boolean.TRUE);
		// A null process type returns TRUE without any database access.
		if (processType == null)
			return syncInfoDto;

		SynRuleQuery synRuleQuery = new SynRuleQuery();

		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();

		OrderDto orderDtoQuery = new OrderDto();
		// This conversion sits outside the try, so a non-numeric process instance id throws
		// NumberFormatException to the caller.
		orderDtoQuery.setProcessinstanceid(new Long(processIntanceId));

		try {
			OrderDto currentOrderDto = orderDao.selectOrder(orderDtoQuery);

			GroupServiceOrderDto groupServiceOrderDto = orderManagerDao
					.queryOrderGroupRela(currentOrderDto.getId());
			if (groupServiceOrderDto.getId() == null) {
				syncInfoDto.setFlag(Boolean.TRUE);
			} else {

				SynRuleDto synRuleDto = synRuleQuery.qrySynRule(new Long(
						processType), currentOrderDto.getServiceId(),
						groupServiceOrderDto.getProdGroupType(),
						currentOrderDto.getAreaId());

				//如果未找到匹配的同步规则，直接继续流程
				if (synRuleDto.getId() == null) {
					syncInfoDto.setFlag(Boolean.TRUE);
				} else {
					if (synRuleDto.getSynType().equals(
							"001"))// 主从规则
					{

						Collection collection = orderManagerDao
								.querySynOrder(groupServiceOrderDto
										.getId());
						// Rule 001: the current order is the last to arrive when the other orders
						// returned for the group number one less than the group's order count.
						// Example: in a group of 4, three returned orders release all of them, set
						// to 10N; two returned orders hold the current one.
						if (collection.size() == (groupServiceOrderDto
								.getOrderNum().intValue() - 1)) {
							syncInfoDto.setFlag(Boolean.TRUE);
							Iterator iterator = collection.iterator();
							while (iterator.hasNext()) {
								OrderDto orderDto = (OrderDto) iterator
										.next();
								// The ids collected here let the engine resume the released
								// processes together with the current one.
								list.add(orderDto.getProcessinstanceid());

								OrderDto orderUpdate = new OrderDto();
								orderUpdate.setId(orderDto.getId());
								orderUpdate.setOrderState("10N");
								orderDao.updateOrder(orderUpdate);

							}
							syncInfoDto.setProcessIntanceIds(list);

						} else {

							OrderDto orderUpdate = new OrderDto();
							orderUpdate.setId(currentOrderDto.getId());
							orderUpdate.setOrderState("10S");
							orderDao.updateOrder(orderUpdate);

							syncInfoDto.setFlag(Boolean.FALSE);
						}

					} else if (synRuleDto.getSynType().equals(
							"002"))// 主线达点规则
					{

						// Rule 002: flag stays true only if every other order marked main in the
						// group has reached the rule's main activity; the first one that has not
						// ends the check.
						boolean flag = true;
						GroupOrderRelaDto[] groupOrderRelaDto = orderQueryDao
								.queryGroupOrderRela(groupServiceOrderDto
										.getId());
						for (int i = 0; i < groupOrderRelaDto.length; i++) {
							if ((groupOrderRelaDto[i].getMainFlag() != null)
									&& groupOrderRelaDto[i].getMainFlag()
											.equals("1")
									&& //判断就是主线同步井号和当前定单不同
									(!(groupOrderRelaDto[i]
											.getServiceOrderId()
											.equals(currentOrderDto.getId())))) {

								if (!orderManagerDao.isArriveTache(
										groupOrderRelaDto[i]
												.getServiceOrderId(),
										synRuleDto.getMainTacheId())) {
									flag = false;
									break;
								}
							}
						}

						// The current order counts as main when the group names it as main service
						// order or when its own relation row carries main flag 1.
						GroupOrderRelaDto orderRelaDto = orderQueryDao
								.queryGroupOrderRelaByOrderId(currentOrderDto
										.getId());
						// 任务简述:判断是否为主井号
						if (groupServiceOrderDto.getMainServiceOrderId()
								.equals(currentOrderDto.getId())
								|| ((orderRelaDto.getMainFlag() != null) && orderRelaDto
										.getMainFlag().equals("1")))// 主井号
						{

							syncInfoDto.setFlag(Boolean.TRUE);
							// A main order always goes on; when flag holds, it also releases the
							// other orders in the group.
							if (flag) {
								OrderDto[] serviceOrderDto = orderQueryDao
										.queryServiceOrderDtoByGroupOrderId(groupServiceOrderDto
												.getId());
								for (int i = 0; i < serviceOrderDto.length; i++) {
									// The current order is skipped, as it continues without being
									// released.
									if (serviceOrderDto[i].getId().equals(
											currentOrderDto.getId()))
										continue;

									// Orders without a process instance, null or not above zero,
									// are neither released nor updated.
									if ((serviceOrderDto[i]
											.getProcessinstanceid() != null)
											&& (serviceOrderDto[i]
													.getProcessinstanceid()
													.longValue() > 0)) {

										list.add(serviceOrderDto[i]
												.getProcessinstanceid());

										OrderDto orderUpdate = new OrderDto();
										orderUpdate
												.setId(serviceOrderDto[i]
														.getId());
										orderUpdate.setOrderState("10N");
										orderDao.updateOrder(orderUpdate);
									}
								}
								syncInfoDto.setProcessIntanceIds(list);

							}
						} else {

							// A non-main order proceeds only when the group's main service order
							// has reached the main activity and flag still holds; otherwise it
							// waits in 10S.
							if ((orderManagerDao
									.isArriveTache(
											groupServiceOrderDto
													.getMainServiceOrderId(),
											synRuleDto.getMainTacheId()) && flag)) {

								OrderDto orderUpdate = new OrderDto();
								orderUpdate.setId(currentOrderDto.getId());
								orderUpdate.setOrderState("10N");
								orderDao.updateOrder(orderUpdate);
								syncInfoDto.setFlag(Boolean.TRUE);
							} else {
								OrderDto orderUpdate = new OrderDto();
								orderUpdate.setId(currentOrderDto.getId());
								orderUpdate.setOrderState("10S");
								orderDao.updateOrder(orderUpdate);

								syncInfoDto.setFlag(Boolean.FALSE);
							}
						}
					} else // 其他规则
					{

						// Any other rule type lets the process go on without state changes.
						syncInfoDto.setFlag(Boolean.TRUE);

					}
				}
			}

		} catch (SQLException e) {

		} catch (Exception e) {

		}
		log.info("---------judgeSyncInfo----------begin");
		return syncInfoDto;
	}

	private void reportChangeFlow(Long processInstanceId, String comments)
			throws UOSException {
		OrderManager orderManager = new OrderManager();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderDAO orderDao = OrderDAOFactory.getDAO();

		OrderDto orderQuery = new OrderDto();
		orderQuery.setProcessinstanceid(processInstanceId);
		try {
			OrderDto orderDto = orderManagerDao.queryOrderBaseInfoByDto(orderQuery);
			Long oldOrderId = orderDto.getId();

			OrderChangeRelaDto changeRelaDto = orderManagerDao
					.qryOrderChangeRelaDtoByOldOrderId(oldOrderId);
			if (changeRelaDto == null)
				return;

			// 当前定单是I/GI状态,变更为GI
			OrderDto orderDtoQuery = new OrderDto();
			orderDtoQuery.setId(changeRelaDto.getCurrentOrderId());

			orderDto = orderManagerDao.queryOrderBaseInfoByDto(orderDtoQuery);
			if ((orderDto != null)
					&& (orderDto.getProcessinstanceid() != null)
					&& (orderDto.getOrderState().equals(
							"I") || orderDto
							.getOrderState().equals("GI"))) {

				OrderDto orderUpdate = new OrderDto();
				orderUpdate.setId(changeRelaDto.getCurrentOrderId());
				orderUpdate.setOrderState("GI");
				orderDao.updateOrder(orderUpdate);

				orderUpdate = new OrderDto();
				orderUpdate.setId(oldOrderId);
				orderUpdate.setOrderState("10A");
				orderDao.updateOrder(orderUpdate);

				// Started with -1 and the new order's process instance id as a string; the two
				// state updates are already written before this call.
				orderManager.startChangeFlow(-1L, orderDto
						.getProcessinstanceid().toString(), null, null);
			} else {
				throw new OrderManagerException(
						"order-error-0044");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new OrderManagerException(
					new OrderManagerError("order-error-0031"), e);
		}

	}

	/**
	 * 根据节点定义ID，取得相应节点定义
	 *
	 * @param activityDefinitionId
	 * @param list
	 * @return
	 */
	private Activity getActivity(String activityDefinitionId, List list) {
		// Returns the first activity whose id matches the definition id, ignoring case, or null.
		// Activities that are null or have no extended activity id are skipped, so such an
		// activity never matches even when its id is equal.
		Activity activity = null;

		for (int count = 0; count < list.size(); count++) {
			activity = (Activity) list.get(count);
			if (activity == null || activity.getExTacheId() == null) {
				continue;
			}

			if (activity.getId().equalsIgnoreCase(
					activityDefinitionId.toString())) {
				return activity;
			}
		}
		return null;
	}

}
