package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the flow engine reports about an order's flow: an error locks the order in error with the
 * error noted and a return to normal gives back its state; a synchronisation wait and its end; a
 * wait of the order.
 */
public class OrderEngineTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Seeded once for the class. Each test then starts its own order, so no test relies on
		// another's state.
		FlowFixture.seed();
	}

	@Test
	public void errorOfTheFlowLocksTheOrderUntilItIsNormalAgain() throws Exception {
		long order = 371490L;
		long pid = FlowFixture.start(order);
		OrderEngine engine = new OrderEngine();
		// WM_ERROR_REPORT sets 10E and stores the message in OM_ORDER_ERROR. A WM_NORMAL_REPORT
		// with an empty message gives back 10N.
		engine.reportProcessState(new Long(pid), "no staff for the tache", OrderEngine.WM_ERROR_REPORT);
		assertEquals("10E", FlowFixture.orderState(order));
		assertEquals("no staff for the tache", FlowFixture.value("SELECT ERROR_INFO FROM OM_ORDER_ERROR WHERE ORDER_ID = " + order));
		engine.reportProcessState(new Long(pid), "", OrderEngine.WM_NORMAL_REPORT);
		assertEquals("10N", FlowFixture.orderState(order));
	}

	@Test
	public void synchronisationAndWaitOfTheFlowSetTheOrderState() throws Exception {
		long order = 371491L;
		long pid = FlowFixture.start(order);
		OrderEngine engine = new OrderEngine();
		// Each report is checked right after it is sent, and every state goes back to 10N before
		// the next report.
		engine.reportProcessState(new Long(pid), "", OrderEngine.WM_SYN_REPORT);
		assertEquals("10S", FlowFixture.orderState(order));
		engine.reportProcessState(new Long(pid), "", OrderEngine.WM_SYN_TO_NORMAL_REPORT);
		assertEquals("10N", FlowFixture.orderState(order));
		engine.reportProcessState(new Long(pid), "", OrderEngine.WM_WAIT_ORDER_REPORT);
		assertEquals("10W", FlowFixture.orderState(order));
		engine.reportProcessState(new Long(pid), "", OrderEngine.WM_ROLLBACKTONOMAL_REPORT);
		assertEquals("10N", FlowFixture.orderState(order));
	}
}
