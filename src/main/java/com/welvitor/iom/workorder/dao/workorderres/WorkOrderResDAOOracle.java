package com.welvitor.iom.workorder.dao.workorderres;

/**
 * 工单资源处理DAO实现类
 *
 * @ClassName WorkOrderResDAOOracle
 */
public class WorkOrderResDAOOracle extends WorkOrderResDAOImpl {
}
