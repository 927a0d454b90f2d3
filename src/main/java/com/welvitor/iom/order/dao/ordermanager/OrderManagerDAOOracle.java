/*
 * Empty OrderManagerDAOImpl subclass, selected by name for the Oracle suffix.
 */
package com.welvitor.iom.order.dao.ordermanager;

public class OrderManagerDAOOracle extends OrderManagerDAOImpl {
}
