package com.welvitor.iom.workorder.dao.workorderwarn;

/**
 * 工单提醒处理DAO实现类
 *
 * @ClassName WorkOrderWarnDAOOracle
 */
public class WorkOrderWarnDAOOracle extends WorkOrderWarnDAOImpl {
}
