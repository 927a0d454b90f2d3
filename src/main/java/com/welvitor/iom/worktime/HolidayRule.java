/*
 * Classifies a date as holiday (0), rest day (1) or working day (2) by combining three sources in
 * judgeByAll. judgeByDay first looks for a holiday system whose inclusive begin and end range
 * holds the date, and a working-day system decides the result outright. Otherwise judgeByDayRule
 * scans timeUnit "0" rules for a month-day span containing the date. Only when no span matches
 * does judgeByWeekRule test the timeUnit "1" weekday spans. The class has no fields, so the shared
 * instance and new instances behave the same.
 */
package com.welvitor.iom.worktime;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

// 节假日规则类
public class HolidayRule {
	/**
	 * Created once at class load and returned by getInstance.
	 */
	private static HolidayRule instance = new HolidayRule();

	public static HolidayRule getInstance() {
		return instance;
	}

	// 判断是否是每周的周规则
	private boolean judgeByWeekRule(Date yearDate, Collection holidayDtos)
			throws UOSException {
		// A null rule collection matches no weekday.
		if (holidayDtos == null) {
			return false;
		}

		// The weekday number from CalendarUtil is compared directly with the digits in the rules,
		// so both must use the same numbering.
		int curWeekDay = CalendarUtil.getInstance().getCurWeekDay(yearDate);

		for (Iterator iter = holidayDtos.iterator(); iter.hasNext();) {
			HolidayDto holiday = (HolidayDto) iter.next();
			String timeUnit = holiday.getTimeUnit();

			// Only timeUnit "1" entries are weekday rules, and a null timeUnit throws
			// NullPointerException here. The first rule that matches returns true.
			if (timeUnit.equals("1")) {
				String holiDayRule = holiday.getHolidayRule();
				if (holiDayRule == null) {
					throw new UOSException(new CommonError("common-0000"), "The holidayRule is null");
				}
				// The rule is read as one digit at index 0 and one at index 2; for example "6-1"
				// gives begin 6 and end 1. A rule shorter than three characters throws
				// StringIndexOutOfBoundsException.
				int curWeekBeginDay = Integer.parseInt(holiDayRule.substring(0,
						1));
				int curWeekEndDay = Integer.parseInt(holiDayRule.substring(2, 3));
				// When begin equals end, only that one weekday matches.
				if (curWeekBeginDay <= curWeekEndDay) {
					if (curWeekBeginDay <= curWeekDay
							&& curWeekDay <= curWeekEndDay) {
						return true;
					}
				} else {
					// 跨周的规则,把当前星期几移到下一周再比较
					int shiftedWeekDay = curWeekDay;
					// Wrap-around trace for "6-1": day 1 becomes 8 and passes 6<=8<=8, and day 7
					// stays 7 and passes 6<=7<=8. Day 2 becomes 9 and fails because 9>8.
					if (curWeekDay > 7 || curWeekDay < curWeekBeginDay) {
						shiftedWeekDay = curWeekDay + 7;
					}
					if (curWeekBeginDay <= shiftedWeekDay
							&& shiftedWeekDay <= (curWeekEndDay + 7)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 如果是节假日,返回0,如果是休息日,返回1,如果是工作日,返回2
	private int judgeByDayRule(Date otherDay, Collection holidayDtos) throws ParseException, UOSException {
		// With no rules, nothing marks the date, so it defaults to working day.
		if (holidayDtos == null) {
			return 2;
		}

		String strOtherDay = CalendarUtil.getInstance().getDate(otherDay); // 将其他日期转化为yyyy-MM-dd格式

		String strYear = strOtherDay;
		// The range is built in the year of otherDay.
		int curYear = Integer.parseInt(strYear.substring(0, 4)); // 获得该日期的年份
		int curMonth = Integer.parseInt(strOtherDay.substring(5, 7));

		for (Iterator iter = holidayDtos.iterator(); iter.hasNext();) {
			HolidayDto holiday = (HolidayDto) iter.next();
			String timeUnit = holiday.getTimeUnit();
			if (timeUnit.equals("0")) {
				String holiDayRule = holiday.getHolidayRule();
				if (holiDayRule == null) {
					throw new UOSException(new CommonError("common-0000"), "The holidayRule is null");
				}
				// Day rules are read as MM.dd-MM.dd; for example "10.01-12.07" spans October 1 to
				// December 7. Text after index 11 counts only through its length, and a shorter
				// rule throws StringIndexOutOfBoundsException.
				int curDayBeginMonth = Integer.parseInt(holiDayRule.substring(0,
						2));
				int curDayBeginDay = Integer.parseInt(holiDayRule
						.substring(3, 5));
				int curDayEndMonth = Integer.parseInt(holiDayRule.substring(6,
						8));
				int curDayEndDay = Integer.parseInt(holiDayRule
						.substring(9, 11));
				int calTotal;
				// A trimmed rule longer than 12 characters, such as "10.01-12.07 8:00-10:00",
				// yields holiday (0) on a match. A bare 11-character range yields rest day (1).
				if(holiDayRule.trim().length() > 12) {
					calTotal = 1;
				} else {
					calTotal = 0;
				}

				int curDayEndYear = 0;
				int curDayBeginYear = curYear;
				// An end month before the begin month means the range crosses the year end.
				// Example: "12.25-01.03" ends in curYear+1, or begins in curYear-1 for a day
				// before the begin month.
				if (curDayEndMonth < curDayBeginMonth) {
					// Trace for "12.25-01.03": on 2006-01-02, curMonth 1 < 12, so the span is
					// 2005-12-25..2006-01-03 and matches. On 2005-12-28 the span is again
					// 2005-12-25..2006-01-03.
					if (curMonth < curDayBeginMonth) {
						curDayBeginYear = curYear - 1;
						curDayEndYear = curYear;
					} else {
						curDayEndYear = curYear + 1;
					}
				} else {
					curDayEndYear = curYear;
				}
				String otherDate1 = CalendarUtil.getInstance().getDateTime(curDayBeginYear,
						curDayBeginMonth, curDayBeginDay);
				String otherDate2 = CalendarUtil.getInstance().getDateTime(curDayEndYear,
						curDayEndMonth, curDayEndDay); // 获得起止时间

				DateFormat df = new SimpleDateFormat("yyy-MM-dd");

				Date otherDate = df.parse(otherDate1);
				Date otherDate3 = df.parse(otherDate2); // 获得起止时间的Date

				// The date and both span ends are parsed with the same pattern, so the comparisons
				// below work on whole days.
				Date enterDate = df.parse(strOtherDay);

				// Both the begin day and the end day count as inside the span. The first rule
				// containing the date decides the result, and later rules are not examined.
				if (enterDate.equals(otherDate)) {// 与起始时间相同
					if (calTotal != 0)
						return 0;
					return 1;
				}

				if (enterDate.equals(otherDate3)) {
					if (calTotal != 0)
						return 0;
					return 1;
				}

				if (enterDate.after(otherDate) && enterDate.before(otherDate3)) {
					if (calTotal != 0)
						return 0;
					return 1;
				}
			}
		}

		return 2;
	}

	// 属于节假日返回1,属于工作日返回2,都不属于返回0
	private int judgeByDay(Date otherDay, Collection holidaySystemDtos)throws ParseException, UOSException {
		// A missing date or system list counts as no system matching.
		if (holidaySystemDtos == null || otherDay == null) {
			return 0;
		}

		String strOtherDay = CalendarUtil.getInstance().getDate(otherDay); // 将其他日期转化为yyyy-MM-dd格式
		int result = 0;

		for (Iterator iter = holidaySystemDtos.iterator(); iter.hasNext();) {
			HolidaySystemDto holidaySystem = (HolidaySystemDto) iter.next();
			// Each system the loop reaches must have operType, beginDate and endDate; a null in
			// any of them aborts the classification with a UOSException.
			if (holidaySystem.getOperType() == null) {
				throw new UOSException(new CommonError("common-0000"), "The operType of holidaySystem is null");
			}
			if (holidaySystem.getBeginDate() == null) {
				throw new UOSException(new CommonError("common-0000"), "The beginDate of holidaySystem is null");
			}
			if (holidaySystem.getEndDate() == null) {
				throw new UOSException(new CommonError("common-0000"), "The endDate of holidaySystem is null");
			}
			if (holidaySystem.getOperType().equals("1")) { // 1:为节假日,0:为工作日
				result = 1; // 节假日
			} else if (holidaySystem.getOperType().equals("0")) {
				result = 2; // 工作日
			}

			String startDate = CalendarUtil.getInstance().getDate(
					holidaySystem.getBeginDate());
			String endDate = CalendarUtil.getInstance().getDate(
					holidaySystem.getEndDate());

			DateFormat df = new SimpleDateFormat("yyy-MM-dd");

			Date otherDate = df.parse(strOtherDay);
			Date startDateDate = df.parse(startDate);
			Date endDateDate = df.parse(endDate);

			// The range is inclusive at both ends, and the first system containing the date
			// supplies the answer, so list order matters when ranges overlap.
			if (otherDate.equals(startDateDate)) {// 与起始时间相同
				return result;
			}

			if (otherDate.equals(endDateDate)) {
				return result;
			}

			if (otherDate.after(startDateDate)&& otherDate.before(endDateDate)) {
				return result;
			}
		}

		return 0;
	}


	public int judgeByAll(Date otherDay, Collection holidayDtos, Collection holidaySystemDtos) throws ParseException, UOSException {
		// 判断是否属于假日体系
		int judgeByDay = judgeByDay(otherDay, holidaySystemDtos);

		// A working-day system overrides every rule and returns 2.
		if (judgeByDay == 2) {
			return 2;
		} else if (judgeByDay == 1) {
			// 如果otherDate已经属于节假日体系,您就需要判断当天是否属于假日
			if (judgeByDayRule(otherDay, holidayDtos) == 0) {
				return 0;
			}

			// Inside a holiday system the date is a rest day unless a day rule marks it as
			// holiday; weekday rules are not consulted on this path.
			return 1;
		}
		// No system covers the date here: a matching day rule decides (0 or 1), and otherwise
		// weekday rules make the date a rest day (1) or leave it a working day (2).
		int result = judgeByDayRule(otherDay, holidayDtos);
		if (result == 0 || result == 1) {
			return result;
		} else {
			if (judgeByWeekRule(otherDay, holidayDtos)) {
				return 1;
			} else {
				return 2;
			}
		}
	}

	 /**
	  * Demo run: prints the day interval between time1 and time2, builds two systems and two
	  * rules, and prints judgeByAll for 2005-12-9. Parse errors are caught and ignored.
	  */
	 public static void main(String args[]) throws UOSException {
		  HolidayRule test = new HolidayRule();

		  try {

			  DateFormat df = new SimpleDateFormat("yyy-MM-dd");
			  Date time1 = df.parse("2005-2-31");
			  Date time2 = df.parse("2005-3-1");
			  long a2 = (long)(CalendarUtil.getInstance().calculateDayInteval(time1,time2));
			  System.out.println(a2);

			  Date time5 = df.parse("2005-10-4");
			  Date time6 = df.parse("2005-10-5");

			  HolidaySystemDto holidaySystemDto = new HolidaySystemDto();
			  holidaySystemDto.setOperType("1");
			  holidaySystemDto.setBeginDate(time1);
			  holidaySystemDto.setEndDate(time2);
			  HolidaySystemDto holidaySystemDto1 = new HolidaySystemDto();
			  holidaySystemDto1.setOperType("0");
			  holidaySystemDto1.setBeginDate(time5);
			  holidaySystemDto1.setEndDate(time6);
			  Date time3 = df.parse("2005-12-9");
			   Collection holidaySystemDtos = new ArrayList();
			   holidaySystemDtos.add(holidaySystemDto);
			  holidaySystemDtos.add(holidaySystemDto1);

			  HolidayDto holidayDto = new HolidayDto();
			  holidayDto.setTimeUnit("1");
			  holidayDto.setHolidayRule("6-1");
			  HolidayDto holidayDto1 = new HolidayDto();
			  holidayDto1.setTimeUnit("0");
			  holidayDto1.setHolidayRule("10.01-12.07 8:00-10:00");
			  Collection holidayDtos = new ArrayList();
			  holidayDtos.add(holidayDto);
			  holidayDtos.add(holidayDto1);

			  int result = test.judgeByAll(time3,holidayDtos, holidaySystemDtos);
			  System.out.println(result);

		  }catch (ParseException e1) {
		  }
	 }

}
