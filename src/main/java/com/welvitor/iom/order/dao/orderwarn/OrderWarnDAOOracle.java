package com.welvitor.iom.order.dao.orderwarn;

/**
 * Oracle数据库实现类
 * 
 */
public class OrderWarnDAOOracle extends OrderWarnDAOImpl
{
}
