package com.welvitor.iom.workorder.dao.workorderconf;

/**
 * SQLServer方法类
 */
public class WorkOrderConfDAOSQLServer extends WorkOrderConfDAOImpl {

}
