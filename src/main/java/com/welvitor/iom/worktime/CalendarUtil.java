/*
 * Formats Dates as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text, builds such text from numeric
 * fields, counts the days in a month, numbers weekdays 1 to 7 and shifts a timestamp string by a
 * Calendar unit. Each call makes its own SimpleDateFormat and Calendar, so the default time zone
 * and locale apply. The shared instance has no state beyond constants.
 */
package com.welvitor.iom.worktime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 类描述：日历工具类，日期与"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"格式字符串的转换及按单位偏移<br>
 *
 */
public class CalendarUtil {
	/**
	 * 时间单位：年
	 */
	public static final int YEAR = Calendar.YEAR;

	/**
	 * 时间单位：天
	 */
	public static final int DAY = Calendar.DATE;

	/**
	 * 时间单位：小时
	 */
	public static final int HOUR = Calendar.HOUR_OF_DAY;

	/**
	 * 时间单位：分钟
	 */
	public static final int MINUTE = Calendar.MINUTE;

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static CalendarUtil instance = new CalendarUtil();

	public static CalendarUtil getInstance() {
		return instance;
	}

	/**
	 * 将日期转化为yyyy-MM-dd HH:mm:ss格式
	 */
	public String getDateTime(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	/**
	 * 由年月日组成yyyy-MM-dd格式的日期
	 */
	public String getDateTime(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time taken by getInstance, so unset fields start at zero
		// instead of now.
		cal.clear();
		// Callers pass months 1-based while Calendar counts from 0, so month 2 becomes index 1.
		// The lenient calendar rolls over, so day 31 in a 30-day month gives day 1 of the next
		// month.
		cal.set(year, month - 1, day);
		return getDate(cal.getTime());
	}

	/**
	 * 由年月日时分秒组成yyyy-MM-dd HH:mm:ss格式的时间；超出范围的值顺延（如24时为次日0时）
	 */
	public String getDateTime(int year, int month, int day, int hour,
			int minute, int second) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, hour, minute, second);
		return getDateTime(cal.getTime());
	}

	/**
	 * 当天日期，yyyy-MM-dd格式
	 */
	public String getDate() {
		return getDate(new Date());
	}

	/**
	 * 将日期转化为yyyy-MM-dd格式
	 */
	public String getDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * 某年某月的天数
	 */
	public int getRealDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// Yields 28 to 31, taking leap years into account.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 星期几：星期一为1，……，星期日为7
	 */
	public int getCurWeekDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK is Sunday=1 to Saturday=7. Subtracting 1 gives Monday=1 to Saturday=6 and
		// Sunday=0, which is then mapped to 7.
		int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDay == 0 ? 7 : weekDay;
	}

	/**
	 * 两个日期相隔的天数（date2减date1）
	 */
	public double calculateDayInteval(Date date1, Date date2) {
		// The 1000.0 forces double division, so 36 hours gives 1.5. The result is negative when
		// date2 is earlier.
		return (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000.0);
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间按单位（YEAR、DAY、HOUR、MINUTE）偏移amount，返回同格式的时间；
	 * amount为负时向前偏移
	 */
	public String getPreDateTime(String dateTime, int unit, int amount)
			throws ParseException {
		// The same formatter parses and formats, so output keeps the input pattern. Text that does
		// not match throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN);
		Calendar cal = Calendar.getInstance();
		cal.setTime(format.parse(dateTime));
		// add carries into larger fields, so adding 30 MINUTE to 23:45 gives 00:15 on the next
		// day.
		cal.add(unit, amount);
		return format.format(cal.getTime());
	}
}
