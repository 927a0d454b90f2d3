/*
 * Tests that WorkTimeRuleClient.calculateWorkTime counts only working time of one organisation.
 * workingWeek first stores a work-time rule and a weekly holiday rule for an org id. The test then
 * passes that same id to the client together with a start time, an amount and a unit.
 */
package com.welvitor.iom.worktime.client;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.worktime.HolidayManager;
import com.welvitor.iom.worktime.WorkTimeManager;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class WorkTimeRuleClientTest {

	/**
	 * Times are parsed in the JVM's default time zone, so the expected and the computed dates
	 * compare in the same zone.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** An organisation working 09:00-12:00 and 13:00-18:00, with Saturday and Sunday off. */
	private static void workingWeek(long orgId) throws Exception {
		WorkTimeDto workTime = new WorkTimeDto();
		workTime.setWorkTimeName("office hours " + orgId);
		workTime.setOrgId(new Long(orgId));
		workTime.setDownFlag("0");
		// Two periods a day: 12:00-13:00 lies outside both and is not counted.
		workTime.setWorkTimeRule("09:00-12:00 13:00-18:00");
		// The effective range covers the test dates in December 2026.
		workTime.setEffDate(date("2026-01-01 00:00:00"));
		workTime.setExpDate(date("2027-12-31 00:00:00"));
		new WorkTimeManager().addWorkTime(workTime);

		HolidayDto weekend = new HolidayDto();
		weekend.setOrgId(new Long(orgId));
		weekend.setHolidayName("weekend " + orgId);
		weekend.setDownFlag("0");
		weekend.setTimeUnit(HolidayDto.HOLIDAY_TIMEUNIT_WEEK);
		// With the week unit, days 6 and 7 of the week are off.
		weekend.setHolidayRule("6-7");
		weekend.setEffDate(date("2026-01-01 00:00:00"));
		weekend.setExpDate(date("2027-12-31 00:00:00"));
		new HolidayManager().addHoliday(weekend);
	}

	private static Date date(String text) throws Exception {
		return FORMAT.parse(text);
	}

	@Test
	public void deadlineSkipsTheWeekend() throws Exception {
		// Each test org id keeps its rules apart from those of other orgs.
		workingWeek(6101);
		WorkTimeRuleClient client = new WorkTimeRuleClient();
		Date friday = date("2026-12-11 17:00:00");

		// Two hours from Friday 17:00: 17:00-18:00 is one hour, the weekend is skipped, and Monday
		// 09:00-10:00 is the second, giving Monday 10:00.
		assertEquals(date("2026-12-14 10:00:00"),
				client.calculateWorkTime(friday, 2, WorkTimeRuleClient.HOUR, new Long(6101)));
		// One day from Friday 17:00 lands on the next working day at the same time of day, Monday
		// 17:00.
		assertEquals(date("2026-12-14 17:00:00"),
				client.calculateWorkTime(friday, 1, WorkTimeRuleClient.DAY, new Long(6101)));
	}
}
