package com.welvitor.iom.worktime.dao.holidaymanager;

/**
 * <code>HolidayManagerDAOOracle</code> is an example HolidayManagerDAOOracle. <p> You can implement your own
 * HolidayManagerDAOOracle.
 * 
 */
public class HolidayManagerDAOOracle extends HolidayManagerDAOImpl {
}
