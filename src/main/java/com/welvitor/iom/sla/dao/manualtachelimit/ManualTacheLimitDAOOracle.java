/*
 * Oracle variant that reuses every inherited method unchanged, including sysdate.
 */
package com.welvitor.iom.sla.dao.manualtachelimit;

public class ManualTacheLimitDAOOracle extends ManualTacheLimitDAOImpl {
	public ManualTacheLimitDAOOracle() {
	}
}
