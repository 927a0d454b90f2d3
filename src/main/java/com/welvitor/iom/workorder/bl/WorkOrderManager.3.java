package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.datacommon.CodeGenerator;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.ExecuteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class WorkOrderManager {

	/* ---------------------------------------------------------------------------- 
	 * 工单派发
	 * @param ids 工单id数组
	 * @param partyId 执行人ID
	 * @param partyType 执行人类型
	 * @param partyName 执行人名称
	 * @param workResult 工作内容
	 * @param staffId 派发员工id
	 * @param limitDate 限定时间
	 * @param alertDate 预警时间
	 * @param templateLimitId 时限模版id
	 * @return 详细信息id集合
	 * @throws WorkOrderException 
	 ----------------------------------------------------------------------------*/
	public Long[] dispWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, String workResult, Long staffId,
			Date limitDate, Date alertDate, Long templateLimitId)
			throws WorkOrderException {
		// A single detail DTO is reused for every order; each iteration overwrites every field it
		// sets before inserting, so no value leaks between orders.
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		WorkOrderQueryDAO worderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		String workStationId, performState;
		workStationId = null;
		performState = null;
		// One slot per input id; if any id fails a check, the exception aborts the whole batch,
		// and rows already written for earlier ids are not undone here.
		Long[] detailIds = new Long[ids.length];
		try {
			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				//1、 如果订单没有返回单则继续 2、如果需要派发的工单为操作类工单则可以继续派发
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				} else if (!isOperWork((managerDAO.queryOrderInfo(orderId))
						.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				} else {
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					detailDto.setStaffId(staffId);
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);					
					Long detailId = workOrderDetailDAO
							.insertWorkOrderDetail(detailDto);
					// 更新工单状态
					WorkOrderDto workOrderDto = new WorkOrderDto();
					WorkOrderDto tempOrder = worderQueryDAO
							.queryWorkOrderByKey(orderId);
					workOrderDto.setId(orderId);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setWorkContent(workResult);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDto.setDispStaffId(staffId);
					workOrderDto.setDisState("8");  //派发承接状态：0、未派发   8：已派发   9：已承接
					workOrderDto.setWorkOrderState("10D");
					// The previous assignee is read from tempOrder before updateWorkOrder on 120
					// overwrites it, so it can be recorded as the pre-dispatch party.
					workOrderDto.setBDisPartyId(tempOrder.getPartyId());
					workOrderDto.setBDisPartyName(tempOrder.getPartyName());
					workOrderDto.setBDisPartyType(tempOrder.getPartyType());
					// Date and Long are never equal to "", so only the null test decides; a null
					// limit, alert or template id leaves the stored value unchanged.
					if ((limitDate != null) && (!"".equals(limitDate))) {
						workOrderDto.setLimitDate(limitDate);
					}
					if ((alertDate != null) && (!"".equals(alertDate))) {
						workOrderDto.setAlertDate(alertDate);
					}
					if ((templateLimitId != null)
							&& (!"".equals(templateLimitId))) {
						workOrderDto.setTemplateLimitId(templateLimitId);
					}

					workOrderDAO.updateWorkOrder(workOrderDto);
					// 更新项目经理id到订单
					try {
						// Project manager update failures (SQL or UOS) are swallowed, so a
						// dispatch still counts as done and its detail id is still returned.
						amendProjMgrInfo(orderId, partyId, partyType);
					} catch (SQLException e) {
					} catch (UOSException e) {
					}
					detailIds[i] = detailId;
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		}
		return detailIds;
	}

	/**
	 * 按条件批量接单
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param partyId
	 *            接单人ID
	 * @param partyType
	 *            接单人类型 STA、ORG、JOB
	 * @param partyName
	 *            接单人名称
	 * @param workResult
	 *            工作内容
	 * @param login
	 *            登录信息
	 * @throws WorkOrderException
	 */
	public void addWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, String workResult, LoginDto login)
			throws WorkOrderException, UOSException {
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		try {
			// 登陆流程引擎
			UOSFlowClient flow = new UOSFlowClient();
			// The flow engine session uses the caller's own login, so participants are added under
			// that staff's rights.
			flow.connect(new WMConnectInfo(login.getStaffId(), login
					.getPassword(), login.getPositionId(), login.getOrgId()));

			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				}

				// 根据ID获取工单工号
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(orderId);
				// The loop keeps only the last row returned; if the query returns nothing,
				// workOrderDto stays the bare id-only object and getWorkitemid() below is null.
				for (Iterator iterator = managerDAO
						.queryWorkOrderInfoByDto(workOrderDto).iterator(); iterator
						.hasNext();) {
					workOrderDto = (WorkOrderDto) iterator.next();
				}

				// 判断是否为操作类工单
				if (!isOperWork((managerDAO.queryOrderInfo(orderId))
						.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				} else {
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					// new Long(String) throws NumberFormatException if the staff id isn't numeric.
					detailDto.setStaffId(new Long(login.getStaffId()));
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);
					workOrderDetailDAO.insertWorkOrderDetail(detailDto);

					// 定义参与者类型
					Collection<WMParticipantImpl> enabledParticipant = new ArrayList<WMParticipantImpl>();
					// STA maps to 1, JOB to 2, ORG to 3; any other type keeps 0.
					int type = 0;
					if (partyType.equals("STA")) {
						type = 1;
					} else {
						if (partyType.equals("JOB")) {
							type = 2;
						} else {
							if (partyType.equals("ORG")) {
								type = 3;
							}
						}
					}
					// partyId must be numeric and is narrowed to int, so ids beyond the int range
					// are truncated.
					enabledParticipant.add(new WMParticipantImpl(new Long(
							partyId).intValue(), type));
					// 为工作项添加参与者
					flow.addEnabledWorkItem(workOrderDto.getWorkitemid()
							.toString(), enabledParticipant);
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		}

	}

	/**
	 * 工单生成
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param executants
	 *            接单人信息，类型为 STA、ORG、JOB
	 * @param workResult
	 *            工作内容
	 * @param staffId
	 *            派发员工ID
	 * @param limitDate
	 *            限定时间
	 * @param alertDate
	 *            预警时间
	 * @return 新生成的工单ID
	 * @throws WorkOrderException
	 */
	public Long[] addWorkOrderSf(Long[] ids, ExecuteDto[] executants,
			String workResult, Long staffId, Date limitDate, Date alertDate)
			throws WorkOrderException, UOSException {
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		OrderDto orderDto = null;
		Long[] detailIds = new Long[ids.length];
		try {
			// 判断是否为带回订单有返单的工单
			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				}
				// 判断是否为操作类工单
				orderDto = managerDAO.queryOrderInfo(orderId);
				if (!isOperWork(orderDto.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				}

				// 根据ID获取工单工号
				WorkOrderDto workOrderRef = new WorkOrderDto();
				workOrderRef.setId(orderId);
				// As in addWorkOrder, the last matching row becomes the template for the new work
				// orders; with no match, tache id and similar fields stay null and
				// getTacheDefineId().longValue() on 351 throws.
				for (Iterator iterator = managerDAO
						.queryWorkOrderInfoByDto(workOrderRef).iterator(); iterator
						.hasNext();) {
					workOrderRef = (WorkOrderDto) iterator.next();
				}

				// Every order gets one new work order per executant; with an empty executants
				// array no rows are inserted and detailIds[i] stays null.
				int len = executants.length;
				String partyId = "";
				String partyName = "";
				String partyType = "";
				for (int j = 0; j < len; j++) {
					partyId = executants[j].getValue();
					partyName = executants[j].getName();
					partyType = executants[j].getType();
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					detailDto.setStaffId(staffId);
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);
					workOrderDetailDAO.insertWorkOrderDetail(detailDto);
					// 生成工单
					WorkOrderDto dto = new WorkOrderDto();
					dto.setDisState("9"); // 派发承接状态：0、未派发 8：已派发 9：已承接
					dto.setDispStaffId(staffId); // 派发员工
					dto.setBaseOrderId(orderDto.getId()); // 订单ID
					dto.setTacheDefineId(workOrderRef.getTacheDefineId()); // 工单物理环节ID
					dto.setWorkitemid(workOrderRef.getWorkitemid());
					dto.setTacheCode(workOrderRef.getTacheCode()); // 工单物理环节编码
					dto.setOperId(workOrderRef.getOperId()); // 工单业务类型
					dto.setWorkOrderType(workOrderRef.getWorkOrderType()); // 工单类型
					// A passed-in limit or alert date overrides the template order's value; null
					// falls back to it.
					if (limitDate != null)
						dto.setLimitDate(limitDate);
					else
						dto.setLimitDate(workOrderRef.getLimitDate()); // 限定时间
					if (alertDate != null)
						dto.setAlertDate(alertDate);
					else
						dto.setAlertDate(workOrderRef.getAlertDate()); // 预警时间
					dto.setAreaId(workOrderRef.getAreaId());
					dto.setTimeUnit(workOrderRef.getTimeUnit()); // 时间单位
					dto.setTacheLimitId(workOrderRef.getTacheLimitId()); // 工单(流程)环节时限定义ID
					dto.setAlertValue(workOrderRef.getAlertValue()); // 默认环节预警时长
					dto.setLimitValue(workOrderRef.getLimitValue()); // 默认环节时限时长
					dto.setPartyId(partyId); // 接单人ID
					dto.setWorkContent(workResult); // 工作内容
					dto.setSpecialty(workOrderRef.getSpecialty());
					// -----------生成工单编码---------------------------------------------
					log.info("------CodeGenerator----生成工单编码-----------");
					// The organisation used in the code depends on party type: a staff's
					// organisation, the ORG id itself, or a job's organisation; an unknown type
					// leaves 0.
					Long orgId = new Long(0);
					WorkConfigQueryDAO configQueryDAO = WorkConfigQueryDAOFactory
							.getDAO();
					OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
					if (partyType.equals("STA")) {
						Organization org = configQueryDAO
								.queryOrgByStaffId(new Long(partyId));
						orgId = new Long(org.getOrgId());
					} else if (partyType.equals("ORG")) {
						orgId = new Long(partyId);
					} else if (partyType.equals("JOB")) {
						Job job = orderDAO.queryJobById(new Long(partyId));
						orgId = new Long(job.getOrgId());
					}

					// The code is built from the order id, the organisation id and the tache
					// definition id, so executants in the same organisation on the same order get
					// inputs that differ only by call.
					String msg = CodeGenerator.createWorkOrderCode(orderDto
							.getId().longValue(), orgId.longValue(),
							workOrderRef.getTacheDefineId().longValue());
					log.info(new StringBuffer()
							.append("------CodeGenerator----生成工单编码:-----------")
							.append(msg).toString());
					dto.setWorkOrderCode(msg); // 工单编码
					dto.setPartyName(partyName);
					dto.setPartyType(partyType);
					dto.setWorkOrderState("10I"); // 待接单
					dto.setIsAutoWorkOrder("N"); // 是否自动生成工单
					// 客户服务扩展字段
					dto.setMainWoFlag(workOrderRef.getMainWoFlag());
					dto.setWorkOrderUse(workOrderRef.getWorkOrderUse());
					dto.setIsProc(workOrderRef.getIsProc());
					dto.setTemplateLimitId(workOrderRef.getTemplateLimitId());
					Date now = new Date();
					dto.setCreateDate(now);
					dto.setStateDate(now);
					// Each executant overwrites detailIds[i], so with several executants only the
					// last inserted work order id is kept for that input id.
					detailIds[i] = workOrderDAO.insertWorkOrder(dto);
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		} catch (UOSException ex) {
			log.error(ex.getMessage());
			throw ex;
		}
		return detailIds;

	}

	/**
	 * 工单完工
	 * 
	 * @param ids
	 *            工单ID数组
	 * @throws WorkOrderException
	 */
	public void finishWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, ExecutantDto[] executants, Date finishDate,
			String workResult, Long staffId, String workContent,
			LoginDto loginDto) throws WorkOrderException, UOSException {
		// A null last argument means no extra condition.
		finishWorkOrderByCond(ids, partyId, partyType, partyName, executants,
				finishDate, workResult, staffId, workContent, loginDto, null);

	}

	/**
	 * 工单完工
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param partyId
	 *            完工人ID
	 * @param partyType
	 *            完工人类型 STA、JOB、ORG
	 * @param partyName
	 *            完工人名称
	 * @param finishDate
	 *            完工时间
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderWithFinishDate(Long[] ids, String partyId,
			String partyType, String partyName, ExecutantDto[] executants,
			Date startDate, Date finishDate, String workResult, Long staffId,
			String workContent, LoginDto loginDto) throws WorkOrderException,
			UOSException {
		// 完成工单
		finishWorkOrderByCond(ids, partyId, partyType, partyName, executants,
				finishDate, workResult, staffId, workContent, loginDto, null);
		// 更新订单完成时间
		try {
			// This runs only after finishWorkOrderByCond returns without error, so the order
			// finish date is written only once the work orders are finished.
			WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto orderDto = null;
			for (int i = 0; i < ids.length; i++) {
				orderDto = managerDAO.queryOrderInfo(ids[i]);
				// An order found without an id is skipped instead of failing the batch.
				if ((orderDto != null) && (orderDto.getId() != null)) {
					orderDAO
							.updateOrderFinishDate(orderDto.getId(), finishDate);
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			// Unlike the other methods, the SQL message itself is used here, not a coded error.
			throw new WorkOrderException(ex.getMessage(), ex);
		}
	}

}
