package com.zterc.uos.util;

/**
 * Stand-in for the framework class com.zterc.uos.util.LongUtils: a Long from a column value, a
 * text or a number; null for null or an empty text.
 */
public class LongUtils {

	public static Long valueOf(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Long) {
			return (Long) value;
		}
		if (value instanceof Number) {
			return new Long(((Number) value).longValue());
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		if (s.indexOf('.') >= 0) {
			return new Long(new java.math.BigDecimal(s).longValue());
		}
		return Long.valueOf(s);
	}
}
