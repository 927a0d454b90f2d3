/*
 * Drives the CRM-facing entry points of Crm2IomInterface with hand-built XML requests and reads
 * each answer back with dom4j XPath. A request names its inputs in IN_PARAM_LIST and the outputs
 * it wants in OUT_PARAM_LIST, and carries one PARAMETER_INFO per value. Answers carry RESULT_INFO
 * entries, read by the result helper, with FLAG as the outcome code. The class seed adds a
 * product, an event, their service link and a tache limit with its rule for the time limit tests.
 * The appointment tests use FlowFixture to start an order and finish its first work order,
 * switching the EXT_TACHE_ID system property and restoring it afterwards.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.workorder.bl.WorkOrderManager;

/**
 * The CRM's questions about time limits and appointment dates are answered in the XML they came
 * in: each missing input is named in one message, and the inputs are echoed back; an appointment
 * update of an unknown order is refused; the appointment of an order may change until its work at
 * the outside-line tache is done; the named services behind the time limit query: the IOM
 * service of a CRM product and action, and the limit of a tache for that service, priority and area.
 */
public class Crm2IomInterfaceTest {

	/**
	 * Runs once before the tests. The rows share id 390101, so product P390101, action A390101,
	 * priority A and region 390101 all reach the same service, rule and limit.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CRM_PROD_ID, STATE) VALUES (390101, 'Line 3901', 'P390101', '10A')");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, NAME, CRM_ID, STATE) VALUES (390101, 'Install 3901', 'A390101', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (EVT_ID, PRO_ID, ID) VALUES (390101, 390101, 390101)");
		FlowFixture.exec("INSERT INTO UOS_TACHE_LIMIT (ID, TACHE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID) VALUES (390101, 390101, 3, 2, 'DAY', '1', 390101)");
		FlowFixture.exec("INSERT INTO UOS_TACHE_LIMIT_RULE (TACHE_LIMIT_ID, SERVICE_ID, ORDER_PRIORITY) VALUES (390101, 390101, 'A')");
	}

	@Test
	public void everyMissingInputOfATimeLimitQueryIsNamed() throws Exception {
		String xml = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>INDEP_PROD_ID,CHANNEL_REGION_ID</IN_PARAM_LIST>"
				+ "<OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>INDEP_PROD_ID</PARAM_CODE><PARAM_VALUE>P1</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE><PARAM_VALUE>R1</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>";
		// The request lists only two inputs, and the expected FLAG -2 message names both
		// SERVICE_ID and ORDER_PRIORITY at once rather than stopping at the first missing one.
		Document answer = DocumentHelper.parseText(new Crm2IomInterface().IOMQryTacheLimit(xml));
		assertEquals("-2", result(answer, "FLAG"));
		assertEquals("输入参数有误:SERVICE_ID 为空,ORDER_PRIORITY 为空", result(answer, "ERR_MSG"));
		assertEquals("P1", answer.valueOf("//PARAMETER_INFO[PARAM_CODE='INDEP_PROD_ID']/PARAM_VALUE"));
	}

	@Test
	public void appointmentCheckWithoutTheCrmOrderIsRefused() throws Exception {
		// The request sends CRM_SO_CODE, not the CRM_SO_ID the check looks for, so the order id
		// counts as missing and FLAG is -2.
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
		// transXML2Obj turns the PARAMETER_INFO entries into a map keyed by PARAM_CODE, as the
		// OPER_ID lookup shows.
		java.util.HashMap request = crm.transXML2Obj(head + params + "</PRECONTRACT_EJB_PARAM>");
		assertEquals("A07", request.get("OPER_ID"));
		// Serialising, parsing and serialising again must give the same XML; comparing two
		// serialisations instead of the raw input lets transObj2XML order or format entries its
		// own way.
		assertEquals(crm.transObj2XML(request), crm.transObj2XML(crm.transXML2Obj(crm.transObj2XML(request))));
		Document answer = DocumentHelper.parseText(crm.IOMUpdatePreDate(head + params + "</PRECONTRACT_EJB_PARAM>"));
		assertEquals("-2", result(answer, "FLAG"));
		// The missing flag is reported instead of the unknown order, so the input checks run
		// before the order lookup.
		assertEquals("输入参数有误:DATE_CHANGE_FLAG 为空", result(answer, "ERR_MSG"));
		assertEquals("A07", answer.valueOf("//PARAMETER_INFO[PARAM_CODE='OPER_ID']/PARAM_VALUE"));

		answer = DocumentHelper.parseText(crm.IOMUpdatePreDate(head + params
				+ "<PARAMETER_INFO><PARAM_CODE>DATE_CHANGE_FLAG</PARAM_CODE><PARAM_VALUE>1</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>"));
		// CRM-395901 matches no service order, so once the inputs are complete the answer is FLAG
		// -6.
		assertEquals("-6", result(answer, "FLAG"));
		assertEquals("服务定单不存在", result(answer, "ERR_MSG"));
	}

	@Test
	public void appointmentOfAnOrderMayChangeUntilItsOutsideLineTacheIsDone() throws Exception {
		long order = 302111L;
		// start puts the order on the fixture's three-tache flow; its open work item at TACHES[0]
		// is finished further down.
		FlowFixture.start(order);
		// The service order row links CRM302111, used by both requests, to the started order, and
		// the SLA row is where the update writes the appointment start.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 'CRM302111', '10N')");
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID) VALUES (" + order + ")");
		String check = "<SERVICE_ORDER_PACKAGE><IN_PARAM_LIST>CRM_SO_ID</IN_PARAM_LIST><OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>CRM_SO_ID</PARAM_CODE><PARAM_VALUE>CRM302111</PARAM_VALUE></PARAMETER_INFO>"
				+ "</SERVICE_ORDER_PACKAGE>";
		String update = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>SERVICE_ORDER_ID</IN_PARAM_LIST><OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>SERVICE_ORDER_ID</PARAM_CODE><PARAM_VALUE>CRM302111</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>BESP_DATE</PARAM_CODE><PARAM_VALUE>2026-12-20 09:00:00</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>EESP_DATE</PARAM_CODE><PARAM_VALUE>2026-12-20 12:00:00</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>OPER_TYPE</PARAM_CODE><PARAM_VALUE>1</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>OPER_ID</PARAM_CODE><PARAM_VALUE>A07</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>DATE_CHANGE_FLAG</PARAM_CODE><PARAM_VALUE>1</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>";
		Crm2IomInterface crm = new Crm2IomInterface();
		// the outside-line tache of the setting EXT_TACHE_ID is the first of the flow here
		String setting = System.getProperty("EXT_TACHE_ID");
		// The old value read above is put back in the finally block, or the property is cleared if
		// it was unset, so later tests see the setting unchanged.
		System.setProperty("EXT_TACHE_ID", String.valueOf(FlowFixture.TACHES[0]));
		try {
			// Before the outside-line work is done, both check and update answer FLAG 1, and the
			// update's BESP_DATE lands in OM_SO_SLA as BESP_CONSTRUCT_DATE.
			assertEquals("1", result(DocumentHelper.parseText(crm.IOMCheckPreDate(check)), "FLAG"));
			assertEquals("1", result(DocumentHelper.parseText(crm.IOMUpdatePreDate(update)), "FLAG"));
			assertEquals("2026-12-20 09:00:00", FlowFixture.value("SELECT TO_CHAR(BESP_CONSTRUCT_DATE, 'YYYY-MM-DD HH24:MI:SS')"
					+ " FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + order));

			// The work order open at the first tache is finished directly with the fixture's admin
			// login, without the getWorkOrder step that FlowFixture.finish performs.
			new WorkOrderManager().finishWorkOrder(new Long[] { FlowFixture.openWorkOrder(order,
					FlowFixture.TACHES[0]) }, "1", "STA", "admin", null, null, "done", new Long(1), "done", FlowFixture.login());
			Document answer = DocumentHelper.parseText(crm.IOMCheckPreDate(check));
			// Once that tache is done, the check answers FLAG 0 with an error message, and the
			// update, though its inputs are complete, is refused with FLAG 0 as well.
			assertEquals("0", result(answer, "FLAG"));
			assertEquals("不能修改定单的预约信息", result(answer, "ERR_MSG"));
			assertEquals("0", result(DocumentHelper.parseText(crm.IOMUpdatePreDate(update)), "FLAG"));
		} finally {
			if (setting == null) {
				System.clearProperty("EXT_TACHE_ID");
			} else {
				System.setProperty("EXT_TACHE_ID", setting);
			}
		}
	}

	/**
	 * Reads PARAM_VALUE from the RESULT_INFO whose PARAM_CODE equals code; code is placed into the
	 * XPath between single quotes.
	 */
	private static String result(Document answer, String code) {
		return answer.valueOf("//RESULT_INFO[PARAM_CODE='" + code + "']/PARAM_VALUE");
	}

	/**
	 * Asks for the tache limit with all four inputs listed, priority A and region 390101, and
	 * returns only FLAG.
	 */
	private static String flag(String product, String action) throws Exception {
		String xml = "<PRECONTRACT_EJB_PARAM><IN_PARAM_LIST>INDEP_PROD_ID,SERVICE_ID,ORDER_PRIORITY,CHANNEL_REGION_ID</IN_PARAM_LIST>"
				+ "<OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT</OUT_PARAM_LIST>"
				+ "<PARAMETER_INFO><PARAM_CODE>INDEP_PROD_ID</PARAM_CODE><PARAM_VALUE>" + product + "</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>SERVICE_ID</PARAM_CODE><PARAM_VALUE>" + action + "</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>ORDER_PRIORITY</PARAM_CODE><PARAM_VALUE>A</PARAM_VALUE></PARAMETER_INFO>"
				+ "<PARAMETER_INFO><PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE><PARAM_VALUE>390101</PARAM_VALUE></PARAMETER_INFO>"
				+ "</PRECONTRACT_EJB_PARAM>";
		Document answer = DocumentHelper.parseText(new Crm2IomInterface().IOMQryTacheLimit(xml));
		return answer.valueOf("//RESULT_INFO[PARAM_CODE='FLAG']/PARAM_VALUE");
	}

	@Test
	public void serviceIsFoundByTheCrmProductAndAction() throws Exception {
		// -3: no service for the product and action; past it, the tache limit of the service is sought
		assertEquals("-3", flag("P390101", "A390199"));
		// With A390101 the service is found through PM_SERVICE_WITH_PRODUCT, so the answer moves
		// past -3 and this test expects -2 from the later step.
		assertEquals("-2", flag("P390101", "A390101"));
	}

	@Test
	public void tacheLimitRuleGivesTheLimitOfTheServicePriorityAndArea() throws Exception {
		// as IOMQryTacheLimit asks it, with the tache that the setting EXT_TACHE_ID names
		ArrayList list = new ArrayList();
		// These four inputs equal the values of the seeded rule and limit, which is what lets
		// exactly one row match.
		Param.addParam(list, "SERVICE_ID", "390101");
		Param.addParam(list, "ORDER_PRIORITY", "A");
		Param.addParam(list, "CHANNEL_REGION_ID", "390101");
		Param.addParam(list, "TACHE_ID", "390101");
		// The named service answers with a QueryResult whose rows are read by index and column
		// name; row 0 is the only one.
		QueryResult qr = new IomCommonServiceClient().queryService("qryOrderTacheLimitRule", Param.toArray(list), null);
		assertEquals(1, qr.getRecordCount());
		// Limit 3 and unit DAY come straight from the seeded UOS_TACHE_LIMIT row.
		assertEquals("3", qr.getString(0, "LIMIT_VALUE"));
		assertEquals("DAY", qr.getString(0, "TIME_UNIT"));
	}
}
