/*
 * Chosen by the factory for a Sybase suffix, reusing all inherited SQL.
 */
package com.welvitor.iom.product.dao.prodrestype;

public class ProdResTypeDAOSybase extends ProdResTypeDAOImpl 
{
	public ProdResTypeDAOSybase()
	{
		super();
	}
}
