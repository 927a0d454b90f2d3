package com.welvitor.iom.worktime.dao.worktime;

/**
 * 工作时间DAO（sql server方式）
 */
public class WorkTimeDAOSQLServer extends WorkTimeDAOImpl{
}
