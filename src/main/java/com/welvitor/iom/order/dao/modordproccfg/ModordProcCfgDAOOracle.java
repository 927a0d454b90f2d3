package com.welvitor.iom.order.dao.modordproccfg;

/**
 * Oracle variant that inherits every ModordProcCfgDAOImpl method unchanged.
 */
public class ModordProcCfgDAOOracle extends ModordProcCfgDAOImpl {
	
}
