/*
 * SQLServer-suffixed class that UosRetCfgDAOFactory can load by name; it inherits all of
 * UosRetCfgDAOImpl's behaviour.
 */
package com.welvitor.iom.workorder.dao.uosretcfg;

public class UosRetCfgDAOSQLServer extends UosRetCfgDAOImpl
{
}
