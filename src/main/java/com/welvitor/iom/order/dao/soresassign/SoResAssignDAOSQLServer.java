/*
 * SQL Server variant picked by SoResAssignDAOFactory; all statements come from SoResAssignDAOImpl.
 */
package com.welvitor.iom.order.dao.soresassign;

/**
 * SoResAssignDAOSQLServer
 * 
 */
public class SoResAssignDAOSQLServer extends SoResAssignDAOImpl {

	public SoResAssignDAOSQLServer() {
	}
}
