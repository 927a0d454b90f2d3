/*
 * Empty OrderManagerDAOImpl subclass, selected by name for the SQLServer suffix.
 */
package com.welvitor.iom.order.dao.ordermanager;

public class OrderManagerDAOSQLServer extends OrderManagerDAOImpl {
}
