/*
 * seed runs once before all tests, giving the CRM codes ST-AREA, ST-PROD and ST-EVT their rows and
 * creating service 386103. Each test builds a package with order() using its own codes (ST-CO-n,
 * ST-SO-n), so that row(), which demands exactly one row, never meets another test's rows. Results
 * are read back through FlowFixture.
 */
package com.welvitor.oss.iip.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.ordersave.StoreIOMServiceOrder;
import com.zterc.uos.UOSException;

/**
 * An order package from the CRM saved through the order-save client: the service order, its event,
 * number and access go into the order tables by the order relation mapping, the CRM codes turned
 * into the ids of the product, event and area; the customer's contact and manager with their sex
 * as a letter; the package text stored in pieces as it was sent; and no row written whose key
 * cannot be drawn.
 */
public class ServiceTransferClientTest {

	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (386100, 'save test', 'ST-AREA', '386100')");
		exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (386101, 'ST-PROD', '10A')");
		exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (386102, 'ST-EVT', '10A')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (386103, 'ST-SVC', 'save test', '10A')");
		// This row ties product 386101 and event 386102 to service 386103, the service the first
		// test expects on the saved order.
		exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (386103, 386101, 386102)");
	}

	@Test
	public void orderPackageIsSavedAsServiceOrderOfItsService() throws Exception {
		assertNotNull(new ServiceTransferClient().SaveOrder(order("ST-CO-1", "ST-SO-1", "ST-PROD"), "1", "test"));

		// OM_ORDER and OM_SERVICE_ORDER share the order's ID; the service order is found by the
		// CRM_SO_ID the package sent.
		Object[] order = row("SELECT O.ID, O.SERVICE_ID, O.ORDER_CODE, O.ORDER_STATE, O.AREA_ID, S.INDEP_PROD_ID, S.CUST_ORDER_CODE"
				+ " FROM OM_ORDER O, OM_SERVICE_ORDER S WHERE O.ID = S.ID AND S.CRM_SO_ID = 'ST-SO-1'");
		long orderId = ((Number) order[0]).longValue();
		assertEquals(386103L, ((Number) order[1]).longValue());
		assertEquals("ST-SO-1", order[2]);
		// The order is expected in state '10I', with area code ST-AREA turned into 386100 and
		// product code ST-PROD into 386101.
		assertEquals("10I", order[3]);
		assertEquals(386100L, ((Number) order[4]).longValue());
		assertEquals(386101L, ((Number) order[5]).longValue());
		assertEquals("ST-CO-1", order[6]);

		assertEquals(386102L, ((Number) row("SELECT EVT_WITH_PROD_ID FROM OM_INDEP_PROD_ORDER_EVT WHERE SERVICE_ORDER_ID = "
				+ orderId)[0]).longValue());
		// The number and access become PM_NBR and PM_ACCESS rows, linked to the order through
		// OM_SO_ACC_NBR and OM_SO_ACCESS.
		Object[] nbr = row("SELECT A.ACT_TYPE, N.ACC_NBR FROM OM_SO_ACC_NBR A, PM_NBR N WHERE A.ACC_NBR_ID = N.ID"
				+ " AND A.SERVICE_ORDER_ID = " + orderId);
		assertEquals("ADD", nbr[0]);
		assertEquals("5550101", nbr[1]);
		assertEquals("1 Main Street", row("SELECT P.ADDR_NAME FROM OM_SO_ACCESS A, PM_ACCESS P WHERE A.ACCESS_ID = P.ID"
				+ " AND A.SERVICE_ORDER_ID = " + orderId)[0]);
	}

	@Test
	public void packageOfUnknownProductIsRefused() throws Exception {
		try {
			// No PM_PRODUCT row has CRM_PROD_ID ST-NO-PROD, so the save is expected to fail with
			// ORDER_ERR023.
			new ServiceTransferClient().SaveOrder(order("ST-CO-2", "ST-SO-2", "ST-NO-PROD"), "1", "test");
			fail("an order of an unknown product was saved");
		} catch (OrderSaveException e) {
			assertEquals("ORDER_ERR023", e.getError().getErrorCode());
		}
	}

	@Test
	public void customerOrderIsNotSavedTwice() throws Exception {
		new ServiceTransferClient().SaveOrder(order("ST-CO-3", "ST-SO-3", "ST-PROD"), "1", "test");
		try {
			// A new service order code under a customer order code already saved is expected to
			// fail with ORDER_ERR004.
			new ServiceTransferClient().SaveOrder(order("ST-CO-3", "ST-SO-4", "ST-PROD"), "1", "test");
			fail("the same customer order was saved twice");
		} catch (OrderSaveException e) {
			assertEquals("ORDER_ERR004", e.getError().getErrorCode());
		}
	}

	@Test
	public void contactAndCustomerManagerAreSavedWithTheirSexAsALetter() throws Exception {
		// The package holds one "<PUBLIC>", so replace puts the CUSTOMER element just before it.
		String xml = order("ST-CO-5", "ST-SO-5", "ST-PROD").replace("<PUBLIC>", "<CUSTOMER><CRM_CUST_ID>ST-CUST-5</CRM_CUST_ID>"
				+ "<CUST_NAME>Ann Lee</CUST_NAME><PM_CUST_MANAGER><OUT_ID>ST-MGR-5</OUT_ID><NAME>Tom Hill</NAME><SEX>1</SEX>"
				+ "</PM_CUST_MANAGER><LINKMAN><LINKMAN_NAME>Ann Lee</LINKMAN_NAME><SEX>2</SEX></LINKMAN></CUSTOMER><PUBLIC>");
		new ServiceTransferClient().SaveOrder(xml, "1", "test");
		// The manager's SEX 1 is expected stored as "M", and the linkman's 2 as "F".
		assertEquals("M", row("SELECT SEX FROM PM_CUST_MANAGER WHERE OUT_ID = 'ST-MGR-5'")[0]);
		assertEquals("F", row("SELECT L.SEX FROM PM_LINKMAN L, PM_CUST C WHERE L.CUST_ID = C.ID AND C.CRM_CUST_ID = 'ST-CUST-5'")[0]);
	}

	@Test
	public void packageWithAnApostropheAtTheEndOfAStoredPieceIsSavedAsSent() throws Exception {
		String order = order("ST-CO-6", "ST-SO-6", "ST-PROD");
		// end falls just after ACC_NBR="5550101" of OM_SERVICE_ORDER. The search includes the
		// closing '>', which the PM_NBR copy of that attribute lacks.
		int end = order.indexOf("ACC_NBR=\"5550101\">") + "ACC_NBR=\"5550101\"".length();
		String head = order.substring(0, end) + " COMMENTS=\"";
		StringBuffer comments = new StringBuffer("Call before coming, the gate is at the back");
		// Pads with dots until head and comments together are 1999 characters long, so the
		// apostrophe of "'s side" lands at index 1999, the 2000th character.
		while (head.length() + comments.length() < 1999) {
			comments.append('.');
		}
		String xml = head + comments + "'s side\"" + order.substring(end);
		assertEquals(1999, xml.indexOf('\''));
		assertNotNull(new ServiceTransferClient().SaveOrder(xml, "1", "test"));

		// The COMMENTS attribute is expected to be stored unchanged, apostrophe included.
		assertEquals(comments + "'s side", row("SELECT O.COMMENTS FROM OM_ORDER O, OM_SERVICE_ORDER S WHERE O.ID = S.ID"
				+ " AND S.CRM_SO_ID = 'ST-SO-6'")[0]);
		// The stored pieces, joined in SEQ order, must give back the sent package exactly.
		java.util.List pieces = FlowFixture.rows("SELECT UTF8TOSTRING(C.XML_CONTENT) FROM OM_CUST_ORDER_CONTENT C, OM_CUST_ORDER_XML X"
				+ " WHERE C.ID = X.ID AND X.CRM_ID = 'ST-CO-6' ORDER BY C.SEQ");
		StringBuffer stored = new StringBuffer();
		for (int i = 0; i < pieces.size(); i++) {
			stored.append(((Object[]) pieces.get(i))[0]);
		}
		assertEquals(xml, stored.toString());
	}

	@Test
	public void rowWhoseKeyCannotBeDrawnIsRefused() throws Exception {
		// The model names sequence ST_NO_SEQUENCE, which seed does not create, so no ID can be
		// drawn for the row. The empty catch is the passing outcome.
		Element model = DocumentHelper.createElement("PM_NBR");
		model.addAttribute("Key", "ID");
		model.addAttribute("SequenceName", "ST_NO_SEQUENCE");
		Element nbr = DocumentHelper.createElement("PM_NBR");
		nbr.addAttribute("ACC_NBR", "5550107");
		try {
			new StoreIOMServiceOrder("2026-12-01 10:00:00").generateSQL(nbr, model, new StringBuffer(), new HashMap());
			fail("a row without its key was written");
		} catch (UOSException e) {
		}
	}

	/**
	 * custOrderCode becomes CRM_ORDER_CODE. crmSoId becomes CRM_SO_ID and the stem of the product
	 * instance id. product becomes INDEP_PROD_ID.
	 */
	private static String order(String custOrderCode, String crmSoId, String product) {
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>" + custOrderCode + "</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"" + crmSoId + "\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\""
				+ " AREA_ID=\"ST-AREA\" ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"" + product + "\""
				+ " INDEP_PROD_INST_ID=\"" + crmSoId + "-INST\" ACC_NBR=\"5550101\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"ST-EVT\"/>"
				+ "<OM_SO_ACC_NBR><PM_NBR ACT_TYPE=\"ADD\" ACC_NBR=\"5550101\"/></OM_SO_ACC_NBR>"
				+ "<OM_SO_ACCESS><PM_ACCESS ACT_TYPE=\"ADD\" ADDR_NAME=\"1 Main Street\" EXCH_ID=\"X1\" EXCH_NAME=\"North\"/></OM_SO_ACCESS>"
				+ "</OM_SERVICE_ORDER></ORDER>";
	}

	/**
	 * Returns the query's only row as column values; zero or several rows fail with the SQL in the
	 * message.
	 */
	private static Object[] row(String sql) throws Exception {
		java.util.List rows = FlowFixture.rows(sql);
		assertEquals("one row of " + sql, 1, rows.size());
		return (Object[]) rows.get(0);
	}
}
