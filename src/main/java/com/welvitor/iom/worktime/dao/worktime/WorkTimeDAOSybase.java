package com.welvitor.iom.worktime.dao.worktime;

/**
 * 工作时间DAO（sybase方式）
 */
public class WorkTimeDAOSybase extends WorkTimeDAOImpl{
}
