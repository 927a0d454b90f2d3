package com.welvitor.iom.order.bl;

import static com.welvitor.iom.order.bl.FlowFixture.login;
import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.Test;

import com.welvitor.iom.order.dto.MigrateOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workorder.bl.MigrateWorkOrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

/**
 * A cut-over project on the rows the schema ships, made as a client makes it: the project order of
 * service GJGC in area 1 (organisation 1) made and started on the seeded flow, then an order of the
 * seeded service from a CRM order package migrated at the project's Order check (the migration
 * tache 7101, mapped for product 7001 to Installation, 7102).
 */
public class CutOverWalkThroughTest {

	@Test
	public void projectOrderStartsAndMigratesAnOrderOfTheSeededService() throws Exception {
		MigrateOrderManager manager = new MigrateOrderManager();
		MigrateOrderDto project = new MigrateOrderDto();
		project.setProjName("Move exchange North");
		project.setCreateOrgId(new Long(1));
		project.setCreateStaffId(new Long(1));
		Long processInstanceId = manager.addMigrateOrder(project, new Long(0), login());
		manager.startFlowInstance(processInstanceId, login());
		OrderDto projectOrder = new OrderQuery().queryOrderInfoByKey(project.getId());
		assertEquals("10N", projectOrder.getOrderState());
		assertEquals("Cut-over project", projectOrder.getServiceName());
		WorkOrderDto[] projectWorkOrders = new WorkOrderQuery().queryWorkOrdersByOrderId(project.getId());
		assertEquals(1, projectWorkOrders.length);
		assertEquals(new Long(7101), projectWorkOrders[0].getTacheId());
		assertEquals("10I", projectWorkOrders[0].getWorkOrderState());

		Collection orders = new OrderInterface().saveOrderForInterface(FlowFixture.orderPackage("3", "10N", "1", ""), "1", "cut.xml");
		Long orderId = Long.valueOf(String.valueOf(orders.iterator().next()));

		Long projectWorkOrderId = projectWorkOrders[0].getId();
		new MigrateWorkOrderManager().createMigrateWorkOrder(null, null, null, new Long(7101), new Long(1), orderId,
				projectWorkOrderId, "1");
		WorkOrderDto[] migrated = new WorkOrderQuery().queryWorkOrdersByOrderId(orderId);
		assertEquals(1, migrated.length);
		assertEquals(new Long(7102), migrated[0].getTacheId());
		assertEquals("10D", migrated[0].getWorkOrderState());
		assertEquals("Head office", migrated[0].getPartyName());
		assertEquals("Installation", manager.qryWrokOrderByRelaId(projectWorkOrderId)[0].getTacheName());
	}
}
