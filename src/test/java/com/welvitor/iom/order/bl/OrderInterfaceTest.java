/*
 * Calls OrderInterface, the entry for outside systems, on rows each test first inserts through
 * FlowFixture or builds as DTOs and XML, then reads the outcome back with FlowFixture.value or
 * rows, OrderQuery or the interface's own queries. Several tests start a fixture flow and drive it
 * through OrderManager or WorkOrderManager into a state, such as waiting or paused, that the
 * interface call then acts on. Order packages are XML declared as GBK whose area, product and
 * event codes match rows seeded just before, and the saved order takes the service linked to that
 * product and event. Each test works in its own id range.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.zterc.uos.UOSException;

/**
 * The resource sheet of a resource assignment, read from the resource XML that the resource system
 * returned for it; the steps of an external order recorded as they come in; an order package of an
 * interface saved as service orders, an apostrophe in its title kept; what the customer system does to an order (activation of a
 * waiting order, lock, unlock, cancel, pause and activation) and the numbers and access point
 * written back to it; orders of a batch put on their flows; a work order sent to wait by the code
 * of its reason; resource XML stored and split into its objects; a customer and its contact added
 * and updated; a front work order answered as not feasible; a dispatch error logged for the
 * interface; the resources of a finished order released by a release order on its flow; the
 * document of a require order saved; the products of a cut-over recorded for its interface, each
 * with its own resources; a
 * wait that needs no audit at its tache, with the exception noted on the order; an order package
 * saved from its bytes; a contact added then updated; the state of the orders of a customer order;
 * a require order canceled with its sub orders; the withdraw of an order without flow judged, of an
 * unknown order refused; an order whose row is finished refused a change while
 * its flow still stands open; a return to the customer system without its
 * business object; a new independent product linked to its dependent products.
 */
public class OrderInterfaceTest {

	private final OrderInterface orderInterface = new OrderInterface();

	@Test
	public void resourceSheetHoldsTheCircuitOfTheAssignment() throws Exception {
		// The XML is encoded to GBK bytes below so the stored content matches its declaration.
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource>"
				+ "<param><exchange>EX-9</exchange></param><result>"
				+ "<obj_info><object type_id=\"1007\" type_desc=\"transfer circuit\" object_id=\"C1\" object_desc=\"TC-01\"/></obj_info>"
				+ "<obj_info><object type_id=\"1001\" type_desc=\"system\" object_id=\"S1\" object_desc=\"SYS-A\" orientation=\"1\"/></obj_info>"
				+ "<obj_info><object type_id=\"1001\" type_desc=\"system\" object_id=\"S2\" object_desc=\"SYS-B\" orientation=\"2\"/></obj_info>"
				+ "<obj_info><object type_id=\"CIRCUIT_ROUTE\" type_desc=\"route\" object_id=\"R1\" object_desc=\"SYS-A/SYS-B\"/></obj_info>"
				+ "</result></resource>";
		insertResAssign(397001L, xml.getBytes("GBK"));

		ResDto resDto = orderInterface.querResource(new Long(397001L));
		// The exchange comes from param/exchange, not from any object.
		assertEquals("EX-9", resDto.getAccessDto().getExchId());
		assertEquals("TC-01", resDto.getCircuitDto().getTransferCircuitDesc());
		assertEquals("SYS-A", resDto.getCircuitDto().getBeginSystemDesc());
		assertEquals("SYS-B", resDto.getCircuitDto().getEndSystemDesc());
		assertEquals("SYS-A/SYS-B", resDto.getCircuitDto().getRouteInfoDesc());
	}

	@Test
	public void assignmentWithoutContentHasNoSheet() throws Exception {
		insertResAssign(397002L, null);
		// An assignment whose RES_CONTENT is null is expected to yield no sheet rather than throw.
		assertNull(orderInterface.querResource(new Long(397002L)));
	}

	@Test
	public void resourceOfNeitherOrderNorWorkOrderIsRefused() throws Exception {
		try {
			// With neither an order nor a work order, the call must throw; fail is reached only if
			// it returns.
			orderInterface.queryResource(null, null);
			fail("resources were queried without an order");
		} catch (OrderManagerException e) {
			// The error code on the exception tells a missing order id from other order errors.
			assertEquals(OrderManagerError.ORDER_ID_MISS_ERROR, e.getError().getErrorCode());
		}
	}

	@Test
	public void stepOfAnExternalOrderIsRecorded() throws Exception {
		OutOrderFlowDto step = new OutOrderFlowDto();
		step.setSeq(new Long(1));
		step.setExternalOrderId(new Long(397003L));
		step.setExecuteStaffName("outside staff");
		step.setExecuteStateName("received");
		// addOutOrderFlow returns the id of the new row, used below to read it back.
		Long id = orderInterface.addOutOrderFlow(step);

		// rows returns one Object[] per result row, columns in SELECT order.
		Object[] row = (Object[]) FlowFixture.rows("SELECT EXTERNAL_ORDER_ID, EXECUTE_STAFF_NAME FROM WO_EXTERNAL_ORDER_FLOW WHERE ID = " + id).get(0);
		assertEquals(397003L, ((Number) row[0]).longValue());
		assertEquals("outside staff", row[1]);
	}

	@Test
	public void orderPackageOfAnInterfaceIsSavedAndItsOrdersReturned() throws Exception {
		// The codes IF-AREA, IF-PROD and IF-EVT match the AREA_ID, INDEP_PROD_ID and
		// EVT_WITH_PROD_ID of the package below, and the service row links product 301962 to event
		// 301963.
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (301961, 'interface test', 'IF-AREA', '301961')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (301962, 'IF-PROD', '10A')");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (301963, 'IF-EVT', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (301964, 'IF-SVC', 'interface test', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (301964, 301962, 301963)");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>IF-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"IF-SO-1\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\" AREA_ID=\"IF-AREA\""
				+ " ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"IF-PROD\" INDEP_PROD_INST_ID=\"IF-INST\" ACC_NBR=\"5551961\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"IF-EVT\"/></OM_SERVICE_ORDER></ORDER>";
		// The call is expected to return the new order ids, one for the single service order in
		// the package.
		Collection orders = orderInterface.saveOrderForInterface(xml, "1", "interface.xml");
		assertEquals(1, orders.size());
		Object orderId = orders.iterator().next();
		assertEquals(301964L, ((Number) FlowFixture.value("SELECT SERVICE_ID FROM OM_ORDER WHERE ID = " + orderId)).longValue());
		assertEquals("IF-SO-1", FlowFixture.value("SELECT CRM_SO_ID FROM OM_SERVICE_ORDER WHERE ID = " + orderId));
	}

	@Test
	public void orderPackageOfAnInterfaceKeepsTheApostropheOfItsTitle() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (301971, 'apostrophe test', 'AP-AREA', '301971')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (301972, 'AP-PROD', '10A')");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (301973, 'AP-EVT', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (301974, 'AP-SVC', 'apostrophe test', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (301974, 301972, 301973)");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>AP-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"AP-SO-1\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\" AREA_ID=\"AP-AREA\""
				+ " ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"AP-PROD\" INDEP_PROD_INST_ID=\"AP-INST\" ACC_NBR=\"5551971\""
				+ " ORDER_TITLE=\"O'Brien's new line\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"AP-EVT\"/></OM_SERVICE_ORDER></ORDER>";
		Object orderId = orderInterface.saveOrderForInterface(xml, "1", "interface.xml").iterator().next();
		// The apostrophes stand raw in the attribute and are expected to be stored unchanged.
		assertEquals("O'Brien's new line", FlowFixture.value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = " + orderId));
		// the apostrophe written as a character reference
		xml = xml.replaceAll("AP-CO-1", "AP-CO-2").replaceAll("AP-SO-1", "AP-SO-&#39;2").replaceAll("AP-INST", "AP-INST-2");
		orderId = orderInterface.saveOrderForInterface(xml, "1", "interface.xml").iterator().next();
		assertEquals("AP-SO-'2", FlowFixture.value("SELECT CRM_SO_ID FROM OM_SERVICE_ORDER WHERE ID = " + orderId));
	}

	@Test
	public void orderPackageBytesAreSavedAsAnOrder() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, CODE, PATH_CODE) VALUES (395501, 'write test', 'WX-AREA', '395501')");
		FlowFixture.exec("INSERT INTO PM_PRODUCT (ID, CRM_PROD_ID, STATE) VALUES (395502, 'WX-PROD', '10A')");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, CRM_ID, STATE) VALUES (395503, 'WX-EVT', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (395504, 'WX-SVC', 'write test', '10A')");
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (395504, 395502, 395503)");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>WX-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"WX-SO-1\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\" AREA_ID=\"WX-AREA\""
				+ " ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"WX-PROD\" INDEP_PROD_INST_ID=\"WX-INST\" ACC_NBR=\"5555501\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"WX-EVT\"/></OM_SERVICE_ORDER></ORDER>";
		// getBytes here uses the platform's default charset while the package declares GBK; the
		// content is ASCII, so both agree.
		assertTrue(orderInterface.writeXML(xml.getBytes(), "1", "test") != null);
		// The order is found through its service order's CRM_SO_ID, and its service is the one
		// linked to WX-PROD and WX-EVT.
		assertEquals(395504L, ((Number) FlowFixture.value("SELECT O.SERVICE_ID FROM OM_ORDER O, OM_SERVICE_ORDER S WHERE O.ID = S.ID"
				+ " AND S.CRM_SO_ID = 'WX-SO-1'")).longValue());
	}

	@Test
	public void contactOfTheCustomerSystemIsAddedThenUpdated() throws Exception {
		LinkmanDto linkman = new LinkmanDto();
		linkman.setCrmLinkId("395511");
		linkman.setCustId(new Long(395510));
		linkman.setLinkmanName("Bo");
		// The DTO returned by addLinkManInfo carries the id of the stored contact.
		Long id = orderInterface.addLinkManInfo(linkman).getId();
		assertEquals("Bo", FlowFixture.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE ID = " + id));
		linkman.setLinkmanName("Bob");
		// The second call with the same CrmLinkId is expected to update that row and return the
		// same id, which the count of 1 confirms.
		assertEquals(id, orderInterface.addLinkManInfo(linkman).getId());
		assertEquals("Bob", FlowFixture.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE ID = " + id));
		assertEquals(1, ((Number) FlowFixture.value("SELECT COUNT(*) FROM PM_LINKMAN WHERE CUST_ID = 395510")).intValue());
	}

	@Test
	public void newIndependentProductIsLinkedToItsDependentProducts() throws Exception {
		ProductDto depend = new ProductDto();
		depend.setTypeId("11B");
		depend.setCrmProdId("CRM-D395530");
		// Type '11B' is added first with no related products.
		Long dependId = orderInterface.addProd(depend, null).getId();
		ProductDto indep = new ProductDto();
		indep.setTypeId("11A");
		indep.setCrmProdId("CRM-I395530");
		// The product of type '11A' is added with the first as its related product, and the test
		// expects one PM_PROD_RELA row of type '104' from the new product (A) to it (B).
		Long indepId = orderInterface.addProd(indep, new ProductDto[] { depend }).getId();
		assertEquals(1, ((Number) FlowFixture.value("SELECT COUNT(*) FROM PM_PROD_RELA WHERE PROD_A_ID = " + indepId
				+ " AND PROD_B_ID = " + dependId + " AND PROD_REL_TYPE_ID = '104'")).intValue());
	}

	@Test
	public void stateOfTheOrdersOfACustomerOrderNamesTheirOpenTache() throws Exception {
		long order = 395520L;
		FlowFixture.start(order);
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, CUST_ORDER_ID, CRM_SO_ID, SO_TYPE) VALUES (" + order + ", 395521, 'CRM395520',"
				+ " '10N')");
		// The result is a list of String[] rows: the first holds the CRM service order id, the
		// second the fixture's open tache name after "flow test ", and the third an empty string.
		java.util.List states = orderInterface.queryOrderState(new Long(395521));
		assertEquals("CRM395520", ((String[]) states.get(0))[0]);
		assertEquals("flow test " + FlowFixture.TACHES[0], ((String[]) states.get(1))[0]);
		assertEquals("", ((String[]) states.get(2))[0]);
	}

	@Test
	public void orderWhoseRowIsFinishedIsNotChangedWhileItsFlowStillStandsOpen() throws Exception {
		long order = 302121L;
		FlowFixture.start(order);
		// Only the order row is set to '10F', while the fixture flow keeps its open work order.
		FlowFixture.exec("UPDATE OM_ORDER SET ORDER_STATE = '10F' WHERE ID = " + order);
		// The change is expected to be refused with Boolean.FALSE and the order state left as it
		// was.
		assertEquals(Boolean.FALSE, orderInterface.isChangeOrder(new Long(order), "1", "D302121"));
		assertEquals("10F", FlowFixture.orderState(order));
	}

	@Test
	public void requireOrderIsCanceledWithItsSubOrders() throws Exception {
		long order = 395530L;
		FlowFixture.start(order);
		FlowFixture.order(395531L, "10N", "10N");
		// PARENT_ORD_ID makes 395531 a sub order of the started order.
		FlowFixture.exec("UPDATE OM_ORDER SET PARENT_ORD_ID = " + order + " WHERE ID = 395531");
		// The first cancel is expected to return 1 and set both orders to '10A'; a second cancel
		// of the same order returns -1.
		assertEquals(new Long(1), orderInterface.cancelRequireOrder(new Long(order), null, null, "1", null, "moved away"));
		assertEquals("10A", FlowFixture.orderState(order));
		assertEquals("10A", FlowFixture.orderState(395531L));
		assertEquals(new Long(-1), orderInterface.cancelRequireOrder(new Long(order), null, null, "1", null, "again"));
	}

	@Test
	public void withdrawOfAnOrderWithoutFlowIsAnsweredAndOfAnUnknownOrderRefused() throws Exception {
		FlowFixture.order(395550L, "10N", "10N");
		// An order with no flow may be withdrawn, so true is expected.
		assertTrue(orderInterface.isCanbeWithDraw("395550", "1", "CRM"));
		try {
			orderInterface.isCanbeWithDraw("395559", "1", "CRM");
			fail("an unknown order was judged");
		} catch (UOSException e) {
			// For an id with no order, a UOSException with this exact message text, prefix
			// included, is expected.
			assertEquals("common-0000: 定单或定单状态为空", e.getMessage());
		}
	}

	@Test
	public void returnToTheCustomerSystemNeedsItsBusinessObject() throws Exception {
		try {
			// No business object is configured for the return, so the call is expected to throw
			// with this exact message text.
			orderInterface.returnToCrm(new Long(395540), "no line");
			fail("returned without a business object set");
		} catch (Exception e) {
			assertEquals("请在参数表中配置返回给CRM的组件", e.getMessage());
		}
	}

	private static void insertResAssign(long id, byte[] content) throws Exception {
		// The id and the content are bound as parameters, so a null content is stored as SQL NULL.
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, RES_CONTENT) VALUES (?, ?)", new Long(id), content);
	}

	@Test
	public void customerDecidesOnTheActivationOfAWaitingOrder() throws Exception {
		long declined = 371400L;
		long agreed = 371401L;
		// Two orders get the same setup: started, waited with the fixture's reason, and the pause
		// audited as agreed, leaving both in '10W'.
		for (long order = declined; order <= agreed; order++) {
			FlowFixture.start(order);
			new OrderManager().waitOrder(new Long(order), new Long(FlowFixture.RETURN_REASON), null, "no port", "N", FlowFixture.login());
			new OrderManager().auditPauseWaitOrder(new Long[] { new Long(order) }, "1", "agreed", FlowFixture.login());
			assertEquals("10W", FlowFixture.orderState(order));
		}
		// Boolean.FALSE leaves the order waiting and records the comment as one track entry.
		orderInterface.crmActivePauseWaitOrder(new Long(declined), Boolean.FALSE, new Long(1), "admin", "not yet");
		assertEquals("10W", FlowFixture.orderState(declined));
		assertEquals(1, ((Number) FlowFixture.value("SELECT COUNT(*) FROM OM_ORDER_TRACK WHERE TRACK_COMMENTS = 'not yet'"
				+ " AND ORDER_ID = " + declined)).intValue());

		// Boolean.TRUE is expected to return the order to '10N' and reopen the work order at the
		// first fixture tache.
		orderInterface.crmActivePauseWaitOrder(new Long(agreed), Boolean.TRUE, new Long(1), "admin", "go ahead");
		assertEquals("10N", FlowFixture.orderState(agreed));
		assertTrue(FlowFixture.openWorkOrder(agreed, FlowFixture.TACHES[0]) != null);
	}

	@Test
	public void orderIsLockedUnlockedAndCanceledFromTheCustomerSystem() throws Exception {
		long order = 371402L;
		FlowFixture.start(order);
		// Locking with the code "F" plus the order id is expected to return true and set state
		// '10L'; unlocking goes back to '10N' and cancelling to 'C'.
		assertTrue(orderInterface.crmLockOrder(new Long(order), "F" + order, "1", "CRM"));
		assertEquals("10L", FlowFixture.orderState(order));
		orderInterface.crmUnLockOrder(new Long(order), "1", "CRM");
		assertEquals("10N", FlowFixture.orderState(order));
		orderInterface.cancelOrder(new Long(order), "1", "customer left");
		assertEquals("C", FlowFixture.orderState(order));
	}

	@Test
	public void numbersAndAccessPointWrittenBackToTheOrder() throws Exception {
		long order = 371500L;
		// The number type Q38 named by the NbrDto below exists only from this insert, and the
		// access 371501 is linked to the service order.
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('Q38', 'written back')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, SO_TYPE) VALUES (" + order + ", '10N')");
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID) VALUES (" + order + ")");
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME) VALUES (371501, 'old address')");
		FlowFixture.exec("INSERT INTO OM_SO_ACCESS (SERVICE_ORDER_ID, ACCESS_ID) VALUES (" + order + ", 371501)");
		NbrDto nbr = new NbrDto();
		nbr.setAccNbrId("N-1501");
		nbr.setAccNbr("5551501");
		nbr.setAccAccNbrType("Q38");
		// The first write adds the one number of the order.
		orderInterface.writeAccNbr(new Long(order), nbr);
		SoAccNbrDto[] numbers = new OrderQuery().queryOrderNbr(new Long(order));
		assertEquals(1, numbers.length);
		assertEquals("5551501", numbers[0].getNbrDto().getAccNbr());

		nbr.setAccNbrId("N-1502");
		nbr.setAccNbr("5551502");
		// Rewriting replaces that number instead of adding a second, and copies it to the service
		// order's ACC_NBR.
		orderInterface.reWriteAccNbr(new Long(order), nbr);
		numbers = new OrderQuery().queryOrderNbr(new Long(order));
		assertEquals(1, numbers.length);
		assertEquals("5551502", numbers[0].getNbrDto().getAccNbr());
		assertEquals("5551502", FlowFixture.value("SELECT ACC_NBR FROM OM_SERVICE_ORDER WHERE ID = " + order));

		nbr.setComments("checked");
		// The comments are expected to be written onto the number already stored.
		orderInterface.reWriteAccNbr2(new Long(order), nbr);
		assertEquals("checked", new OrderQuery().queryOrderNbr(new Long(order))[0].getNbrDto().getComments());
		nbr.setAccNbrId("N-1503");
		nbr.setAccNbr("5551503");
		// writeAccNbrXJ also replaces the stored number.
		orderInterface.writeAccNbrXJ(new Long(order), nbr);
		assertEquals("5551503", new OrderQuery().queryOrderNbr(new Long(order))[0].getNbrDto().getAccNbr());

		AccessDto access = new AccessDto();
		access.setAddrName("new address");
		access.setExchName("north exchange");
		// The linked access row takes the new address, and the exchange name is copied into the
		// order's key information.
		orderInterface.writeAccess(new Long(order), access);
		assertEquals("new address", FlowFixture.value("SELECT ADDR_NAME FROM PM_ACCESS WHERE ID = 371501"));
		assertEquals("north exchange", FlowFixture.value("SELECT EXCH_NAME FROM OM_ORDER_KEY_INFO WHERE ID = " + order));
	}

	@Test
	public void orderIsPausedAndActivatedFromTheCustomerSystem() throws Exception {
		long order = 371403L;
		FlowFixture.start(order);
		// Pausing leaves the order with a '10R' work order; finishing that work order brings the
		// order to '10P'.
		orderInterface.pauseOrder(new Long(order), "1", "customer away");
		new WorkOrderManager().finishWorkOrder(new Long[] { FlowFixture.workOrderOfType(order, "10R") }, "1", "STA", "admin", null, null,
				"done", new Long(1), "done", FlowFixture.login());
		assertEquals("10P", FlowFixture.orderState(order));
		// Activation is expected to return the order to '10N' with a work order open again at the
		// first tache.
		orderInterface.activeOrder(new Long(order), "1", "customer back");
		assertEquals("10N", FlowFixture.orderState(order));
		assertTrue(FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]) != null);
	}

	@Test
	public void ordersOfABatchGetTheirFlowsAndStart() throws Exception {
		FlowFixture.seed();
		// Both orders get their rows from FlowFixture.order; the batch calls then give them flows.
		FlowFixture.order(371404L, "10N", "10I");
		FlowFixture.order(371405L, "10N", "10I");
		Collection orders = Arrays.asList(new Object[] { new Long(371404), new Long(371405) });
		orderInterface.batchCreateFlowInstance(orders);
		// Creating the flows is checked only through the second order's PROCESSINSTANCEID;
		// starting them opens a work order at the first tache on each.
		assertTrue(FlowFixture.value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = 371405") != null);
		orderInterface.batchStartFlowInstance(orders);
		assertTrue(FlowFixture.openWorkOrder(371404L, FlowFixture.TACHES[0]) != null);
		assertTrue(FlowFixture.openWorkOrder(371405L, FlowFixture.TACHES[0]) != null);
	}

	@Test
	public void workOrderSentToWaitByTheCodeOfAWaitReason() throws Exception {
		long order = 371406L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The reason is found by its code W371407 and has type '10W'.
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE, REASON_CODE, STATE) VALUES (371407,"
				+ " 'no line', '10W', 'W371407', '10A')");
		orderInterface.operOrderByReason(workOrder, "W371407", "no line yet");
		// The test expects the order in '10U', the work order in '10W', and a suspension row
		// naming the reason.
		assertEquals("10U", FlowFixture.orderState(order));
		assertEquals("10W", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));
		assertEquals("no line", FlowFixture.value("SELECT RETURN_REASON_NAME FROM OM_SUSPEND_BASE_ORDER WHERE ORDER_ID = " + order));
	}

	@Test
	public void resourceXmlOfTheResourceSystemIsStoredAndSplitIntoItsObjects() throws Exception {
		long order = 371440L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The assignment is tied to the work order so the later write can attach its objects to
		// that order.
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, WORK_ORDER_ID) VALUES (371441, 'RIM', " + workOrder + ")");
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX-44</exchange></param><result>"
				+ "<obj_info><object type_id=\"1007\" type_desc=\"transfer circuit\" object_id=\"C44\" object_desc=\"TC-44\"/></obj_info>"
				+ "</result></resource>";
		orderInterface.writeResContent(new Long(371441), xml.getBytes("GBK"));
		// loadResource gives the stored XML back as text, which contains the object description.
		assertTrue(orderInterface.loadResource(new Long(371441)).indexOf("TC-44") > 0);
		orderInterface.writeResContentNew(new Long(order), workOrder, new Long(371441), xml.getBytes("GBK"));
		// writeResContentNew splits the XML into a service instance holding the exchange and a
		// detail row holding each object's type description.
		assertEquals("EX-44", FlowFixture.value("SELECT EXCH_ID FROM PM_RES_SVC_INST WHERE RES_ID = 371441"));
		assertEquals("transfer circuit", FlowFixture.value("SELECT D.RES_TYPE_NAME FROM OM_RES_SVC_DETAIL D, PM_RES_SVC_INST I"
				+ " WHERE D.ID = I.ID AND I.RES_ID = 371441"));

		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, SO_TYPE) VALUES (" + order + ", 371442, '10N')");
		// Here the assignment is reached through the order whose INDEP_PROD_INST_ID is 371442, and
		// queryResAssigns gives its id back for the load.
		orderInterface.writeResContentByProdId(new Long(371442), xml.getBytes("GBK"), null);
		Long assignment = new OrderQuery().queryResAssigns(new Long(order));
		assertTrue(orderInterface.loadResource(assignment).indexOf("TC-44") > 0);
	}

	@Test
	public void customerOfTheCustomerSystemIsAddedThenUpdatedWithItsContact() throws Exception {
		CustDto cust = new CustDto();
		cust.setCrmCustId("CRM-371450");
		cust.setCustName("first name");
		LinkmanDto linkman = new LinkmanDto();
		linkman.setCrmLinkId("371451");
		linkman.setLinkmanName("Ann");
		cust.setLinkmanDtos(new LinkmanDto[] { linkman });
		// The customer is keyed by its CRM id, stored as CUST_CODE, and its contact is stored
		// under the new customer id.
		Long custId = orderInterface.addCustInfo(cust).getId();
		assertEquals("first name", FlowFixture.value("SELECT CUST_NAME FROM PM_CUST WHERE CUST_CODE = 'CRM-371450'"));
		assertEquals("Ann", FlowFixture.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE CUST_ID = " + custId));

		cust.setCustName("second name");
		// Adding the same CRM id again is expected to update the customer and return the same id.
		assertEquals(custId, orderInterface.addCustInfo(cust).getId());
		assertEquals("second name", FlowFixture.value("SELECT CUST_NAME FROM PM_CUST WHERE ID = " + custId));
		linkman.setLinkmanName("Anne");
		// The contact is matched by its CrmLinkId and renamed.
		orderInterface.addCustContactInfo(linkman);
		assertEquals("Anne", FlowFixture.value("SELECT LINKMAN_NAME FROM PM_LINKMAN WHERE CUST_ID = " + custId));
	}

	@Test
	public void frontWorkOrderIsAnsweredAsNotFeasible() throws Exception {
		long order = 371408L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// The front work order is expected to finish '10F' with the reason as its result, and the
		// order to go to '10R'.
		orderInterface.cancelFrontOrder(new Long[] { workOrder }, "not feasible", FlowFixture.login());
		assertEquals("not feasible", FlowFixture.value("SELECT WORK_RESULT FROM WO_WORK_ORDER WHERE WORK_ORDER_STATE = '10F' AND ID = "
				+ workOrder));
		assertEquals("10R", FlowFixture.orderState(order));
	}

	@Test
	public void dispatchErrorIsLoggedForTheInterface() throws Exception {
		orderInterface.addInterfaceLog("dispatch failed 371409");
		// The log row is expected under the interface name DISPATCHERROR.
		assertEquals("DISPATCHERROR", FlowFixture.value("SELECT INTERFACE_NAME FROM PB_INTERFACE_LOG WHERE LOG_DETAIL = 'dispatch failed 371409'"));
	}

	@Test
	public void resourceReleaseOfAFinishedOrderStartsAReleaseOrderOnItsFlow() throws Exception {
		long order = 371409L;
		FlowFixture.seed();
		FlowFixture.order(order, "10N", "10F");
		// The call is expected to return the id of a new release order.
		Long release = orderInterface.releaseOrderRes(new Long(order), "F53", "release the port", "1", "admin", "customer left");
		// The release order has class '10X', is linked to the finished order as a change, and
		// opens a work order at the first tache, while the finished order stays '10F'.
		assertEquals("10X", FlowFixture.value("SELECT ORDER_CLASS FROM OM_ORDER WHERE ID = " + release));
		assertEquals(order, ((Number) FlowFixture.value("SELECT OLD_ORDER_ID FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID = "
				+ release)).longValue());
		assertTrue(FlowFixture.openWorkOrder(release.longValue(), FlowFixture.TACHES[0]) != null);
		assertEquals("10F", FlowFixture.orderState(order));
	}

	@Test
	public void documentOfARequireOrderIsSavedAndLinked() throws Exception {
		FlowFixture.exec("INSERT INTO OM_REQUIRE_ORDER (REQUIRE_ORDER_ID, RO_CODE, CUST_ID) VALUES (371510, 'RO-371510', 1)");
		assertEquals(new Long(371510), orderInterface.saveRequireOrderDoc("RO-371510", "site plan".getBytes(), "plan.txt"));
		Object doc = FlowFixture.value("SELECT AFFIX_DOC_ID FROM OM_REQUIRE_ORDER WHERE REQUIRE_ORDER_ID = 371510");
		assertEquals("plan.txt", FlowFixture.value("SELECT DOC_TITLE FROM OM_AFFIX_DOC WHERE ID = " + doc));
	}

	@Test
	public void productsOfACutOverAreRecordedForTheInterfaceThroughTheirStates() throws Exception {
		// The interface calls take the batch row ID 371520, while the interface rows are keyed by
		// its MIGRATE_PROJ_BATCH_ID 371521.
		FlowFixture.exec("INSERT INTO OM_MIGRATE_PROJ_BATCH (ID, MIGRATE_PROJ_BATCH_ID, BATCH_NAME, STATE) VALUES (371520, '371521',"
				+ " 'night one', '10A')");
		FlowFixture.exec("INSERT INTO OM_MIGRATE_STORAGE_BASE (ID, MIGRATE_PROJ_BATCH_ID, INDEP_PROD_INST_ID, STATE) VALUES (371522,"
				+ " '371521', 371523, '10A')");
		// Recording the batch's products is expected to give product 371523 state "0".
		orderInterface.recordProductToInfTable(new Long(371520), null);
		assertEquals("0", FlowFixture.value("SELECT SCALPEL_STATE FROM INF_SCALPEL_PROCESS WHERE PRODUCT_ID = 371523 AND BATCH_ID = 371521"));
		FlowFixture.exec("UPDATE INF_SCALPEL_PROCESS SET SCALPEL_STATE = '2' WHERE PRODUCT_ID = 371523");
		// With the state set to "2" by hand, the storage row is expected to turn '10R'.
		orderInterface.recordCannotMigrateProdInstId(new Long(371520), null);
		assertEquals("10R", FlowFixture.value("SELECT STATE FROM OM_MIGRATE_STORAGE_BASE WHERE ID = 371522"));

		for (int i = 0; i < 2; i++) {
			// Two assignments hold exchanges 441 and 442 and serve as the old and new resources of
			// the storage row.
			FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (" + (371524 + i) + ", 'RIM', STRINGTOUTF8("
					+ "'<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>" + (441 + i) + "</exchange></param>"
					+ "<result/></resource>'))");
		}
		FlowFixture.exec("UPDATE OM_MIGRATE_STORAGE_BASE SET OLD_RES_ASSIGN_ID = 371524, NEW_RES_ASSIGN_ID = 371525 WHERE ID = 371522");
		// The test expects state "7" with the old and new exchange ids read from the two
		// assignments, and then state "3" once the product is recorded finished.
		orderInterface.recordResUpdMigrateProdInstId(new Long(371520), null);
		Object[] row = (Object[]) FlowFixture.rows("SELECT SCALPEL_STATE, OLD_EXCH_ID, NEW_EXCH_ID FROM INF_SCALPEL_PROCESS"
				+ " WHERE PRODUCT_ID = 371523").get(0);
		assertEquals("7", row[0]);
		assertEquals(441, ((Number) row[1]).intValue());
		assertEquals(442, ((Number) row[2]).intValue());
		orderInterface.recordFinishMigrateProdInstId(new Long(371520), null);
		assertEquals("3", FlowFixture.value("SELECT SCALPEL_STATE FROM INF_SCALPEL_PROCESS WHERE PRODUCT_ID = 371523"));
	}

	@Test
	public void productOfACutOverWithoutAnOldResourceTakesNoneOfTheProductBefore() throws Exception {
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, OUT_SYSTEM, RES_CONTENT) VALUES (371550, 'RIM', STRINGTOUTF8("
				+ "'<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>443</exchange></param><result/></resource>'))");
		// For i = 1 the rows are batch '371552', storage 371554, product 371556 with old resource
		// 371550; for i = 2 they are batch '371553', storage 371555, product 371557 with none.
		for (int i = 1; i <= 2; i++) {
			FlowFixture.exec("INSERT INTO OM_MIGRATE_PROJ_BATCH (ID, MIGRATE_PROJ_BATCH_ID, BATCH_NAME, STATE) VALUES (371551, '37155" + (1 + i)
					+ "', 'night', '10A')");
			FlowFixture.exec("INSERT INTO OM_MIGRATE_STORAGE_BASE (ID, MIGRATE_PROJ_BATCH_ID, INDEP_PROD_INST_ID, STATE, OLD_RES_ASSIGN_ID)"
					+ " VALUES (37155" + (3 + i) + ", '37155" + (1 + i) + "', 37155" + (5 + i) + ", '10A', " + (i == 1 ? "371550" : "NULL") + ")");
		}
		orderInterface.recordProductToInfTable(new Long(371551), null);
		orderInterface.recordResUpdMigrateProdInstId(new Long(371551), null);
		// Product 371556 takes exchange 443 from its assignment, while 371557, with no old
		// resource, is expected to get null rather than the value found for the product before it.
		assertEquals(443, ((Number) FlowFixture.value("SELECT OLD_EXCH_ID FROM INF_SCALPEL_PROCESS WHERE PRODUCT_ID = 371556")).intValue());
		assertNull(FlowFixture.value("SELECT OLD_EXCH_ID FROM INF_SCALPEL_PROCESS WHERE PRODUCT_ID = 371557"));
	}

	@Test
	public void waitWithoutAuditAtTheTacheSuspendsTheOrderAndNotesItsException() throws Exception {
		long order = 371540L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE, STATE) VALUES (371541, 'no cable', '10W', '10A')");
		// AUDIT_FLAG '0' on this tache and reason means the wait needs no audit.
		FlowFixture.exec("INSERT INTO UOS_TACHE_RETURN_REASON (TACHE_ID, RETURN_REASON_ID, AUDIT_FLAG) VALUES (" + FlowFixture.TACHES[0]
				+ ", 371541, '0')");
		new OrderManager().waitOrder(new Long(order), new Long(371541), workOrder, "no cable yet", "N", FlowFixture.login());
		// Without an audit the order goes straight to '10W' and the work order to '10R', and the
		// order's exception record names the reason.
		assertEquals("10W", FlowFixture.orderState(order));
		assertEquals("10R", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));
		assertEquals("no cable", orderInterface.selectOmOrderExceptionByOrderId(order).getReturnReasonName());
	}
}
