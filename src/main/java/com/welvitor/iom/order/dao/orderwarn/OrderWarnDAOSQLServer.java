package com.welvitor.iom.order.dao.orderwarn;

/**
 * SQLServer数据库实现类
 * 
 */
public class OrderWarnDAOSQLServer extends OrderWarnDAOImpl
{
}
