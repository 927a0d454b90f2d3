/*
 * Tests OrderMonitManager against database rows inserted through FlowFixture. It covers noting
 * order exceptions and listing them by area and exception type, finding and settling an order's
 * exception, listing construction-return records by order code, splitting a combined return reason
 * for a change order, listing return reasons and audit settings, and finding orders with their
 * product event. The one-time seed adds the order and exception that the listing test counts; each
 * other test inserts rows under its own ids.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderConstRetMontPageDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderMonitPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

/**
 * An exception noted on an order is listed among the open exceptions of the order's area, by
 * exception type too; orders with their product event found by code.
 */
public class OrderMonitManagerTest {

	/**
	 * The listing test expects exactly one exception in this area, so no other test may note
	 * exceptions here.
	 */
	private static final long AREA = 386500L;

	@BeforeClass
	public static void seed() throws Exception {
		// The exception below names this order by id, and the listing takes the order code
		// MON-ORDER from this row.
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_STATE, ORDER_CODE, STATE)"
				+ " VALUES (386501, " + AREA + ", 1, '10N', 'MON-ORDER', '10A')");
		OrderMonitDto monit = new OrderMonitDto();
		monit.setOrderId(new Long(386501));
		monit.setExceptType("10T");
		monit.setExceptDesc("past its limit");
		monit.setState("10A");
		monit.setStaffId(new Long(1));
		monit.setDealResult("");
		new OrderMonitManager().insertOrderMonit(monit);
	}

	@Test
	public void exceptionIsListedForTheAreaOfItsOrderAndByType() throws Exception {
		// A null type leaves the type filter unset, so every exception of the area counts: here
		// only the seeded one.
		OrderMonitPageDto page = new OrderMonitManager().queryOrderMonitByCond(condition(null), 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertEquals("MON-ORDER", page.getOrderMonitDtos()[0].getOrderCode());
		assertEquals("past its limit", page.getOrderMonitDtos()[0].getExceptDesc());
		// The type filter keeps the seeded 10T exception and drops it for 10X, giving counts of 1
		// and 0.
		assertEquals(1, new OrderMonitManager().queryOrderMonitByCond(condition("10T"), 1, 10).getTotalRecords());
		assertEquals(0, new OrderMonitManager().queryOrderMonitByCond(condition("10X"), 1, 10).getTotalRecords());
	}

	@Test
	public void exceptionOfAnOrderIsFoundAndSettled() throws Exception {
		FlowFixture.exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_STATE, ORDER_CODE, STATE) VALUES (360301, 360300,"
				+ " 1, '10N', 'MON-360301', '10A')");
		OrderMonitDto monit = new OrderMonitDto();
		monit.setOrderId(new Long(360301));
		monit.setExceptType("10T");
		monit.setState("10A");
		OrderMonitManager manager = new OrderMonitManager();
		manager.insertOrderMonit(monit);
		// The exception is looked up by order id, changed, then read again, so the final assert
		// proves the update was stored.
		OrderMonitDto found = manager.queryOrderMonitByOrderId(new Long(360301));
		found.setDealResult("customer called");
		manager.updateOrderMonit(found);
		assertEquals("customer called", manager.queryOrderMonitByOrderId(new Long(360301)).getDealResult());

		// This return record points at order 360301 in area 360300, and the query finds it by area
		// plus the order code MON-360301.
		FlowFixture.exec("INSERT INTO OM_CONST_RET_MONIT (ID, ORD_ID, AREA_ID, RET_REASON, STATE) VALUES (360302, 360301, 360300,"
				+ " 'no access', '10A')");
		QryConditionDto cond = new QryConditionDto();
		cond.setAreaIds(new String[] { "360300" });
		cond.setOrderCode("MON-360301");
		OrderConstRetMontPageDto page = manager.queryOrderConstRetMonitByCond(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertEquals("no access", page.getOrderConstRetMontDto()[0].getRetReason());
	}

	@Test
	public void changeOrderKeepsEachReasonOfACombinedReturnReason() throws Exception {
		// The change relation starts with no return reason.
		FlowFixture.exec("INSERT INTO OM_ORDER_CHANGE_RELA (CURRENT_ORDER_ID) VALUES (360311)");
		// Combined reason 360312 lists two reason ids separated by a comma.
		FlowFixture.exec("INSERT INTO UOS_RET_REASON_CMB (ID, CMB_STR) VALUES (360312, '360313,360314')");
		// The relation is expected to take the combined id, with one change-reason row for each
		// listed id.
		new OrderMonitManager().addReason4ChangeOrder(new Long(360312), new Long(360311));
		assertEquals(360312L, ((Number) FlowFixture.value("SELECT RETURN_REASON_ID FROM OM_ORDER_CHANGE_RELA"
				+ " WHERE CURRENT_ORDER_ID = 360311")).longValue());
		assertEquals(2, FlowFixture.rows("SELECT RETURN_REASON_ID FROM OM_ORDER_CHANGE_REASON WHERE CURRENT_ORDER_ID = 360311"
				+ " AND RETURN_REASON_ID IN (360313, 360314)").size());

		// Id 360315 has no combined row, so it is expected to be stored directly as the single
		// reason of order 360316.
		new OrderMonitManager().addReason4ChangeOrder(new Long(360315), new Long(360316));
		assertEquals(360315L, ((Number) FlowFixture.value("SELECT RETURN_REASON_ID FROM OM_ORDER_CHANGE_REASON"
				+ " WHERE CURRENT_ORDER_ID = 360316")).longValue());
	}

	@Test
	public void returnReasonsAndAuditSettingsAreListed() throws Exception {
		FlowFixture.exec("INSERT INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE, STATE) VALUES (360321,"
				+ " 'wrong address', '10Q', '10A')");
		// The test requires the name to occur after the start of the returned text, not merely
		// anywhere in it.
		assertTrue(new OrderMonitManager().queryReturnReason().indexOf("wrong address") > 0);
		FlowFixture.exec("INSERT INTO OM_ORDER_AUDIT_CFG (ID, ORDER_CLASS, ORDER_TYPE) VALUES (360322, '10S', '10N')");
		boolean found = false;
		OrderAuditCfgDto[] cfgs = new OrderMonitManager().queryOrderAuditCfg();
		for (int i = 0; i < cfgs.length; i++) {
			// The |= keeps found true once any setting matches both the id and order type 10N.
			found |= cfgs[i].getId().longValue() == 360322L && "10N".equals(cfgs[i].getOrderType());
		}
		assertTrue(found);
	}

	private static QryConditionDto condition(String exceptType) {
		QryConditionDto condition = new QryConditionDto();
		condition.setAreaIds(new String[] { String.valueOf(AREA) });
		if (exceptType != null) {
			// The exception type goes into the condition's order-type array; the counts in the
			// listing test show it filters by exception type.
			condition.setOrderType(new String[] { exceptType });
		}
		return condition;
	}

	@Test
	public void ordersWithTheirProductEventAreFoundByCode() throws Exception {
		FlowFixture.seed();
		FlowFixture.order(371420L, "10N", "10N");
		FlowFixture.exec("INSERT INTO PM_EVENT (ID, NAME, CODE) VALUES (371421, 'move house', 'MVH')");
		FlowFixture.exec("INSERT INTO PM_EVT_WITH_PROD (ID) VALUES (371421)");
		FlowFixture.exec("INSERT INTO OM_INDEP_PROD_ORDER_EVT (EVT_WITH_PROD_ID, SERVICE_ORDER_ID) VALUES (371421, 371420)");
		QryConditionDto cond = new QryConditionDto();
		// The % is an SQL wildcard, so any order code starting F37142 matches, and one order is
		// expected.
		cond.setOrderCode("F37142%");
		OrderMonitPageDto page = new OrderMonitManager().queryOrderByCond(cond, 1, 10);
		assertEquals(1, page.getTotalRecords());
		assertEquals("move house", page.getOrderMonitDtos()[0].getEventName());
		// The service name is expected to come from the data FlowFixture.seed adds.
		assertEquals("flow test", page.getOrderMonitDtos()[0].getServiceName());
	}
}
