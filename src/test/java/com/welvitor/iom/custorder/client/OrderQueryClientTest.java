/*
 * Seeds the child rows of one service order id ORDER: parties, account, access, SLA and a resource
 * assignment. Each is read back through OrderQueryClient. No OM_ORDER or OM_SERVICE_ORDER row is
 * seeded for ORDER, so the first three tests expect these queries to work from the child tables
 * keyed by SERVICE_ORDER_ID alone. The last two tests insert their own service order and customer
 * order.
 */
package com.welvitor.iom.custorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.custorder.bl.OrderQuery;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;

/**
 * What hangs on a service order read through the customer-order queries: the party of the order as
 * created, its account, access point, priority and the resource sheet returned for it; the product
 * of a service order; a customer order read by its id.
 */
public class OrderQueryClientTest {

	private static final long ORDER = 300501L;

	@BeforeClass
	public static void seed() throws Exception {
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (300500, 'so query test', '300500')");
		// Two parties with roles '2' and '4'. qryPartyByOrderId with 0 is expected to give the
		// role '2' one, with 1 the role '4' one, and with 2 nothing.
		exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (" + ORDER
				+ ", '300502', 'CUS', 'as created', '2')");
		exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (" + ORDER
				+ ", '300502', 'CUS', 'as returned', '4')");
		exec("INSERT INTO OM_SO_ACCT (SERVICE_ORDER_ID, ACCT_ID, ACT_TYPE) VALUES (" + ORDER + ", 300503, 'ADD')");
		// The access lies in the seeded area, so the access DTO can carry that area's name.
		exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (300504, '2 Side Road', 300500)");
		exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (" + ORDER + ", 300504)");
		exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, ORDER_PRIORITY, SLA_CONTENT) VALUES (" + ORDER + ", '001', 'gold')");
		// The resource sheet in GBK-declared XML, holding one object whose description TC-05 the
		// test looks for.
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX-5</exchange></param><result>"
				+ "<obj_info><object type_id=\"1007\" type_desc=\"transfer circuit\" object_id=\"C5\" object_desc=\"TC-05\"/></obj_info>"
				+ "</result></resource>";
		// The XML goes in as GBK bytes through the ? placeholder instead of being built into the
		// SQL text.
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (300505, 'RIM', ?)", xml.getBytes("GBK"));
		exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + ORDER + ", 300505, '10A')");
	}

	@Test
	public void partyIsTakenByTheRoleAsked() throws Exception {
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("as created", client.qryPartyByOrderId(new Long(ORDER), 0).getPartyName());
		assertEquals("as returned", client.qryPartyByOrderId(new Long(ORDER), 1).getPartyName());
		// A role index with no matching party gives null.
		assertNull(client.qryPartyByOrderId(new Long(ORDER), 2));
	}

	@Test
	public void accountAccessAndPriorityOfTheOrder() throws Exception {
		OrderQueryClient client = new OrderQueryClient();
		assertEquals(new Long(300503), client.queryOrderAcct(new Long(ORDER))[0].getAcctId());
		SoAccessDto access = client.queryOrderAccess(new Long(ORDER));
		assertEquals("2 Side Road", access.getAccessDto().getAddrName());
		assertEquals("so query test", access.getAccessDto().getAreaName());
		assertEquals("gold", client.querySoSlaDto(new Long(ORDER)).getSlaContent());
	}

	@Test
	public void resourceSheetOfTheOrderIsLoaded() throws Exception {
		String xml = new OrderQueryClient().queryOrderResAssign(new Long(ORDER));
		// The XML itself is the failure message; the object description has to appear in the
		// returned text.
		assertTrue(xml, xml.indexOf("TC-05") > 0);
	}

	@Test
	public void productOfTheServiceOrder() throws Exception {
		// Customer type, grade and product rows that the new service order 370200 refers to
		// through CUST_TYPE, CUST_GRADE_ID and INDEP_PROD_ID.
		exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Q37', 'product type')");
		exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (370201, 'product grade')");
		exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (370202, 'broadband', 'BB')");
		exec("INSERT INTO PM_INDEP_PROD (ID, ENDTOEND_FLAG) VALUES (370202, '1')");
		exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE, INDEP_PROD_ID, CUST_TYPE, CUST_GRADE_ID) VALUES (370200,"
				+ " '5557200', '10N', 370202, 'Q37', 370201)");
		assertEquals("broadband", new OrderQueryClient().qryProdInstByOrderId(new Long(370200)).getProductDto().getName());
	}

	@Test
	public void customerOrderIsReadById() throws Exception {
		exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, CUST_ID, SOURCE_SYSTEM, STATE) VALUES (380721, 'CO380721', 380722, 'CRM', '10A')");
		// Read through OrderQuery directly, not through the client.
		CustOrderDto order = new OrderQuery().queryCustOrderById(new Long(380721));
		assertEquals("CO380721", order.getCustOrderCode());
		assertEquals(new Long(380722), order.getCustId());
		assertEquals("CRM", order.getSourceSystem());
	}
}
