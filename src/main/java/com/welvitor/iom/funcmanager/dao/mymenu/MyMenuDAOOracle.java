/*
 * Oracle variant that inherits every statement, including the ROWNUM query, unchanged.
 */
package com.welvitor.iom.funcmanager.dao.mymenu;

public class MyMenuDAOOracle extends MyMenuDAOImpl {

	public MyMenuDAOOracle() {
		super();
	}

}
