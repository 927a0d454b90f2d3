/*
 * Tests the document and scheme methods of RequireOrderManager against the database: attachments
 * are written with their bytes, linked to and unlinked from require orders and customer orders,
 * and the devices of a scheme are listed as XML. Each test writes through the manager and checks
 * either by raw SQL or by reading back through another manager method. The scheme test depends on
 * a device price row whose area, specialty and device type also exist, since the listing reports
 * their names.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.orderaccept.dto.ScmDevRelaDto;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/**
 * Documents of require orders and customer orders, and the devices of a scheme of a require order.
 */
public class RequireOrderDocumentTest {

	@Test
	public void attachmentsAreStoredWithTheirContent() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		Long project = manager.writeAttach("plan.txt", "plan".getBytes());
		assertEquals("plan.txt", RequireOrderManagerTest.value("SELECT DOC_NAME FROM OM_PROJECT_ATTACH WHERE PROJECT_ATTACH_ID = " + project));
		// "plan" is 4 bytes, so a stored length of 4 shows the whole content was written.
		assertEquals("4", String.valueOf(RequireOrderManagerTest.value("SELECT LENGTH(DOC_CONTENT) FROM OM_PROJECT_ATTACH WHERE PROJECT_ATTACH_ID = " + project)));

		Long doc = manager.writeOrderAttach("map.txt", "map".getBytes());
		assertEquals("3", String.valueOf(RequireOrderManagerTest.value("SELECT LENGTH(DOC_CONTENT) FROM OM_AFFIX_DOC WHERE ID = " + doc)));
		// After deletion the raw query finds no row and returns null.
		manager.deleteAffixDoc(doc);
		assertNull(RequireOrderManagerTest.value("SELECT ID FROM OM_AFFIX_DOC WHERE ID = " + doc));
	}

	@Test
	public void documentLinkedToARequireOrderIsReadWithItUntilUnlinked() throws Exception {
		RequireOrderManagerTest.seed();
		Long id = RequireOrderManagerTest.insertRequireOrder("Documented line");
		RequireOrderManager manager = new RequireOrderManager();
		Long doc = manager.writeOrderAttach("route.txt", "route".getBytes());
		// If the new document happened to get the same id as the order, a second one is written,
		// so the later check on getAffixDocId cannot pass by matching the order's own id.
		if (doc.equals(id)) {
			doc = manager.writeOrderAttach("route.txt", "route".getBytes());
		}
		manager.insertOrderAttachCond(new Long[] { doc }, id);
		assertEquals(doc.toString(), manager.queryRequireOrder(id).getAffixDocId());

		manager.deleteOmOrderAffixDoc(id.toString(), doc.toString());
		// Once unlinked, the document id reads back as an empty string, not null.
		assertEquals("", manager.queryRequireOrder(id).getAffixDocId());
	}

	@Test
	public void customerOrderKeepsItsDocumentsAndItsContent() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, CUST_ID, STATE) VALUES (501001, 'CO-501001', 501002, '10A')");
		RequireOrderManager manager = new RequireOrderManager();
		// The documents are linked by customer order code; the count runs on CUST_ORDER_ID 501001,
		// so the code is expected to resolve to that order's id.
		manager.insertCustOrderAttach("CO-501001", new Long[] { new Long(501003), new Long(501004) });
		assertEquals("2", String.valueOf(RequireOrderManagerTest.value("SELECT COUNT(*) FROM OM_CUST_ORDER_AFFIX_DOC WHERE CUST_ORDER_ID = 501001")));
		assertEquals(1, manager.selectCustOrderByCustId(new Long(501002), 1, 10).getTotalRecords());

		// The object row starts with empty content; service order 501006 points to it through
		// CRM_SO_ID '501005', so the update by object id can be read back by service order id.
		RequireOrderManagerTest.exec("INSERT INTO OM_CUSTORDER_OBJ (ID, CRM_ORDER_OBJ) VALUES (501005, X'')");
		RequireOrderManagerTest.exec("INSERT INTO OM_SERVICE_ORDER (ID, CRM_SO_ID) VALUES (501006, '501005')");
		manager.updateCustOrderObj("501005", "<order>501005</order>");
		assertEquals("<order>501005</order>", manager.selectCustOrderObj(new Long(501006)));
	}

	@Test
	public void customerAndOrderClassAndSubOrderAttributesAreRead() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO PM_CUST (ID, CUST_NAME, STATE) VALUES (501011, 'Harbour Ltd', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER_CLASS (ORDER_CLASS, ORDER_CLASS_NAME, ORDER_CLASS_URL) VALUES ('51C', 'url test', 'orders/51c.htm')");
		RequireOrderManagerTest.exec("INSERT INTO OM_REQ_SUB_ORD_ATTR (REQUIRE_SUB_ORDER_ID, INDEP_PROD_ID, CHARACTER_ID, CHARACTER_VALUE) VALUES (501012, 501013, 501014, '2M')");
		RequireOrderManager manager = new RequireOrderManager();
		assertEquals("Harbour Ltd", manager.queryCustInfoByCustId("501011").getCustName());
		assertEquals("orders/51c.htm", manager.qryOrderClassUrl("51C"));
		assertEquals("2M", manager.qryReqSubOrderAttrByReqSubOrderIdAndProdId(new Long(501012), new Long(501013))[0].getValue());
	}

	@Test
	public void requireOrderOfAnOrderOnTheSameFlowIsFound() throws Exception {
		// Orders 501021 and 501022 share process instance 501020 and only 501022 is linked to
		// require order 501023, so the lookup from 501021 must go through the shared flow.
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, PROCESSINSTANCEID, STATE) VALUES (501021, 501020, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, PROCESSINSTANCEID, STATE) VALUES (501022, 501020, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_REQUIRE_ORDER (REQUIRE_ORDER_ID, RO_CODE) VALUES (501023, 'RO-501023')");
		RequireOrderManagerTest.exec("INSERT INTO OM_SO_REQ (SERVICE_ORDER_ID, REQUIRE_ORDER_ID) VALUES (501022, 501023)");
		assertEquals("RO-501023", new RequireOrderManager().qryRequireOrderByLinkOrderId(new Long(501021)).getRoCode());
	}

	@Test
	public void devicesOfASchemeAreListedUntilTheSchemeIsDeleted() throws Exception {
		RequireOrderManagerTest.seed();
		RequireOrderManagerTest.exec("INSERT INTO OM_DEV_TYPE (ID, DEV_SORT, DEV_TYPE_NAME) VALUES (501031, 'DEV', 'Splitter')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME) VALUES (501032, 'Optics')");
		RequireOrderManagerTest.exec("INSERT INTO OM_DEV_PRICE (ID, AREA_ID, SPECIALTY, DEV_TYPE_ID, DEV_STYLE) VALUES (501033, 7400, 501032, 501031, 'SP-8')");
		RequireOrderManagerTest.exec("INSERT INTO OM_REQ_SCM (ID, REQUIRE_ORDER_ID, SCM_NAME) VALUES (501034, 501035, 'Ring 501034')");
		RequireOrderManager manager = new RequireOrderManager();
		ScmDevRelaDto rela = new ScmDevRelaDto();
		rela.setScmId(new Long(501034));
		rela.setDevPricId(new Long(501033));
		rela.setDevNum(new Long(3));
		manager.insertScmDevRela(rela);
		// The same relation is inserted twice and the listing below expects two items, so repeated
		// inserts are not merged.
		manager.insertScmDevRela(rela);

		// The device listing is XML whose item elements carry attributes taken from the device
		// price and device type rows.
		List items = DocumentHelper.parseText(manager.queryScmDevByScmId(new Long(501034))).getRootElement().elements("item");
		assertEquals(2, items.size());
		Element item = (Element) items.get(0);
		assertEquals("SP-8", item.attributeValue("devStyle"));
		assertEquals("Splitter", item.attributeValue("devTypeName"));
		assertTrue(manager.createXls(new Long(501034)).contains("SP-8"));
		boolean listed = false;
		for (int i = 0; i < manager.queryAllDevPrice().length; i++) {
			listed |= new Long(501033).equals(manager.queryAllDevPrice()[i].getId());
		}
		assertTrue(listed);
		assertTrue(manager.queryAllDevPricePage(1, 10).getTotalRecords() > 0);

		// Deletes one relation by the id read from the first item, leaving one of the two.
		manager.deleteScmDevRela(Long.valueOf(item.attributeValue("id")));
		assertEquals(1, DocumentHelper.parseText(manager.queryScmDevByScmId(new Long(501034))).getRootElement().elements("item").size());
		manager.deleteReqScm(new Long(501034));
		assertNull(RequireOrderManagerTest.value("SELECT ID FROM OM_REQ_SCM WHERE ID = 501034"));
	}
}
