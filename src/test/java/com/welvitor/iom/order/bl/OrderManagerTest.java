package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.zterc.uos.helpers.DAOUtils;

/**
 * An order saved through OrderManager, then locked and unlocked: the lock keeps the state the order
 * had, and the unlock puts it back; an order out of processing is not postponed; an order put to
 * wait is rolled back with the resources it held.
 */
public class OrderManagerTest {

	private final OrderManager manager = new OrderManager();

	@Test
	public void savedOrderIsLockedOnceAndUnlockedToItsFormerState() throws Exception {
		Long orderId = saveOrder("OMT-LOCK");
		assertEquals("10N", orderState(orderId));

		assertTrue(manager.lockOrder(new Long(1), "tester", orderId));
		assertEquals("10L", orderState(orderId));
		try {
			manager.lockOrder(new Long(1), "tester", orderId);
			fail("a locked order was locked again");
		} catch (OrderManagerException e) {
			assertEquals(OrderManagerError.ORDER_LOCK_ERROR, e.getError().getErrorCode());
		}

		manager.unLockOrder(new Long(1), "tester", orderId);
		assertEquals("10N", orderState(orderId));
	}

	@Test
	public void unlockingAnOrderThatWasNeverLockedFails() throws Exception {
		Long orderId = saveOrder("OMT-UNLOCK");
		try {
			manager.unLockOrder(new Long(1), "tester", orderId);
			fail("an order without a lock record was unlocked");
		} catch (OrderManagerException e) {
			assertEquals(OrderManagerError.ORDER_UNLOCK_ERROR, e.getError().getErrorCode());
		}
		assertEquals("10N", orderState(orderId));
	}

	@Test
	public void onlyAnOrderInProcessingIsPostponed() throws Exception {
		exec("INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE) VALUES (86301, 'OMT-SVC', 'manager test', '10A')");
		OrderDto order = new OrderDto();
		order.setOrderCode("OMT-PAUSE");
		order.setServiceId(new Long(86301));
		order.setAreaId(new Long(1));
		order.setOrderState("10N");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		Long orderId = manager.insertOrder(order);
		manager.lockOrder(new Long(1), "tester", orderId);
		try {
			manager.pausePostponeOrder(orderId, "customer away", new LoginDto());
			fail("a locked order was postponed");
		} catch (OrderManagerException e) {
			assertEquals("order-error-0006", e.getError().getErrorCode());
		}
		assertEquals("10L", orderState(orderId));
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
		Long orderId = manager.insertOrder(order);
		manager.createFlowInstance(orderId, null, FlowFixture.login());
		manager.startFlowInstance(orderId, FlowFixture.login());

		manager.waitOrder(orderId, new Long(FlowFixture.RETURN_REASON), null, "no free port", "N", FlowFixture.login());
		assertEquals("10U", orderState(orderId));
		Object waitId = FlowFixture.value("SELECT MAX(ID) FROM OM_SUSPEND_BASE_ORDER WHERE ORDER_ID = " + orderId);
		assertEquals("Waiting", new OrderQuery().querySuspendOrderInfo(((Number) waitId).longValue()).getReasonTypeName());
		new OrderManager().rollbackWaitOrder(new Long(((Number) waitId).longValue()), new String[] { "PORT-1" },
				FlowFixture.login());
		assertEquals("10X", orderState(orderId));
		assertEquals("PORT-1", FlowFixture.value("SELECT RES_TYPE FROM OM_SUSPEND_ORDER_RES WHERE ID = " + waitId));
	}

	private Long saveOrder(String code) throws Exception {
		OrderDto order = new OrderDto();
		order.setOrderCode(code);
		order.setServiceId(new Long(1));
		order.setAreaId(new Long(1));
		order.setOrderState("10N");
		order.setOrderType("10N");
		order.setOrderClass("10S");
		return manager.insertOrder(order);
	}

	private static void exec(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	private static String orderState(Long orderId) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT ORDER_STATE FROM OM_ORDER WHERE ID = ?");
			ps.setLong(1, orderId.longValue());
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}
}
