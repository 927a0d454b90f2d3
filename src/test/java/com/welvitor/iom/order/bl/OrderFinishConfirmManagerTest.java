/*
 * Inserts one order whose limit date falls before its state date and records a staff confirmation
 * for it. It then lists orders filtered by the order code and checks the total and the XML the
 * page carries.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderFinishConfirmDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

/**
 * Finished orders confirmed by a staff member: the confirmation is listed with the order, and an
 * order past its time limit is marked overtime.
 */
public class OrderFinishConfirmManagerTest {

	private static final long ORDER = 301101L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		// LIMIT_DATE is one day earlier than STATE_DATE, so the order ended past its limit, which
		// is the case the overtime flag is checked for. 'OFC-1' is the code the query filters on.
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE,"
				+ " CREATE_DATE, STATE_DATE, LIMIT_DATE) VALUES (" + ORDER + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE
				+ ", '10N', '10S', '10F', 'OFC-1', '10A', TIMESTAMP '2026-02-27 10:00:00',"
				+ " TIMESTAMP '2026-03-02 10:00:00', TIMESTAMP '2026-03-01 10:00:00')");
	}

	@Test
	public void confirmedOrderIsListedAsOvertime() throws Exception {
		OrderFinishConfirmManager manager = new OrderFinishConfirmManager();
		OrderFinishConfirmDto confirm = new OrderFinishConfirmDto();
		confirm.setOrderId(new Long(ORDER));
		confirm.setStaffId(new Long(1));
		confirm.setStaffName("admin");
		manager.insertOrderFinishConfirm(confirm);

		QryConditionDto cond = new QryConditionDto();
		cond.setOrderCode("OFC-1");
		// Asks for page 1 with 10 rows per page. Only one order carries the code, so the total is
		// 1.
		OrderPageDto page = manager.queryOrderByCondForFront(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		String xml = page.getOrderFrontXML();
		assertTrue(xml, xml.indexOf("OFC-1") > 0);
		// 'admin' is the staff name from the confirmation, so finding it shows the confirmation is
		// joined into the listed order.
		assertTrue(xml, xml.indexOf("admin") > 0);
		assertTrue(xml, xml.indexOf("isOvertime=\"10V\"") > 0);
	}
}
