package com.welvitor.iom.system.dao.helpmanager;

/**
 * Inherits all of HelpManageDAOImpl; the factory loads it for the Sybase type.
 */
public class HelpManageDAOSybase extends HelpManageDAOImpl {
}
