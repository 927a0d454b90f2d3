package com.welvitor.iom.order.dao.ordernotify;

/**
 * 
 *  OrderNotifyDAO implementation for Oracle
 *
 */
public class OrderNotifyDAOOracle extends OrderNotifyDAOImpl{
}
