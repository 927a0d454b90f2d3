/*
 * Oracle variant loaded by the factory; all behaviour comes from OrderHisQueryDAOImpl.
 */
package com.welvitor.iom.order.dao.orderhisquery;

public class OrderHisQueryDAOOracle extends OrderHisQueryDAOImpl {
}
