package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.monitor.bl.ExceMonit;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {

	private static final String NUMBER_EXCEED_INFO = new StringBuffer().append(CommonRes.get("common_msg_orderprintservlet_001")).append(5000).append(CommonRes.get("common_msg_orderprintservlet_002")).toString();
	private static String langCode = null;

	private String getOrderRecDevItems(OrderRecDevDto[] orderRecDevs) {
		if (orderRecDevs == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < orderRecDevs.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwOrgName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwStaffName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevNumber(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevStyle(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevPrice(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevUnit(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevDesc(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getSpecialtyName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getAreaName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevTypeDesc(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getOrderCode(), "") + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}

	// 告警监控
	private String generateXlsForOrderMonitor() throws SQLException, UOSException {
		ExceMonit orderMonit = new ExceMonit();
		MonitEvtInstDto[] monitEvtInsts = orderMonit.findNotConfirmEvtInst();
		if (monitEvtInsts == null)
			return null;
		if (monitEvtInsts.length >= 5000) {
			return NUMBER_EXCEED_INFO;
		}
		return createXlsForOrderMonitor(monitEvtInsts);
	}

	private String createXlsForOrderMonitor(MonitEvtInstDto[] monitEvtInst) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());

		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<tr>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.targetName", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.targetValue", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.valveValue", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.createDate_id", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.upAlarmDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.alarmCount", langCode) + "</td>");

		sb.append("</tr>");
		sb.append(getrOrderMonitorItems(monitEvtInst));
		sb.append(getXlsBottom());
		return sb.toString();
	}

	private String getrOrderMonitorItems(MonitEvtInstDto[] monitEvtInst) {
		if (monitEvtInst == null || monitEvtInst.length == 0)
			return "";

		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < monitEvtInst.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(monitEvtInst[i].getEvtName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(monitEvtInst[i].getEvtVal(), "") + td_bottom);
			sb.append(td_top + transferNullObj(monitEvtInst[i].getLimitVal(), "") + td_bottom);
			sb.append(td_top + DateUtilities.getInstance().parse(monitEvtInst[i].getCreateDate()) + td_bottom);
			sb.append(td_top + DateUtilities.getInstance().parse(monitEvtInst[i].getAlarmDate()) + td_bottom);
			sb.append(td_top + monitEvtInst[i].getAlarmNum() + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}

	private String generateXlsForOrderAudit(String xml, String encode, String isJugg) throws SQLException, UOSException, UnsupportedEncodingException {

		// 用要用xml的原始编码
		ByteArrayInputStream inp = new ByteArrayInputStream(xml.getBytes());
		Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(inp, encode), encode);
		com.welvitor.iom.order.dto.QryConditionDto qryCond = (com.welvitor.iom.order.dto.QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];

		OrderQueryDAO puorder = OrderQueryDAOFactory.getDAO();
		OrderPageDto result = null;
		if (isJugg == null || !isJugg.equals("true")) {
			result = puorder.queryOrderByCond(qryCond, 1, 5000);
		}
		if (result == null) {
			return null;
		}
		if (result.getTotalRecords() >= 5000) {
			return NUMBER_EXCEED_INFO;
		}

		return createXlsForOrderAudit(result.getOrderDtos());
	}

	private String createXlsForOrderAudit(OrderDto[] orders) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());

		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<tr>");

		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderCode", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderTitle", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.area", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderType", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.serviceName", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.errClass", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.returnReason", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderState", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custOrder", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custType", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderPriority", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.acceptDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.limitDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.alertLimit", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.accNbr", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.execute_staff", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.execute_result", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.resCode", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.exch", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.addInfo", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.contactNbr", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.linkman", langCode) + "</td>");

		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.happenDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.lasteDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custName", langCode) + "</td>");
		sb.append("</tr>");
		sb.append(getOrderAuditItems(orders));
		sb.append(getXlsBottom());
		return sb.toString();
	}

	private String getOrderAuditItems(OrderDto[] orders) {
		if (orders == null)
			return "";

		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < orders.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(orders[i].getOrderCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderTitle(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAreaName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getReasonTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getReturnReasonName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderStateName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getCustOrderNoByteDto().getCustOrderCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceOrderDto().getCustTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderPriorityName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAcceptDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getLimitDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAlertDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceOrderDto().getAccNbr(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getExecuteStaffName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getReturnReasonRemarks(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getResCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getExchName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAddrName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getContactNbr(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getContactName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getHappenDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getLasteDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getPartyName(), "") + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}

}
