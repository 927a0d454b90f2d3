/*
 * Oracle variant loaded by name through the factory; it inherits every query unchanged.
 */
package com.welvitor.iom.order.dao.orderprintplus;

public class OrderPrintPlusDAOOracle extends OrderPrintPlusDAOImpl {

}
