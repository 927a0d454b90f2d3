/*
 * SQL Server-named subclass that inherits every OrderTrackDAOImpl method unchanged.
 */
package com.welvitor.iom.order.dao.ordertrack;

public class OrderTrackDAOSQLServer extends OrderTrackDAOImpl
{	public OrderTrackDAOSQLServer()
	{
	}
}
