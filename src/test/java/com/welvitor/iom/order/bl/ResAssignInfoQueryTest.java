/*
 * A change order (10C) is seeded whose service order points at product instance 301002. Two
 * resource sheets sit beside it: EQ-NEW bound to the order and EQ-OLD held by the product
 * instance. One returned port item is recorded against the first fixture tache. The tests check
 * that the print query keeps the two sheets in separate strings, and that the return query
 * resolves each item's name and its tache name.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.print.PrintDto;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;

/**
 * What an order's resources and returns look like when printed: the resource sheet of the order
 * beside the one its product instance held before; the items returned on a product instance with
 * the tache that returned them.
 */
public class ResAssignInfoQueryTest {

	private static final long ORDER = 301001L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(ORDER, "10C", "10N");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID) VALUES (" + ORDER + ", 301002)");
		resAssign(301003L, "EQ-NEW");
		resAssign(301004L, "EQ-OLD");
		// This link gives the order its current sheet, the one the print query must report as the
		// new assignment.
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + ORDER + ", 301003, '10A')");
		// The product instance's own link gives the sheet held before, which must appear in the
		// old resource string.
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_RES (INDEP_PROD_INST_ID, RES_ASSIGN_ID, STATE) VALUES (301002, 301004, '10A')");
		FlowFixture.exec("INSERT INTO WO_RET_DEFINE (ITEM_CODE, ITEM_NAME, STATE) VALUES ('RAQ-PORT', 'port', '10A')");
		// ITEM_CODE matches the WO_RET_DEFINE row so that the name "port" can be resolved.
		// PROD_INST_ID 301002 is the key the return query is asked for.
		FlowFixture.exec("INSERT INTO WO_RET_INFO (SEQ_ID, BASE_ORDER_ID, ITEM_CODE, ITEM_VALUE, TACHE_ID, PROD_INST_ID) VALUES (301005, "
				+ ORDER + ", 'RAQ-PORT', 'P-7', " + FlowFixture.TACHES[0] + ", 301002)");
	}

	@Test
	public void resourceSheetIsPrintedBesideTheOneHeldBefore() throws Exception {
		// Both arguments are the same order id.
		PrintDto print = new ResAssignInfoQuery().queryPrintResAssign(new Long(ORDER), new Long(ORDER));
		assertTrue(print.getResAssginStr(), print.getResAssginStr().indexOf("EQ-NEW") >= 0);
		assertTrue(print.getOldResAssignStr(), print.getOldResAssignStr().indexOf("EQ-OLD") >= 0);
	}

	@Test
	public void returnedItemsOfAProductInstanceNameTheirTache() throws Exception {
		WoRetInfoDto[] items = new OrderRetQuery().queryWoRetInfoByIndepProdInstId(new Long(301002));
		assertEquals(1, items.length);
		assertEquals("P-7", items[0].getItemValue());
		assertEquals("port", items[0].getItemName());
		// The expected tache name is "flow test " followed by the id of the first fixture tache.
		assertEquals("flow test " + FlowFixture.TACHES[0], items[0].getTacheName());
	}

	/**
	 * Builds a sheet of the older form holding one exchange-equipment object, whose description is
	 * the given equipment string. The text is encoded in GBK to match its declared encoding and
	 * bound as a parameter next to the id.
	 */
	private static void resAssign(long id, String equipment) throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX</exchange></param><result>"
				+ "<obj_info><object type_id=\"2422\" type_desc=\"exchange equipment\" object_id=\"E" + id + "\" object_desc=\""
				+ equipment + "\"/></obj_info></result></resource>";
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (?, 'RIM', ?)", new Long(id), xml.getBytes("GBK"));
	}
}
