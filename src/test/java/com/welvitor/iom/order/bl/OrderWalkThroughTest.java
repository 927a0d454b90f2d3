package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.login;
import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collection;
import java.util.Date;

import org.junit.Test;

import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

/**
 * The walk-through of the flow the schema ships (service 7001 in area 1, definition 7100 of the
 * taches 7101-7103, each dispatched to organisation 1), made as a client makes it: a CRM order
 * package saved, its flow created and started, and the open work order of each tache listed, taken
 * and finished until the order is finished.
 */
public class OrderWalkThroughTest {

	private static final long[] TACHES = { 7101L, 7102L, 7103L };

	@Test
	public void crmOrderOfTheSeededServiceRunsThroughItsTachesToFinished() throws Exception {
		String orderPackage = "<?xml version=\"1.0\" encoding=\"GBK\"?><ORDER>"
				+ "<PUBLIC><CRM_ORDER_CODE>WALK-CO-1</CRM_ORDER_CODE><REVISION>1</REVISION></PUBLIC>"
				+ "<OM_SERVICE_ORDER CRM_SO_ID=\"WALK-SO-1\" CRM_ORDER_TYPE=\"10N\" CRM_ORDER_PRIORITY=\"1\" AREA_ID=\"001\""
				+ " ACCEPT_DATE=\"2026-12-01 10:00:00\" INDEP_PROD_ID=\"CRM-P7001\" INDEP_PROD_INST_ID=\"WALK-INST-1\""
				+ " ACC_NBR=\"5557001\" SO_TYPE=\"10N\" CUST_TYPE=\"PUB\" CUST_GRADE_ID=\"1\">"
				+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID=\"CRM-E7001\"/></OM_SERVICE_ORDER></ORDER>";
		OrderInterface orderInterface = new OrderInterface();
		Collection orders = orderInterface.saveOrderForInterface(orderPackage, "1", "walk.xml");
		assertEquals(1, orders.size());
		Long orderId = Long.valueOf(String.valueOf(orders.iterator().next()));
		assertEquals(new Long(7001), new OrderQuery().queryOrderInfoByKey(orderId).getServiceId());

		Long processInstanceId = orderInterface.createFlowInstance(orderId);
		orderInterface.startFlowInstance(orderId);
		assertEquals(7100L, ((Number) value("SELECT PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = "
				+ processInstanceId)).longValue());

		WorkOrderManager workOrderManager = new WorkOrderManager();
		for (int i = 0; i < TACHES.length; i++) {
			WorkOrderDto open = openWorkOrder(orderId);
			assertNotNull("open work order of tache " + TACHES[i], open);
			assertEquals(new Long(TACHES[i]), open.getTacheId());
			assertEquals("ORG", open.getPartyType());
			assertEquals("1", open.getPartyId());
			workOrderManager.getWorkOrder(new Long[] { open.getId() }, new Long(1), "admin", "STA");
			workOrderManager.finishWorkOrder(new Long[] { open.getId() }, "1", "STA", "admin", null, new Date(), "done",
					new Long(1), "done", login());
			assertEquals("10F", new WorkOrderQuery().queryWorkOrder(open.getId()).getWorkOrderState());
		}

		assertEquals("10F", new OrderQuery().queryOrderInfoByKey(orderId).getOrderState());
		assertEquals(3, new WorkOrderQuery().queryWorkOrdersByOrderId(orderId).length);
		assertEquals(4, ((Number) value("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = " + processInstanceId))
				.intValue());
		// archived at the end of the flow (finishServiceOrder): no engine error, the product instance active
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM UOS_ERROR WHERE PROCESSINSTANCEID = " + processInstanceId))
				.intValue());
		assertEquals("A", value("SELECT P.PROD_INST_STATE FROM PM_PROD_INST P, OM_SERVICE_ORDER S"
				+ " WHERE P.ID = S.INDEP_PROD_INST_ID AND S.ID = " + orderId));
	}

	/** The order's work order waiting to be taken (10I), or null. */
	private static WorkOrderDto openWorkOrder(Long orderId) throws Exception {
		WorkOrderDto[] workOrders = new WorkOrderQuery().queryWorkOrdersByOrderId(orderId);
		for (int i = 0; i < workOrders.length; i++) {
			if ("10I".equals(workOrders[i].getWorkOrderState())) {
				return workOrders[i];
			}
		}
		return null;
	}
}
