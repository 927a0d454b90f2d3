/*
 * Builds a parenthesized, comma-separated list from an array, for use in SQL text.
 */
package com.welvitor.iom.orderdesign.helpers;

/**
 * 拼SQL语句的help类。
 */
public class SQLHelper {

    private SQLHelper() {
    }

    /**
     * 把数组拼成SQL的in列表，如 (1,2,3)；数组为null或为空时返回null
     */
    public static String array2SqlStr(Object[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            // Each element is appended as its string form with no quotes or escaping, e.g. {"a",
            // null} gives (a,null).
            sb.append(values[i]);
        }
        return sb.append(")").toString();
    }
}
