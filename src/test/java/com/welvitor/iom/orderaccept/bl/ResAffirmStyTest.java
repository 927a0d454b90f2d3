/*
 * Tests ResAffirmSty, which records the services and resource services affirmed for an order and
 * reads them back separately; the last test covers the batch insert, and an update that replaces
 * the rules of a parent order and its child together.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ResAffirmStyTest {

	@Test
	public void servicesAndResourceServicesOfAnOrderAreReadBackApart() throws Exception {
		ResAffirmSty affirm = new ResAffirmSty();
		Long orderId = new Long(7001);
		affirm.insertResAffirmSty(orderId, new String[] { "10", "11" }, new String[] { "20" });

		String[] services = affirm.queryServiceId(orderId);
		// Sorted because the query does not define row order.
		Arrays.sort(services);
		assertArrayEquals(new String[] { "10", "11" }, services);
		assertArrayEquals(new String[] { "20" }, affirm.queryResSvcId(orderId));
	}

	@Test
	public void nothingIsStoredWhenTheFirstResourceServiceIsZero() throws Exception {
		ResAffirmSty affirm = new ResAffirmSty();
		Long orderId = new Long(7002);
		// A "0" as the first resource service is expected to suppress the whole insert, including
		// the service ids.
		affirm.insertResAffirmSty(orderId, new String[] { "10" }, new String[] { "0" });

		assertEquals(0, affirm.queryServiceId(orderId).length);
	}

	@Test
	public void changedRulesReplaceThoseOfTheOrderAndOfItsSubOrders() throws Exception {
		// Order 501302 is a child of 501301, which has no row of its own.
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, PARENT_ORD_ID, STATE) VALUES (501302, 501301, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (501303, 'AF501303', 'Affirmed service', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO PM_RES_SVC (ID, SVC_NAME, STATE) VALUES (501304, 'Affirmed check', '10A')");
		ResAffirmSty affirm = new ResAffirmSty();
		affirm.insertResAffirmStyBatch(new Long[] { new Long(501301), new Long(501302) }, new Long[] { new Long(10) },
				new Long[] { new Long(20) }, "");
		assertArrayEquals(new String[] { "10" }, affirm.queryServiceId(new Long(501302)));

		// Updating only the parent is expected to replace the child's service as well, and its
		// names come from the seeded service and resource service rows.
		affirm.updateResAffirmStyle(new Long(501301), new Long[] { new Long(501303) }, new Long[] { new Long(501304) });
		assertArrayEquals(new String[] { "501303" }, affirm.queryServiceId(new Long(501301)));
		assertArrayEquals(new String[] { "501303" }, affirm.queryServiceId(new Long(501302)));
		assertEquals("Affirmed service", affirm.queryServiceInfo(new Long(501302))[0].getServiceName());
		assertEquals("Affirmed check", affirm.queryResSvcInfo(new Long(501302))[0].getResSvcName());
	}
}
