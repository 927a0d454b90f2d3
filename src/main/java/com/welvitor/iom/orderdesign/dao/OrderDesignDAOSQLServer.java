/*
 * SQLServer variant chosen by OrderDesignDAOFactory, inheriting from OrderDesignDAOImpl without
 * overrides.
 */
package com.welvitor.iom.orderdesign.dao;

public class OrderDesignDAOSQLServer extends OrderDesignDAOImpl
{

	public OrderDesignDAOSQLServer()
	{
		super();
	}
}
