package com.welvitor.iom.order.dao.orderwatch;

/**
 * Oracle数据库实现类
 * 
 */
public class OrderWatchDAOOracle extends OrderWatchDAOImpl
{
}
