/*
 * Tests WorkOrderQuery against a database seeded through FlowFixture: each test inserts rows with
 * FlowFixture.exec, calls one or more query methods, and checks the returned DTOs, generated XML
 * or columns read back with FlowFixture.value. Several tests share flow order 470301, which
 * order() starts once and advances, so those tests depend on that shared state and each opens the
 * work order of TACHES[1]. The other tests use their own id ranges so their rows do not collide
 * with the flow order or with each other.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.RETURN_REASON;
import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.activity;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;
import com.welvitor.iom.workorder.dto.LimitTemplateDto;
import com.welvitor.iom.workorder.dto.TargetActivityDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import org.junit.Test;

public class WorkOrderQueryTest {

	@Test
	public void exchangesOfAnAreaComeUnderTheirParents() throws Exception {
		// Two exchanges in area 409860; the child's PARENT_EXCH_ID and dotted PATH_CODE both place
		// it under 409861.
		FlowFixture.exec("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PARENT_EXCH_ID, PATH_CODE) VALUES (409861, 409860, 'North', NULL, '409861')");
		FlowFixture.exec("INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PARENT_EXCH_ID, PATH_CODE) VALUES (409862, 409860, 'North 1', 409861,"
				+ " '409861.409862')");

		String xml = new WorkOrderQuery().queryExchXML(new Long(409860));

		// Comparing from "<items" ignores anything before the root element; the expected text has
		// the child item nested inside its parent's item, under a root whose ID is -1.
		assertEquals("<items ID=\"-1\"><item ID=\"409861\" id=\"409861\" name=\"North\"><item ID=\"409862\" id=\"409862\" name=\"North 1\"/></item></items>",
				xml.substring(xml.indexOf("<items")));
	}

	/**
	 * Static because JUnit builds a new test instance for each method, and the shared order must
	 * be started only once across all of them.
	 */
	private static boolean started;

	/** Order 470301 on the flow fixture, at its second tache. */
	private static synchronized long order() throws Exception {
		long order = 470301;
		// Guarded by the flag inside a synchronized method, so starting the flow and finishing its
		// first work order run once; later calls just return the id.
		if (!started) {
			started = true;
			start(order);
			// finishWorkOrder takes an array of ids, so the single open work order of TACHES[0] is
			// wrapped in a one-element array.
			new WorkOrderManager().finishWorkOrder(new Long[] { openWorkOrder(order, TACHES[0]) }, "1", "STA", "admin",
					null, null, "done", new Long(1), "done", login());
		}
		return order;
	}

	@Test
	public void workOrdersOfAFlowOrderAreFoundWithTheirActivityAndTheTachesStillAhead() throws Exception {
		long order = order();
		Long wo = openWorkOrder(order, TACHES[1]);
		WorkOrderQuery query = new WorkOrderQuery();
		// A freshly opened work order is expected in state "10I".
		assertEquals("10I", query.queryWorkOrderByKey(wo).getWorkOrderState());
		assertEquals(activity(1), query.qryActivityIDByWorkOrderId(wo.longValue()));
		assertEquals(String.valueOf(order), query.queryBaseOrderId(wo));
		// The expected count for the tache id TACHES[0] + 100 on this order is 1.
		assertEquals(1, query.qryTacheCount(new Long(order), new Long(TACHES[0] + 100)));
		// The detail query returns three rows for the order while queryWorkOrdersByOrderIdEx
		// returns two, so the two queries do not count the same rows.
		assertEquals(3, query.queryWorkOrderDetailDtosByOrderId(new Long(order)).length);
		WorkOrderDto[] workOrders = query.queryWorkOrdersByOrderIdEx(new Long(order));
		assertEquals(2, workOrders.length);
		assertEquals("F", workOrders[0].getIsOvertime());
		// With TACHES[0] finished and TACHES[1] open, TACHES[2] is the only tache still
		// unfinished.
		assertArrayEquals(new Long[] { new Long(TACHES[2]) }, query.qryUnfinishedTacheIds(wo, new Long(order)));
	}

	@Test
	public void returnOfAnActivityGoesToTheTargetItsReasonNames() throws Exception {
		long order = order();
		Long wo = openWorkOrder(order, TACHES[1]);
		WorkOrderQuery query = new WorkOrderQuery();
		// The reason RETURN_REASON leads from activity(1) back to activity(0), and the target
		// keeps the id of the work order it was asked for.
		TargetActivityDto[] targets = query.qryEndActivityByReasonId(new String[] { wo.toString() },
				String.valueOf(RETURN_REASON), null);
		assertEquals(1, targets.length);
		assertEquals(activity(0), targets[0].getActivityId());
		assertEquals(wo, targets[0].getWorkOrderId());
		Object flow = FlowFixture.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + order);
		// Same lookup keyed by the process instance id read from OM_ORDER instead of by work order
		// ids; it must reach the same activity.
		targets = query.qryEndActivityByProcessInstacneIdandReasonId(flow.toString(), String.valueOf(RETURN_REASON), null);
		assertEquals(1, targets.length);
		assertEquals(activity(0), targets[0].getActivityId());
	}

	@Test
	public void returnReasonsOfTheTacheAreThoseItsActivityMayTake() throws Exception {
		long order = order();
		Long wo = openWorkOrder(order, TACHES[1]);
		// Ties reason 470310 to a return from activity(1) to activity(0) in the fixture's process
		// definition.
		FlowFixture.exec("INSERT INTO UOS_PROCESSDEFINE_EXCEPTION (ID, PACKAGEDEFINEID, STARTACTIVITYID, ENDACTIVITYID, REASONID,"
				+ " REASONNAME) VALUES (470310, " + FlowFixture.DEFINITION + ", '" + activity(1) + "', '" + activity(0)
				+ "', '470310', 'wrong port')");
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (470310, 'wrong port', '10R')");
		// Links the reason to TACHES[1], the tache of the open work order.
		FlowFixture.exec("INSERT INTO UOS_TACHE_RETURN_REASON (TACHE_ID, RETURN_REASON_ID) VALUES (" + TACHES[1] + ", 470310)");
		WorkOrderQuery query = new WorkOrderQuery();
		UosReturnReasonDto[] reasons = query.qryUOSReturnReasonByType(new String[] { wo.toString() });
		assertEquals(1, reasons.length);
		assertEquals("wrong port", reasons[0].getReasonName());
		// This overload takes one work order id and a reason type, and finds the reason inserted
		// with type "10R".
		assertEquals(new Long(470310), query.qryUOSReturnReasonByType(wo, "10R")[0].getId());
	}

	@Test
	public void rebookedConstructionKeepsItsHistoryAndMovesTheDatesOfTheWorkOrder() throws Exception {
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE) VALUES (470321, 'WO470321', '10I')");
		FlowFixture.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (470323, 470324)");
		// Booking at 09:00 with the show date one hour earlier, at 08:00.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_STATE, BESP_DATE, SHOW_DATE)"
				+ " VALUES (470320, 470321, 470323, '10I', TIMESTAMP '2026-01-05 09:00:00', TIMESTAMP '2026-01-05 08:00:00')");
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID) VALUES (470321)");
		FlowFixture.exec("INSERT INTO WO_CONSTRUCT_WORK_ORDER (ID, WORK_ORDER_ID, BESP_DATE, STATE, STATE_DATE)"
				+ " VALUES (470322, 470320, TIMESTAMP '2026-01-05 09:00:00', '10A', SYSDATE)");
		ConstructWorkOrderDto booking = new ConstructWorkOrderDto();
		booking.setWorkOrderId(new Long(470320));
		booking.setBespDate(java.sql.Timestamp.valueOf("2026-01-05 11:00:00"));
		booking.setCreateStaffName("admin");
		WorkOrderQuery query = new WorkOrderQuery();
		// Rebooks the same work order for 11:00; only the work order id, date and staff name are
		// set on the DTO.
		query.updateConstructWorkOrder2(new ConstructWorkOrderDto[] { booking });

		assertEquals(java.sql.Timestamp.valueOf("2026-01-05 11:00:00"), query.findByWorkOrderId(new Long(470320)).getBespDate());
		// The old construct row 470322 now appears as history, while findByWorkOrderId returns the
		// new 11:00 booking.
		ConstructWorkOrderDto[] history = query.findInstHistoryByWorkOrderId(new Long(470320));
		assertEquals(1, history.length);
		assertEquals(new Long(470322), history[0].getId());
		// The show date moves with the booking: 09:00/08:00 before, 11:00/10:00 after, keeping the
		// one-hour gap in this case.
		assertEquals(java.sql.Timestamp.valueOf("2026-01-05 10:00:00"),
				FlowFixture.value("SELECT SHOW_DATE FROM WO_WORK_ORDER WHERE ID = 470320"));
		// The rebooked date is also written to the order's SLA row.
		assertEquals(java.sql.Timestamp.valueOf("2026-01-05 11:00:00"),
				FlowFixture.value("SELECT BESP_CONSTRUCT_DATE FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = 470321"));
	}

	@Test
	public void assistantsOfAnOpenWorkOrderComeFromItsOrganisation() throws Exception {
		// Parent org 470331 with sub-org 470332 under it by ORG_PATH_CODE; both active.
		FlowFixture.exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID, ORG_PATH_CODE, STATE) VALUES (470331, 'assist', 470330, '470331', '1')");
		FlowFixture.exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, AREA_ID, ORG_PATH_CODE, STATE) VALUES (470332, 'assist sub', 470330,"
				+ " '470331.470332', '1')");
		FlowFixture.exec("INSERT INTO UOS_STAFF (STAFF_ID, STAFF_NAME, STATE, DELETE_STATE) VALUES (470333, 'helper', '1', '0')");
		FlowFixture.exec("INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (470333, 470331)");
		// Open work order assigned to org 470331, the org the helper is qualified in.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_STATE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID)"
				+ " VALUES (470335, 470334, '10I', 'ORG', '470331', 'assist', 470331)");
		WorkOrderQuery query = new WorkOrderQuery();
		WorkOrderDto probe = new WorkOrderDto();
		probe.setBaseOrderId(new Long(470334));
		// The probe DTO carries only the base order id, which selects the work order.
		WorkOrderDto[] open = query.qryAllWorkOrderForAssist(probe);
		assertEquals(1, open.length);
		assertEquals("470331", open[0].getPartyId());
		UosStaffDto[] staff = query.queryStaffForAssist(open, "470331", 0);
		assertEquals(1, staff.length);
		assertEquals("helper", staff[0].getStaffName());
		// Three orgs are expected for path 470331, though only two are inserted in this test.
		assertEquals(3, query.queryOrgsForAssist("470331").length);
	}

	@Test
	public void workOrderTakesThePartyAndSpecialtyOfTheOneBeforeIt() throws Exception {
		long order = order();
		Long wo = openWorkOrder(order, TACHES[1]);
		// Sets the specialty on every work order of the shared order, not just the open one.
		FlowFixture.exec("UPDATE WO_WORK_ORDER SET SPECIALTY = '470340' WHERE BASE_ORDER_ID = " + order);
		WorkOrderQuery query = new WorkOrderQuery();
		// The party returned is the fixture's org that handled the earlier work order.
		WorkOrderDto before = query.queryResNoSpc(wo);
		assertEquals("ORG", before.getPartyType());
		assertEquals(String.valueOf(FlowFixture.ORG), before.getPartyId());
		assertEquals("flow test", query.queryResForSpc(wo, login()).getPartyName());
		assertEquals("admin", query.queryExecuteOfPre(wo));
	}

	@Test
	public void componentRunOfAnAutomaticWorkOrderNamesItsBusinessObject() throws Exception {
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME) VALUES (470350, 'open port')");
		FlowFixture.exec("INSERT INTO WO_AUTO_WORK_ORDER (ID, BUSINESS_OBJ_ID, SUCCESS_FLAG, RETURN_CONTENT) VALUES (470351, 470350,"
				+ " '1', 'port 9 open')");
		// Looks up the automatic run by its own id, and the business object name comes from
		// PB_BUSINESS_OBJ through BUSINESS_OBJ_ID.
		AutoWorkOrderDto run = new WorkOrderQuery().queryAutoWorkDetail(new Long(470351));
		assertEquals("open port", run.getBusinessObjName());
		assertEquals("port 9 open", run.getReturnContent());
	}

	@Test
	public void documentWithAScopeIsSeenOnlyByThoseInIt() throws Exception {
		// Document 470353 is scoped to org 470354 only.
		FlowFixture.exec("INSERT INTO OM_AFFIX_DOC_SCOPE (ID, DOC_ID, PARTY_TYPE, PARTY_ID) VALUES (470352, 470353, 'ORG', '470354')");
		WorkOrderQuery query = new WorkOrderQuery();
		assertTrue(query.queryCanWatchDoc(new Long(470353), "470354", "1", "1"));
		assertFalse(query.queryCanWatchDoc(new Long(470353), "470355", "1", "1"));
		// Document 470356 has no scope row, and it is visible to a party outside any scope.
		assertTrue(query.queryCanWatchDoc(new Long(470356), "470355", "1", "1"));
	}

	@Test
	public void taskTemplatesOfAnAreaAndItsSubAreas() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (470357, 'sub area', '470356.470357')");
		FlowFixture.exec("INSERT INTO WO_TASK_TEMPLATE (ID, AREA_ID, TEMPLATE_NAME) VALUES (470358, 470357, 'night shift')");
		// Asked with the parent path 470356, the query finds the template of sub-area 470357,
		// whose path code starts with it.
		LimitTemplateDto[] templates = new WorkOrderQuery().qryLimitTemplateByAreaPathCode("470356");
		assertEquals(1, templates.length);
		assertEquals("night shift", templates[0].getTemplateName());
	}

	@Test
	public void extendedValuesAndCrmProductOfAWorkOrder() throws Exception {
		FlowFixture.exec("INSERT INTO PB_BUSINESS_PARAM (ID, FIELD_NAME) VALUES (470360, 'port')");
		// Extended value for work order 470362, named through PB_BUSINESS_PARAM.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER_EXTEND (ID, WORK_ORDER_ID, PARAM_ID, PARAM_VALUE) VALUES (470361, 470362, 470360, '9')");
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE) VALUES (470363, 'WO470363', '10I')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID) VALUES (470363, 470364)");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID, CRM_PROD_INTS_ID) VALUES (470364, '470365')");
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_STATE) VALUES (470362, 470363, '10I')");
		WorkOrderQuery query = new WorkOrderQuery();
		WorkOrderExtendDto[] values = query.qryWorkOrderExtendDtos(new Long(470362));
		assertEquals("port", values[0].getFieldName());
		assertEquals("9", values[0].getParamValue());
		// The CRM id is reached from work order to service order to product instance, and its
		// string column value is returned as a Long.
		assertEquals(new Long(470365), query.selectCrmProdInstByWorkOrderId(470362));
	}

	@Test
	public void frontXmlOfWorkOrdersMarksRedispatchedAndLateOnes() throws Exception {
		ServiceOrderDto serviceOrder = new ServiceOrderDto();
		serviceOrder.setAccNbr("490001");
		serviceOrder.setEndToEndFlag("1");
		OrderDto order = new OrderDto();
		order.setOrderCode("F490002");
		order.setServiceOrderDto(serviceOrder);
		WorkOrderDto workOrder = new WorkOrderDto();
		workOrder.setWorkOrderCode("WO490003");
		workOrder.setOrderDto(order);
		// Dispatch state "8" and overtime "10V" are the inputs behind the marks checked below.
		workOrder.setDisState("8");
		workOrder.setIsOvertime("10V");
		String xml = new WorkOrderQuery().generateWorkOrderXml(new WorkOrderDto[] { workOrder });
		// The XML is parsed with dom4j and only the first item under the root is checked.
		org.dom4j.Element item = org.dom4j.DocumentHelper.parseText(xml).getRootElement().element("item");
		assertEquals("WO490003", item.attributeValue("workOrderCode"));
		assertEquals("490001", item.attributeValue("accNbr"));
		assertEquals("F490002", item.attributeValue("orderCode"));
		// Marks are compared as escaped strings exactly as the query writes them.
		assertEquals("\u8f6c\u6d3e", item.attributeValue("sendMark"));
		// The late work order is given font colour FF0000.
		assertEquals("FF0000", item.attributeValue("FONT_COLOR"));
		assertEquals("\u672a\u8003\u6838", item.attributeValue("checkFlag"));
		assertEquals("\u7aef\u5230\u7aef\u4ea7\u54c1", item.attributeValue("productNature"));
	}
}
