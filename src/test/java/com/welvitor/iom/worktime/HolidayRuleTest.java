/*
 * HolidayRule's shared instance judges a day through judgeByAll, from a collection of holiday
 * rules and an optional collection of holiday systems. The helpers wrap a single HolidayDto rule,
 * or a holiday system of a single day, in a one-element list. The tests feed them fixed weekdays
 * and check the number returned.
 */
package com.welvitor.iom.worktime;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;

/** A day is a holiday (0), a rest day (1) or a working day (2) by the holiday system, day and week rules. */
public class HolidayRuleTest {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static Collection rules(String unit, String rule) {
		HolidayDto holiday = new HolidayDto();
		holiday.setTimeUnit(unit);
		holiday.setHolidayRule(rule);
		return Arrays.asList(new HolidayDto[] {holiday});
	}

	/**
	 * The begin and end dates are the same day, so the system covers only that day. As the first
	 * test shows, type "0" turns a weekend day into a working day (2) and type "1" turns a weekday
	 * into a rest day (1).
	 */
	private static Collection system(String operType, Date day) {
		HolidaySystemDto system = new HolidaySystemDto();
		system.setOperType(operType);
		system.setBeginDate(day);
		system.setEndDate(day);
		return Arrays.asList(new HolidaySystemDto[] {system});
	}

	@Test
	public void holidaySystemComesBeforeDayAndWeekRules() throws Exception {
		HolidayRule rule = HolidayRule.getInstance();
		Date saturday = FORMAT.parse("2026-12-12");
		Date monday = FORMAT.parse("2026-12-14");
		Date wednesday = FORMAT.parse("2026-12-16");
		Collection weekend = rules(HolidayDto.HOLIDAY_TIMEUNIT_WEEK, "6-7");
		// With null systems only the week rule decides, so the Saturday is a rest day.
		assertEquals(1, rule.judgeByAll(saturday, weekend, null));
		assertEquals(2, rule.judgeByAll(saturday, weekend, system("0", saturday)));
		assertEquals(1, rule.judgeByAll(wednesday, weekend, system("1", wednesday)));
		// a week rule over the week end: Saturday to Monday
		Collection longWeekend = rules(HolidayDto.HOLIDAY_TIMEUNIT_WEEK, "6-1");
		// The rule "6-1" runs past day 7 back to day 1. Monday (1) therefore falls inside it, and
		// Wednesday (3) falls outside it.
		assertEquals(1, rule.judgeByAll(monday, longWeekend, null));
		assertEquals(2, rule.judgeByAll(wednesday, longWeekend, null));
		// a day rule of this year with hours makes a holiday
		Date today = new Date();
		String day = new SimpleDateFormat("MM.dd").format(today);
		// The rule reads like "MM.dd-MM.dd 08:00-10:00"; the hours on it make the result a holiday
		// (0) rather than a rest day (1).
		assertEquals(0, rule.judgeByAll(today, rules(HolidayDto.HOLIDAY_TIMEUNIT_MONTH, day + "-" + day + " 08:00-10:00"), null));
	}

	@Test
	public void weekRuleOfOneDayRestsOnlyThatDay() throws Exception {
		HolidayRule rule = HolidayRule.getInstance();
		Collection sundays = rules(HolidayDto.HOLIDAY_TIMEUNIT_WEEK, "7-7");
		assertEquals(1, rule.judgeByAll(FORMAT.parse("2026-12-13"), sundays, null));
		assertEquals(2, rule.judgeByAll(FORMAT.parse("2026-12-16"), sundays, null));
	}

	@Test
	public void dayRuleHoldsInTheYearOfTheDay() throws Exception {
		HolidayRule rule = HolidayRule.getInstance();
		// The range passes the year end. The 28th of December and the 2nd of January count as rest
		// days in the same year, and the 5th of January does not.
		Collection newYear = rules(HolidayDto.HOLIDAY_TIMEUNIT_MONTH, "12.25-01.03");
		assertEquals(1, rule.judgeByAll(FORMAT.parse("2031-12-28"), newYear, null));
		assertEquals(1, rule.judgeByAll(FORMAT.parse("2031-01-02"), newYear, null));
		assertEquals(2, rule.judgeByAll(FORMAT.parse("2031-01-05"), newYear, null));
	}
}
