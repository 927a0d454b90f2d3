package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.RETURN_REASON;
import static com.welvitor.iom.order.bl.FlowFixture.TACHES;
import static com.welvitor.iom.order.bl.FlowFixture.activity;
import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.openWorkOrder;
import static com.welvitor.iom.order.bl.FlowFixture.start;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.bl.FlowFixture;

/**
 * The work orders' services that move an order's flow on the engine: a return goes back along the
 * route the flow definition names for its reason, a jump goes to the tache asked for.
 */
public class WorkOrderManagerFlowTest {

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
	}

	/** Starts the order and finishes the work order of its first tache. */
	private static void startAtSecondTache(long order) throws Exception {
		start(order);
		new WorkOrderManager().finishWorkOrder(new Long[] { openWorkOrder(order, TACHES[0]) }, "1", "STA", "admin", null,
				null, "done", new Long(1), "done", login());
	}

	@Test
	public void returnGoesBackToTheTacheTheDefinitionNamesForTheReason() throws Exception {
		long order = 53221L;
		startAtSecondTache(order);
		Long returned = openWorkOrder(order, TACHES[1]);
		new WorkOrderManager().returnWorkOrder(new Long[] { returned }, new Long(RETURN_REASON), "back", login());
		assertEquals("10R", value("SELECT WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE ID = " + returned));
		assertNotNull(openWorkOrder(order, TACHES[0]));
	}

	@Test
	public void returnForAReasonWithoutRouteLeavesTheFlowWhereItIs() throws Exception {
		long order = 53222L;
		startAtSecondTache(order);
		new WorkOrderManager().returnWorkOrder(new Long[] { openWorkOrder(order, TACHES[1]) }, new Long(53179), "back",
				login());
		assertNull(openWorkOrder(order, TACHES[0]));
		assertEquals(1, ((Number) value("SELECT COUNT(*) FROM WO_WORK_ORDER W, UOS_WORKITEM I WHERE W.WORKITEMID = I.WORKITEMID"
				+ " AND I.STATE = 1 AND I.TACHE_ID = " + TACHES[1] + " AND W.BASE_ORDER_ID = " + order)).intValue());
	}

	@Test
	public void jumpTakesTheFlowToTheTargetTache() throws Exception {
		long order = 53223L;
		start(order);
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
		new WorkOrderManager().addWorkOrder(new Long[] { first }, String.valueOf(FlowFixture.ORG), "ORG", "flow test",
				"help", login());
		Long added = openWorkOrder(order, TACHES[0]);
		assertNotNull(added);
		assertTrue(!added.equals(first));

		WorkOrderManager manager = new WorkOrderManager();
		manager.finishWorkOrder(new Long[] { first }, "1", "STA", "admin", null, null, "done", new Long(1), "done", login());
		assertNull(openWorkOrder(order, TACHES[1]));
		manager.finishWorkOrder(new Long[] { added }, "1", "STA", "admin", null, null, "done", new Long(1), "done", login());
		assertNotNull(openWorkOrder(order, TACHES[1]));
	}
}
