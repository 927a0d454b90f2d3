/*
 * SQLServer variant chosen by IomDocDAOFactory, inheriting every method from IomDocDAOImpl.
 */
package com.welvitor.iom.orderdesign.dao;

public class IomDocDAOSQLServer extends IomDocDAOImpl
{

	public IomDocDAOSQLServer()
	{
		super();
	}
}
