/*
 * Runs WorkOrderManager against the database seeded by FlowFixture.seed. Most tests start an order
 * on the fixture's flow, find a tache's open work order with openWorkOrder, call one manager
 * method and check the rows it left with SQL through value, column and count. workOrder inserts a
 * bare work order on an order of its own for methods that need no running flow. startAtSecondTache
 * finishes the first tache so a return has somewhere to go back to. Two tests bind an in-memory
 * ActiveMQ broker and its queues under JNDI names and read back what the manager sent. Each test
 * uses its own ids.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.RETURN_REASON;
import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.activity;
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

import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.AffixDocScopeDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.zterc.uos.runtime.HostNamingContext;

/**
 * The work order jobs that other services call on the manager: recall, audit of a return,
 * forced unlock, abolition, printing, check marks, construction hold-ups, resources and
 * attachments of a work order; and the jobs that move an order's flow on the engine: a return goes
 * back along the route the flow definition names for its reason, a jump goes to the tache asked for.
 */
public class WorkOrderManagerTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Seeds the shared flow once for the class.
		FlowFixture.seed();
	}

	/** A work order in the given state on an order of its own in state 10N, at the first tache of the flow fixture. */
	private static long workOrder(long id, String state) throws Exception {
		// The order and the work order share the given id. The work order's tache define id is
		// TACHES[0]+100, and its party is 5, named 'first', of type STA, with no flow instance
		// behind it.
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE) VALUES (" + id + ", 'WO" + id + "', '10N', '10N')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " PARTY_ID, PARTY_NAME, PARTY_TYPE, CREATE_DATE, STATE_DATE) VALUES (" + id + ", " + id + ", " + (TACHES[0] + 100)
				+ ", 'WO" + id + "', '" + state + "', '10A', 5, 'first', 'STA', SYSDATE, SYSDATE)");
		return id;
	}

	private static Object column(long workOrderId, String column) throws Exception {
		// The driver's value for one column. Numeric columns come back as BigDecimal, as several
		// assertions expect.
		return value("SELECT " + column + " FROM WO_WORK_ORDER WHERE ID = " + workOrderId);
	}

	private static int count(String from) throws Exception {
		// from is the rest of the query after FROM, so it may include a WHERE clause.
		return ((Number) value("SELECT COUNT(*) FROM " + from)).intValue();
	}

	/** Starts the order and finishes the work order of its first tache. */
	private static void startAtSecondTache(long order) throws Exception {
		start(order);
		// The first tache's work order is finished with result 1 by STA admin, so afterwards the
		// second tache has the open work order.
		new WorkOrderManager().finishWorkOrder(new Long[] { openWorkOrder(order, TACHES[0]) }, "1", "STA", "admin", null,
				null, "done", new Long(1), "done", login());
	}

	@Test
	public void answeredAutomaticWorkOrderIsFinishedInTheNameOfItsParty() throws Exception {
		start(450119);
		Long wo = openWorkOrder(450119, TACHES[0]);
		// With TRUE the work order is finished, and the 10F detail must carry the same party type
		// as the work order itself.
		new WorkOrderManager().finishAutoWorkOrder(wo, Boolean.TRUE, "done outside");
		assertEquals(column(wo.longValue(), "PARTY_TYPE"),
				value("SELECT PARTY_TYPE FROM WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10F' AND WORK_ORDER_ID = " + wo));
	}

	@Test
	public void workOrderWithoutOrganisationOrJobIsUpdated() throws Exception {
		WorkOrderDto dto = new WorkOrderDto();
		dto.setId(new Long(workOrder(450120, "10D")));
		dto.setWorkContent("check the line");
		// Empty org and job ids must not stop the work content from being updated.
		dto.setOrgId("");
		dto.setJobId("");
		new WorkOrderManager().updateWorkOrder(new WorkOrderDto[] { dto });
		assertEquals("check the line", column(450120, "WORK_CONTENT"));
	}

	@Test
	public void recallIsCreatedOnceAndMarksTheWorkOrderAsReturned() throws Exception {
		long order = 450101;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		// Before any recall, the work order reports no return work order.
		assertEquals(Boolean.FALSE, manager.isHaveReturnWorkOrders(new Long[] { wo })[0]);
		// A recall adds a work order of type 10R. Afterwards the original reports a return work
		// order, while the recall itself reports none.
		manager.recallWorkOrder(wo, "1");
		Long recall = workOrderOfType(order, "10R");
		assertNotNull(recall);
		assertEquals(Boolean.TRUE, manager.isHaveReturnWorkOrders(new Long[] { wo })[0]);
		assertEquals(Boolean.FALSE, manager.isHaveReturnWorkOrders(new Long[] { recall })[0]);
		// A second recall of the same work order must not add another 10R work order.
		manager.recallWorkOrder(wo, "1");
		assertEquals(1, count("WO_WORK_ORDER WHERE WORK_ORDER_TYPE = '10R' AND BASE_ORDER_ID = " + order));
	}

	@Test
	public void approvedReturnGoesBackAlongTheRouteOfItsReason() throws Exception {
		long order = 450102;
		startAtSecondTache(order);
		Long wo = openWorkOrder(order, TACHES[1]);
		// The reason is set directly so the audit finds a reason whose route the flow names. An
		// agreed audit marks the work order 10R, records an exception in state 10E, and reopens
		// the first tache.
		exec("UPDATE WO_WORK_ORDER SET RETURN_REASON_ID = " + RETURN_REASON + " WHERE ID = " + wo);
		assertTrue(new WorkOrderManager().auditWorkOrder(new Long[] { wo }, "1", "agreed", login()));
		assertEquals("10R", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("10E", value("SELECT STATE FROM OM_ORDER_EXCEPTION WHERE WORK_ORDER_ID = " + wo));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void eachApprovedReturnKeepsItsOwnFields() throws Exception {
		startAtSecondTache(450117);
		startAtSecondTache(450118);
		Long first = openWorkOrder(450117, TACHES[1]);
		Long second = openWorkOrder(450118, TACHES[1]);
		exec("UPDATE WO_WORK_ORDER SET RETURN_REASON_ID = " + RETURN_REASON + " WHERE ID IN (" + first + ", " + second + ")");
		// Only the first gets remarks. After the joint audit the second must still have none, so
		// fields of one return do not carry over to the next.
		exec("UPDATE WO_WORK_ORDER SET REMARKS = 'first only' WHERE ID = " + first);
		new WorkOrderManager().auditWorkOrder(new Long[] { first, second }, "1", "agreed", login());
		assertEquals("10R", column(second.longValue(), "WORK_ORDER_STATE"));
		assertNull(column(second.longValue(), "REMARKS"));
	}

	@Test
	public void eachRelatedOrderIsReturnedOnlyByItsOwnFlowAndWaitingWorkOrder() throws Exception {
		long order = 470186;
		startAtSecondTache(order);
		Long wo = openWorkOrder(order, TACHES[1]);
		exec("UPDATE WO_WORK_ORDER SET RETURN_REASON_ID = " + RETURN_REASON + " WHERE ID = " + wo);
		// The audited order plus three related orders in group 470189. The related ones are
		// started and moved to service 470189, and every one is linked into the group.
		long[] orders = { order, 470191, 470187, 470188 };
		for (int i = 0; i < orders.length; i++) {
			if (i > 0) {
				start(orders[i]);
				exec("UPDATE OM_ORDER SET SERVICE_ID = 470189 WHERE ID = " + orders[i]);
			}
			exec("INSERT INTO OM_GROUP_ORDER_RELA (GROUP_SERVICE_ORDER_ID, SERVICE_ORDER_ID) VALUES (470189, " + orders[i] + ")");
		}
		// the first related order waits at a virtual work order
		exec("UPDATE WO_WORK_ORDER SET WORK_ORDER_TYPE = '10C' WHERE BASE_ORDER_ID = 470191");
		exec("INSERT INTO OM_GROUP_SERVICE_ORDER (ID) VALUES (470189)");
		// A rule for the fixture service and reason that relates service 470189 with the same
		// reason at the first tache, flag 1.
		exec("INSERT INTO UOS_RET_CFG (ID, SERVICE_ID, REASON_ID, RELA_SERVICE_ID, RELA_REASON_ID, TACHE_ID, RET_FLAG) VALUES (470189, "
				+ FlowFixture.SERVICE + ", " + RETURN_REASON + ", 470189, " + RETURN_REASON + ", " + TACHES[0] + ", '1')");
		// the last related order runs on a flow of the third tache alone
		exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (470189, 470189, 'third only', '10A')");
		exec("INSERT INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) VALUES (470189, 470189, "
				+ TACHES[2] + ", 1)");
		// Order 470188's process instance is pointed at the one-tache definition, whose only tache
		// is TACHES[2] rather than the rule's TACHES[0].
		exec("UPDATE UOS_PROCESSINSTANCE SET PACKAGEDEFINEID = 470189 WHERE PROCESSINSTANCEID = (SELECT PROCESSINSTANCEID"
				+ " FROM OM_ORDER WHERE ID = 470188)");
		// Only 470187 gets an exception. There is none for 470191, whose work orders are type 10C,
		// and none for 470188, which runs on the third-tache flow.
		assertTrue(new WorkOrderManager().auditWorkOrder(new Long[] { wo }, "1", "agreed", login()));
		assertEquals(0, count("OM_ORDER_EXCEPTION WHERE ORDER_ID = 470191"));
		assertEquals(1, count("OM_ORDER_EXCEPTION WHERE ORDER_ID = 470187"));
		assertEquals(0, count("OM_ORDER_EXCEPTION WHERE ORDER_ID = 470188"));
	}

	@Test
	public void forcedUnlockFreesALockOfAnotherStaffOnly() throws Exception {
		long id = workOrder(450103, "10D");
		WorkOrderManager manager = new WorkOrderManager();
		// Locked and force-unlocked with the same login, after which the state leaves 10L and the
		// lock staff is cleared.
		manager.workOrderLock(new Long(id), login());
		manager.workOrdersUnLockForce(new Long[] { new Long(id) }, login());
		assertFalse("10L".equals(column(id, "WORK_ORDER_STATE")));
		assertNull(column(id, "LOCK_STAFF_ID"));
		try {
			// A second forced unlock of the now unlocked work order must throw error code
			// work_order_error_0026.
			manager.workOrdersUnLockForce(new Long[] { new Long(id) }, login());
			fail("not locked");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0026", e.getError().getErrorCode());
		}
	}

	@Test
	public void abolishedWorkOrderTakesItsWorkItemAlong() throws Exception {
		long id = workOrder(450104, "10D");
		// abolishWorkOrder on a bare work order sets 10A. abolishWorkOrderAndWorkItem on a running
		// flow also ends the work item, so no work order stays open at the first tache.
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
		// Print state becomes 10C, and exactly one 10P detail is logged.
		new WorkOrderManager().updateWorkOrderPrintState(new Long[] { new Long(id) }, new Long(1));
		assertEquals("10C", column(id, "PRINT_STATE"));
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10P' AND WORK_ORDER_ID = " + id));
	}

	@Test
	public void checkedWorkOrderIsFlagged() throws Exception {
		long id = workOrder(450107, "10D");
		// The check sets CHECK_FLAG to '1'.
		new WorkOrderManager().kpiWorkOrder(new Long(id));
		assertEquals("1", column(id, "CHECK_FLAG"));
	}

	@Test
	public void constructionHoldUpIsMonitoredAndLocksTheRunningWorkOrders() throws Exception {
		long order = 450108;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		// One running work order before the hold-up. The hold-up locks it (10L) and opens a
		// monitor row in 10A, which orderConstructionRetMontDel moves to 10X.
		assertEquals(1, manager.findRunningWorkOrderCount(new Long(order)));
		manager.orderConstructionDisable(new Long[] { wo }, "no duct", login());
		assertEquals("10L", column(wo.longValue(), "WORK_ORDER_STATE"));
		Object monitor = value("SELECT ID FROM OM_CONST_RET_MONIT WHERE STATE = '10A' AND ORD_ID = " + order);
		assertNotNull(monitor);
		manager.orderConstructionRetMontDel(new Long(((Number) monitor).longValue()), login());
		assertEquals("10X", value("SELECT STATE FROM OM_CONST_RET_MONIT WHERE ID = " + monitor));
	}

	@Test
	public void constructionHoldUpOfTwoOrdersMonitorsAndLocksBoth() throws Exception {
		start(470180);
		start(470181);
		Long first = openWorkOrder(470180, TACHES[0]);
		Long second = openWorkOrder(470181, TACHES[0]);
		// Both work orders are held in one call, and the second must be locked and monitored as
		// well as the first.
		new WorkOrderManager().orderConstructionDisable(new Long[] { first, second }, "no duct", login());
		assertEquals("10L", column(second.longValue(), "WORK_ORDER_STATE"));
		assertEquals(1, count("OM_CONST_RET_MONIT WHERE STATE = '10A' AND ORD_ID = 470181"));
	}

	@Test
	public void workOrderEndedWithARouteKeepsTheRimResult() throws Exception {
		long order = 450109;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		// A RIM resource is added with assign id 450110, and the id returned maps back to the work
		// order. Finishing with route A-B must write object_desc='A-B' into its content.
		Long res = manager.addOrderRes(wo, new Long(450110), "RIM");
		assertEquals(wo, manager.qryWorkOrderIdByResAssignId(res));
		manager.finishWorkOrderForEnd(wo, "A-B", login(), null);
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		// RES_CONTENT is binary, so the query casts it and converts it to text before matching;
		// the doubled quotes stand for single quotes inside the pattern.
		assertEquals(1, count("PM_RES_ASSIGN WHERE ID = " + res
				+ " AND UTF8TOSTRING(CAST(RES_CONTENT AS VARBINARY)) LIKE '%object_desc=''A-B''%'"));
	}

	@Test
	public void attachmentOfAWorkOrderIsLinkedToItsOrder() throws Exception {
		long id = workOrder(450111, "10D");
		// SO_ID is set to the work order id, which with the workOrder helper is also the order id.
		new WorkOrderManager().insertOrderAffixDoc(new Long(id), new Long(450112));
		assertEquals(new java.math.BigDecimal(id), value("SELECT SO_ID FROM OM_ORDER_AFFIX_DOC WHERE ID = 450112"));
	}

	@Test
	public void returnThatNeedsAnAuditWaitsAndOneThatDoesNotGoesBack() throws Exception {
		// Gives the fixture's return reason the name that the test reads back from the work order.
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (" + RETURN_REASON + ", 'flow back')");
		long waiting = 450113;
		startAtSecondTache(waiting);
		Long wo = openWorkOrder(waiting, TACHES[1]);
		// With the audit flag true the return waits: state 10Q, the reason name is copied, and the
		// first tache is not reopened.
		assertTrue(new WorkOrderManager().returnWorkOrderByAudit(wo, new Long(RETURN_REASON), "wrong", true, login()));
		assertEquals("10Q", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("flow back", column(wo.longValue(), "RETURN_REASON_NAME"));
		assertNull(openWorkOrder(waiting, TACHES[0]));

		long order = 450114;
		startAtSecondTache(order);
		wo = openWorkOrder(order, TACHES[1]);
		// With the flag false the work order goes back at once, with the same rows as an approved
		// audit: 10R, an exception in 10E, and the first tache reopened.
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
		// The measured text is appended to the work order's resource row, so PERAM_INFO ends with
		// 'pair 3'.
		new WorkOrderManager().finishWorkOrderWithResInfo(new Long[] { wo }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login(), "pair 3");
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertTrue(((String) value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo)).endsWith("pair 3"));

		order = 450116;
		start(order);
		wo = openWorkOrder(order, TACHES[0]);
		// Two hours before now, cut to whole seconds so the stored date compares exactly; e.g.
		// 1700000000123 ms becomes 1700000000000 minus 7200000. The order's OPER_FINISH_DATE must
		// equal it.
		java.util.Date finish = new java.util.Date(System.currentTimeMillis() / 1000 * 1000 - 7200000L);
		new WorkOrderManager().finishWorkOrderWithResAndDate(new Long[] { wo }, "1", "STA", "admin", null, null, finish,
				"done", new Long(1), "done", login(), "pair 4");
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals(finish.getTime(), ((java.util.Date) value("SELECT OPER_FINISH_DATE FROM OM_ORDER WHERE ID = " + order)).getTime());
		assertTrue(((String) value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo)).endsWith("pair 4"));
	}

	@Test
	public void chaseAtAConfiguredTacheIsFinishedAtOnce() throws Exception {
		long order = 470101;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		exec("UPDATE WO_WORK_ORDER SET PRINT_STATE = '10A' WHERE ID = " + wo);
		WorkOrderManager manager = new WorkOrderManager();
		manager.recallWorkOrder(wo, "1");
		Long chase = workOrderOfType(order, "10R");
		// The third argument is a comma list of '1' and the first tache's define id. With that id
		// in it, the 10R chase work order made by the recall must be finished at once.
		assertTrue(manager.noChaseWorkOrder(wo, login(), "1," + (TACHES[0] + 100)));
		assertEquals("10F", column(chase.longValue(), "WORK_ORDER_STATE"));
	}

	@Test
	public void waitingOrderOfARelatedReturnIsRecalledWithTheReason() throws Exception {
		long order = 470102;
		startAtSecondTache(order);
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (470103, 'related back')");
		// The waiting order gets a 10R work order carrying the related reason's name.
		new WorkOrderManager().dealWaitReturnOrderForRelaReturn(new Long(order), "1", new Long(470103));
		assertEquals(1, count("WO_WORK_ORDER WHERE RETURN_REASON_NAME = 'related back' AND BASE_ORDER_ID = " + order));
		assertNotNull(workOrderOfType(order, "10R"));
	}

	@Test
	public void endedWorkOrderKeepsItsTemplateValuesOrItsNewSpecialty() throws Exception {
		long order = 470104;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		WorkOrderManager manager = new WorkOrderManager();
		Long res = manager.addOrderRes(wo, new Long(470105), "RIM");
		FormDataDto form = new FormDataDto();
		form.setName("isOk");
		form.setValue("Y");
		// Finishing with template form values must still write route A-C into the resource
		// content.
		manager.finishWorkOrderForEndWithPara(wo, "A-C", login(), null, new FormDataDto[] { form });
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals(1, count("PM_RES_ASSIGN WHERE ID = " + res
				+ " AND UTF8TOSTRING(CAST(RES_CONTENT AS VARBINARY)) LIKE '%object_desc=''A-C''%'"));

		order = 470106;
		start(order);
		wo = openWorkOrder(order, TACHES[0]);
		exec("INSERT INTO UOS_SPECIALTY (SPECIALTY, SPECIALTY_NAME) VALUES (470107, 'fibre')");
		res = manager.addOrderRes(wo, new Long(470108), "RIM");
		// Specialty 470107 is named 'fibre'. Finishing with it must set the work order's SPECIALTY
		// and put the name into the resource content.
		manager.finishWorkOrderForEndWithSpec(wo, "A-D", login(), "470107", null);
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("470107", column(wo.longValue(), "SPECIALTY"));
		assertEquals(1, count("PM_RES_ASSIGN WHERE ID = " + res
				+ " AND UTF8TOSTRING(CAST(RES_CONTENT AS VARBINARY)) LIKE '%fibre%'"));
	}

	@Test
	public void attachmentIsLinkedWithTheScopeThatMaySeeIt() throws Exception {
		long id = workOrder(470109, "10D");
		AffixDocScopeDto scope = new AffixDocScopeDto();
		scope.setDocId(new Long(470110));
		scope.setPartyType("ORG");
		scope.setPartyId(new Long(470111));
		// One scope row is written per DTO. The party id comes back as a string.
		new WorkOrderManager().insertAffixDocWithScope(new Long(id), new Long(470110), new AffixDocScopeDto[] { scope });
		assertEquals(new java.math.BigDecimal(id), value("SELECT SO_ID FROM OM_ORDER_AFFIX_DOC WHERE ID = 470110"));
		assertEquals("470111", value("SELECT PARTY_ID FROM OM_AFFIX_DOC_SCOPE WHERE PARTY_TYPE = 'ORG' AND DOC_ID = 470110"));
	}

	@Test
	public void manualTacheLimitIsAddedOnceAndThenChanged() throws Exception {
		ManualTacheLimitDto limit = new ManualTacheLimitDto();
		limit.setTacheId(470112);
		limit.setDispatchWorkOrderId(470113);
		limit.setWorkOrderId(470113);
		limit.setLimitValue(3);
		limit.setTimeUnit("HOR");
		WorkOrderManager manager = new WorkOrderManager();
		manager.addManualTacheLimit(limit);
		limit.setLimitValue(5);
		// The second add for the same tache and work order changes the limit instead of adding a
		// row, leaving one row with value 5.
		manager.addManualTacheLimit(limit);
		assertEquals(1, count("UOS_MANUAL_TACHE_LIMIT WHERE TACHE_ID = 470112"));
		assertEquals(new java.math.BigDecimal(5), value("SELECT LIMIT_VALUE FROM UOS_MANUAL_TACHE_LIMIT WHERE TACHE_ID = 470112"));
	}

	@Test
	public void detailIsAddedToTheWorkOrder() throws Exception {
		long id = workOrder(470114, "10D");
		WorkOrderDetailDto detail = new WorkOrderDetailDto();
		detail.setWorkOrderId(new Long(id));
		detail.setWorkStationId("10G");
		detail.setPerformState("10C");
		// The returned id is the new detail row's id, and that row points back at the work order.
		Long detailId = new WorkOrderManager().insertWorkOrderDetail(detail);
		assertEquals(new java.math.BigDecimal(id), value("SELECT WORK_ORDER_ID FROM WO_WORK_ORDER_DETAIL WHERE ID = " + detailId));
	}

	@Test
	public void instancesOfADispatchRuleAreCounted() throws Exception {
		// Two instances of rule 470115, which the count must return.
		exec("INSERT INTO WO_DISPATCH_RULE_INST (DISPATCH_RULE_ID, WORK_ORDER_ID) VALUES (470115, 470116)");
		exec("INSERT INTO WO_DISPATCH_RULE_INST (DISPATCH_RULE_ID, WORK_ORDER_ID) VALUES (470115, 470117)");
		assertEquals(2, new WorkOrderManager().qryWoDispatchRuleInstCount(new Long(470115)));
	}

	@Test
	public void templateOfTheTacheIsFoundForAWorkOrderWithoutOne() throws Exception {
		long id = workOrder(470118, "10D");
		exec("UPDATE OM_ORDER SET AREA_ID = " + FlowFixture.AREA + ", SERVICE_ID = " + FlowFixture.SERVICE + " WHERE ID = " + id);
		exec("INSERT INTO TM_TEMPLATE (ID, TEMPLATE_NAME, STATE) VALUES (470119, 'wo template', '10A')");
		exec("INSERT INTO TM_TEMPLATE_TACHE_COND (AREA_ID, TACHE_ID, TEMPLATE_ID) VALUES (" + FlowFixture.AREA + ", " + TACHES[0]
				+ ", 470119)");
		exec("INSERT INTO TM_TEMPLATE_DEFINE (ID, TEMPLATE_ID, TEMPLATE_DEFINE_STATE_CODE, EFF_DATE, EXP_DATE) VALUES (470120,"
				+ " 470119, '10A', SYSDATE - 1, SYSDATE + 1)");
		// With no template define on the work order, the active define of the template mapped to
		// its area and tache is found, stored on the work order and returned. A second call on the
		// same work order is expected to return null.
		assertEquals(new Long(470120), new WorkOrderManager().retriveTemplateId(id));
		assertEquals(new java.math.BigDecimal(470120), column(id, "TEMPLATE_DEFINE_ID"));
		assertNull(new WorkOrderManager().retriveTemplateId(id));
	}

	@Test
	public void projectManagerAndBookedConstructionDateOfAnOrder() throws Exception {
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME) VALUES (470121, 'project team')");
		exec("INSERT INTO OM_ORDER_PROJ_MGR (ID, ORDER_ID, ORG_ID, STATE) VALUES (470122, 470123, '470121', '10A')");
		// Whole seconds, so the timestamp literal and the value read back compare exactly.
		java.util.Date besp = new java.util.Date(System.currentTimeMillis() / 1000 * 1000);
		exec("INSERT INTO OM_SO_SLA (SERVICE_ORDER_ID, BESP_CONSTRUCT_DATE) VALUES (470123, TIMESTAMP '"
				+ new java.sql.Timestamp(besp.getTime()) + "')");
		WorkOrderManager manager = new WorkOrderManager();
		assertEquals("project team", manager.queryPMByOrderId(new Long(470123)).getOrgName());
		assertEquals(besp.getTime(), manager.queryBespConstructDate(new Long(470123)).getTime());
	}

	@Test
	public void appendedResourcesOfADispatchOrderGoToItsServiceOrder() throws Exception {
		long order = 470130;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// The started order becomes a dispatch order (class 10D) of service order 470131.
		exec("UPDATE OM_ORDER SET ORDER_CLASS = '10D' WHERE ID = " + order);
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_CLASS, ORDER_STATE) VALUES (470131, 'WO470131', '10S', '10I')");
		exec("INSERT INTO OM_DISPATCH_ORDER (ID, SERVICE_ORDER_ID) VALUES (" + order + ", 470131)");
		ResAssignDto res = new ResAssignDto();
		res.setOrderId(new Long(470131));
		res.setWorkOrderId(wo);
		res.setOutSystem("RIM");
		res.setPeramInfo("pair 1");
		WorkOrderManager manager = new WorkOrderManager();
		// The resource is linked to service order 470131. Adding again with new text returns the
		// same id and appends the text after a newline and a run of '=' signs.
		Long id = manager.addAppendOrderResDto(res);
		assertEquals(new java.math.BigDecimal(470131), value("SELECT SERVICE_ORDER_ID FROM OM_SO_RES_ASSIGN WHERE RES_ASSIGN_ID = " + id));
		res.setPeramInfo("pair 2");
		assertEquals(id, manager.addAppendOrderResDto(res));
		assertEquals("pair 1\n=========================pair 2", value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE ID = " + id));
	}

	@Test
	public void archiveFlowEndAbolishAndLongResourceMessagesGoToTheInterfaceQueue() throws Exception {
		HostNamingContext.install();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://workordertest?broker.persistent=false&broker.useJmx=false");
		InitialContext context = new InitialContext();
		context.rebind("jms/uosflow/QueueConnectionFactory", factory);
		context.rebind("jms/pfintf/queue", new ActiveMQQueue("test.pfintf"));
		QueueConnection queue = factory.createQueueConnection();
		try {
			WorkOrderManager manager = new WorkOrderManager();
			assertTrue(manager.sendWorkOrderArriveToJMS(new Long(470140), new Long(470141)));
			assertTrue(manager.sendFlowEndToJMS(new Long(470142), null));
			assertTrue(manager.sendFlowAbolishToJMS(new Long(470143), null));
			long id = workOrder(470144, "10I");
			manager.sendLongResConfToJMS(new Long[] { new Long(id) }, login());
			// The long resource confirmation moves the work order from 10I to 10D and logs a 1LS
			// detail.
			assertEquals("10D", column(id, "WORK_ORDER_STATE"));
			assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '1LS' AND WORK_ORDER_ID = " + id));

			queue.start();
			QueueReceiver receiver = queue.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE)
					.createReceiver(new ActiveMQQueue("test.pfintf"));
			String[] bodies = { "<work_id>470141</work_id>", "<order_id>470142</order_id>", "<order_id>470143</order_id>",
					"<work_id>470144</work_id>" };
			// Messages are read in send order, waiting up to 5 seconds each. indexOf > 0 also
			// requires the tag not to begin the text.
			for (int i = 0; i < bodies.length; i++) {
				String text = ((TextMessage) receiver.receive(5000)).getText();
				assertTrue(text, text.indexOf(bodies[i]) > 0);
			}
		} finally {
			queue.close();
			context.unbind("jms/uosflow/QueueConnectionFactory");
			context.unbind("jms/pfintf/queue");
		}
	}

	@Test
	public void networkResultIsWrittenAndTheWorkOrderTaken() throws Exception {
		long order = 470145;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		new WorkOrderManager().writeNMAndDriveProc(wo, new Long(FlowFixture.AREA), new Long(470146), "A-E");
		assertEquals("10G", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals(1, count("PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo
				+ " AND UTF8TOSTRING(CAST(RES_CONTENT AS VARBINARY)) LIKE '%object_desc=''A-E''%'"));
	}

	@Test
	public void componentOfAnAutomaticWorkOrderIsForwardedToTheOrderQueue() throws Exception {
		HostNamingContext.install();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://autoworktest?broker.persistent=false&broker.useJmx=false");
		InitialContext context = new InitialContext();
		context.rebind("jms/iomorder/QueueConnectionFactory", factory);
		context.rebind("jms/iomorder/Queue", new ActiveMQQueue("test.autowork"));
		QueueConnection queue = factory.createQueueConnection();
		try {
			WorkOrderDto wo = new WorkOrderDto();
			wo.setId(new Long(470150));
			wo.setBaseOrderId(new Long(470151));
			BusinessObjDto component = new BusinessObjDto();
			component.setClassName("com.example.OpenPort");
			component.setMethodName("open");
			DispatchRuleDto rule = new DispatchRuleDto();
			rule.setBizObjID(new Long(470152));
			rule.setBusinessObjDto(component);
			rule.setCallType("IOM");
			rule.setIsAutomaticReturn(Boolean.TRUE);
			// Call type IOM marks the auto work row successful and queues the method name, order
			// id and work order id as XML in that order.
			assertTrue(new WorkOrderManager().autoWorkExecute(wo, rule));
			assertEquals("1", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 470150"));
			queue.start();
			String text = ((TextMessage) queue.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE)
					.createReceiver(new ActiveMQQueue("test.autowork")).receive(5000)).getText();
			assertTrue(text, text.indexOf("<methodName>open</methodName><orderId>470151</orderId><workOrderId>470150</workOrderId>") > 0);
		} finally {
			queue.close();
			context.unbind("jms/iomorder/QueueConnectionFactory");
			context.unbind("jms/iomorder/Queue");
		}
	}

	@Test
	public void automaticWorkOrderOfASystemRunsItsComponentAgainAndGoesBackToWork() throws Exception {
		// Tache 490401 is dispatched to system 490409, whose auto config calls
		// WorkOrderManagerSFTest.Component.run. The work order starts in 10E.
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (490401, 'T490401', 'auto again')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (490401, 490401, 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (490402, 490403, 'A490402', '10I')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (490400, 490401, 490403,"
				+ " 'ARE', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME) VALUES (490400,"
				+ " 490403, 'ARE', 'SYS', 490409, 'outside')");
		exec("INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME) VALUES (490404, 'open again', '"
				+ WorkOrderManagerSFTest.Component.class.getName() + "', 'run')");
		exec("INSERT INTO WO_AUTO_TACHE_CONFIG (OUT_SYSTEM, TACHE_ID, CALL_TYPE, BUSINESS_OBJ_ID, IS_AUTOMATIC_RETURN, IS_AUTO_MANUAL)"
				+ " VALUES ('490409', 490401, 'AYN', 490404, '0', '0')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, WORK_ORDER_TYPE,"
				+ " IS_AUTO_WORK_ORDER, PARTY_TYPE, PARTY_ID, CREATE_DATE) VALUES (490400, 490402, 490401, 'A490400', '10E', '10A', 'Y',"
				+ " 'SYS', '490409', SYSDATE)");
		// The rerun calls the component with the order id and then the work order id, marks the
		// auto work successful, and puts the work order back to 10I.
		assertTrue(new WorkOrderManager().reExcuteAutoWork(new Long(490400), login()));
		assertEquals("[490402, 490400]", java.util.Arrays.asList(WorkOrderManagerSFTest.Component.called).toString());
		assertEquals("1", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 490400"));
		assertEquals("10I", column(490400, "WORK_ORDER_STATE"));
	}

	@Test
	public void resourceOfADispatchOrderWorkOrderIsLinkedToItsServiceOrder() throws Exception {
		// Order 490501 of type 10D is a dispatch order of service order 490502 and has no running
		// flow.
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE, PROCESSINSTANCEID) VALUES (490501, 'D490501', '10N',"
				+ " '10D', 490509)");
		exec("INSERT INTO OM_DISPATCH_ORDER (ID, SERVICE_ORDER_ID) VALUES (490501, 490502)");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, CREATE_DATE)"
				+ " VALUES (490500, 490501, " + (TACHES[0] + 100) + ", 'WO490500', '10I', SYSDATE)");
		ResAssignDto resource = new ResAssignDto();
		resource.setWorkOrderId(new Long(490500));
		resource.setOutSystem("RIM");
		resource.setPeramInfo("port 9");
		// The resource row keeps its text, and a link to service order 490502 is added as well.
		Long res = new WorkOrderManager().addOrderResDto(resource);
		assertEquals("port 9", value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = 490500 AND ID = " + res));
		assertEquals(1, count("OM_SO_RES_ASSIGN WHERE SERVICE_ORDER_ID = 490502 AND RES_ASSIGN_ID = " + res));
	}

	@Test
	public void returnGoesBackToTheTacheTheDefinitionNamesForTheReason() throws Exception {
		long order = 453221L;
		startAtSecondTache(order);
		Long returned = openWorkOrder(order, TACHES[1]);
		// Returning with the fixture reason marks the work order 10R and reopens the first tache.
		new WorkOrderManager().returnWorkOrder(new Long[] { returned }, new Long(RETURN_REASON), "back", login());
		assertEquals("10R", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + returned));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void returnForAReasonWithoutRouteLeavesTheFlowWhereItIs() throws Exception {
		long order = 453222L;
		startAtSecondTache(order);
		// Reason 53179 names no route, so the first tache is not reopened, and exactly one work
		// item at the second tache still has state 1.
		new WorkOrderManager().returnWorkOrder(new Long[] { openWorkOrder(order, TACHES[1]) }, new Long(53179), "back",
				login());
		assertNull(openWorkOrder(order, TACHES[0]));
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER W, UOS_WORKITEM I WHERE W.WORKITEMID = I.WORKITEMID"
				+ " AND I.STATE = 1 AND I.TACHE_ID = " + TACHES[1] + " AND W.BASE_ORDER_ID = " + order)).intValue());
	}

	@Test
	public void jumpTakesTheFlowToTheTargetTache() throws Exception {
		long order = 453223L;
		start(order);
		// Jumps from activity 0 to activity 2 under the names first and third. The call returns 0,
		// closes the first tache and opens the third.
		assertEquals(0, new WorkOrderManager().processInstanceJump(order, activity(0), activity(2), "first", "third",
				login()));
		assertNull(openWorkOrder(order, TACHES[0]));
		assertNotNull(openWorkOrder(order, TACHES[2]));
	}

	@Test
	public void workOrderAddedForAnotherPartyMustBeFinishedTooBeforeTheFlowGoesOn() throws Exception {
		long order = 400001L;
		start(order);
		Long first = openWorkOrder(order, TACHES[0]);
		// A second work order for the fixture organisation is added at the same tache, with an id
		// different from the first.
		new WorkOrderManager().addWorkOrder(new Long[] { first }, String.valueOf(FlowFixture.ORG), "ORG", "flow test",
				"help", login());
		Long added = openWorkOrder(order, TACHES[0]);
		assertNotNull(added);
		assertTrue(!added.equals(first));

		WorkOrderManager manager = new WorkOrderManager();
		manager.finishWorkOrder(new Long[] { first }, "1", "STA", "admin", null, null, "done", new Long(1), "done", login());
		// With only the first finished, no second tache work order exists yet; it appears once the
		// added one is finished too.
		assertNull(openWorkOrder(order, TACHES[1]));
		manager.finishWorkOrder(new Long[] { added }, "1", "STA", "admin", null, null, "done", new Long(1), "done", login());
		assertNotNull(openWorkOrder(order, TACHES[1]));
	}

	@Test
	public void finishingASetGoesOnPastAVirtualWorkOrder() throws Exception {
		long order = 470184;
		start(order);
		Long open = openWorkOrder(order, TACHES[0]);
		long virtual = workOrder(470185, "10I");
		// The bare 10I work order is made virtual (type 10C) and listed before the open one, which
		// must still be finished.
		exec("UPDATE WO_WORK_ORDER SET WORK_ORDER_TYPE = '10C' WHERE ID = " + virtual);
		new WorkOrderManager().finishWorkOrder(new Long[] { new Long(virtual), open }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
		assertEquals("10F", column(open.longValue(), "WORK_ORDER_STATE"));
	}

	@Test
	public void finishingASetGoesOnPastAWorkOrderThatIsAlreadyFinished() throws Exception {
		long order = 470160;
		start(order);
		Long open = openWorkOrder(order, TACHES[0]);
		long done = workOrder(470161, "10F");
		// An already finished work order listed first must not stop the set: the open one is
		// finished and the flow reaches the second tache.
		new WorkOrderManager().finishWorkOrder(new Long[] { new Long(done), open }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
		assertEquals("10F", column(open.longValue(), "WORK_ORDER_STATE"));
		assertNotNull(openWorkOrder(order, TACHES[1]));
	}
}
