/*
 * SQL Server variant picked by the factory; it inherits the shared update unchanged.
 */
package com.welvitor.iom.workconfig.dao.autotacheconfig;

public class AutoTacheConfigDAOSQLServer extends AutoTacheConfigDAOImpl
{
}
