/*
 * Oracle variant picked by SoResAssignDAOFactory; all statements come from SoResAssignDAOImpl.
 */
package com.welvitor.iom.order.dao.soresassign;

/**
 * SoResAssignDAOOracle
 *  
 */
public class SoResAssignDAOOracle extends SoResAssignDAOImpl {

	public SoResAssignDAOOracle() {
	}
}
