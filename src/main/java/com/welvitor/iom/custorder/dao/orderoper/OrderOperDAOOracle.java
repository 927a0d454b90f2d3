/*
 * Oracle variant; inherits every OrderOperDAOImpl method unchanged.
 */
package com.welvitor.iom.custorder.dao.orderoper;

public class OrderOperDAOOracle extends OrderOperDAOImpl{

}
