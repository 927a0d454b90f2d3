/*
 * Adds nothing to StaffVocationDAOImpl; the factory loads it by its SQLServer suffix.
 */
package com.welvitor.iom.workconfig.dao.staffvocation;

public class StaffVocationDAOSQLServer extends StaffVocationDAOImpl {

}
