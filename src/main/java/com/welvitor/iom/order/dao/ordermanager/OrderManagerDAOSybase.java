/*
 * Empty OrderManagerDAOImpl subclass, selected by name for the Sybase suffix.
 */
package com.welvitor.iom.order.dao.ordermanager;

public class OrderManagerDAOSybase extends OrderManagerDAOImpl {
}
