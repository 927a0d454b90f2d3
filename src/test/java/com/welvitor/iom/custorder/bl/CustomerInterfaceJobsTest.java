package com.welvitor.iom.custorder.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * A changed customer is handed to the component registered under the given business object name.
 */
public class CustomerInterfaceJobsTest {

	private static Long modified;

	@Test
	public void changedCustomerGoesToTheRegisteredComponent() throws Exception {
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, STATE) VALUES (380711, 'MOD_CUST_380',"
				+ " '" + CustomerInterfaceJobsTest.class.getName() + "', 'customerModified', '10A')");
		assertTrue(new CustomerInterface().callModCustObj(new Long(380712), "MOD_CUST_380"));
		assertEquals(new Long(380712), modified);
	}

	/** The registered component: notes the customer it is given. */
	public void customerModified(Long custId) {
		modified = custId;
	}
}
