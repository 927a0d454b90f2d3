/*
 * Adds nothing to StaffVocationDAOImpl; the factory loads it by its Oracle suffix.
 */
package com.welvitor.iom.workconfig.dao.staffvocation;

public class StaffVocationDAOOracle extends StaffVocationDAOImpl {

}
