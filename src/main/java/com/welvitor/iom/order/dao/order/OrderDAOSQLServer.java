package com.welvitor.iom.order.dao.order;

/**
 * SQL Server variant that inherits all behaviour from OrderDAOImpl unchanged.
 */
public class OrderDAOSQLServer extends OrderDAOImpl {
	

}
