/*
 * Checks that OrderArchive copies a finished order's OM_ rows into the PM_ product-instance
 * tables. Each test inserts order-side rows keyed by its own order id and calls one or more finish
 * methods with that order id and a target product-instance id. It then reads the PM_ tables back
 * through FlowFixture.value. The class seed adds catalogue rows that the first two tests refer to:
 * two products, a dependent-product entry and a characteristic. Every test uses its own block of
 * ids in the 3804xx range, so its rows stay apart from the others' in the shared database.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.ServiceOrderDto;

/**
 * A finished order's lines written to its product instance: the dependent products and their
 * attributes, the state and attributes of the main product, the numbers, the access, the
 * accounts, the devices, the parties and the resource assignments.
 */
public class OrderArchiveJobsTest {

	/**
	 * Runs once for the class. FlowFixture.seed() is called before the catalogue rows are added on
	 * top of the fixture data.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE, STATE) VALUES (380401, 'voice mail 380', 'VM380', '10A')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE, STATE) VALUES (380402, 'line 380', 'L380', '10A')");
		// Product 380401 is marked as a dependent product here. The dependent-product test orders
		// it by this id, and the main-product test uses it as the instance's starting
		// INDEP_PROD_ID.
		FlowFixture.exec("INSERT INTO PM_DEPEND_PROD (ID, DEPEND_PROD_TYPE) VALUES (380401, '1')");
		// Characteristic 380403 is the one named by both the dependent attribute row and the
		// main-product attribute change.
		FlowFixture.exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (380403, 'mailbox size', 'SIZE380')");
	}

	@Test
	public void dependentProductAddedWithItsAttributes() throws Exception {
		// Creates order 380410 through the helper at the end of the class before its
		// dependent-product rows are added.
		order(380410L);
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER (ID, SERVICE_ORDER_ID, DEPEND_PROD_ID, ACT_TYPE) VALUES (380411, 380410, 380401, 'ADD')");
		// The attribute row is linked through DEPEND_PROD_ORDER_ID = 380411, the dependent order
		// row just inserted, not through the service order id.
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_ATTR (DEPEND_PROD_ORDER_ID, CHARACTER_ID, CHARACTER_NAME, CHARACTER_VALUE, ACT_TYPE)"
				+ " VALUES (380411, 380403, 'mailbox size', '20', 'ADD')");
		// No row is inserted here for 380412. The archive is expected to create a dependent
		// instance under it, which the next query finds by INDEP_PROD_INST_ID and DEPEND_PROD_ID.
		new OrderArchive().finishDependOrder(new Long(380410), new Long(380412));
		// instId is the id of the newly created dependent instance, and both assertions below are
		// built on it.
		Object instId = FlowFixture.value("SELECT ID FROM PM_DEPEND_PROD_INST WHERE INDEP_PROD_INST_ID = 380412 AND DEPEND_PROD_ID = 380401");
		// An 'ADD' dependent order is expected to leave its new instance in state 'A'.
		assertEquals("A", FlowFixture.value("SELECT PROD_INST_STATE FROM PM_PROD_INST WHERE ID = " + instId));
		// The expected '20' is the CHARACTER_VALUE of the order attribute row, carried onto the
		// instance attribute.
		assertEquals("20", FlowFixture.value("SELECT CHARACTER_VALUE FROM PM_PROD_INST_ATTR WHERE PRODUCT_CHARACTER_ID = 380403 AND PROD_INST_ID = " + instId));
	}

	@Test
	public void mainProductMovesOnAndTakesItsAttributesAndSla() throws Exception {
		order(380420L);
		// The state-configuration row below uses the same id 380421 as this event and maps source
		// state 'A' to 'M', the state asserted at the end.
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, NAME, CODE, STATE) VALUES (380421, 'speed change', 'P0003', '10A')");
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (SERVICE_ORDER_ID, EVT_WITH_PROD_ID) VALUES (380420, 380421)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_STATE_CONF (ID, SRC_PROD_INST_STATE, DEST_PROD_INTS_STATE) VALUES (380421, 'A', 'M')");
		// Existing main instance 380422 starts with state 'A', product 380401 and attribute value
		// '10'. The assertions check that each of these is replaced.
		FlowFixture.exec("INSERT INTO PM_PROD_INST (ID, PROD_TYPE, PROD_INST_STATE, STATE) VALUES (380422, '001', 'A', '10A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID, INDEP_PROD_ID) VALUES (380422, 380401)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_ATTR (PROD_INST_ID, PRODUCT_CHARACTER_ID, CHARACTER_VALUE) VALUES (380422, 380403, '10')");
		// A 'MOD' attribute row for product 380402 with value '40'. After archiving, the
		// instance's attribute query is expected to return '40' instead of the seeded '10'.
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_ATTR (SERVICE_ORDER_ID, INDEP_PROD_ID, CHARACTER_ID, CHARACTER_NAME, CHARACTER_VALUE, ACT_TYPE)"
				+ " VALUES (380420, 380402, 380403, 'mailbox size', '40', 'MOD')");
		// The SLA's SERVICE_GRADE '001' is expected to end up on PM_INDEP_PROD_INST.
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, SERVICE_GRADE) VALUES (380420, '001')");
		// finishIndepOrder also takes this service order DTO. Its IndepProdId 380402 is what the
		// instance's INDEP_PROD_ID is expected to change to, away from the seeded 380401.
		ServiceOrderDto serviceOrder = new ServiceOrderDto();
		serviceOrder.setIndepProdId(new Long(380402));
		serviceOrder.setContact("ring the bell");
		new OrderArchive().finishIndepOrder(new Long(380420), new Long(380422), serviceOrder);
		assertEquals("M", FlowFixture.value("SELECT PROD_INST_STATE FROM PM_PROD_INST WHERE ID = 380422"));
		assertEquals("40", FlowFixture.value("SELECT CHARACTER_VALUE FROM PM_PROD_INST_ATTR WHERE PROD_INST_ID = 380422"));
		// Read through Number.longValue() so the check works whatever Number subtype the driver
		// returns for the column.
		assertEquals(380402L, ((Number) FlowFixture.value("SELECT INDEP_PROD_ID FROM PM_INDEP_PROD_INST WHERE ID = 380422")).longValue());
		assertEquals("001", FlowFixture.value("SELECT SERVICE_GRADE FROM PM_INDEP_PROD_INST WHERE ID = 380422"));
	}

	@Test
	public void numbersAccessAndDevicesOfTheOrderAreLinked() throws Exception {
		order(380430L);
		// The number type, the number and the order-number row form a chain: OM_SO_ACC_NBR points
		// at number 380431, whose type is '38N'.
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('38N', 'number 380')");
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_ID, ACC_NBR_TYPE) VALUES (380431, '88380431', '380431', '38N')");
		FlowFixture.exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (380431, 380430, 380431, 'ADD')");
		// Access ids 380432 and 380433 get no PM_ rows here. Only the link written onto instance
		// 380435 is checked.
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID, Z_ACCESS_ID) VALUES (380430, 380432, 380433)");
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME) VALUES (380434, 'modem 380')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (380430, 380434, 'ADD')");
		// One OrderArchive serves three calls, each with order 380430 and target instance 380435.
		// Each writes its own link table, checked by one assertion apiece.
		OrderArchive archive = new OrderArchive();
		archive.finishOrderAccNbr(new Long(380430), new Long(380435));
		archive.finishOrderAccess(new Long(380430), new Long(380435));
		archive.finishOrderDevice(new Long(380430), new Long(380435));
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM PM_INDEP_PROD_INST_NBR WHERE INDEP_PROD_INST_ID = 380435 AND NBR_ID = 380431"));
		assertEquals(380433L, ((Number) FlowFixture.value("SELECT Z_ACCESS_ID FROM PM_INDEP_PROD_INST_ACCESS WHERE INDEP_PROD_INST_ID = 380435 AND ACCESS_ID = 380432")).longValue());
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM PM_INDEP_PROD_INST_DEVICE WHERE INDEP_PROD_INST_ID = 380435 AND DEVICE_ID = 380434"));
	}

	@Test
	public void accountsPartiesAndResourcesOfTheOrderReplaceTheOldOnes() throws Exception {
		order(380440L);
		FlowFixture.exec("INSERT INTO PM_PROD_INST_ACCT (ID, INDEP_PROD_INST_ID, ACCT_ITEM_TYPE_ID, ACCT_ID, STATE) VALUES (380441, 380445, 1, 380441, '10A')");
		// The 'MOD' account row replaces old account 380441 with 380442 for item type 1. The old
		// link is expected to move to '10X' and a new '10A' link for 380442 to appear.
		FlowFixture.exec("INSERT INTO OM_SO_ACCT (SERVICE_ORDER_ID, ACCT_ITEM_TYPE_ID, ACCT_ID, OLD_ACCT_ID, ACT_TYPE) VALUES (380440, 1, 380442, 380441, 'MOD')");
		FlowFixture.exec("INSERT INTO PM_PROD_INST_PARTY (ID, INDEP_PROD_INST_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, STATE)"
				+ " VALUES (380443, 380445, '1', 'CUS', 380443, 'old owner', '10A')");
		// OLD_PARTY_ID 380443 points at the seeded party row. Party 380444, named 'new owner', is
		// expected to take its place on instance 380445.
		FlowFixture.exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, OLD_PARTY_ID) VALUES (380440, '1', 'CUS', 380444, 'new owner', 380443)");
		// The resource assignment reaches the order through a work order: PM_RES_ASSIGN 380446
		// names work order 380447, whose BASE_ORDER_ID is order 380440.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, WORK_ORDER_STATE, BASE_ORDER_ID) VALUES (380447, 'W380447', '10F', 380440)");
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (380446, 'RMS', 380447)");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (380440, 380446, '10A')");
		// Accounts, parties and resource assignments are archived by three separate calls on the
		// same order and instance.
		OrderArchive archive = new OrderArchive();
		archive.finishOrderAcct(new Long(380440), new Long(380445));
		archive.finishOrderParty(new Long(380440), new Long(380445));
		archive.finishOrderResAssign(new Long(380440), new Long(380445));
		assertEquals("10X", FlowFixture.value("SELECT STATE FROM PM_PROD_INST_ACCT WHERE ID = 380441"));
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM PM_PROD_INST_ACCT WHERE INDEP_PROD_INST_ID = 380445 AND ACCT_ID = 380442"));
		assertEquals("new owner", FlowFixture.value("SELECT PARTY_NAME FROM PM_PROD_INST_PARTY WHERE INDEP_PROD_INST_ID = 380445 AND PARTY_ID = 380444"));
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM PM_INDEP_PROD_INST_RES WHERE INDEP_PROD_INST_ID = 380445 AND RES_ASSIGN_ID = 380446"));
	}

	/**
	 * Gives every order in this class the same two codes, "10N" and "10F", so the tests differ
	 * only in the rows they add afterwards.
	 */
	private static void order(long orderId) throws Exception {
		FlowFixture.order(orderId, "10N", "10F");
	}
}
