/*
 * Tests updating an EOMS order extension attribute through several manager classes, and listing
 * the order classes used by the design. Rows are seeded and read back through ProductDb.
 */
package com.welvitor.iom.orderdesign.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.product.ProductDb;

import org.junit.Test;

/**
 * The order classes of the order design and the change of an attribute of an order of it.
 */
public class EomsOrderJobsTest {

	@Test
	public void attributeOfAnOrderTakesItsNewValue() throws Exception {
		ProductDb.exec("INSERT INTO EOMS_ORDER_EXTEND (ID, EOMS_ORDER_ID, ATTR_ID, ATTR_VALUE, VALUE_NAME, STATE)"
				+ " VALUES (500101, 500102, 500103, '1', 'one', '10A')");
		// Returns 1, the count of rows the update changed.
		assertEquals(1, new EomsOrderManagerImpl().updateEomsOrderExtendByAttrId(new Long(500102), new Long(500103), "2", "two"));
		assertEquals("two", new OrderDesignManager().qryEomsOrderExtendsByOrderId(new Long(500102))[0].getValueName());
		// Each of the three classes updates the same row in turn, and each call overwrites the
		// previous value name.
		new WorkOrderSF().updateEomsOrderExtendByAttrId(new Long(500102), new Long(500103), "3", "three");
		assertEquals("three", ProductDb.value("SELECT VALUE_NAME FROM EOMS_ORDER_EXTEND WHERE ID = 500101"));
		new WorkOrderManagerImpl().updateEomsOrderExtendByAttrId(new Long(500102), new Long(500103), "4", "four");
		assertEquals("four", ProductDb.value("SELECT VALUE_NAME FROM EOMS_ORDER_EXTEND WHERE ID = 500101"));
	}

	@Test
	public void orderClassesOfTheDesignLeaveOutTheOrderClassesOfTheSystem() throws Exception {
		ProductDb.exec("INSERT INTO OM_ORDER_CLASS (ORDER_CLASS, ORDER_CLASS_NAME) VALUES ('50D', 'design class')");
		// Both classes are seeded; only '50D' is expected in the design's list and '10Z' must be
		// left out.
		ProductDb.exec("INSERT INTO OM_ORDER_CLASS (ORDER_CLASS, ORDER_CLASS_NAME) VALUES ('10Z', 'system class')");
		OrderClassDto[] classes = new WorkOrderQryManage().queryOrderClassOfEoms();
		String names = "";
		for (int i = 0; i < classes.length; i++) {
			names += classes[i].getOrderClassName() + ";";
		}
		assertEquals(true, names.contains("design class;"));
		assertEquals(false, names.contains("system class;"));
	}
}
