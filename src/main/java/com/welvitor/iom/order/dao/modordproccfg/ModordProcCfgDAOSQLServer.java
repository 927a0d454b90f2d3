package com.welvitor.iom.order.dao.modordproccfg;

/**
 * SQL Server variant that inherits every ModordProcCfgDAOImpl method unchanged.
 */
public class ModordProcCfgDAOSQLServer extends ModordProcCfgDAOImpl {
	
}
