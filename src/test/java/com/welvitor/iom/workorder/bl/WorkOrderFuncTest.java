/*
 * Covers WorkOrderFunc and WorkOrderDispatchDefPlus. The cases are storing a work order's resource
 * as its extended parameter 1, and finding the template definition for a work order's tache and
 * area and writing it onto the work order. They also include choosing between two templates by
 * print style, and the error raised when no procedure is configured for a dispatch key. Each
 * template case links TM_TEMPLATE, TM_TEMPLATE_TACHE_COND and TM_TEMPLATE_DEFINE through a
 * definition valid from yesterday to tomorrow.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.workorder.dto.WorkOrderResDto;

import java.sql.SQLException;

import org.junit.Test;

public class WorkOrderFuncTest {

	@Test
	public void resourceOfAWorkOrderIsKeptAsItsFirstParameter() throws Exception {
		WorkOrderResDto res = new WorkOrderResDto();
		res.setWorkOrderId(new Long(400301));
		res.setParamValue("port 7");
		// The returned DTO carries the new id, which must equal the ID of the only extend row of
		// work order 400301.
		res = new WorkOrderFunc().insertWorkOrderRes(res);
		assertEquals("port 7", value("SELECT PARAM_VALUE FROM WO_WORK_ORDER_EXTEND WHERE PARAM_ID = 1 AND WORK_ORDER_ID = 400301"));
		assertEquals(res.getId().longValue(), ((Number) value("SELECT ID FROM WO_WORK_ORDER_EXTEND WHERE WORK_ORDER_ID = 400301")).longValue());
	}

	@Test
	public void workOrderWithoutATemplateGetsTheTemplateOfItsTacheAndArea() throws Exception {
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (400310, 'T400310', 'template test')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (400304, 400310)");
		// The order supplies area 400311 and tache definition 400304 supplies tache 400310.
		// Together they select template 400312 through the condition row.
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_STATE) VALUES (400303, 400311, 1, 'T', '10I')");
		exec("INSERT INTO TM_TEMPLATE (ID, STATE) VALUES (400312, '10A')");
		exec("INSERT INTO TM_TEMPLATE_TACHE_COND (AREA_ID, TACHE_ID, TEMPLATE_ID) VALUES (400311, 400310, 400312)");
		exec("INSERT INTO TM_TEMPLATE_DEFINE (ID, TEMPLATE_ID, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE)"
				+ " VALUES (400313, 400312, '10A', SYSDATE - 1, SYSDATE + 1)");
		// The work order has no TEMPLATE_DEFINE_ID yet, so findOrCreateTmpId has to look one up
		// and store it.
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, OPER_ID,"
				+ " CREATE_DATE) VALUES (400302, 400303, 400304, 'WO-400302', '10I', 1, SYSDATE)");

		assertEquals(new Long(400313), new WorkOrderFunc().findOrCreateTmpId(new Long(400302)));
		assertEquals(400313L, ((Number) value("SELECT TEMPLATE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = 400302")).longValue());
		assertTrue(new WorkOrderFunc().isCreateWorkOrder(new Long(400303), new Long(400310), new Long(1)));
	}

	@Test
	public void dispatchRuleOfAKeyWithoutAConfiguredProcedureFails() throws Exception {
		try {
			// Key 400306 has no configured procedure, so a SQLException carrying the configuration
			// message is expected, not a WorkOrderException.
			new WorkOrderDispatchDefPlus().getDispatchRuleDtoDef(new Long(400306), new Long(1), new Long(1), new Long(1), new Long(1));
			fail("no procedure is configured for the key");
		} catch (SQLException e) {
			assertEquals("自定义派发规则查找不到对应的os_public配置", e.getMessage());
		}
	}

	@Test
	public void workOrderGetsTheTemplateOfItsTacheInTheStyleAsked() throws Exception {
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (470512, 'T470512', 'style test')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (470511, 470512)");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_STATE) VALUES (470513, 470514, 1, 'T', '10I')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_STATE, OPER_ID) VALUES (470515, 470513,"
				+ " 470511, '10I', 1)");
		// Creates two templates for the same area and tache. With i = 0 the loop makes template
		// 470516 with style A4 and definition 470518; with i = 1 it makes template 470517 with
		// style ROLL and definition 470519.
		for (int i = 0; i < 2; i++) {
			exec("INSERT INTO TM_TEMPLATE (ID, STATE, PRINT_STYLE) VALUES (" + (470516 + i) + ", '10A', '" + (i == 0 ? "A4" : "ROLL") + "')");
			exec("INSERT INTO TM_TEMPLATE_TACHE_COND (AREA_ID, TACHE_ID, TEMPLATE_ID) VALUES (470514, 470512, " + (470516 + i) + ")");
			exec("INSERT INTO TM_TEMPLATE_DEFINE (ID, TEMPLATE_ID, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES ("
					+ (470518 + i) + ", " + (470516 + i) + ", '10A', SYSDATE - 1, SYSDATE + 1)");
		}
		// Asking for ROLL must pick definition 470519 over the A4 one and store it on the work
		// order.
		assertEquals(new Long(470519), new WorkOrderFunc().findOrCreateTmpIdByStyle(new Long(470515), "ROLL"));
		assertEquals(470519L, ((Number) value("SELECT TEMPLATE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = 470515")).longValue());
	}
}
