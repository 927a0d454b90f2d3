/*
 * Converts database values to Long through one static method.
 */
package com.welvitor.iom.orderdesign.helpers;

/**
 * 数字转换的help类。
 */
public class NumberHelper {

    private NumberHelper() {
    }

    /**
     * 把数据库取出的值转为Long，null得到null
     */
    public static Long longValueOf(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            // longValue truncates any fraction, e.g. a BigDecimal 12.9 gives 12.
            return new Long(((Number) obj).longValue());
        }
        // Other types go through toString and trim, e.g. " 42 " gives 42; text such as "4a" throws
        // NumberFormatException.
        return Long.valueOf(obj.toString().trim());
    }
}
