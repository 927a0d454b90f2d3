/*
 * Adds no behavior of its own; every query comes unchanged from ChangeOrderDAOImpl.
 */
package com.welvitor.iom.tache.dao.changeorder;

public class ChangeOrderDAOOracle extends ChangeOrderDAOImpl {

	public ChangeOrderDAOOracle() {
		super();
	}
}
