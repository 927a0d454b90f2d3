package com.welvitor.iom.workorder.dao.workorderdetail;

/**
 * SQLServer方法类
 */
public class WorkOrderDetailDAOSQLServer extends WorkOrderDetailDAOImpl {

}
