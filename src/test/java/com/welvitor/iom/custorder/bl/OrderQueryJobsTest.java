package com.welvitor.iom.custorder.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.bl.FlowFixture;

/**
 * A customer order is read by its id.
 */
public class OrderQueryJobsTest {

	@Test
	public void customerOrderIsReadById() throws Exception {
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, CUST_ID, SOURCE_SYSTEM, STATE) VALUES (380721, 'CO380721', 380722, 'CRM', '10A')");
		CustOrderDto order = new OrderQuery().queryCustOrderById(new Long(380721));
		assertEquals("CO380721", order.getCustOrderCode());
		assertEquals(new Long(380722), order.getCustId());
		assertEquals("CRM", order.getSourceSystem());
	}
}
