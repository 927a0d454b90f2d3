/*
 * Builds one started order with a work order plus a row for every kind of data the print queries
 * read. It calls each OrderInfoQueryForTemplate query with that work order and order id and checks
 * one field from each result. The party, customer, devices, contact, product, resource chain and
 * work order each come from separate tables seeded in the test body, so a failing assertion points
 * to the query that reads that table.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.order.dto.print.PrintWorkOrderDto;

/**
 * The parts of a printed work order, each read by the order: its party and customer, its devices
 * split into install and removal, the order's contact, the product ordered, the chain of resource
 * devices and the work order with its order.
 */
public class OrderInfoQueryForTemplateTest {

	@Test
	public void printedOrderShowsItsCustomerDevicesProductAndResources() throws Exception {
		long order = 395201L;
		// No row here sets the order code, so the 'F' + id code checked at the end comes from the
		// order made by FlowFixture.start.
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Z39', 'print type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (395203, 'print grade')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, NAME, CODE) VALUES (395202, 'leased line', 'LL')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD (ID, ENDTOEND_FLAG) VALUES (395202, '1')");
		// The service order uses the order's own id, the customer type 'Z39' and grade 395203 from
		// the rows above, and the contact that queryPrintOrderInfo is expected to return.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_ID, INDEP_PROD_INST_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID,"
				+ " CONTACT) VALUES (" + order + ", 395202, 395204, '10N', 'Z39', 395203, 'Ms Lin')");
		FlowFixture.exec("INSERT INTO PM_CUST (ID, CUST_NAME, CUST_TYPE, CUST_GRADE_ID, AREA_ID) VALUES (395205, 'Print Co', 'Z39',"
				+ " 395203, " + FlowFixture.AREA + ")");
		// PARTY_ID is the string '395205', the id of the PM_CUST row, so both the party query and
		// the customer query are expected to return 'Print Co'.
		FlowFixture.exec("INSERT INTO OM_SO_PARTY (SERVICE_ORDER_ID, PARTY_ID, PARTY_TYPE, PARTY_NAME, ROLE_TYPE) VALUES (" + order
				+ ", '395205', 'CUS', 'Print Co', '2')");
		FlowFixture.exec("INSERT INTO PM_PROPERTY_RIGHT (PROPERTY_RIGHT, PROPERTY_RIGHT_NAME) VALUES ('Z39', 'customer')");
		// Both devices have property right 'Z39', named 'customer', so each prints as 'customer:'
		// plus its name and a semicolon. The 'ADD' router and the 'DEL' modem both appear in the
		// full list; only the 'DEL' modem appears in the removal list.
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME, PROPERTY_RIGHT) VALUES (395206, 'router', 'Z39')");
		FlowFixture.exec("INSERT INTO PM_DEVICE (ID, DEVICE_NAME, PROPERTY_RIGHT) VALUES (395207, 'modem', 'Z39')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (" + order + ", 395206, 'ADD')");
		FlowFixture.exec("INSERT INTO OM_SO_DEVICE (SERVICE_ORDER_ID, DEVICE_ID, ACT_TYPE) VALUES (" + order + ", 395207, 'DEL')");
		// Resource service instance 395208 is tied to the order by ORDER_ID. Its detail row, under
		// the same id, supplies 'DSLAM-7' for the resource chain.
		FlowFixture.exec("INSERT INTO PM_RES_SVC_INST (ID, ORDER_ID) VALUES (395208, " + order + ")");
		FlowFixture.exec("INSERT INTO OM_RES_SVC_DETAIL (ID, LINK_SEQ, DEV_DESC) VALUES (395208, 1, 'DSLAM-7')");

		OrderInfoQueryForTemplate print = new OrderInfoQueryForTemplate();
		Long id = new Long(order);
		assertEquals("Print Co", print.queryParty(workOrder, id).getPartyName());
		assertEquals("Print Co", print.queryPrintCustInfo(workOrder, id).getCustDto().getCustName());
		// an order without a party prints an empty customer
		assertEquals(null, print.queryPrintCustInfo(workOrder, new Long(395299)).getOldCustDto().getCustName());
		assertEquals("customer:router;customer:modem;", print.queryPrintDeviceInfo(workOrder, id).getAllDevice());
		assertEquals("customer:modem;", print.queryPrintDeviceInfo(workOrder, id).getRemoveDevice());
		assertEquals("Ms Lin", print.queryPrintOrderInfo(workOrder, id).getContact());
		assertEquals("leased line", print.queryPrintProdInfo(workOrder, id).getNewIndepProdDto().getProductDto().getName());
		assertEquals("DSLAM-7", print.queryPrintResInfo(workOrder, id).getAllDeviceDesc());
		PrintWorkOrderDto printed = print.queryPrintWorkOrderInfo(workOrder, id);
		assertEquals(workOrder, printed.getWorkOrderDto().getId());
		assertEquals("F" + order, printed.getWorkOrderDto().getOrderDto().getOrderCode());
	}
}
