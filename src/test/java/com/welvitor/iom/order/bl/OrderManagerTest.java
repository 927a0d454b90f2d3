/*
 * Drives OrderManager and related services against the database seeded by FlowFixture, checking
 * order states, work orders and side tables after each call. Flow tests start an order with
 * FlowFixture.start, look up each tache's open work order with openWorkOrder and complete it
 * through the finish helper, so each state change follows a real work-order completion. Record
 * tests share order ORDER, made in the class seed with suspension row 360102, a service order and
 * key information, and several of them change those same rows. The other tests insert their own
 * orders with ids in separate ranges so their rows do not collide.
 */
package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.activity;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.orderState;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static com.welvitor.iom.order.bl.FlowFixture.workOrderOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.orderdesign.bl.WorkOrderManagerImpl;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.workorder.bl.WorkOrderHisQuery;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.zterc.uos.oaas.vo.Staff;

/**
 * An order's flow on the engine, driven through the order's and the work orders' services: start,
 * completion to the archive and the storage as history, the refusal to withdraw an unknown order, withdrawal, postponement and its activation, the choice of a tache
 * and a change order that takes over from its old order, calls back its work or reuses its flow;
 * an order of the order design, whose flow start makes the work orders itself; the call-back of a
 * canceled order finished without chase; a rule between the flows of two orders; an order paused
 * on request activated by force; a flow created with formal parameters; the orders of a group
 * related by the sync rule of their service. An order saved, then locked and unlocked: the lock
 * keeps the state the order had, and the unlock puts it back; an order out of processing is not
 * postponed; an order put to wait is rolled back with the resources it held. The records kept
 * beside an order: state-change notification rules, warnings, tracking notes, awaited resources,
 * the suspension record's print state, inform note and automatic activation time, the KPI check
 * flag and the physical number of the order's key information; the limit of an order from its
 * flow limit or booking and a limit changed by hand; a state change notified to its business
 * object; resources copied to another order and held for it; its service order, SLA, assist order
 * state and finish date updated.
 */
public class OrderManagerTest {

	/** The order whose records are kept in the record tests. */
	private static final long ORDER = 360101L;

	/**
	 * JUnit 4 creates a new instance of the test class for each test method, so this field is a
	 * fresh OrderManager in every test.
	 */
	private final OrderManager manager = new OrderManager();

	/**
	 * Creates order ORDER with suspension row 360102, a service order of type '10N' and key
	 * information holding number '5550101'. The record tests read and change these rows.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(ORDER, "10N", "10W");
		// ENV_PRINT_STATE starts as '00'. The two print calls in the suspension test take it to
		// '11'.
		FlowFixture.exec("INSERT INTO OM_SUSPEND_BASE_ORDER (ID, ORDER_ID, ENV_PRINT_STATE, HANDLE_STATE) VALUES (360102, "
				+ ORDER + ", '00', '0')");
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, SO_TYPE) VALUES (" + ORDER + ", '10N')");
		// '5550101' is the old number named in the physical-number test when it saves '5550102'.
		FlowFixture.exec("INSERT INTO OM_ORDER_KEY_INFO (ID, ACC_NBR) VALUES (" + ORDER + ", '5550101')");
	}

	/**
	 * Finishes one work order with the same fixed arguments used by every flow test, so only the
	 * work order id varies.
	 */
	private static void finish(Long workOrderId) throws Exception {
		new WorkOrderManager().finishWorkOrder(new Long[] { workOrderId }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
	}

	@Test
	public void startFlowMakesFirstWorkOrderAndTheFinishedOrderIsArchivedAndStoredAsHistory() throws Exception {
		long order = 353201L;
		// The archive of a service order reads its service order (with the service order type,
		// customer type and grade that the schema ships) and product instance.
		exec("INSERT INTO OM_SERVICE_ORDER (ID, INDEP_PROD_INST_ID, INDEP_PROD_ID, SO_TYPE, CUST_TYPE, CUST_GRADE_ID)"
				+ " VALUES (" + order + ", 353600, 353700, '10N', 'PUB', '1')");
		// Instance 353600 is the INDEP_PROD_INST_ID of the service order above. After completion
		// it is read back through OrderQuery to check the archive step.
		exec("INSERT INTO PM_PROD_INST (ID, PROD_INST_STATE, STATE) VALUES (353600, '10A', '10A')");
		exec("INSERT INTO PM_INDEP_PROD_INST (ID) VALUES (353600)");

		// Right after the start the order is in '10N' and has exactly one work order, the one for
		// the first tache.
		long pid = start(order);
		assertEquals("10N", orderState(order));
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = " + order)).intValue());
		// Opens and finishes the work order of each tache in turn. The test expects each finish to
		// create the next tache's work order; a missing one fails with the tache index in its
		// message.
		for (int i = 0; i < TACHES.length; i++) {
			Long workOrder = openWorkOrder(order, TACHES[i]);
			assertNotNull("work order of tache " + i, workOrder);
			finish(workOrder);
		}
		assertEquals("10F", orderState(order));
		// Once the last tache is finished, the process instance row is expected to read state 4
		// and to have no UOS_ERROR rows.
		assertEquals(4, ((Number) value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + pid)).intValue());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE PROCESSINSTANCEID = " + pid)).intValue());
		assertEquals(new Long(353600), new OrderQuery().queryServiceOrderInfoByKey(new Long(order)).getIndepProdInstId());

		// Stored as history, the order and its work orders are found by the history queries; the
		// live rows stay.
		new OrderManager().orderInfoSaveToHis(new Long(order));
		assertEquals("10F", new OrderHisQuery().queryOrderInfoByKey4History(new Long(order)).getOrderState());
		// One history work order per tache, since each tache's work order was finished exactly
		// once.
		assertEquals(TACHES.length, new WorkOrderHisQuery().queryWorkOrdersByOrderId4History(new Long(order)).length);
		assertEquals("10F", orderState(order));
	}

	@Test
	public void unknownOrderIsNotWithdrawn() throws Exception {
		// Order 353299 is never inserted, so withdrawOrder is expected to throw with error code
		// order-error-0062.
		try {
			manager.withdrawOrder(new Long(353299L), "no such order", login());
			fail("an unknown order was withdrawn");
		} catch (OrderManagerException e) {
			assertEquals("order-error-0062", e.getError().getErrorCode());
		}
	}

	@Test
	public void withdrawnOrderIsCanceledOnceItsWorkOrderIsCalledBack() throws Exception {
		long order = 353202L;
		start(order);
		// Withdrawal moves the order to 'C' at once and creates a call-back work order of type
		// '10R'. Only finishing that work order brings the order to '10C'.
		new OrderManager().withdrawOrder(new Long(order), "withdrawn", login());
		assertEquals("C", orderState(order));
		finish(workOrderOfType(order, "10R"));
		assertEquals("10C", orderState(order));
	}

	@Test
	public void postponedOrderWaitsAndGoesOnWithANewWorkOrder() throws Exception {
		long order = 353203L;
		start(order);
		OrderManager manager = new OrderManager();
		// Postponement also goes through a '10R' call-back work order. Once it is finished, the
		// order is in '10P' and the first tache has no open work order.
		manager.pausePostponeOrder(new Long(order), "later", login());
		finish(workOrderOfType(order, "10R"));
		assertEquals("10P", orderState(order));
		assertNull(openWorkOrder(order, TACHES[0]));

		// Activation takes an array of order ids. It brings this order back to '10N' with a new
		// work order on the first tache.
		manager.activePausePostponeOrder(new Long[] { new Long(order) }, "go on", login());
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void chosenTacheTakesTheOrderThere() throws Exception {
		long order = 353204L;
		start(order);
		// activity(2) pairs with TACHES[2]. Choosing it leaves nothing open on the first tache and
		// opens a work order on the third.
		new OrderManager().chooseOrderTache(new Long(order), activity(2), null, login());
		assertNull(openWorkOrder(order, TACHES[0]));
		assertNotNull(openWorkOrder(order, TACHES[2]));
	}

	@Test
	public void changeOrderTakesOverWhenTheOldOrderIsCalledBack() throws Exception {
		long oldOrder = 353205L;
		long newOrder = 353206L;
		start(oldOrder);
		// The old order's first tache is finished before the change order exists. The change order
		// is later expected to continue at TACHES[1].
		finish(openWorkOrder(oldOrder, TACHES[0]));
		// The change order starts in OrderDomain.ORDER_STATE_CHANGING_INIT. It is linked to the
		// old order through OM_ORDER_CHANGE_RELA with the fixture's return reason, and the
		// matching process configuration row below has PROCESS_TYPE 'RET'.
		FlowFixture.order(newOrder, "10C", OrderDomain.ORDER_STATE_CHANGING_INIT);
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, RETURN_REASON_ID) VALUES (" + newOrder + ", "
				+ oldOrder + ", " + FlowFixture.RETURN_REASON + ")");
		exec("INSERT INTO UOS_MODORD_PROC_CFG (ID, SERVICE_ID, RETURN_REASON_ID, PROCESS_TYPE) VALUES (353171, "
				+ FlowFixture.SERVICE + ", " + FlowFixture.RETURN_REASON + ", 'RET')");
		OrderManager manager = new OrderManager();
		// The old order is locked before the change order's flow is created, and after that
		// creation the old order is expected in 'BG'.
		manager.lockOrder(new Long(1), "admin", new Long(oldOrder));
		manager.createFlowInstance(new Long(newOrder), null, login());
		assertEquals("BG", orderState(oldOrder));

		// Finishing the old order's call-back work order moves the old order to '10A'. It also
		// lets the change order run in '10N` with a work order open on the second tache.
		finish(workOrderOfType(oldOrder, "10R"));
		assertEquals("10A", orderState(oldOrder));
		assertEquals("10N", orderState(newOrder));
		assertNotNull(openWorkOrder(newOrder, TACHES[1]));
	}

	@Test
	public void designOrderFlowGetsOneWorkOrderPerFirstWorkItem() throws Exception {
		// MERGE ... KEY inserts or updates the priority row, so the statement also succeeds when
		// '001' is already present.
		exec("MERGE INTO OM_ORDER_PRIORITY (ORDER_PRIORITY, ORDER_PRIORITY_NAME) KEY (ORDER_PRIORITY) VALUES ('001', 'Normal')");
		Staff staff = new Staff();
		staff.setStaffId(new Integer(1));
		staff.setStaffName("designer");
		staff.setPassword("");
		staff.setOrgId((int) FlowFixture.ORG);
		staff.setJobId(1);
		OrderDto order = new OrderDto();
		order.setOrderClass("F53");
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setOrderTitle("design flow");
		PerformerDto performer = new PerformerDto();
		performer.setType("ORG");
		// The performer names the same organisation as the staff, as the string form of
		// FlowFixture.ORG.
		performer.setValue(String.valueOf(FlowFixture.ORG));

		// Extend and form data are empty arrays, and the only performer is the organisation above.
		OrderDto created = new WorkOrderManagerImpl().createEomsOrderFlow(staff, order, new EomsOrderExtendDto[0],
				new FormDataDto[0], new PerformerDto[] { performer });
		// The process instance id is read back from OM_ORDER to scope the UOS_ERROR count below.
		Object pid = value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + created.getId());
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = " + created.getId())).intValue());
		assertNotNull(openWorkOrder(created.getId().longValue(), TACHES[0]));
		// The engine leaves the work orders to the caller: no failed work order of a work item.
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE WORKITEMID IS NOT NULL AND PROCESSINSTANCEID = "
				+ pid)).intValue());
	}

	@Test
	public void changeOrderCallsBackTheWorkOfItsOldOrder() throws Exception {
		long oldOrder = 371200L;
		long newOrder = 371201L;
		start(oldOrder);
		FlowFixture.order(newOrder, "10C", "10I");
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, PROCESS_TYPE) VALUES (" + newOrder + ", " + oldOrder
				+ ", 'CMB')");
		OrderManager manager = new OrderManager();
		// qryOrderChangeRelaDtoByCurrentId takes the change order's id as a primitive long and
		// returns the relation row holding the old order's id.
		assertEquals(new Long(oldOrder), manager.qryOrderChangeRelaDtoByCurrentId(newOrder).getOldOrderId());
		// dealChangeOrder is expected to move the old order to 'G' and give it a '10R' call-back
		// work order.
		manager.dealChangeOrder(new Long(newOrder), login());
		assertEquals("G", orderState(oldOrder));
		assertNotNull(workOrderOfType(oldOrder, "10R"));
	}

	@Test
	public void reusedFlowHandsTheOldOrdersWorkOrdersToTheChangeOrder() throws Exception {
		long oldOrder = 371202L;
		long newOrder = 371203L;
		start(oldOrder);
		// The old order's open first work order is kept so that, once the change flow starts, the
		// test can check that its BASE_ORDER_ID now points at the new order.
		Long workOrder = openWorkOrder(oldOrder, TACHES[0]);
		FlowFixture.order(newOrder, "10C", "10I");
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, PROCESS_TYPE) VALUES (" + newOrder + ", " + oldOrder
				+ ", 'CMB')");
		new OrderManager().startChangeFlow(newOrder, null, "CMB", login());
		assertEquals("10N", orderState(newOrder));
		assertEquals(newOrder, ((Number) value("SELECT BASE_ORDER_ID FROM WO_WORK_ORDER WHERE ID = " + workOrder)).longValue());
	}

	@Test
	public void callBackOfAPrintedWorkOrderIsFinishedWithoutChaseOnCancel() throws Exception {
		long order = 371970L;
		start(order);
		// The open work order is marked as printed by setting PRINT_STATE to '10A' before the
		// withdrawal.
		exec("UPDATE WO_WORK_ORDER SET PRINT_STATE = '10A' WHERE ID = " + openWorkOrder(order, TACHES[0]));
		new OrderManager().withdrawOrder(new Long(order), "withdrawn", login());
		Long recall = workOrderOfType(order, "10R");
		Object tacheDefine = value("SELECT TACHE_DEFINE_ID FROM WO_WORK_ORDER WHERE ID = " + recall);
		// The last argument is '0,' followed by the tache definition id of the call-back work
		// order. With it, the call-back work order is expected to end in '10F' and the order in
		// '10C'.
		new OrderManager().noChaseWorkOrderByCancel(new Long(order), login(), "0," + tacheDefine);
		assertEquals("10F", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + recall));
		assertEquals("10C", orderState(order));
	}

	@Test
	public void ruleBetweenTheFlowsOfTwoOrdersIsCreatedAndDeletedWithTrackingNotes() throws Exception {
		long first = 371470L;
		long second = 371471L;
		long pid1 = start(first);
		long pid2 = start(second);
		// The rule links the second tache of the first flow (pid1, activity(1)) with the first
		// tache of the second flow (pid2, activity(0)), with type 'SYN'.
		com.zterc.uos.workflow.client.test.SynRuleDto rule = new com.zterc.uos.workflow.client.test.SynRuleDto();
		rule.setPid1(String.valueOf(pid1));
		rule.setAid1(activity(1));
		rule.setAname1("second tache");
		rule.setPid2(String.valueOf(pid2));
		rule.setAid2(activity(0));
		rule.setAname2("first tache");
		rule.setSyntype("SYN");
		rule.setSynname("wait for it");
		OrderManager manager = new OrderManager();
		manager.createSynRule(rule, login());
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM UOS_PROCESS_SYN_RULE WHERE PID1 = " + pid1 + " AND PID2 = " + pid2))
				.intValue());
		// Deletion takes pid1 and the same rule object. Afterwards no UOS_PROCESS_SYN_RULE row for
		// pid1 remains.
		manager.deleteSynRule(new Long(pid1), new com.zterc.uos.workflow.client.test.SynRuleDto[] { rule }, login());
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_PROCESS_SYN_RULE WHERE PID1 = " + pid1)).intValue());
		// Two tracking notes on the first order are expected to mention the rule name 'wait for
		// it', after one creation and one deletion.
		assertEquals(2, ((Number) value("SELECT COUNT(*) FROM OM_ORDER_TRACK WHERE TRACK_COMMENTS LIKE '%wait for it%' AND ORDER_ID = "
				+ first)).intValue());
	}

	@Test
	public void orderPausedOnRequestIsActivatedByForce() throws Exception {
		long order = 371480L;
		start(order);
		Long workOrder = openWorkOrder(order, TACHES[0]);
		OrderManager manager = new OrderManager();
		// backPauseOrder takes the fixture's return reason and the open work order. The order is
		// checked for '1BP' only after auditBackPauseOrder with '1'.
		manager.backPauseOrder(new Long(order), new Long(FlowFixture.RETURN_REASON), workOrder, "customer abroad", null, login());
		manager.auditBackPauseOrder(new Long[] { new Long(order) }, "1", "agreed", login());
		assertEquals("1BP", orderState(order));
		// activeSynOrder is expected to bring the order back to '10N' with a work order on the
		// first tache again.
		manager.activeSynOrder(new Long(order), login());
		assertEquals("10N", orderState(order));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void flowIsCreatedWithFormalParameters() throws Exception {
		long order = 371481L;
		FlowFixture.order(order, "10N", "10I");
		com.welvitor.iom.workorder.dto.FormalParameterDto parameter = new com.welvitor.iom.workorder.dto.FormalParameterDto();
		parameter.setName("speed");
		// The returned process instance id is expected to be stored on the order.
		// startFlowInstance is then called separately, and only after it is a first-tache work
		// order checked.
		Long pid = new OrderManager().createFlowInstanceWithFormalParameters(new Long(order), null, login(),
				new com.welvitor.iom.workorder.dto.FormalParameterDto[] { parameter });
		assertEquals(pid.longValue(), ((Number) value("SELECT PROCESSINSTANCEID FROM OM_ORDER WHERE ID = " + order)).longValue());
		new OrderManager().startFlowInstance(new Long(order), login());
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void ordersOfAGroupAreRelatedByTheSyncRuleOfTheirService() throws Exception {
		FlowFixture.seed();
		long service = 396100L;
		exec("INSERT INTO PM_SERVICE (ID, NAME, CODE, STATE) VALUES (" + service + ", 'sync test', 'S396', '10A')");
		// Package rule 396100 gives the new service package 53000 in the fixture's area. That
		// service is the one each order's flow is created for below.
		exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (396100, 53000, " + service + ", "
				+ FlowFixture.AREA + ", '10A')");
		String[] orders = { "396101", "396102" };
		long[] pids = new long[2];
		// Each of the two orders gets its own flow instance, whose id is kept in pids, and is tied
		// to group 396103. The group row itself is inserted after the loop, with ORDER_NUM 2.
		for (int i = 0; i < 2; i++) {
			exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, STATE) VALUES ("
					+ orders[i] + ", " + FlowFixture.AREA + ", " + service + ", '10N', '10S', '10I', 'S" + orders[i] + "', '10A')");
			pids[i] = new OrderManager().createFlowInstance(new Long(orders[i]), null, login()).longValue();
			exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES ('396103', " + orders[i] + ")");
		}
		exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID, PROD_GROUP_TYPE, ORDER_NUM) VALUES (396103, 'Z39', 2)");
		// The sync rule relates the first tache, as main, to the second tache of the same service,
		// for product group type 'Z39', the type of group 396103.
		exec("INSERT INTO UOS_SYN_RULE (ID, MAIN_SERVICE_ID, SERVICE_ID, MAIN_TACHE_ID, TACHE_ID, SYN_TYPE, PROD_GROUP_TYPE, STATE)"
				+ " VALUES (396104, " + service + ", " + service + ", " + TACHES[0] + ", " + TACHES[1] + ", '001', 'Z39', '10A')");
		exec("INSERT INTO UOS_SYN_APPLY_AREA (ID, SYN_RULE_ID) VALUES (" + FlowFixture.AREA + ", 396104)");
		// Counts the relations of rule 396104 that point at either flow instance. The same query
		// is run after each build.
		String relations = "SELECT COUNT(*) FROM UOS_SYN_ORD_RELA R, UOS_SYN_RULE_INST I WHERE R.RULE_INST_ID = I.ID"
				+ " AND I.SYN_RULE_ID = 396104 AND R.PID IN (" + pids[0] + ", " + pids[1] + ")";

		new OrderManager().buildSyn(orders);
		// buildSyn is expected to create a rule instance whose GROUP_ID is the group id as the
		// string '396103'.
		assertEquals("396103", value("SELECT MAX(GROUP_ID) FROM UOS_SYN_RULE_INST WHERE SYN_RULE_ID = 396104"));
		// the first tache of each order with the second of the other
		assertEquals(4, ((Number) value(relations)).intValue());

		new OrderManager().buildUosSynRela(java.util.Arrays.asList(orders));
		// each master instance with each slave instance, the earlier relations dropped
		assertEquals(8, ((Number) value(relations)).intValue());
		// Relations on the first tache are expected to carry activity(0), that tache's activity
		// id.
		assertEquals(activity(0), value("SELECT MAX(ACTIVITY_ID) FROM UOS_SYN_ORD_RELA R, UOS_SYN_RULE_INST I WHERE R.RULE_INST_ID"
				+ " = I.ID AND I.SYN_RULE_ID = 396104 AND R.TACHE_ID = " + TACHES[0]));
		// Afterwards no rule instance keeps GROUP_ID '396103', while the 8 relations counted above
		// remain.
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_SYN_RULE_INST WHERE GROUP_ID = '396103'")).intValue());
	}

	@Test
	public void savedOrderIsLockedOnceAndUnlockedToItsFormerState() throws Exception {
		Long orderId = saveOrder("OMT-LOCK");
		assertEquals("10N", FlowFixture.orderState(orderId.longValue()));

		// The first lockOrder returns true and moves the order to '10L'. Locking it again throws
		// ORDER_LOCK_ERROR.
		assertTrue(manager.lockOrder(new Long(1), "tester", orderId));
		assertEquals("10L", FlowFixture.orderState(orderId.longValue()));
		try {
			manager.lockOrder(new Long(1), "tester", orderId);
			fail("a locked order was locked again");
		} catch (OrderManagerException e) {
			assertEquals(OrderManagerError.ORDER_LOCK_ERROR, e.getError().getErrorCode());
		}

		// unLockOrder restores '10N', the state the order had before the lock.
		manager.unLockOrder(new Long(1), "tester", orderId);
		assertEquals("10N", FlowFixture.orderState(orderId.longValue()));
	}

	@Test
	public void unlockingAnOrderThatWasNeverLockedFails() throws Exception {
		// The order was never locked, so unLockOrder throws ORDER_UNLOCK_ERROR and the state stays
		// '10N'.
		Long orderId = saveOrder("OMT-UNLOCK");
		try {
			manager.unLockOrder(new Long(1), "tester", orderId);
			fail("an order without a lock record was unlocked");
		} catch (OrderManagerException e) {
			assertEquals(OrderManagerError.ORDER_UNLOCK_ERROR, e.getError().getErrorCode());
		}
		assertEquals("10N", FlowFixture.orderState(orderId.longValue()));
	}

	@Test
	public void onlyAnOrderInProcessingIsPostponed() throws Exception {
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (386301, 'OMT-SVC', 'manager test', '10A')");
		OrderDto order = new OrderDto();
		order.setOrderCode("OMT-PAUSE");
		order.setServiceId(new Long(386301));
		order.setAreaId(new Long(1));
		order.setOrderState("10N");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		Long orderId = manager.insertOrder(order);
		// The order is locked ('10L') before postponement. pausePostponeOrder is expected to
		// reject it with order-error-0006 and leave it locked, here with an empty LoginDto.
		manager.lockOrder(new Long(1), "tester", orderId);
		try {
			manager.pausePostponeOrder(orderId, "customer away", new LoginDto());
			fail("a locked order was postponed");
		} catch (OrderManagerException e) {
			assertEquals("order-error-0006", e.getError().getErrorCode());
		}
		assertEquals("10L", FlowFixture.orderState(orderId.longValue()));
	}

	@Test
	public void waitingOrderIsRolledBackWithTheResourcesItHeld() throws Exception {
		FlowFixture.seed();
		OrderDto order = new OrderDto();
		order.setOrderCode("OMT-WAIT");
		order.setOrderPriority("001");
		order.setServiceId(new Long(FlowFixture.SERVICE));
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setOrderState("10I");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		// The order is inserted in '10I', then its flow is created and started before it is put to
		// wait.
		Long orderId = manager.insertOrder(order);
		manager.createFlowInstance(orderId, null, FlowFixture.login());
		manager.startFlowInstance(orderId, FlowFixture.login());

		// waitOrder with the fixture's return reason and flag 'N' moves the order to '10U' and
		// adds a suspension row. MAX(ID) takes the newest such row for the order.
		manager.waitOrder(orderId, new Long(FlowFixture.RETURN_REASON), null, "no free port", "N", FlowFixture.login());
		assertEquals("10U", FlowFixture.orderState(orderId.longValue()));
		Object waitId = FlowFixture.value("SELECT MAX(ID) FROM OM_SUSPEND_BASE_ORDER WHERE ORDER_ID = " + orderId);
		assertEquals("Waiting", new OrderQuery().querySuspendOrderInfo(((Number) waitId).longValue()).getReasonTypeName());
		// rollbackWaitOrder takes the suspension id and the held resource codes. The order ends in
		// '10X', and 'PORT-1' is stored under that same suspension id.
		new OrderManager().rollbackWaitOrder(new Long(((Number) waitId).longValue()), new String[] { "PORT-1" },
				FlowFixture.login());
		assertEquals("10X", FlowFixture.orderState(orderId.longValue()));
		assertEquals("PORT-1", FlowFixture.value("SELECT RES_TYPE FROM OM_SUSPEND_ORDER_RES WHERE ID = " + waitId));
	}

	/**
	 * Inserts a minimal order with service and area 1 and state '10N' and no flow. insertOrder
	 * returns the new order's id.
	 */
	private static Long saveOrder(String code) throws Exception {
		OrderDto order = new OrderDto();
		order.setOrderCode(code);
		order.setServiceId(new Long(1));
		order.setAreaId(new Long(1));
		order.setOrderState("10N");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		return new OrderManager().insertOrder(order);
	}

	@Test
	public void notifyRuleIsAddedCountedChangedListedAndDeleted() throws Exception {
		// Class 'Q61', states 'Q6A' and 'Q6B' and business object 360103 supply the names the
		// listed rule is expected to show.
		FlowFixture.exec("INSERT INTO OM_ORDER_CLASS (ORDER_CLASS, ORDER_CLASS_NAME) VALUES ('Q61', 'notify class')");
		FlowFixture.exec("INSERT INTO OM_ORDER_STATE (ORDER_STATE, ORDER_STATE_NAME) VALUES ('Q6A', 'notify from')");
		FlowFixture.exec("INSERT INTO OM_ORDER_STATE (ORDER_STATE, ORDER_STATE_NAME) VALUES ('Q6B', 'notify to')");
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME) VALUES (360103, 'notify object')");
		OrderNotifyDto rule = new OrderNotifyDto();
		rule.setOrderClass("Q61");
		rule.setOrderState("Q6A");
		rule.setDestOrderState("Q6A");
		rule.setBusinessObjId(new Long(360103));
		rule.setIfConfirm("0");
		// The rule returned by addOrderNotifyDto is the object that the update and the delete use
		// below.
		rule = manager.addOrderNotifyDto(rule);

		OrderNotifyDto cond = new OrderNotifyDto();
		cond.setOrderClass("Q61");
		assertEquals(1, manager.queryOrderNotifyDtoCount(cond));
		rule.setDestOrderState("Q6B");
		rule.setIfConfirm("1");
		manager.updateOrderNotifyDto(rule);
		// The list query filters on OrderClassStr, a list of quoted class codes, here holding one
		// entry.
		cond.setOrderClassStr("'Q61'");
		OrderNotifyDto[] rules = manager.queryOrderNotifyDtoes(cond);
		assertEquals(1, rules.length);
		assertEquals("notify to", rules[0].getDestOrderStateName());
		assertEquals("notify object", rules[0].getBusinessObjName());

		manager.deleteOrderNotifyDto(rule);
		assertEquals(0, manager.queryOrderNotifyDtoCount(cond));
	}

	@Test
	public void warningAndTrackingNoteAreChangedAndDeleted() throws Exception {
		OrderWarnDto warn = new OrderWarnDto();
		warn.setOrderId(new Long(ORDER));
		warn.setHintType("SMS");
		warn.setHintContent("due tomorrow");
		// insertOrderWarn sets the id on the same DTO, and the update, the reads and the delete
		// all use that id.
		manager.insertOrderWarn(warn);
		warn.setHintContent("due today");
		manager.updateOrderWarn(warn);
		assertEquals("due today", FlowFixture.value("SELECT HINT_CONTENT FROM OM_ORDER_WARN WHERE ID = " + warn.getId()));
		manager.deleteOrderWarn(warn.getId());
		// The assertion expects FlowFixture.value to return null when no row matches.
		assertNull(FlowFixture.value("SELECT ID FROM OM_ORDER_WARN WHERE ID = " + warn.getId()));

		OrderTrackDto track = new OrderTrackDto();
		track.setOrderId(new Long(ORDER));
		track.setTrackStaffId(new Long(1));
		track.setTrackComments("first call");
		// trackOrder likewise fills in the note's id on the DTO.
		manager.trackOrder(track);
		track.setTrackComments("second call");
		manager.updateTrackOrder(track);
		assertEquals("second call", FlowFixture.value("SELECT TRACK_COMMENTS FROM OM_ORDER_TRACK WHERE ID = " + track.getId()));
		manager.deleteTrackOrder(track.getId());
		assertNull(FlowFixture.value("SELECT ID FROM OM_ORDER_TRACK WHERE ID = " + track.getId()));
	}

	@Test
	public void awaitedResourceIsRecordedAndDeleted() throws Exception {
		WaitResDto res = new WaitResDto();
		res.setOrderId(new Long(ORDER));
		res.setWorkOrderId(new Long(360104));
		res.setResCode("PORT-9");
		manager.insertWaitRes(res);
		assertEquals("PORT-9", FlowFixture.value("SELECT RES_CODE FROM OM_WAIT_RES WHERE ORDER_ID = " + ORDER));
		// The awaited resource is removed by the same order id and work order id 360104 that were
		// given on insert.
		manager.deleteWaitRes(new Long(ORDER), new Long(360104));
		assertNull(FlowFixture.value("SELECT ID FROM OM_WAIT_RES WHERE ORDER_ID = " + ORDER));
	}

	@Test
	public void suspensionRecordTakesPrintStateInformNoteAndActivationTime() throws Exception {
		Long[] orders = new Long[] { new Long(ORDER) };
		// Calls with 'printEnv' and then 'printLet' together take the seeded '00' to '11'.
		manager.updateOrderPrintState(orders, null, "printEnv");
		manager.updateOrderPrintState(orders, null, "printLet");
		assertEquals("11", FlowFixture.value("SELECT ENV_PRINT_STATE FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102"));

		// informWaitOrder returns a collection with one entry for the one order and writes the
		// note to suspension row 360102.
		assertEquals(1, manager.informWaitOrder(orders, "port freed").size());
		assertEquals("port freed", FlowFixture.value("SELECT INFORM_CONTENT FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102"));

		// setOrderAutoActive returns '1' and fills AUTO_ACTIVE_LIMIT on the suspension row.
		assertEquals("1", manager.setOrderAutoActive(new Long(ORDER), new Date()));
		assertTrue(FlowFixture.value("SELECT AUTO_ACTIVE_LIMIT FROM OM_SUSPEND_BASE_ORDER WHERE ID = 360102") != null);
	}

	@Test
	public void orderIsCheckedAndTakesItsPhysicalNumber() throws Exception {
		manager.kpiOrder(new Long(ORDER));
		assertTrue(FlowFixture.value("SELECT CHECK_FLAG FROM OM_ORDER WHERE ID = " + ORDER) != null);

		NbrDto nbr = new NbrDto();
		nbr.setAccNbr("5550102");
		nbr.setOldAccNbr("5550101");
		// The new number '5550102' is expected in PHY_ACC_NBR of the order's key information, with
		// the seeded '5550101' given as the old number.
		manager.savePhyAccNbr2OrderKeyInfo(new Long(ORDER), nbr);
		assertEquals("5550102", FlowFixture.value("SELECT PHY_ACC_NBR FROM OM_ORDER_KEY_INFO WHERE ID = " + ORDER));

		// queryOrderBaseInfo also carries the service order DTO, whose type '10N' comes from the
		// class seed.
		OrderDto order = manager.queryOrderBaseInfo(new Long(ORDER));
		assertEquals(FlowFixture.SERVICE, order.getServiceId().longValue());
		assertEquals("10N", order.getServiceOrderDto().getSoType());
	}

	@Test
	public void limitOfAnOrderComesFromItsFlowLimitOrItsBooking() throws Exception {
		// Flow limit for service 371101: LIMIT_VALUE 48 and ALERT_VALUE 24 in unit 'HOR' with
		// IS_WORK_TIME '0', applied to priority '001'.
		FlowFixture.exec("INSERT INTO UOS_FLOW_LIMIT (ID, SERVICE_ID, LIMIT_VALUE, ALERT_VALUE, TIME_UNIT, IS_WORK_TIME, AREA_ID)"
				+ " VALUES (371100, 371101, 48, 24, 'HOR', '0', " + FlowFixture.AREA + ")");
		FlowFixture.exec("INSERT INTO UOS_FLOW_LIMIT_RULE (FLOW_LIMIT_ID, ORDER_PRIORITY) VALUES (371100, '001')");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		OrderDto order = new OrderDto();
		order.setId(new Long(371102));
		order.setAreaId(new Long(FlowFixture.AREA));
		order.setServiceId(new Long(371101));
		order.setOrderPriority("001");
		order.setAcceptDate(format.parse("2026-01-05 10:30:45"));
		// With an accept time of 10:30:45, adding 48 hours puts the limit two days later and
		// adding 24 hours puts the alert one day later, both at 10:30:45. dealOrderLimit writes
		// both into the DTO.
		manager.dealOrderLimit(order.getId(), order, FlowFixture.login());
		assertEquals("2026-01-07 10:30:45", format.format(order.getLimitDate()));
		assertEquals("2026-01-06 10:30:45", format.format(order.getAlertDate()));

		// Once the order has an SLA booking date, the second call is expected to use it for both
		// the limit and the alert instead of the flow limit.
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, BESP_DATE) VALUES (371102, TIMESTAMP '2026-01-05 18:00:00')");
		manager.dealOrderLimit(order.getId(), order, FlowFixture.login());
		assertEquals("2026-01-05 18:00:00", format.format(order.getLimitDate()));
		assertEquals("2026-01-05 18:00:00", format.format(order.getAlertDate()));
	}

	@Test
	public void newLimitIsTrackedAndTheFormerSlaKept() throws Exception {
		// 'gold' is expected to be copied to OM_SO_SLA_BAK when the limit is changed.
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + ORDER + ", 'gold')");
		OrderDto order = new OrderDto();
		order.setId(new Long(ORDER));
		order.setOrderClass("10S");
		order.setLimitDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-02-01 12:00:00"));
		order.setComments(" customer asked");
		manager.changeOrderLimit(new Long(1), "admin", order);
		// Compared with startsWith so that any fractional-second part of the timestamp's text is
		// ignored. BESP_DATE is expected to take the same new limit.
		assertTrue(FlowFixture.value("SELECT LIMIT_DATE FROM OM_ORDER WHERE ID = " + ORDER).toString().startsWith("2026-02-01 12:00"));
		assertTrue(FlowFixture.value("SELECT BESP_DATE FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + ORDER).toString()
				.startsWith("2026-02-01 12:00"));
		assertEquals("gold", FlowFixture.value("SELECT SLA_CONTENT FROM OM_SO_SLA_BAK WHERE SERVICE_ORDER_ID = " + ORDER));
		// MAX picks one note's text for the order. It is expected to end with the order's
		// comments, leading space included.
		String track = (String) FlowFixture.value("SELECT MAX(TRACK_COMMENTS) FROM OM_ORDER_TRACK WHERE ORDER_ID = " + ORDER);
		assertTrue(track, track.endsWith(" customer asked"));
	}

	@Test
	public void stateChangeOfAConfiguredClassCallsItsBusinessObjectAndIsRecorded() throws Exception {
		// The business object names OrderQuery's queryOrderInfoByKey as its class and method, and
		// this test expects a matching state change to call it.
		FlowFixture.exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME) VALUES (371950, 'read order',"
				+ " 'com.welvitor.iom.order.bl.OrderQuery', 'queryOrderInfoByKey')");
		OrderNotifyDto rule = new OrderNotifyDto();
		rule.setOrderClass("Q71");
		rule.setOrderState("10W");
		rule.setDestOrderState("W01");
		rule.setBusinessObjId(new Long(371950));
		rule.setIfConfirm("1");
		manager.addOrderNotifyDto(rule);
		OrderNotifyDto change = new OrderNotifyDto();
		change.setOrderClass("Q71");
		change.setOrderState("10W");
		change.setDestOrderState("W01");
		// A change matching the rule's class and both states returns true and records 'W01'
		// against the business object and the order. The same change for class 'Q72', which has no
		// rule, returns false.
		assertTrue(manager.notifyWorkStateCRM(change, new Long(ORDER)));
		assertEquals("W01", FlowFixture.value("SELECT DEST_ORDER_STATE FROM OM_ORDER_STATE_REC WHERE BUSINESS_OBJ_ID = 371950 AND ORDER_ID = "
				+ ORDER));
		change.setOrderClass("Q72");
		assertFalse(manager.notifyWorkStateCRM(change, new Long(ORDER)));
	}

	@Test
	public void resourcesOfAnOrderAreCopiedToAnotherAndHeldForIt() throws Exception {
		FlowFixture.order(371960L, "10N", "10F");
		FlowFixture.exec("INSERT INTO OM_SO_RES_ASSIGN (SERVICE_ORDER_ID, RES_ASSIGN_ID, STATE) VALUES (371960, 371961, '10A')");
		// copyResInfo is expected to copy the '10A' assignment 371961 from order 371960 to order
		// 371962.
		manager.copyResInfo(new Long(371960), new Long(371962));
		assertEquals("10A", FlowFixture.value("SELECT STATE FROM OM_SO_RES_ASSIGN WHERE RES_ASSIGN_ID = 371961 AND SERVICE_ORDER_ID = 371962"));
		// One row per resource code is stored under suspension id 371963, so two codes give a
		// count of 2.
		manager.addSuspendOrderRes(new Long(371963), new String[] { "PORT-3", "PAIR-3" });
		assertEquals(2, ((Number) FlowFixture.value("SELECT COUNT(*) FROM OM_SUSPEND_ORDER_RES WHERE ID = 371963")).intValue());
	}

	@Test
	public void serviceOrderSlaAssistOrderAndFinishDateAreUpdated() throws Exception {
		long order = 371980L;
		// The order is started first because updateOrderFinishDate, at the end, takes this process
		// instance id.
		long pid = FlowFixture.start(order);
		FlowFixture.exec("INSERT INTO OM_SERVICE_ORDER (ID, ACC_NBR, SO_TYPE) VALUES (" + order + ", '5551980', '10N')");
		FlowFixture.exec("INSERT INTO PM_ACCESS (ID, ADDR_NAME) VALUES (371981, 'before')");
		FlowFixture.exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, SLA_CONTENT) VALUES (" + order + ", 'bronze')");
		FlowFixture.exec("INSERT INTO OM_ASSIST_ORDER (ID, ASSIT_ORDER_TYPE, RELA_ORDER_ID, COMMENTS) VALUES (371982, '10H', " + order
				+ ", 'hurry')");
		ServiceOrderDto serviceOrder = new ServiceOrderDto();
		serviceOrder.setId(new Long(order));
		serviceOrder.setAccNbr("5551981");
		AccessDto access = new AccessDto();
		access.setId(new Long(371981));
		access.setAddrName("after");
		SoAccessDto soAccess = new SoAccessDto();
		soAccess.setAccessDto(access);
		serviceOrder.setSoAccessDto(soAccess);
		// updateServiceOrder is expected to write both the service order's number and the address
		// name of the access it carries.
		manager.updateServiceOrder(serviceOrder);
		assertEquals("5551981", FlowFixture.value("SELECT ACC_NBR FROM OM_SERVICE_ORDER WHERE ID = " + order));
		assertEquals("after", FlowFixture.value("SELECT ADDR_NAME FROM PM_ACCESS WHERE ID = 371981"));

		SoSlaDto sla = new SoSlaDto();
		sla.setServiceOrderId(new Long(order));
		sla.setDateChangeReason("customer moved");
		manager.updateSoSla(sla);
		assertEquals("customer moved", FlowFixture.value("SELECT DATE_CHANGE_REASON FROM OM_SO_SLA WHERE SERVICE_ORDER_ID = " + order));

		AssistOrderDto assist = new AssistOrderDto();
		assist.setId(new Long(371982));
		assist.setState("10P");
		manager.updateAssistOrder(assist);
		assertEquals("10P", FlowFixture.value("SELECT STATE FROM OM_ASSIST_ORDER WHERE ID = 371982"));

		// Takes the process instance id and the order id, returns true and fills OPER_FINISH_DATE.
		assertTrue(manager.updateOrderFinishDate(new Long(pid), new Long(order)));
		assertTrue(FlowFixture.value("SELECT OPER_FINISH_DATE FROM OM_ORDER WHERE ID = " + order) != null);
	}
}
