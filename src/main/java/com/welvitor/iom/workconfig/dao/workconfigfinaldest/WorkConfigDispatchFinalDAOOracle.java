package com.welvitor.iom.workconfig.dao.workconfigfinaldest;

/**
 * Picked by the factory when the database type is "Oracle".
 */
public class WorkConfigDispatchFinalDAOOracle extends WorkConfigDispatchFinalDAOImpl
{
}

//end of class WorkConfigDispatchFinalDAOOracle
