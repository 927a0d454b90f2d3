package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.finish;
import static com.welvitor.iom.order.bl.FlowFixture.orderPackage;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collection;

import org.junit.Test;

import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

/**
 * The walk-through of the flow the schema ships (service 7001 in area 1, definition 7100 of the
 * taches 7101-7103, each dispatched to organisation 1), made as a client makes it: a CRM order
 * package saved, its flow created and started, and the open work order of each tache listed, taken
 * and finished until the order is finished; and a change of a running order sent by the CRM.
 */
public class OrderWalkThroughTest {

	/**
	 * The taches of definition 7100 in the order the flow reaches them. The loop below expects
	 * exactly one open work order at each step, in this order.
	 */
	private static final long[] TACHES = { 7101L, 7102L, 7103L };

	@Test
	public void crmOrderOfTheSeededServiceRunsThroughItsTachesToFinished() throws Exception {
		OrderInterface orderInterface = new OrderInterface();
		// One package is expected to yield exactly one saved order. Its id comes back as an
		// element of a raw collection.
		Collection orders = orderInterface.saveOrderForInterface(orderPackage("1", "10N", "1", ""), "1", "walk.xml");
		assertEquals(1, orders.size());
		// The id goes through its string form, so any numeric element type reads back as a Long.
		Long orderId = Long.valueOf(String.valueOf(orders.iterator().next()));
		assertEquals(new Long(7001), new OrderQuery().queryOrderInfoByKey(orderId).getServiceId());

		// The flow is created and then started, as a client does. The returned process instance id
		// keys the UOS_PROCESSINSTANCE checks below.
		Long processInstanceId = orderInterface.createFlowInstance(orderId);
		orderInterface.startFlowInstance(orderId);
		assertEquals(7100L, ((Number) value("SELECT PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = "
				+ processInstanceId)).longValue());

		// Each pass finishes the one open work order, which should leave the next tache's work
		// order open. A missing one fails on the assertNotNull with the tache named.
		for (int i = 0; i < TACHES.length; i++) {
			WorkOrderDto open = openWorkOrder(orderId);
			assertNotNull("open work order of tache " + TACHES[i], open);
			assertEquals(new Long(TACHES[i]), open.getTacheId());
			assertEquals("ORG", open.getPartyType());
			assertEquals("1", open.getPartyId());
			finish(open.getId());
			assertEquals("10F", new WorkOrderQuery().queryWorkOrder(open.getId()).getWorkOrderState());
		}

		assertEquals("10F", new OrderQuery().queryOrderInfoByKey(orderId).getOrderState());
		// One work order per tache, with none left over or duplicated.
		assertEquals(3, new WorkOrderQuery().queryWorkOrdersByOrderId(orderId).length);
		assertEquals(4, ((Number) value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + processInstanceId))
				.intValue());
		// archived at the end of the flow (finishServiceOrder): no engine error, the product instance active
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE PROCESSINSTANCEID = " + processInstanceId))
				.intValue());
		assertEquals("A", value("SELECT P.PROD_INST_STATE FROM PM_PROD_INST P, OM_SERVICE_ORDER S"
				+ " WHERE P.ID = S.INDEP_PROD_INST_ID AND S.ID = " + orderId));
	}

	/**
	 * A change package (10C, revision 2, reason 7170) of a running order, after the CRM's check has
	 * locked it, under the shipped handling of 7001 for 7170 (UOS_MODORD_PROC_CFG, RET): its flow
	 * calls the old order back (BG, a return work order), and once that is finished the old order is
	 * pending (10A) and the change order runs on at the tache the old one had reached.
	 */
	@Test
	public void changePackageWithTheShippedReasonCallsTheOldOrderBackAndRunsOn() throws Exception {
		OrderInterface orderInterface = new OrderInterface();
		Long oldOrder = Long.valueOf(String.valueOf(orderInterface.saveOrderForInterface(orderPackage("2", "10N", "1", ""), "1",
				"walk.xml").iterator().next()));
		orderInterface.createFlowInstance(oldOrder);
		orderInterface.startFlowInstance(oldOrder);
		// Finishing the first work order takes the old order past 7101, so the change order is
		// expected to run on at 7102.
		finish(openWorkOrder(oldOrder).getId());
		// The CRM's check, which locks the running order, comes before the change package is
		// saved.
		assertEquals(Boolean.TRUE, orderInterface.isChangeOrder(oldOrder, "1", "CRM"));

		Long changeOrder = Long.valueOf(String.valueOf(orderInterface.saveOrderForInterface(
				orderPackage("2", "10C", "2", " RETURN_REASON_ID=\"7170\""), "1", "change.xml").iterator().next()));
		assertEquals(oldOrder, new OrderManager().qryOrderChangeRelaDtoByCurrentId(changeOrder.longValue()).getOldOrderId());
		orderInterface.createFlowInstance(changeOrder);
		orderInterface.startFlowInstance(changeOrder);
		assertEquals("BG", new OrderQuery().queryOrderInfoByKey(oldOrder).getOrderState());

		Long recall = FlowFixture.workOrderOfType(oldOrder.longValue(), "10R");
		finish(recall);
		assertEquals("admin", new WorkOrderQuery().queryWorkOrder(recall).getPartyName());
		assertEquals("10A", new OrderQuery().queryOrderInfoByKey(oldOrder).getOrderState());
		assertEquals("10N", new OrderQuery().queryOrderInfoByKey(changeOrder).getOrderState());
		assertEquals(new Long(7102), openWorkOrder(changeOrder).getTacheId());
	}

	/** The order's work order waiting to be taken (10I), or null. */
	private static WorkOrderDto openWorkOrder(Long orderId) throws Exception {
		WorkOrderDto[] workOrders = new WorkOrderQuery().queryWorkOrdersByOrderId(orderId);
		for (int i = 0; i < workOrders.length; i++) {
			// The first work order in 10I wins; the walk relies on at most one being open at a
			// time.
			if ("10I".equals(workOrders[i].getWorkOrderState())) {
				return workOrders[i];
			}
		}
		return null;
	}
}
