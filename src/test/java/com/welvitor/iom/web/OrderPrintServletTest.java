/*
 * Tests OrderPrintServlet's spreadsheet output. A "mode" parameter picks the sheet, and a
 * "parameter" holding a function-call XML names the query service, method and condition to run.
 * The answer is read as GB2312 text and searched for the seeded order codes, area, work order and
 * tache names. Rows are inserted through LogonServletTest.execute.
 */
package com.welvitor.iom.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The spreadsheets of the order query and of the task list: the orders and work orders that the
 * client's query condition selects.
 */
public class OrderPrintServletTest {

	@Test
	public void orderQueryIsPrintedAsSpreadsheet() throws Exception {
		LogonServletTest.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (200020, 'print test', '200020')");
		// An area, a service and one order with code PRINT-200022 are seeded so that the order
		// query has exactly this row to find.
		LogonServletTest.execute("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (200021, 'PT-SVC', 'print test service', '10A')");
		LogonServletTest.execute("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE, CREATE_DATE)"
				+ " VALUES (200022, 200020, 200021, '10N', '10S', '10N', 'PRINT-200022', '10A', SYSDATE)");
		ServletCall call = new ServletCall();
		call.parameters.put("mode", "orderquery");
		// The Param's type attribute names the condition DTO class, and its orderCode child sets
		// that field.
		call.parameters.put("parameter", "<Function><Service>com.welvitor.iom.order.bl.OrderQuery</Service><Method>queryOrderByCond</Method>"
				+ "<Params><Param type=\"com.welvitor.iom.order.dto.QryConditionDto\"><orderCode>PRINT-200022</orderCode></Param></Params></Function>");
		new OrderPrintServlet().service(call.request(), call.response());

		String sheet = call.written("GB2312");
		// The index must be above zero, not merely non-negative, because the sheet begins with
		// markup before any data.
		assertTrue(sheet, sheet.indexOf("PRINT-200022") > 0);
		// The area name appears in a table cell with the class and rowspan the servlet writes.
		assertTrue(sheet.indexOf("<td rowspan=1 class='xl27'>print test</td>") > 0);
		assertEquals("attachment; filename=\"queryResult.xls\"", call.headers.get("Content-Disposition"));
	}

	@Test
	public void staffsTasksArePrintedAsSpreadsheet() throws Exception {
		LogonServletTest.execute("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_CLASS, ORDER_STATE, STATE, CREATE_DATE)"
				+ " VALUES (200023, 200020, 'PRINT-200023', '10S', '10N', '10A', SYSDATE)");
		LogonServletTest.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (200026, 'PRINT_TEST', 'print test tache')");
		LogonServletTest.execute("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (200027, 200026)");
		// The work order's party is 'STA' with id '200025', the staffId in the condition below.
		// Its tache name is reached through tache define 200027 and tache 200026.
		LogonServletTest.execute("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_TYPE,"
				+ " PARTY_ID, WORKITEMID, CREATE_DATE) VALUES (200024, 200023, 200027, 'TASK-200024', '10D', 'STA', '200025', 200028, SYSDATE)");
		ServletCall call = new ServletCall();
		call.parameters.put("mode", "taskmanager");
		call.parameters.put("parameter", "<Function><Service>com.welvitor.iom.workorder.bl.WorkOrderQuery</Service><Method>queryWorkOrderByCond</Method>"
				+ "<Params><Param type=\"com.welvitor.iom.workorder.dto.QryConditionDto\"><staffId>200025</staffId></Param></Params></Function>");
		new OrderPrintServlet().service(call.request(), call.response());

		String sheet = call.written("GB2312");
		assertTrue(sheet, sheet.indexOf("TASK-200024") > 0);
		assertTrue(sheet.indexOf("PRINT-200023") > 0);
		assertTrue(sheet.indexOf("print test tache") > 0);
	}
}
