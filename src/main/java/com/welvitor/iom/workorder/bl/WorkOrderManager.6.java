package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAO;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 工单主任务类
 */
public class WorkOrderManager {

	/**
	 * 根据配置，某些环节生成追单后直接把追单回掉
	 * @param workOrderId 工单ID
	 * @param loginDto 登录信息
	 * @param tacheIds 需要直接回掉的环节ID，逗号分隔
	 * @throws WorkOrderException 上报自定义异常
	 * @throws UOSException 工作流WFMC调用相关异常
	 */
	public boolean noChaseWorkOrder(Long workOrderId, LoginDto loginDto, String tacheIds)
			throws WorkOrderException, UOSException {
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderManager manager = new WorkOrderManager();
		boolean result = true;
		// Return value rule: result starts true and is never changed, so the method always returns
		// true when it does not throw.
		int count = 0;
		Date now = new Date();
		log.debug("\u6839\u636e\u914d\u7f6e \u67d0\u4e9b\u73af\u8282\u751f\u6210\u8ffd\u5355\u540e\uff0c\u76f4\u63a5\u628a\u8ffd\u5355\u56de\u6389\uff01");
		try {
			// A null or empty tacheIds does nothing and still returns true; no work order is
			// touched.
			if (tacheIds != null && !tacheIds.equalsIgnoreCase("")) {
				// All work orders of the same base order are scanned, not only the one passed in.
				// If queryWorkOrderInfoByKey finds no row, the getBaseOrderId call throws a
				// NullPointerException, which neither catch block handles.
				WorkOrderDto[] workOrderDtos = workOrderDao.queryWorkOrdersByOrderId(
						workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId).getBaseOrderId());
				String currentTache = "";
				String[] tacheIdArray = tacheIds.split(",");
				if (workOrderDtos != null && workOrderDtos.length != 0) {
					for (int i = 0; i < workOrderDtos.length; i++) {
						// A work order with a null tache define id throws a NullPointerException
						// here.
						String tacheDefineId = workOrderDtos[i].getTacheDefineId().toString();
						int matched = 0;
						for (int j = 0; j < tacheIdArray.length; j++) {
							// Matching ignores case and does not trim, so for "101, 102" the
							// second entry is " 102" and never matches "102".
							if (tacheIdArray[j].equalsIgnoreCase(tacheDefineId)) {
								matched = 1;
							}
						}
						Long id = workOrderDtos[i].getId();
						Long[] ids = {id};
						if (matched != 0) {
							// Each matched work order is finished on its own through a one-element
							// id array, as the login staff with party type "STA". All of them
							// share the same finish time taken once at method start.
							manager.finishWorkOrderByCond(ids, loginDto.getStaffId(), loginDto.getStaffName(), "STA",
									null, now, "", null, "", loginDto, null);
						}
					}
				}
			}
			return result;
		} catch (UOSException e) {
			e.printStackTrace();
			// Workflow errors are rethrown unchanged. Database errors are wrapped as
			// work_order_error_0019.
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError error = new WorkOrderError("work_order_error_0019");
			throw new WorkOrderException(error);
		}
	}

	/**
	 * 工单存在预约时间时，使该订单的预约时间失效
	 * @param workOrderId 工单ID
	 * @throws SQLException 数据库相关异常
	 */
	private void invalidBespDate(Long workOrderId) throws SQLException {
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
		if (workOrderDto != null) {
			Long baseOrderId = workOrderDto.getBaseOrderId();
			// Reservation dates are cleared only when this work order has one, but the update
			// applies to the whole base order. A missing work order is ignored.
			if (workOrderDto.getBespDate() != null) {
				workOrderManagerDao.invalidBespDateByOrderId(baseOrderId);
			}
		}
	}

	/**
	 * 按返单配置回退同组的关联订单
	 * @param client 工作流客户端
	 * @param serviceId 当前订单的业务ID
	 * @param orders 同组订单
	 * @param retCfgDtos 返单配置
	 * @param returnReasonId 返单原因ID
	 * @param loginDto 登录信息
	 * @return 是否回退了关联订单
	 */
	private boolean returnWorkOrderRela(UOSFlowClient client, long serviceId, Collection orders,
			UosRetCfgDto[] retCfgDtos, long returnReasonId, LoginDto loginDto)
			throws WorkOrderException, UOSException, SQLException {
		UosRetCfgDAO uosRetCfgDao = UosRetCfgDAOFactory.getDAO();
		UosSynRuleDAO uosSynRuleDao = UosSynRuleDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		Date now = new Date();
		boolean returned = false;
		Object unused = null;
		Object unused1 = null;
		// activityId is not cleared between iterations. If a tache is not found in a process
		// definition, the activity found for an earlier order is reused.
		String activityId = null;
		WorkOrderDto waitWorkOrderDto = null;
		// canReturn is never reset to 1. Once any related order's waiting work order has type
		// "10C", every later config entry and order in this call is skipped as well.
		int canReturn = 1;
		for (int i = 0; i < retCfgDtos.length; i++) {
			for (OrderDto orderDto : (Collection<OrderDto>) orders) {
				// Only group orders whose service matches the config's related service qualify,
				// and the current order's own service is excluded. This keeps the order being
				// audited from rolling itself back.
				if (serviceId != retCfgDtos[i].getRelaServiceId()
						&& retCfgDtos[i].getRelaServiceId() == orderDto.getServiceId().intValue()) {
					String workItemId = uosRetCfgDao.selectProcessInstanceId(orderDto.getProcessinstanceid());
					// A non-null value means the related order has a waiting work item. That order
					// is then handled by recalling and redispatching it, not by a direct process
					// rollback.
					if (workItemId != null) {
						waitWorkOrderDto = uosRetCfgDao.selectWorkOrderByWorkItemId(new Long(workItemId));
						if (waitWorkOrderDto != null && waitWorkOrderDto.getWorkOrderType().equals("10C")) {
							canReturn = 0;
						}
					}
					String tacheId = retCfgDtos[i].getTacheId();
					String retFlag = retCfgDtos[i].getRetFlag();
					if (tacheId != null && retFlag != null && canReturn != 0) {
						// Tache id "0" means roll back without a target activity. It becomes
						// activity "0", and the return flag is dropped at the next step.
						if (!tacheId.equals("0")) {
							// 在流程定义中查找对应环节的活动
							String processDefinitionId = uosSynRuleDao
									.getProcessDefinitionId(orderDto.getProcessinstanceid());
							List activities = ProcessDefinitionRepository.singleton()
									.findProcessDefinitionById(processDefinitionId).getActivities();
							for (int j = 0; j < activities.size(); j++) {
								Activity activity = (Activity) activities.get(j);
								if (activity != null && activity.getExTacheId() != null
										&& activity.getExTacheId().equals(tacheId)) {
									activityId = activity.getId();
									break;
								}
							}
						} else {
							activityId = "0";
						}
						if (activityId != null) {
							if (activityId.trim().equals("0")) {
								retFlag = null;
							}
							returned = true;
							if (workItemId == null) {
								// With no waiting work item, the workflow engine rolls the process
								// instance back to the target activity directly.
								client.rollbackProcessInstance(orderDto.getProcessinstanceid().toString(), activityId,
										retFlag);
							} else {
								// With a waiting work item, the order's rollbackable work orders
								// are recalled first. The order is then set to state "R" and a
								// dispatch record is written with the target activity and start
								// mode.
								dealWaitReturnOrderForRelaReturn(orderDto.getId(), loginDto.getStaffId(),
										new Long(retCfgDtos[i].getRelaReasonId()));
								OrderDAO orderDao = OrderDAOFactory.getDAO();
								OrderDto updateOrderDto = new OrderDto();
								updateOrderDto.setId(orderDto.getId());
								updateOrderDto.setActivityId(activityId);
								updateOrderDto.setStartMode(retFlag);
								updateOrderDto.setOrderState("R");
								orderDao.updateOrder(updateOrderDto);
								OrderDispDto orderDispDto = new OrderDispDto();
								orderDispDto.setId(orderDto.getId());
								orderDispDto.setActivityId(activityId);
								orderDispDto.setStartMode(retFlag);
								orderDao.insertOrderDisp(orderDispDto);
								// workOrderDetailDto is one instance shared across iterations, so
								// each insert reuses the same object with overwritten fields.
								if (waitWorkOrderDto != null) {
									workOrderDetailDto.setPartyId(loginDto.getStaffId());
									workOrderDetailDto.setWorkOrderId(waitWorkOrderDto.getId());
									workOrderDetailDto.setWorkStationId("10R");
									workOrderDetailDto.setPerformState("10C");
									workOrderDetailDto.setPartyType("STA");
									workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
									workOrderDetailDto.setStaffName(loginDto.getStaffName());
									workOrderDetailDto.setStartDate(now);
									workOrderDetailDto.setFinishDate(now);
									workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
								}
							}
							// An exception record is written for every related order actually
							// returned, using the related reason from the config, whichever path
							// was taken.
							OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
							orderExceptionDto.setOrderId(orderDto.getId());
							orderExceptionDto.setReturnReasonId(retCfgDtos[i].getRelaReasonId());
							orderExceptionDto.setState("10E");
							orderExceptionDto.setStateDate(new Date());
							orderExceptionDto.setCreateDate(new Date());
							OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);
						}
					}
				}
			}
		}
		return returned;
	}

	/**
	 * 关联返单时恢复订单下可回退的工单
	 * @param orderId 订单ID
	 * @param staffId 员工id
	 * @param returnReasonId 返单原因ID
	 * @throws OrderManagerException 上报自定义异常
	 */
	public void dealWaitReturnOrderForRelaReturn(Long orderId, String staffId, Long returnReasonId)
			throws OrderManagerException {
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		ToolDAO toolDao = ToolDAOFactory.getDAO();
		WorkOrderManager manager = new WorkOrderManager();
		try {
			// This connects to the workflow as staff, position and org "-1" with an empty
			// password. It does not use the caller's login.
			UOSFlowClient client = new UOSFlowClient();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(),
					loginDto.getPositionId(), loginDto.getOrgId()));
			Collection workItems = client.findCanRollbackWorkItems(workOrderManagerDao.queryOrderInfoByKey(orderId)
					.getProcessinstanceid().toString());
			if (workItems != null) {
				Iterator iterator = workItems.iterator();
				while (iterator.hasNext()) {
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setWorkitemid(((WorkItemDto) iterator.next()).getWorkItemId());
					// If several work orders share the work item, the last one returned wins. If
					// none exist, the placeholder dto carries a null id into the update and the
					// recall.
					Iterator workOrderIter = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto).iterator();
					while (workOrderIter.hasNext()) {
						workOrderDto = (WorkOrderDto) workOrderIter.next();
					}
					WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
					updateWorkOrderDto.setId(workOrderDto.getId());
					updateWorkOrderDto.setReturnReasonId(returnReasonId);
					if (returnReasonId != null) {
						// The reason name is looked up by concatenating the id into SQL. A null
						// reason id leaves the name unset while still writing the null reason id.
						updateWorkOrderDto.setReasonName(toolDao.qryKey(new StringBuffer()
								.append("select return_reason_name from uos_return_reason where id = ")
								.append(returnReasonId).toString()));
					}
					workOrderDao.updateWorkOrder(updateWorkOrderDto);
					manager.recallWorkOrder(workOrderDto.getId(), staffId);
				}
			}
			return;
		} catch (Exception e) {
			log.error(e.getMessage());
			OrderManagerError error = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(error, e);
		}
	}

	/**
	 * 审核返单工单
	 * @param workOrderIds 工单ID集合
	 * @param auditFlag "1" 通过，其他不通过
	 * @param comments 审核意见
	 * @param loginDto 登录信息
	 * @throws WorkOrderException 上报自定义异常
	 */
	public boolean auditWorkOrder(Long[] workOrderIds, String auditFlag, String comments, LoginDto loginDto)
			throws WorkOrderException {
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		OrderExceptionDAO orderExceptionDao = OrderExceptionDAOFactory.getDAO();
		new ArrayList<>();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		Object unused = null;
		Object unused1 = null;
		boolean result = true;
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		int count = 0;
		try {
			String auditResult = "";
			// workOrderDetailDto and workOrderDto are reused across loop iterations. Fields set
			// for one id stay set for the next unless they are overwritten.
			for (int i = 0; i < workOrderIds.length; i++) {
				Long workOrderId = workOrderIds[i];
				// auditFlag must not be null. Any value other than "1" is treated as rejection.
				if (auditFlag.equals("1")) {
					String resultText = "\u901a\u8fc7";
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10Q");
					workOrderDetailDto.setPartyId(loginDto.getStaffId());
					workOrderDetailDto.setPartyType("STA");
					// The result text is joined with a full-width period and then the comments. A
					// null comment appends "null".
					workOrderDetailDto.setWorkResult(new StringBuffer().append(resultText).append("\u3002")
							.append(comments).toString());
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setFinishDate(new Date());
					workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
					workOrderDetailDto.setWorkFlag("1");
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					workOrderDto.setId(workOrderId);
					workOrderDto.setWorkOrderState("10R");
					workOrderDao.updateWorkOrder(workOrderDto);
					WorkOrderDto queryDto = new WorkOrderDto();
					queryDto.setId(workOrderId);
					Iterator iterator = workOrderManagerDao.queryWorkOrderInfoByDto(queryDto).iterator();
					// The reloaded work order, the last row if there are several, supplies the
					// base order, return reason and work item used below. An empty result keeps
					// the previous dto.
					while (iterator.hasNext()) {
						workOrderDto = (WorkOrderDto) iterator.next();
					}
					archiveWorkOrder(workOrderId, loginDto.getStaffId(), loginDto.getStaffName(), "STA", null, null);
					// Pending exceptions on the order move to "10P" before the new "10E" record is
					// inserted. For a change order (type "10C"), the original order's exceptions
					// move as well.
					orderExceptionDao.updateOmOrderExceptionSateToState(workOrderDto.getBaseOrderId(), "10P");
					// 改单时同时处理原订单的异常
					if (workOrderDto.getOrderDto() != null && workOrderDto.getOrderDto().getOrderType() != null
							&& workOrderDto.getOrderDto().getOrderType().equals("10C")) {
						OrderChangeRelaDto orderChangeRelaDto = orderManagerDao
								.qryOrderChangeRelaDtoByCurrentId(workOrderDto.getBaseOrderId());
						if (orderChangeRelaDto != null) {
							orderExceptionDao.updateOmOrderExceptionSateToState(orderChangeRelaDto.getOldOrderId(),
									"10P");
						}
					}
					OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
					orderExceptionDto.setOrderId(workOrderDto.getBaseOrderId());
					orderExceptionDto.setWorkOrderId(workOrderId == null ? 0L : workOrderId.longValue());
					orderExceptionDto.setReturnReasonId(workOrderDto.getReturnReasonId());
					orderExceptionDto.setState("10E");
					orderExceptionDto.setStateDate(new Date());
					orderExceptionDto.setCreateDate(new Date());
					orderExceptionDto.setReturnReasonComments(comments);
					OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);
					UOSFlowClient client = new UOSFlowClient();
					client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(),
							loginDto.getPositionId(), loginDto.getOrgId()));
					// These calls need a non-null work item id and return reason, or a
					// NullPointerException escapes, since only UOS and SQL exceptions are caught.
					if (client.isCanDisableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
							workOrderDto.getReturnReasonId().toString())) {
						client.disableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
								workOrderDto.getReturnReasonId().toString(), "");
					}
					OrderDto orderDto = workOrderManagerDao.queryOrderInfo(workOrderId);
					GroupServiceOrderDto groupDto = orderManagerDao.queryOrderGroupRela(orderDto.getId());
					// 订单属于组时，按返单配置回退同组的关联订单
					if (groupDto != null && groupDto.getId() != null) {
						UosRetCfgDAO uosRetCfgDao = UosRetCfgDAOFactory.getDAO();
						Collection groupOrders = orderManagerDao.queryOmOrderByGroupId(groupDto.getId().longValue(),
								"10F", 0);
						long serviceId = orderDto.getServiceId();
						long returnReasonId = workOrderDto.getReturnReasonId();
						String areaId = "";
						// Return configs are filtered by area only when area lookup is enabled.
						// Otherwise an empty area id is passed.
						if (isQueryUosRetCfgByArea()) {
							areaId = orderDto.getAreaId().toString();
						}
						UosRetCfgDto[] retCfgDtos = uosRetCfgDao.selectUosRetCfgDto(serviceId, returnReasonId, areaId);
						if (retCfgDtos != null && retCfgDtos.length > 0) {
							// When the order is in a group with matching configs, the return value
							// becomes whether any related order was returned. Otherwise it stays
							// true, and with several ids only the last grouped one counts.
							result = returnWorkOrderRela(client, serviceId, groupOrders, retCfgDtos, returnReasonId,
									loginDto);
						}
					}
					Collection workItemIds = client.findCanRollbackWorkItems(workOrderDto.getWorkitemid().toString(),
							"10R", workOrderDto.getReturnReasonId().toString());
					if (workItemIds != null) {
						Iterator workItemIter = workItemIds.iterator();
						while (workItemIter.hasNext()) {
							WorkOrderDto rollbackWorkOrderDto = new WorkOrderDto();
							Long workItemId = (Long) workItemIter.next();
							// The work item just disabled is skipped. Every other rollbackable
							// work item's work order is recalled.
							if (workItemId.equals(workOrderDto.getWorkitemid())) {
								continue;
							}
							rollbackWorkOrderDto.setWorkitemid(workItemId);
							Iterator workOrderIter = workOrderManagerDao.queryWorkOrderInfoByDto(rollbackWorkOrderDto)
									.iterator();
							while (workOrderIter.hasNext()) {
								rollbackWorkOrderDto = (WorkOrderDto) workOrderIter.next();
							}
							recallWorkOrder(rollbackWorkOrderDto.getId(), loginDto.getStaffId());
						}
					}
				} else {
					String resultText = "\u4e0d\u901a\u8fc7";
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10Q");
					workOrderDetailDto.setPartyId(loginDto.getStaffId());
					workOrderDetailDto.setPartyType("STA");
					workOrderDetailDto.setWorkResult(new StringBuffer().append(resultText).append("\u3002")
							.append(comments).toString());
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setFinishDate(new Date());
					workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
					workOrderDetailDto.setWorkFlag("0");
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					// On rejection, the return reason is cleared and the work order goes to "10D"
					// without touching workflow or exceptions.
					workOrderManagerDao.cleanWorkOrderReason(workOrderId);
					workOrderDto.setId(workOrderId);
					workOrderDto.setWorkOrderState("10D");
					workOrderDao.updateWorkOrder(workOrderDto);
				}
			}
			return result;
		} catch (UOSException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0020");
			throw new WorkOrderException(error, e);
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0020");
			throw new WorkOrderException(error, e);
		}
	}

	/**
	 * 取工单所属订单组中除主业务订单外的其他订单
	 * @param workOrderId 工单ID
	 * @throws SQLException 数据库相关异常
	 */
	public OrderDto[] getOrderIdOfGroupByWorkOrderId(long workOrderId) throws SQLException {
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		Collection orders = new ArrayList<>();
		WorkOrderDto workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
		if (workOrderDto != null && workOrderDto.getBaseOrderId() != null) {
			GroupServiceOrderDto groupDto = orderManagerDao.queryOrderGroupRela(workOrderDto.getBaseOrderId());
			if (groupDto != null && groupDto.getId() != null) {
				for (Object order : orderManagerDao.queryOmOrderByGroupId(groupDto.getId().longValue())) {
					// When the group has no main service order id, no orders are added at all and
					// an empty array is returned.
					if (groupDto.getMainServiceOrderId() != null
							&& ((OrderDto) order).getId().longValue() != groupDto.getMainServiceOrderId().longValue()) {
						orders.add((OrderDto) order);
					}
				}
			}
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 暂停工单.
	 * @param workOrderId 工单ID
	 * @throws UOSException
	 */
	public void pauseWorkOrder(Long workOrderId, Long orderId, String staffName, LoginDto loginDto)
			throws WorkOrderException, UOSException {
		// This overload delegates with the flag "N".
		pauseWorkOrder(workOrderId, orderId, staffName, "N", loginDto);
	}
}
