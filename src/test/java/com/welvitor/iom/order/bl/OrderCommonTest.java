/*
 * Drives OrderCommon on orders whose flows FlowFixture starts: flow XML has each activity marked
 * with the state of its work order, read from the live or the history tables, and the flow
 * template of an order is found. Further tests put a work order to wait, recall the open work
 * orders on a return, check whether a grouped order may start, and recall an earlier change's
 * work. Each test uses its own order ids, and results are read back with FlowFixture.value or by
 * parsing the returned XML with dom4j.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderDto;

/**
 * The flow picture of an order: each activity of the process instance is marked with the state of
 * the order's work order there, one not reached yet as not started, from the live or the history
 * tables.
 */
public class OrderCommonTest {

	@Test
	public void activitiesOfTheFlowShowTheStateOfTheirWorkOrders() throws Exception {
		FlowFixture.start(301301L);
		Long workOrderId = FlowFixture.openWorkOrder(301301L, FlowFixture.TACHES[0]);
		Object activity = FlowFixture.value("SELECT I.ACTIVITYINSTANCEID FROM UOS_WORKITEM I, WO_WORK_ORDER W"
				+ " WHERE I.WORKITEMID = W.WORKITEMID AND W.ID = " + workOrderId);
		// The three activities cover an activity with a work order, a TACHE id no work item points
		// to, and a START with an empty id.
		String xml = "<FLOW><ACTIVITIES>"
				+ "<ACTIVITY type=\"TACHE\" id=\"" + activity + "\"/>"
				+ "<ACTIVITY type=\"TACHE\" id=\"301302\"/>"
				+ "<ACTIVITY type=\"START\" id=\"\"/>"
				+ "</ACTIVITIES></FLOW>";
		Document flow = DocumentHelper.parseText(new OrderCommon().GetWorkOrderInfo(new Long(301301L), xml));
		assertEquals("10I", flow.valueOf("//ACTIVITY[@id='" + activity + "']/@state"));
		assertEquals(workOrderId.toString(), flow.valueOf("//ACTIVITY[@id='" + activity + "']/@workOrderId"));
		// A TACHE with no work order is expected to carry state "FFF".
		assertEquals("FFF", flow.valueOf("//ACTIVITY[@id='301302']/@state"));
		// valueOf gives "" for an absent attribute, so the START activity is expected to get no
		// state at all.
		assertEquals("", flow.valueOf("//ACTIVITY[@type='START']/@state"));
	}

	@Test
	public void activitiesOfAFinishedFlowShowTheirWorkOrdersFromHistory() throws Exception {
		long order = 396001L;
		long pid = FlowFixture.start(order);
		Long workOrderId = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The order and its work order are copied into the history tables with a limit two days
		// back and a finish one day back, so the finish comes after the limit.
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE,"
				+ " PROCESSINSTANCEID) VALUES (" + order + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F',"
				+ " 'H" + order + "', " + pid + ")");
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER_HIS (ID, BASE_ORDER_ID, WORK_ORDER_STATE, WORKITEMID, LIMIT_DATE, FINISH_DATE)"
				+ " SELECT ID, BASE_ORDER_ID, '10F', WORKITEMID, SYSDATE - 2, SYSDATE - 1 FROM WO_WORK_ORDER WHERE ID = " + workOrderId);
		FlowFixture.exec("INSERT INTO UOS_WORKITEM_HIS (WORKITEMID, ACTIVITYINSTANCEID) SELECT WORKITEMID, ACTIVITYINSTANCEID"
				+ " FROM UOS_WORKITEM WHERE WORKITEMID = (SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrderId + ")");
		Object activity = FlowFixture.value("SELECT I.ACTIVITYINSTANCEID FROM UOS_WORKITEM I, WO_WORK_ORDER W"
				+ " WHERE I.WORKITEMID = W.WORKITEMID AND W.ID = " + workOrderId);
		// The reached activity is nested inside a BRANCH, so the test expects it to be found below
		// ACTIVITIES and not only among its direct children.
		String xml = "<FLOW><ACTIVITIES><BRANCH><ACTIVITY type=\"TACHE\" id=\"" + activity + "\"/></BRANCH>"
				+ "<ACTIVITY type=\"TACHE\" id=\"396002\"/></ACTIVITIES></FLOW>";
		Document flow = DocumentHelper.parseText(new OrderCommon().GetWorkOrderInfo4History(new Long(order), xml));
		assertEquals("10F", flow.valueOf("//ACTIVITY[@id='" + activity + "']/@state"));
		// finished a day after its limit
		assertEquals("T", flow.valueOf("//ACTIVITY[@id='" + activity + "']/@isTimeOut"));
		assertEquals(String.valueOf(workOrderId), flow.valueOf("//ACTIVITY[@id='" + activity + "']/@workOrderId"));
		assertEquals("FFF", flow.valueOf("//ACTIVITY[@id='396002']/@state"));
	}

	@Test
	public void flowOfAnOrderIsFoundAndItsWorkOrderPutToWait() throws Exception {
		FlowFixture.start(360601L);
		OrderDto order = new OrderDto();
		order.setId(new Long(360601L));
		order.setServiceId(new Long(FlowFixture.SERVICE));
		order.setAreaId(new Long(FlowFixture.AREA));
		// The template id is returned as a string and is expected to equal the fixture's
		// definition.
		assertEquals(String.valueOf(FlowFixture.DEFINITION), new OrderCommon().queryFlowTemplateId(order));

		Long workOrderId = FlowFixture.openWorkOrder(360601L, FlowFixture.TACHES[0]);
		// Waiting the work order is expected to set it to '10R' and its work item's numeric state
		// to 2.
		new OrderCommon().dealWaitWorkOrder(workOrderId, "no port", null, FlowFixture.login());
		assertEquals("10R", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrderId));
		assertEquals(2, ((Number) FlowFixture.value("SELECT I.STATE FROM UOS_WORKITEM I, WO_WORK_ORDER W"
				+ " WHERE I.WORKITEMID = W.WORKITEMID AND W.ID = " + workOrderId)).intValue());
	}

	@Test
	public void returnRecallsTheOtherOpenWorkOrdersOfTheOrder() throws Exception {
		FlowFixture.start(360602L);
		Long workOrderId = FlowFixture.openWorkOrder(360602L, FlowFixture.TACHES[0]);
		// Passing the open work order as the one to keep recalls nothing, so 0 comes back and no
		// '10R' work order appears; with null, that work order is recalled, 1 comes back and a
		// '10R' one appears.
		assertEquals(0, new OrderCommon().dealWaitReturnOrder(new Long(360602L), workOrderId, "1"));
		assertNull(FlowFixture.workOrderOfType(360602L, "10R"));
		assertEquals(1, new OrderCommon().dealWaitReturnOrder(new Long(360602L), null, "1"));
		assertNotNull(FlowFixture.workOrderOfType(360602L, "10R"));
	}

	@Test
	public void groupedOrderStartsOnlyWhenTheWholeGroupIsThere() throws Exception {
		OrderCommon common = new OrderCommon();
		// An order in no group may start; with the group's ORDER_NUM and CHANGE_NUM both at 2 it
		// may start only once both members are linked, and lowering CHANGE_NUM to 1 stops it
		// again.
		assertTrue(common.isStart(new Long(360611L)));
		FlowFixture.order(360611L, "10N", "10N");
		FlowFixture.order(360612L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID, ORDER_NUM, CHANGE_NUM) VALUES (360613, 2, 2)");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES (360613, 360611)");
		assertFalse(common.isStart(new Long(360611L)));
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES (360613, 360612)");
		assertTrue(common.isStart(new Long(360611L)));
		FlowFixture.exec("UPDATE OM_GROUP_SERVICE_ORDER SET CHANGE_NUM = 1 WHERE ID = 360613");
		assertFalse(common.isStart(new Long(360611L)));
	}

	@Test
	public void anotherChangeOfTheSameOrderRecallsTheWorkOfTheEarlierChange() throws Exception {
		FlowFixture.start(371301L);
		// Both changes descend from order 371300: version '1' is the started order 371301 and
		// version '2' is 371302.
		FlowFixture.exec("INSERT INTO OM_ORDER_CHANGE_RELA (OLD_ORDER_ID, CURRENT_ORDER_ID, VER) VALUES (371300, 371301, '1')");
		FlowFixture.exec("INSERT INTO OM_ORDER_CHANGE_RELA (OLD_ORDER_ID, CURRENT_ORDER_ID, VER) VALUES (371300, 371302, '2')");

		new OrderCommon().dealAlterOrder(new Long(371302L), FlowFixture.login());

		// Handling the later change is expected to set the earlier one to state "G" and give it a
		// '10R' work order.
		assertEquals("G", FlowFixture.orderState(371301L));
		assertNotNull(FlowFixture.workOrderOfType(371301L, "10R"));
	}
}
