/*
 * Three orders accepted on one day of 1999 are seeded, and OrderWatch.countOrderInfo is asked for
 * the counts by state over that day, grouped as its last argument selects: 1 by area, 2 by service
 * and 3 by priority.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welvitor.iom.order.dto.CountOrderDto;

/**
 * Orders accepted in a time span counted by state and area, by state and service and by state
 * and priority.
 */
public class OrderWatchJobsTest {

	/**
	 * FROM and TO span the whole of the seeded day, so an acceptance at 10:00 falls inside it.
	 */
	private static final String FROM = "1999-01-02 00:00:00";

	private static final String TO = "1999-01-02 23:59:59";

	@BeforeClass
	public static void seed() throws Exception {
		FlowFixture.seed();
		for (long id = 380501; id <= 380503; id++) {
			// Only 380503 gets 10F as its last argument, so the test expects one order under 10F
			// and two under 10N.
			FlowFixture.order(id, "10N", id == 380503 ? "10F" : "10N");
			// Priority 001 is the one the test later reads back under the name "Normal".
			FlowFixture.exec("UPDATE OM_ORDER SET ORDER_PRIORITY = '001', ACCEPT_DATE = TIMESTAMP '1999-01-02 10:00:00' WHERE ID = " + id);
		}
	}

	@Test
	public void ordersOfASpanAreCountedByStateAndAreaServiceAndPriority() throws Exception {
		OrderWatch watch = new OrderWatch();
		CountOrderDto[] byArea = watch.countOrderInfo(FROM, TO, new Long(1));
		assertEquals(2, byArea.length);
		assertEquals(new Long(FlowFixture.AREA), byArea[0].getAreaId());
		assertEquals(2L, count(byArea, "10N"));
		assertEquals(1L, count(watch.countOrderInfo(FROM, TO, new Long(2)), "10F"));
		CountOrderDto[] byPriority = watch.countOrderInfo(FROM, TO, new Long(3));
		assertEquals(2L, count(byPriority, "10N"));
		assertEquals("Normal", byPriority[0].getOrderPriorityName());
	}

	/**
	 * Returns the count of the first row whose state matches, or 0 when no row has that state; a
	 * second row of the same state would be ignored.
	 */
	private static long count(CountOrderDto[] counts, String state) {
		for (int i = 0; i < counts.length; i++) {
			if (state.equals(counts[i].getOrderState())) {
				return counts[i].getOrderCount().longValue();
			}
		}
		return 0;
	}
}
