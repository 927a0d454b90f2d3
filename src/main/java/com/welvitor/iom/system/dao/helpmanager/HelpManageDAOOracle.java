/*
 * Inherits all of HelpManageDAOImpl; the factory loads it for the Oracle type.
 */
package com.welvitor.iom.system.dao.helpmanager;

public class HelpManageDAOOracle extends HelpManageDAOImpl {
}
