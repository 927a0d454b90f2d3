package com.welvitor.iom.workorder.dao.workorderhisquery;

/**
 * oracle下的实现，直接沿用基类的SQL
 * 
 */
public class WorkOrderHisQueryDAOOracle extends WorkOrderHisQueryDAOImpl {
}
