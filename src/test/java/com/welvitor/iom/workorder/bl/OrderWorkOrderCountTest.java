/*
 * Checks the four counts of OrderWorkOrderCount against one set of rows inserted once for the
 * class. The rows are a priority-A order in area 400601 with its product, a running work order of
 * organisation 400602, and one BI_WO_S row for a staff member. Both the order and the work order
 * are a day past their limit. Area-based queries take their condition from ofArea and
 * organisation-based ones from ofOrg. Each query asks for page 1 of 10 rows and expects a single
 * record.
 */
package com.welvitor.iom.workorder.bl;

import static com.welvitor.iom.order.bl.FlowFixture.exec;
import static org.junit.Assert.assertEquals;

import com.welvitor.iom.workorder.dto.FinishWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The counts of running and finished orders and work orders: an order of priority A in area
 * 400601 past its limit, with a running work order of organisation 400602 and a finished one
 * counted in BI_WO_S.
 */
public class OrderWorkOrderCountTest {

	@BeforeClass
	public static void seed() throws Exception {
		// The product name is reached through PM_SERVICE_WITH_PRODUCT: the order's SERVICE_ID
		// 400605 leads to product 400603.
		exec("INSERT INTO PM_PRODUCT (ID, NAME) VALUES (400603, 'count product')");
		exec("INSERT INTO PM_EVENT (ID, NAME) VALUES (400604, 'count event')");
		exec("INSERT INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) VALUES (400605, 400603, 400604)");
		// LIMIT_DATE of SYSDATE - 1 puts the running order past its limit, so it counts in
		// a_ot_cnt and not in a_it_cnt.
		exec("INSERT INTO OM_ORDER (ID, AREA_ID, SERVICE_ID, ORDER_CODE, ORDER_STATE, ORDER_PRIORITY, LIMIT_DATE, CREATE_DATE)"
				+ " VALUES (400606, 400601, 400605, 'COUNT', '10I', 'A', SYSDATE - 1, SYSDATE)");
		exec("INSERT INTO OM_SERVICE_ORDER (ID) VALUES (400606)");
		exec("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, ORG_PATH_CODE, ORG_PATH_NAME) VALUES (400602, 'count org', '400602',"
				+ " 'count org')");
		exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID) VALUES (400607, 400608)");
		// The work order is also a day past its limit, and its alert date is a day earlier still.
		exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, ORG_ID, PARTY_TYPE, PARTY_NAME, WORK_ORDER_CODE,"
				+ " WORK_ORDER_STATE, LIMIT_DATE, ALERT_DATE, CREATE_DATE) VALUES (400609, 400606, 400607, 400602, 'ORG',"
				+ " 'count org', 'WO-400609', '10I', SYSDATE - 1, SYSDATE - 2, SYSDATE)");
		// These values are read as seconds. With one row, each average equals the value itself:
		// 7200 becomes 0 days 2 hours and 3600 becomes 0 days 1 hour. IS_IT '0' puts the row in
		// the overtime count, giving a_ot_cnt 1 and a_it_cnt 0.
		exec("INSERT INTO BI_WO_S (ORG_ID, STAFF_NAME, ORDER_CLASS, IS_IT, PASS_TIME, OT_TIME) VALUES (400602, 'count staff',"
				+ " 'A', '0', 7200, 3600)");
	}

	private static OrderWorkOrderCountDto ofArea() {
		// Only the area is set, so every other condition in the DTO stays unset.
		OrderWorkOrderCountDto cond = new OrderWorkOrderCountDto();
		cond.setAreaIdArrs("400601");
		return cond;
	}

	private static OrderWorkOrderCountDto ofOrg() {
		// Only the organisation is set, as a single id in a string.
		OrderWorkOrderCountDto cond = new OrderWorkOrderCountDto();
		cond.setOrgIds("400602");
		return cond;
	}

	@Test
	public void runningOrderPastItsLimitCountsAsOvertime() throws Exception {
		// With room for 10 rows on the page, a total of 1 shows that the seeded order is the only
		// match for area 400601.
		OrderWorkOrderCountDto count = new OrderWorkOrderCount().queryRuningOrderCount(ofArea(), 1, 10);
		assertEquals(1, count.getTotalRecords());
		assertEquals("count product", count.getRuningOrderCountDtos()[0].getProduct_name());
		assertEquals(new Long(1), count.getRuningOrderCountDtos()[0].getA_ot_cnt());
		assertEquals(new Long(0), count.getRuningOrderCountDtos()[0].getA_it_cnt());
	}

	@Test
	public void runningWorkOrderPastItsLimitCountsUnderItsOrganisation() throws Exception {
		OrderWorkOrderCountDto count = new OrderWorkOrderCount().queryRuningWorkOrderCount(ofOrg(), 1, 10);
		assertEquals(1, count.getTotalRecords());
		assertEquals(new Long(1), count.getRuningWorkOrderCountDtos()[0].getA_cnt());
		assertEquals(new Long(1), count.getRuningWorkOrderCountDtos()[0].getA_ot_cnt());
	}

	@Test
	public void clientOrdersAreCountedAsRunningOrFinished() throws Exception {
		OrderWorkOrderCountDto count = new OrderWorkOrderCount().queryClientOrderCount(ofArea(), 1, 10);
		assertEquals(1, count.getTotalRecords());
		// The one order is still running past its limit, so it appears in r_ot_cnt. f_it_cnt stays
		// 0 because no order of the area is finished.
		assertEquals(new Long(1), count.getClientOrderCountDtos()[0].getR_ot_cnt());
		assertEquals(new Long(0), count.getClientOrderCountDtos()[0].getF_it_cnt());
	}

	@Test
	public void finishedWorkOrdersGiveTheAverageTimesOfTheStaff() throws Exception {
		OrderWorkOrderCountDto count = new OrderWorkOrderCount().queryFinishWorkOrderCount(ofOrg(), 1, 10);
		assertEquals(1, count.getTotalRecords());
		FinishWorkOrderCountDto staff = count.getFinishWorkOrderCountDtos()[0];
		assertEquals("count staff", staff.getStaff_name());
		assertEquals(new Long(1), staff.getA_ot_cnt());
		assertEquals(new Long(0), staff.getA_it_cnt());
		assertEquals("0天2小时0分0秒", staff.getA_avg_pass_time());
		assertEquals("0天1小时0分0秒", staff.getA_avg_ot_time());
	}
}
