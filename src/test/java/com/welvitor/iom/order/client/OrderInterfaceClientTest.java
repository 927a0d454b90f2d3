package com.welvitor.iom.order.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.print.ResDto;

/**
 * The interface client: the resource sheet of an order found through one of its work orders; an
 * automatic work order answered by the outside system moves the order to its next tache.
 */
public class OrderInterfaceClientTest {

	@Test
	public void resourceOfAnOrderIsFoundThroughItsWorkOrder() throws Exception {
		// The order's id also serves as its service order id in OM_SO_RES_ASSIGN.
		FlowFixture.start(300801L);
		Long workOrderId = FlowFixture.openWorkOrder(300801L, FlowFixture.TACHES[0]);
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX-8</exchange></param><result>"
				+ "</result></resource>";
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (300802, 'RIM', ?)", xml.getBytes("GBK"));
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (300801, 300802, '10A')");

		// With no order id given, the resource has to be found from the work order alone.
		ResDto res = new OrderInterfaceClient().queryResource(null, workOrderId);
		assertEquals("EX-8", res.getAccessDto().getExchId());
	}

	@Test
	public void answeredAutomaticWorkOrderMovesTheOrderOn() throws Exception {
		FlowFixture.start(300803L);
		Long workOrderId = FlowFixture.openWorkOrder(300803L, FlowFixture.TACHES[0]);
		// Answered with TRUE, the work order should close and leave the second tache's work order
		// open.
		new OrderInterfaceClient().finishAutoWorkOrder(workOrderId, Boolean.TRUE, "done outside");
		assertNotNull(FlowFixture.openWorkOrder(300803L, FlowFixture.TACHES[1]));
	}
}
