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
		Arrays.sort(services);
		assertArrayEquals(new String[] { "10", "11" }, services);
		assertArrayEquals(new String[] { "20" }, affirm.queryResSvcId(orderId));
	}

	@Test
	public void nothingIsStoredWhenTheFirstResourceServiceIsZero() throws Exception {
		ResAffirmSty affirm = new ResAffirmSty();
		Long orderId = new Long(7002);
		affirm.insertResAffirmSty(orderId, new String[] { "10" }, new String[] { "0" });

		assertEquals(0, affirm.queryServiceId(orderId).length);
	}
}
