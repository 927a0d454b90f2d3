package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * The CRM's questions about time limits and appointment dates are answered in the XML they came
 * in: each missing input is named in one message, and the inputs are echoed back; an appointment
 * update of an unknown order is refused.
 */
public class Crm2IomInterfaceTest {

	@Test
	public void everyMissingInputOfATimeLimitQueryIsNamed() throws Exception {
		String xml = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>INDEP_PROD_ID,CHANNEL_REGION_ID</IN_PARAM_LIST>"
				+ "<OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>INDEP_PROD_ID</PARAM_CODE><PARAM_VALUE>P1</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE><PARAM_VALUE>R1</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>";
		Document answer = DocumentHelper.parseText(new Crm2IomInterface().IOMQryTacheLimit(xml));
		assertEquals("-2", result(answer, "FLAG"));
		assertEquals("输入参数有误:SERVICE_ID 为空,ORDER_PRIORITY 为空", result(answer, "ERR_MSG"));
		assertEquals("P1", answer.valueOf("//PARAMETER_INFO[PARAM_CODE='INDEP_PROD_ID']/PARAM_VALUE"));
	}

	@Test
	public void appointmentCheckWithoutTheCrmOrderIsRefused() throws Exception {
		String xml = "<SERVICE_ORDER_PACKAGE><IN_PARAM_LIST>CRM_SO_CODE</IN_PARAM_LIST><OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>CRM_SO_CODE</PARAM_CODE><PARAM_VALUE>1111</PARAM_VALUE></PARAMETER_INFO>"
				+ "</SERVICE_ORDER_PACKAGE>";
		Document answer = DocumentHelper.parseText(new Crm2IomInterface().IOMCheckPreDate(xml));
		assertEquals("-2", result(answer, "FLAG"));
		assertEquals("输入参数有误CRM_SO_ID 为空", result(answer, "ERR_MSG"));
	}

	@Test
	public void appointmentUpdateNamesAMissingFlagAndAnUnknownOrder() throws Exception {
		String params = "<PARAMETER_INFO><PARAM_CODE>SERVICE_ORDER_ID</PARAM_CODE><PARAM_VALUE>CRM-395901</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>BESP_DATE</PARAM_CODE><PARAM_VALUE>2026-12-20 09:00:00</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>EESP_DATE</PARAM_CODE><PARAM_VALUE>2026-12-20 12:00:00</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>OPER_TYPE</PARAM_CODE><PARAM_VALUE>1</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>OPER_ID</PARAM_CODE><PARAM_VALUE>A07</PARAM_VALUE></PARAMETER_INFO>";
		String head = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>SERVICE_ORDER_ID,OPER_ID</IN_PARAM_LIST>"
				+ "<OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>";
		Crm2IomInterface crm = new Crm2IomInterface();
		java.util.HashMap request = crm.transXML2Obj(head + params + "</PRECONTRACT_EJB_PARAM>");
		assertEquals("A07", request.get("OPER_ID"));
		assertEquals(crm.transObj2XML(request), crm.transObj2XML(crm.transXML2Obj(crm.transObj2XML(request))));
		Document answer = DocumentHelper.parseText(crm.IOMUpdatePreDate(head + params + "</PRECONTRACT_EJB_PARAM>"));
		assertEquals("-2", result(answer, "FLAG"));
		assertEquals("输入参数有误:DATE_CHANGE_FLAG 为空", result(answer, "ERR_MSG"));
		assertEquals("A07", answer.valueOf("//PARAMETER_INFO[PARAM_CODE='OPER_ID']/PARAM_VALUE"));

		answer = DocumentHelper.parseText(crm.IOMUpdatePreDate(head + params
				+ "<PARAMETER_INFO><PARAM_CODE>DATE_CHANGE_FLAG</PARAM_CODE><PARAM_VALUE>1</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>"));
		assertEquals("-6", result(answer, "FLAG"));
		assertEquals("服务定单不存在", result(answer, "ERR_MSG"));
	}

	private static String result(Document answer, String code) {
		return answer.valueOf("//RESULT_INFO[PARAM_CODE='" + code + "']/PARAM_VALUE");
	}
}
