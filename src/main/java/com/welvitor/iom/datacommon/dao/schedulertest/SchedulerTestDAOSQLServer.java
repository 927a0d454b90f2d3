/*
 * SQL Server variant returned by the factory; inherits everything from SchedulerTestDAOImpl.
 */
package com.welvitor.iom.datacommon.dao.schedulertest;

public class SchedulerTestDAOSQLServer extends SchedulerTestDAOImpl {

}
