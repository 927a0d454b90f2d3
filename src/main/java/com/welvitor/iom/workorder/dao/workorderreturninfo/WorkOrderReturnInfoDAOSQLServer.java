package com.welvitor.iom.workorder.dao.workorderreturninfo;

/**
 * 退单信息处理DAO实现类
 *
 * @ClassName WorkOrderReturnInfoDAOSQLServer
 */
public class WorkOrderReturnInfoDAOSQLServer extends WorkOrderReturnInfoDAOImpl {
}
