package com.welvitor.iom.workconfig.dao.workconfigquery;

/**
 * Picked by the factory when the database type is "Sybase".
 */
public class WorkConfigQueryDAOSybase extends WorkConfigQueryDAOImpl
{
}

// end of class WorkConfigQueryDAOSybase
