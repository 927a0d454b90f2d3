/*
 * Oracle variant for the factory; it adds nothing to OrderInterfaceDAOImpl.
 */
package com.welvitor.iom.order.dao.orderinterface;

public class OrderInterfaceDAOOracle extends OrderInterfaceDAOImpl {
}
