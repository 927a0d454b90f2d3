package com.welvitor.iom.workorder.dao.workorderdetail;

/**
 *Oracle 方法类
 */
public class WorkOrderDetailDAOOracle extends WorkOrderDetailDAOImpl {

}
