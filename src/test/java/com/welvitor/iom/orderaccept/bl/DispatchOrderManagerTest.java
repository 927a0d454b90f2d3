package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.DispatchOrderDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A dispatch order is an order of its own under a service order, in the state 10A until its flow
 * starts.
 */
public class DispatchOrderManagerTest {

	private static final long AREA = 7410L;

	private static final long SERVICE_ORDER = 7210L;

	@BeforeClass
	public static void seed() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA
				+ ", 'dispatch test', '" + AREA + "')");
		RequireOrderManagerTest.exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (7310, 'DPTEST', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO OM_DIS_ORDER_TYPE (ID, DIS_ORDER_TYPE) VALUES (7710, 'dispatch test')");
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (" + SERVICE_ORDER + ", " + AREA + ", 7310, '10N', '10S', '10I', 'DP-ORDER', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) VALUES (7010, 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) VALUES (7010, 7010, 7310, "
				+ AREA + ", '10A')");
		RequireOrderManagerTest.exec("INSERT INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) VALUES (7110, 7010, 'dispatch test', '10A')");
	}

	private static DispatchOrderDto insert(long serviceOrder) throws Exception {
		DispatchOrderDto dispatch = new DispatchOrderDto();
		dispatch.setServiceOrderId(new Long(serviceOrder));
		dispatch.setDisTypeId(new Long(7710));
		dispatch.setAreaId(new Long(AREA));
		new DispatchOrderManager().insertDispatchOrder(dispatch);
		return dispatch;
	}

	@Test
	public void dispatchOrderIsListedUnderItsServiceOrderUntilDeleted() throws Exception {
		DispatchOrderManager manager = new DispatchOrderManager();
		DispatchOrderDto dispatch = insert(SERVICE_ORDER);

		DispatchOrderDto[] listed = manager.queryDisOrderBySoOrderId(new Long(SERVICE_ORDER), "10A");
		assertEquals(1, listed.length);
		assertEquals(dispatch.getId(), listed[0].getId());
		assertEquals(new Long(SERVICE_ORDER), manager.queryServiceOrderId(dispatch.getId()));
		assertEquals("10I", RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + dispatch.getId()));

		manager.deleteDispatchOrder(dispatch.getId());
		assertEquals(0, manager.queryDisOrderBySoOrderId(new Long(SERVICE_ORDER), "10A").length);
	}

	@Test
	public void subFlowsOfTheDispatchOrdersStartForTheWorkOrder() throws Exception {
		RequireOrderManagerTest.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_TYPE, ORDER_CLASS, ORDER_STATE, ORDER_CODE, ORDER_TITLE, STATE)"
				+ " VALUES (7211, " + AREA + ", 7310, '10N', '10S', '10N', 'DP-ORDER-2', 'dispatch test', '10A')");
		RequireOrderManagerTest.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, WORK_ORDER_CODE) VALUES (7911, 7211, 'WO-7911')");
		DispatchOrderDto dispatch = insert(7211);

		assertEquals(true, new DispatchOrderManager().startDispFlowInstance(new Long(7211), new Long(7911)));
		assertEquals(new Long(7911), new DispatchOrderManager().queryWorkOrderId(dispatch.getId()));
		assertEquals(false, "10I".equals(RequireOrderManagerTest.value("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = " + dispatch.getId())));
	}
}
