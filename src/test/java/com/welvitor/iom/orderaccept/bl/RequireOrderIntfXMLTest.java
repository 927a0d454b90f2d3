/*
 * Tests RequireOrderIntfXML on require orders and customers received as XML. The seed adds an area
 * with code RQCODE, a package rule for service 7300 there and a customer whose outside id CRM7520
 * maps to id 7520. The first test saves a whole order document and reads it back through
 * RequireOrderManager; the others call one step at a time, adding a customer from an element and
 * finding the previous order of a changed order.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.RequireOrderDto;

import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A require order sent by the customer system as XML is stored with its sub orders, their access
 * ends and the customer's product instance.
 */
public class RequireOrderIntfXMLTest {

	@BeforeClass
	public static void seed() throws Exception {
		RequireOrderManagerTest.seed();
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (7403, 'interface test', 'RQCODE', '7403')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (500052, 500050, 7300, 7403, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO PM_CUST (ID, CRM_CUST_ID, STATE) VALUES (7520, 'CRM7520', 'A')");
	}

	/**
	 * Builds one access end element with the end type in MULTI_END_TYPE and the address name "A
	 * end" or "Z end"; the area is given by its code RQCODE, not by its id.
	 */
	private static String access(String end) {
		return "<PM_ACCESS ADDR_ID='1' EXCH_NAME='Exchange' INDEP_PROD_INST_ID='CRMINST7001' EXCH_ID='1' MULTI_END_TYPE='" + end
				+ "' ACT_TYPE='1' ADDR_NAME='" + end + " end' AREA_ID='RQCODE' REF_TEL_NBR='' REF_ADDR_NAME=''/>";
	}

	@Test
	public void interfaceOrderIsStoredWithBothAccessEnds() throws Exception {
		String xml = "<?xml version='1.0' encoding='GBK'?><REQUIRE_ORDER CUST_ID='CRM7520' LONGDISTANCE_FLAG='0' RO_DESC=''"
				+ " IS_MARKETING='0' ORG_NAME='' CM_TELE='' APPL_STAFF_NAME='clerk' RO_TITLE='Interface order' REMARKS=''"
				+ " PRE_OCCUPY='0' APPL_DATE='' AREA_ID='RQCODE' APPL_STAFF_ID='1' RO_LIMIT='' ORG_ID='1' Z_CONTACT=''"
				+ " CUST_MANAGER='' CREATE_DATE='' CONTACT='' RO_CODE='RO-7001' ORDER_PRIORITY='001'>"
				+ "<OM_REQUIRE_SUB_ORDER CUST_ID='CRM7520' RES_IS_OK='' INDEP_PROD_INST_ID='CRMINST7001' USER_NAME='user'"
				+ " PRODUCT_NUM='1' PRODUCT_ID='7601'>"
				+ "<OM_CUST_ENV PIPELING_IS_OK='1' EQUIP_IS_OK='1' USER_INTERFACE='' REMARKS='' ROOM_IS_OK='1' POWER_IS_OK='1'/>"
				+ access("A") + access("Z")
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID='CRMEVT'/>"
				+ "</OM_REQUIRE_SUB_ORDER></REQUIRE_ORDER>";

		// The XML carries the outside ids CRM7520 and RQCODE; after saving, the customer id reads
		// back as 7520, and the A and Z address names land on the single sub order.
		Long id = new RequireOrderIntfXML().saveRequireOrderForInterface(xml, "RQTEST");

		RequireOrderDto stored = new RequireOrderManager().queryRequireOrderWithAccessInfo(id);
		assertEquals("RO-7001", stored.getRoCode());
		assertEquals(new Long(7520), stored.getCustId());
		assertEquals(1, stored.getRequireSubOrderDtos().length);
		assertEquals("A end", stored.getRequireSubOrderDtos()[0].getAAddrName());
		assertEquals("Z end", stored.getRequireSubOrderDtos()[0].getZAddrName());
	}

	@Test
	public void customerOfAnInterfaceOrderIsStoredWithItsManagerAndLinkman() throws Exception {
		String xml = "<REQUIRE_ORDER><CUSTOMER><CRM_CUST_ID>CRM501401</CRM_CUST_ID><CUST_NAME>Pier Ltd</CUST_NAME>"
				+ "<PM_CUST_MANAGER><OUT_ID>M501401</OUT_ID><NAME>Ben</NAME><SEX>1</SEX></PM_CUST_MANAGER>"
				+ "<LINKMAN><LINKMAN_NAME>Cleo</LINKMAN_NAME><SEX>2</SEX></LINKMAN></CUSTOMER></REQUIRE_ORDER>";
		RequireOrderIntfXML intf = new RequireOrderIntfXML();
		// The customer element holds a manager and a linkman; addCustomer returns true, and the
		// checks below find the customer by its outside id, its manager linked through
		// CUST_MANAGER_ID and the linkman through CUST_ID.
		assertEquals(true, intf.addCustomer(DocumentHelper.parseText(xml).getRootElement()));

		String custId = String.valueOf(RequireOrderManagerTest.value("SELECT ID FROM PM_CUST WHERE CRM_CUST_ID = 'CRM501401'"));
		assertEquals("Pier Ltd", RequireOrderManagerTest.value("SELECT CUST_NAME FROM PM_CUST WHERE ID = " + custId));
		assertEquals(String.valueOf(RequireOrderManagerTest.value("SELECT ID FROM PM_CUST_MANAGER WHERE OUT_ID = 'M501401'")),
				String.valueOf(RequireOrderManagerTest.value("SELECT CUST_MANAGER_ID FROM PM_CUST WHERE ID = " + custId)));
		assertEquals("Cleo", RequireOrderManagerTest.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE CUST_ID = " + custId));
	}

	@Test
	public void previousOrderOfAChangedOrderIsTheOneOfTheLatestChange() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, VER) VALUES (501411, 501412, 1)");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, VER) VALUES (501411, 501413, 2)");
		// Order 501411 has two change records, version 1 with old order 501412 and version 2 with
		// old order 501413; the expected 501413 is the one with the higher version.
		assertEquals(501413L, new RequireOrderIntfXML().getOldOrderId(501411));
	}
}
