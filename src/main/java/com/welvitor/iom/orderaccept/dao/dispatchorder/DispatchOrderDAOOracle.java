/*
 * Empty DispatchOrderDAOImpl subclass whose name the factory's suffix lookup can resolve.
 */
package com.welvitor.iom.orderaccept.dao.dispatchorder;

public class DispatchOrderDAOOracle extends DispatchOrderDAOImpl {

}
