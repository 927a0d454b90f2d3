package com.welvitor.iom.workorder.dao.workorderreturninfo;

/**
 * 退单信息处理DAO实现类
 *
 * @ClassName WorkOrderReturnInfoDAOSybase
 */
public class WorkOrderReturnInfoDAOSybase  extends WorkOrderReturnInfoDAOImpl {
}
