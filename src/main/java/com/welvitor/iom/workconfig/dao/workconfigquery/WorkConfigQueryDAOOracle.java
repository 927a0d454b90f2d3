package com.welvitor.iom.workconfig.dao.workconfigquery;

/**
 * Picked by the factory when the database type is "Oracle".
 */
public class WorkConfigQueryDAOOracle extends WorkConfigQueryDAOImpl
{
}

// end of class WorkConfigQueryDAOOracle
