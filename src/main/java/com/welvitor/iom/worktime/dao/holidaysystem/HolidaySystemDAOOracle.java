/*
 * Inherits everything from HolidaySystemDAOImpl, so the factory can load it under this class name.
 */
package com.welvitor.iom.worktime.dao.holidaysystem;

public class HolidaySystemDAOOracle extends HolidaySystemDAOImpl {

}
