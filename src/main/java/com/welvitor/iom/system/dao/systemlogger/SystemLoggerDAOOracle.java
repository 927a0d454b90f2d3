package com.welvitor.iom.system.dao.systemlogger;

/**
 * 系统日志数据库访问接面实现类(Oracle)
 */
public class SystemLoggerDAOOracle extends SystemLoggerDAOImpl {
}
