/*
 * Holds the order state codes: active and passive tags, a legacy tag, and visibility aliases that
 * reuse the active and passive values.
 */
package com.welvitor.iom.orderdesign.common;

public class OrderState {
    public static final String ACTIVITE_TAG = "10A";
    public static final String PASSIVE_TAG = "10P";
    //在老系统中生成的能力标签
    public static final String LEGACY_TAG = "10L";
    //订单可见状态
    public static final String WORK_ORDER_VISIBLE_TAG = ACTIVITE_TAG;
    public static final String WORK_ORDER_NOT_VISIBLE_TAG = PASSIVE_TAG;

    private OrderState() {}
}
