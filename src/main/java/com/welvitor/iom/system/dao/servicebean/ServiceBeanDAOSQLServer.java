package com.welvitor.iom.system.dao.servicebean;

/**
 * SQL Server variant picked by the factory; all behavior comes from ServiceBeanDAOImpl.
 */
public class ServiceBeanDAOSQLServer extends ServiceBeanDAOImpl {
}
