package com.welvitor.iom.product.dao.indepprodinstdevice;

/**
 * IndepProdInstDeviceDAO 独立商品-设备信息关系表在Sql server 数据库类型的实现类
 */

public class IndepProdInstDeviceDAOSQLServer extends IndepProdInstDeviceDAOImpl {
}
