package com.welvitor.iom.workconfig.dao.workconfigquery;

/**
 * Picked by the factory when the database type is "SQLServer".
 */
public class WorkConfigQueryDAOSQLServer extends WorkConfigQueryDAOImpl
{
}

// end of class WorkConfigQueryDAOSQLServer
