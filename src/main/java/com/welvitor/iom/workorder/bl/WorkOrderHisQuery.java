/*
 * Answers history queries on work orders by delegating to the DAO from
 * WorkOrderHisQueryDAOFactory, with each method fetching the DAO afresh. Database errors become
 * SystemException or WorkOrderException with code work_order_error_0004, depending on the method.
 * The front-end variant reuses the paged query and replaces the DTO array with XML built by
 * WorkOrderQuery. The per-order query fills an overtime flag on each DTO from its state and dates.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.exception.OAASException;
import com.welvitor.iom.workorder.dao.workorderhisquery.WorkOrderHisQueryDAO;
import com.welvitor.iom.workorder.dao.workorderhisquery.WorkOrderHisQueryDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * @Description：工单历史查询服务类
 */

public class WorkOrderHisQuery {

	private static Logger _logger = Logger
			.getLogger(WorkOrderHisQuery.class);
	private static String WorkflowType = "UOS";

	public WorkOrderPageDto queryWorkOrderByCond4History(QryConditionDto conDto,
			int pageIndex, int pageSize) throws WorkOrderException,
			SystemException {
		try {
			WorkOrderHisQueryDAO workOrderHisQueryDAO = WorkOrderHisQueryDAOFactory
					.getDAO();
			return workOrderHisQueryDAO.queryWorkOrderByCond4History(conDto,
					pageIndex, pageSize);
		} catch (SQLException e) {
			throw new SystemException(e);
		} catch (OAASException e) {
			// OAASException and RequiredException from the DAO are both reported as
			// work_order_error_0004.
			throw new WorkOrderException(
					"work_order_error_0004", e);
		} catch (RequiredException e) {
			throw new WorkOrderException(
					"work_order_error_0004", e);
		}
	}

	/**
	 * 返回给前台,前台会自己解析需要的内容
	 * 
	 * @param conDto
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws WorkOrderException
	 * @throws SystemException
	 */
	public WorkOrderPageDto queryWorkOrderByCondForFront4History(
			QryConditionDto conDto, int pageIndex, int pageSize)
			throws WorkOrderException, SystemException {
		WorkOrderPageDto pageDto = queryWorkOrderByCond4History(conDto, pageIndex,
				pageSize);
		if (pageDto != null) {
			WorkOrderDto[] workOrderDtos = pageDto.getWorkOrderDtos();
			if (workOrderDtos != null) {
				pageDto.setWorkOrderFrontXML(new WorkOrderQuery()
						.generateWorkOrderXml(workOrderDtos));
			} else {
				pageDto.setWorkOrderFrontXML(null);
			}
			// The DTO array is cleared in every case, so the caller receives only the XML form; a
			// null array leaves the XML null.
			pageDto.setWorkOrderDtos(null);
		}
		return pageDto;
	}

	public WorkOrderDto[] queryWorkOrdersByOrderId4History(Long orderId)
			throws WorkOrderException {
		WorkOrderHisQueryDAO workOrderHisQueryDAO = WorkOrderHisQueryDAOFactory
				.getDAO();
		try {
			WorkOrderDto[] WorkOrderDtos = workOrderHisQueryDAO
					.queryWorkOrdersByOrderId4History(orderId);
			// A null or empty result is returned unchanged.
			if (WorkOrderDtos != null) {
				if (WorkOrderDtos.length > 0) {
					for (int i = 0; i < WorkOrderDtos.length; i++) {
						String isOvertime = "";
						// State 10F marks a finished order: it is overdue (10V) only if it
						// finished strictly after its limit, so finishing at 10:05 with a 10:00
						// limit gives 10V while finishing at exactly 10:00 gives 10N; a missing
						// date also gives 10N.
						if (WorkOrderDtos[i].getWorkOrderState()
								.equals("10F")) {
							// 完成工单， 是否超时： 10N；正常， 10V-超时完成。

							if (WorkOrderDtos[i].getFinishDate() != null
									&& WorkOrderDtos[i].getLimitDate() != null
									&& WorkOrderDtos[i].getFinishDate()
											.getTime()
											- WorkOrderDtos[i].getLimitDate()
													.getTime() > 0) {
								// 表示超时完成
								isOvertime = "10V";
							} else {
								// 表示正常工单
								isOvertime = "10N";
							}

						} else {
							// 其它工单状态，是否超时： 10N；正常， 10A-预警， 10V-超时
							Date curDate = new Date();
							// For unfinished orders the limit check comes before the alert check:
							// now past the limit gives 10V, otherwise now past the alert date
							// gives 10A, otherwise 10N; a null limit goes straight to the alert
							// check.
							if (WorkOrderDtos[i].getLimitDate() != null
									&& curDate.getTime() > WorkOrderDtos[i]
											.getLimitDate().getTime()) {
								isOvertime = "10V";
							} else {
								if(WorkOrderDtos[i].getAlertDate()!=null 
										&&(curDate.getTime() - WorkOrderDtos[i].getAlertDate().getTime() ) > 0 ){
								isOvertime = "10A";
								}else{
									isOvertime = "10N";
								}
										
							}
						}

						WorkOrderDtos[i].setIsOvertime(isOvertime);
					}
				}
			}
			return WorkOrderDtos;
		} catch (SQLException e) {
			throw new WorkOrderException(
					"work_order_error_0004", e);
		}
	}

	public WorkOrderDto queryWorkOrder4History(Long workOrderId)
			throws WorkOrderException {

		WorkOrderHisQueryDAO workOrderHisQueryDAO = WorkOrderHisQueryDAOFactory
				.getDAO();

		try {
			// Loads the base record, then attaches affix documents, archive data and support DTOs
			// through three more DAO calls; any exception, including a null base record, is
			// wrapped as work_order_error_0004.
			WorkOrderDto WorkOrderDto = workOrderHisQueryDAO
					.queryWorkOrderByKey4History(workOrderId);
			WorkOrderDto.setOrderAffixDoc(workOrderHisQueryDAO
					.qryAffixDocId4History(workOrderId));
			WorkOrderDto.setWorkOrderArchiveNoByteDto(workOrderHisQueryDAO
					.queryArchiveDtoByKey4History(workOrderId));
			WorkOrderDto.setWorkOrderSupportDtos(workOrderHisQueryDAO
					.queryASupportDtosByWorkOrderId4History(workOrderId));
			return WorkOrderDto;
		} catch (Exception e) {
			throw new WorkOrderException(
					"work_order_error_0004", e);
		}
	}

	public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId4History(
			Long workOrderId) throws WorkOrderException, SystemException {
		WorkOrderHisQueryDAO workOrderHisQueryDAO = WorkOrderHisQueryDAOFactory
				.getDAO();
		try {
			return workOrderHisQueryDAO
					.queryWorkOrdersDetailDtosByWorkOrderId4History(workOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public WorkOrderDto[] qryAllWorkOrderByProcessIns4History(Long processInstanceId)throws SystemException{
		WorkOrderDto[] workOrders = null;
		try{
			WorkOrderHisQueryDAO workOrderHisQueryDAO = WorkOrderHisQueryDAOFactory
			.getDAO();
			workOrders = workOrderHisQueryDAO.qryAllWorkOrderByProcessIns4History(processInstanceId);
			// Returns the array produced by the affix step rather than workOrders itself.
			return workOrderHisQueryDAO.queryWorkOrderAffixs4History(workOrders);
		}catch (SQLException e) {
			throw new SystemException(e);
		}
	}
}
