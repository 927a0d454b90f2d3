/*
 * Gives callers one entry point for reading order data, from paged searches and single-record
 * lookups to XML strings and print data. Most public methods pass their arguments unchanged to one
 * of two query objects: orderQuery serves current lookups, and orderHisQuery serves the methods
 * whose names end in 4History. Both objects are built once, in the constructor, and reused by
 * later calls. Each delegating method catches the query's failure, logs it, and throws a new
 * OrderManagerException that carries only an error code. Callers therefore get one stable code per
 * group of queries, and the original error appears only in the log.
 */
package com.welvitor.iom.order.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.bl.OrderHisQuery;
import com.welvitor.iom.order.bl.OrderInfoQueryForTemplate;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.order.dto.print.PrintDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.DeviceAttrDto;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Apart from the two print-info methods, every public method needs the fields below to be
 * non-null. An instance is therefore usable only once its constructor has returned normally.
 */
public class OrderQueryClient {
	
	/**
	 * Target of all non-history lookups. It is package-private and null until initialize runs, so
	 * code in the same package that replaces it changes where every current query goes.
	 */
	OrderQuery orderQuery = null;
	/**
	 * Target of every method whose name ends in 4History. It is set up together with orderQuery
	 * and has the same package-private visibility.
	 */
	OrderHisQuery orderHisQuery = null;
	/**
	 * One static logger is shared by all instances. It receives each caught exception before that
	 * exception is replaced by an error-coded OrderManagerException.
	 */
	private static Logger log = Logger.getLogger(OrderQueryClient.class.getName());
	/**
	 * initialize query objects
	 * @throws UOSException
	 * @throws NamingException
	 */
	public OrderQueryClient() throws UOSException, NamingException{
		// If either query object fails to build, the UOSException or NamingException passes
		// straight to the caller and no usable client exists, so no method can run against a
		// half-built client.
		initialize();
	}
	private void initialize() throws UOSException, NamingException{
		// orderQuery is created first, so a failure here means orderHisQuery is never created.
		// Both constructors run on every new client, and instances share no query objects.
		orderQuery = new OrderQuery();
		orderHisQuery = new OrderHisQuery();
	}
	
	/**
	 * Paged search over current orders. This method sets the pattern that most methods below
	 * repeat: try the delegate, and on failure log it and throw a fresh OrderManagerException
	 * whose only content is an error code.
	 */
	public OrderPageDto queryOrderByCondForFront(QryConditionDto cond,int pageNo,int pageSize)	throws UOSException{
		try{
			// pageNo and pageSize are not checked here, so zero, negative or very large values
			// reach the query object unchanged, and the query decides how to treat them.
			return orderQuery.queryOrderByCondForFront(cond,pageNo,pageSize);
		}catch(OrderManagerException bce){
			// The exception is passed as the message argument, so log4j records its string form.
			// Only the two-argument error overload writes a stack trace.
			log.error(bce);
			// Code 0031 is shared with the other order-list and order-by-key lookups below. A
			// caller therefore cannot tell from the code alone which of those calls failed.
			OrderManagerError error = new OrderManagerError("order-error-0031");
			// The new exception is built from the error code alone and the caught one is not
			// attached, so a caller can inspect the code but not the original cause.
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * The delegate is queryCustOrderByCond, not a ForFront variant. Failures map to 0032, the code
	 * shared by the customer-order lookups, the XML-by-group lookups and qryCustOrderInfo.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCondForFront(QryConditionDto cond,int pageNo,int pageSize)	throws UOSException{
		try{
			return orderQuery.queryCustOrderByCond(cond,pageNo,pageSize);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History counterpart of the method above. It goes to orderHisQuery and keeps code 0032, so a
	 * caller cannot tell from the code which store was being read.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCondForFront4History(QryConditionDto cond,int pageNo,int pageSize)	throws UOSException{
		try{
			return orderHisQuery.queryCustOrderByCond4History(cond,pageNo,pageSize);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Only SystemException is caught here. Anything else the query throws, including an
	 * OrderManagerException that is not a SystemException, reaches the caller unchanged and is not
	 * logged.
	 */
	public GroupServiceOrderPageDto queryGroupOrderByCond(QryConditionDto cond,int pageNo,int pageSize)	throws UOSException{
		try{
			return orderQuery.queryGroupOrderByCond(cond,pageNo,pageSize);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0033");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Same mapping as queryGroupOrderByCond, code 0033, but read through orderHisQuery.
	 */
	public GroupServiceOrderPageDto queryGroupOrderByCond4History(QryConditionDto cond,int pageNo,int pageSize)	throws UOSException{
		try{
			return orderHisQuery.queryGroupOrderByCond4History(cond,pageNo,pageSize);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0033");
			throw new OrderManagerException(error);
		}
	}	
	
	/**
	 * The key is a primitive long, so a null cannot arrive here. Failures map to 0034, the code
	 * used by the service-order lookups.
	 */
	public OrderDto[] queryServiceOrderDtosByCustOrderId(long custOrderId) throws UOSException{
		try{
			return orderQuery.queryServiceOrderDtosByCustOrderId(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0034");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Takes a group service order key instead of a customer order key. The wrapping and code 0034
	 * are the same as for the lookup by customer order.
	 */
	public OrderDto[] queryServiceOrderDtosByGroupOrderId(long gServiceOrderId) throws UOSException{
		try{
			return orderQuery.queryServiceOrderDtosByGroupOrderId(gServiceOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0034");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * The key is a boxed Long and is forwarded without a null check, so a null reaches the query
	 * object as is. Code 0035 is used by most per-order detail lookups in this class.
	 */
	public SoAccNbrDto[] queryOrderNbr(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderNbr(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Same key and code as queryOrderNbr but a different delegate, queryOrderAllNbr. How the two
	 * results differ is decided inside OrderQuery.
	 */
	public SoAccNbrDto[] queryOrderAllNbr(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderAllNbr(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Returns an array, while queryOrderResAssign below returns one object for the same key. The
	 * two are separate delegate calls.
	 */
	public SoResAssignDto[] queryOrderResAssigns(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderResAssigns(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Single-result resource-assignment lookup, with the same code 0035 as the array form.
	 */
	public SoResAssignDto queryOrderResAssign(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderResAssign(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Single-result history lookup through orderHisQuery. Unlike the current store, no array form
	 * of this lookup goes to history here.
	 */
	public SoResAssignDto queryOrderResAssign4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryOrderResAssign4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}

	/**
	 * Current-store lookup of suspend-base records for an order. Failures map to the shared detail
	 * code 0035.
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtos(Long orderId) throws UOSException{
		try{
			return orderQuery.querySuspendBaseOrderDtos(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History pairing of the method above, with the same code 0035.
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtos4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.querySuspendBaseOrderDtos4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * A failure while reading an order's error records is itself reported as 0035, the generic
	 * detail code, and not as a separate error code.
	 */
	public OrderErrorDto[] queryOrderError(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderError(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of the order-error lookup.
	 */
	public OrderErrorDto[] queryOrderError4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryOrderError4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Returns a single access record, not an array, for the given order key.
	 */
	public SoAccessDto queryOrderAccess(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderAccess(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryOrderAccess.
	 */
	public SoAccessDto queryOrderAccess4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryOrderAccess4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Account records are read only from the current store. No history variant is forwarded in
	 * this class.
	 */
	public SoAcctDto[] queryOrderAcct(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderAcct(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Returns party records as SoPartyDto. The customer lookups further down return CustDto and
	 * use other delegates.
	 */
	public SoPartyDto[] queryOrderCust(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderCust(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Device attributes come back in the product package's DeviceAttrDto type, but the failure
	 * code is still the order detail code 0035.
	 */
	public DeviceAttrDto[] queryOrderDeviceAttr(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderDeviceAttr(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Single service-order lookup with code 0034, the same code as the service-order array lookups
	 * above.
	 */
	public ServiceOrderDto queryServiceOrder(Long orderId) throws UOSException{
		try{
			return orderQuery.queryServiceOrder(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0034");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryServiceOrder, also 0034.
	 */
	public ServiceOrderDto queryServiceOrder4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryServiceOrder4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0034");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Device records for an order from the current store, with code 0035.
	 */
	public SoDeviceDto[] queryDevice(Long orderId) throws UOSException{
		try{
			return orderQuery.queryDevice(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryDevice.
	 */
	public SoDeviceDto[] queryDevice4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryDevice4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}

	/**
	 * Dependent product orders for an order. Their attributes are fetched separately through
	 * queryOrderDependProdAttr.
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderDependProd(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of the dependent-product lookup.
	 */
	public DependProdOrderDto[] queryOrderDependProd4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryOrderDependProd4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}

	/**
	 * Both keys are forwarded in the order received, dependProdOrderId first. Swapping them at a
	 * call site would query a different record pair without any error raised here.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttr(Long dependProdOrderId,Long dependProdOrderItemId) throws UOSException{
		try{
			return orderQuery.queryOrderDependProdAttr(dependProdOrderId,dependProdOrderItemId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of the attribute lookup, with the same argument order.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttr4History(Long dependProdOrderId,Long dependProdOrderItemId) throws UOSException{
		try{
			return orderHisQuery.queryOrderDependProdAttr4History(dependProdOrderId,dependProdOrderItemId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * A separate delegate from queryServiceOrder, though the signature and code 0034 are the same.
	 */
	public ServiceOrderDto queryServiceOrderInfoByKey(Long orderId) throws UOSException{
		try{
			return orderQuery.queryServiceOrderInfoByKey(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0034");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * Catches OrderManagerException as well as SystemException. Both map to 0031, so a business
	 * error and a system error look the same to the caller.
	 */
	public OrderDto queryOrderInfoByKey(Long orderId)	throws UOSException{
		try{
			return orderQuery.queryOrderInfoByKey(orderId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryOrderInfoByKey, with the same two-clause handling and the same code.
	 */
	public OrderDto queryOrderInfoByKey4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryOrderInfoByKey4History(orderId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}
		
	}

	/**
	 * One of two queryCust overloads. Java chooses by argument list, so a call with one Long lands
	 * here and a call with a Long and a String lands on the next method.
	 */
	public CustDto[] queryCust(Long custOrderId) throws UOSException{
		try{
			return orderQuery.queryCust(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * rootCustId is passed as a String, unchanged and unchecked, together with the group service
	 * order key.
	 */
	public CustDto[] queryCust(Long gServiceOrderId,String rootCustId) throws UOSException{
		try{
			return orderQuery.queryCust(gServiceOrderId,rootCustId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * The history form takes a single key, so the two-argument customer lookup has no history
	 * counterpart in this class.
	 */
	public CustDto[] queryCust4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.queryCust4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * SLA data for one order, with code 0035.
	 */
	public SoSlaDto querySoSlaDto(Long orderId) throws UOSException{
		try{
			return orderQuery.querySoSlaDto(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of querySoSlaDto.
	 */
	public SoSlaDto querySoSlaDto4History(Long orderId) throws UOSException{
		try{
			return orderHisQuery.querySoSlaDto4History(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Keyed by customer order, not by order id, but it still uses code 0035 instead of the
	 * customer-order code 0032.
	 */
	public CustResAssignDto queryCustResAssign(Long custOrderId) throws UOSException{
		try{
			return orderQuery.queryCustResAssign(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryCustResAssign.
	 */
	public CustResAssignDto queryCustResAssign4History(Long custOrderId) throws UOSException{
		try{
			return orderHisQuery.queryCustResAssign4History(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Keyed by group service order id. The name is kept as spelled because it matches the delegate
	 * and DTO names.
	 */
	public CustServceAssignDto queryCustServceAssign(Long gServiceOrderId) throws UOSException{
		try{
			return orderQuery.queryCustServceAssign(gServiceOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * History form of queryCustServceAssign.
	 */
	public CustServceAssignDto queryCustServceAssign4History(Long gServiceOrderId) throws UOSException{
		try{
			return orderHisQuery.queryCustServceAssign4History(gServiceOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 按客户订单编号查询数据
	 * @param custOrderId
	 * @return
	 * @throws UOSException
	 */
	public CustOrderNoByteDto qryCustOrderByKey(Long custOrderId)
	throws UOSException{
		// This lookup catches both exception kinds and maps them to 0032. qryCustOrderInfo below
		// catches only SystemException.
		try{
			return orderQuery.qryCustOrderByKey(custOrderId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 工单信息综合查询（历史库）
	 * @param cond
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws UOSException
	 */
	public OrderPageDto queryOrderByCondForFront4History(QryConditionDto cond,int pageNo,int pageSize) throws UOSException{
		// Paged history search that mirrors queryOrderByCondForFront, with the same two-clause
		// handling and code 0031.
		try{
			return orderHisQuery.queryOrderByCondForFront4History(cond,pageNo,pageSize);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 查询客户订单信息
	 * @param custOrderId
	 * @return
	 * @throws UOSException
	 */
	public CustOrderDto qryCustOrderInfo(Long custOrderId)throws UOSException{
		// Only SystemException is wrapped into 0032. Any other failure from the delegate
		// propagates as is, without being logged here.
		try{
			return orderQuery.qryCustOrderInfo(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 按工单编号查询集团业务订单
	 * @param orderId
	 * @return
	 * @throws UOSException
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long orderId)throws UOSException{
		// Returns one group service order for a work order id, and maps failures to 0034, not to
		// the group-search code 0033.
		try{
			return orderQuery.queryGroupServiceOrderByOrderId(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0034");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * 按客户订单编号查询业务订单XML
	 * @param custOrderId
	 * @return
	 * @throws UOSException
	 */
	public String queryServiceOrderXMLByCustOrderId(long custOrderId)throws UOSException{
		// Returns the String produced by the delegate as is. This class does no parsing or
		// escaping on it.
		try{
			return orderQuery.queryServiceOrderXMLByCustOrderId(custOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0034");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * 按工单编号查询派发工单XML
	 * @param orderId
	 * @return
	 * @throws UOSException
	 */
	public String queryDispatchOrderXMLByOrderId(long orderId)throws UOSException{
		// Dispatch-order XML by order id, with the same pass-through of the String and code 0034.
		try{
			return orderQuery.queryDispatchOrderXMLByOrderId(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0034");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * 按条件查询业务订单XML
	 * @param cond
	 * @return
	 * @throws UOSException
	 */
	public String queryServiceOrderXMLByCond(QryConditionDto cond)throws UOSException{
		// The condition object is forwarded unchanged, and no paging arguments are sent for this
		// XML query.
		try{
			return orderQuery.queryServiceOrderXMLByCond(cond);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0034");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * 根据集团订单号查询业务订单及子订单信息
	 * @param groupOrderId
	 * @return
	 * @throws UOSException
	 */
	public String queryServiceOrderXMLByGroupOrderId(long groupOrderId)throws UOSException{
		// Unlike the other XML lookups, which use 0034, failures here map to 0032.
		try{
			return orderQuery.queryServiceOrderXMLByGroupOrderId(groupOrderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据集团订单号查询业务订单及子订单信息,可分页
	 * @param groupOrderId
	 * @param pageNo
	 * @param pageSize
	 * @return OrderPageDto
	 * @throws UOSException
	 */
	public OrderPageDto queryServiceOrderXMLByGroupOrderIdPage(long groupOrderId, int pageNo,int pageSize) throws UOSException{
		// Despite the XML in its name, this method returns an OrderPageDto, not a String. Paging
		// values are forwarded unchecked, as in the paged searches.
		try{
			return orderQuery.queryServiceOrderXMLByGroupOrderIdPage(groupOrderId, pageNo, pageSize);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据集团订单号查询业务订单及子订单信息,可分页（历史库）
	 * @param groupOrderId
	 * @param pageNo
	 * @param pageSize
	 * @return OrderPageDto
	 * @throws UOSException
	 */
	public OrderPageDto queryServiceOrderXMLByGroupOrderIdPage4History(long groupOrderId, int pageNo,int pageSize) throws UOSException{
		// History form of the paged group lookup, with the same code 0032.
		try{
			return orderHisQuery.queryServiceOrderXMLByGroupOrderIdPage4History(groupOrderId, pageNo, pageSize);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0032");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据工单信息查询关联工单列表
	 * @param orderId
	 * @return
	 * @throws UOSException
	 */
	public OrderDto[] queryChangeRelaOrders(long orderId) throws UOSException{
		// Related-order lookup that wraps both exception kinds into 0037. That code is shared only
		// with queryChangeRelaOrdersXML.
		try{
			return orderQuery.queryChangeRelaOrders(orderId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0037");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0037");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据工单信息查询关联工单列表信息
	 * @param orderId
	 * @return
	 * @throws UOSException
	 */
	public String queryChangeRelaOrdersXML(long orderId) throws UOSException{
		// String form of queryChangeRelaOrders, with identical error handling.
		try{
			return orderQuery.queryChangeRelaOrdersXML(orderId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0037");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0037");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Product events for an order, with code 0035.
	 */
	public IndepProdOrderEvtDto[] queryOrderProdEvt(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderProdEvt(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * The two keys are forwarded in the order received, attribute id first and event id second.
	 */
	public IndepProdOrderAttrDto[] queryOrderProdAttr(Long orderProdAttrId,Long orderProdEvtId) throws UOSException{
		try{
			return orderQuery.queryOrderProdAttr(orderProdAttrId,orderProdEvtId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * Track records use code 0038, which no other method in this class uses.
	 */
	public OrderTrackDto[] queryOrderTrack(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderTrack(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0038");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * Outward flow records use their own code, 0040.
	 */
	public OutOrderFlowDto[] queryOutOrderFlow(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOutOrderFlow(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0040");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * Warning records use code 0039.
	 */
	public OrderWarnDto[] queryOrderWarn(Long orderId) throws UOSException{
		try{
			return orderQuery.queryOrderWarn(orderId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0039");
			throw new OrderManagerException(error);
		} 
	}
	
	/**
	 * 查询独立产品工单事件列表
	 * @param orderProdId
	 * @return
	 * @throws UOSException
	 */
	public IndepProdOrderEvtDto[] queryIndepProdOrderEvt(Long orderProdId) throws UOSException{
		// Takes an order product id, not an order id, but otherwise wraps failures the same way as
		// queryOrderProdEvt.
		try{
			return orderQuery.queryIndepProdOrderEvt(orderProdId);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0035");
			throw new OrderManagerException(error);
		}  
	}
	
	/**
	 * 查询带外单信息
	 * @param orderId
	 * @param orderItemId
	 * @return
	 * @throws UOSException
	 */
	public PrintDto queryOutLinePrintInfo(Long orderId,Long orderItemId)throws UOSException{
		// A new OrderInfoQueryForTemplate is made on each call, and no shared field is used. With
		// no try block, its exceptions reach the caller as thrown, not logged and not mapped to a
		// code.
		return new OrderInfoQueryForTemplate().queryOutLinePrintInfo(orderId,orderItemId);
	}
	
	
	/**
	 * 查询打印信息
	 * @param orderId
	 * @param orderItemId
	 * @return
	 * @throws UOSException
	 */
	public PrintDto queryPrintInfo(Long orderId,Long orderItemId)throws UOSException{
		// Same per-call construction and unwrapped error handling as queryOutLinePrintInfo, but
		// with a different method on the helper.
		return new OrderInfoQueryForTemplate().queryPrintInfo(orderId,orderItemId);
	}
	
	/**
	 * 查询协助单基本信息
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public AssistOrderDto queryAssistOrderInfoByKey(Long id)throws UOSException{
		// Reads one assist order by its own key, with code 0035.
		try{
			return orderQuery.queryAssistOrderInfoByKey(id);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 查询协助单基本信息 (历史库)
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public AssistOrderDto queryAssistOrderInfoByKey4History(Long id)throws UOSException{
		// History form of queryAssistOrderInfoByKey.
		try{
			return orderHisQuery.queryAssistOrderInfoByKey4History(id);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据工单编号查询工单下的协助单列表
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId(Long id)throws UOSException{
		// Lists assist orders under an order id. A null id is forwarded unchecked.
		try{
			return orderQuery.queryAssistOrderDtosByOrderId(id);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据工单编号查询工单下的协助单列表（历史库）
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public AssistOrderDto[] queryAssistOrderDtosByOrderId4History(Long id)throws UOSException{
		// History form of the list by order id.
		try{
			return orderHisQuery.queryAssistOrderDtosByOrderId4History(id);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 根据工作单编号查询协助单列表
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public AssistOrderDto[] queryAssistOrderDtosByWorkOrderId(Long id)throws UOSException{
		// Lists assist orders by work order id instead of order id. No history form is forwarded
		// here.
		try{
			return orderQuery.queryAssistOrderDtosByWorkOrderId(id);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError(
					"order-error-0035");
			throw new OrderManagerException(error);
		}
	}
	
	/**
	 * 按上级组织查询工单
	 * @param parentOrgId
	 * @return
	 * @throws UOSException
	 */
	public String queryOrderByParentOrgIdForFront(long parentOrgId) throws UOSException{
		// Returns a String for a parent organisation id, and maps both exception kinds to 0031
		// like the other order-list lookups.
		try{
			return orderQuery.queryOrderByParentOrgIdForFront(parentOrgId);
		}catch(OrderManagerException bce){
			log.error(bce);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}catch(SystemException e){
			log.error(e);
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error);
		}
	}
	
}
