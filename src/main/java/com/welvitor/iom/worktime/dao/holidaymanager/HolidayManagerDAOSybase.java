package com.welvitor.iom.worktime.dao.holidaymanager;

/**
 * <code>HolidayManagerDAOSybase</code> is an example HolidayManagerDAOSybase. <p> You can implement your own
 * HolidayManagerDAOSybase.
 * 
 */
public class HolidayManagerDAOSybase extends HolidayManagerDAOImpl {
}
