/*
 * Checks that OrderSubmitClient builds service order codes from an area's code, and that an order
 * submitted as XML is stored under a new one. The seed ties product SB-PROD and event SB-EVT to
 * service 300404 through PM_SERVICE_WITH_PRODUCT. The submit test expects the saved order to carry
 * that service id, reached from the product and event ids in the XML.
 */
package com.welvitor.iom.custorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.ServiceOrderDto;

/**
 * Service order codes made from the area code and the date; a service order submitted as XML gets
 * such a code and is saved under it.
 */
public class OrderSubmitClientTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Area code 'SB' starts every generated code, and the XML names the area by it.
		exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (300401, 'submit test', 'SB', '300401')");
		exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (300402, 'SB-PROD', '10A')");
		exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (300403, 'SB-EVT', '10A')");
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (300404, 'SB-SVC', 'submit test', '10A')");
		exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (300404, 300402, 300403)");
	}

	@Test
	public void codesStartWithTheAreaCodeAndDiffer() throws Exception {
		// Asks for two codes in area 300401 and gets one DTO per code.
		ServiceOrderDto[] codes = new OrderSubmitClient().generatServiceOrderCode(new Long(2), new Long(300401));
		assertEquals(2, codes.length);
		assertTrue(codes[0].getCrmSoId().startsWith("SB"));
		// Two codes from one call must differ.
		assertTrue(!codes[0].getCrmSoId().equals(codes[1].getCrmSoId()));
	}

	@Test
	public void submittedOrderIsSavedUnderItsNewCode() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>SB-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"theStringWillBeReplaced\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\""
				+ " AREA_ID=\"SB\" ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"SB-PROD\""
				+ " INDEP_PROD_INST_ID=\"SB-INST\" ACC_NBR=\"5550401\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"SB-EVT\"/>"
				+ "</OM_SERVICE_ORDER></ORDER>";
		// addOrder returns the CRM_SO_ID it stored. That value starts with the area code and is
		// what the lookup below searches for.
		String crmSoId = new OrderSubmitClient().addOrder(xml, "1", new Long(300401));
		assertTrue(crmSoId.startsWith("SB"));

		// OM_ORDER and OM_SERVICE_ORDER share their id; the service id must be the one seeded for
		// SB-PROD with SB-EVT.
		assertEquals(300404L, ((Number) FlowFixture.value("SELECT O.SERVICE_ID FROM OM_ORDER O, OM_SERVICE_ORDER S WHERE O.ID = S.ID"
				+ " AND S.CRM_SO_ID = '" + crmSoId + "'")).longValue());
	}
}
