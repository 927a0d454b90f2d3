/*
 * Chosen by the factory for a SQLServer suffix, reusing all inherited SQL.
 */
package com.welvitor.iom.product.dao.prodrestype;

public class ProdResTypeDAOSQLServer extends ProdResTypeDAOImpl
{
	public ProdResTypeDAOSQLServer()
	{
		super();
	}
}
