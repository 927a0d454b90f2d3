/*
 * SQL Server variant loaded by name in the factory; all behaviour is inherited.
 */
package com.welvitor.iom.product.dao.access;

public class AccessDAOSQLServer extends AccessDAOImpl {
	public AccessDAOSQLServer() {
	}
}
