/*
 * Creates, looks up, updates and removes dispatch orders, each stored as two rows under one shared
 * id: an order row whose parent is the service order, and a dispatch row. insertDispatchOrder and
 * createDispOrder build both rows; createDispOrder makes one dispatch order per A and Z end, takes
 * the area from work configuration, and also copies resource-affirm and key-info data. The
 * area-based lookups fall back through a dotted area path when no row matches the given area.
 * startDispFlowInstance then links every dispatch order still in state 10A to a work order and
 * starts its workflow process. Most methods turn SQLException into SystemException.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.orderaccept.dao.dispatchorder.DispatchOrderDAO;
import com.welvitor.iom.orderaccept.dao.dispatchorder.DispatchOrderDAOFactory;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAO;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAOFactory;
import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;
import com.welvitor.iom.orderaccept.dto.DispatchOrderTypeDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * 调单管理器
 *
 */
public class DispatchOrderManager {
	private static Logger log = Logger.getLogger(DispatchOrderManager.class
			.getName());

	/**
	 * 调单不生成工单
	 * 
	 * @param dto
	 * @throws UOSException
	 * @throws OrderManagerException
	 */
	public void insertDispatchOrder(DispatchOrderDto dto)
			throws OrderManagerException, UOSException {
		// Builds an order row from the caller's dto and the parent service order, then stores the
		// dispatch row under the same id and order code. That shared id lets updateDispatchOrder
		// and deleteDispatchOrder reach both rows. No work order is created here.
		AssistOrderDAO assistDAO = AssistOrderDAOFactory
				.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		DispatchOrderDAO disDAO = DispatchOrderDAOFactory
				.getDAO();
		try {
			// 生成订单编码
			Long id = assistDAO.queryOrderId();

			// 查询服务代码
			Long serviceOrderId = dto.getServiceOrderId();
			OrderDto odto = new OrderDto();
			odto.setId(serviceOrderId);
			OrderManagerDAO omdao = OrderManagerDAOFactory
					.getDAO();
			// The query is given a dto holding only the id. A service order without a service id
			// is refused with order-error-0056 before anything is inserted.
			odto = omdao.queryOrderBaseInfoByDto(odto);
			if (odto.getServiceId() == null) {
				OrderManagerError error = new OrderManagerError(
						"order-error-0056");
				throw new OrderManagerException(error);
			}
			String serviceCode = omdao.queryServiceCode(serviceOrderId);

			// The order code is derived from the new id and the parent's service code, and is
			// reused below as the dispatch order code.
			String orderCode = orderDAO.makeOrderCode(id, serviceCode);

			OrderDto o = new OrderDto();
			o.setId(id);
			o.setOrderCode(orderCode);
			o.setAreaId(dto.getAreaId());
			// Order class, execution system, type, priority and state are fixed literal codes.
			// Only area, limit date, title, service and parent come from input.
			o.setOrderClass("10D");
			o.setExecuteSystem("IOM");
			o.setOrderType("10N");
			o.setOrderPriority("001");
			o.setLimitDate(dto.getOrderLimitDate());
			o.setOrderTitle(odto.getOrderTitle());
			o.setOrderState("10I");
			o.setServiceCode(serviceCode);
			o.setServiceId(odto.getServiceId());
			o.setParentOrdId(dto.getServiceOrderId());

			orderDAO.insertOrder(o);

			// 插入到调单表
			dto.setId(id);
			// The dispatch row takes the order's id and code, plus state 10A, which
			// startDispFlowInstance later selects on.
			dto.setState("10A");
			dto.setDisOrderCode(orderCode);
			disDAO.insertDispatchOrder(dto);
		} catch (SQLException e) {
			// SQL failures become SystemException, and UOSException is logged and rethrown
			// unchanged. Anything else is wrapped as RequireOrderException with
			// dispatchorder-error-0001, keeping the cause. The generic catch comes last so it does
			// not absorb the first two cases.
			log.error(e.getMessage());
			throw new SystemException(e);
		} catch (UOSException ue) {
			log.error(ue.getMessage());
			throw ue;
		} catch (Exception e) {
			log.error(e.getMessage());
			RequireOrderError coe = new RequireOrderError(
					"dispatchorder-error-0001");
			throw new RequireOrderException(coe, e);
		}
	}

	/**
	 * 创建调单
	 * 
	 * @param serviceOrderId
	 *            服务单id
	 * @param workOrderId
	 *            工单id
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public void createDispOrder(Long serviceOrderId, Long workOrderId)
			throws OrderManagerException, UOSException {
		// These DAOs and helpers are created once and shared by both loop passes; omdao is
		// reassigned inside the loop.
		AssistOrderDAO assistDAO = AssistOrderDAOFactory
				.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		DispatchOrderDAO disDAO = DispatchOrderDAOFactory
				.getDAO();
		WorkOrderManagerDAO wdao = WorkOrderManagerDAOFactory
				.getDAO(); // 工单
		WorkConfigQuery workConfigQuery = new WorkConfigQuery();
		ResAffirmStyDAO resAffirmStyDAO = ResAffirmStyDAOFactory
				.getDAO();
		ResAffirmSty resAffirmSty = new ResAffirmSty();
		OrderManagerDAO omdao;
		try {
			// Runs exactly twice: pass 0 creates the dispatch order for the A-end area and pass 1
			// for the Z-end area. Each pass draws a new id and issues its own order, dispatch,
			// resource-affirm and key-info inserts. A failure in pass 1 therefore comes after pass
			// 0's inserts have been issued.
			for (int i = 0; i < 2; i++) {
				log.debug("－－－－开始生成定单编码");
				// 生成订单编码
				Long id = assistDAO.queryOrderId();
				// j_ServiceOrderId 服务单Id
				Long j_ServiceOrderId = serviceOrderId;

				// 查询服务代码
				log.debug("－－－－开始查询定单详情");
				OrderDto odto = new OrderDto();
				odto.setId(j_ServiceOrderId);

				omdao = OrderManagerDAOFactory.getDAO();
				odto = omdao.queryOrderBaseInfoByDto(odto);
				if (odto.getServiceId() == null) {
					OrderManagerError error = new OrderManagerError(
							"order-error-0056");
					throw new OrderManagerException(error);
				}
				log.debug("－－－－开始查询工单基本信息");
				// 查询工单提交时间
				WorkOrderDto wdto = new WorkOrderDto();
				wdto.setId(workOrderId);
				// The loop keeps the last row the query returns. If it returns none, wdto stays
				// the probe holding only the id, and the limit date and party name below are read
				// from that probe.
				Iterator it = wdao.queryWorkOrderInfoByDto(wdto).iterator();
				while (it.hasNext()) {
					wdto = (WorkOrderDto) it.next();
				}

				log.debug("－－－－－－－－－－－－－－－－－开始查询 环节操作方式");
				TacheManager tacheManager = new TacheManager();
				OperTypeDto operTypeDto = tacheManager.qryOperType(wdto
						.getOperId(), 1);
				// A missing operation type is replaced by an empty dto instead of failing here.
				// operFlag must still parse in Long.valueOf below; a parse failure reaches the
				// generic catch as dispatchorder-error-0001.
				if (operTypeDto == null)
					operTypeDto = new OperTypeDto();
				String operFlag = operTypeDto.getOperFlag();
				log.debug("环节操作方式为operFlag=" + operFlag);

				log.debug("－－－－－－－－－－－－－－－－－开始查询 规则映射");
				String areaInfo = null;

				// The loop index alone picks the end: i == 0 calls query_A_AreaInfo and i == 1
				// calls query_Z_AreaInfo. Both are keyed by the service order and the parsed
				// operation flag.
				if (i == 0) {
					areaInfo = workConfigQuery.query_A_AreaInfo(serviceOrderId,
							Long.valueOf(operFlag));
					log.debug("本次处理A端区域");
				} else if (i == 1) {
					areaInfo = workConfigQuery.query_Z_AreaInfo(serviceOrderId,
							Long.valueOf(operFlag));
					log.debug("本次处理Z端区域");
				}

				log.debug("－－－－－－－－－－－－－－－－－开始生成定单");
				String serviceCode = omdao.queryServiceCode(j_ServiceOrderId);

				String orderCode = orderDAO.makeOrderCode(id, serviceCode);

				OrderDto o = new OrderDto();
				o.setId(id);
				o.setOrderCode(orderCode);
				// areaInfo must be a numeric string. The same parsed value becomes both the
				// order's area and the dispatch row's area.
				o.setAreaId(Long.valueOf(areaInfo));
				o.setOrderClass("10D");
				o.setExecuteSystem("IOM");
				o.setOrderType("10N");
				o.setOrderPriority("001");
				// Unlike insertDispatchOrder, the limit date comes from the work order rather than
				// from a caller dto.
				o.setLimitDate(wdto.getLimitDate());
				o.setOrderTitle(odto.getOrderTitle());
				o.setOrderState("10I");
				o.setServiceCode(serviceCode);
				o.setServiceId(odto.getServiceId());
				o.setParentOrdId(serviceOrderId);

				orderDAO.insertOrder(o);

				log.debug("－－－－－－－－－－－－－－－－－开始调度单");
				// 插入到调单表
				DispatchOrderDto dispatchOrderDto = new DispatchOrderDto();
				dispatchOrderDto.setServiceOrderId(serviceOrderId);
				// Dispatch type 1 and staff id -1 are fixed. The staff name is the work order's
				// party name, and the receiving party fields are set to null.
				dispatchOrderDto.setDisTypeId(new Long(1));
				dispatchOrderDto.setAreaId(Long.valueOf(areaInfo));
				dispatchOrderDto.setWorkOrderId(workOrderId);
				dispatchOrderDto.setDisStaffId(new Long(-1));
				dispatchOrderDto.setDisStaffName(wdto.getPartyName());
				dispatchOrderDto.setRecvPartyId(null);
				dispatchOrderDto.setRecvPartyName(null);
				dispatchOrderDto.setRecvPartyType(null);

				dispatchOrderDto.setId(id);
				dispatchOrderDto.setState("10A");
				dispatchOrderDto.setDisOrderCode(orderCode);

				disDAO.insertDispatchOrder(dispatchOrderDto);

				// Resource-affirm rows are written only when both id arrays are non-null and
				// non-empty. They are keyed to the new order id.
				String[] resSvcIds = resAffirmStyDAO
						.queryResSvcId(j_ServiceOrderId);
				String[] serviceIds = resAffirmStyDAO
						.queryServiceId(j_ServiceOrderId);
				if (resSvcIds != null && resSvcIds.length > 0 && serviceIds != null && serviceIds.length>0) {
					resAffirmSty.insertResAffirmSty(id,serviceIds,resSvcIds);
				}
			 	// Key info read from the service order is stored again under the new id, so each
			 	// dispatch order gets its own row. Nothing is written when the service order has
			 	// none.
			 	OrderKeyInfoDto orderKeyInfo = omdao.selectOrderKeyInfo(serviceOrderId);
			 	if(orderKeyInfo!=null){
			 		orderKeyInfo.setId(id);
			 		omdao.insertOrderKeyInfo(orderKeyInfo);
			 	}
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new SystemException(e);
		} catch (UOSException ue) {
			log.error(ue.getMessage());
			throw ue;
		} catch (Exception e) {
			log.error(e.getMessage());
			RequireOrderError coe = new RequireOrderError(
					"dispatchorder-error-0001");
			throw new RequireOrderException(coe, e);
		}
	}

	/**
	 * 查询调单类型列表
	 * 
	 * @return
	 * @throws UOSException
	 */
	public DispatchOrderTypeDto[] queryDispatchOrderType() throws UOSException {
		// Straight pass-through to the DAO; SQLException becomes SystemException without being
		// logged.
		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();
		DispatchOrderTypeDto[] dots;
		try {
			dots = ddao.queryDisOrderType();

			return dots;
		} catch (SQLException e) {

			throw new SystemException(e);
		}
	}

	/**
	 * 据服务单id得到所有调单项
	 * 
	 * @param serviceOrderId
	 *            服务单id
	 * @return
	 * @throws UOSException
	 */
	public DispatchOrderDto[] queryDisOrderBySoOrderId(Long serviceOrderId,
			String state) throws UOSException {

		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();
		DispatchOrderDto[] dtos;
		try {
			// state filters the rows; startDispFlowInstance calls this with 10A.
			dtos = ddao.queryDisOrderBySoOrderId(serviceOrderId, state);
			return dtos;
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}

	/**
	 * 据服务单id、 serviceCode、tacheId、operTypeId、areaId 得到调单信息
	 * 
	 * @param serviceOrderId
	 *            服务单id
	 * @param serviceCode
	 *            业务id
	 * @param tacheId
	 *            环节id
	 * @param operTypeId
	 *            环节操作模式id
	 * @param areaId
	 *            区域id
	 * @return 调单信息
	 * @throws UOSException
	 */
	public DispatchOrderDto queryDisOrderForStart(Long serviceOrderId,
			String serviceCode, String tacheId, String operTypeId,
			String areaId) throws UOSException {
		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();

		try {
			DispatchOrderDto dto = ddao.queryDisOrderForStart(serviceOrderId,
					serviceCode, tacheId, operTypeId, areaId);
			return dto;
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * 根据区域来查询请求查单
	 * 
	 * @param serviceOrderId
	 *            服务定单ID
	 * @param areaId
	 *            区域ID
	 * @param dispatchOrderType
	 *            调单类型
	 * @return DispatchOrderDto 返回满足条件DTO
	 * @throws UOSException
	 */
	public DispatchOrderDto queryDisOrderByAreaId(Long serviceOrderId,
			Long areaId, String dispatchOrderType) throws UOSException {

		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();
		WorkConfigQueryDAO wdao = WorkConfigQueryDAOFactory.getDAO();
		try {
			boolean mark = false; // 标识是否找到对应数据库数据
			DispatchOrderDto dispatchOrderDto = null;

			// The exact area is tried first; the area path is consulted only when this returns
			// null.
			dispatchOrderDto = ddao.queryDisOrderByAreaId(serviceOrderId,
					areaId, dispatchOrderType);

			if (dispatchOrderDto == null) {
				// 对地市进行循环查询
				String areaStr = wdao.queryAreaInfo(areaId);
				if (areaStr != null) {
					// '.' is replaced by ',' so that either separator splits the path. For a path
					// "1.20.305", the array is [1, 20, 305] and the loop tries 20, then 1,
					// stopping at the first hit; the last entry is not retried. A path with a
					// single entry gives no fallback.
					areaStr = areaStr.replace('.', ',');
					String[] areaIds = areaStr.split(",");
					if (areaIds != null && areaIds.length > 1) {
						for (int i = areaIds.length - 2; i >= 0; i--) { // 从自身区域号码开始
							// Long.valueOf throws NumberFormatException on a non-numeric entry.
							// That exception is not caught here and leaves the method.
							dispatchOrderDto = ddao.queryDisOrderByAreaId(
									serviceOrderId, Long.valueOf(areaIds[i]),
									dispatchOrderType);
							if (dispatchOrderDto != null) {
								mark = true;
								break;
							}
						}
					}
				}
			} else {
				mark = true;
			}
			// mark is true exactly when a query returned a row, so null comes back only when
			// nothing matched at any level.
			if (dispatchOrderDto == null || mark == false) {
				return null;
			} else {
				return dispatchOrderDto;
			}
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * 根据工单和接入区域得到派发规则
	 * 
	 * @param workOrderId
	 *            工单Id
	 * @param accessAreaId
	 *            接入区域Id
	 * @return DispatchRuleDto
	 * @throws UOSException
	 *             得到的dto中派遣人id为空说明没有查询到数据
	 */
	public DispatchRuleDto qryDispatchRule(Long workOrderId,
			String accessAreaId) throws UOSException {
		// Performs two lookups, each with the same area-path fallback. The first finds the rule
		// for the work order's tache and its order's accept area; the second finds that rule's
		// party mapping for the access area.
		DispatchRuleDto dto = new DispatchRuleDto();
		DispatchRuleDto dtoResult = new DispatchRuleDto();
		WorkConfigQueryDAO wdao = WorkConfigQueryDAOFactory.getDAO();
		WorkOrderManagerDAO manager = WorkOrderManagerDAOFactory
				.getDAO();
		try {
			log.debug("－－－－开始查询工单详情");
			WorkOrderDto wdto = new WorkOrderDto();
			wdto.setId(workOrderId);
			// As in createDispOrder, the last work order returned wins; with no rows, only the id
			// is set.
			Iterator it = manager.queryWorkOrderInfoByDto(wdto).iterator();
			while (it.hasNext()) {
				wdto = (WorkOrderDto) it.next();
			}
			log.debug("－－－－开始查询定单详情");
			// 获得定单的受理区域
			OrderDto orderDto = new OrderDto();
			// The accept area comes from the base order that the work order belongs to, not from
			// accessAreaId.
			orderDto.setId(wdto.getBaseOrderId());
			orderDto = OrderManagerDAOFactory.getDAO()
					.queryOrderBaseInfoByDto(orderDto);
			Long areaId = orderDto.getAreaId();
			log.debug("－－－－定单受理区域为:" + areaId);
			// 设置工单关联的环节ID
			dto.setAreaId(areaId);
			dto.setTacheId(wdto.getTacheId());
			log.debug("－－－－工单环节ID为:" + wdto.getTacheId());

			// 查询派发规则ID
			dtoResult = wdao.queryDispatchRule(dto);
			// 查询不到 以地市id来查询
			if (dtoResult.getId() == null) {
				// A failed queryDispatchRule is detected by a null id, not by a null result.
				// During fallback, the dto last returned becomes the next query's input with only
				// its area changed, so its other fields carry over.
				String areaStr = wdao.queryAreaInfo(areaId);
				// 对地市进行循环查询
				if (areaStr != null) {
					areaStr = areaStr.replace('.', ',');
					String[] areaIds = areaStr.split(",");
					if (areaIds != null && areaIds.length > 1) {
						for (int i = areaIds.length - 2; i >= 0; i--) { // 从自身区域号码开始
							dtoResult.setAreaId(LongUtils.valueOf(areaIds[i]));
							dtoResult = wdao.queryDispatchRule(dtoResult);
							if (dtoResult.getId() != null) {
								break;
							}
						}
					}
				}
			}

			// If no rule is found at any level, the method returns null.
			if (dtoResult.getId() == null)// 不能查到
			{
				log.debug("_根据工单ID未查询到派单规则");
				return null;
			}

			// 按接入区域查询派发规则映射
			log.debug("－－－－工单对应的接入区域为:" + accessAreaId);
			// The rule's dispatch element type narrows the mapping query.
			dto = wdao.queryDispatchRuleMap(dtoResult.getId(), accessAreaId,
					dtoResult.getDispatchElementType());
			log.debug("---PARTYID1:" + dto.getPartyID());
			// 查询不到 以地市id来查询
			if (dto.getPartyID() == null) {
				// accessAreaId must parse as a Long for the area-path lookup, while the mapping
				// query itself takes it as a string; entries from the path are passed as strings
				// too.
				String areaStr = wdao.queryAreaInfo(Long.valueOf(accessAreaId));
				// 对地市进行循环查询
				if (areaStr != null) {
					areaStr = areaStr.replace('.', ',');
					String[] areaIds = areaStr.split(",");
					if (areaIds != null && areaIds.length > 1) {
						for (int i = areaIds.length - 2; i >= 0; i--) { // 从自身区域号码开始
							dto = wdao.queryDispatchRuleMap(dtoResult.getId(),
									areaIds[i], dtoResult
											.getDispatchElementType());
							if (dto.getPartyID() != null) {
								break;
							}
						}
					}
				}
			}

			// When execution reaches this point, dtoResult already has an id, so the mapping dto
			// is returned. If no mapping matched at any level, that dto carries a null party id,
			// which the Javadoc tells callers to check.
			if (dtoResult == null || dtoResult.getId() == null)// 不能查到
			{
				return null;
			} else {
				log.debug("－－－－工单对应的派发类型为:" + dto.getPartyType());
				log.debug("－－－－工单对应的派发人为:" + dto.getPartyID());
				return dto;
			}
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * @param dto
	 *            调单DTO
	 * @throws UOSException
	 *             错误代码的异常
	 *       <p>
	 *       修改调单
	 *       <p>
	 */
	public void updateDispatchOrder(DispatchOrderDto dto) throws UOSException {
		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		try {
			// The dispatch row is updated first. The order row sharing its id gets a new limit
			// date only when the dto carries one.
			ddao.updateDispatchOrder(dto);
			if (dto.getOrderLimitDate() != null) {
				OrderDto orderDto = new OrderDto();
				orderDto.setLimitDate(dto.getOrderLimitDate());
				orderDto.setId(dto.getId());
				orderDAO.updateOrder(orderDto);
			}
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * @param id
	 *            调单ID
	 * @throws UOSException
	 *             错误代码的异常
	 *       <p>
	 *       删除调单及其定单
	 *       <p>
	 */
	public void deleteDispatchOrder(Long id) throws UOSException {
		DispatchOrderDAO dao = DispatchOrderDAOFactory
				.getDAO();
		try {
			// Both deletes use the same id, matching the shared id that the insert methods give
			// the order and dispatch rows.
			dao.deleteDispatchOrder(id);
			dao.deleteOrder(id);
		} catch (SQLException se) {
			throw new SystemException(se);
		}
	}

	/**
	 * 子流程流转
	 * 
	 * @param dispatchOrderId
	 *            调单ID
	 * @param workOrderId
	 *            工单ID
	 * @param loginInfo
	 *            登录信息
	 * @param workResult
	 *            处理结果
	 * @throws UOSException
	 */
	public Long dealWithSubFlow(Long dispatchOrderId, Long workOrderId,
			LoginDto loginInfo, String workResult) throws UOSException {
		OrderManager orderManager = new OrderManager();
		DispatchOrderDAO dispatchOrderDAO = DispatchOrderDAOFactory
				.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		Long instId = null;
		try {
			// Closes the work order with state 10F and the given result, then links it to the
			// dispatch order. It then creates a flow instance for the dispatch order and returns
			// that instance's id.
			WorkOrderDto workOrderDto = new WorkOrderDto();
			workOrderDto.setId(workOrderId);
			workOrderDto.setWorkResult(workResult);
			workOrderDto.setWorkOrderState("10F");
			workOrderDAO.updateWorkOrder(workOrderDto);

			DispatchOrderDto dispatchOrderDto = new DispatchOrderDto();
			dispatchOrderDto.setId(dispatchOrderId);
			dispatchOrderDto.setWorkOrderId(workOrderId);
			dispatchOrderDAO.updateDispatchOrder(dispatchOrderDto);
			instId = orderManager.createFlowInstance(dispatchOrderId, null,
					loginInfo);
		} catch (Exception e) {
			// Every failure, checked or unchecked, is rethrown as OrderManagerException with the
			// cause's message. Updates already issued are not undone here.
			throw new OrderManagerException(e.getMessage(), e);
		}
		return instId;
	}

	/**
	 * 据 调单Id 查询工单Id
	 * 
	 * @param dispatchOrderId
	 *            调单ID
	 * @return 工单Id
	 * @throws UOSException
	 */
	public Long queryWorkOrderId(Long dispatchOrderId) throws UOSException {
		DispatchOrderDAO dao = DispatchOrderDAOFactory
				.getDAO();
		try {
			// The DAO value is returned as is; SQLException becomes SystemException.
			return dao.queryWorkOrderId(dispatchOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 据 调单Id 查询 服务单ID
	 * 
	 * @param dispatchOrderId
	 *            调单ID
	 * @return 服务单ID
	 * @throws UOSException
	 */
	public Long queryServiceOrderId(Long dispatchOrderId) throws UOSException {
		DispatchOrderDAO dao = DispatchOrderDAOFactory
				.getDAO();
		try {
			return dao.queryServiceOrderId(dispatchOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 是否包含调单
	 * 
	 * @param orderId
	 *            服务单ID
	 * @return
	 */

	public boolean judgeIfIncludeDispatch(Long orderId) throws UOSException {
		DispatchOrderDAO ddao = DispatchOrderDAOFactory
				.getDAO();
		try {
			// Delegates the check to the DAO and returns its answer; SQLException becomes
			// SystemException.
			return ddao.judgeIfIncludeDispatch(orderId);
		} catch (SQLException se) {
			throw new SystemException(se);
		}

	}

	/**
	 * 据 调单Id 查询调单信息
	 * 
	 * @param orderId
	 *            调单Id
	 * @param dispatchOrderType
	 *            调单类型
	 * @return 调单信息
	 * @throws UOSException
	 */
	public DispatchOrderDto queryDisOrderByOrderId(Long orderId,
                                                   String dispatchOrderType) throws UOSException {
		DispatchOrderDAO disDAO = DispatchOrderDAOFactory
				.getDAO();
		DispatchOrderDto dispatchOrderDto = null;
		try {
			// A null result from the DAO is passed through to the caller.
			dispatchOrderDto = disDAO.queryDisOrderByOrderId(orderId,
					dispatchOrderType);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return dispatchOrderDto;
	}

	/**
	 * 为服务单下的各调单创建并启动子流程实例
	 * 
	 * @param serviceOrderId
	 *            服务单ID
	 * @param workOrderId
	 *            工单ID
	 * @return
	 * @throws UOSException
	 */
	public boolean startDispFlowInstance(Long serviceOrderId, Long workOrderId)
			throws UOSException {
		
		// Only dispatch orders in state 10A, the state both insert methods assign, are started.
		DispatchOrderDto[] dispatchOrders = queryDisOrderBySoOrderId(
				serviceOrderId, "10A");
		
		// The count is logged before any instance is created. With no rows, the loop does not run
		// and the method still returns true.
		log.debug("*************共启动了" + dispatchOrders.length + "个子流程");
		
		DispatchOrderDto[] subOrders  = dispatchOrders;
		
		WorkOrderDto workOrderDto = null;
		
		// Connection and login data are fixed literal values. The same LoginDto is used for every
		// createFlowInstance call.
		WMConnectInfo connectInfo = new WMConnectInfo("-1", "", "-1", "-1");

		LoginDto loginInfo = new LoginDto();

		loginInfo.setStaffId("-1");
		loginInfo.setPassword("");
		loginInfo.setPositionId("-1");
		loginInfo.setOrgId("-1");
		UOSFlowClient client = new UOSFlowClient();
		client.connect(connectInfo);

		OrderManager orderManager = new OrderManager();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		for (int i = 0; i < subOrders.length; i++) {
			// For each dispatch order: create the flow instance, then require the order row to
			// still be in state 10I, otherwise order-error-0015. Next, link the order and dispatch
			// rows to the work order and start the process instance stored on the order. A failure
			// stops the loop; dispatch orders handled earlier stay started.
			Long instId = orderManager.createFlowInstance(subOrders[i].getId(), null, loginInfo);
			// 校验子定单状态并记录关联的工单
			OrderManagerDAO odao = OrderManagerDAOFactory
					.getDAO();
			OrderDto order = new OrderDto();
			order.setId(subOrders[i].getId());
			OrderDto orderDto2 = odao.queryOrderBaseInfoByDto(order);
			if (!orderDto2.getOrderState().equals("10I"))
				throw new OrderManagerException("order-error-0015");
			OrderDto orderDto = new OrderDto();
			orderDto.setId(subOrders[i].getId());
			orderDto.setWorkOrderId(workOrderId);
			orderDAO.updateOrder(orderDto);
			// 关联工单
			subOrders[i].setWorkOrderId(workOrderId);
			// 更新调单表
			updateDispatchOrder(subOrders[i]);
			// The process instance id comes from the order row read after createFlowInstance ran
			// for this dispatch order.
			client.startProcessInstance(orderDto2.getProcessinstanceid()
					.toString());
		}
		return true;
	}

	
}
