/*
 * Read-side order service that answers order, sub-order, customer, resource, fee and workflow
 * lookups. Each public method asks a DAO factory for a DAO, runs one or more queries, and fills
 * the returned DTOs with related records, such as the current and old resource, access point,
 * customer or account. Most methods turn SQLException into SystemException, and a few turn it into
 * OrderManagerException with a message key. Several list queries share one rule that stamps every
 * OrderDto with "10V", "10A" or "10N" from its state and dates. Their XML and ForFront variants
 * then pass the stamped DTOs to transferOrderDtos2XML, which reads that stamp. Other paths trace
 * an order's workflow instance, reactivate suspended orders in capped batches, and rewrite an
 * order's service combination.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.engine.WorkflowTracer;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;
import com.welvitor.iom.order.dao.serviceorder.ServiceOrderDAO;
import com.welvitor.iom.order.dao.serviceorder.ServiceOrderDAOFactory;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.AffixDocDto;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.FeeOrdAttrDto;
import com.welvitor.iom.order.dto.FeeOrdDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OmInAccountDto;
import com.welvitor.iom.order.dto.OmInFeeDto;
import com.welvitor.iom.order.dto.OmInUserDto;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.DeviceAttrDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAOFactory;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Holds no instance state, so each call is independent and callers may create a new OrderQuery
 * whenever they need one. Every method obtains its DAO from a factory at call time rather than
 * keeping one in a field.
 */
public class OrderQuery {

	/**
	 * Only the auto-activation job writes to this logger, and only at debug level, so its messages
	 * appear only when debug logging is enabled for this class.
	 */
	private static Logger logger = Logger.getLogger(OrderQuery.class);

	/**
	 * 查询订单的流程路径
	 * 
	 * @param orderId
	 * @return 流程路径信息,String
	 * @throws SQLException
	 */
	public String queryOrderFlowPath(Long orderId) throws SQLException {
		// Passes the id straight to the order-query DAO and returns its path text unchanged;
		// unlike most methods here, a SQLException is not wrapped and reaches the caller as it is.
		return OrderQueryDAOFactory.getDAO().getflowPath(orderId);
	}

	/**
	「方法说明」根据条件查询订单信息
	「功能说明」根据条件查询订单信息
	「参数说明」
	@param qryCondition：查询条件
	@return 订单信息分页DTO
	@throws UOSException
	*/
	public OrderPageDto queryOrderByCond(QryConditionDto qryCondition, int col, int row) throws UOSException {
		// Runs the paged order search, then adds two things to every row on the page: group id and
		// name, when the group-number setting is on, and the overtime stamp. The page object
		// returned by the DAO is changed in place and returned; a SQLException becomes a
		// SystemException.
		OrderPageDto orderPageDto = null;
		OrderDto _orderDto = null;
		// Stays an empty map unless group numbers are enabled and the page has rows, so the
		// per-row lookup below runs only after the map has been filled.
		Map hm = new HashMap();
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			orderPageDto = orderQueryDAO.queryOrderByCond(qryCondition, col, row);
			String processinstanceIds = null;
			// Group data is merged only when this DAO-level setting equals "1"; any other value,
			// including null, skips the extra query and leaves group fields untouched.
			String isGroupno = OrderQueryDAOImpl.IS_DISP_ORDER_GROUPNO;// 获取所属的是否显示集团编号
			if (orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0) {
				// Builds a parenthesised id list for one batch lookup: for ids 7 and 9 the loop
				// yields "(7,9,", the trailing comma is cut and ")" appended, giving "(7,9)".
				processinstanceIds = "(";
				for (int i = 0; i < orderPageDto.getOrderDtos().length; i++) {
					processinstanceIds += orderPageDto.getOrderDtos()[i].getId();
					processinstanceIds += ",";
				}
				// Removes the comma left after the last id; the list is non-empty here because the
				// enclosing check needs at least one row.
				processinstanceIds = processinstanceIds.substring(0, processinstanceIds.length() - 1);
				processinstanceIds += ")";
				if (isGroupno != null && "1".equals(isGroupno)) {
					// One query for the whole page returns a map keyed by order id, instead of one
					// group lookup per row.
					hm = orderQueryDAO.queryGroupById(processinstanceIds);
					_orderDto = new OrderDto();
				}
			}

			// Second pass over the same rows; it runs even when group merging is off, because
			// every row still needs its overtime stamp.
			if (orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0) {
				String isOvertime = "";
				for (int i = 0; i < orderPageDto.getOrderDtos().length; i++) {
					String orderState = orderPageDto.getOrderDtos()[i].getOrderState();
					if (isGroupno != null && "1".equals(isGroupno)) {
						// Rows with no entry in the map get null and keep whatever group fields
						// the DAO already set.
						_orderDto = (OrderDto) hm.get(orderPageDto.getOrderDtos()[i].getId());
						if (_orderDto != null) {
							orderPageDto.getOrderDtos()[i].setGroupId(_orderDto.getGroupId());
							orderPageDto.getOrderDtos()[i].setGroupName(_orderDto.getGroupName());
						}
					}
					// Finished orders ("10F") are judged by when they reached that state, not by
					// the current time. For example, a state date of 10:30 against a limit of
					// 10:00 gives fin = 1,800,000 ms > 0, so the row is stamped "10V".
					if (orderState.equals("10F")) {
						// If either date is missing, fin is forced to -1, so a finished order
						// without both dates is always stamped "10N".
						long fin = orderPageDto.getOrderDtos()[i].getStateDate() == null || orderPageDto.getOrderDtos()[i].getLimitDate() == null ? -1 : orderPageDto
								.getOrderDtos()[i].getStateDate().getTime()
								- orderPageDto.getOrderDtos()[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						// Unfinished orders are compared with the current time. The limit date is
						// checked before the alert date, so an order past both dates gets "10V",
						// not "10A". An order past only its alert date gets "10A", and one with
						// neither date gets "10N".
						Date today = new Date();
						if (orderPageDto.getOrderDtos()[i].getLimitDate() != null
								&& today.getTime() > orderPageDto.getOrderDtos()[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderPageDto.getOrderDtos()[i].getAlertDate() != null
								&& today.getTime() - orderPageDto.getOrderDtos()[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					// isOvertime is declared outside the loop, but every branch above assigns it,
					// so no row inherits the previous row's value.
					orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			// Turns the checked database error into the framework's SystemException, so callers
			// only have to handle UOSException.
			throw new SystemException(e);
		}
		return orderPageDto;
	}
	
	/**
	 * Front-end variant: reuses queryOrderByCond and its enrichment, serialises the rows to XML,
	 * and sends back only the XML together with the page's other fields.
	 */
	public OrderPageDto queryOrderByCondForFront(QryConditionDto qryCondition, int col, int row) throws UOSException {
		OrderPageDto orderPageDto = this.queryOrderByCond(qryCondition, col, row);
		orderPageDto.setOrderFrontXML(this.transferOrderDtos2XML(orderPageDto.getOrderDtos()));
		// Clearing the array after serialising means only the XML is sent back; callers reading
		// getOrderDtos() on this result get null.
		orderPageDto.setOrderDtos(null);
		return orderPageDto;
	}

	/**
	 * Thin wrapper around the customer-order paged search; the DAO's page object is returned
	 * unchanged.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCond(QryConditionDto qryCondition, int col, int row) throws UOSException {
		CustOrderNoBytePageDto custOrderPageDto = null;
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			custOrderPageDto = orderQueryDAO.queryCustOrderByCond(qryCondition, col, row);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderPageDto;
	}

	/**
	 * 查看订单执行错误
	 * 
	 * @param orderId
	 * @return
	 */
	public OrderErrorDto[] queryOrderError(Long orderId) throws UOSException {
		// Returns the DAO's error records for the order as they are, with no further processing.
		OrderErrorDto[] orderErrorDto = null;
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			orderErrorDto = orderQueryDAO.queryOrderError(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderErrorDto;
	}

	/**
	 * Delegates to the DAO's group service-order search, with no overtime stamping.
	 */
	public GroupServiceOrderPageDto queryGroupOrderByCond(QryConditionDto qryCondition, int col, int row) throws UOSException {
		GroupServiceOrderPageDto groupServiceOrderDto = null;
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			groupServiceOrderDto = orderQueryDAO.queryGroupServiceOrderByCond(qryCondition, col, row);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return groupServiceOrderDto;
	}

	/**
	 * Loads the service orders of a customer order and stamps each with the same overtime rule as
	 * queryOrderByCond, without group merging. Each row's order state is dereferenced, so the DAO
	 * must return a state on every row; a null or empty array is returned unchanged.
	 */
	public OrderDto[] queryServiceOrderDtosByCustOrderId(long custOrderId) throws UOSException {
		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryServiceOrderDtoByCustOrderId(custOrderId);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					// Finished rows compare state date with limit date; missing dates give -1 and
					// therefore "10N".
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						// A new Date is taken for each row, so rows on one call are compared
						// against slightly different instants.
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDtos;
	}

	/**
       前台流程根据客户订单编号查询服务工单
	 */
	public OrderDto[] queryServiceOrderDtosByCustOrderCode(String custOrderCode) throws UOSException {
		// Same lookup and overtime stamping as the customer-order-id variant, but the customer
		// order is found by its code.
		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryServiceOrderDtoByCustOrderCode(custOrderCode);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDtos;
	}
	
	/**
	 * Serialises the stamped service orders; if the DAO returned null, transferOrderDtos2XML
	 * returns null rather than an empty <items> document.
	 */
	public String queryServiceOrderXMLByCustOrderId(long custOrderId) throws UOSException {
		return this.transferOrderDtos2XML(this.queryServiceOrderDtosByCustOrderId(custOrderId));
	}
	
	/**
	 * XML form of the lookup by customer order code, with the same null-in, null-out behaviour.
	 */
	public String queryServiceOrderXMLByCustOrderCode(String custOrderCode) throws UOSException {
		return this.transferOrderDtos2XML(this.queryServiceOrderDtosByCustOrderCode(custOrderCode));
	}
	
	/**
	 * Condition-based variant that skips the overtime rule: every row gets an empty stamp before
	 * serialisation, so no FONT_COLOR attribute is written.
	 */
	public String queryServiceOrderXMLByCond(QryConditionDto qry) throws UOSException {
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			OrderDto[] orderDtos = dao.queryServiceOrderDtosByCond(qry);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					// The empty string is needed because transferOrderDtos2XML calls equals on the
					// stamp; a null stamp would stop serialisation.
					orderDtos[i].setIsOvertime("");
				}
			}
			return this.transferOrderDtos2XML(orderDtos);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Service orders of a group order, stamped with the shared overtime rule; the array returned
	 * by the DAO is changed in place.
	 */
	public OrderDto[] queryServiceOrderDtosByGroupOrderId(long groupOrderId) throws UOSException {
		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryServiceOrderDtoByGroupOrderId(groupOrderId);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDtos;
	}
	
	/**
	 * Paged form of the group-order lookup. The DTO array taken from the page is the same array
	 * the page holds, so stamping it updates the returned page directly.
	 */
	public OrderPageDto queryServiceOrderDtosByGroupOrderIdPage(long groupOrderId, int col, int row) throws UOSException {
		OrderPageDto orderPageDto = null;
		OrderDto[] orderDto = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderPageDto = dao.queryServiceOrderDtoByGroupOrderIdPage(groupOrderId, col, row);
			if (orderPageDto != null && orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0) {
				orderDto = orderPageDto.getOrderDtos();
				for (int i = 0; i < orderDto.length; i++) {
					String isOvertime = "";
					if (orderDto[i].getOrderState().equals("10F")) {
						long fin = orderDto[i].getStateDate() == null || orderDto[i].getLimitDate() == null ? -1 : orderDto[i].getStateDate().getTime()
								- orderDto[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDto[i].getLimitDate() != null
								&& today.getTime() > orderDto[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDto[i].getAlertDate() != null
								&& today.getTime() - orderDto[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDto[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		} 

		return orderPageDto;
	}

	/**
	 * Dispatch orders for an order, stamped with the shared overtime rule before being returned.
	 */
	public OrderDto[] queryDispatchOrderByOrderId(long orderId) throws UOSException {
		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryDispatchOrderByOrderId(orderId);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDtos;
	}
	
	/**
	 * XML of all service orders in a group order, built from the stamped DTOs.
	 */
	public String queryServiceOrderXMLByGroupOrderId(long groupOrderId) throws UOSException {
		return this.transferOrderDtos2XML(this.queryServiceOrderDtosByGroupOrderId(groupOrderId));
	}
	
	/**
	 * Unlike the ForFront methods, this keeps the DTO array on the page next to the XML, so
	 * callers get both forms.
	 */
	public OrderPageDto queryServiceOrderXMLByGroupOrderIdPage(long groupOrderId, int col, int row) throws UOSException{
		OrderPageDto orderPageDto = this.queryServiceOrderDtosByGroupOrderIdPage(groupOrderId, col, row);
		orderPageDto.setOrderFrontXML(this.transferOrderDtos2XML(orderPageDto.getOrderDtos()));
		return orderPageDto;
	}

	/**
	 * XML of the dispatch orders for an order.
	 */
	public String queryDispatchOrderXMLByOrderId(long orderId) throws UOSException {
		return this.transferOrderDtos2XML(this.queryDispatchOrderByOrderId(orderId));
	}

	/**
	 * Orders linked to the given order by a change, stamped with the shared overtime rule.
	 */
	public OrderDto[] queryChangeRelaOrders(long orderId) throws UOSException {

		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryChangeRelaOrders(orderId);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return orderDtos;
	}

	/**
	 * XML form of the change-related orders.
	 */
	public String queryChangeRelaOrdersXML(long orderId) throws UOSException {
		return this.transferOrderDtos2XML(this.queryChangeRelaOrders(orderId));
	}

	/**
	 *	@param Long arg :服务工单订单id
	 ・@return SoAccNbrDto[] 包装DTO
	  @throws UOSException 数据库错误  
	 */
	public SoAccNbrDto[] queryOrderNbr(Long arg) throws UOSException {
		// Returns the order's access numbers from the sub-order DAO; the DAO is fetched outside
		// the try block because only the query throws SQLException.
		SoAccNbrDto[] soAccNbrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soAccNbrDtos = dao.queryOrderNbr(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soAccNbrDtos;
	}

	/**
	 *	@param Long arg :服务工单订单id
	 ・@return SoAccNbrDto[] 包装DTO
	  @throws UOSException 数据库错误 
	 */
	public SoAccNbrDto[] queryOrderOldNbr(Long arg) throws UOSException {
		// Counterpart of queryOrderNbr that asks the DAO for the order's old numbers.
		SoAccNbrDto[] soAccNbrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soAccNbrDtos = dao.queryOrderOldNbr(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soAccNbrDtos;
	}

	/**
	 * 读取某工单对应的所有号码，不再区分新申请的和老号码
	 */
	public SoAccNbrDto[] queryOrderAllNbr(Long arg) throws UOSException {
		// Returns the order's numbers in one result, without splitting them into new and old, from
		// a single DAO call.
		SoAccNbrDto[] soAccNbrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soAccNbrDtos = dao.queryOrderAllNbr(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soAccNbrDtos;
	}

	/**
	 * 服务工单的账户信息
	 * @param orderId
	 * @return
	 * @throws UOSException
	 */
	public SoAcctDto[] queryOrderAcct(Long orderId) throws UOSException {
		// Account records linked to the service order, passed through from the DAO.
		SoAcctDto[] soAcctDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soAcctDtos = dao.querySoAcct(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soAcctDtos;
	}

	/**
	 　　「方法说明」资源信息
	 　「功能说明」取得服务工单的资源分配信息及新老资源信息
	 　「参数说明」
	 　@param resAssignId
	 　@return 服务工单资源信息结果DTO
	 　@throws UOSException 查询错误
	 */
	public SoResAssignDto queryOrderResAssign(Long resAssignId) throws UOSException {
		SoResAssignDto soResAssignDto = null;
		// Fixed two-slot result: slot 0 holds the current resource assignment and slot 1 the old
		// one; a slot stays null when its id is missing.
		ResAssignDto[] result = new ResAssignDto[2];
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		ResAssignDAO resAssign = ResAssignDAOFactory.getDAO();
		try {
			soResAssignDto = dao.queryOrderResAssign(resAssignId);
			if (soResAssignDto != null) {
				if (soResAssignDto.getResAssignId() != null) {
					// Each slot needs a separate lookup by id through the product-side resource
					// DAO.
					result[0] = resAssign.selectResAssignById(soResAssignDto.getResAssignId());
				}
				if (soResAssignDto.getOldResAssignId() != null) {
					// Filled only when the sub-order record carries an old assignment id, as on
					// orders that change an existing resource.
					result[1] = resAssign.selectResAssignById(soResAssignDto.getOldResAssignId());
				}
				soResAssignDto.setResAssignDtos(result);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soResAssignDto;

	}

	/**
	 　　「方法说明」资源信息
	 		根据代维方代码取得服务工单的资源分配信息
	 　「参数说明」
	 　@param resAssignId
	 　@param systemId：代维方代码
	 　@return 服务工单资源信息结果DTO
	 　@throws UOSException 查询错误
	 */
	public SoResAssignDto queryOrderResAssignBySystem(Long resAssignId, String systemId) throws UOSException {
		// Same two-slot fill as queryOrderResAssign, but the sub-order record is chosen by both
		// resource assignment id and system id.
		SoResAssignDto soResAssignDto = null;
		ResAssignDto[] result = new ResAssignDto[2];
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		ResAssignDAO resAssign = ResAssignDAOFactory.getDAO();
		try {
			// If the DAO finds no record for this pair, the method returns null and skips both
			// lookups.
			soResAssignDto = dao.queryOrderResAssignBySystem(resAssignId, systemId);
			if (soResAssignDto != null) {
				if (soResAssignDto.getResAssignId() != null) {
					result[0] = resAssign.selectResAssignById(soResAssignDto.getResAssignId());
				}
				if (soResAssignDto.getOldResAssignId() != null) {
					result[1] = resAssign.selectResAssignById(soResAssignDto.getOldResAssignId());
				}
				soResAssignDto.setResAssignDtos(result);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soResAssignDto;

	}

	/**
	 * Returns every resource-assignment row of a service order, each given its current and old
	 * assignment records. The order is loaded first so that a dispatch order can be mapped to its
	 * service order.
	 */
	public SoResAssignDto[] queryOrderResAssigns(Long serviceOrderId) throws UOSException {
		SoResAssignDto[] sodtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		ResAssignDAO resAssign = ResAssignDAOFactory.getDAO();
		// 派单时取对应服务工单的ID
		OrderDto order = new OrderDto();
		// Only the id is set; selectOrder fills the rest, and the loaded order's class is read
		// right away, so the order must exist.
		order.setId(serviceOrderId);
		try{
			order = orderDao.selectOrder(order);
			Long orderId = null;
			// For class "10D", the id is swapped for the one DispatchOrderManager returns; any
			// other class uses its own id.
			if (order.getOrderClass().equals("10D")) {
				DispatchOrderManager dom = new DispatchOrderManager();
				orderId = dom.queryServiceOrderId(order.getId());
			} else {
				orderId = order.getId();
			}
			sodtos = dao.queryOrderResAssigns(orderId);
			if (sodtos != null) {
				for (int i = 0; i < sodtos.length; i++) {
					SoResAssignDto tempDto = sodtos[i];
					// A new two-slot array per row keeps rows from sharing the same array object.
					ResAssignDto[] result = new ResAssignDto[2];
					if (tempDto.getResAssignId() != null) {
						result[0] = resAssign.selectResAssignById(tempDto.getResAssignId());
					}
					if (tempDto.getOldResAssignId() != null) {
						result[1] = resAssign.selectResAssignById(tempDto.getOldResAssignId());
					}
					tempDto.setResAssignDtos(result);
				}
			}
			return sodtos;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 *       根据服务订单id 查询资源id
	 *       @param serviceId 服务订单id
	 *       @return 资源id 
	 * @throws UOSException 查询错误
	 */
	public Long queryResAssigns(Long serviceId) throws UOSException {
		// Returns the single resource-assignment id the DAO finds for the service id; a null from
		// the DAO passes through.
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			return dao.queryResAssignId(serviceId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 　「方法说明」查询服务工单接入信息
	 　「功能说明」查询服务工单的新老接入信息，包括对等端
	 　「参数说明」
	 　@param orderId 服务工单id
	 　@return 服务工单接入信息DTO
	 　@throws UOSException 查询错误
	 */
	public SoAccessDto queryOrderAccess(Long orderId) throws UOSException {
		// Builds the service order's access picture: current and old A-side access, plus current
		// and old Z-side access. Where the order has no old record, the product instance's access
		// serves as the old one.
		SoAccessDto orderAccessDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		IndepProdInstAccessDAO indepDao = IndepProdInstAccessDAOFactory.getDAO();
		IndepProdInstAccessDto indepAccessDto = null;
		try {
			orderAccessDto = dao.queryOrderAccess(orderId);

			// The service order is loaded even when there is no access row, because its
			// product-instance id is needed for the fallback below.
			ServiceOrderDto serviceOrderDto = dao.queryServiceOrder(orderId);
			if (orderAccessDto != null) {

				if (orderAccessDto.getAccessId() != null) {
					orderAccessDto.setAccessDto(dao.queryAccesses(orderAccessDto.getAccessId()));
				}
				// An explicit old access id on the order takes priority; only when it is absent
				// does the code look at the product instance.
				if (orderAccessDto.getOldAccessId() != null) {
					orderAccessDto.setOldAccessDto(dao.queryAccesses(orderAccessDto.getOldAccessId()));
				} else {
					if (serviceOrderDto != null && serviceOrderDto.getIndepProdInstId() != null) {
						// The instance's current access is treated as the "old" access, which fits
						// an order that changes the instance.
						indepAccessDto = indepDao.selectPmIndepProdInstAccessById(serviceOrderDto.getIndepProdInstId());
						if (indepAccessDto != null && indepAccessDto.getAccessId() != null) {
							orderAccessDto.setOldAccessDto(dao.queryAccesses(indepAccessDto.getAccessId()));
						}
					}
				}
				// 加对等端的
				if (orderAccessDto.getZAccessId() != null) {
					orderAccessDto.setZAccessDto(dao.queryAccesses(orderAccessDto.getZAccessId()));
				}
				if (orderAccessDto.getOldZAccessId() != null) {
					orderAccessDto.setOldZAccessDto(dao.queryAccesses(orderAccessDto.getOldZAccessId()));
				} else {
					// indepAccessDto is loaded only in the A-side fallback above, so the Z-side
					// fallback takes effect only when the order had no old A-side access id.
					if (indepAccessDto != null && indepAccessDto.getZAccessId() != null) {
						orderAccessDto.setOldZAccessDto(dao.queryAccesses(indepAccessDto.getZAccessId()));
					}
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderAccessDto;
	}

	/**
	 　「方法说明」客户信息
	 　「功能说明」根据服务工单id取得客户信息
	 ・「参数说明」
	 　@param orderId：服务工单id
	 　@return 服务工单客户信息结果DTO
	 　@throws UOSException 查询错误
	 */
	public SoPartyDto[] queryOrderCust(Long orderId) throws UOSException {
		// Customer party rows for the service order, passed through from the DAO.
		SoPartyDto[] soPartyDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soPartyDtos = dao.queryOrderCust(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return soPartyDtos;
	}

	/**
	 　　「方法说明」设备属性
	 　「功能说明」根据订单id取得设备属性
	 　「参数说明」
	 　@param orderId：服务工单id
	 　@return 服务工单设备属性结果DTO
	 　@throws UOSException 查询错误
	 */
	public DeviceAttrDto[] queryOrderDeviceAttr(Long orderId) throws UOSException {
		// Device attributes for the service order, passed through from the DAO.
		DeviceAttrDto[] deviceAttrs = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			deviceAttrs = dao.queryOrderDeviceAttr(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return deviceAttrs;
	}

	/**
	 　　「方法说明」查询服务工单信息以及下级信息
	 　「功能说明」取得服务工单及其接入、产品信息
	 　「参数说明」
	 　@param serviceOrderId：服务工单id
	 　@return 服务工单信息结果DTO
	 　@throws UOSException 查询错误
	 */
	public ServiceOrderDto queryServiceOrder(Long serviceOrderId) throws UOSException {
		// Assembles a full service order: the base record, its access picture, and product data.
		// The DAO result is dereferenced at once, so the service order must exist.
		ServiceOrderDto serviceOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			serviceOrderDto = dao.queryServiceOrder(serviceOrderId);
			// queryOrderAccess loads the service order again for its own fallback, so this path
			// reads the service order twice.
			serviceOrderDto.setSoAccessDto(queryOrderAccess(serviceOrderId));
			// Product, product attributes and product events are loaded only when a product id is
			// present; otherwise those fields keep the DAO's values.
			if (serviceOrderDto.getIndepProdId() != null) {
				serviceOrderDto.setIndepProdDto(dao.queryIndepProd(serviceOrderDto.getIndepProdId()));
				serviceOrderDto.setIndepProdOrderAttrDtos(dao.queryOrderProdAttr(serviceOrderDto.getIndepProdId(), serviceOrderId));
				serviceOrderDto.setIndepProdOrderEvtDtos(dao.queryOrderProdEvt(serviceOrderId));
			}
			// The old product is loaded on its own and needs only the old product id, whether or
			// not a current product exists.
			if (serviceOrderDto.getOldIndendProdId() != null) {
				serviceOrderDto.setOldIndepProdDto(dao.queryIndepProd(serviceOrderDto.getOldIndendProdId()));
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return serviceOrderDto;
	}

	/**
	 　　「方法说明」查询服务工单设备信息
	 　「功能说明」查询服务工单设备信息
	 　「参数说明」
	 　@param orderId 服务工单id
	 　@return 服务工单设备信息列表包装DTO
	 　@throws UOSException 查询错误
	 */
	public SoDeviceDto[] queryDevice(Long orderId) throws UOSException {
		// Loads the order's device rows, then replaces each device id, and each Z-end device id,
		// with its full device record. An empty array returns empty, with no further queries.
		SoDeviceDto[] result = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			result = dao.querySoDevice(orderId);
			for (int i = 0; i < result.length; i++) {
				if (result[i].getDeviceId() != null) {
					result[i].setDeviceDto(dao.queryDevice(result[i].getDeviceId()));
				}
				if (result[i].getZDeviceId() != null) {
					result[i].setZDeviceDto(dao.queryDevice(result[i].getZDeviceId()));
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return result;
	}

	/**
	 　「方法说明」订单产品事件
	 　「功能说明」根据服务工单id取得订单产品事件
	 　「参数说明」
	 　@param orderId：服务工单id
	 　@return 订单产品事件结果DTO
	 　@throws UOSException 查询错误
	 */
	public IndepProdOrderEvtDto[] queryOrderProdEvt(Long orderId) throws UOSException {
		IndepProdOrderEvtDto[] indepProdOrderEvtDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			indepProdOrderEvtDtos = dao.queryOrderProdEvt(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return indepProdOrderEvtDtos;
	}

	/**
	 　「方法说明」订单产品属性
	 　「功能说明」根据产品id和服务工单id取得订单产品属性
	 　「参数说明」
	 　@param indepProdId：产品id
	 　@param orderId：服务工单id
	 　@return 订单产品属性结果DTO
	 　@throws UOSException 查询错误
	 */
	public IndepProdOrderAttrDto[] queryOrderProdAttr(Long indepProdId, Long orderId) throws UOSException {
		IndepProdOrderAttrDto[] indepProdOrderAttrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			indepProdOrderAttrDtos = dao.queryOrderProdAttr(indepProdId, orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return indepProdOrderAttrDtos;

	}

	/**
	 　　「方法说明」查询服务工单依赖产品信息
	 　「功能说明」查询服务工单依赖产品信息及其属性
	 　「参数说明」
	 　@param orderId 服务工单id
	 　@return 依赖产品信息DTO
	 　@throws UOSException 查询错误
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long orderId) throws UOSException {

		// Loads dependent products and then runs one attribute query per product, scoped to this
		// order, so the number of queries grows with the number of products.
		DependProdOrderDto[] result = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			result = dao.queryOrderDependProd(orderId);
			int size = result.length;
			for (int i = 0; i < size; i++) {
				DependProdOrderAttrDto[] dtos = dao.queryOrderDependProdAttr(result[i].getDependProdId(), orderId);
				result[i].setDependProdOrderAttrDtos(dtos);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return result;

	}

	/**
	 　　「方法说明」依赖产品属性
	 　「功能说明」根据依赖产品id取得依赖产品属性
	 　「参数说明」
	 　@param dependProdId：依赖产品id
	 　@return 依赖产品属性结果DTO
	 　@throws UOSException 查询错误
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttr(Long dependProdId, Long orderId) throws UOSException {
		// Attributes of one dependent product within one order, passed through from the DAO.
		DependProdOrderAttrDto[] dependProdOrderAttrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			dependProdOrderAttrDtos = dao.queryOrderDependProdAttr(dependProdId, orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return dependProdOrderAttrDtos;

	}

	/**
	 　　「方法说明」依赖产品属性
	 　「功能说明」根据依赖产品属性id取得依赖产品属性
	 　「参数说明」
	 　@param id：依赖产品属性id
	 　@return 依赖产品属性结果DTO
	 　@throws UOSException 查询错误
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttrById(Long id) throws UOSException {
		// Dependent-product attributes looked up by attribute id rather than by product and order.
		DependProdOrderAttrDto[] dependProdOrderAttrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			dependProdOrderAttrDtos = dao.queryOrderDependProdAttrById(id);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return dependProdOrderAttrDtos;

	}

	/**
	 　「方法说明」
	 　「功能说明」根据订单ID查询服务工单
	 　@param id：订单ID
	 　@return 服务工单信息
	 　@throws UOSException 查询错误
	 */
	public ServiceOrderDto queryServiceOrderInfoByKey(Long orderId) throws UOSException {
		// Service-order details from the order-query DAO, which is a different DAO from the one
		// used by queryServiceOrder.
		ServiceOrderDto serviceOrderDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			serviceOrderDto = dao.queryServiceOrderInfo(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return serviceOrderDto;
	}

	/**
	 　「方法说明」根据订单ID查询工单信息
	 　「功能说明」根据订单ID查询工单信息
	 　@param id：订单ID
	 　@return 工单信息
	 　@throws UOSException 查询错误
	 */
	public OrderDto queryOrderInfoByKey(Long orderId) throws UOSException {
		// Returns the order with its track, external-flow and warning records attached, or null if
		// the order is not found.
		OrderDto orderDto = null;
		OrderTrackDto[] orderTracks = null;
		OutOrderFlowDto[] outOrderFlows = null;
		OrderWarnDto[] orderWarns = null;
		// These three lookups run before the order itself is read, so they happen even for an id
		// with no order, and any of them can throw first.
		orderTracks = this.queryOrderTrack(orderId);
		outOrderFlows = this.queryOutOrderFlow(orderId);
		orderWarns = this.queryOrderWarn(orderId);
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			orderDto = dao.queryOrderInfo(orderId);
			// The three lists are attached only when the order exists; a missing order returns
			// null and the loaded lists are dropped.
			if (orderDto != null) {
				orderDto.setOrderTrackDtos(orderTracks);
				orderDto.setOutOrderFlowDtos(outOrderFlows);
				orderDto.setOrderWarnDtos(orderWarns);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDto;
	}

	/**
	 　「方法说明」根据查询工单信息
	 　「功能说明」根据 工单/子单/订单/客户订单ID查询
	 　@param id：订单ID
	 　@return 工单类别
	 　@throws UOSException 查询错误
	 */
	public String getOrderClassByKey(Long orderId) throws UOSException {
		// Reads the full order only to return its class; null means no order was found.
		OrderDto orderDto = null;
		String orderClass = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			orderDto = dao.queryOrderInfo(orderId);
			if (orderDto != null) {
				orderClass = orderDto.getOrderClass();
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderClass;
	}

	/**
	 　　「方法说明」根据流程实例id查询工单
	 　「功能说明」根据流程实例id查询工单
	 　「参数说明」
	 　@param processInstanceId 流程实例id
	 　@return 工单信息DTO
	 　@throws OrderManagerException 查询错误
	 */
	public OrderDto queryOrderByProcessInstanceId(Long processInstanceId) throws UOSException {
		// Looks up an order by workflow process-instance id, using a DTO with only that field set
		// as the query condition.
		OrderDto qryResult = null;
		try {
			OrderDAO orderDao = OrderDAOFactory.getDAO();

			// 根据processInstanceId查询工单信息
			OrderDto qryCond = new OrderDto();
			qryCond.setProcessinstanceid(processInstanceId);

			qryResult = orderDao.queryOrderByProcessinstanceId(qryCond);

		} catch (SQLException e) {
			// 0005工单信息根据条件查询失败
			throw new OrderManagerException("order-error-0005", e);
		}

		// A null result means no order has that process instance; errors become
		// OrderManagerException with key "order-error-0005".
		return qryResult;
	}

	/**
	 　「方法说明」查询客户资料
	 　「功能说明」查询服务工单的新老客户资料及联系人
	 　「参数说明」
	 　@param arg 服务工单id
	 　@return 客户资料DTO，没有客户时返回null
	 　@throws UOSException 查询错误
	 */
	public CustDto[] queryCust(Long arg) throws UOSException {
		// Returns a two-slot array: slot 0 is the current customer with role type and contacts,
		// and slot 1 is the old customer with contacts, or null. If the party row has no party id,
		// the whole method returns null instead of an array.
		CustDto[] custDto = new CustDto[2];
		CustDto temp = null;
		SoPartyDto soparty = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soparty = dao.querySoParty(arg);
			// The party row itself is dereferenced, so the DAO must return one; only its party id
			// decides whether an array is returned or null.
			if (soparty.getPartyId() != null) {
				custDto[0] = dao.queryCust(LongUtils.valueOf(soparty.getPartyId()));
				// Role type is copied only onto the current customer; the old customer keeps
				// whatever the customer lookup set.
				custDto[0].setRoleType(soparty.getRoleType());
				LinkmanDto[] link = dao.queryLinkman(LongUtils.valueOf(soparty.getPartyId()));
				custDto[0].setLinkmanDtos(link);
				// 初始默认老客户是空的!
				if (soparty.getOldPartyId() != null) {
					// The old customer is looked up by the old party id on the same party row.
					temp = dao.queryCust(LongUtils.valueOf(soparty.getOldPartyId()));
					custDto[1] = temp;
					// Contacts for the old customer are looked up by the id of the record just
					// loaded, not by the raw old party id.
					link = dao.queryLinkman(LongUtils.valueOf(temp.getId()));
					custDto[1].setLinkmanDtos(link);
				} else {
					custDto[1] = null;
				}
			} else {
				return null;
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custDto;
	}

	/**
	 　「方法说明」查询客户资料
	 　「功能说明」根据客户id和代维方代码查询客户资料
	 　「参数说明」
	 　@param partyId：客户ID
	 　@param systemId：代维方代码
	 　@return 客户资料结果DTO
	 　@throws UOSException 查询错误
	 */
	public CustDto[] queryCust(Long partyId, String systemId) throws UOSException {
		CustDto[] custDto = new CustDto[2];
		CustDto temp = null;
		SoPartyDto soparty = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			// Same flow as queryCust(Long), but the party row is chosen by party id and system id
			// together.
			soparty = dao.querySoParty(partyId, systemId);
			if (soparty.getPartyId() != null) {
				custDto[0] = dao.queryCust(LongUtils.valueOf(soparty.getPartyId()));
				custDto[0].setRoleType(soparty.getRoleType());
				LinkmanDto[] link = dao.queryLinkman(LongUtils.valueOf(soparty.getPartyId()));
				custDto[0].setLinkmanDtos(link);
				// 初始默认老客户是空的!
				if (soparty.getOldPartyId() != null) {
					// The old party id fills slot 1 in the same way as in the single-argument
					// version.
					temp = dao.queryCust(LongUtils.valueOf(soparty.getOldPartyId()));
					custDto[1] = temp;
					link = dao.queryLinkman(LongUtils.valueOf(temp.getId()));
					custDto[1].setLinkmanDtos(link);
				} else {
					custDto[1] = null;
				}
			} else {
				return null;
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custDto;
	}

	/**
	 　　「方法说明」查询SLA电路信息
	 　「功能说明」根据服务工单查询SLA电路信息
	 　「参数说明」
	 　@param arg 服务工单id
	 　@return SLA电路信息DTO
	 　@throws UOSException 查询错误
	 */
	public SoSlaDto querySoSlaDto(Long arg) throws UOSException {
		// The order's SLA record, passed through from the DAO.
		SoSlaDto soSlaDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soSlaDto = dao.querySoSlaDto(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soSlaDto;
	}

	/**
	 * Array form of the SLA lookup, using the DAO's backup query.
	 */
	public SoSlaDto[] querySoSlaBakDto(Long arg) throws UOSException {
		SoSlaDto[] soSlaBakDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			soSlaBakDto = dao.querySoSlaBakDto(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return soSlaBakDto;
	}

	/**
	 * Track records of an order; queryOrderInfoByKey also uses this to fill the order DTO.
	 */
	public OrderTrackDto[] queryOrderTrack(Long orderId) throws UOSException {
		OrderTrackDto[] orderTrackDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			orderTrackDtos = dao.queryOrderTrack(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderTrackDtos;
	}

	/**
	 * External flow records of an order, also used by queryOrderInfoByKey.
	 */
	public OutOrderFlowDto[] queryOutOrderFlow(Long orderId) throws UOSException {
		OutOrderFlowDto[] outOrderFlowDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			outOrderFlowDtos = dao.queryOutOrderFlow(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return outOrderFlowDtos;

	}

	/**
	 * Warning records of an order, the third list attached by queryOrderInfoByKey.
	 */
	public OrderWarnDto[] queryOrderWarn(Long orderId) throws UOSException {
		OrderWarnDto[] orderWarnDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			orderWarnDtos = dao.queryOrderWarn(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderWarnDtos;
	}

	/**
	 * @description 通过订单ID查询配合单信息
	 * @param orderId 订单ID
	 * @return AssistOrderDto[] 配合单信息
	 * @throws UOSException 异常
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId(Long orderId) throws UOSException {
		// Loads the assist orders of an order and resolves four ids on each (start org, start
		// staff, accept org, accept staff) to display names, with one DAO call per non-null id.
		AssistOrderDto[] dtos = null;
		AssistOrderDAO dao = AssistOrderDAOFactory.getDAO();

		try {

			dtos = dao.queryAssistOrderDtosByOrderId(orderId);
			
			// The DAO result is used without a null check, so an order with no assist orders must
			// come back as an empty array.
			for (int i = 0; i < dtos.length; i++) {
				if (dtos[i].getStartOrg() != null) {
					dtos[i].setStartOrgName(dao.qryOrgName(dtos[i].getStartOrg()));
				}

				if (dtos[i].getStartStaff() != null) {
					dtos[i].setStartStaffName(dao.qryStaffName(dtos[i].getStartStaff()));
				}

				if (dtos[i].getAcceptOrg() != null) {
					dtos[i].setAcceptOrgName(dao.qryOrgName(dtos[i].getAcceptOrg()));
				}

				if (dtos[i].getAcceptStaff() != null) {
					dtos[i].setAcceptStaffName(dao.qryStaffName(dtos[i].getAcceptStaff()));
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return dtos;
	}

	/**
	 * @description 通过工单查询配合单信息
	 * @param workOrderId 工单ID
	 * @return AssistOrderDto[] 配合单信息
	 * @throws UOSException 异常
	 */
	public AssistOrderDto[] queryAssistOrderDtosByWorkOrderId(Long workOrderId) throws UOSException {
		// Same name resolution as the order-id variant, with assist orders selected by work order
		// id.
		AssistOrderDto[] dtos = null;
		AssistOrderDAO dao = AssistOrderDAOFactory.getDAO();

		try {
			dtos = dao.queryAssistOrderDtosByWorkOrderId(workOrderId);
			for (int i = 0; i < dtos.length; i++) {
				if (dtos[i].getStartOrg() != null) {
					dtos[i].setStartOrgName(dao.qryOrgName(dtos[i].getStartOrg()));
				}

				if (dtos[i].getStartStaff() != null) {
					dtos[i].setStartStaffName(dao.qryStaffName(dtos[i].getStartStaff()));
				}

				if (dtos[i].getAcceptOrg() != null) {
					dtos[i].setAcceptOrgName(dao.qryOrgName(dtos[i].getAcceptOrg()));
				}

				if (dtos[i].getAcceptStaff() != null) {
					dtos[i].setAcceptStaffName(dao.qryStaffName(dtos[i].getAcceptStaff()));
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return dtos;
	}

	/**
	 * @description 通过配合单ID查询配合单信息
	 * @param assistOrderId 配合单ID
	 * @return AssistOrderDto 配合单信息
	 * @throws UOSException 异常
	 */
	public AssistOrderDto queryAssistOrderInfoByKey(Long assistOrderId) throws UOSException {
		// Single assist order with its four names resolved; the DTO is dereferenced, so the key
		// must match a record.
		AssistOrderDto dto = null;
		AssistOrderDAO dao = AssistOrderDAOFactory.getDAO();

		try {
			dto = dao.queryAssistOrderInfoByKey(assistOrderId);
			if (dto.getStartOrg() != null) {
				dto.setStartOrgName(dao.qryOrgName(dto.getStartOrg()));
			}

			if (dto.getStartStaff() != null) {
				dto.setStartStaffName(dao.qryStaffName(dto.getStartStaff()));
			}

			if (dto.getAcceptOrg() != null) {
				dto.setAcceptOrgName(dao.qryOrgName(dto.getAcceptOrg()));
			}

			if (dto.getAcceptStaff() != null) {
				dto.setAcceptStaffName(dao.qryStaffName(dto.getAcceptStaff()));
			}

		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return dto;
	}

	/**
	 * Passes the value to the DAO's product-event query as it is.
	 */
	public IndepProdOrderEvtDto[] queryIndepProdOrderEvt(Long eparchyCode) throws UOSException {
		IndepProdOrderEvtDto[] indepProdOrderEvtDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			indepProdOrderEvtDto = dao.queryIndepProdOrderEvt(eparchyCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return indepProdOrderEvtDto;
	}

	/**
	 * Customer resource-assignment record, passed through from the DAO.
	 */
	public CustResAssignDto queryCustResAssign(Long resAssign) throws UOSException {
		CustResAssignDto custResAssignDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custResAssignDto = dao.queryCustResAssign(resAssign);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custResAssignDto;

	}

	/**
	 * Customer service-assignment record, passed through from the DAO.
	 */
	public CustServceAssignDto queryCustServceAssign(Long servceAssign) throws UOSException {
		CustServceAssignDto custServceAssignDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custServceAssignDto = dao.queryCustServceAssign(servceAssign);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custServceAssignDto;
	}

	/**
	 * Customer order by key from the order-query DAO.
	 */
	public CustOrderNoByteDto qryCustOrderByKey(Long orderId) throws UOSException {
		CustOrderNoByteDto custOrderDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryCustOrderInfoByKey(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	/**
	 * 将传入的订单对象转换为订单xml
	 * 
	 * @param orderDtos
	 * @return String
	 * @throws OrderManagerException
	 */
	public String transferOrderDtos2XML(OrderDto[] orderDtos) throws UOSException {
		// Serialises orders into an <items> document with one <item> element per DTO and one
		// attribute per display field. Missing values mostly become "", but a few getters are
		// dereferenced directly, so every DTO needs a service order, an area id, an order state
		// and an overtime stamp. XML errors become OrderManagerException with key
		// "order-error-0030".
		try {
			// A null array gives null, while an empty array gives a document with an empty <items>
			// root.
			if (orderDtos == null) {
				return null;
			}

			// 定义xml标志
			Document doc = XMLDom4jUtils.createDocument();
			// The root name and the child name "item" form the structure the consumers of this XML
			// read.
			Element rootELem = doc.addElement(new QName("items"));

			for (int indexOrder = 0; indexOrder < orderDtos.length; indexOrder++) {
				// Attribute order follows the order of calls below; later calls using the same
				// attribute name replace earlier values.
				Element element = XMLDom4jUtils.appendChild(rootELem, "item");

				// 设定工单编号
				element.addAttribute("orderCode", (orderDtos[indexOrder].getOrderCode() == null) ? "" : orderDtos[indexOrder].getOrderCode());

				// ORDER_ID
				element.addAttribute("id", (orderDtos[indexOrder].getId() == null) ? "" : orderDtos[indexOrder].getId().toString());

				// 工单标题
				element.addAttribute("orderTitle", transferNullObj(orderDtos[indexOrder].getOrderTitle(), ""));

				// 告警时间
				if (orderDtos[indexOrder].getAlertDate() != null) {
					// DateUtilities.parse is used here to turn the Date into its text form; a null
					// date is written as an empty attribute instead.
					element.addAttribute("alertDate", DateUtilities.getInstance().parse(orderDtos[indexOrder].getAlertDate()));
				} else {
					element.addAttribute("alertDate", "");
				}

				// 受理时间
				if (orderDtos[indexOrder].getAcceptDate() != null) {
					element.addAttribute("acceptDate", DateUtilities.getInstance().parse(orderDtos[indexOrder].getAcceptDate()));
				} else {
					element.addAttribute("acceptDate", "");
				}

				// 创建时间
				if (orderDtos[indexOrder].getCreateDate() != null) {
					element.addAttribute("createDate", DateUtilities.getInstance().parse(orderDtos[indexOrder].getCreateDate()));
				} else {
					element.addAttribute("createDate", "");
				}

				// 要求完成时间
				if (orderDtos[indexOrder].getLimitDate() != null) {
					element.addAttribute("limitDate", DateUtilities.getInstance().parse(orderDtos[indexOrder].getLimitDate()));
				} else {
					element.addAttribute("limitDate", "");
				}

				// 实际完成时间
				if (orderDtos[indexOrder].getFinishDate() != null) {
					element.addAttribute("finishDate", DateUtilities.getInstance().parse(orderDtos[indexOrder].getFinishDate()));
				} else {
					element.addAttribute("finishDate", "");
				}

				// 预约装机时间
				if (orderDtos[indexOrder].getServiceOrderDto() != null && orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto() != null
						&& orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getBespConstructDate() != null) {
					// Nested checks guard the service order and the SLA record, because an order
					// may lack either, and then the attribute is written empty.
					element.addAttribute("bespConstructDate", DateUtilities.getInstance().parse(
							orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getBespConstructDate()));
				} else {
					element.addAttribute("bespConstructDate", "");
				}

				// 预计开通时间
				if (orderDtos[indexOrder].getServiceOrderDto() != null && orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto() != null
						&& orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getEespDate() != null) {
					element.addAttribute("eespDate", DateUtilities.getInstance().parse(
							orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getEespDate()));
				} else {
					element.addAttribute("eespDate", "");
				}

				// 联系电话
				element.addAttribute("contactNbr", transferNullObj(orderDtos[indexOrder].getContactNbr(), ""));

				// 处理优先级
				element.addAttribute("orderPriorityName", transferNullObj(orderDtos[indexOrder].getOrderPriorityName(), ""));

				// 产品编码
				element.addAttribute("indepProdCode", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getIndepProdCode(), ""));

				// 工单状态及类型
				element.addAttribute("orderState", orderDtos[indexOrder].getOrderState());
				// dom4j ignores null values in addAttribute, so a null state name, type name or
				// type leaves that attribute off the element instead of writing an empty one.
				element.addAttribute("orderStateName", orderDtos[indexOrder].getOrderStateName());
				element.addAttribute("orderTypeName", orderDtos[indexOrder].getOrderTypeName());
				element.addAttribute("orderType", orderDtos[indexOrder].getOrderType());

				// 服务工单服务类型
				element.addAttribute("serviceName", transferNullObj(orderDtos[indexOrder].getServiceName(), ""));

				// transferNullObj turns the service id into text through toString, and a missing
				// id into "".
				element.addAttribute("serviceId", transferNullObj(orderDtos[indexOrder].getServiceId(), ""));

				// 工单类别
				element.addAttribute("orderClass", orderDtos[indexOrder].getOrderClass());

				// Class name and class URL are written raw, so either may be missing from the
				// element under the same null rule.
				element.addAttribute("orderClassName", orderDtos[indexOrder].getOrderClassName());

				element.addAttribute("orderClassUrl", orderDtos[indexOrder].getOrderClassUrl());

				// 工单的区域ID
				element.addAttribute("areaId", orderDtos[indexOrder].getAreaId().toString());

				// 工单的区域名称
				element.addAttribute("areaName", orderDtos[indexOrder].getAreaName());

				// 工单的区域CODE
				element.addAttribute("areaCode", orderDtos[indexOrder].getAreaCode());

				// 业务号码
				element.addAttribute("accNbr", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getAccNbr(), ""));

				// 绑定号码
				element.addAttribute("bindNbr", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getBindNbr(), ""));

				// Customer type name comes from the attached service order, not from the order
				// itself.
				element.addAttribute("custTypeName", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getCustTypeName(), ""));

				// 客户等级
				element.addAttribute("custGrade", transferNullObj(orderDtos[indexOrder].getCustGrade(), ""));

				// 客户名称
				element.addAttribute("partyName", transferNullObj(orderDtos[indexOrder].getPartyName(), ""));

				// 客户经理
				element.addAttribute("custManagerName", transferNullObj(orderDtos[indexOrder].getCustManagerName(), ""));

				// 受理人
				element.addAttribute("acceptStaff", transferNullObj(orderDtos[indexOrder].getAcceptStaff(), ""));

				// 返回完成时间
				element.addAttribute("stateDate", transferNullObj(
						(orderDtos[indexOrder].getOrderState().equalsIgnoreCase("10F") ? orderDtos[indexOrder]
								.getStateDate() : null), ""));

				// Exchange and Z-end fields are always written; exchName is written again in the
				// suspend block below with the same source value.
				element.addAttribute("exchId", transferNullObj(orderDtos[indexOrder].getExchId(), ""));

				element.addAttribute("zExchId", transferNullObj(orderDtos[indexOrder].getZExchId(), ""));

				element.addAttribute("zAddrName", transferNullObj(orderDtos[indexOrder].getZAddrName(), ""));

				element.addAttribute("exchName", transferNullObj(orderDtos[indexOrder].getExchName(), ""));

				element.addAttribute("zExchName", transferNullObj(orderDtos[indexOrder].getZExchName(), ""));

				// 考核标志
				if (orderDtos[indexOrder].getCheckFlag() == null || "0".equals(orderDtos[indexOrder].getCheckFlag())) {
					// The DTO's own checkFlag is overwritten with a display label: null or "0"
					// becomes the first label and any other value the second. After conversion the
					// DTO no longer holds the raw flag.
					orderDtos[indexOrder].setCheckFlag("未考核");
				} else {
					orderDtos[indexOrder].setCheckFlag("已考核");
				}
				element.addAttribute("checkFlag", orderDtos[indexOrder].getCheckFlag());
				
				// 电子工单打印状态
				element.addAttribute("envPrintState", orderDtos[indexOrder].getEnvPrintState());
				// The print state is written raw and also as a translated label. "00", "01" and
				// "10" each have their own key, and any other value, null included, uses the "yes"
				// key.
				String envPrintState = orderDtos[indexOrder].getEnvPrintState();
				String lableKey = "";
				if ("00".equals(envPrintState)) {
					lableKey = "envPrintState_no00";
				} else if ("01".equals(envPrintState)) {
					lableKey = "envPrintState_no01";
				} else if ("10".equals(envPrintState)) {
					lableKey = "envPrintState_no10";
				} else {
					lableKey = "envPrintState_yes";
				}
				// The label is always resolved for the "zh_cn" locale, whatever the caller's
				// locale is.
				element.addAttribute("envPrintStateLabel", I18NResource.getResource("order." + lableKey, "zh_cn"));
				
				// 集团
				element.addAttribute("groupId", transferNullObj(orderDtos[indexOrder].getGroupId(), ""));

				element.addAttribute("groupName", transferNullObj(orderDtos[indexOrder].getGroupName(), ""));

				// soType is read from the service order but is written only when an SLA record
				// exists; without one, all four attributes are empty.
				if (orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto() != null) {
					element.addAttribute("serviceGradeName", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getServiceGradeName(), ""));
					element.addAttribute("maintenanceGradeName", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getMaintenanceGradeName(), ""));
					element.addAttribute("networkGradeName", transferNullObj(orderDtos[indexOrder].getServiceOrderDto().getSoSlaDto().getNetworkGradeName(), ""));
					element.addAttribute("soType", transferNullObj((orderDtos[indexOrder].getServiceOrderDto().getSoType()), ""));
				} else {
					element.addAttribute("serviceGradeName", "");
					element.addAttribute("maintenanceGradeName", "");
					element.addAttribute("networkGradeName", "");
					element.addAttribute("soType", "");
				}

				// The customer order code is empty when no customer order DTO is attached.
				if (orderDtos[indexOrder].getCustOrderNoByteDto() != null) {
					element.addAttribute("custOrderCode", transferNullObj(orderDtos[indexOrder].getCustOrderNoByteDto().getCustOrderCode(), ""));
				} else {
					element.addAttribute("custOrderCode", "");
				}

				element.addAttribute("wholeTime", transferNullObj(orderDtos[indexOrder].getWholeTime(), ""));

				element.addAttribute("leftTime", transferNullObj(orderDtos[indexOrder].getLeftTime(), ""));

				element.addAttribute("timeUnitName", transferNullObj(orderDtos[indexOrder].getTimeUnitName(), ""));

				// Adds "id" a second time, replacing the earlier value with the same id in text
				// form.
				element.addAttribute("id", transferNullObj(orderDtos[indexOrder].getId(), ""));

				element.addAttribute("processInstanceId", transferNullObj(orderDtos[indexOrder].getProcessinstanceid(), ""));

				// 是否超时
				element.addAttribute("isOvertime", orderDtos[indexOrder].getIsOvertime());

				// getIsOvertime is called without a null check, which is why
				// queryServiceOrderXMLByCond stamps "". FONT_COLOR is set only for "10V" and
				// "10A", so "10N" rows carry no colour attribute.
				if (orderDtos[indexOrder].getIsOvertime().equals("10V")) {
					element.addAttribute("FONT_COLOR", "FF0000");

				} else if (orderDtos[indexOrder].getIsOvertime().equals("10A")) {
					element.addAttribute("FONT_COLOR", "7F00FF");
				}

				// 退单原因
				if (orderDtos[indexOrder].getSuspendBaseOrderDto() != null) {
					// Suspended orders get extra return-reason and fault fields; without a suspend
					// record only returnReasonName is written, as "".
					SuspendBaseOrderDto suspendBaseOrderDto = orderDtos[indexOrder].getSuspendBaseOrderDto();
					// 退单原因 名称
					element.addAttribute("returnReasonName", transferNullObj(suspendBaseOrderDto.getReturnReasonName(), ""));

					// 退单原因类型 名称
					element.addAttribute("reasonTypeName", suspendBaseOrderDto.getReasonTypeName());

					// 退单原因类型ID
					element.addAttribute("reasonType", suspendBaseOrderDto.getReasonType());

					// 故障发生时间
					if (suspendBaseOrderDto.getHappenDate() != null) {
						// Unlike the other dates, happenDate uses Date.toString, so its text
						// format differs from the DateUtilities fields.
						element.addAttribute("happenDate", suspendBaseOrderDto.getHappenDate().toString());
						// 故障上报时长
						element.addAttribute("lasteDate", orderDtos[indexOrder].getLasteDate());
					} else {
						element.addAttribute("happenDate", "");
						element.addAttribute("lasteDate", "");
					}

					// 定单id
					element.addAttribute("suspendOrderId", transferNullObj(suspendBaseOrderDto.getId(), ""));

					// 工单id
					element.addAttribute("workOrderId", transferNullObj(suspendBaseOrderDto.getWorkOrderId(), ""));
					// 经办人名称
					element.addAttribute("executeStaffName", transferNullObj(orderDtos[indexOrder].getExecuteStaffName(), ""));

					// 退单原因备注
					element.addAttribute("returnReasonRemarks", transferNullObj(orderDtos[indexOrder].getReturnReasonRemarks(), ""));

					// 报障点编码
					element.addAttribute("resCode", transferNullObj(orderDtos[indexOrder].getResCode(), ""));

					// Same value as the exchName written earlier, so the attribute is simply
					// replaced.
					element.addAttribute("exchName", transferNullObj(orderDtos[indexOrder].getExchName(), ""));

					// 报障点地址
					element.addAttribute("addrName", transferNullObj(orderDtos[indexOrder].getAddrName(), ""));

					// 自动重新激活日期
					if (suspendBaseOrderDto.getAutoActiveLimit() != null) {
						// The reactivation limit is also written with toString, or "" when none is
						// set.
						element.addAttribute("autoActiveLimit", suspendBaseOrderDto.getAutoActiveLimit().toString());
					} else {
						element.addAttribute("autoActiveLimit", "");
					}
				} else {
					// 退单原因
					element.addAttribute("returnReasonName", "");
				}

				// These four attributes are always written as empty strings so that each item
				// carries the same attribute names.
				element.addAttribute("custSoNum", "");

				element.addAttribute("groupOrderCode", "");

				element.addAttribute("orderNum", "");

				element.addAttribute("prodGroupTypeName", "");

				// Reads the service order directly, so this also depends on every DTO having one.
				if (orderDtos[indexOrder].getServiceOrderDto().getCrmSoId() != null) {
					element.addAttribute("crmSoId", orderDtos[indexOrder].getServiceOrderDto().getCrmSoId());
				} else {
					element.addAttribute("crmSoId", "");
				}
				
				SuspendBaseOrderDto sdto = orderDtos[indexOrder].getSuspendBaseOrderDto();
				if (sdto != null) {
					// The inform date is formatted only when present; a null date gives "" before
					// transferNullObj is reached.
					element.addAttribute("informDate", sdto.getInformDate() == null ? "" : transferNullObj(DateUtilities.getInstance().parse(sdto.getInformDate()), ""));
					element.addAttribute("informContent", transferNullObj(sdto.getInformContent(), ""));
				}
				
				// Key-info values are written last, so when present they replace the contactNbr
				// written earlier and any addrName from the suspend block.
				OrderKeyInfoDto okidto = orderDtos[indexOrder].getOrderKeyInfoDto();
				if (okidto != null) {
					element.addAttribute("contactName", transferNullObj(okidto.getContactName(), ""));
					element.addAttribute("contactNbr", transferNullObj(okidto.getContactNbr(), ""));
					element.addAttribute("addrName", transferNullObj(okidto.getAddrName(), ""));
				}
			}

			// asXML renders the whole document, including the XML declaration dom4j emits.
			return doc.asXML();
		} catch (XMLDocException e) {
			// Any XML building failure is reported under a single error key, whichever element
			// caused it.
			OrderManagerError error = new OrderManagerError("order-error-0030");

			throw new OrderManagerException(error, e);
		}
	}

	/**
	 * Full customer order by id, passed through from the DAO.
	 */
	public CustOrderDto qryCustOrderInfo(Long orderId) throws UOSException {
		CustOrderDto custOrderDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryCustOrder(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	/**
	 * The group service order that contains the given order; queryServiceOrderDto relies on this
	 * result.
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long orderId) throws UOSException {
		GroupServiceOrderDto groupServcieOrderDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			groupServcieOrderDto = dao.queryGroupServiceOrderByOrderId(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return groupServcieOrderDto;
	}
	
	/**
	 * All group service orders linked to the given order.
	 */
	public GroupServiceOrderDto[] queryGroupByOrderId(Long orderId) throws UOSException {
		GroupServiceOrderDto[] groupServcieOrderDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			groupServcieOrderDto = dao.queryGroupByOrderId(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return groupServcieOrderDto;
	}
	
	public ServiceOrderDto[] queryServiceOrderDto(Long orderId) throws UOSException {
		// Finds the order's group service order, follows its relation rows, and loads each related
		// service order. The group must exist, because its id is read without a check.
		GroupServiceOrderDto groupServcieOrderDto = this.queryGroupServiceOrderByOrderId(orderId);
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		GroupOrderRelaDto[] relDtos = null;
		Collection list = new ArrayList();
		try {
			// Relation rows link the group to its service orders; the loop expects an array,
			// possibly empty, not null.
			relDtos = dao.queryGroupOrderRela(groupServcieOrderDto.getId());
			for (int i = 0; i < relDtos.length; i++) {
				ServiceOrderDto serviceDto = new ServiceOrderDto();
				// Each relation row costs one DAO query, and results keep the order of the
				// relation rows.
				serviceDto = dao.queryServiceOrderInfo(relDtos[i].getServiceOrderId());
				list.add(serviceDto);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		// An empty relation list gives a zero-length array, not null.
		return (ServiceOrderDto[]) list.toArray(new ServiceOrderDto[0]);
	}

	/**
	 * Suspend records of an order, passed through from the DAO.
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtos(Long arg) throws UOSException {
		SuspendBaseOrderDto[] suspendBaseOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			suspendBaseOrderDto = dao.querySuspendBaseOrderDtos(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return suspendBaseOrderDto;
	}

	/**
	 * Returns workflow trace text for an order. showWorkOrder 0 gives the process-definition
	 * trace; any other value gives the instance trace merged with work-order details. Errors use
	 * key 0044 when no process instance exists and 0045 for any failure while tracing.
	 */
	public String queryOrderFlow(Long orderId, int showWorkOrder) throws OrderManagerException {
		OrderDto orderDto = null;
		Long processInstanceId = null;
		WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
		String str = "";
		try {
			orderDto = dao.queryOrderInfoByKey(orderId);

			// A missing order and an order without a process instance both end here with
			// "order-error-0044".
			if (orderDto == null || orderDto.getProcessinstanceid() == null) {
				OrderManagerError error = new OrderManagerError("order-error-0044");
				throw new OrderManagerException(error);
			}

			if (orderDto.getProcessinstanceid() == null) {
				return "";
			} else {
				processInstanceId = orderDto.getProcessinstanceid();
			}

			// 流程跟踪信息
			WorkflowTracer workflowTracer = new WorkflowTracer();

			// Only exactly 0 selects the definition view; negative and positive values both take
			// the instance branch.
			if (showWorkOrder == 0) {
				// 查询流程定义信息
				str = workflowTracer.qryProcessDefineTrace(processInstanceId.toString());
			} else {
				// 查询流程跟踪信息
				str = workflowTracer.qryProcessInstanceTrace(processInstanceId.toString());
				// OrderCommon rewrites the raw trace text using the order id, and the rewritten
				// text is returned.
				String strFormat = new OrderCommon().GetWorkOrderInfo(orderId, str);
				str = strFormat;
			}
		} catch (OrderManagerException e) {
			// Rethrown as it is so the 0044 error is not caught by the general Exception handler
			// below and re-wrapped as 0045.
			throw e;
		} catch (SQLException e) {
			// 0045处理流程失败
			OrderManagerError error = new OrderManagerError("order-error-0045");
			// Database failures and workflow failures end up with the same error key, 0045.
			throw new OrderManagerException(error, e);
		} catch (WMWorkflowException e) {
			// 流程跟踪异常
			OrderManagerError error = new OrderManagerError("order-error-0045");

			throw new OrderManagerException(error, e);
		} catch (Exception e) {
			// 流程跟踪异常
			OrderManagerError error = new OrderManagerError("order-error-0045");

			throw new OrderManagerException(error, e);
		}
		return str;
	}

	/**
	 * CRM-side entry: maps a CRM service-order number to an internal order id, then reads that
	 * order's process instance and traces it like queryOrderFlow.
	 */
	public String queryOrderFlowCrm(String custSORecordNum, int showWorkOrder) throws OrderManagerException {
		String str = "";
		try {
			ServiceOrderDAO serviceOrderDAO = ServiceOrderDAOFactory.getDAO();
			String orderId = serviceOrderDAO.qryIdByCrmSoId(custSORecordNum);
			// An empty result, but not a null one, triggers a second lookup through the
			// length-based DAO query.
			if (orderId != null && orderId.equals(""))
				orderId = serviceOrderDAO.qryIdByCrmSoIdLength(custSORecordNum);
			// The id is rebuilt as a plain integer before being joined into the SQL. A null or
			// non-numeric id throws NumberFormatException, which the general handler reports as
			// 0045.
			String queryStr = "SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID =" + toNumericLiteral(orderId) + " ORDER BY ID ";
			OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
			// qryKey returns one column as text; null or "" both mean the order has no process
			// instance.
			String processInstanceId = dao.qryKey(queryStr);
			if (processInstanceId == null || "".equals(processInstanceId)) {
				OrderManagerError error = new OrderManagerError("order-error-0044");
				throw new OrderManagerException(error);
			}

			// 流程跟踪信息
			WorkflowTracer workflowTracer = new WorkflowTracer();

			if (showWorkOrder == 0) {
				// 查询流程定义信息
				str = workflowTracer.qryProcessDefineTrace(processInstanceId);
			} else {
				// 查询流程跟踪信息
				str = workflowTracer.qryProcessInstanceTrace(processInstanceId);
				// The id is parsed again here because GetWorkOrderInfo takes a Long.
				String strFormat = new OrderCommon().GetWorkOrderInfo(Long.valueOf(orderId), str);
				str = strFormat;
			}
		} catch (OrderManagerException e) {
			// Keeps the 0044 error from being re-wrapped as 0045 by the general handler below.
			throw e;
		} catch (WMWorkflowException e) {
			// 流程跟踪异常
			OrderManagerError error = new OrderManagerError("order-error-0045");

			throw new OrderManagerException(error, e);
		} catch (Exception e) {
			// 流程跟踪异常
			OrderManagerError error = new OrderManagerError("order-error-0045");

			throw new OrderManagerException(error, e);
		}
		return str;
	}

	/**
	 * 根据缓装/挂起补单关联挂起单id进行查询
	 * 
	 * @param arg
	 * @return
	 * @throws OrderManagerException
	 */

	public SuspendBaseOrderDto querySuspendOrderInfo(long arg) throws UOSException {
		// Loads a suspend record by its own key; a database error becomes OrderManagerException
		// with key 0005.
		SuspendBaseOrderDAO dao = SuspendBaseOrderDAOFactory.getDAO();
		try {
			return dao.selectSuspendBaseOrderByKey(arg);
		} catch (SQLException e) {
			// 工单信息根据主键查询失败异常，请稍后重试！
			throw new OrderManagerException("order-error-0005", e);
		}
	}

	/**
	 * Turns null into the given default and anything else into its toString text; the XML builder
	 * uses it for most attributes.
	 */
	private String transferNullObj(Object desc, String nullDesc) {
		if (desc == null) {
			return nullDesc;
		}
		return desc.toString();
	}

	/**
	 * Trims the text, parses it as a long and prints it back, so " 0042 " becomes "42". Null or
	 * non-numeric text throws NumberFormatException, which the callers turn into error 0005 or
	 * 0045.
	 */
	private String toNumericLiteral(String value) {
		return Long.valueOf(value == null ? null : value.trim()).toString();
	}

	/**
	 * Attachment strings of a customer order, passed through from the DAO.
	 */
	public String[] queryCustOrderAttach(Long arg) throws UOSException {
		String[] str = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			str = dao.queryCustOrderAttach(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return str;
	}

	/**
	 * Paged search for resource-change orders; ParseException from the DAO is declared and passes
	 * to the caller unwrapped.
	 */
	public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] params, int col, int row) throws UOSException, ParseException {
		ResChangeOrderPageDto resChangeOrderPageDto = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			resChangeOrderPageDto = dao.queryResChangeOrderByCond(params, col, row);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return resChangeOrderPageDto;
	}

	/**
	 * Attachment of an order, as the DAO returns it.
	 */
	public AffixDocDto queryOrderAffix(Long arg) throws UOSException {
		AffixDocDto custOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryOrderAffix(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	/**
	 * Attachment lookup through the DAO's no-content query, by attachment id.
	 */
	public AffixDocDto queryOrderAffixNoContent(Long arg) throws UOSException {
		AffixDocDto custOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryOrderAffixNoContent(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	/**
	 * Same no-content attachment query, but keyed by order id.
	 */
	public AffixDocDto queryOrderAffixNoContentByOrderId(Long arg) throws UOSException {
		AffixDocDto custOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryOrderAffixNoContentByOrderId(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	/**
	 * Access record of an order, passed through from the sub-order DAO.
	 */
	public AccessDto queryAccessesByOrderId(Long arg) throws UOSException {
		AccessDto custOrderDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custOrderDto = dao.queryAccessesByOrderId(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custOrderDto;
	}

	public ResTypeDto[] queryResTypeByOrderId(Long arg) throws UOSException {
		ResTypeDto[] resTypeDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			Collection list = dao.selectResTypeByOrderId(arg);
			// The DAO returns a Collection, which is copied into a typed array; an empty
			// collection gives a zero-length array.
			resTypeDto = (ResTypeDto[]) list.toArray(new ResTypeDto[0]);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return resTypeDto;
	}

	/**
	 * Reference list of order classes.
	 */
	public OrderClassDto[] queryOrderClass() throws UOSException {
		OrderClassDto[] orderClassDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			orderClassDto = dao.queryOrderClass();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderClassDto;
	}

	/**
	 * Reference list of order states.
	 */
	public OrderStateDto[] queryOrderState() throws UOSException {
		OrderStateDto[] orderStateDto = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			orderStateDto = dao.queryOrderState();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderStateDto;
	}

	/**
	 * Access records with area data for an order.
	 */
	public AccessDto[] queryOrderAccessArea(Long arg) throws UOSException {
		AccessDto[] result = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			result = dao.queryOrderAccessArea(arg);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return result;
	}

	/**
	 * Scheduled-style job that reactivates due pause orders and then due wait orders, acting as a
	 * system login. A batch is processed only when it has fewer than 100 rows; database errors are
	 * rethrown, while all other exceptions are logged at debug level and swallowed.
	 */
	public void queryOrderForAutoActiviate() throws UOSException {
		SuspendBaseOrderDAO suspendDao = SuspendBaseOrderDAOFactory.getDAO();
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		// The login uses "-1" for staff, position and org, with an empty password, to act as the
		// system rather than a real user.
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		try {
			logger.debug("自动激活待装、缓装库中的定单函数被执行*********************");
			// Pause orders are handled first; if their activation throws, the wait-order step is
			// skipped for this run.
			SuspendBaseOrderDto[] suspendArray = suspendDao.selectNeedActivePauseOrder();
			if (suspendArray != null && suspendArray.length > 0) {
				// 达到100条时本次不激活
				if (suspendArray.length < 100) {
					// For example, 99 due rows are all activated, while 100 or more leave the
					// whole batch for a later run.
					Long[] orderArray = new Long[suspendArray.length];

					for (int j = 0; j < suspendArray.length; j++) {
						orderArray[j] = suspendArray[j].getOrderId();
					}

					// Only order ids are passed on, in the same order as the suspend rows.
					orderManager.activePausePostponeOrder(orderArray, null, loginDto);
				}
			}

			// The result is assigned inside the condition so the same variable holds the
			// wait-order batch.
			if ((suspendArray = suspendDao.selectNeedActiveWaitOrder()) != null) {
				if (suspendArray != null && suspendArray.length > 0) {
					// 达到100条时本次不激活
					if (suspendArray.length < 100) {
						// The same cap of fewer than 100 rows applies to the wait-order batch.
						Long[] orderArray = new Long[suspendArray.length];

						for (int j = 0; j < suspendArray.length; j++) {
							orderArray[j] = suspendArray[j].getOrderId();
						}

						// Wait orders use their own activation call on OrderManager, with the same
						// system login.
						orderManager.activePauseWaitOrder(orderArray, null, loginDto);

					}
				}
			}
		} catch (SQLException e) {
			logger.debug("自动激活待装、缓装库中的定单失败");
			// Only SQLException reaches the caller; the generic handler below ends the job
			// quietly.
			throw new SystemException(e);
		} catch (Exception e) {
			// Any other failure, including one from OrderManager, is logged and dropped, so the
			// caller sees a normal return.
			logger.debug("自动激活待装、缓装库中的定单失败，异常未抛出");
		}

	}

	/**
	 「方法说明」附件基本信息查询接口
	 「功能说明」附件基本信息查询接口
	 「参数说明」订单ID
	 @return 附件基本信息DTO集合
	 */
	public OrderAffixDocDto[] queryOrderAffixDocs(Long orderId) throws UOSException {
		// Basic attachment records of an order, passed through from the DAO.
		OrderAffixDocDto[] orderAffixDocDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			orderAffixDocDtos = dao.queryOrderAffixDocs(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderAffixDocDtos;

	}

	/**
	 * The DAO's other attachment query, queryOrderAffixNotWorkOrderDocs, for the same order id.
	 */
	public OrderAffixDocDto[] queryOrderAffixNotWorkOrderDocs(Long orderId) throws UOSException {
		OrderAffixDocDto[] orderAffixDocDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			orderAffixDocDtos = dao.queryOrderAffixNotWorkOrderDocs(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderAffixDocDtos;

	}

	/**
	 「方法说明」根据订单Id查询账户接口
	 「功能说明」根据订单Id查询账户接口
	 「参数说明」订单ID
	 @return 账户信息DTO
	 */
	public OmInAccountDto queryOmInAccountDto(Long comboId) throws UOSException {
		// Loads the order's account link and fills the current and old account records, each only
		// when its id is set.
		OmInAccountDto orderAcctDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			orderAcctDtos = dao.queryOmInAccountDto(comboId);
			if (orderAcctDtos != null) {
				if (orderAcctDtos.getInAccountId() != null) {
					// The current account is looked up by its own id through the DAO's account
					// query.
					orderAcctDtos.setPmInAccountDto(dao.queryPmInAccountDto(orderAcctDtos.getInAccountId()));
				}

				if (orderAcctDtos.getOldInAccountId() != null) {
					// The old account is filled the same way, from the old id.
					orderAcctDtos.setOldPmInAccountDto(dao.queryPmInAccountDto(orderAcctDtos.getOldInAccountId()));
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderAcctDtos;
	}

	/**
	 @return 收费单信息DTO
	 */
	public FeeOrdDto[] queryFeeOrdDto(Long comboId) throws UOSException {
		// Loads fee orders and attaches each one's attributes with a separate query; the DAO must
		// return an array, possibly empty.
		FeeOrdDto[] feeOrdDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			feeOrdDtos = dao.queryFeeOrdDto(comboId);
			for (int i = 0; i < feeOrdDtos.length; i++) {
				// Attributes are keyed by the fee order's own id, not by the combo id passed in.
				FeeOrdAttrDto[] feeOrdAttrDtos = dao.queryFeeOrdAttrDto(feeOrdDtos[i].getId());
				feeOrdDtos[i].setFeeOrdAttrDto(feeOrdAttrDtos);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return feeOrdDtos;
	}

	/**
	 @return 收费单属性信息DTO
	 */
	public FeeOrdAttrDto[] queryFeeOrdAttrDto(Long comboId) throws UOSException {
		// Fee-order attributes passed through from the DAO.
		FeeOrdAttrDto[] feeOrdAttrDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			feeOrdAttrDtos = dao.queryFeeOrdAttrDto(comboId);

		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return feeOrdAttrDtos;

	}

	/**
	 @return 收费信息DTO
	 */
	public OmInFeeDto queryOmInFeeDto(Long comboId) throws UOSException {
		// Fee link with current and old fee records, each filled only when its id is set.
		OmInFeeDto omInFeeDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			omInFeeDtos = dao.queryOmInFeeDto(comboId);
			if (omInFeeDtos != null) {
				if (omInFeeDtos.getInFeeId() != null) {
					omInFeeDtos.setPmInFeeDto(dao.queryPmInFeeDto(omInFeeDtos.getInFeeId()));
				}
				if (omInFeeDtos.getOldInFeeId() != null) {
					omInFeeDtos.setOldPmInFeeDto(dao.queryPmInFeeDto(omInFeeDtos.getOldInFeeId()));
				}
			}

		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return omInFeeDtos;

	}

	/**
	 @return 用户信息DTO
	 */
	public OmInUserDto queryOmInUserDto(Long comboId) throws UOSException {
		// User link with current and old user records, filled in the same way as the account and
		// fee links.
		OmInUserDto omInUserDtos = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			omInUserDtos = dao.queryOmInUserDto(comboId);
			if (omInUserDtos != null) {
				if (omInUserDtos.getInUserId() != null) {
					omInUserDtos.setPmInUserDto(dao.queryPmInUserDto(omInUserDtos.getInUserId()));
				}
				if (omInUserDtos.getOldInUserId() != null) {
					omInUserDtos.setOldPmInUserDto(dao.queryPmInUserDto(omInUserDtos.getOldInUserId()));
				}
			}

		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return omInUserDtos;

	}

	/**
	 *根据父机构获取所管辖的的机构下的工单信息
	 */
	public OrderDto[] queryOrderByParentOrgId(long parentOrgId) throws UOSException {
		// Orders under a parent organisation, stamped with the shared overtime rule.
		OrderDto[] orderDtos = null;
		try {
			OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
			orderDtos = dao.queryOrderByParentOrgId(parentOrgId);
			if (orderDtos != null && orderDtos.length > 0) {
				for (int i = 0; i < orderDtos.length; i++) {
					String isOvertime = "";
					if (orderDtos[i].getOrderState().equals("10F")) {
						long fin = orderDtos[i].getStateDate() == null || orderDtos[i].getLimitDate() == null ? -1 : orderDtos[i].getStateDate().getTime()
								- orderDtos[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderDtos[i].getLimitDate() != null
								&& today.getTime() > orderDtos[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderDtos[i].getAlertDate() != null
								&& today.getTime() - orderDtos[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderDtos[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDtos;
	}
	
	/**
	 *根据父机构获取所管辖的的机构下的工单信息
	 */
	public String queryOrderByParentOrgIdForFront(long parentOrgId) throws UOSException {
		// XML of the orders under a parent organisation.
		return this.transferOrderDtos2XML(this.queryOrderByParentOrgId(parentOrgId));
	}
	
	
	/**
	 * Returns the CODE of the service with this id, or whatever qryKey gives when no row matches.
	 * Bad ids and database errors both become error 0005.
	 */
	public String getServiceCode(String serviceId)throws UOSException {
		String strCode = "";
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			// toNumericLiteral reduces the id to a plain integer before it is joined into the SQL.
			String sql = "SELECT CODE FROM PM_SERVICE WHERE ID=" + toNumericLiteral(serviceId);
			strCode = dao.qryKey(sql);
		} catch (NumberFormatException e) {
			// A null or non-numeric service id is reported under the same key as a database
			// failure.
			throw new OrderManagerException(new OrderManagerError("order-error-0005"), e);
		} catch (SQLException e) {
			// 0005工单信息根据条件查询失败
			throw new OrderManagerException("order-error-0005", e);
		}
		return strCode;
	}

	public String getOrderCodeByPID(String processInstanceId)throws UOSException {
		String code = "";
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			// Looks up the order code by process instance id; the id is reduced to an integer the
			// same way.
			String sql = "SELECT order_code FROM om_order WHERE processinstanceid=" + toNumericLiteral(processInstanceId);
			code = dao.qryKey(sql);
		} catch (NumberFormatException e) {
			throw new OrderManagerException(new OrderManagerError("order-error-0005"), e);
		} catch (SQLException e) {
			// 0005工单信息根据条件查询失败
			throw new OrderManagerException("order-error-0005", e);
		}
		return code;
	}
	
	public String getOrderServiceNameByPID(String processInstanceId)throws UOSException {
		String name = "";
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		try {
			// Joins order and service tables to return the service name for a process instance.
			String sql = "SELECT b.name FROM om_order a,pm_service b WHERE a.service_id = b.id and processinstanceid="+toNumericLiteral(processInstanceId);
			name = dao.qryKey(sql);
		} catch (NumberFormatException e) {
			throw new OrderManagerException(new OrderManagerError("order-error-0005"), e);
		} catch (SQLException e) {
			// 0005工单信息根据条件查询失败
			throw new OrderManagerException("order-error-0005", e);
		}
		return name;
	}
	
	/**
	 * Returns [order class, class URL, order-type name], all null when the order is missing.
	 */
	public String[] getOrderClassUrlByKey(Long orderId) throws UOSException {
		OrderDto orderDto = null;
		// The three slots stay null if the order is not found.
		String[] str = new String[3];
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			orderDto = dao.queryOrderInfo(orderId);
			if (orderDto != null) {
				ToolQuery toolQuery = new ToolQuery();
				// Domain tables are loaded as code-to-value maps on every call; a class with no
				// mapping leaves slot 1 null.
				HashMap map =  toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS","ORDER_CLASS_URL");
				str[0] = orderDto.getOrderClass();
				str[1] = (String)map.get(orderDto.getOrderClass());
				// The type name is looked up by the order's order type in a second domain table.
				str[2] = (String) toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE","BASE_ORDER_TYPE_NAME").get(orderDto.getOrderType());
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return str;
	}
	
	/**
	 * 根据订单ID，查询订单ID和PrecessInstanceId的关系
	 * @param orderIds
	 * @return
	 * @throws SQLException
	 */
	public String getRelaOrderPIDs(String orderIds) throws SQLException {
		// Delegates to the order-manager DAO and lets SQLException propagate.
		return OrderManagerDAOFactory.getDAO().getRelaOrderPIDs(orderIds);
	}
	
	/**
	 * Paged search with overtime stamping and XML. Unlike queryOrderByCond it merges no group
	 * data, and unlike the ForFront variants it keeps the DTO array.
	 */
	public OrderPageDto queryOrderByCondPage(QryConditionDto qryCondition, int col, int row) throws UOSException {
		OrderPageDto orderPageDto = null;
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			orderPageDto = orderQueryDAO.queryOrderByCondPage(qryCondition, col, row);
			if (orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0) {

				for (int i = 0; i < orderPageDto.getOrderDtos().length; i++) {
					String isOvertime = "";

					if (orderPageDto.getOrderDtos()[i].getOrderState().equals("10F")) {
						long fin = orderPageDto.getOrderDtos()[i].getStateDate() == null || orderPageDto.getOrderDtos()[i].getLimitDate() == null ? -1
								: orderPageDto.getOrderDtos()[i].getStateDate().getTime() - orderPageDto.getOrderDtos()[i].getLimitDate().getTime();
						if (fin > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date today = new Date();
						if (orderPageDto.getOrderDtos()[i].getLimitDate() != null
								&& today.getTime() > orderPageDto.getOrderDtos()[i].getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (orderPageDto.getOrderDtos()[i].getAlertDate() != null
								&& today.getTime() - orderPageDto.getOrderDtos()[i].getAlertDate().getTime() > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertime);
				}
				
				// XML is built only when the page has rows, so an empty page keeps whatever XML
				// the DAO set.
				orderPageDto.setOrderFrontXML(this.transferOrderDtos2XML(orderPageDto.getOrderDtos()));
			}

		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return orderPageDto;
	}
	
	/**
	 {获取订单客户电子工单}
	 @param   orderId 订单ID
	 @return  custEnvDto 客户电子工单
	 @throws  UOSException
	 */
	public CustEnvDto queryCustEnvByOrderId(Long orderId) throws UOSException{
		// Customer document of an order, passed through from the DAO.
		CustEnvDto custEnvDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			custEnvDto = dao.queryCustEnvByOrderId(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return custEnvDto;
	}
	
	
	/**
	 * SQLException is declared, but a DAO failure is thrown as SystemException.
	 */
	public AccessDto queryAccesses(Long comboAccess) throws SQLException,SystemException {
		AccessDto accessDto = null;
		SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
		try {
			accessDto = dao.queryAccesses(comboAccess);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return accessDto;
	}
	
	
	/**
	 * Order lookup by order code; a database failure becomes SystemException.
	 */
	public OrderDto qryOrderDtoByOrderCode(String orderCode) throws SystemException {
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		OrderDto orderDto = null;
		try {
			orderDto = orderQueryDAO.qryOrderDtoByOrderCode(orderCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDto;
	}

	/**
	 * Paged search for waiting orders. Each row is judged only against the current time, because
	 * this method has no finished-state branch.
	 */
	public OrderPageDto queryWaitOrderInformByCond(QryConditionDto qryCondition, int col, int row) throws UOSException {
		OrderPageDto orderPageDto = null;
		try {
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			orderPageDto = orderQueryDAO.queryWaitOrderInformByCond(qryCondition, col, row);
			if (orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0) {

				for (int i = 0; i < orderPageDto.getOrderDtos().length; i++) {
					String isOvertime = "";

					// Limit first, then alert: an order past both gets "10V", one past only the
					// alert gets "10A".
					Date today = new Date();
					if (orderPageDto.getOrderDtos()[i].getLimitDate() != null
							&& today.getTime() > orderPageDto.getOrderDtos()[i].getLimitDate().getTime()) {
						isOvertime = "10V";
					} else if (orderPageDto.getOrderDtos()[i].getAlertDate() != null && today.getTime() - orderPageDto.getOrderDtos()[i].getAlertDate().getTime() > 0) {
						isOvertime = "10A";
					} else {
						isOvertime = "10N";
					}
					orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertime);
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return orderPageDto;
	}

	/**
	 * Same shape as queryOrderByCondForFront: XML is built and the DTO array cleared.
	 */
	public OrderPageDto queryWaitOrderInformByCondForFront(QryConditionDto qryCondition, int col, int row) throws UOSException {
		OrderPageDto orderPageDto = this.queryWaitOrderInformByCond(qryCondition, col, row);
		orderPageDto.setOrderFrontXML(this.transferOrderDtos2XML(orderPageDto.getOrderDtos()));
		orderPageDto.setOrderDtos(null);
		return orderPageDto;
	}

	/**
	 * Bare service-order record, without the access and product data that queryServiceOrder adds.
	 */
	public ServiceOrderDto queryServiceOrderByOrderId(Long orderId) throws UOSException {
		try {
			SubOrderQueryDAO dao = SubOrderQueryDAOFactory.getDAO();
			return dao.queryServiceOrder(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Work-order return records of an order, passed through from the DAO.
	 */
	public WoRetInfoDto[] queryWoRetInfoByOrderId(Long orderId) throws UOSException{
		WoRetInfoDto[] woRetInfos = null;
		
		try {
			woRetInfos = WorkOrderReturnInfoDAOFactory.getDAO().
				queryWoRetInfoByOrderId(orderId);
			
		} catch (SQLException e) {
			
			throw new SystemException(e);
		}
		
		return woRetInfos;
	}

	/**
	 * Groups the order's group service orders by product-group type. The first row of each type
	 * wins, and later duplicates are ignored.
	 */
	public Map queryDispGroupByOrderId(Long orderId) throws UOSException {
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		Map map = new HashMap();
		GroupServiceOrderDto[] dtos = null;
		try {
			dtos = dao.queryDispGroupByOrderId(orderId);
			if (dtos != null && dtos.length > 0) {
				for (int i = 0; i < dtos.length; i++) {
					// containsKey keeps the first row seen for a type, so the DAO's row order
					// decides which one is kept.
					if (!map.containsKey(dtos[i].getProdGroupType())) {
						map.put(dtos[i].getProdGroupType(), dtos[i]);
					}
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return map;
	}
	
	/**
	 * Extended group service-order lookup, passed through from the DAO.
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderIdEx(Long orderId) throws UOSException {
		GroupServiceOrderDto groupServcieOrderDtoEx = null;
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		try {
			groupServcieOrderDtoEx = dao.queryGroupServiceOrderByOrderIdEx(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return groupServcieOrderDtoEx;
	}
	
	/**
	 * Returns the service's product rows; when there is more than one, the combination query
	 * replaces them.
	 */
	public ServiceWithProductDto[] getService(long serviceId)throws SQLException {
		OrderQueryDAO dao = OrderQueryDAOFactory.getDAO();
		ServiceWithProductDto[] service=null;
		service = dao.getService(new Long(serviceId));
		// The result is dereferenced, so the DAO must return an array; a single row is returned as
		// it is.
		if (service.length > 1) {
				service = dao.getCombSvr(service);
		}
		return service;
	}
	
	/**
	 * Points the order at service combination comSrvId, then updates that combination's member
	 * list stored in its NAME column. When the name is empty, the ids are inserted instead.
	 */
	public void setOrderService(long orderId, String comSrvIds, long comSrvId, String srvIds) throws SQLException, UOSException {
		
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		OrderQueryDAO queryDao = OrderQueryDAOFactory.getDAO();
		
		OrderDto orderDto = new OrderDto();
		// Only service id and order id are set; updateOrder receives this partial DTO.
		orderDto.setServiceId(new Long(comSrvId));
		orderDto.setId(new Long(orderId));
		
		//更新订单的服务套餐
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		// The order is updated before the combination is read, so this update runs even if the
		// later steps fail.
		orderDao.updateOrder(orderDto);
		
		String name = "";
		// comSrvId is a long, so the text joined into this SQL is always an integer.
		String sql = "SELECT NAME FROM PM_SERVICE_COMBINATION WHERE ID = " + new Long(comSrvId).toString();
		name = dao.qryKey(sql);
		
		// 更新己有服务套餐与新服务套餐各自的关联信息
		if((comSrvIds == null || comSrvIds.length() == 0) && name!=null && name.length() != 0) {
			// Wrapping the list in commas allows exact-token matching: with name "1,2" and srvIds
			// "2,3", the text becomes ",1,2,".
			name = "," + name + ",";
			String[] ids = srvIds.split(",");
			for (int index=0;index<ids.length;index++) {
				// Matching ",id," stops "1" from matching inside "12"; in the example, "2" is
				// skipped and "3" appended, giving ",1,2,3,".
				if (name.indexOf("," + ids[index] + ",") == -1) {
					name += ids[index] + ",";
				}
			}
			// Removes the leading comma, so the example becomes "1,2,3,".
			name = name.replaceFirst(",", "");
			// Cuts at the last comma, so the stored list in the example is "1,2,3".
			queryDao.updateComSrv(name.substring(0, name.lastIndexOf(",")), new Long(comSrvId));
		} else {
			// When the combination has no name list, the new ids are inserted as they are; when
			// ids were passed and a name exists, nothing is written.
			if(name==null || name.length()==0) {
				queryDao.insertComSrv(srvIds, new Long(comSrvId));
			}
		}
		
	}

}
