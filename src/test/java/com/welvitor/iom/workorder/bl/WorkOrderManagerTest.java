package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.RETURN_REASON;
import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static com.welvitor.iom.order.bl.FlowFixture.workOrderOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * The work order jobs that other services call on the manager: recall, audit of a return,
 * forced unlock, abolition, printing, check marks, construction hold-ups, resources and
 * attachments of a work order.
 */
public class WorkOrderManagerTest {

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
	}

	/** A work order in the given state on an order of its own in state 10N, at the first tache of the flow fixture. */
	private static long workOrder(long id, String state) throws Exception {
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE) VALUES (" + id + ", 'WO" + id + "', '10N', '10N')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " PARTY_ID, PARTY_NAME, PARTY_TYPE, CREATE_DATE, STATE_DATE) VALUES (" + id + ", " + id + ", " + (TACHES[0] + 100)
				+ ", 'WO" + id + "', '" + state + "', '10A', 5, 'first', 'STA', SYSDATE, SYSDATE)");
		return id;
	}

	private static Object column(long workOrderId, String column) throws Exception {
		return value("SELECT " + column + " FROM WO_WORK_ORDER WHERE ID = " + workOrderId);
	}

	private static int count(String from) throws Exception {
		return ((Number) value("SELECT COUNT(*) FROM " + from)).intValue();
	}

	/** Starts the order and finishes the work order of its first tache. */
	private static void startAtSecondTache(long order) throws Exception {
		start(order);
		new WorkOrderManager().finishWorkOrder(new Long[] { openWorkOrder(order, TACHES[0]) }, "1", "STA", "admin", null,
				null, "done", new Long(1), "done", login());
	}

	@Test
	public void recallIsCreatedOnceAndMarksTheWorkOrderAsReturned() throws Exception {
		long order = 450101;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		assertEquals(Boolean.FALSE, manager.isHaveReturnWorkOrders(new Long[] { wo })[0]);
		manager.recallWorkOrder(wo, "1");
		Long recall = workOrderOfType(order, "10R");
		assertNotNull(recall);
		assertEquals(Boolean.TRUE, manager.isHaveReturnWorkOrders(new Long[] { wo })[0]);
		assertEquals(Boolean.FALSE, manager.isHaveReturnWorkOrders(new Long[] { recall })[0]);
		manager.recallWorkOrder(wo, "1");
		assertEquals(1, count("WO_WORK_ORDER WHERE WORK_ORDER_TYPE = '10R' AND BASE_ORDER_ID = " + order));
	}

	@Test
	public void approvedReturnGoesBackAlongTheRouteOfItsReason() throws Exception {
		long order = 450102;
		startAtSecondTache(order);
		Long wo = openWorkOrder(order, TACHES[1]);
		exec("UPDATE WO_WORK_ORDER SET RETURN_REASON_ID = " + RETURN_REASON + " WHERE ID = " + wo);
		assertTrue(new WorkOrderManager().auditWorkOrder(new Long[] { wo }, "1", "agreed", login()));
		assertEquals("10R", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("10E", value("SELECT STATE FROM OM_ORDER_EXCEPTION WHERE WORK_ORDER_ID = " + wo));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void forcedUnlockFreesALockOfAnotherStaffOnly() throws Exception {
		long id = workOrder(450103, "10D");
		WorkOrderManager manager = new WorkOrderManager();
		manager.workOrderLock(new Long(id), login());
		manager.workOrdersUnLockForce(new Long[] { new Long(id) }, login());
		assertFalse("10L".equals(column(id, "WORK_ORDER_STATE")));
		assertNull(column(id, "LOCK_STAFF_ID"));
		try {
			manager.workOrdersUnLockForce(new Long[] { new Long(id) }, login());
			fail("not locked");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0026", e.getError().getErrorCode());
		}
	}

	@Test
	public void abolishedWorkOrderTakesItsWorkItemAlong() throws Exception {
		long id = workOrder(450104, "10D");
		new WorkOrderManager().abolishWorkOrder(new Long(id));
		assertEquals("10A", column(id, "WORK_ORDER_STATE"));

		long order = 450105;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		new WorkOrderManager().abolishWorkOrderAndWorkItem(wo, login());
		assertEquals("10A", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void printedWorkOrderIsMarkedAndLogged() throws Exception {
		long id = workOrder(450106, "10D");
		new WorkOrderManager().updateWorkOrderPrintState(new Long[] { new Long(id) }, new Long(1));
		assertEquals("10C", column(id, "PRINT_STATE"));
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10P' AND WORK_ORDER_ID = " + id));
	}

	@Test
	public void checkedWorkOrderIsFlagged() throws Exception {
		long id = workOrder(450107, "10D");
		new WorkOrderManager().kpiWorkOrder(new Long(id));
		assertEquals("1", column(id, "CHECK_FLAG"));
	}

	@Test
	public void constructionHoldUpIsMonitoredAndLocksTheRunningWorkOrders() throws Exception {
		long order = 450108;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		assertEquals(1, manager.findRunningWorkOrderCount(new Long(order)));
		manager.orderConstructionDisable(new Long[] { wo }, "no duct", login());
		assertEquals("10L", column(wo.longValue(), "WORK_ORDER_STATE"));
		Object monitor = value("SELECT ID FROM OM_CONST_RET_MONIT WHERE STATE = '10A' AND ORD_ID = " + order);
		assertNotNull(monitor);
		manager.orderConstructionRetMontDel(new Long(((Number) monitor).longValue()), login());
		assertEquals("10X", value("SELECT STATE FROM OM_CONST_RET_MONIT WHERE ID = " + monitor));
	}

	@Test
	public void workOrderEndedWithARouteKeepsTheRimResult() throws Exception {
		long order = 450109;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		Long res = manager.addOrderRes(wo, new Long(450110), "RIM");
		assertEquals(wo, manager.qryWorkOrderIdByResAssignId(res));
		manager.finishWorkOrderForEnd(wo, "A-B", login(), null);
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals(1, count("PM_RES_ASSIGN WHERE ID = " + res
				+ " AND UTF8TOSTRING(CAST(RES_CONTENT AS VARBINARY)) LIKE '%object_desc=''A-B''%'"));
	}

	@Test
	public void attachmentOfAWorkOrderIsLinkedToItsOrder() throws Exception {
		long id = workOrder(450111, "10D");
		new WorkOrderManager().insertOrderAffixDoc(new Long(id), new Long(450112));
		assertEquals(new java.math.BigDecimal(id), value("SELECT SO_ID FROM OM_ORDER_AFFIX_DOC WHERE ID = 450112"));
	}

	@Test
	public void returnThatNeedsAnAuditWaitsAndOneThatDoesNotGoesBack() throws Exception {
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (" + RETURN_REASON + ", 'flow back')");
		long waiting = 450113;
		startAtSecondTache(waiting);
		Long wo = openWorkOrder(waiting, TACHES[1]);
		assertTrue(new WorkOrderManager().returnWorkOrderByAudit(wo, new Long(RETURN_REASON), "wrong", true, login()));
		assertEquals("10Q", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("flow back", column(wo.longValue(), "RETURN_REASON_NAME"));
		assertNull(openWorkOrder(waiting, TACHES[0]));

		long order = 450114;
		startAtSecondTache(order);
		wo = openWorkOrder(order, TACHES[1]);
		new WorkOrderManager().returnWorkOrderByAudit(wo, new Long(RETURN_REASON), "wrong", false, login());
		assertEquals("10R", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("10E", value("SELECT STATE FROM OM_ORDER_EXCEPTION WHERE WORK_ORDER_ID = " + wo));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void measuredResourcesAreAppendedWhenTheWorkOrderIsFinished() throws Exception {
		long order = 450115;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		new WorkOrderManager().finishWorkOrderWithResInfo(new Long[] { wo }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login(), "pair 3");
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertTrue(((String) value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo)).endsWith("pair 3"));

		order = 450116;
		start(order);
		wo = openWorkOrder(order, TACHES[0]);
		java.util.Date finish = new java.util.Date(System.currentTimeMillis() / 1000 * 1000 - 7200000L);
		new WorkOrderManager().finishWorkOrderWithResAndDate(new Long[] { wo }, "1", "STA", "admin", null, null, finish,
				"done", new Long(1), "done", login(), "pair 4");
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals(finish.getTime(), ((java.util.Date) value("SELECT OPER_FINISH_DATE FROM OM_ORDER WHERE ID = " + order)).getTime());
		assertTrue(((String) value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo)).endsWith("pair 4"));
	}
}
