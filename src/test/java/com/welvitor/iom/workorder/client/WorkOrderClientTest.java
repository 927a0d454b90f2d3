/*
 * Runs the work order client against a database that the flow fixture seeds once for the class.
 * Each test builds its starting rows in one of two ways. Some insert bare order and work order
 * rows through exec and the workOrder helper. Others start a real flow with start and take its
 * work order from openWorkOrder. The test then calls one client method and checks the result by
 * reading columns back through value, lastStation and count, often following a state code from one
 * step to the next.
 */
package com.welvitor.iom.workorder.client;

import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.FlowFixture;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dto.ExecuteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.zterc.uos.UOSException;

/**
 * The work order jobs a client calls: lock, attachments, dispatch, take, audit, suspend, phase
 * reports, and the jobs that run on an order's started flow.
 */
public class WorkOrderClientTest {

	/**
	 * Runs once before any test, because every test depends on fixture data such as TACHES, ORG
	 * and AREA being in place.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
	}

	/** A work order in the given state on an order of its own in state 10N, at the first tache of the flow fixture. */
	private static long workOrder(long id, String state) throws Exception {
		// The order and the work order share the same id, so 481001 yields order 481001 and work
		// order 481001. Tests that later update OM_ORDER by the work order id, such as
		// pauseNeedsAnOrderInWork, rely on this.
		exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE) VALUES (" + id + ", 'WO" + id + "', '10N', '10N')");
		// TACHE_DEFINE_ID is TACHES[0] + 100, the same offset the archived-change test uses for
		// TACHES[1]. Party 5 named "first" of type STA is the prior holder that the dispatch and
		// change-of-party tests look for.
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, PARTY_ID,"
				+ " PARTY_NAME, PARTY_TYPE, CREATE_DATE, STATE_DATE) VALUES (" + id + ", " + id + ", " + (TACHES[0] + 100) + ", 'WO" + id
				+ "', '" + state + "', 5, 'first', 'STA', SYSDATE, SYSDATE)");
		return id;
	}

	/**
	 * The column name is pasted into the SQL text, so callers pass a literal column name. Numeric
	 * columns come back as BigDecimal, which is why the assertions compare against new
	 * BigDecimal(...).
	 */
	private static Object column(long workOrderId, String column) throws Exception {
		return value("SELECT " + column + " FROM WO_WORK_ORDER WHERE ID = " + workOrderId);
	}

	/**
	 * Takes the detail row with the highest id for the work order and returns its station. This
	 * works as the latest step only while detail ids grow with each insert.
	 */
	private static Object lastStation(long workOrderId) throws Exception {
		return value("SELECT WORK_STATION_ID FROM WO_WORK_ORDER_DETAIL WHERE ID = (SELECT MAX(ID) FROM WO_WORK_ORDER_DETAIL"
				+ " WHERE WORK_ORDER_ID = " + workOrderId + ")");
	}

	/**
	 * Only the staff id is set. The lock tests read it back from LOCK_STAFF_ID as a number, so "7"
	 * appears as BigDecimal 7.
	 */
	private static LoginDto staff(String staffId) {
		LoginDto login = new LoginDto();
		login.setStaffId(staffId);
		return login;
	}

	@Test
	public void lockIsHeldByTheStaffWhoTookIt() throws Exception {
		// The work order starts in 10D. A successful lock moves it to 10L and records the locking
		// staff.
		long id = workOrder(481001, "10D");

		assertTrue(new WorkOrderClient().workOrderLock(new Long(id), staff("7")));
		assertEquals("10L", column(id, "WORK_ORDER_STATE"));
		assertEquals(new BigDecimal(7), column(id, "LOCK_STAFF_ID"));

		// A second staff member gets false back, not an exception, and the holder is left
		// unchanged.
		assertFalse(new WorkOrderClient().workOrderLock(new Long(id), staff("8")));
		// The holder locking again still returns true, so a repeated lock by the same staff is
		// accepted.
		assertTrue(new WorkOrderClient().workOrderLock(new Long(id), staff("7")));
		assertEquals(new BigDecimal(7), column(id, "LOCK_STAFF_ID"));
	}

	@Test
	public void holderReleasesTheLockOthersCannotAndAnUnlockedOneCannotBeReleased() throws Exception {
		long id = workOrder(481002, "10D");
		new WorkOrderClient().workOrderLock(new Long(id), staff("7"));

		try {
			// Releasing a lock held by staff 7 as staff 8 must throw work_order_error_0025 and
			// leave the lock in place.
			new WorkOrderClient().workOrderUnLock(new Long(id), staff("8"));
			fail("a lock held by another staff member must not be released");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0025", e.getError().getErrorCode());
		}

		// Release sends the work order to 10G, not back to its starting state 10D, and clears
		// LOCK_STAFF_ID.
		new WorkOrderClient().workOrderUnLock(new Long(id), staff("7"));
		assertEquals("10G", column(id, "WORK_ORDER_STATE"));
		assertNull(column(id, "LOCK_STAFF_ID"));
		try {
			// The same holder releasing again now fails with work_order_error_0026, because the
			// row is no longer locked.
			new WorkOrderClient().workOrderUnLock(new Long(id), staff("7"));
			fail("an unlocked work order must not be unlocked");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0026", e.getError().getErrorCode());
			assertEquals("The work order is not locked", e.getError().getErrorMessage());
		}
	}

	@Test
	public void setOfWorkOrdersIsNotReportedLockedWhenOneIsHeldByAnother() throws Exception {
		Long[] ids = { new Long(workOrder(470003, "10D")), new Long(workOrder(470004, "10D")) };
		// Staff 8 holds the first of the two work orders, so workOrdersLock for staff 7 reports
		// false for the whole set.
		new WorkOrderClient().workOrderLock(ids[0], staff("8"));
		assertFalse(new WorkOrderClient().workOrdersLock(ids, staff("7")));
	}

	@Test
	public void setOfWorkOrdersIsLockedAndReleasedTogether() throws Exception {
		Long[] ids = { new Long(workOrder(470001, "10D")), new Long(workOrder(470002, "10D")) };
		// Both work orders get locked by staff 7. The checks are split across the two rows, one
		// reading the staff and one reading the state.
		assertTrue(new WorkOrderClient().workOrdersLock(ids, staff("7")));
		assertEquals(new BigDecimal(7), column(470001, "LOCK_STAFF_ID"));
		assertEquals("10L", column(470002, "WORK_ORDER_STATE"));

		// The batch release returns both rows to 10G with no lock staff, the same as the single
		// release.
		new WorkOrderClient().workOrdersUnLock(ids, staff("7"));
		assertEquals("10G", column(470001, "WORK_ORDER_STATE"));
		assertNull(column(470002, "LOCK_STAFF_ID"));
	}

	/** The work order of the attachment link row of the given attachment id, or null. */
	private static Object affixOf(long affixId, String column) throws Exception {
		return value("SELECT " + column + " FROM OM_ORDER_AFFIX_DOC WHERE ID = " + affixId);
	}

	@Test
	public void attachmentLinkOfAWorkOrderIsMovedAndRemoved() throws Exception {
		WorkOrderClient client = new WorkOrderClient();
		// The arguments go in as order id 400501, work order 400502 and attachment 400503, as the
		// two assertions after this call show.
		client.insertWorkOrderAffix(new Long(400501), new Long(400502), new Long(400503));
		assertEquals(new BigDecimal(400502), affixOf(400503, "WORK_ORDER_ID"));
		assertEquals(new BigDecimal(400501), affixOf(400503, "SO_ID"));

		// Moving the link leaves no work order on attachment row 400503, whether that row is
		// cleared or removed, since affixOf yields null either way.
		client.updateWorkOrderAffix(new Long(400502), new Long(400504));
		assertNull(affixOf(400503, "WORK_ORDER_ID"));
		assertEquals(new BigDecimal(400502), affixOf(400504, "WORK_ORDER_ID"));

		// Deleting needs both the work order and the attachment id. After it, row 400504 no longer
		// names the work order.
		client.deleteWorkOrderAffix(new Long(400502), new Long(400504));
		assertNull(affixOf(400504, "WORK_ORDER_ID"));
	}

	@Test
	public void attachmentDocumentIsDeleted() throws Exception {
		// The document row is inserted directly, so this test does not depend on the link table at
		// all.
		exec("INSERT INTO OM_AFFIX_DOC(ID, DOC_TITLE) VALUES(490010, 'photo.jpg')");
		new WorkOrderClient().deleteAffixDoc(new Long(490010));
		assertNull(value("SELECT ID FROM OM_AFFIX_DOC WHERE ID = 490010"));
	}

	@Test
	public void dispatchHandsTheWorkOrderToTheNewPartyAndKeepsThePrevious() throws Exception {
		long id = workOrder(450001, "10I");
		// The new party is staff "7" named "seventh". The returned array holds one detail id per
		// dispatched work order, in input order.
		Long[] details = new WorkOrderClient().dispWorkOrder(new Long[] { new Long(id) }, "7", "STA", "seventh", "go",
				new Long(1), null, null, null);
		assertNotNull(details[0]);
		assertEquals("seventh", column(id, "PARTY_NAME"));
		// After dispatch, DIS_STATE is "8" and BDIS_PARTY_NAME keeps "first", the party set by
		// workOrder before dispatch.
		assertEquals("8", column(id, "DIS_STATE"));
		assertEquals("first", column(id, "BDIS_PARTY_NAME"));
		assertEquals("10D", lastStation(id));
	}

	@Test
	public void takenWorkOrderCannotBeTakenAgain() throws Exception {
		long id = workOrder(450002, "10I");
		// Taking moves the work order from 10I to 10G and writes a 10G detail row.
		new WorkOrderClient().getWorkOrder(new Long[] { new Long(id) }, new Long(7), "seventh", null);
		assertEquals("10G", column(id, "WORK_ORDER_STATE"));
		assertEquals("10G", lastStation(id));
		try {
			// A second take of the same work order must fail with work_order_error_0038.
			new WorkOrderClient().getWorkOrder(new Long[] { new Long(id) }, new Long(7), "seventh", null);
			fail("a taken work order");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0038", e.getError().getErrorCode());
		}
	}

	@Test
	public void rejectedAuditSendsTheReturnBackToWork() throws Exception {
		long id = workOrder(450003, "10A");
		// A return reason is set so the audit has a return to act on. The flag "0" below rejects
		// it.
		exec("UPDATE WO_WORK_ORDER SET RETURN_REASON_ID = 1 WHERE ID = " + id);
		// The rejection sends the work order to 10D, clears RETURN_REASON_ID and writes a detail
		// row at station 10Q.
		new WorkOrderClient().auditWorkOrder(new Long[] { new Long(id) }, "0", "no", login());
		assertEquals("10D", column(id, "WORK_ORDER_STATE"));
		assertEquals(null, column(id, "RETURN_REASON_ID"));
		assertEquals("10Q", lastStation(id));
	}

	@Test
	public void phaseReportIsKeptWithItsAttachment() throws Exception {
		long id = workOrder(450004, "10I");
		// The phase row's id joins WO_PHASE_AFFIX on A.ID, so the attachment 450005 is found
		// through the phase row of this work order.
		new WorkOrderClient().finishPhaseWorkOrder(new Long(id), new Long(7), "half way", new Long(450005));
		assertEquals("half way", value("SELECT PHASE_WORK_CONTENT FROM WO_PHASE_WORK_ORDER WHERE WORK_ORDER_ID = " + id));
		assertEquals(new BigDecimal(450005), value("SELECT A.AFFIX_ID FROM WO_PHASE_AFFIX A, WO_PHASE_WORK_ORDER P"
				+ " WHERE A.ID = P.ID AND P.WORK_ORDER_ID = " + id));
	}

	@Test
	public void suspensionIsAppliedAuditedAndReleased() throws Exception {
		long id = workOrder(450006, "10I");
		Long[] ids = { new Long(id) };
		// Applying moves the work order from 10I to 10B.
		assertTrue(new WorkOrderClient().suspendApplyWorkOrders(ids, new Date(), "no cable", login()));
		assertEquals("10B", column(id, "WORK_ORDER_STATE"));
		// Approval with "1" moves the work order to 10S and marks the pause row's AUDIT_STATE as
		// 10A.
		assertTrue(new WorkOrderClient().auditSuspendWorkOrder(ids, "1", "ok", login(), new Date()));
		assertEquals("10S", column(id, "WORK_ORDER_STATE"));
		assertEquals("10A", value("SELECT AUDIT_STATE FROM WO_WORK_ORDER_LIMIT_PAUSE WHERE WORK_ORDER_ID = " + id));
		// Release returns the work order to 10I, sets EXT_STATE to "S" and moves the pause row to
		// AUDIT_STATE 10B.
		assertTrue(new WorkOrderClient().releaseSuspendWorkOrder(ids, "1", "cable came", login()));
		assertEquals("10I", column(id, "WORK_ORDER_STATE"));
		assertEquals("S", column(id, "EXT_STATE"));
		assertEquals("10B", value("SELECT AUDIT_STATE FROM WO_WORK_ORDER_LIMIT_PAUSE WHERE WORK_ORDER_ID = " + id));
	}

	@Test
	public void rejectedSuspensionSendsTheWorkOrderBackToWork() throws Exception {
		// The work order starts directly in 10B, as if already applied. A rejection with "0" is
		// accepted with a null date.
		long id = workOrder(450007, "10B");
		assertTrue(new WorkOrderClient().auditSuspendWorkOrder(new Long[] { new Long(id) }, "0", "no", login(), null));
		assertEquals("10I", column(id, "WORK_ORDER_STATE"));
		// After the rejection the work order is back in 10I, and its detail row carries WORK_FLAG
		// "0".
		assertEquals("0", value("SELECT WORK_FLAG FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = " + id));
	}

	@Test
	public void pauseHoldsTheOrderOfTheWorkOrder() throws Exception {
		long order = 450010;
		start(order);
		// The started order is forced to 10N before pausing. The next test shows that a pause on
		// an order in 10F is refused.
		exec("UPDATE OM_ORDER SET ORDER_STATE = '10N' WHERE ID = " + order);
		Long wo = openWorkOrder(order, TACHES[0]);
		new WorkOrderClient().pauseWorkOrder(wo, new Long(450098), "wait", "later", login());
		// The pause puts both the latest detail and the work order in 10W and moves the whole
		// order to 10U.
		assertEquals("10W", lastStation(wo.longValue()));
		assertEquals("10W", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("10U", FlowFixture.orderState(order));
	}

	@Test
	public void pauseNeedsAnOrderInWork() throws Exception {
		long id = workOrder(450011, "10I");
		// The order of this work order shares its id, so this update sets that order to 10F.
		exec("UPDATE OM_ORDER SET ORDER_STATE = '10F' WHERE ID = " + id);
		try {
			new WorkOrderClient().pauseWorkOrder(new Long(id), new Long(450098), "wait", "later", login());
			fail("order finished");
		} catch (UOSException e) {
			// This failure comes as UOSException with order-error-0081, not as WorkOrderException.
			assertEquals("order-error-0081", e.getError().getErrorCode());
		}
	}

	@Test
	public void backPauseHoldsTheOrderUntilItsTime() throws Exception {
		long order = 450012;
		start(order);
		exec("UPDATE OM_ORDER SET ORDER_STATE = '10N' WHERE ID = " + order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// A back pause adds exactly one detail row at station 1BP and, like a plain pause, moves
		// the order to 10U.
		new WorkOrderClient().backPauseWorkOrder(wo, new Long(450098), "wait", new Date(), login());
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '1BP' AND WORK_ORDER_ID = " + wo));
		assertEquals("10U", FlowFixture.orderState(order));
	}

	@Test
	public void workOrderForAnExecutantIsAddedBesideTheFlowOne() throws Exception {
		long order = 450013;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		ExecuteDto executant = new ExecuteDto();
		// The executant is the fixture's organisation. Its id is passed as a string and its name
		// becomes the new work order's party.
		executant.setType("ORG");
		executant.setValue(String.valueOf(FlowFixture.ORG));
		executant.setName("helpers");
		// The result holds the ids of the newly created work orders, one for the single executant
		// given here.
		Long[] added = new WorkOrderClient().addWorkOrderSf(new Long[] { wo }, new ExecuteDto[] { executant }, "help",
				new Long(1), null, null);
		assertFalse(wo.equals(added[0]));
		assertEquals("helpers", column(added[0].longValue(), "PARTY_NAME"));
		assertEquals("10I", column(added[0].longValue(), "WORK_ORDER_STATE"));
		// The added work order is a separate row in 10I. It shares the WORKITEMID of the flow work
		// order, so it sits on the same flow item.
		assertEquals(column(wo.longValue(), "WORKITEMID"), column(added[0].longValue(), "WORKITEMID"));
	}

	@Test
	public void finishWithFinishDateStampsTheOrder() throws Exception {
		long order = 450014;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// Drops the milliseconds and goes back one hour, for example 12,345,678 ms gives
		// 12,345,000 and then 8,745,000. The exact getTime comparison below then cannot miss by a
		// millisecond part that the stored date lacks.
		Date finish = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600000L);
		new WorkOrderClient().finishWorkOrderWithFinishDate(new Long[] { wo }, "1", "STA", "admin", null, null, finish,
				"done", new Long(1), "done", login());
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		// The test expects a work order at the second tache once the first is finished, which
		// shows the flow moved on.
		assertNotNull(openWorkOrder(order, TACHES[1]));
		assertEquals(finish.getTime(), ((Date) value("SELECT OPER_FINISH_DATE FROM OM_ORDER WHERE ID = " + order)).getTime());
	}

	@Test
	public void outPlantRecordsTheReasonAndFinishes() throws Exception {
		long order = 450015;
		start(order);
		// The reason row with id 450097 is passed last to outPlant. Its name must show up on the
		// work order as RETURN_REASON_NAME.
		exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME) VALUES (450097, 'out plant')");
		Long wo = openWorkOrder(order, TACHES[0]);
		new WorkOrderClient().outPlant(new Long[] { wo }, "1", "admin", "STA", null, null, "out", new Long(1), "out",
				login(), new Long(450097));
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("out plant", column(wo.longValue(), "RETURN_REASON_NAME"));
		// Out plant writes one 10H detail row and one 10F detail row of party type STA.
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10H' AND WORK_ORDER_ID = " + wo));
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10F' AND PARTY_TYPE = 'STA' AND WORK_ORDER_ID = " + wo));
		assertNotNull(openWorkOrder(order, TACHES[1]));
	}

	@Test
	public void finishPeramKeepsTheResourceTextAndFinishes() throws Exception {
		long order = 450016;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// The text "port 7" goes into PERAM_INFO of the work order's PM_RES_ASSIGN row.
		new WorkOrderClient().finishPeram(new Long[] { wo }, "1", "admin", "STA", null, null, "port 7", new Long(1),
				"done", login());
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("port 7", value("SELECT PERAM_INFO FROM PM_RES_ASSIGN WHERE WORK_ORDER_ID = " + wo));
		assertEquals(1, count("WO_WORK_ORDER_DETAIL WHERE WORK_STATION_ID = '10F' AND PARTY_TYPE = 'STA' AND WORK_ORDER_ID = " + wo));
	}

	@Test
	public void resourceOfAWorkOrderIsLinkedOnceAndFoundByItsOrder() throws Exception {
		long order = 450018;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		Long res = new WorkOrderClient().addOrderRes(wo, new Long(450019), "RIM");
		// A second call with a different resource id returns the first resource id, and only one
		// link row exists for the order.
		assertEquals(res, new WorkOrderClient().addOrderRes(wo, new Long(450020), "RIM"));
		assertEquals(1, count("OM_SO_RES_ASSIGN WHERE RES_ASSIGN_ID = " + res + " AND SERVICE_ORDER_ID = " + order));
		// RES_CONTENT is given content before the query. The query then finds exactly the one work
		// order of the order.
		exec("UPDATE PM_RES_ASSIGN SET RES_CONTENT = X'3C5265736F757263652F3E' WHERE ID = " + res);
		WorkOrderDto[] found = new WorkOrderClient().queryWorkOrderForRes(new Long(order));
		assertEquals(1, found.length);
		assertEquals(wo, found[0].getId());
	}

	@Test
	public void morResourceIsCreatedForTheWorkOrderOnce() throws Exception {
		long order = 450021;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		Long res = new WorkOrderClient().addOrderResForMor(wo, new Long(FlowFixture.AREA), new Long(450022));
		// Repeating the call with the same arguments returns the same id and adds no second link
		// row. The row's OUT_SYSTEM is "RIM".
		assertEquals(res, new WorkOrderClient().addOrderResForMor(wo, new Long(FlowFixture.AREA), new Long(450022)));
		assertEquals("RIM", value("SELECT OUT_SYSTEM FROM PM_RES_ASSIGN WHERE ID = " + res));
		assertEquals(1, count("OM_SO_RES_ASSIGN WHERE RES_ASSIGN_ID = " + res));
	}

	@Test
	public void workOrderOfAChangeIsFinishedByTheCheckWhenItsOldOrderHadItAndOfANewOrderNot() throws Exception {
		long id = workOrder(450023, "10I");
		// The bare order here is of type 10N, so the check returns false and leaves the work order
		// in 10I.
		assertFalse(new WorkOrderClient().isFinishWork(new Long(id)));
		assertEquals("10I", column(id, "WORK_ORDER_STATE"));

		// Builds a change pair. Order 490022 of type 10C points through OM_ORDER_CHANGE_RELA to
		// old order 490020. Each order has one work order on tache define 490023.
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (490023, 490024)");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE) VALUES (490020, 490029, 'WO490020', '10F', '10N')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE, ORDER_TYPE) VALUES (490022, 490029, 'WO490022', '10N', '10C')");
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, VER) VALUES (490022, 490020, '1')");
		String wo = "INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, OPER_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " WORK_ORDER_TYPE, CREATE_DATE, STATE_DATE) VALUES (";
		exec(wo + "490021, 490020, 490023, 1, 'WO490021', '10F', '10A', SYSDATE, SYSDATE)");
		exec(wo + "490025, 490022, 490023, 1, 'WO490025', '10I', '10A', SYSDATE, SYSDATE)");
		// The old order's work order is already 10F, so the check on the new one returns true and
		// finishes it to 10F.
		assertTrue(new WorkOrderClient().isFinishWork(new Long(490025)));
		assertEquals("10F", column(490025, "WORK_ORDER_STATE"));
	}

	@Test
	public void workOrderOfAChangeWithoutChangeRelationIsLeftForANewOne() throws Exception {
		long id = workOrder(470190, "10I");
		// A 10C order with no change relation row makes the check return false and keeps the work
		// order in 10I.
		exec("UPDATE OM_ORDER SET ORDER_TYPE = '10C' WHERE ID = " + id);
		assertFalse(new WorkOrderClient().isFinishWork(new Long(id)));
		assertEquals("10I", column(id, "WORK_ORDER_STATE"));
	}

	@Test
	public void changeOfPartyIsWrittenAndLogged() throws Exception {
		long id = workOrder(450024, "10I");
		// The new party is staff 7 "seventh" with specialty 3, and the old party is 5 "first". The
		// last three numbers are passed as 0, 1 and 1.
		new WorkOrderClient().workOrderChangeInfo(new Long(id), "7", "seventh", "STA", new Date(), null, new Long(3), "5",
				"first", "STA", null, null, new Long(0), new Long(1), new Long(1));
		assertEquals("seventh", column(id, "PARTY_NAME"));
		assertEquals("3", column(id, "SPECIALTY"));
		// The logged WORK_RESULT must contain the old party name "first", found at an index above
		// 0, so not at the very start.
		assertTrue(((String) value("SELECT WORK_RESULT FROM WO_WORK_ORDER_DETAIL WHERE WORK_ORDER_ID = " + id))
				.indexOf("first") > 0);
	}

	@Test
	public void devicesTakenAtTheFinishAreRecorded() throws Exception {
		long order = 450025;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// The device is tied to the order and a price id. After the finish its OM_ORDER_REC_DEV
		// row must be in state 10A.
		RecDevDto device = new RecDevDto();
		device.setOrderId(new Long(order));
		device.setDevPriceId(new Long(450026));
		new WorkOrderClient().finishWorkOrderWithGetDev(new Long[] { wo }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login(), new RecDevDto[] { device });
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("10A", value("SELECT STATE FROM OM_ORDER_REC_DEV WHERE DEV_PRICE_ID = 450026"));
	}

	@Test
	public void finishForDoWorkMovesTheFlowOn() throws Exception {
		long order = 470010;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// Passing true as the first argument makes this finish behave like a plain finish: the
		// work order reaches 10F and the second tache opens.
		new WorkOrderClient().finishWorkForDoWork(true, new Long[] { wo }, "1", "STA", "admin", null, null, "done",
				new Long(1), "done", login());
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertNotNull(openWorkOrder(order, TACHES[1]));
	}

	@Test
	public void bookingFeedbackIsKeptAndTheWorkOrderFinished() throws Exception {
		long order = 470011;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// The booking row must exist in 10A before the call, because the DTO only carries its id
		// and the new memo.
		exec("INSERT INTO OM_BOK_INFO (ID, ORD_ID, WORK_ORD_ID, STATE) VALUES (470012, " + order + ", " + wo + ", '10A')");
		BokInfoDto booking = new BokInfoDto();
		booking.setId(new Long(470012));
		booking.setMemo("came at nine");
		BokFdbValDto feedback = new BokFdbValDto();
		feedback.setBokId(new Long(470012));
		feedback.setWorkOrderId(wo);
		feedback.setItemVal("pleased");
		OrderDto orderDto = new OrderDto();
		orderDto.setId(new Long(order));
		orderDto.setOrderTitle("booked");
		// One call saves the booking memo and feedback, finishes the work order and writes the
		// order title from orderDto.
		new WorkOrderClient().upBakInfoFinishWorkOrde(booking, new BokFdbValDto[] { feedback }, new Long[] { wo }, "1",
				"STA", "admin", null, null, "done", new Long(1), "done", login(), null, orderDto);
		assertEquals("came at nine", value("SELECT MEMO FROM OM_BOK_INFO WHERE ID = 470012"));
		assertEquals("pleased", value("SELECT ITEM_VALUE FROM OM_BOK_FDB_VAL WHERE BOK_ID = 470012"));
		assertEquals("10F", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertNotNull(openWorkOrder(order, TACHES[1]));
		assertEquals("booked", value("SELECT ORDER_TITLE FROM OM_ORDER WHERE ID = " + order));
	}

	@Test
	public void failedAutomaticWorkOrderIsRunAgainAndOneInWorkIsNot() throws Exception {
		long order = 470013;
		start(order);
		Long wo = openWorkOrder(order, TACHES[0]);
		// The work order is forced into 10E as type 10A, the case that re-execution accepts.
		exec("UPDATE WO_WORK_ORDER SET WORK_ORDER_STATE = '10E', WORK_ORDER_TYPE = '10A' WHERE ID = " + wo);
		// Re-execution sets the work order to 10I, marks it automatic with "Y" and writes a 10I
		// detail row.
		assertTrue(new WorkOrderClient().reExcuteAutoWorks(new Long[] { wo }, login()));
		assertEquals("10I", column(wo.longValue(), "WORK_ORDER_STATE"));
		assertEquals("Y", column(wo.longValue(), "IS_AUTO_WORK_ORDER"));
		assertEquals("10I", lastStation(wo.longValue()));
		try {
			// The work order is now in 10I, so a second re-run fails with work_order_error_0057.
			new WorkOrderClient().reExcuteAutoWorks(new Long[] { wo }, login());
			fail("in work");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0057", e.getError().getErrorCode());
		}
	}

	@Test
	public void archivedChangeOrderGetsTheWorkOrdersOfItsOldOrderBack() throws Exception {
		long old = 470014;
		start(old);
		// The old order's first work order is finished first, so its flow reaches the second tache
		// before the change order arrives.
		new WorkOrderClient().finishWorkOrder(new Long[] { openWorkOrder(old, TACHES[0]) }, "1", "STA", "admin", null, null,
				"done", new Long(1), "done", login());
		long current = 470015;
		long flow = start(current);
		exec("UPDATE OM_ORDER SET ORDER_TYPE = '10C' WHERE ID = " + current);
		exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID, OLD_ORDER_ID, VER) VALUES (" + current + ", " + old + ", '1')");
		// dispRevWorkOrder takes the flow id that start returned, not the order id. It is expected
		// to give the old order one work order of type 10G at the second tache define.
		new WorkOrderClient().dispRevWorkOrder(new Long(flow));
		assertEquals(1, count("WO_WORK_ORDER WHERE WORK_ORDER_TYPE = '10G' AND TACHE_DEFINE_ID = " + (TACHES[1] + 100)
				+ " AND BASE_ORDER_ID = " + old));
	}

	@Test
	public void automaticWorkOrderIsHandedToTheBackupPartyOfItsRule() throws Exception {
		// Builds a tache and its define, an order in area 470200, and a dispatch rule for that
		// tache and area. The rule map carries a backup staff named "backup staff".
		exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME) VALUES (470201, 'T470201', 'to manual')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, OPER_TYPE_ID, RELEASE_STATE) VALUES (470202, 470201, 1, '10A')");
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE) VALUES (470203, 470200, 'WO470203', '10I')");
		exec("INSERT INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, STATE) VALUES (470204, 470201, 470200,"
				+ " 'ARE', '10A')");
		exec("INSERT INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,"
				+ " BACKUP_PARTY_TYPE, BACKUP_PARTY_ID, BACKUP_PARTY_NAME) VALUES (470204, 470200, 'ARE', 'ORG', 470205, 'robots',"
				+ " 'STA', 470206, 'backup staff')");
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE,"
				+ " IS_AUTO_WORK_ORDER, CREATE_DATE) VALUES (470207, 470203, 470202, 'WO470207', '10E', 'Y', SYSDATE)");
		// The automatic work order in 10E is moved to 10I with IS_AUTO_WORK_ORDER "N". It is
		// handed to the backup party, with a 10M detail row.
		assertTrue(new WorkOrderClient().autoWorksToManual(new Long[] { new Long(470207) }, login()));
		assertEquals("10I", column(470207, "WORK_ORDER_STATE"));
		assertEquals("N", column(470207, "IS_AUTO_WORK_ORDER"));
		assertEquals("backup staff", column(470207, "PARTY_NAME"));
		assertEquals("10M", lastStation(470207));
	}

	private static int count(String from) throws Exception {
		// The caller supplies the table and its WHERE clause. The result is read as Number since
		// the count may come back as BigDecimal.
		return ((Number) value("SELECT COUNT(*) FROM " + from)).intValue();
	}
}
