/*
 * Tests how ProductManager.queryCombSvcId picks a combined service from a set of member service
 * ids. The combinations are built through ServiceManager.
 */
package com.welvitor.iom.product.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProductManagerTest {

	/**
	 * Creates a combined service from comma-separated member ids, with the name doubling as code,
	 * and returns its new id.
	 */
	private static Long combination(String name, String serviceIds) throws Exception {
		List list = new ArrayList();
		Param.addParam(list, "NAME", name);
		Param.addParam(list, "CODE", name);
		Param.addParam(list, "SERV_IDS", serviceIds);
		return new Long(new ServiceManager().addServiceWithProductForCombination(Param.toArray(list)));
	}

	@Test
	public void smallestCombinationHoldingAllChosenServicesIsTaken() throws Exception {
		combination("Four lines", "500361,500362,500363,500364");
		Long three = combination("Three lines", "500361,500362,500363");

		ProductManager manager = new ProductManager();
		// Both combinations hold 500361 and 500362. The three-member one is smaller, so it is
		// returned, whatever order the ids are given in.
		assertEquals(three, manager.queryCombSvcId("500362,500361"));
		try {
			// No combination holds 500369, so error product_error_0003 is expected.
			manager.queryCombSvcId("500361,500369");
			fail();
		} catch (ProductException e) {
			assertEquals("product_error_0003", e.getError().getErrorCode());
		}
	}
}
