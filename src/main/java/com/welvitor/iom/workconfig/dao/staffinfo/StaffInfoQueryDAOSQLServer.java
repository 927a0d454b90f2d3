/*
 * Adds nothing to StaffInfoQueryDAOImpl; the factory loads it by its SQLServer suffix.
 */
package com.welvitor.iom.workconfig.dao.staffinfo;

public class StaffInfoQueryDAOSQLServer extends StaffInfoQueryDAOImpl {

}
