package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Withdrawing an order on the other flow engine: an order that never entered its flow is cancelled
 * at once, a finished one cannot be withdrawn; the name of an order's flow on that engine; a
 * reverse work order made for a finished one, and none when no tache is named for it.
 */
public class OrderManagerSFTest {

	@Test
	public void orderOutsideItsFlowIsCancelledAtOnceAndAFinishedOneNot() throws Exception {
		// Order 301901 gets no PROCESSINSTANCEID, so it has never entered its flow and the
		// withdrawal cancels it at once, with no call-back work order to finish.
		FlowFixture.seed();
		FlowFixture.order(301901L, "10N", "10I");
		new OrderManagerSF().withdrawOrder(new Long(301901L), "customer left", FlowFixture.login());
		assertEquals("10C", FlowFixture.orderState(301901L));

		FlowFixture.order(301902L, "10N", "10F");
		// A process instance id puts the order inside a flow, so the withdrawal takes the path
		// that refuses a finished order with order-error-0081.
		FlowFixture.exec("UPDATE OM_ORDER SET PROCESSINSTANCEID = 301903 WHERE ID = 301902");
		try {
			new OrderManagerSF().withdrawOrder(new Long(301902L), "too late", FlowFixture.login());
			fail("a finished order was withdrawn");
		} catch (OrderManagerException e) {
			assertEquals("order-error-0081", e.getError().getErrorCode());
		}
		// The refusal leaves the order's state as it was.
		assertEquals("10F", FlowFixture.orderState(301902L));
	}

	@Test
	public void flowNameOfTheOtherEngineIsFoundForAnOrder() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(371460L, "10N", "10N");
		FlowFixture.exec("UPDATE OM_ORDER SET PROCESSINSTANCEID = 371461 WHERE ID = 371460");
		// The name is found through the order's PROCESSINSTANCEID, so UOS_ID has to equal the
		// 371461 set just above.
		FlowFixture.exec("INSERT INTO UOS_WBISF_ID (UOS_ID, TYPE, NAME) VALUES (371461, 1, 'SF-371461')");
		assertEquals("SF-371461", new OrderManagerSF().queryOrderSFName(new Long(371460)));
	}

	@Test
	public void finishedWorkOrderGetsAReverseWorkOrder() throws Exception {
		long order = 371462L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The work order is finished first, because a reverse work order is made only for a
		// finished one.
		new com.welvitor.iom.workorder.bl.WorkOrderManager().finishWorkOrder(new Long[] { workOrder }, "1", "STA", "admin", null, null,
				"done", new Long(1), "done", FlowFixture.login());
		new OrderManagerSF().recallBackWorkOrder(workOrder, "1");
		// The reverse work order has type "10S" and must carry the same tache define as the work
		// order it reverses.
		Long reverse = FlowFixture.workOrderOfType(order, "10S");
		assertEquals(FlowFixture.value("SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = " + workOrder),
				FlowFixture.value("SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = " + reverse));
	}

	@Test
	public void withoutATacheToSendBackNoReverseWorkOrderIsDispatched() throws Exception {
		long order = 395601L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		new com.welvitor.iom.workorder.bl.WorkOrderManager().finishWorkOrder(new Long[] { workOrder }, "1", "STA", "admin", null, null,
				"done", new Long(1), "done", FlowFixture.login());
		// CANCEL_NEED_BACK names no tache here
		assertEquals(0, new OrderManagerSF().dealDispBackOrder(new Long(order), "1"));
		// With no tache named, dealDispBackOrder dispatches nothing and returns 0.
		assertEquals(null, FlowFixture.workOrderOfType(order, "10S"));
	}
}
