/*
 * A resource change order 301201 is seeded with one sub order, which ties service order 301202 and
 * product instance 301206 to an old sheet 301203 (EQ-BEFORE) and a new sheet 301204 (EQ-AFTER).
 * The audit, listing and detail tests read this shared seed. The closing and batch-update tests
 * insert sub orders under other change ids (301209, 395700), so they do not add to what change
 * 301201 lists. The detail test adds the product rows for 301206 itself, because only it needs
 * them.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.RcoSubDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.product.dto.ProdInstanceDto;

/**
 * A resource change order and the service orders under it: the change is audited, its sub orders
 * are listed with the resources before and after, a closed sub order is no longer found, and sub
 * orders are updated together.
 */
public class ResChgOrderManagerTest {

	private static final long CHANGE = 301201L;

	private static final long ORDER = 301202L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		// RES_MODIFY 'M1' is the value the detail test reads back through qryResChangeOrderDetail.
		FlowFixture.exec("INSERT INTO OM_RES_CHANGE_ORDER (ID, RES_MODIFY, STATE) VALUES (" + CHANGE + ", 'M1', '10A')");
		FlowFixture.order(ORDER, "10N", "10N");
		resAssign(301203L, "EQ-BEFORE");
		resAssign(301204L, "EQ-AFTER");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID) VALUES (" + ORDER + ", 301206)");
		// The new sheet is also bound to the service order, beside the sub order's own old and new
		// assignment ids.
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + ORDER + ", 301204, '10A')");
		RcoSubDto sub = new RcoSubDto();
		sub.setId(new Long(301205));
		sub.setResChangeOrderId(new Long(CHANGE));
		sub.setServiceOrderId(new Long(ORDER));
		sub.setIndepProdInstId(new Long(301206));
		sub.setOldResAssignId(new Long(301203));
		sub.setResAssignId(new Long(301204));
		// The sub order is inserted through the manager, so its row comes from the same code the
		// other tests query.
		new ResChgOrderManager().insertRcoSubDtos(new RcoSubDto[] { sub });
	}

	@Test
	public void changeOrderIsAudited() throws Exception {
		ResChgOrderManager manager = new ResChgOrderManager();
		// The audit must leave the change with isOk "1", the fixture organisation as its
		// confirming organisation, and "agreed" as its comments.
		manager.auditResChangeOrder(new Long(CHANGE), "1", String.valueOf(FlowFixture.ORG), "1", "flow test", "admin", "agreed");
		ResChangeOrderDto change = manager.qryResChangeOrderWithNoSub(new Long(CHANGE));
		assertEquals("1", change.getIsOk());
		assertEquals(new Long(FlowFixture.ORG), change.getConfirmOrg());
		assertEquals("agreed", change.getComments());
	}

	@Test
	public void subOrderShowsItsResourcesBeforeAndAfter() throws Exception {
		ResChgOrderManager manager = new ResChgOrderManager();
		String orders = manager.qrySubResChgOrders(new Long(CHANGE), 1, 10);
		// The listing is a single string. It must contain the order id prefixed by "F" somewhere
		// after its first character.
		assertTrue(orders, orders.indexOf("F" + ORDER) > 0);
		// With the second argument null, the result pairs the sheet before at index 0 with the
		// sheet after at index 1, both found from the service order and the change.
		String[] res = manager.qrySubResChgResStr(new Long(ORDER), null, new Long(CHANGE));
		assertTrue(res[0], res[0].indexOf("EQ-BEFORE") >= 0);
		assertTrue(res[1], res[1].indexOf("EQ-AFTER") >= 0);
	}

	@Test
	public void closedSubOrderIsNoLongerFound() throws Exception {
		ResChgOrderManager manager = new ResChgOrderManager();
		RcoSubDto sub = new RcoSubDto();
		sub.setId(new Long(301207));
		sub.setResChangeOrderId(new Long(301209));
		sub.setIndepProdInstId(new Long(301208));
		manager.insertRcoSubDto(sub);
		// The lookup by product instance alone, with the first argument null, finds the freshly
		// inserted sub order.
		assertEquals(new Long(301207), manager.qryRcoSubIds(null, new Long(301208)).getId());

		// After the state is set to 10C and written, the same lookup returns null, so a 10C sub
		// order is no longer found.
		sub.setState("10C");
		manager.updateRcoSubDto(sub);
		assertNull(manager.qryRcoSubIds(null, new Long(301208)));
	}

	@Test
	public void subOrdersAreUpdatedTogetherKeepingWhatIsNotGiven() throws Exception {
		ResChgOrderManager manager = new ResChgOrderManager();
		RcoSubDto[] subs = new RcoSubDto[2];
		for (int i = 0; i < 2; i++) {
			subs[i] = new RcoSubDto();
			subs[i].setId(new Long(395701 + i));
			subs[i].setResChangeOrderId(new Long(395700));
			subs[i].setIndepProdInstId(new Long(395711 + i));
			manager.insertRcoSubDto(subs[i]);
			// The inserted DTO is replaced by one that carries only the id and a new
			// RES_ASSIGN_ID. The batch update therefore has to keep the columns this DTO leaves
			// unset.
			subs[i] = new RcoSubDto();
			subs[i].setId(new Long(395701 + i));
			subs[i].setResAssignId(new Long(395721 + i));
		}
		manager.updateRcoSubDtos(subs);
		// For row 395702 the given value 395722 is written, while INDEP_PROD_INST_ID keeps the
		// 395712 set at insert.
		assertEquals(395722L, ((Number) FlowFixture.value("SELECT RES_ASSIGN_ID FROM OM_RCO_SUB WHERE ID = 395702")).longValue());
		assertEquals(395712L, ((Number) FlowFixture.value("SELECT INDEP_PROD_INST_ID FROM OM_RCO_SUB WHERE ID = 395702")).longValue());
		assertEquals(395721L, ((Number) FlowFixture.value("SELECT RES_ASSIGN_ID FROM OM_RCO_SUB WHERE ID = 395701")).longValue());
	}

	@Test
	public void changeOrderDetailAndTheProductInstancesOfItsSubOrders() throws Exception {
		// These rows build the chain the product-instance query walks for 301206: product 360401,
		// the instance and its independent product, a party 'change customer' with role '1', and
		// the instance's resource 301204.
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (360401, 'changed line', 'CL')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD (ID) VALUES (360401)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST (ID, PROD_INST_STATE, STATE) VALUES (301206, '10A', '10A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID, INDEP_PROD_ID) VALUES (301206, 360401)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, PARTY_ID, PARTY_NAME, ROLE_TYPE)"
				+ " VALUES (360402, 301206, 360403, 'change customer', '1')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_RES (INDEP_PROD_INST_ID, RES_ASSIGN_ID, STATE) VALUES (301206, 301204, '10A')");
		ResChgOrderManager manager = new ResChgOrderManager();
		// Exactly one instance is expected, because only the sub order seeded in seed() belongs to
		// CHANGE.
		ProdInstanceDto[] insts = manager.qrySubResChgProdInsts(new Long(CHANGE));
		assertEquals(1, insts.length);
		assertEquals("change customer", insts[0].getPartyName());
		assertEquals("M1", manager.qryResChangeOrderDetail(new Long(CHANGE)).getResModify());
	}

	/**
	 * Builds a sheet of the older form with one exchange-equipment object described by the given
	 * equipment string. It is stored GBK-encoded under the given id.
	 */
	private static void resAssign(long id, String equipment) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX</exchange></param><result>"
				+ "<obj_info><object type_id=\"2422\" type_desc=\"exchange equipment\" object_id=\"E" + id + "\" object_desc=\""
				+ equipment + "\"/></obj_info></result></resource>";
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (?, 'RIM', ?)", new Long(id), xml.getBytes("GBK"));
	}
}
