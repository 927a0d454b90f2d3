package com.welvitor.iom.custorder.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.custorder.bl.OrderQuery;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.product.dto.IndepProdDto;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Client wrapper over one OrderQuery instance, which itself opens a new remote client per query.
 */
public class OrderQueryClient {

	OrderQuery orderQuery = null;
	private static Logger log=Logger.getLogger(OrderQueryClient.class);
	public OrderQueryClient() throws UOSException, NamingException {

		initialize();

	}

	private void initialize() throws UOSException, NamingException {

	    
		orderQuery = new OrderQuery();
	
	}
	
	/**
	 * 查询服务订单客户资料（退单需要）
	 * 
	 * @param orderId
	 *            服务订单ID
	 * @param partyType
	 *            客户类型 0：原客户资料，1：查询客户资料（退单只能得到这个）
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoPartyDto qryPartyByOrderId(Long orderId,int partyType) throws NamingException,UOSException
	{
		// Null is returned when partyType is not 0 or 1, or when no matching party exists.
		return orderQuery.qryPartyByOrderId(orderId,partyType);
	}
	
	/**
	 * 查询服务订单客户账户信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAcctDto [] queryOrderAcct(Long orderId) throws NamingException,UOSException{
		return orderQuery.queryOrderAcct(orderId);
	}
	
	/**
	 * 查询服务订单触点信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAccessDto queryOrderAccess(Long orderId) throws NamingException,UOSException{
		return orderQuery.queryOrderAccess(orderId);
	}
	
	/**
	 * 查询服务订单宽带账号信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAccNbrDto[] queryOrderNbr(Long orderId) throws NamingException,UOSException{
		return orderQuery.queryOrderNbr(orderId);
	}
	
	/**
	 * 查询服务订单产品信息
	 * @param orderId：服务订单ID
	 * @return：IndepProdDto
	 * @throws NamingException
	 * @throws UOSException
	 */
	public IndepProdDto qryProdInstByOrderId(Long orderId) throws NamingException,UOSException{
		// Fails with NullPointerException when the service order does not exist.
		return orderQuery.qryProdInstByOrderId(orderId);
	}

	/**
	 * 查询产品订购/退订时的依赖产品
	 * @param prodOrderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long prodOrderId) throws NamingException,UOSException{
		return orderQuery.queryOrderDependProd(prodOrderId);
	}
	
	/**
	 * 按照产品订单id查询产品订单的属性
	 * @param prodOrderId
	 * @param prodSpecId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public IndepProdOrderAttrDto[] queryOrderProdAttr(Long prodOrderId,Long prodSpecId) throws NamingException,UOSException
	{
		return orderQuery.queryOrderProdAttr(prodOrderId,prodSpecId);
	}
	
	/**
	 * 查询服务订单资源处理后返回的资源描述XML ，里面包括本次订单处理后最新的资源占用情况
	 * @param prodOrderId：产品订单ID
	 * @return：资源描述XML
	 * @throws NamingException
	 * @throws UOSException
	 */
	public String queryOrderResAssign(Long prodOrderId) throws NamingException,UOSException
	{
		// Returns an empty string rather than null when no resource assignment exists.
		return orderQuery.queryOrderResAssign(prodOrderId);
	}
	
	/**
	 * 查询服务订单SLA信息
	 * @param orderId:服务订单ID
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoSlaDto querySoSlaDto(Long orderId) throws NamingException,UOSException{
		return orderQuery.querySoSlaDto(orderId);
	}
}
