/*
 * A class-level setup writes five organisations through plain JDBC. It then uses HolidayManager
 * and WorkTimeManager to give the main organisation a weekend rule, a half-day rule with hours, a
 * one-day holiday system and office hours. Three more organisations get one rule each. The
 * department is a child of the main organisation and has no records of its own. The tests ask
 * HolidayRuleClient for a month's days off, a day's working hours and a day's type.
 */
package com.welvitor.iom.worktime.client;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.worktime.HolidayManager;
import com.welvitor.iom.worktime.WorkTimeManager;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;
import com.welvitor.iom.worktime.dto.WorkTimeDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The calendar of an organisation (600801) and of its department (600802) that has no rules of
 * its own: weekends off and office hours handed down, a half day on 24 December and a holiday on
 * 31 December kept by the organisation.
 */
public class HolidayRuleClientTest {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final Long ORG = new Long(600801);

	private static final Long DEPT = new Long(600802);

	/** Sundays off. */
	private static final Long SUNDAY_OFFICE = new Long(600803);

	/** Office hours and no holiday rules. */
	private static final Long DAY_OFFICE = new Long(600804);

	/** The days from 25 December to 3 January off. */
	private static final Long NEW_YEAR_OFFICE = new Long(600805);

	private static Date date(String text) throws Exception {
		return FORMAT.parse(text);
	}

	/**
	 * Fills in ORG and a validity covering two whole years; callers change the organisation for
	 * the other offices. A downFlag of "1" hands the record down to child organisations and "0"
	 * keeps it at this one, as the department test shows.
	 */
	private static HolidayDto holiday(String name, String unit, String rule, String downFlag) throws Exception {
		HolidayDto holiday = new HolidayDto();
		holiday.setOrgId(ORG);
		holiday.setHolidayName(name);
		holiday.setTimeUnit(unit);
		holiday.setHolidayRule(rule);
		holiday.setDownFlag(downFlag);
		holiday.setEffDate(date("2026-01-01 00:00:00"));
		holiday.setExpDate(date("2027-12-31 00:00:00"));
		return holiday;
	}

	@BeforeClass
	public static void calendar() throws Exception {
		// The connection is closed in finally, so it is released even if an insert fails.
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID) VALUES (600801, 'Calendar office', 0)");
			// The desk has the office as its parent, which is the link the department test relies
			// on. The other rows have parent 0.
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID) VALUES (600802, 'Calendar desk', 600801)");
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID) VALUES (600803, 'Sunday office', 0)");
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID) VALUES (600804, 'Day office', 0)");
			st.execute("INSERT INTO UOS_ORG (ORG_ID, ORG_NAME, PARENT_ID) VALUES (600805, 'New year office', 0)");
			st.close();
		} finally {
			conn.close();
		}
		HolidayManager holidays = new HolidayManager();
		// The weekend rule has downFlag "1", so it reaches the department. The half day and the
		// holiday system below use "0" and stay with the office.
		holidays.addHoliday(holiday("weekend 6008", HolidayDto.HOLIDAY_TIMEUNIT_WEEK, "6-7", "1"));
		// The hours 09:00-12:00 make this day a half day, and getWorkTime returns exactly those
		// hours for it.
		holidays.addHoliday(holiday("Christmas eve 6008", HolidayDto.HOLIDAY_TIMEUNIT_MONTH, "12.24-12.24 09:00-12:00", "0"));
		HolidaySystemDto newYearsEve = new HolidaySystemDto();
		newYearsEve.setOrgId(ORG);
		newYearsEve.setHolidaySystemName("New Year's eve 6008");
		newYearsEve.setDownFlag("0");
		// Type "1" on a single day makes that day a day off.
		newYearsEve.setOperType("1");
		newYearsEve.setBeginDate(date("2026-12-31 00:00:00"));
		newYearsEve.setEndDate(date("2026-12-31 00:00:00"));
		holidays.addHolidaySystem(newYearsEve);

		WorkTimeDto workTime = new WorkTimeDto();
		workTime.setWorkTimeName("office hours 6008");
		workTime.setOrgId(ORG);
		workTime.setDownFlag("1");
		// Two spans separated by a space; on a normal day getWorkTime returns this string
		// unchanged.
		workTime.setWorkTimeRule("09:00-12:00 13:00-18:00");
		workTime.setEffDate(date("2026-01-01 00:00:00"));
		workTime.setExpDate(date("2027-12-31 00:00:00"));
		new WorkTimeManager().addWorkTime(workTime);

		HolidayDto sundays = holiday("Sundays 6008", HolidayDto.HOLIDAY_TIMEUNIT_WEEK, "7-7", "0");
		sundays.setOrgId(SUNDAY_OFFICE);
		holidays.addHoliday(sundays);
		HolidayDto newYear = holiday("New year 6008", HolidayDto.HOLIDAY_TIMEUNIT_MONTH, "12.25-01.03", "0");
		newYear.setOrgId(NEW_YEAR_OFFICE);
		holidays.addHoliday(newYear);

		WorkTimeDto dayHours = new WorkTimeDto();
		dayHours.setWorkTimeName("day hours 6008");
		dayHours.setOrgId(DAY_OFFICE);
		dayHours.setDownFlag("0");
		// This office has hours and no holiday rules, so its hours apply on any weekday.
		dayHours.setWorkTimeRule("08:00-16:00");
		dayHours.setEffDate(date("2026-01-01 00:00:00"));
		dayHours.setExpDate(date("2027-12-31 00:00:00"));
		new WorkTimeManager().addWorkTime(dayHours);
	}

	@Test
	public void daysOffOfAMonthAreListed() throws Exception {
		// The month has eight weekend days: the 5th, 6th, 12th, 13th, 19th, 20th, 26th and 27th.
		// The half day and the holiday make ten days in all, returned in day order.
		Date[] days = new HolidayRuleClient().getHoldiays(ORG, 2026, 12);
		// eight weekend days, the half day and the holiday
		assertEquals(10, days.length);
		assertEquals(date("2026-12-05 00:00:00"), days[0]);
		// Six weekend days come before the 24th, so it sits at index 6. The 26th and 27th take
		// indexes 7 and 8, leaving the 31st at index 9.
		assertEquals(date("2026-12-24 00:00:00"), days[6]);
		assertEquals(date("2026-12-31 00:00:00"), days[9]);
	}

	@Test
	public void workTimeOfADayFollowsTheRules() throws Exception {
		HolidayRuleClient client = new HolidayRuleClient();
		// A Monday gets the full office hours. The 24th gets only its half-day hours, and the
		// holiday system's day gets NO_WORKING_TIME.
		assertEquals("09:00-12:00 13:00-18:00", client.getWorkTime(ORG, date("2026-12-14 10:00:00")));
		assertEquals("09:00-12:00", client.getWorkTime(ORG, date("2026-12-24 10:00:00")));
		assertEquals(HolidayRuleClient.NO_WORKING_TIME, client.getWorkTime(ORG, date("2026-12-31 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_NORMAL, client.getWorkTimeType(ORG, date("2026-12-14 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_HALF, client.getWorkTimeType(ORG, date("2026-12-24 10:00:00")));
		// A Saturday under the weekend rule is reported as DATE_STATE_HOLIDAY.
		assertEquals(HolidayRuleClient.DATE_STATE_HOLIDAY, client.getWorkTimeType(ORG, date("2026-12-12 10:00:00")));
	}

	@Test
	public void departmentTakesOnlyTheRulesHandedDown() throws Exception {
		HolidayRuleClient client = new HolidayRuleClient();
		// The desk gets the weekend from its parent. The 31st stays a normal day and the 24th
		// keeps its full hours, because the holiday system and the half day are not handed down.
		assertEquals(HolidayRuleClient.DATE_STATE_HOLIDAY, client.getWorkTimeType(DEPT, date("2026-12-12 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_NORMAL, client.getWorkTimeType(DEPT, date("2026-12-31 10:00:00")));
		assertEquals("09:00-12:00 13:00-18:00", client.getWorkTime(DEPT, date("2026-12-24 10:00:00")));
	}

	@Test
	public void weekRuleOfOneDayTakesOffOnlyThatDay() throws Exception {
		HolidayRuleClient client = new HolidayRuleClient();
		// Under the rule "7-7" only the Sunday is a holiday, and the Wednesday stays normal.
		assertEquals(HolidayRuleClient.DATE_STATE_HOLIDAY, client.getWorkTimeType(SUNDAY_OFFICE, date("2026-12-13 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_NORMAL, client.getWorkTimeType(SUNDAY_OFFICE, date("2026-12-16 10:00:00")));
	}

	@Test
	public void dayRuleOverTheNewYearHoldsInJanuary() throws Exception {
		HolidayRuleClient client = new HolidayRuleClient();
		// The rule runs across the year end and is valid through the following year, so the 29th
		// of December and the 2nd of January are holidays while the 5th of January is not.
		assertEquals(HolidayRuleClient.DATE_STATE_HOLIDAY, client.getWorkTimeType(NEW_YEAR_OFFICE, date("2026-12-29 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_HOLIDAY, client.getWorkTimeType(NEW_YEAR_OFFICE, date("2027-01-02 10:00:00")));
		assertEquals(HolidayRuleClient.DATE_STATE_NORMAL, client.getWorkTimeType(NEW_YEAR_OFFICE, date("2027-01-05 10:00:00")));
	}

	@Test
	public void workTimeRuleHoldsWithoutHolidayRules() throws Exception {
		// Office hours are returned even though this organisation has no holiday rules.
		assertEquals("08:00-16:00", new HolidayRuleClient().getWorkTime(DAY_OFFICE, date("2026-12-14 10:00:00")));
	}
}
