package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * The flow picture of an order: each activity of the process instance is marked with the state of
 * the order's work order there, one not reached yet as not started.
 */
public class OrderCommonTest {

	@Test
	public void activitiesOfTheFlowShowTheStateOfTheirWorkOrders() throws Exception {
		FlowFixture.start(301301L);
		Long workOrderId = FlowFixture.openWorkOrder(301301L, FlowFixture.TACHES[0]);
		Object activity = FlowFixture.value("SELECT I.ACTIVITYINSTANCEID FROM UOS_WORKITEM I, WO_WORK_ORDER W"
				+ " WHERE I.WORKITEMID = W.WORKITEMID AND W.ID = " + workOrderId);
		String xml = "<FLOW><ACTIVITIES>"
				+ "<ACTIVITY type=\"TACHE\" id=\"" + activity + "\"/>"
				+ "<ACTIVITY type=\"TACHE\" id=\"301302\"/>"
				+ "<ACTIVITY type=\"START\" id=\"\"/>"
				+ "</ACTIVITIES></FLOW>";
		Document flow = DocumentHelper.parseText(new OrderCommon().GetWorkOrderInfo(new Long(301301L), xml));
		assertEquals("10I", flow.valueOf("//ACTIVITY[@id='" + activity + "']/@state"));
		assertEquals(workOrderId.toString(), flow.valueOf("//ACTIVITY[@id='" + activity + "']/@workOrderId"));
		assertEquals("FFF", flow.valueOf("//ACTIVITY[@id='301302']/@state"));
		assertEquals("", flow.valueOf("//ACTIVITY[@type='START']/@state"));
	}
}
