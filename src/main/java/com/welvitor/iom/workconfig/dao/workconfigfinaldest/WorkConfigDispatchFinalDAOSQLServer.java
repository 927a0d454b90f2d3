package com.welvitor.iom.workconfig.dao.workconfigfinaldest;

/**
 * Picked by the factory when the database type is "SQLServer".
 */
public class WorkConfigDispatchFinalDAOSQLServer extends WorkConfigDispatchFinalDAOImpl
{
}

//end of class WorkConfigDispatchFinalDAOSQLServer
