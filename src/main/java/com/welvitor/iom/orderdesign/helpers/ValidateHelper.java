/*
 * Offers static null and emptiness checks that return booleans and never throw.
 */
package com.welvitor.iom.orderdesign.helpers;

/**
 * 校验的help类：判断对象是否为空，数组或字符串是否有内容。
 */
public class ValidateHelper {

    private ValidateHelper() {
    }

    /**
     * 对象不为null时返回true
     */
    public static boolean validateNotNull(Object obj) {
        return obj != null;
    }

    /**
     * 字符串不为null且长度大于0时返回true
     */
    public static boolean validateNotEmpty(String str) {
        // Whitespace counts as content, e.g. " " gives true.
        return str != null && str.length() > 0;
    }

    /**
     * 数组不为null且至少有一个元素时返回true
     */
    public static boolean validateNotEmpty(Object[] objs) {
        // Only the array length is checked, so an array holding just null, such as {null}, gives
        // true.
        return objs != null && objs.length > 0;
    }
}
