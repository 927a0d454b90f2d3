/*
 * Produces CRM service order codes through the order-operation DAO, either in bulk as bare DTOs or
 * one at a time while submitting an order. addOrder takes a fresh code for the area, writes it
 * into the submitted XML in place of a placeholder, and hands the bytes to
 * OrderInterface.writeXML, returning that code.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAO;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAOFactory;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.order.dto.ServiceOrderDto;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class OrderSubmit{
	private static Logger log=Logger.getLogger(OrderSubmit.class);

    /**
     * 生成服务订单CRM编码
     *
     * @param amount:服务订单数量
     * @return
     * @throws UOSException
     */
    public ServiceOrderDto[] generatServiceOrderCode(Long amount, Long area_id) throws CustOrderException, UOSException {
         OrderOperDAO dao = OrderOperDAOFactory.getDAO();
        Collection <ServiceOrderDto> coll = new ArrayList<ServiceOrderDto>();

        try {

            // amount is unboxed at each comparison, so a null amount throws NullPointerException
            // and zero gives an empty array; amount 3 makes three DAO calls and returns three DTOs
            // holding only crmSoId.
            for (int i = 0; i < amount; i++) {

                ServiceOrderDto orderDto = new ServiceOrderDto();
                orderDto.setCrmSoId(dao.generatServiceOrderCode(area_id));
                coll.add(orderDto);
            }
           return (coll.toArray(new ServiceOrderDto[0]));

        } catch (UOSException e) {

            throw e;

        }

    }
	
    /**
     * 提交服务订单，生成后台返单
     * @param orderXml - 服务订单xml
     * @param serviceOrderType - 服务订单类型编码
     * @return crm服务订单号	
     * @throws UOSException 
     */
    public String addOrder(String orderXml, String serviceOrderType, Long area_id) throws CustOrderException, UOSException {
      
		String crmSoId = "";
		OrderOperDAO operDAO = OrderOperDAOFactory.getDAO();
		OrderInterface orderInterface = new OrderInterface();
		
        try {
            // The code is generated before the XML is touched, so if generation fails nothing is
            // written.
            crmSoId = operDAO.generatServiceOrderCode(area_id);
         
        } catch (UOSException e) {
            throw e;
        }
		orderXml = StringUtils.decodeString(orderXml);
		
		// Every occurrence of the placeholder in the decoded text receives the same code.
		orderXml = orderXml.replaceAll("theStringWillBeReplaced", crmSoId);
		// getBytes with no argument encodes with the platform default charset.
		byte[] xml = orderXml.getBytes();

	    try {
		    orderInterface.writeXML(xml, serviceOrderType, "");
		    
	    } catch (UOSException e) {
        throw e;
    }

		return crmSoId;
	}
}
