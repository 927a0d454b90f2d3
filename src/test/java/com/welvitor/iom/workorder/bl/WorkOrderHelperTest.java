package com.welvitor.iom.workorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class WorkOrderHelperTest {

	@Test
	public void messagesToTheInterfaceNameTheWorkOrderOrTheOrder() throws Exception {
		WorkOrderHelper helper = new WorkOrderHelper();
		String text = helper.generateXML(new Long(400901), "IF01");
		assertTrue(text.indexOf("<head><interfaceid>IF01</interfaceid><interfacename>SendMessage</interfacename>") >= 0);
		assertTrue(text.indexOf("<body><work_id>400901</work_id></body>") >= 0);
		assertTrue(helper.generateXMLForFlowEnd(new Long(400902), "IF02").indexOf("<body><order_id>400902</order_id></body>") >= 0);
	}

	@Test
	public void keyInformationNeedsBothFlowsAndIsTheSameWithoutATemplate() throws Exception {
		WorkOrderHelper helper = new WorkOrderHelper();
		assertTrue(helper.compWorkOrderKeyInfo(new Long(400903), new Long(400904), new Long(400905), new Long(400906),
				new Long(400907), new Long(400908)));
		try {
			helper.compWorkOrderKeyInfo(new Long(400903), new Long(400904), null, new Long(400906), new Long(400907),
					new Long(400908));
			fail("the original flow is needed");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0000", e.getError().getErrorCode());
		}
	}
}
