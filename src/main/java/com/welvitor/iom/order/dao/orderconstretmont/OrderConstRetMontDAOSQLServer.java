/*
 * SQLServer-named DAO the factory loads, inheriting all behavior unchanged.
 */
package com.welvitor.iom.order.dao.orderconstretmont;

public class OrderConstRetMontDAOSQLServer extends OrderConstRetMontDAOImpl {
}
