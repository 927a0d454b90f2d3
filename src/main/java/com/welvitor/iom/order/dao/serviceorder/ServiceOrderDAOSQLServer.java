/*
 * SQL Server variant picked by the factory; inherits all SQL from ServiceOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.serviceorder;

public class ServiceOrderDAOSQLServer extends ServiceOrderDAOImpl{

	public ServiceOrderDAOSQLServer() {	}

}
