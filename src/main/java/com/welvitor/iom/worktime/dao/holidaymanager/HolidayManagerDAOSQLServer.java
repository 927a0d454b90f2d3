package com.welvitor.iom.worktime.dao.holidaymanager;

/**
 * <code>HolidayManagerDAOSQLServer</code> is an example HolidayManagerDAOSQLServer. <p> You can implement your own
 * HolidayManagerDAOSQLServer.
 * 
 */
public class HolidayManagerDAOSQLServer extends HolidayManagerDAOImpl {
}
