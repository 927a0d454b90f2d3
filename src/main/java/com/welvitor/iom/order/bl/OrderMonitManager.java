/*
 * Serves order-monitoring queries and updates by delegating to DAOs taken from their factories.
 * Each method gets a DAO per call and forwards its arguments unchanged. Any SQLException is
 * rethrown as SystemException, so callers handle only UOSException. addReason4ChangeOrder is the
 * one method with its own logic: it records a chosen return reason for an order and expands a
 * combined reason into one row per part.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAOFactory;
import com.welvitor.iom.order.dao.ordermonit.OrderMonitDAO;
import com.welvitor.iom.order.dao.ordermonit.OrderMonitDAOFactory;
import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderConstRetMontPageDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderMonitPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class OrderMonitManager {

	private static Logger log = Logger.getLogger(OrderMonitManager.class
			.getName());

	/**
	 * 按条件查询工单
	 * 
	 * @param cond
	 * @param currentPage
	 * @param pageSize
	 * @return OrderMonitPageDto
	 * @throws UOSException
	 */
	public OrderMonitPageDto queryOrderByCond(QryConditionDto cond, int currentPage, int pageSize)
			throws UOSException {
		// currentPage and pageSize reach the DAO as given, with no range check in this class.
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			return dao.queryOrderByCond(cond, currentPage, pageSize);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 按条件查询工单监控信息
	 * 
	 * @param cond
	 * @param currentPage
	 * @param pageSize
	 * @return OrderMonitPageDto
	 * @throws UOSException
	 */
	public OrderMonitPageDto queryOrderMonitByCond(QryConditionDto cond, int currentPage,
			int pageSize) throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			return dao.queryOrderMonitByCond(cond, currentPage, pageSize);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 新增工单监控信息
	 * 
	 * @param dto
	 * @throws UOSException
	 */
	public void insertOrderMonit(OrderMonitDto dto) throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			dao.insertOrderMonit(dto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 修改工单监控信息
	 * 
	 * @param dto
	 * @throws UOSException
	 */
	public void updateOrderMonit(OrderMonitDto dto) throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			dao.updateOrderMonit(dto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 查询退单原因(联动)
	 * 
	 * @return String
	 * @throws UOSException
	 */
	public String queryReturnReason() throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			return dao.queryReturnReason();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 添加工单回退原因
	 * 
	 * @param reasonId，对应表UOS_RET_REASON_CMB主键
	 * @param currentOrderId，工单ID
	 * @throws UOSException
	 */
	public void addReason4ChangeOrder(Long reasonId, Long currentOrderId) throws UOSException {
		// Works through OrderSaveDAO's execSQL and qryKey, building each statement by
		// concatenating the two ids into the SQL text.
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

		try {
			// 1.更新om_order_change_rela的RETURN_REASON_ID字段
			dao.execSQL("UPDATE OM_ORDER_CHANGE_RELA SET RETURN_REASON_ID="
					+ reasonId + " WHERE CURRENT_ORDER_ID=" + currentOrderId);

			// 2.如果CMB_STR字段为空则直接保存RETURN_REASON_ID，
			// 否则将CMB_STR字段所有值按照逗号分隔保存到om_order_change_reason表
			String cmbStr = dao
					.qryKey("SELECT CMB_STR FROM UOS_RET_REASON_CMB WHERE ID="
							+ reasonId);
			// For example, CMB_STR "3,5" gives two rows, (order, 3) and (order, 5), while a null
			// or empty CMB_STR gives one row, (order, reasonId). String.split drops trailing empty
			// parts, so "3,5," also gives two rows. Parts are not trimmed, so any spaces go into
			// the SQL as written.
			if (cmbStr != null && !cmbStr.equals("")) {
				String[] cmbStrs = cmbStr.split(",");
				for (int i = 0; i < cmbStrs.length; i++) {
					// Rows are inserted without removing earlier ones, so calling this twice for
					// the same order adds the reason rows again.
					dao
							.execSQL("INSERT INTO OM_ORDER_CHANGE_REASON(CURRENT_ORDER_ID,RETURN_REASON_ID) VALUES("
									+ currentOrderId
									+ ","
									+ cmbStrs[i]
									+ ")");
				}
			} else {
				dao
						.execSQL("INSERT INTO OM_ORDER_CHANGE_REASON(CURRENT_ORDER_ID,RETURN_REASON_ID) VALUES("
								+ currentOrderId + "," + reasonId + ")");
			}
		} catch (SQLException e) {
			// A failure stops the statements that follow; this method does not undo the ones that
			// already ran.
			throw new SystemException(e);
		}

	}

	/**
	 * 查询工单需要审核的环节
	 * 
	 * @return OrderAuditCfgDto[]
	 * @throws UOSException
	 */
	public OrderAuditCfgDto[] queryOrderAuditCfg() throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			return dao.queryOrderAuditCfg();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 根据工单id查询OrderMonitDto
	 * 
	 * @param orderId
	 * @return OrderMonitDto
	 * @throws UOSException
	 */
	public OrderMonitDto queryOrderMonitByOrderId(Long orderId) throws UOSException {
		OrderMonitDAO dao = OrderMonitDAOFactory.getDAO();
		try {
			return dao.queryOrderMonitByOrderId(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 
	 * 【方法说明】
	 * 业务能力中心工单督办查询
	 * @param cond
	 * @param currentPage
	 * @param pageSize
	 * @return OrderConstRetMontPageDto
	 * @throws UOSException
	 */
	public OrderConstRetMontPageDto queryOrderConstRetMonitByCond(QryConditionDto cond, int currentPage,
			int pageSize) throws UOSException {
		// Uses OrderConstRetMontDAO rather than OrderMonitDAO and returns its own page type,
		// OrderConstRetMontPageDto.
		OrderConstRetMontDAO dao = OrderConstRetMontDAOFactory.getDAO();
		try {
			return dao.queryOrderConstRetMonitByCond(cond, currentPage, pageSize);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
}
