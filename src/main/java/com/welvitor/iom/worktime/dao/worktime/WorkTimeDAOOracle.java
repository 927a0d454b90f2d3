package com.welvitor.iom.worktime.dao.worktime;

/**
 * 工作时间DAO（oracle方式）
 */
public class WorkTimeDAOOracle extends WorkTimeDAOImpl {
}
