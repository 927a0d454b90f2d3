/*
 * Adds only a public constructor, so the factory can load this class when the database type suffix
 * is SQLServer.
 */
package com.welvitor.iom.order.dao.uosflowerep;

public class UosFloweRepDAOSQLServer extends UosFloweRepDAOImpl
{

	public UosFloweRepDAOSQLServer()
	{
	}
}
