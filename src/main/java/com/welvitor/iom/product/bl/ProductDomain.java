package com.welvitor.iom.product.bl;

/**
 * 产品域
 */
public class ProductDomain {

    //实例初始状态
    public static final String PRODUCT_INST_STATE_INIT="I";

    //事件列表大小
    public static final int MAX_EVENT_LIST = 256;


}
