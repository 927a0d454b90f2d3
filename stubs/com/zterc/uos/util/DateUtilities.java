package com.zterc.uos.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the framework class com.zterc.uos.util.DateUtilities: turns dates into timestamps
 * and into text of the form "yyyy-MM-dd HH:mm:ss" and back, and reads the database's clock.
 */
public class DateUtilities {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final DateUtilities INSTANCE = new DateUtilities();

	public static DateUtilities getInstance() {
		return INSTANCE;
	}

	/**
	 * The timestamp of a date, or null for null.
	 */
	public static Timestamp dateToTimeStamp(Date date) {
		if (date == null) {
			return null;
		}
		if (date instanceof Timestamp) {
			return (Timestamp) date;
		}
		return new Timestamp(date.getTime());
	}

	/**
	 * The timestamp of a text in the given pattern, or null for an empty or unreadable text.
	 */
	public static Timestamp StrToTimestamp(String text, String pattern) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return new Timestamp(new SimpleDateFormat(javaPattern(pattern)).parse(text.trim()).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The Java form of a pattern that may be written with Oracle's tokens (YYYY-MM-DD HH24:MI:SS).
	 */
	private static String javaPattern(String pattern) {
		if (pattern.indexOf("YYYY") < 0 && pattern.indexOf("HH24") < 0 && pattern.indexOf("MI") < 0) {
			return pattern;
		}
		return pattern.replaceAll("YYYY", "yyyy").replaceAll("DD", "dd").replaceAll("HH24", "HH")
				.replaceAll("MI", "mm").replaceAll("SS", "ss");
	}

	/**
	 * The current date and time of the database server.
	 */
	public static Date getDBDateTime(Connection conn) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT CURRENT_TIMESTAMP FROM DUAL");
			rs = ps.executeQuery();
			rs.next();
			return new Date(rs.getTimestamp(1).getTime());
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * A date as "yyyy-MM-dd HH:mm:ss"; "" for null.
	 */
	public String format(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(DEFAULT_PATTERN).format(date);
	}

	/**
	 * A date as "yyyy-MM-dd HH:mm:ss"; "" for null.
	 */
	public String parse(Date date) {
		return format(date);
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". An empty text gives null, or fails when the
	 * value is required.
	 */
	public Date parse(String text, boolean required) throws DateFormatException {
		if (text == null || text.trim().length() == 0) {
			if (required) {
				throw new DateFormatException("date required");
			}
			return null;
		}
		String s = text.trim();
		String[] patterns = { DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
				"yyyy/MM/dd" };
		for (int i = 0; i < patterns.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
			f.setLenient(false);
			try {
				return f.parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		throw new DateFormatException("not a date: " + text);
	}
}
