/*
 * Oracle variant; every query comes unchanged from OrderQueryDAOImpl.
 */
package com.welvitor.iom.custorder.dao.orderquery;

public class OrderQueryDAOOracle extends OrderQueryDAOImpl{

}
