/*
 * Tests require orders entered through the interface path, projects with resource assignments and
 * attachments, and service orders built from an order package. Seeding is delegated to
 * RequireOrderManagerTest, and its exec and value helpers are used for extra rows and checks.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Require orders taken from an interface, their projects of resource assignment, and the service
 * orders saved from an order package.
 */
public class RequireOrderServiceOrderTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Reuses the shared seed; its static flag keeps the rows from being inserted a second time
		// when both classes run in one JVM.
		RequireOrderManagerTest.seed();
	}

	/**
	 * Same login as in RequireOrderManagerTest.
	 */
	private static LoginDto login() {
		LoginDto login = new LoginDto();
		login.setStaffId("1");
		login.setOrgId("1");
		login.setPositionId("1");
		login.setPassword("");
		return login;
	}

	@Test
	public void requireOrderFromTheInterfaceIsStoredWithoutItsFlow() throws Exception {
		RequireOrderDto require = new RequireOrderDto();
		require.setRoTitle("Interface 501101");
		RequireSubOrderDto sub = new RequireSubOrderDto();
		sub.setProductId(new Long(501102));
		sub.setCustEnvDto(new CustEnvDto());
		require.setRequireSubOrderDtos(new RequireSubOrderDto[] { sub });
		OrderDto order = new OrderDto();
		order.setServiceCode("RQTEST");
		order.setAreaId(new Long(7400));
		order.setOrderType("10N");
		order.setOrderClass("10R");
		// The interface insert takes the same arguments as insertRequireOrder.
		Long id = new RequireOrderManager().insertRequireOrderForInerface(require, order, login(), null).getRequireOrderId();

		RequireOrderDto stored = new RequireOrderManager().queryRequireOrderWithAccessInfo(id);
		assertEquals("Interface 501101", stored.getRoTitle());
		assertEquals(1, stored.getRequireSubOrderDtos().length);
		// The order stays in 10I, so no flow has moved it on.
		assertEquals("10I", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + id));
	}

	@Test
	public void projectOfAResourceAssignmentTakesTheAttachment() throws Exception {
		RequireOrderManager manager = new RequireOrderManager();
		// Stores the attachment and returns its id, which is then handed to the project insert.
		Long attach = manager.writeAttach("route.txt", "route".getBytes());
		// Takes parallel arrays of work order ids and require order ids, here one pair: 501111 and
		// 501112.
		manager.insertProjectAndResAssign(new Long[] { new Long(501111) }, new Long[] { new Long(501112) }, "<assign/>", "Project 501111",
				attach, "");
		Object project = RequireOrderManagerTest.value("SELECT PROJECT_ID FROM OM_PROJECT WHERE WORK_ORDER_ID = 501111 AND RO_ID = 501112");
		assertNotNull(project);
		// The attachment row is expected to point at the project just created for that pair.
		assertEquals(String.valueOf(project), String.valueOf(RequireOrderManagerTest.value("SELECT PROJECT_ID FROM OM_PROJECT_ATTACH WHERE PROJECT_ATTACH_ID = " + attach)));
		// "9" is the length of "<assign/>", so the resource content is stored unchanged.
		assertEquals("9", String.valueOf(RequireOrderManagerTest.value("SELECT LENGTH(RES_CONTENT) FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = 501111")));
	}

	@Test
	public void serviceOrdersOfAnOrderPackageGetTheirFlows() throws Exception {
		// Customer order 501121 carries XML id 501120, the key that selectServiceOrderIds looks up
		// below.
		RequireOrderManagerTest.exec("INSERT INTO OM_CUST_ORDER (ID, ORDER_XML_ID, STATE) VALUES (501121, 501120, '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID) VALUES (501122, 501121)");
		// The OM_ORDER row shares id 501122 with the service order and starts with no process
		// instance.
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (501122, 7400, 7300, '10N', '10S', '10I', 'SO-501122', 'package test', '10A')");
		Long[] ids = new RequireOrderManager().selectServiceOrderIds("501120", login());
		assertEquals(1, ids.length);
		assertEquals(new Long(501122), ids[0]);
		// Looking up the service orders is expected to give the order a process instance as well.
		assertNotNull(RequireOrderManagerTest.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = 501122"));
	}

	@Test
	public void orderPackageIsSavedUnderANewServiceOrderCodeWithItsCustomerOrder() throws Exception {
		// The package references the area by its code "AO" and the product and event by their CRM
		// ids; these rows let those codes resolve to 501131, 501132 and 501133.
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (501131, 'package area', 'AO', '501131')");
		RequireOrderManagerTest.exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (501132, 'AO-PROD', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (501133, 'AO-EVT', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (501134, 'AO-SVC', 'package test', '10A')");
		// Maps product 501132 and event 501133 to service 501134, which the stored order is
		// expected to carry.
		RequireOrderManagerTest.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (501134, 501132, 501133)");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>AO-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"theStringWillBeReplaced\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\""
				+ " AREA_ID=\"AO\" ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"AO-PROD\""
				+ " INDEP_PROD_INST_ID=\"AO-INST\" ACC_NBR=\"5551131\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"AO-EVT\"/>"
				+ "</OM_SERVICE_ORDER></ORDER>";
		// The parallel string arrays hold one customer order: id 501135 with its object XML.
		// result[0] is the service order code the order is stored under, and result[1] is also
		// expected to be filled.
		String[] result = new RequireOrderManager().addOrder(xml, new String[] { "501135" }, new String[] { "<customer/>" },
				new String[] { "" }, new String[] { "" }, "1", new Long(501131), login());
		assertEquals("501134", String.valueOf(RequireOrderManagerTest.value(
				"SELECT O.SERVICE_ID FROM OM_ORDER O, OM_SERVICE_ORDER S WHERE O.ID = S.ID AND S.CRM_SO_ID = '" + result[0] + "'")));
		assertNotNull(result[1]);
		// "11" is the length of "<customer/>", stored under the customer order id passed in.
		assertEquals("11", String.valueOf(RequireOrderManagerTest.value("SELECT LENGTH(CRM_ORDER_OBJ) FROM OM_CUSTORDER_OBJ WHERE ID = 501135")));
	}
}
