/*
 * Covers MigrateWorkOrderManager in several cases. These are the return of automatic work orders,
 * and a refused finish of a migration work order while a linked migrated work order is still in
 * state 10D. They also include a refused batch whose migration names no service-order tache, and
 * the creation of a work order for the party of the service-order tache. Each test uses its own id
 * range, and the last one relies on FlowFixture.seed and order for the flow, the organisation and
 * the taches.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvitor.iom.order.bl.FlowFixture;

import org.junit.Test;

/**
 * The work orders of a migration (cut-over): the return of an automatic one, the finish of one
 * whose migrated work orders still run, and the creation that needs the tache of the service
 * order.
 */
public class MigrateWorkOrderManagerTest {

	/** An automatic work order of order 400950 at tache definition 400950. */
	private static void autoWorkOrder(long id) throws Exception {
		// The order and the tache definition are shared by every work order this helper makes, so
		// they are inserted only on the first call. The later call for 400952 reuses them.
		if (value("SELECT ID FROM OM_ORDER WHERE ID = 400950") == null) {
			exec("INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_STATE) VALUES (400950, 'M400950', '10D')");
			exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (400950, 400950)");
		}
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_CODE, WORK_ORDER_STATE, CREATE_DATE)"
				+ " VALUES (" + id + ", 400950, 400950, 'M" + id + "', '10D', SYSDATE)");
		// The automatic row starts with only its id; the return call fills SUCCESS_FLAG and
		// RETURN_CONTENT.
		exec("INSERT INTO WO_AUTO_WORK_ORDER (ID) VALUES (" + id + ")");
	}

	@Test
	public void returnOfAnAutomaticWorkOrderFinishesOrFailsIt() throws Exception {
		autoWorkOrder(400951);
		autoWorkOrder(400952);
		MigrateWorkOrderManager manager = new MigrateWorkOrderManager();
		// TRUE is expected to leave state 10F and flag 1. FALSE is expected to leave state 10E and
		// flag 0, and to keep the reason text as the return content.
		manager.finisMigrateAutoWorkOrder(new Long(400951), Boolean.TRUE, "cut over");
		manager.finisMigrateAutoWorkOrder(new Long(400952), Boolean.FALSE, "port busy");

		assertEquals("10F", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 400951"));
		assertEquals("1", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 400951"));
		assertEquals("10E", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 400952"));
		assertEquals("0", value("SELECT SUCCESS_FLAG FROM WO_AUTO_WORK_ORDER WHERE ID = 400952"));
		assertEquals("port busy", value("SELECT RETURN_CONTENT FROM WO_AUTO_WORK_ORDER WHERE ID = 400952"));
	}

	@Test
	public void returnOfAnUnknownWorkOrderFails() throws Exception {
		try {
			// Work order 400953 is never inserted, so the return is refused with
			// work_order_error_0022.
			new MigrateWorkOrderManager().finisMigrateAutoWorkOrder(new Long(400953), Boolean.TRUE, "cut over");
			fail("the work order does not exist");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0022", e.getError().getErrorCode());
		}
	}

	@Test
	public void migrationWorkOrderIsNotFinishedWhileItsMigratedWorkOrdersRun() throws Exception {
		exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, WORK_ORDER_STATE, CREATE_DATE) VALUES (400954, 'M400954', '10G',"
				+ " SYSDATE)");
		// RELA_WORK_ORDER ties 400955 to migration work order 400954, and the
		// OM_MIGRATE_WORK_ORDER row marks 400955 as migrated. Its state 10D is the running state
		// that must block the finish.
		exec("INSERT INTO WO_WORK_ORDER (ID, WORK_ORDER_CODE, WORK_ORDER_STATE, RELA_WORK_ORDER, CREATE_DATE) VALUES (400955,"
				+ " 'M400955', '10D', 400954, SYSDATE)");
		exec("INSERT INTO OM_MIGRATE_WORK_ORDER (WORK_ORDER_ID) VALUES (400955)");
		try {
			new MigrateWorkOrderManager().finishMigrateWorkOrder(new Long(400954), "1", "", "done", null, null, "STA", null,
					"", null, null);
			fail("a migrated work order still runs");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0046", e.getError().getErrorCode());
		}
		// The refused finish must leave 400954 unchanged at 10G.
		assertEquals("10G", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = 400954"));
	}

	@Test
	public void batchOfAnOrderNeedsTheServiceOrderTacheOfTheMigration() throws Exception {
		// Batch 400957 exists, but no OM_MIGRATE_ASSIGN_CONF row maps its migration to a
		// service-order tache, so work_order_error_0043 is expected.
		exec("INSERT INTO OM_MIGRATE_PROJ_BATCH (MIGRATE_PROJ_BATCH_ID, ID, BATCH_NAME, STATE) VALUES (400956, 400957, 'batch',"
				+ " '10A')");
		try {
			new MigrateWorkOrderManager().createMigrateWorkOrderByOrderId(new Long(400958), new Long(400959), new Long(400957),
					null);
			fail("the migration names no service order tache");
		} catch (WorkOrderException e) {
			assertEquals("work_order_error_0043", e.getError().getErrorCode());
		}
	}

	@Test
	public void migrationOfAnOrderGetsAWorkOrderForThePartyOfItsServiceOrderTache() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(470520, "10N", "10I");
		// Maps migration tache 470521 to the fixture's third tache, whose party the new work order
		// must take.
		exec("INSERT INTO OM_MIGRATE_ASSIGN_CONF (MIGRATE_TACHCE_ID, SERVICE_ORDER_TACHE_ID) VALUES (470521, "
				+ FlowFixture.TACHES[2] + ")");
		new MigrateWorkOrderManager().createMigrateWorkOrder(null, null, null, new Long(470521), new Long(1), new Long(470520),
				null, "1");
		// The new work order is matched by type 10A, the fixture's ORG party, the tache definition
		// at TACHES[2] + 100 and order 470520. Its state must be 10D.
		assertEquals("10D", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE WORK_ORDER_TYPE = '10A' AND PARTY_TYPE = 'ORG'"
				+ " AND PARTY_ID = '" + FlowFixture.ORG + "' AND TACHE_DEFINE_ID = " + (FlowFixture.TACHES[2] + 100)
				+ " AND BASE_ORDER_ID = 470520"));
	}
}
