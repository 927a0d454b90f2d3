/*
 * Oracle variant that takes every query from WorkConfigDispatchQueryDAOImpl as it stands.
 */
package com.welvitor.iom.workconfig.dao.workconfigdispatchquery;

public class WorkConfigDispatchQueryDAOOracle extends
		WorkConfigDispatchQueryDAOImpl {
}
