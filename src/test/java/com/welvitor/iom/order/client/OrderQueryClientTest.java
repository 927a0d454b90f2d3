/*
 * Integration tests that write rows straight into order, service-order, history and lookup tables
 * through FlowFixture.exec, then read them back through OrderQueryClient, OrderQuery and
 * OrderHisQuery. The assertions check that each returned DTO carries the ids and codes written and
 * the names joined in from lookup tables. seed() runs once before every test and writes the shared
 * rows: a plain order with a note and an assist order, an order present only in history, a
 * customer order whose two service orders are linked by a change relation and a group, and a
 * finished customer order with its service order and group in history tables. Each test then adds
 * rows under its own ids. Nothing here deletes rows, so every row stays visible to the tests that
 * run after it.
 */
package com.welvitor.iom.order.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderHisQuery;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.order.dto.print.PrintDto;
import com.welvitor.iom.product.dto.CustDto;

/**
 * An order read through the order query client with what was noted on it, the same order once it
 * has moved to history, the print of one of its work orders, and the assist orders made beside it;
 * all numbers of an order, the resources of a dispatch order, the groups of a member order; a
 * finished customer order read from the history tables: its service order with what hung on it,
 * its customer, its group order and the lists found by condition, its notes, numbers, resources
 * and flow trace.
 */
public class OrderQueryClientTest {

	/**
	 * Plain order that gets a tracking note and an assist order in seed(). Later tests hang
	 * errors, warnings, an outside flow and a suspension on it.
	 */
	private static final long ORDER = 300701L;

	/**
	 * Order written only to OM_ORDER_HIS. The history read of it must succeed, and a live read of
	 * the live-only ORDER must come back empty.
	 */
	private static final long HIS_ORDER = 300702L;

	/** A customer order whose service order 350102 replaced 350101. */
	private static final long CUST_ORDER = 350100L;

	/**
	 * Service order of CUST_ORDER that NEW_ORDER replaced. The change relation row links the two.
	 */
	private static final long OLD_ORDER = 350101L;

	/**
	 * Service order of CUST_ORDER that is also the main order of group 350160 and carries the key
	 * info row with the customer order code.
	 */
	private static final long NEW_ORDER = 350102L;

	/** A finished customer order, its service order and group, written to the history tables as the move to history would. */
	private static final long HIS_CUST_ORDER = 350200L;

	/**
	 * History service order of HIS_CUST_ORDER, with the order code 'OQH-' followed by its id. The
	 * history condition searches look for that code in their XML.
	 */
	private static final long HIS_SO = 350201L;

	/**
	 * History group whose main service order is HIS_SO.
	 */
	private static final long HIS_GROUP = 350202L;

	@BeforeClass
	public static void seed() throws Exception {
		// Called before any insert. Later rows use FlowFixture.AREA, SERVICE and ORG. The names
		// 'flow test' and 'Administrator' asserted below are not written anywhere in this class.
		FlowFixture.seed();
		// Orders made by FlowFixture.order are expected to get the code 'F' followed by the id.
		// The group test asserts this directly, and every XML check below searches for that code.
		FlowFixture.order(ORDER, "10N", "10N");
		// Live note read back by trackingNotesOfTheOrderAreRead.
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS)"
				+ " VALUES (300703, " + ORDER + ", 1, 'admin', 'waiting for the customer')");
		// Order code 'OQC-HIS' is what queryOrderInfoByKey4History must return for HIS_ORDER.
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + HIS_ORDER + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F', 'OQC-HIS', '10A')");
		// History note 'done', expected inside the history order's track list rather than through
		// a separate call.
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK_HIS (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS)"
				+ " VALUES (300704, " + HIS_ORDER + ", 1, 'admin', 'done')");
		// Assist order 300705 related to ORDER. The tests expect type '10H' to be read as "Hasten
		// order" and ACCEPT_ORG to be named "flow test".
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, ACCEPT_ORG, RELA_ORDER_ID, COMMENTS) VALUES (300705, '10H', "
				+ FlowFixture.ORG + ", " + ORDER + ", 'hurry')");
		// The same id is passed to FlowFixture.order, so the assist order also has an order of its
		// own. The history assist order 350240 gets an OM_ORDER_HIS row under its own id in the
		// same way.
		FlowFixture.order(300705L, "10N", "10N");

		// Lookup rows keyed 'Q35' and 350103 that give the live service orders the names 'query
		// type' and 'query grade'. Many later tests reuse these keys instead of inserting their
		// own.
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Q35', 'query type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (350103, 'query grade')");
		// CUST_SO_NUM 2 matches the two service orders written by the loop below.
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER (ID, CUST_ORDER_CODE, CUST_SO_NUM, STATE) VALUES (" + CUST_ORDER
				+ ", 'OQC-CUST', 2, '10A')");
		// The old order and the new order are given different codes through FlowFixture.order's
		// second and third arguments.
		FlowFixture.order(OLD_ORDER, "10N", "10F");
		FlowFixture.order(NEW_ORDER, "10C", "10N");
		// Runs twice, for 350101 and 350102. The account number is '555' followed by the id, so
		// NEW_ORDER gets '555350102', which serviceOrderIsReadWithTheNamesOfItsTypes asserts.
		for (long id = OLD_ORDER; id <= NEW_ORDER; id++) {
			FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID, ACC_NBR, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
					+ " VALUES (" + id + ", " + CUST_ORDER + ", '555" + id + "', '10N', 'Q35', 350103)");
		}
		// Only one relation row is written. changedOrderAndTheOrderItReplacedListEachOther still
		// expects each order to list the other, so the query must match the row from either
		// column.
		FlowFixture.exec("INSERT INTO OM_ORDER_CHANGE_RELA (OLD_ORDER_ID, CURRENT_ORDER_ID) VALUES (" + OLD_ORDER + ", "
				+ NEW_ORDER + ")");
		// Key info is written for NEW_ORDER only. The condition search by NEW_ORDER finds
		// 'OQC-CUST' through this row and the service order's CUST_ORDER_ID.
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID, CUST_ORDER_CODE) VALUES (" + NEW_ORDER + ", 'OQC-CUST')");
		// Group type 'Q35' is named 'query group'. The group test expects this name from
		// queryGroupServiceOrderByOrderId, while OrderQuery.queryDispGroupByOrderId is expected to
		// take its name from OS_PUBLIC instead.
		FlowFixture.exec("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('Q35', 'query group')");
		// Group 350160 with NEW_ORDER as main order and ORDER_NUM 1. It has a single member, so
		// the paged group query reports a total of 1.
		FlowFixture.exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID, GROUP_ORDER_CODE, MAIN_SERVICE_ORDER_ID, PROD_GROUP_TYPE, ORDER_NUM)"
				+ " VALUES (350160, 'OQC-GROUP', " + NEW_ORDER + ", 'Q35', 1)");
		// The group id is written as a quoted string here and in the other relation inserts, while
		// the same id is numeric in OM_GROUP_SERVICE_ORDER.
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('350160', " + NEW_ORDER
				+ ")");
		// History lookups use 'H' codes with their own names, so a history read that wrongly
		// joined the live 'Q35' rows would fail its name assertions.
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('H35', 'history type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (350203, 'history grade')");
		// Finished customer order, written to the history table only.
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER_HIS (ID, CUST_ORDER_CODE, STATE) VALUES (" + HIS_CUST_ORDER + ", 'OQH-CUST', '10F')");
		// ORDER_CODE comes out as 'OQH-350201'. It is built from HIS_SO and searched for in the
		// history XML.
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (" + HIS_SO + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F', 'OQH-"
				+ HIS_SO + "', '10A')");
		// Account number '5550201' and type 'H35' are what queryServiceOrder4History must return.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CUST_ORDER_ID, ACC_NBR, SO_TYPE, CUST_TYPE, CUST_GRADE_ID) VALUES ("
				+ HIS_SO + ", " + HIS_CUST_ORDER + ", '5550201', '10N', 'H35', 350203)");
		// Gives HIS_SO the customer order code 'OQH-CUST' that the history condition searches
		// return.
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO_HIS (ID, CUST_ORDER_CODE) VALUES (" + HIS_SO + ", 'OQH-CUST')");
		FlowFixture.exec("INSERT INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) VALUES ('H35', 'history group')");
		// Group row alone is not enough. The relation row below is what lets the group be found
		// from HIS_SO and its members be paged by HIS_GROUP.
		FlowFixture.exec("INSERT INTO OM_GROUP_SERVICE_ORDER_HIS (ID, GROUP_ORDER_CODE, MAIN_SERVICE_ORDER_ID, PROD_GROUP_TYPE,"
				+ " ORDER_NUM, SYNCH_FLAG) VALUES (" + HIS_GROUP + ", 'OQH-GROUP', " + HIS_SO + ", 'H35', 1, '0')");
		FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA_HIS (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('" + HIS_GROUP + "', "
				+ HIS_SO + ")");
	}

	@Test
	public void serviceOrderIsReadWithTheNamesOfItsTypes() throws Exception {
		ServiceOrderDto order = new OrderQueryClient().queryServiceOrder(new Long(NEW_ORDER));
		assertEquals("555" + NEW_ORDER, order.getAccNbr());
		assertEquals("query type", order.getCustTypeName());
		assertEquals("query grade", order.getCustGradeName());
		assertEquals("Normal service order", order.getSoTypeName());
	}

	@Test
	public void serviceOrdersOfTheCustomerOrder() throws Exception {
		OrderQueryClient client = new OrderQueryClient();
		// Counts every OM_SERVICE_ORDER row with CUST_ORDER_ID 350100, so exactly OLD_ORDER and
		// NEW_ORDER.
		OrderDto[] orders = client.queryServiceOrderDtosByCustOrderId(CUST_ORDER);
		assertEquals(2, orders.length);
		assertEquals("OQC-CUST", client.qryCustOrderByKey(new Long(CUST_ORDER)).getCustOrderCode());
		String xml = client.queryServiceOrderXMLByCustOrderId(CUST_ORDER);
		// Using > 0 rather than >= 0 also requires the code not to start the XML, which holds as
		// long as the codes sit inside an element.
		assertTrue(xml, xml.indexOf("F" + NEW_ORDER) > 0 && xml.indexOf("F" + OLD_ORDER) > 0);
	}

	@Test
	public void customerOrderIsFoundByTheIdOfItsServiceOrder() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(NEW_ORDER));
		OrderQueryClient client = new OrderQueryClient();
		// The customer order is reached from a service order id in the condition. The same 1, 10
		// page arguments are passed to every paged query in this class.
		assertEquals("OQC-CUST", client.queryCustOrderByCondForFront(cond, 1, 10).getCustOrderNoByteDtos()[0].getCustOrderCode());
		// qryCustOrderInfo takes the service order id, not the customer order id.
		assertEquals("OQC-CUST", client.qryCustOrderInfo(new Long(NEW_ORDER)).getCustOrderCode());
		String xml = client.queryServiceOrderXMLByCond(cond);
		assertTrue(xml, xml.indexOf("F" + NEW_ORDER) > 0);
	}

	@Test
	public void groupOrderAndItsServiceOrders() throws Exception {
		OrderQueryClient client = new OrderQueryClient();
		// Found from the member NEW_ORDER through OM_GROUP_ORDER_RELA. The main service order code
		// is expected as 'F350102', the code FlowFixture.order gave that order.
		GroupServiceOrderDto group = client.queryGroupServiceOrderByOrderId(new Long(NEW_ORDER));
		assertEquals("OQC-GROUP", group.getGroupOrderCode());
		assertEquals("query group", group.getProdGroupTypeName());
		assertEquals("F" + NEW_ORDER, group.getMainServiceOrderCode());
		// Reverse direction: the group id 350160 yields its member service orders.
		assertEquals(new Long(NEW_ORDER), client.queryServiceOrderDtosByGroupOrderId(350160L)[0].getId());
		assertTrue(client.queryServiceOrderXMLByGroupOrderId(350160L).indexOf("F" + NEW_ORDER) > 0);
		// Only one relation row exists for 350160, so the total is 1 and the page XML holds
		// NEW_ORDER's code.
		OrderPageDto page = client.queryServiceOrderXMLByGroupOrderIdPage(350160L, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML().indexOf("F" + NEW_ORDER) > 0);
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(NEW_ORDER));
		// The same order-id condition used for customer orders also finds the group containing the
		// order.
		assertEquals("OQC-GROUP", client.queryGroupOrderByCond(cond, 1, 10).getGroupServiceOrderDtos()[0].getGroupOrderCode());
	}

	@Test
	public void productEventsAndAttributesOfTheOrder() throws Exception {
		// Event 350180 is linked to OLD_ORDER through OM_INDEP_PROD_ORDER_EVT. Both event queries
		// must resolve its name and code from PM_EVENT.
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, NAME, CODE) VALUES (350180, 'move', 'MOV')");
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (EVT_WITH_PROD_ID, SERVICE_ORDER_ID) VALUES (350180, " + OLD_ORDER + ")");
		FlowFixture.exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (350181, 'speed', 'SPD')");
		// The attribute row is keyed by service order and product 350182. No PM_PRODUCT row is
		// written for 350182, so the query must not depend on one.
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_ATTR (SERVICE_ORDER_ID, INDEP_PROD_ID, CHARACTER_ID, CHARACTER_VALUE)"
				+ " VALUES (" + OLD_ORDER + ", 350182, 350181, '2M')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("move", client.queryOrderProdEvt(new Long(OLD_ORDER))[0].getName());
		assertEquals("MOV", client.queryIndepProdOrderEvt(new Long(OLD_ORDER))[0].getCode());
		// Argument order is product id first, then service order id.
		assertEquals("2M", client.queryOrderProdAttr(new Long(350182), new Long(OLD_ORDER))[0].getCharacterValue());
	}

	@Test
	public void assignmentsMadeForTheCustomer() throws Exception {
		// Both assignment rows hang on OLD_ORDER. Each query returns a single DTO, not an array.
		FlowFixture.exec("INSERT INTO OM_CUST_RES_ASSIGN (ID, SERVICE_ORDER_ID, RES_ASSIGN_NAME) VALUES (350185, " + OLD_ORDER
				+ ", 'spare pair')");
		FlowFixture.exec("INSERT INTO OM_CUST_SERVICE_ASSIGN (ID, SERVICE_ORDER_ID, SERVCE_ASSIGN_NAME) VALUES (350186, " + OLD_ORDER
				+ ", 'night visit')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("spare pair", client.queryCustResAssign(new Long(OLD_ORDER)).getResAssignName());
		assertEquals("night visit", client.queryCustServceAssign(new Long(OLD_ORDER)).getServceAssignName());
	}

	@Test
	public void ordersBelowAParentOrderAreAnsweredAsXml() throws Exception {
		// New order 350190 made a child of OLD_ORDER. The UPDATE relies on FlowFixture.order
		// having written the OM_ORDER row with this id.
		FlowFixture.order(350190L, "10N", "10N");
		FlowFixture.exec("UPDATE OM_ORDER SET PARENT_ORD_ID = " + OLD_ORDER + " WHERE ID = 350190");
		// The argument is the parent order id. The answer is XML in which the child's code
		// 'F350190' must appear.
		String xml = new OrderQueryClient().queryOrderByParentOrgIdForFront(OLD_ORDER);
		assertTrue(xml, xml.indexOf("F350190") > 0);
	}

	@Test
	public void changedOrderAndTheOrderItReplacedListEachOther() throws Exception {
		OrderQueryClient client = new OrderQueryClient();
		// From NEW_ORDER the relation yields one order, OLD_ORDER. Querying OLD_ORDER yields
		// NEW_ORDER, so one row is read both ways.
		OrderDto[] orders = client.queryChangeRelaOrders(NEW_ORDER);
		assertEquals(1, orders.length);
		assertEquals(new Long(OLD_ORDER), orders[0].getId());
		assertEquals(new Long(NEW_ORDER), client.queryChangeRelaOrders(OLD_ORDER)[0].getId());
		assertTrue(client.queryChangeRelaOrdersXML(NEW_ORDER).indexOf("F" + OLD_ORDER) > 0);
	}

	@Test
	public void orderFoundByItsIdIsAnsweredAsXml() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(ORDER));
		// The front query is looked up by ORDER's id alone.
		OrderPageDto page = new OrderQueryClient().queryOrderByCondForFront(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		// For the front query only the XML is filled. The DTO array is expected to stay null
		// rather than empty.
		assertNull(page.getOrderDtos());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("F" + ORDER) > 0);
	}

	@Test
	public void devicesOfTheOrderCarryTheirDetails() throws Exception {
		// Device 350110 with one attribute. OM_SO_DEVICE names only the device, so no Z-side
		// device exists.
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME, SERIAL_NBR) VALUES (350110, 'router', 'SN-350110')");
		FlowFixture.exec("INSERT INTO PM_DEVICE_ATTR (DEVICE_ID, ATTR_CODE, ATTR_VALUE) VALUES (350110, 'PORTS', '8')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (" + NEW_ORDER + ", 350110, 'ADD')");
		OrderQueryClient client = new OrderQueryClient();
		SoDeviceDto[] devices = client.queryDevice(new Long(NEW_ORDER));
		assertEquals(1, devices.length);
		assertEquals("SN-350110", devices[0].getDeviceDto().getSerialNbr());
		// With no Z-side device the Z DTO is null. Callers must check it before use.
		assertNull(devices[0].getZDeviceDto());
		// queryOrderDeviceAttr is keyed by the device id, not by the order.
		assertEquals("8", client.queryOrderDeviceAttr(new Long(350110))[0].getAttrValue());
	}

	@Test
	public void dependentProductsCarryTheirAttributes() throws Exception {
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (350120, 'voice mail', 'VM')");
		// The product, its dependent-product row and the character share the ids written here. The
		// order row 350122 links NEW_ORDER to product 350120.
		FlowFixture.exec("INSERT INTO PM_DEPEND_PROD (ID, DEPEND_PROD_TYPE) VALUES (350120, 'FUN')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (350121, 'box size', 'SIZE')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER (ID, SERVICE_ORDER_ID, DEPEND_PROD_ID, ACT_TYPE) VALUES (350122, "
				+ NEW_ORDER + ", 350120, 'ADD')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_ATTR (DEPEND_PROD_ORDER_ID, CHARACTER_ID, CHARACTER_VALUE)"
				+ " VALUES (350122, 350121, '20')");
		OrderQueryClient client = new OrderQueryClient();
		DependProdOrderDto[] products = client.queryOrderDependProd(new Long(NEW_ORDER));
		assertEquals(1, products.length);
		assertEquals("voice mail", products[0].getDependProdDto().getProductDto().getName());
		// The attribute values come nested inside each dependent product DTO, as well as through
		// the separate queries below.
		assertEquals("20", products[0].getDependProdOrderAttrDtos()[0].getCharacterValue());
		// Keyed by product id 350120 and service order. The result carries the character DTO with
		// its name 'box size'.
		assertEquals("box size", client.queryOrderDependProdAttr(new Long(350120), new Long(NEW_ORDER))[0]
				.getProductCharacterDto().getName());
		// Keyed by the dependent-product order row id 350122 instead, through OrderQuery directly.
		assertEquals("20", new OrderQuery().queryOrderDependProdAttrById(new Long(350122))[0].getCharacterValue());
	}

	@Test
	public void errorsWarningsAndOutsideFlowOfTheOrder() throws Exception {
		// HANDLE_STAFF_ID 1 is expected to resolve to the name "Administrator", which no row in
		// this class writes.
		FlowFixture.exec("INSERT INTO OM_ORDER_ERROR (ID, ORDER_ID, ERROR_TITLE, HANDLE_STAFF_ID) VALUES (350130, " + ORDER
				+ ", 'no port', 1)");
		FlowFixture.exec("INSERT INTO UOS_HINT_TYPE (HINT_TYPE, HINT_TYPE_NAME) VALUES ('Q35', 'query hint')");
		FlowFixture.exec("INSERT INTO WO_ALARM_TYPE (ALARM_TYPE, ALARM_TYPE_NAME) VALUES ('Q35', 'query alarm')");
		// Both HINT_TYPE and WARN_TYPE are 'Q35'. The test checks the warn type name, which must
		// come from WO_ALARM_TYPE ('query alarm'), not from UOS_HINT_TYPE.
		FlowFixture.exec("INSERT INTO OM_ORDER_WARN (ID, ORDER_ID, HINT_TYPE, WARN_TYPE, HINT_CONTENT) VALUES (350131, " + ORDER
				+ ", 'Q35', 'Q35', 'late')");
		// The outside flow is linked through EXTERNAL_ORDER_ID, which holds ORDER's id.
		FlowFixture.exec("INSERT INTO OM_OUT_ORDER_FLOW (ID, EXTERNAL_ORDER_ID, SEQ, CURRENT_TACHE_NAME) VALUES (350132, "
				+ ORDER + ", 1, 'outside')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("no port", client.queryOrderError(new Long(ORDER))[0].getErrorTitle());
		assertEquals("Administrator", client.queryOrderError(new Long(ORDER))[0].getHandleStaffName());
		assertEquals("query alarm", client.queryOrderWarn(new Long(ORDER))[0].getWarnTypeName());
		assertEquals("outside", client.queryOutOrderFlow(new Long(ORDER))[0].getCurrentTacheName());
	}

	@Test
	public void suspensionsOfTheOrderCarryTheirReason() throws Exception {
		// Reason name and reason type name are resolved through RETURN_REASON_ID 350140 and
		// REASON_TYPE 'Q35'.
		FlowFixture.exec("INSERT INTO UOS_REASON_TYPE (REASON_TYPE, REASON_TYPE_NAME) VALUES ('Q35', 'query reason type')");
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (350140, 'customer away', 'Q35')");
		FlowFixture.exec("INSERT INTO OM_SUSPEND_BASE_ORDER (ID, ORDER_ID, RETURN_REASON_ID, REASON_TYPE, STATE) VALUES (350141, "
				+ ORDER + ", 350140, 'Q35', '10A')");
		SuspendBaseOrderDto[] list = new OrderQueryClient().querySuspendBaseOrderDtos(new Long(ORDER));
		assertEquals(1, list.length);
		assertEquals("customer away", list[0].getReturnReasonName());
		assertEquals("query reason type", list[0].getReasonTypeName());
	}

	@Test
	public void customerOfTheOrderWithItsOldCustomer() throws Exception {
		// Two customers: the current party 350150 and the former one 350151. CUST_GRADE_ID is
		// written as a string.
		FlowFixture.exec("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID) VALUES (350150, 'new owner', 'Q35',"
				+ " '350103', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID) VALUES (350151, 'old owner', 'Q35',"
				+ " '350103', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO PM_LINKMAN (ID, CUST_ID, LINKMAN_NAME) VALUES (350152, 350150, 'Bob')");
		// One party row carries both the new PARTY_ID and the OLD_PARTY_ID. queryCust is expected
		// to return the new customer first and the old one second.
		FlowFixture.exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE, OLD_PARTY_ID)"
				+ " VALUES (" + NEW_ORDER + ", '350150', 'CUS', 'new owner', '2', '350151')");
		OrderQueryClient client = new OrderQueryClient();
		CustDto[] custs = client.queryCust(new Long(NEW_ORDER));
		assertEquals("new owner", custs[0].getCustName());
		// Linkmen are attached to the customer DTO through PM_LINKMAN.CUST_ID.
		assertEquals("Bob", custs[0].getLinkmanDtos()[0].getLinkmanName());
		assertEquals("old owner", custs[1].getCustName());
		// queryOrderCust returns the raw party rows, with the name stored on OM_SO_PARTY.
		assertEquals("new owner", client.queryOrderCust(new Long(NEW_ORDER))[0].getPartyName());
		// OLD_ORDER has no party row, and queryCust then returns null rather than an empty array.
		assertNull(client.queryCust(new Long(OLD_ORDER)));
	}

	@Test
	public void trackingNotesOfTheOrderAreRead() throws Exception {
		assertEquals("waiting for the customer", new OrderQueryClient().queryOrderTrack(new Long(ORDER))[0].getTrackComments());
	}

	@Test
	public void finishedOrderIsReadFromHistory() throws Exception {
		// Reads HIS_ORDER from the history tables, with its notes from OM_ORDER_TRACK_HIS nested
		// in the result.
		OrderDto order = new OrderQueryClient().queryOrderInfoByKey4History(new Long(HIS_ORDER));
		assertEquals("OQC-HIS", order.getOrderCode());
		assertEquals("done", order.getOrderTrackDtos()[0].getTrackComments());
		// ORDER exists only in live tables. The history read still returns a DTO, but one with a
		// null id.
		assertNull(new OrderQueryClient().queryOrderInfoByKey4History(new Long(ORDER)).getId());
	}

	@Test
	public void printOfAWorkOrderGathersItsOrder() throws Exception {
		// Order 300706 is started through FlowFixture before its work order is opened at the first
		// tache. openWorkOrder returns the work order id the print queries need.
		FlowFixture.start(300706L);
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Q07', 'print type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (300707, 'print grade')");
		// The contact 'Ann 5550706' and the access address are what the print DTOs must carry.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, CONTACT, SO_TYPE, INDEP_PROD_INST_ID, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (300706, '5550706', 'Ann 5550706', '10N', 300708, 'Q07', 300707)");
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (300709, '4 Print Lane', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (300706, 300709)");
		FlowFixture.exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (300706,"
				+ " '300710', 'CUS', 'print customer', '2')");
		Long workOrderId = FlowFixture.openWorkOrder(300706L, FlowFixture.TACHES[0]);

		// Arguments are the work order id, then the service order id. The order part and the
		// resource part of the print are filled separately.
		PrintDto print = new OrderQueryClient().queryPrintInfo(workOrderId, new Long(300706));
		assertEquals("Ann 5550706", print.getPrintOrderDto().getContact());
		assertEquals("4 Print Lane", print.getPrintResDto().getSoAccessDto().getAccessDto().getAddrName());
		// The outline print is expected to carry the same access address.
		print = new OrderQueryClient().queryOutLinePrintInfo(workOrderId, new Long(300706));
		assertEquals("4 Print Lane", print.getPrintResDto().getSoAccessDto().getAccessDto().getAddrName());
	}

	@Test
	public void assistOrdersOfTheOrderCarryTheirTypeName() throws Exception {
		// Type name and org name are resolved from the seed() row 300705.
		AssistOrderDto assist = new OrderQueryClient().queryAssistOrderInfoByKey(new Long(300705));
		assertEquals("Hasten order", assist.getAssitOrderTypeName());
		assertEquals("flow test", assist.getAcceptOrgName());
		// Listed by related order ORDER. Only the seed() assist row points at it, so one row is
		// returned.
		AssistOrderDto[] list = new OrderQueryClient().queryAssistOrderDtosByOrderId(new Long(ORDER));
		assertEquals(1, list.length);
		assertEquals("hurry", list[0].getComments());
	}

	@Test
	public void allNumbersOfTheOrderNewFormerAndOnItsProduct() throws Exception {
		// Service order 370100 on product instance 370104. Its own ACC_NBR '5557101' matches the
		// new number written below.
		FlowFixture.order(370100L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE, INDEP_PROD_INST_ID, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (370100, '5557101', '10N', 370104, 'Q35', 350103)");
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('Q37', 'all numbers')");
		// Runs for 370101 to 370103. Each number is '555' followed by id minus 363000, so 370101
		// becomes '5557101', 370102 becomes '5557102' and 370103 becomes '5557103'.
		for (long id = 370101; id <= 370103; id++) {
			FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (" + id + ", '555" + (id - 363000) + "', 'Q37')");
		}
		// 370101 is the order's new number and 370102 the number it replaces. ACC_NBR_ID is
		// written as a string.
		FlowFixture.exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, OLD_ACC_NBR_ID, ACT_TYPE) VALUES (370105,"
				+ " 370100, '370101', 370102, 'MOD')");
		// 370103 is reached only through the product instance, not through the order's number row.
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (370104, 370103, '10A')");
		SoAccNbrDto[] numbers = new OrderQueryClient().queryOrderAllNbr(new Long(370100));
		// Three numbers in the order new, old, then the product instance's number. Each assertion
		// below depends on this order.
		assertEquals(3, numbers.length);
		assertEquals("5557101", numbers[0].getNbrDto().getAccNbr());
		assertEquals("5557102", numbers[1].getNbrDto().getAccNbr());
		assertEquals("5557103", numbers[2].getNbrDto().getAccNbr());
		// The key read of the same order must also resolve the grade name from 350103.
		ServiceOrderDto order = new OrderQueryClient().queryServiceOrderInfoByKey(new Long(370100));
		assertEquals("5557101", order.getAccNbr());
		assertEquals("query grade", order.getCustGradeName());
	}

	@Test
	public void resourcesOfADispatchOrderAreThoseOfItsServiceOrder() throws Exception {
		// Service order 370120 has work order 370124. The two resource assignments hang on that
		// work order, and OM_SO_RES_ASSIGN makes 370121 current and 370122 old.
		FlowFixture.order(370120L, "10N", "10N");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE, CUST_TYPE, CUST_GRADE_ID) VALUES (370120, '5557120',"
				+ " '10N', 'Q35', 350103)");
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, BASE_ORDER_ID) VALUES (370124, 'W370124', 370120)");
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (370121, 'RIM', 370124)");
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (370122, 'OLD', 370124)");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE) VALUES (370120,"
				+ " 370121, 370122, '10A')");
		// Dispatch order 370123 is set to ORDER_CLASS '10D' and linked to service order 370120
		// through OM_DISPATCH_ORDER.
		FlowFixture.order(370123L, "10N", "10N");
		FlowFixture.exec("UPDATE OM_ORDER SET ORDER_CLASS = '10D' WHERE ID = 370123");
		FlowFixture.exec("INSERT INTO OM_DISPATCH_ORDER (ID, SERVICE_ORDER_ID) VALUES (370123, 370120)");
		OrderQueryClient client = new OrderQueryClient();
		// Asked with the dispatch order's id, the query returns the service order's single
		// assignment row, holding the current assignment before the old one.
		SoResAssignDto[] list = client.queryOrderResAssigns(new Long(370123));
		assertEquals(1, list.length);
		assertEquals("RIM", list[0].getResAssignDtos()[0].getOutSystem());
		assertEquals("OLD", list[0].getResAssignDtos()[1].getOutSystem());
		// This XML query is keyed by the service order id 370120, not the dispatch order id.
		String xml = client.queryDispatchOrderXMLByOrderId(370120L);
		assertTrue(xml, xml.indexOf("F370120") > 0);
		// Reuses assignment 370121 for HIS_ORDER in the history table. The history query must
		// still join it to the live PM_RES_ASSIGN row.
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN_HIS (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + HIS_ORDER
				+ ", 370121, '10A')");
		assertEquals("RIM", client.queryOrderResAssign4History(new Long(HIS_ORDER)).getResAssignDtos()[0].getOutSystem());
	}

	@Test
	public void assistOrdersStartedFromAWorkOrder() throws Exception {
		// 370120 is the service order written by the dispatch test. The assertions here read only
		// the work order code and the org name.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, BASE_ORDER_ID) VALUES (370131, 'W370131', 370120)");
		FlowFixture.order(370130L, "10N", "10N");
		// RELA_WORK_ORDER_ID links the assist order to work order 370131, whose code 'W370131'
		// must come back as the related work order code.
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, ACCEPT_ORG, RELA_ORDER_ID, RELA_WORK_ORDER_ID, COMMENTS)"
				+ " VALUES (370130, '10H', " + FlowFixture.ORG + ", 370120, 370131, 'from the sheet')");
		AssistOrderDto[] list = new OrderQueryClient().queryAssistOrderDtosByWorkOrderId(new Long(370131));
		assertEquals(1, list.length);
		assertEquals("W370131", list[0].getRelaWorkOrderCode());
		assertEquals("flow test", list[0].getAcceptOrgName());
	}

	@Test
	public void groupsOfAMemberOrderAndTheServiceOrdersOfTheGroup() throws Exception {
		// Runs for 370140 and 370141. Each becomes an order and a service order with number
		// '5557140' or '5557141' (id minus 363000), and a member of group 370142.
		for (long id = 370140; id <= 370141; id++) {
			FlowFixture.order(id, "10N", "10N");
			FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE, CUST_TYPE, CUST_GRADE_ID) VALUES (" + id + ", '555"
					+ (id - 363000) + "', '10N', 'Q35', 350103)");
			FlowFixture.exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('370142', " + id + ")");
		}
		// Group 370142 is written after its relation rows and has 370140 as its main order.
		FlowFixture.exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID, GROUP_ORDER_CODE, MAIN_SERVICE_ORDER_ID, PROD_GROUP_TYPE, ORDER_NUM,"
				+ " SYNCH_FLAG) VALUES (370142, 'OQC-G37', 370140, 'Q35', 2, '1')");
		// OS_PUBLIC names group type 'Q35' 'public group', which differs from 'query group' in
		// PM_PROD_GROUP_TYPE. This tells apart where queryDispGroupByOrderId takes its name from.
		FlowFixture.exec("INSERT INTO OS_PUBLIC (STYPE, PKEY, PNAME) VALUES ('PROD_GROUP_TYPE', 'Q35', 'public group')");
		OrderQuery query = new OrderQuery();
		// From member 370141, the group's main order code is expected as 'F370140'.
		assertEquals("F370140", query.queryGroupByOrderId(new Long(370141))[0].getMainServiceOrderCode());
		assertEquals("OQC-G37", query.queryGroupServiceOrderByOrderIdEx(new Long(370141)).getGroupOrderCode());
		// Asked with the main order 370140, the Ex variant returns a DTO with a null id, although
		// 370140 also has a relation row.
		assertNull(query.queryGroupServiceOrderByOrderIdEx(new Long(370140)).getId());
		// The result is a map keyed by group type code, so the value must be cast.
		assertEquals("public group", ((GroupServiceOrderDto) query.queryDispGroupByOrderId(new Long(370141)).get("Q35"))
				.getProdGroupTypeName());
		// Both members come back for 370141, with 370141's own service order second.
		ServiceOrderDto[] members = query.queryServiceOrderDto(new Long(370141));
		assertEquals(2, members.length);
		assertEquals("5557141", members[1].getAccNbr());
	}

	@Test
	public void serviceOrdersOfACustomerOrderCodeAndPagesOfAGroup() throws Exception {
		OrderQuery query = new OrderQuery();
		// Finds the service orders of CUST_ORDER by its code 'OQC-CUST' rather than by id.
		String xml = query.queryServiceOrderXMLByCustOrderCode("OQC-CUST");
		assertTrue(xml, xml.indexOf("F" + NEW_ORDER) > 0 && xml.indexOf("F" + OLD_ORDER) > 0);
		// Paged DTO variant. Unlike the front query, the DTO array is filled here.
		OrderPageDto page = query.queryServiceOrderDtosByGroupOrderIdPage(350160L, 1, 10);
		assertEquals(new Long(NEW_ORDER), page.getOrderDtos()[0].getId());
		assertEquals("555" + NEW_ORDER, query.queryServiceOrderByOrderId(new Long(NEW_ORDER)).getAccNbr());
	}

	@Test
	public void finishedServiceOrderIsReadFromHistory() throws Exception {
		// The access address and SLA are written only to history tables for HIS_SO.
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME, AREA_ID) VALUES (350210, '9 Old Road', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS_HIS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (" + HIS_SO + ", 350210)");
		FlowFixture.exec("INSERT INTO OM_SO_SLA_HIS (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + HIS_SO + ", 'silver')");
		OrderQueryClient client = new OrderQueryClient();
		ServiceOrderDto order = client.queryServiceOrder4History(new Long(HIS_SO));
		assertEquals("5550201", order.getAccNbr());
		assertEquals("history type", order.getCustTypeName());
		assertEquals("9 Old Road", client.queryOrderAccess4History(new Long(HIS_SO)).getAccessDto().getAddrName());
		assertEquals("silver", client.querySoSlaDto4History(new Long(HIS_SO)).getSlaContent());
		// ORDER_PRIORITY '001' is expected to come back named "Normal", a name no row in this
		// class writes.
		FlowFixture.exec("INSERT INTO OM_SO_SLA_BAK_HIS (SERVICE_ORDER_ID, SEQ, SLA_CONTENT, ORDER_PRIORITY) VALUES (" + HIS_SO
				+ ", 1, 'bronze', '001')");
		assertEquals("Normal", new OrderHisQuery().querySoSlaBakDto4History(new Long(HIS_SO))[0].getOrderPriorityName());
		// HIS_SO has no live service order row, so the live read returns a DTO with a null id.
		assertNull(client.queryServiceOrder(new Long(HIS_SO)).getId());
	}

	@Test
	public void devicesProductsErrorsAndSuspensionsFromHistory() throws Exception {
		// Device, product and character rows go to the live PM_ tables, while the order-side rows
		// go to the _HIS tables.
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME, SERIAL_NBR) VALUES (350220, 'modem', 'SN-350220')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE_HIS (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (" + HIS_SO + ", 350220, 'ADD')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (350221, 'call waiting', 'CW')");
		FlowFixture.exec("INSERT INTO PM_DEPEND_PROD (ID, DEPEND_PROD_TYPE) VALUES (350221, 'FUN')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT_CHARACTER (ID, NAME, CODE) VALUES (350222, 'tone', 'TONE')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_HIS (ID, SERVICE_ORDER_ID, DEPEND_PROD_ID, ACT_TYPE) VALUES (350223, "
				+ HIS_SO + ", 350221, 'ADD')");
		FlowFixture.exec("INSERT INTO OM_DEPEND_PROD_ORDER_ATTR_HIS (DEPEND_PROD_ORDER_ID, CHARACTER_ID, CHARACTER_VALUE)"
				+ " VALUES (350223, 350222, 'soft')");
		FlowFixture.exec("INSERT INTO OM_ORDER_ERROR_HIS (ID, ORDER_ID, ERROR_TITLE) VALUES (350224, " + HIS_SO + ", 'old fault')");
		FlowFixture.exec("INSERT INTO UOS_REASON_TYPE (REASON_TYPE, REASON_TYPE_NAME) VALUES ('H35', 'history reason type')");
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE) VALUES (350225, 'line cut', 'H35')");
		FlowFixture.exec("INSERT INTO OM_SUSPEND_BASE_ORDER_HIS (ID, ORDER_ID, RETURN_REASON_ID, REASON_TYPE, STATE) VALUES (350226, "
				+ HIS_SO + ", 350225, 'H35', '10P')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("SN-350220", client.queryDevice4History(new Long(HIS_SO))[0].getDeviceDto().getSerialNbr());
		assertEquals("call waiting", client.queryOrderDependProd4History(new Long(HIS_SO))[0].getDependProdDto().getProductDto()
				.getName());
		// Keyed by product id 350221 and service order, like the live variant.
		assertEquals("soft", client.queryOrderDependProdAttr4History(new Long(350221), new Long(HIS_SO))[0].getCharacterValue());
		// Keyed by the history dependent-product order row id 350223 instead.
		assertEquals("tone", new OrderHisQuery().queryOrderDependProdAttrByIdHistory(new Long(350223))[0].getProductCharacterDto()
				.getName());
		// 'old fault' is in OM_ORDER_ERROR_HIS. A later test writes a live OM_ORDER_ERROR row for
		// HIS_SO, and the [0] check depends on which rows this query reads.
		assertEquals("old fault", client.queryOrderError4History(new Long(HIS_SO))[0].getErrorTitle());
		assertEquals("line cut", client.querySuspendBaseOrderDtos4History(new Long(HIS_SO))[0].getReturnReasonName());
	}

	@Test
	public void customerAndAssignmentsFromHistory() throws Exception {
		FlowFixture.exec("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID) VALUES (350230, 'past owner', 'H35',"
				+ " '350203', " + FlowFixture.AREA + ")");
		// No OLD_PARTY_ID is written, so no former customer exists.
		FlowFixture.exec("INSERT INTO OM_SO_PARTY_HIS (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (" + HIS_SO
				+ ", '350230', 'CUS', 'past owner', '2')");
		FlowFixture.exec("INSERT INTO OM_CUST_RES_ASSIGN_HIS (ID, SERVICE_ORDER_ID, RES_ASSIGN_NAME) VALUES (350231, " + HIS_SO
				+ ", 'old pair')");
		FlowFixture.exec("INSERT INTO OM_CUST_SERVICE_ASSIGN_HIS (ID, SERVICE_ORDER_ID, SERVCE_ASSIGN_NAME) VALUES (350232, " + HIS_SO
				+ ", 'day visit')");
		OrderQueryClient client = new OrderQueryClient();
		CustDto[] custs = client.queryCust4History(new Long(HIS_SO));
		assertEquals("past owner", custs[0].getCustName());
		// The result still has a second slot, left null for the missing former customer.
		assertNull(custs[1]);
		assertEquals("old pair", client.queryCustResAssign4History(new Long(HIS_SO)).getResAssignName());
		assertEquals("day visit", client.queryCustServceAssign4History(new Long(HIS_SO)).getServceAssignName());
	}

	@Test
	public void assistOrdersFromHistory() throws Exception {
		// The history queries read the assist order itself from OM_ASSIST_ORDER, its order and the
		// related order from the history of orders.
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, ACCEPT_ORG, RELA_ORDER_ID, COMMENTS) VALUES (350240,"
				+ " '10H', " + FlowFixture.ORG + ", " + HIS_SO + ", 'was hurried')");
		// Order row for the assist order id 350240, with ORDER_CLASS '10O'.
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (350240, " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10O', '10F', 'OQH-350240', '10A')");
		OrderQueryClient client = new OrderQueryClient();
		assertEquals("Hasten order", client.queryAssistOrderInfoByKey4History(new Long(350240)).getAssitOrderTypeName());
		assertEquals("flow test", client.queryAssistOrderInfoByKey4History(new Long(350240)).getAcceptOrgName());
		// Listed by HIS_SO, the order the assist row points at through RELA_ORDER_ID.
		assertEquals("was hurried", client.queryAssistOrderDtosByOrderId4History(new Long(HIS_SO))[0].getComments());
	}

	@Test
	public void finishedOrdersAreFoundByConditionInHistory() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(HIS_SO));
		OrderQueryClient client = new OrderQueryClient();
		// History front search by HIS_SO. One record, and its XML holds 'OQH-350201'.
		OrderPageDto page = client.queryOrderByCondForFront4History(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("OQH-" + HIS_SO) > 0);
		// The same condition yields the history customer order through the key info history row.
		assertEquals("OQH-CUST", client.queryCustOrderByCondForFront4History(cond, 1, 10).getCustOrderNoByteDtos()[0]
				.getCustOrderCode());
		assertEquals("OQH-GROUP", client.queryGroupOrderByCond4History(cond, 1, 10).getGroupServiceOrderDtos()[0].getGroupOrderCode());
		// Members of HIS_GROUP, paged. Only the one relation row exists, so the total is 1.
		page = client.queryServiceOrderXMLByGroupOrderIdPage4History(HIS_GROUP, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertTrue(page.getOrderFrontXML(), page.getOrderFrontXML().indexOf("OQH-" + HIS_SO) > 0);
	}

	@Test
	public void finishedOrdersOfAConditionAndAGroupAreTaggedInHistory() throws Exception {
		QryConditionDto cond = new QryConditionDto();
		cond.setOrderId(new Long(HIS_SO));
		OrderHisQuery query = new OrderHisQuery();
		// OrderHisQuery returns the DTO array, unlike the client's front query, which returns XML.
		OrderPageDto page = query.queryOrderByCond4History(cond, 1, 10);
		assertEquals("OQH-" + HIS_SO, page.getOrderDtos()[0].getOrderCode());
		// finished, without a limit: on time
		assertEquals("10N", page.getOrderDtos()[0].getIsOvertime());
		assertEquals("OQH-CUST", query.queryCustOrderByCond4History(cond, 1, 10).getCustOrderNoByteDtos()[0].getCustOrderCode());
		page = query.queryServiceOrderDtosByGroupOrderIdPage4History(HIS_GROUP, 1, 10);
		assertEquals(new Long(HIS_SO), page.getOrderDtos()[0].getId());
		assertEquals("10N", page.getOrderDtos()[0].getIsOvertime());
		// Written to the live error table, yet read through queryOrderErrorHistory with the
		// history service order's id.
		FlowFixture.exec("INSERT INTO OM_ORDER_ERROR (ID, ORDER_ID, ERROR_TITLE) VALUES (395401, " + HIS_SO + ", 'late fault')");
		assertEquals("late fault", query.queryOrderErrorHistory(new Long(HIS_SO))[0].getErrorTitle());
	}

	@Test
	public void notesWarningsAndOutsideStepsFromHistory() throws Exception {
		// Notes, warnings and outside flow all go to _HIS tables for HIS_SO. The warn type name
		// comes from the 'H37' alarm type row.
		FlowFixture.exec("INSERT INTO OM_ORDER_TRACK_HIS (ID, ORDER_ID, TRACK_STAFF_ID, TRACK_COMMENTS) VALUES (371600, " + HIS_SO
				+ ", 1, 'closed with the customer')");
		FlowFixture.exec("INSERT INTO UOS_HINT_TYPE (HINT_TYPE, HINT_TYPE_NAME) VALUES ('H37', 'history hint')");
		FlowFixture.exec("INSERT INTO WO_ALARM_TYPE (ALARM_TYPE, ALARM_TYPE_NAME) VALUES ('H37', 'history alarm')");
		FlowFixture.exec("INSERT INTO OM_ORDER_WARN_HIS (ID, ORDER_ID, HINT_TYPE, WARN_TYPE, HINT_CONTENT) VALUES (371601, " + HIS_SO
				+ ", 'H37', 'H37', 'was late')");
		FlowFixture.exec("INSERT INTO OM_OUT_ORDER_FLOW_HIS (ID, EXTERNAL_ORDER_ID, SEQ, CURRENT_TACHE_NAME) VALUES (371602, " + HIS_SO
				+ ", 1, 'outside done')");
		OrderHisQuery query = new OrderHisQuery();
		assertEquals("closed with the customer", query.queryOrderTrack4History(new Long(HIS_SO))[0].getTrackComments());
		assertEquals("history alarm", query.queryOrderWarn4History(new Long(HIS_SO))[0].getWarnTypeName());
		assertEquals("outside done", query.queryOutOrderFlow4History(new Long(HIS_SO))[0].getCurrentTacheName());
	}

	@Test
	public void numbersResourcesAndCustomerOrderFromHistory() throws Exception {
		// Service order 371610 exists only in history. It belongs to HIS_CUST_ORDER and sits on
		// product instance 371611.
		long order = 371610L;
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CUST_ORDER_ID, INDEP_PROD_INST_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (" + order + ", " + HIS_CUST_ORDER + ", 371611, '10N', 'H35', 350203)");
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('H37', 'history number')");
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (371612, '5551612', 'H37')");
		// ACC_NBR_ID is written as a string, as in the live number test.
		FlowFixture.exec("INSERT INTO OM_SO_ACC_NBR_HIS (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (371613, " + order
				+ ", '371612', 'ADD')");
		// The live work order 371614 and assignment 371615 are linked to the history service order
		// through OM_SO_RES_ASSIGN_HIS and to the product instance through PM_INDEP_PROD_INST_RES.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, BASE_ORDER_ID) VALUES (371614, 'W371614', " + order + ")");
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (371615, 'RIM', 371614)");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN_HIS (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (" + order
				+ ", 371615, '10A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST_RES (INDEP_PROD_INST_ID, RES_ASSIGN_ID, STATE) VALUES (371611, 371615, '10A')");
		FlowFixture.exec("INSERT INTO OM_AFFIX_DOC (ID, DOC_TITLE) VALUES (371616, 'old contract')");
		FlowFixture.exec("INSERT INTO OM_CUST_ORDER_AFFIX_DOC (CUST_ORDER_ID, AFFIX_DOC_ID) VALUES (" + HIS_CUST_ORDER + ", 371616)");
		OrderHisQuery query = new OrderHisQuery();
		assertEquals("5551612", query.queryOrderAllNbrHistory(new Long(order))[0].getNbrDto().getAccNbr());
		// The assignment DTO is expected to carry the work order code 'W371614' from
		// WO_WORK_ORDER.
		assertEquals("W371614", query.queryOrderResAssigns4History(new Long(order))[0].getResAssignDtos()[0].getWorkOrderCode());
		// Both of these queries return the single assignment id as a Long rather than DTOs.
		assertEquals(new Long(371615), query.queryResAssignsHistory(new Long(order)));
		assertEquals(new Long(371615), query.queryResAssigns4History(new Long(order)));
		assertEquals("OQH-CUST", query.qryCustOrderInfoHistory(new Long(order)).getCustOrderCode());
		// Index 1 of the returned array holds the attached document's title. Index 0 is not
		// checked.
		assertEquals("old contract", query.queryCustOrderAttachHistory(new Long(order))[1]);
	}

	@Test
	public void groupOfAFinishedOrderFromHistory() throws Exception {
		OrderHisQuery query = new OrderHisQuery();
		// Both reads reach HIS_GROUP from its member HIS_SO through OM_GROUP_ORDER_RELA_HIS. The
		// type name comes from the 'H35' row.
		assertEquals("OQH-GROUP", query.queryGroupServiceOrderByOrderIdHistory(new Long(HIS_SO)).getGroupOrderCode());
		assertEquals("history group", query.queryGroupByOrderId4History(new Long(HIS_SO))[0].getProdGroupTypeName());
	}

	@Test
	public void flowOfAFinishedOrderIsTracedFromHistory() throws Exception {
		long order = 371700L;
		// start returns the process instance id, written below into the history order's
		// PROCESSINSTANCEID so the flow can be found from the order.
		long pid = FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The order is given a history row while its flow rows stay live.
		FlowFixture.exec("INSERT INTO OM_ORDER_HIS (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE,"
				+ " PROCESSINSTANCEID) VALUES (" + order + ", " + FlowFixture.AREA + ", " + FlowFixture.SERVICE + ", '10N', '10S', '10F',"
				+ " 'OQH-" + order + "', " + pid + ")");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER_HIS (ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 'CRM371700', '10N')");
		// Copies the opened work order into history with state '10F', keeping its WORKITEMID. The
		// trace is expected to show that state.
		FlowFixture.exec("INSERT INTO WO_WORK_ORDER_HIS (ID, BASE_ORDER_ID, WORK_ORDER_STATE, WORKITEMID) SELECT ID, BASE_ORDER_ID,"
				+ " '10F', WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrder);
		// Copies the work item into history so the history trace can reach the activity instance
		// from the work item.
		FlowFixture.exec("INSERT INTO UOS_WORKITEM_HIS (WORKITEMID, ACTIVITYINSTANCEID) SELECT WORKITEMID, ACTIVITYINSTANCEID"
				+ " FROM UOS_WORKITEM WHERE WORKITEMID = (SELECT WORKITEMID FROM WO_WORK_ORDER WHERE ID = " + workOrder + ")");
		OrderHisQuery query = new OrderHisQuery();
		// Flag 0 is expected to return the flow definition, checked by a tacheId attribute of the
		// fixture's flow.
		String define = query.queryOrderFlow4History(new Long(order), 0);
		assertTrue(define, define.indexOf("tacheId=\"53103\"") > 0);
		// Flag 1 is expected to return the trace, with each work order's state as an attribute.
		String trace = query.queryOrderFlow4History(new Long(order), 1);
		assertTrue(trace, trace.indexOf("state=\"10F\"") > 0);
		// Looking up by the CRM id 'CRM371700' from OM_SERVICE_ORDER_HIS must give exactly the
		// same trace string as looking up by order id.
		assertEquals(trace, query.queryOrderFlowCrm4History("CRM371700", 1));
	}
}
