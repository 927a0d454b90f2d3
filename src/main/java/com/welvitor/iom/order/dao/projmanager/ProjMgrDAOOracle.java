package com.welvitor.iom.order.dao.projmanager;

/**
 * Chosen by the factory for the "Oracle" db type. Inherits every query unchanged.
 */
public class ProjMgrDAOOracle extends ProjMgrDAOImpl{
	// reuse of the codes in the ProjMgrDAOImpl

}
