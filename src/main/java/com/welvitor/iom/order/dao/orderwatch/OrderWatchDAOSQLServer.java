package com.welvitor.iom.order.dao.orderwatch;

/**
 * SQLServer数据库实现类
 * 
 */
public class OrderWatchDAOSQLServer extends OrderWatchDAOImpl
{
}
