/*
 * Tests the in-hand queries of RequireOrderManager on orders seeded once per class: one customer,
 * two require orders with their base orders, one finished service order linked to one of them and
 * one staff qualified for the organisation of both. Each require order query is called with
 * filters that should match the same two orders, and the helper reduces a page to this class's
 * orders and their states so the four queries can be compared with one string. The customer order
 * test adds an order imported today by one staff member.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderPageDto;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The require orders and customer orders in hand, by staff, qualified organisation and customer;
 * a finished require order whose service orders are all finished counts as completed.
 */
public class RequireOrderInHandTest {

	@BeforeClass
	public static void seed() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO PM_CUST (ID, CUST_NAME, STATE) VALUES (501051, 'Quay Ltd', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, ORDER_STATE, ORDER_TITLE, STATE) VALUES (501052, '10N', 'Quay', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, ORDER_STATE, ORDER_TITLE, STATE) VALUES (501053, '10F', 'Quay', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, ORDER_STATE, ORDER_TITLE, STATE) VALUES (501054, '10F', 'Quay line', '10A')");
		// Makes require orders 501052 and 501053 for applying staff 501050, customer 501051 and
		// organisation 501059; each shares its id with the OM_ORDER row seeded above.
		for (int i = 2; i <= 3; i++) {
			RequireOrderManagerTest.exec("INSERT INTO OM_REQUIRE_ORDER (REQUIRE_ORDER_ID, APPL_STAFF_ID, CUST_ID, RO_TITLE, ORG_ID, APPL_DATE)"
					+ " VALUES (50105" + i + ", 501050, 501051, 'Quay 50105" + i + "', 501059, CURRENT_TIMESTAMP)");
		}
		RequireOrderManagerTest.exec("INSERT INTO OM_SO_REQ (SERVICE_ORDER_ID, REQUIRE_ORDER_ID) VALUES (501054, 501053)");
		RequireOrderManagerTest.exec("INSERT INTO UOS_STAFF_QUALIFIEDORG (STAFF_ID, ORG_ID) VALUES (501058, 501059)");
	}

	/**
	 * Keeps only ids whose value divided by 10 is 50105, that is 501050 to 501059; for example
	 * 501053 / 10 is 50105, so rows of other tests are left out.
	 */
	private static String states(RequireOrderPageDto page) {
		String states = "";
		RequireOrderDto[] orders = page.getRequireOrderDtos();
		for (int i = 0; i < orders.length; i++) {
			if (orders[i].getRequireOrderId().longValue() / 10 == 50105) {
				states += orders[i].getRequireOrderId() + "=" + orders[i].getOrderState() + ";";
			}
		}
		return states;
	}

	@Test
	public void requireOrdersInHandShowTheCompletedOnes() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		// 501052 has no service order and shows its own 10N; 501053 is stored as 10F and its only
		// service order 501054 is 10F, so it is expected as 10D.
		String expected = "501052=10N;501053=10D;";
		assertEquals(expected, states(manager.queryRequireOrderInHand(501050, "Quay", "Quay", null, null, 1, 10)));
		assertEquals(expected, states(manager.qryReqOrderInHandByQulifiedOrg(501058, null, null, null, null, 1, 10)));
		assertEquals(expected, states(manager.queryRequireOrderByCustId(new Long(501051), 1, 10)));
		// A page size of 100000 puts every in-hand order on one page, so the two seeded orders
		// cannot fall onto a later page.
		assertEquals(expected, states(manager.queryRequireOrderInHandAll(null, null, 1, 100000)));
	}

	@Test
	public void customerOrdersInHandAreThoseTheStaffImported() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_CUST_ORDER_XML (ID, IMPORT_STAFF_ID, IMPORT_DATE) VALUES (501061, 501060, CURRENT_TIMESTAMP)");
		RequireOrderManagerTest.exec("INSERT INTO OM_CUST_ORDER (ID, ORDER_XML_ID, CUST_ID, CUST_ORDER_CODE, STATE) VALUES (501062, 501061, 501051, 'CO-501062', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID) VALUES (501054, 501062)");
		RequireOrderManager manager = new RequireOrderManager();
		Date today = new Date();
		// Staff 501060 imported the order today and its customer is Quay Ltd, so the filters
		// "Quay" and "line" with today's range match one order while "Harbour" matches none.
		assertEquals(1, manager.selectCustOrderInHand(501060, "Quay", "line", today, today, 1, 10).getTotalRecords());
		assertEquals(0, manager.selectCustOrderInHand(501060, "Harbour", null, null, null, 1, 10).getTotalRecords());
		boolean listed = false;
		com.welvitor.iom.order.dto.CustOrderNoByteDto[] all = manager.selectCustOrderInHandAll(today, today, 1, 100000).getCustOrderNoByteDtos();
		for (int i = 0; i < all.length; i++) {
			listed |= "CO-501062".equals(all[i].getCustOrderCode());
		}
		assertEquals(true, listed);
	}
}
