package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAO;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {

    private final static String NUMBER_EXCEED_INFO =
                         new StringBuffer().append(CommonRes.get("common_msg_orderprintservlet_001")).
                         append(5000).
                         append(CommonRes.get("common_msg_orderprintservlet_002")).toString();

    
    private static String langCode = null;

    public void destroy() {
    	super.destroy();
    }

    private String generateXlsForOrderQuery(String xmlStr, String encoding, String isHistory) throws SQLException, UOSException,
            UnsupportedEncodingException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	com.welvitor.iom.order.dto.QryConditionDto qryConditionDto = (com.welvitor.iom.order.dto.QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	logger.info(new StringBuffer().append("qryConditionDto.getQueryType()=").append(qryConditionDto.getQueryType()).toString());
    	OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
    	OrderHisQueryDAO orderHisQueryDAO = OrderHisQueryDAOFactory.getDAO();
    	OrderPageDto orderPageDto;
    	if(isHistory != null && isHistory.equals("true"))
    		orderPageDto = orderHisQueryDAO.queryOrderByCond4History(qryConditionDto, 1, 5000);
    	else
    		orderPageDto = orderQueryDAO.queryOrderByCond(qryConditionDto, 1, 5000);
    	if(orderPageDto != null) {
    		if(orderPageDto.getTotalRecords() >= 5000)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForOrderQuery(orderPageDto.getOrderDtos());
    	}
    	return outStr;
    }
    
    private String createXlsForOrderQuery(OrderDto[] orderDtos) {
    	StringBuffer outBuffer = new StringBuffer();

    	//normal header
    	outBuffer.append(getXlsHeader());

    	outBuffer.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<tr>");
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderCode", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderId", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderTitle", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.area", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderType", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.serviceName", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderState", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custOrder", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custName", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custGrade", langCode)).append("</td>").toString());	
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custType", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custManager", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.acceptStaff", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderPriority", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.acceptDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.limitDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.alertLimit", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.finishDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.accNbr", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.boundNbrMigrate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.returnReason", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.sla_startDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.sla_eespDate", langCode)).append("</td>").toString());

    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.addr_A", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.addr_Z", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.exch_A", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.exch_Z", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.linkman", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.linkNbrMigrate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.wholeTime", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.timeUnit", langCode)).append("</td>").toString());
    	
    	outBuffer.append("</tr>");

    	outBuffer.append(getOrderQuryItems(orderDtos));

    	outBuffer.append(this.getXlsBottom());

    	return outBuffer.toString();
    }
    
    private String getOrderQuryItems(OrderDto[] orderDtos) {
    	if(orderDtos == null)
    		return "";
    	StringBuffer orderQueryItems = new StringBuffer();
    	for(int i = 0; i < orderDtos.length; i ++) {
    		orderQueryItems.append("<tr>");
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderCode(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getId(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderTitle(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAreaName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderTypeName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderStateName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustOrderNoByteDto().getCustOrderCode(), "")).append("</td>").toString());	  
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getPartyName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustGrade(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getCustTypeName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustManagerName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAcceptStaff(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderPriorityName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAcceptDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getLimitDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAlertDate(), "")).append("</td>").toString());	 
    		// the finish date is only shown for finished orders
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderState().equalsIgnoreCase("10F")?orderDtos[i].getStateDate():null, "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getAccNbr(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getBindNbr(), "")).append("</td>").toString());	 
    		if(orderDtos[i].getSuspendBaseOrderDto() != null)
    			orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getSuspendBaseOrderDto().getReturnReasonName(), "")).append("</td>").toString());	 
    		else
    			orderQueryItems.append("<td rowspan=1 class='xl27'></td>");
    		
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getSoSlaDto().getBespConstructDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getSoSlaDto().getEespDate(), "")).append("</td>").toString());	
    		
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAddrName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getZAddrName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getExchName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getZExchName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getContactName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getContactNbr(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getWholeTime(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getTimeUnit(), "")).append("</td>").toString());	 
    		orderQueryItems.append("</tr>");
    	}
    	return orderQueryItems.toString();
    }

    private String generateXlsForResChangeOrder(String xmlStr, String encoding) throws SQLException, UOSException,
            UnsupportedEncodingException, ParseException, SystemException, RequiredException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	Param[] params = (Param[]) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	ResChangeOrderPageDto resChangeOrderPageDto = OrderQueryDAOFactory.getDAO().queryResChangeOrderByCond(params, 1, 5000);
    	if(resChangeOrderPageDto != null) {
    		if(resChangeOrderPageDto.getTotalRecords() >= 5000)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForResChangeOrderQuery(resChangeOrderPageDto.getResChangeOrderDtos());
    	}
    	return outStr;
    }

    private String generateXlsForTaskMonitor(String xmlStr, String encoding) throws SQLException, UOSException,
            UnsupportedEncodingException, ParseException, SystemException, RequiredException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(qryConditionDto, 1, 5000);
    	if(workOrderPageDto != null) {
    		if(workOrderPageDto.getTotalRecords() >= 5000)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForTaskMonitor(workOrderPageDto.getWorkOrderDtos());
    	}
    	return outStr;
    }
    
}
