/*
 * SQLServer variant chosen by CommonDAOFactory, inheriting every query unchanged.
 */
package com.welvitor.iom.orderdesign.dao;

public class CommonDAOSQLServer extends CommonDAOImpl
{

	public CommonDAOSQLServer()
	{
		super();
	}
}
