/*
 * Adds nothing to StaffInfoQueryDAOImpl; the factory loads it by its Oracle suffix.
 */
package com.welvitor.iom.workconfig.dao.staffinfo;

public class StaffInfoQueryDAOOracle extends StaffInfoQueryDAOImpl {

}
