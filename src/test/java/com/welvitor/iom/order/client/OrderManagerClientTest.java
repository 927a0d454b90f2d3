/*
 * Each test drives OrderManagerClient against orders seeded through FlowFixture, then checks order
 * states, work order states and table rows directly. Every test uses order ids of its own, so
 * tests do not depend on one another's rows. The class-wide seed adds an assist service and a
 * package apply rule for it, which only the assist test needs. The helpers waitingOrder and order
 * build the common starting points: an order whose wait awaits audit, and a plain order DTO.
 */
package com.welvitor.iom.order.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ProjMgrDto;

/**
 * Orders made through the order manager client: a plain order and its project manager; an assist
 * order made beside an order, which starts on the flow of its service; a finished service order
 * archived onto its product instance; a wait and a pending request audited, rejected and
 * activated; a priority raised; an order given the service of its product event; an order
 * abolished with its work orders and flow.
 */
public class OrderManagerClientTest {

	/**
	 * The apply rule binds this service, in the fixture area, to package 53000. The assist test
	 * expects its new order to carry this service and to open a work order on the first fixture
	 * tache.
	 */
	private static final long ASSIST_SERVICE = 300601L;

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (" + ASSIST_SERVICE
				+ ", 'urge order', 'ASSIST02', '10A')");
		FlowFixture.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (300602, 53000, "
				+ ASSIST_SERVICE + ", " + FlowFixture.AREA + ", '10A')");
	}

	@Test
	public void orderIsSavedWithItsManager() throws Exception {
		// insertOrder returns the new order's id, which is used to read ORDER_CODE back.
		// addOmOrder is checked to keep the 10N state set by order().
		Long orderId = new OrderManagerClient().insertOrder(order("OMC-1"));
		assertEquals("OMC-1", FlowFixture.value("SELECT ORDER_CODE FROM OM_ORDER WHERE ID = " + orderId));
		Long other = new OrderManagerClient().addOmOrder(order("OMC-2"));
		assertEquals("10N", FlowFixture.orderState(other.longValue()));

		ProjMgrDto manager = new ProjMgrDto();
		manager.setOrderId(orderId);
		manager.setStaffId(new Long(1));
		manager.setState("10A");
		// insertProjMgr returns the id of the new manager row, and that row must point back at the
		// order.
		Long managerId = new OrderManagerClient().insertProjMgr(manager);
		assertEquals(orderId.longValue(), ((Number) FlowFixture.value("SELECT ORDER_ID FROM OM_ORDER_PROJ_MGR WHERE ID = "
				+ managerId)).longValue());
	}

	@Test
	public void assistOrderStartsOnTheFlowOfItsService() throws Exception {
		FlowFixture.order(300603L, "10N", "10N");
		AssistOrderDto assist = new AssistOrderDto();
		assist.setAssitOrderType("10U");
		assist.setAcceptOrg(new Long(FlowFixture.ORG));
		assist.setStartOrg(new Long(FlowFixture.ORG));
		assist.setRelaOrderId(new Long(300603L));
		assist.setComments("hurry up");
		// The assist order is later found only through its RELA_ORDER_ID, because the call returns
		// nothing that identifies it.
		new OrderManagerClient().insertAssistOrder(assist, new Long(0), FlowFixture.login());

		// rows() yields Object[] rows, and get(0) takes the first. The assist order must therefore
		// exist, or the test fails here.
		Object[] row = (Object[]) FlowFixture.rows("SELECT O.ID, O.SERVICE_ID, O.ORDER_CLASS FROM OM_ORDER O, OM_ASSIST_ORDER A"
				+ " WHERE O.ID = A.ID AND A.RELA_ORDER_ID = 300603").get(0);
		assertEquals(ASSIST_SERVICE, ((Number) row[1]).longValue());
		// The assist order gets class 10O, unlike the 10S class of plain orders built by order().
		assertEquals("10O", row[2]);
		assertNotNull(FlowFixture.openWorkOrder(((Number) row[0]).longValue(), FlowFixture.TACHES[0]));
	}

	@Test
	public void finishedServiceOrderLeavesItsNumberOnTheProductInstance() throws Exception {
		FlowFixture.order(300604L, "10N", "10F");
		FlowFixture.exec("INSERT INTO PM_CUST_TYPE (CUST_TYPE, CUST_TYPE_NAME) VALUES ('Q06', 'archive type')");
		FlowFixture.exec("INSERT INTO PM_CUST_GRADE (ID, GRADE_NAME) VALUES (300605, 'archive grade')");
		// The service order 300604 is tied to product instance 300606. Its customer type Q06 and
		// grade 300605 are seeded just above.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, INDEP_PROD_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (300604, 300606, 300609, '10N', 'Q06', 300605)");
		FlowFixture.exec("INSERT INTO PM_PROD_INST (ID, PROD_INST_STATE, STATE) VALUES (300606, '10A', '10A')");
		FlowFixture.exec("INSERT INTO PM_INDEP_PROD_INST (ID) VALUES (300606)");
		FlowFixture.exec("INSERT INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) VALUES ('Q6', 'archive number')");
		FlowFixture.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (300607, '5550607', 'Q6')");
		// Number 5550607 is attached to the service order with ACT_TYPE ADD. Archiving must carry
		// it onto the product instance.
		FlowFixture.exec("INSERT INTO OM_SO_ACC_NBR (ID, SERVICE_ORDER_ID, ACC_NBR_ID, ACT_TYPE) VALUES (300608, 300604, '300607', 'ADD')");

		new OrderManagerClient().finishServiceOrder(new Long(300604L));
		// After finishServiceOrder, the instance-number link 300606/300607 exists in state 10A.
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM PM_INDEP_PROD_INST_NBR WHERE INDEP_PROD_INST_ID = 300606"
				+ " AND NBR_ID = 300607"));
	}

	@Test
	public void approvedWaitSuspendsTheOrderUntilItIsActivated() throws Exception {
		long order = 370300L;
		Long workOrder = waitingOrder(order);
		// Audit "1" approves the wait: the order becomes 10W and its open work order 10R.
		new OrderManagerClient().auditPauseWaitOrder(new Long[] { new Long(order) }, "1", "agreed", FlowFixture.login());
		assertEquals("10W", FlowFixture.orderState(order));
		assertEquals("10R", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));

		// After activation with a FALSE flag, the order is back at 10N with a fresh open work
		// order on the first tache.
		new OrderManagerClient().activePauseWaitOrder(new Long[] { new Long(order) }, new Boolean[] { Boolean.FALSE },
				FlowFixture.login());
		assertEquals("10N", FlowFixture.orderState(order));
		assertNotNull(FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]));
	}

	@Test
	public void approvedWaitPastItsActivationLimitIsActivatedByTheQueryJob() throws Exception {
		long order = 370303L;
		waitingOrder(order);
		new OrderManagerClient().auditPauseWaitOrder(new Long[] { new Long(order) }, "1", "agreed", FlowFixture.login());
		assertEquals("10W", FlowFixture.orderState(order));
		// SYSDATE - 1 moves the activation limit a day into the past, so the query job finds the
		// order due and activates it.
		FlowFixture.exec("UPDATE OM_SUSPEND_BASE_ORDER SET AUTO_ACTIVE_LIMIT = SYSDATE - 1 WHERE ORDER_ID = " + order);
		new OrderQuery().queryOrderForAutoActiviate();
		assertEquals("10N", FlowFixture.orderState(order));
		assertNotNull(FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]));
	}

	@Test
	public void rejectedWaitPutsTheOrderBackToWork() throws Exception {
		long order = 370301L;
		waitingOrder(order);
		// Audit "0" rejects the wait. The order returns to 10N, the suspend row records
		// HANDLE_STATE "3", and the first tache is open again.
		new OrderManagerClient().auditPauseWaitOrder(new Long[] { new Long(order) }, "0", "go on", FlowFixture.login());
		assertEquals("10N", FlowFixture.orderState(order));
		assertEquals("3", FlowFixture.value("SELECT HANDLE_STATE FROM OM_SUSPEND_BASE_ORDER WHERE ORDER_ID = " + order));
		assertNotNull(FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]));
	}

	@Test
	public void pendingRequestOfAWorkOrderPausesTheOrderOnceAudited() throws Exception {
		long order = 370302L;
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// A pending request raised from the open work order moves the order to 10U until it is
		// audited.
		new OrderManagerClient().backPauseOrder(new Long(order), new Long(FlowFixture.RETURN_REASON), workOrder, "customer abroad", null,
				FlowFixture.login());
		assertEquals("10U", FlowFixture.orderState(order));
		new OrderManagerClient().auditBackPauseOrder(new Long[] { new Long(order) }, "1", "agreed", FlowFixture.login());
		// The engine, once the work item is suspended, takes the order from BP to 1BP.
		assertEquals("1BP", FlowFixture.orderState(order));
		assertEquals("10R", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));
	}

	@Test
	public void raisedPriorityIsTrackedAndTheFormerSlaKept() throws Exception {
		long order = 370320L;
		FlowFixture.order(order, "10N", "10N");
		// MERGE keeps the single Q37 row whether or not an earlier run left one, where a plain
		// INSERT could hit a duplicate key.
		FlowFixture.exec("MERGE INTO OM_ORDER_PRIORITY (ORDER_PRIORITY, ORDER_PRIORITY_NAME) KEY (ORDER_PRIORITY) VALUES ('Q37', 'urgent')");
		FlowFixture.exec("UPDATE OM_ORDER SET ORDER_PRIORITY = '001' WHERE ID = " + order);
		// The SLA row starts at priority 001. After the upgrade it holds Q37, and a copy with 001
		// is expected in OM_SO_SLA_BAK.
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, ORDER_PRIORITY, SLA_CONTENT) VALUES (" + order + ", '001', 'silver')");
		OrderDto dto = new OrderDto();
		dto.setId(new Long(order));
		dto.setOrderPriority("Q37");
		dto.setOrderClass("10S");
		// The leading space separates the comment from the bracketed new priority name in the
		// track text, "[urgent] VIP".
		dto.setComments(" VIP");
		new OrderManagerClient().orderGradeUpgrade(new Long(1), "admin", dto);
		assertEquals("Q37", FlowFixture.value("SELECT ORDER_PRIORITY FROM OM_ORDER WHERE ID = " + order));
		assertEquals("Q37", FlowFixture.value("SELECT ORDER_PRIORITY FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + order));
		assertEquals("001", FlowFixture.value("SELECT ORDER_PRIORITY FROM OM_SO_SLA_BAK WHERE SERVICE_ORDER_ID = " + order));
		String track = (String) FlowFixture.value("SELECT TRACK_COMMENTS FROM OM_ORDER_TRACK WHERE ORDER_ID = " + order);
		// The track must name the former priority in brackets ([Normal] for 001) after its first
		// character, followed by the new one and the comment.
		assertTrue(track, track.indexOf("[Normal]") > 0 && track.indexOf("[urgent] VIP") > 0);
	}

	@Test
	public void orderTakesTheServiceOfItsProductEventAndACodeOfIt() throws Exception {
		long order = 370330L;
		FlowFixture.order(order, "10N", "10N");
		FlowFixture.exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (370331, 'broadband move', 'W37', '10A')");
		// The chain resolved by writeOrderInfo starts with the service order's independent product
		// 370332.
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_ID, SO_TYPE) VALUES (" + order + ", 370332, '10N')");
		// This row links product event 370333 to the service order.
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (EVT_WITH_PROD_ID, SERVICE_ORDER_ID) VALUES (370333, " + order + ")");
		// This row maps product 370332 with event 370333 to service 370331, giving the order that
		// service.
		FlowFixture.exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (370331, 370332, 370333)");
		new OrderManagerClient().writeOrderInfo(new Long(order));
		assertEquals(370331L, ((Number) FlowFixture.value("SELECT SERVICE_ID FROM OM_ORDER WHERE ID = " + order)).longValue());
		String code = (String) FlowFixture.value("SELECT ORDER_CODE FROM OM_ORDER WHERE ID = " + order);
		// The new code starts with the service code W37 followed by today's date as yyyyMMdd.
		assertTrue(code, code.startsWith("W37" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
	}

	@Test
	public void abolishedOrderEndsItsWorkOrdersAndFlow() throws Exception {
		long order = 395001L;
		long process = FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		// Abolishing sets the order and its open work order to 10A, and leaves no open work order
		// on the first tache. The order track holds OrderDomain.NOT_EXIST, and the process
		// instance ends in state 5.
		new OrderManagerClient().abolishOrder(new Long(order), FlowFixture.login());
		assertEquals("10A", FlowFixture.orderState(order));
		assertEquals("10A", FlowFixture.value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + workOrder));
		assertNull(FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]));
		assertEquals(OrderDomain.NOT_EXIST, FlowFixture.value("SELECT TRACK_COMMENTS FROM OM_ORDER_TRACK WHERE ORDER_ID = " + order));
		// 5: terminated
		assertEquals(5, ((Number) FlowFixture.value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + process))
				.intValue());
	}

	/** An order whose wait waits for audit; returns its work order. */
	private static Long waitingOrder(long order) throws Exception {
		// The open work order is read before waitOrder, since the wait can change which work order
		// is open.
		FlowFixture.start(order);
		Long workOrder = FlowFixture.openWorkOrder(order, FlowFixture.TACHES[0]);
		new OrderManager().waitOrder(new Long(order), new Long(FlowFixture.RETURN_REASON), null, "no port", "N", FlowFixture.login());
		// Each caller starts from a 10U order awaiting audit of its wait.
		assertEquals("10U", FlowFixture.orderState(order));
		return workOrder;
	}

	/**
	 * Builds an order DTO for the fixture service and area, with state 10N, type 10N and class
	 * 10S. No id is set, so the insert calls assign one.
	 */
	private static OrderDto order(String code) {
		OrderDto order = new OrderDto();
		order.setOrderCode(code);
		order.setServiceId(new Long(FlowFixture.SERVICE));
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setOrderState("10N");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		return order;
	}
}
