package com.welvitor.iom.system.dao.helpmanager;

/**
 * Inherits all of HelpManageDAOImpl; the factory loads it for the SQLServer type.
 */
public class HelpManageDAOSQLServer extends HelpManageDAOImpl{

}
