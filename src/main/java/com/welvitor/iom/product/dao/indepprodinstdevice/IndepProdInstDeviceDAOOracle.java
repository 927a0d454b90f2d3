package com.welvitor.iom.product.dao.indepprodinstdevice;

/**
 * IndepProdInstDeviceDAO 独立商品-设备信息关系表在Oracle数据库类型的实现类
 */

public class IndepProdInstDeviceDAOOracle extends IndepProdInstDeviceDAOImpl {
}
