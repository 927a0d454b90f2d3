package com.welvitor.iom.order.dao.projmanager;

/**
 * Chosen by the factory for the "SQLServer" db type. Inherits every query unchanged.
 */
public class ProjMgrDAOSQLServer extends ProjMgrDAOImpl {
	// reuse of the codes in the ProjMgrDAOImpl
}
