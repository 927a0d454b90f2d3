package com.welvitor.iom.order.dao.ordernotify;

/**
 * 
 *  OrderNotifyDAO implementation for SQLServer
 *
 */
public class OrderNotifyDAOSQLServer extends OrderNotifyDAOImpl{
}
