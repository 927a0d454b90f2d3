package com.welvitor.iom.workorder.dao.resbackfill;

/**
 * SQLServer variant the factory loads by suffix; inherits everything from ResBackFillDAOImpl.
 */
public class ResBackFillDAOSQLServer extends ResBackFillDAOImpl {
	public ResBackFillDAOSQLServer() {
		super();
	}
}
