package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.order.client.OrderInterfaceClient;
import com.welvitor.iom.order.client.OrderQueryClient;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.product.dto.IndepProdDto;

import java.sql.SQLException;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Read-only facade over order queries. Each method builds a fresh OrderQueryClient per call, so no
 * client state is shared between calls.
 */
public class OrderQuery {
	private static Logger log=Logger.getLogger(OrderQuery.class);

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
		SoPartyDto[] dtos = new OrderQueryClient().queryOrderCust(orderId);
		SoPartyDto soPartyDto = null;
		String roleType = null;
		//仅退单需要原客户资料所以这里如果类型为0 则返回创单时客户资料 1为返回查询下返的资料
		if(partyType == 0){
			roleType = "2";//参与者类型为参与对象（创单）
		}
		if(partyType == 1){
			roleType = "4";//参与者类型为订单参与对象（退单）
		}
		// Takes the first party whose role type matches. Null is returned when none matches, and
		// also when partyType is neither 0 nor 1, because roleType then stays null and
		// equals(null) is never true. A party with a null role type would throw
		// NullPointerException here.
		for(int i=0;i<dtos.length;i++){
			if(dtos[i].getRoleType().equals(roleType)){
				soPartyDto = dtos[i];
				break;
			}
		}
		
		return soPartyDto;
	}
	
	/**
	 * 查询服务订单客户账户信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAcctDto [] queryOrderAcct(Long orderId) throws NamingException,UOSException{
		return new OrderQueryClient().queryOrderAcct(orderId);
	}
	
	/**
	 * 查询服务订单触点信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAccessDto queryOrderAccess(Long orderId) throws NamingException,UOSException{
		return new OrderQueryClient().queryOrderAccess(orderId);
	}
	
	/**
	 * 查询服务订单宽带账号信息
	 * @param orderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoAccNbrDto[] queryOrderNbr(Long orderId) throws NamingException,UOSException{
		return new OrderQueryClient().queryOrderNbr(orderId);
	}
	
	/**
	 * 查询服务订单产品信息
	 * @param orderId：服务订单ID
	 * @return：IndepProdDto
	 * @throws NamingException
	 * @throws UOSException
	 */
	public IndepProdDto qryProdInstByOrderId(Long orderId) throws NamingException,UOSException{
		// Throws NullPointerException if no service order is found for the id, since
		// getIndepProdDto is called on the result without a check.
		return new OrderQueryClient().queryServiceOrder(orderId).getIndepProdDto();
	}

	/**
	 * 查询产品订购/退订时的依赖产品
	 * @param prodOrderId
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long prodOrderId) throws NamingException,UOSException{
		return new OrderQueryClient().queryOrderDependProd(prodOrderId);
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
		return new OrderQueryClient().queryOrderProdAttr(prodOrderId,prodSpecId);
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
		// Returns the empty string, not null, when no assignment record or no assignment id
		// exists.
		String xml = "";		
		SoResAssignDto soResAssignDto = new OrderQueryClient().queryOrderResAssign(prodOrderId);
		if(soResAssignDto != null)
		{
			if(soResAssignDto.getResAssignId() != null)
			{
				OrderInterfaceClient orderInterfaceClient = new OrderInterfaceClient();
				// Any failure while loading the resource XML is rethrown as SystemException with
				// only the message, so the original exception type and stack trace are lost.
				try {
					xml = orderInterfaceClient.loadResource(soResAssignDto.getResAssignId());
				} catch (Exception e) {
					throw new SystemException(e.getMessage());
				}
			}	
		}
		return xml;
	}
	
	/**
	 * 查询服务订单SLA信息
	 * @param orderId:服务订单ID
	 * @return
	 * @throws NamingException
	 * @throws UOSException
	 */
	public SoSlaDto querySoSlaDto(Long orderId) throws NamingException,UOSException{
		return new OrderQueryClient().querySoSlaDto(orderId);
	}
	
	/**
	 * 按客户订单号查询客户订单
	 * @param custOrderId
	 * @return
	 * @throws SQLException
	 */
	public CustOrderDto queryCustOrderById(Long custOrderId) throws SQLException{
		return CustDAOFactory.getDAO().queryCustOrderById(custOrderId);
	}
}
