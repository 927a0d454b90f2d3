package com.welvitor.iom.workorder.dao.workorderconf;

/**
 *Oracle 方法类
 */
public class WorkOrderConfDAOOracle extends WorkOrderConfDAOImpl {

}
