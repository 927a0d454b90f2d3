package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Withdrawing an order on the other flow engine: an order that never entered its flow is cancelled
 * at once, a finished one cannot be withdrawn.
 */
public class OrderManagerSFTest {

	@Test
	public void orderOutsideItsFlowIsCancelledAtOnceAndAFinishedOneNot() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(301901L, "10N", "10I");
		new OrderManagerSF().withdrawOrder(new Long(301901L), "customer left", FlowFixture.login());
		assertEquals("10C", FlowFixture.orderState(301901L));

		FlowFixture.order(301902L, "10N", "10F");
		FlowFixture.exec("UPDATE OM_ORDER SET PROCESSINSTANCEID = 301903 WHERE ID = 301902");
		try {
			new OrderManagerSF().withdrawOrder(new Long(301902L), "too late", FlowFixture.login());
			fail("a finished order was withdrawn");
		} catch (OrderManagerException e) {
			assertEquals("order-error-0081", e.getError().getErrorCode());
		}
		assertEquals("10F", FlowFixture.orderState(301902L));
	}
}
