/*
 * Tests change require orders through RequireOrderManager and check the stored result. They query
 * it back through the manager or read rows with RequireOrderManagerTest.value.
 * RequireOrderManagerTest provides the fixture data: its seed runs once for the class, and its
 * insertRequireOrder stores a fresh order that each test loads, edits and writes back. The
 * subOrder helper builds bare sub orders, and the products helper reduces a stored order to a list
 * of its product ids.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.orderaccept.dto.SoReqDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.workorder.dto.FormDataDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A stored require order changed: its sub orders, its customer manager, its states and the
 * service orders made from it.
 */
public class RequireOrderChangeTest {

	@BeforeClass
	public static void seed() throws Exception {
		// The seed of RequireOrderManagerTest is reused, so these tests depend on the same base
		// rows as that class.
		RequireOrderManagerTest.seed();
	}

	/**
	 * Builds a sub order for one unit of a product, with empty A and Z access parts and an empty
	 * customer environment. setIsChangeSub gets 1 in the updateRequireOrderJS tests, where it
	 * marks a sub order as new or changed. It gets 0 in the plain updateRequireOrder test.
	 */
	private static RequireSubOrderDto subOrder(long productId, int change) {
		RequireSubOrderDto sub = new RequireSubOrderDto();
		sub.setProductId(new Long(productId));
		sub.setProductNum(new Long(1));
		sub.setAAccessDto(new AccessDto());
		sub.setZAccessDto(new AccessDto());
		sub.setCustEnvDto(new CustEnvDto());
		sub.setIsChangeSub(change);
		return sub;
	}

	/**
	 * Joins the product ids, each followed by a semicolon. For example, ids 500902 and 500904 give
	 * "500902;500904;", and an empty array gives an empty string.
	 */
	private static String products(RequireSubOrderDto[] subs) {
		String ids = "";
		for (int i = 0; i < subs.length; i++) {
			ids += subs[i].getProductId() + ";";
		}
		return ids;
	}

	@Test
	public void changedRequireOrderTakesTheNewSubOrdersInPlaceOfTheOld() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		Long id = RequireOrderManagerTest.insertRequireOrder("Change 500901");
		RequireOrderDto dto = manager.queryRequireOrder(id);
		dto.setRoTitle("Changed 500901");
		// The whole list of sub orders is replaced by one new sub order, so after the update only
		// product 500902 may remain.
		dto.setRequireSubOrderDtos(new RequireSubOrderDto[] { subOrder(500902, 0) });
		manager.updateRequireOrder(dto);

		RequireOrderDto stored = manager.queryRequireOrderWithAccessInfo(id);
		assertEquals("Changed 500901", stored.getRoTitle());
		assertEquals("500902;", products(stored.getRequireSubOrderDtos()));
	}

	@Test
	public void subOrdersLeftOutAreDeletedAndThoseMarkedNewAreAdded() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		Long id = RequireOrderManagerTest.insertRequireOrder("Change 500903");
		RequireOrderDto dto = manager.queryRequireOrder(id);
		RequireSubOrderDto kept = dto.getRequireSubOrderDtos()[0];
		// The first stored sub order is kept exactly as it was loaded, and a new sub order for
		// product 500904, flagged with 1, is added after it.
		dto.setRequireSubOrderDtos(new RequireSubOrderDto[] { kept, subOrder(500904, 1) });
		manager.updateRequireOrderJS(dto);

		String stored = products(manager.queryRequireOrder(id).getRequireSubOrderDtos());
		// Splitting on semicolons counts the stored sub orders, because split drops the trailing
		// empty element. A count of two means none was lost or stored twice.
		assertEquals(2, stored.split(";").length);
		assertTrue(stored.contains(kept.getProductId() + ";"));
		assertTrue(stored.contains("500904;"));
	}

	@Test
	public void changedSubOrderThatKeepsItsIdReplacesItsOldRow() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		RequireOrderDto dto = manager.queryRequireOrder(RequireOrderManagerTest.insertRequireOrder("Change 502601"));
		RequireSubOrderDto[] old = dto.getRequireSubOrderDtos();
		// The second stored sub order is rebuilt with the same product, flagged as changed, and
		// given its old id. This makes updateRequireOrderJS treat it as a change to an existing
		// row.
		RequireSubOrderDto changed = subOrder(old[1].getProductId().longValue(), 1);
		changed.setRequireSubOrderId(old[1].getRequireSubOrderId());
		dto.setRequireSubOrderDtos(new RequireSubOrderDto[] { old[0], changed });
		manager.updateRequireOrderJS(dto);

		// Replacing the row in place keeps the count at two, whereas an old row left behind would
		// make it three.
		assertEquals(2, manager.queryRequireOrder(dto.getRequireOrderId()).getRequireSubOrderDtos().length);
	}

	@Test
	public void customerManagerStateAndKeyInfoOfTheOrderAreWritten() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		Long id = RequireOrderManagerTest.insertRequireOrder("Change 500905");
		CustDto cust = new CustDto();
		cust.setCustManager("Ann");
		cust.setCmTele("5550905");
		// Only the customer manager's name and phone are set on the customer, and the name must
		// come back on the queried require order.
		manager.updateRequireOrderByOrderId(id, cust);
		assertEquals("Ann", manager.queryRequireOrder(id).getCustManager());

		manager.updateRequireOrderState(id, "10F");
		assertEquals("10F", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_REQUIRE_ORDER WHERE REQUIRE_ORDER_ID = " + id));
		OrderDto order = new OrderDto();
		// The require order id is also used as the OM_ORDER id, so the title, the abolish state
		// and the key info below are all keyed by it.
		order.setId(id);
		order.setOrderTitle("Retitled 500905");
		manager.updateOrder(order);
		assertEquals("Retitled 500905", RequireOrderManagerTest.value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = " + id));
		manager.updateOrderAbolish(id);
		assertEquals(OrderDomain.ORDER_STATE_ABOLISH, RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + id));

		// The key info row is inserted first so that updateOrderKeyInfo has an existing row to
		// update.
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER_KEY_INFO (ID) VALUES (" + id + ")");
		OrderKeyInfoDto key = new OrderKeyInfoDto();
		key.setId(id);
		key.setCustName("Key customer");
		manager.updateOrderKeyInfo(key);
		assertEquals("Key customer", RequireOrderManagerTest.value("SELECT CUST_NAME FROM OM_ORDER_KEY_INFO WHERE ID = " + id));
	}

	@Test
	public void serviceOrderMadeFromARequireOrderLeadsBackToIt() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		SoReqDto link = new SoReqDto();
		link.setServiceOrderId(new Long(500906));
		link.setRequireOrderId(new Long(500907));
		// One link is stored with insertSoReqs and a second with addOmSoReqDto, both for require
		// order 500907, so the query by that id must find two.
		manager.insertSoReqs(new SoReqDto[] { link });
		SoReqDto second = new SoReqDto();
		second.setServiceOrderId(new Long(500908));
		second.setRequireOrderId(new Long(500907));
		manager.addOmSoReqDto(second);

		assertEquals(2, manager.querySoReqDtos(new Long(500907)).length);
		// Looking up service order 500906 must lead back to require order 500907.
		assertEquals(new Long(500907), manager.queryRequireOrderByOrderId(new Long(500906)));
	}

	@Test
	public void intentOrderTakesOverTheFlowOfTheOrderThatIsAbolished() throws Exception {
		// Order 502102 belongs to customer order CO-502101 through its service order and starts in
		// 10I with no process instance. Order 502103 holds process instance 502109 and work order
		// 502104.
		RequireOrderManagerTest.exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, STATE) VALUES (502101, 'CO-502101', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID) VALUES (502102, 502101)");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, ORDER_STATE, STATE) VALUES (502102, '10I', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, ORDER_STATE, PROCESSINSTANCEID, STATE) VALUES (502103, '10N', 502109, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_TYPE, WORK_ORDER_STATE, STATE) VALUES (502104, 502103, '10N', '10F', '10A')");
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId("1");
		login.setPositionId("1");
		login.setPassword("");

		// Starting 502103 with the code CO-502101 must set 502103 to 10A and move 502102 to 10N,
		// with instance 502109 now on 502102.
		new RequireOrderManager().updateOrderStartYC(new Long(502103), new Long[] { new Long(502104) }, "1", "1", "staff one", null,
				null, "intent order started", null, "", login, new FormDataDto[0], "CO-502101");
		assertEquals("10A", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = 502103"));
		assertEquals("10N", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = 502102"));
		// String.valueOf compares the instance id as text, whatever numeric type the column is
		// returned as.
		assertEquals("502109", String.valueOf(RequireOrderManagerTest.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = 502102")));
	}

	@Test
	public void requireOrderCodeIsTheDateAndAPaddedNumber() throws Exception {
		// The code must be twelve characters long and start with today's yyyyMMdd date, which
		// leaves four characters for the number after it.
		String code = new RequireOrderManager().generatRequireOrderCode();
		assertEquals(12, code.length());
		assertTrue(code.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
	}
}
