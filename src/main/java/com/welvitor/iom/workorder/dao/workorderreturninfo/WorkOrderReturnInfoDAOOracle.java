package com.welvitor.iom.workorder.dao.workorderreturninfo;

/**
 * 退单信息处理DAO实现类
 *
 * @ClassName WorkOrderReturnInfoDAOOracle
 */
public class WorkOrderReturnInfoDAOOracle extends WorkOrderReturnInfoDAOImpl {
}
