/*
 * Thin client over OrderSubmit: the constructor builds one OrderSubmit through initialize and
 * keeps it for the client's lifetime. Both methods forward their arguments, results and exceptions
 * to and from it unchanged.
 */
package com.welvitor.iom.custorder.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.custorder.bl.CustOrderException;
import com.welvitor.iom.custorder.bl.OrderSubmit;
import com.welvitor.iom.order.dto.ServiceOrderDto;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class OrderSubmitClient {

	OrderSubmit orderSubmit = null;
	private static Logger log=Logger.getLogger(OrderSubmitClient.class);
	public OrderSubmitClient() throws UOSException, NamingException {

		initialize();

	}

	private void initialize() throws UOSException, NamingException {

         
		orderSubmit = new OrderSubmit();
	
	}
	
	/**
     * 生成服务订单CRM编码
     *
     * @param amount:服务订单编码数量
     * @return
     * @throws UOSException
     */
    public ServiceOrderDto[] generatServiceOrderCode(Long amount, Long area_id) throws CustOrderException, UOSException {
        // Each returned DTO carries only its generated CRM code; a null or zero amount behaves as
        // in OrderSubmit.
        return orderSubmit.generatServiceOrderCode(amount, area_id);
    }
	
    /**
     * 提交服务订单，生成CRM返单
     * @param orderXml - 服务订单xml
     * @param serviceOrderType - 服务订单类型编码
     * @param area_id:地区id
     * @return crm服务订单号	
     * @throws UOSException 
     */
    public String addOrder(String orderXml, String serviceOrderType, Long area_id) throws CustOrderException, UOSException {
		// The returned string is the code that was substituted into the XML before it was written.
		return orderSubmit.addOrder(orderXml, serviceOrderType, area_id);
	}
}
