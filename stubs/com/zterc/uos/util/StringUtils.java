package com.zterc.uos.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework class com.zterc.uos.util.StringUtils: text helpers that the DAOs and
 * the XML services use.
 */
public class StringUtils {

	/**
	 * The values as an SQL list for IN: ('a','b') when quoted, (1,2) otherwise; null for null or no
	 * values.
	 */
	public static String getQryCondtion(String[] values, boolean quoted) {
		if (values == null || values.length == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			if (quoted) {
				sb.append('\'').append(values[i] == null ? "" : values[i].replaceAll("'", "''")).append('\'');
			} else {
				sb.append(values[i]);
			}
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Undoes the escaping the browser client applies to text it posts (the form of JavaScript's
	 * escape: %XX and %uXXXX); any other character stays as it is.
	 */
	public static String decodeString(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		int i = 0;
		int n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			if (c == '%') {
				if (i + 5 < n && (text.charAt(i + 1) == 'u' || text.charAt(i + 1) == 'U')) {
					int v = hex(text, i + 2, 4);
					if (v >= 0) {
						sb.append((char) v);
						i += 6;
						continue;
					}
				}
				if (i + 2 < n) {
					int v = hex(text, i + 1, 2);
					if (v >= 0) {
						sb.append((char) v);
						i += 3;
						continue;
					}
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static int hex(String text, int from, int len) {
		if (from + len > text.length()) {
			return -1;
		}
		int v = 0;
		for (int k = from; k < from + len; k++) {
			int d = Character.digit(text.charAt(k), 16);
			if (d < 0) {
				return -1;
			}
			v = v * 16 + d;
		}
		return v;
	}

	/**
	 * The parts of a text between the separator (a plain text, not a pattern); empty parts are
	 * kept.
	 */
	public static String[] split(String text, String separator) {
		if (text == null) {
			return null;
		}
		List parts = new ArrayList();
		if (separator == null || separator.length() == 0) {
			parts.add(text);
		} else {
			int start = 0;
			int pos;
			while ((pos = text.indexOf(separator, start)) >= 0) {
				parts.add(text.substring(start, pos));
				start = pos + separator.length();
			}
			parts.add(text.substring(start));
		}
		return (String[]) parts.toArray(new String[parts.size()]);
	}
}
