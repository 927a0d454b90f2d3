/*
 * Inherits every behaviour of OrderMonitDAOImpl unchanged and adds no members.
 */
package com.welvitor.iom.order.dao.ordermonit;

public class OrderMonitDAOOracle extends OrderMonitDAOImpl {

}
