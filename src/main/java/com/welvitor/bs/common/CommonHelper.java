/*
 * Compares two strings so that null equals only null; the private constructor keeps the class
 * static-only.
 */
package com.welvitor.bs.common;

/**
 * 公用方法
 */
public class CommonHelper {
	private CommonHelper() {
	}

	/**
	 * 两个字符串是否相同(都为null时也相同)
	 */
	public static boolean isEquals(String s1, String s2) {
		if (s1 == null)
			return s2 == null;
		return s1.equals(s2);
	}
}
