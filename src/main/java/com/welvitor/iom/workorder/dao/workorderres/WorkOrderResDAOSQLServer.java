package com.welvitor.iom.workorder.dao.workorderres;

/**
 * 工单资源处理DAO实现类
 *
 * @ClassName WorkOrderResDAOSQLServer
 */
public class WorkOrderResDAOSQLServer extends WorkOrderResDAOImpl {
}
