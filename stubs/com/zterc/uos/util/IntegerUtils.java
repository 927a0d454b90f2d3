package com.zterc.uos.util;

/**
 * Stand-in for the framework class com.zterc.uos.util.IntegerUtils: an Integer from a column
 * value, a text or a number; null for null or an empty text.
 */
public class IntegerUtils {

	public static Integer valueOf(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return new Integer(((Number) value).intValue());
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		if (s.indexOf('.') >= 0) {
			return new Integer(new java.math.BigDecimal(s).intValue());
		}
		return Integer.valueOf(s);
	}
}
