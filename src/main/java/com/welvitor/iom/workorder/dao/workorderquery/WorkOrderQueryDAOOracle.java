/*
 * Adds no members, so every query comes from WorkOrderQueryDAOImpl.
 */
package com.welvitor.iom.workorder.dao.workorderquery;

public class WorkOrderQueryDAOOracle extends WorkOrderQueryDAOImpl {

}
