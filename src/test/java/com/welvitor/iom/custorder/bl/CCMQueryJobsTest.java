package com.welvitor.iom.custorder.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * Orders on the road that change the resources of a product instance are counted; finished ones
 * and those that change nothing are not.
 */
public class CCMQueryJobsTest {

	@Test
	public void resourceChangingOrdersOfAnInstanceAreCounted() throws Exception {
		change(380701L, "10N", "1");
		change(380702L, "10F", "1");
		change(380703L, "10N", "0");
		assertEquals(1, new CCMQuery().qryOrderNumByProdInst(new Long(380709)));
	}

	private static void change(long orderId, String orderState, String resModify) throws Exception {
		FlowFixture.order(orderId, "10N", orderState);
		FlowFixture.exec("INSERT INTO OM_RES_CHANGE_ORDER (ID, STATE, RES_MODIFY) VALUES (" + orderId + ", '10A', '" + resModify + "')");
		FlowFixture.exec("INSERT INTO OM_RCO_SUB (ID, RES_CHANGE_ORDER_ID, INDEP_PROD_INST_ID, STATE) VALUES (" + orderId + ", " + orderId
				+ ", 380709, '10A')");
	}
}
