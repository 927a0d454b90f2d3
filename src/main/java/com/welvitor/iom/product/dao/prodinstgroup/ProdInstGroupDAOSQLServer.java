/*
 * SQL Server variant the factory can load by name; it inherits all behavior from
 * ProdInstGroupDAOImpl.
 */
package com.welvitor.iom.product.dao.prodinstgroup;

public class ProdInstGroupDAOSQLServer extends ProdInstGroupDAOImpl {
   	
	public ProdInstGroupDAOSQLServer()
	{
		super();
	}
}
