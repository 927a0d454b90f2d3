/*
 * Chosen by the factory for an Oracle suffix, reusing all inherited SQL.
 */
package com.welvitor.iom.product.dao.prodrestype;

public class ProdResTypeDAOOracle extends ProdResTypeDAOImpl 
{
	public ProdResTypeDAOOracle()
	{
		super();
	}
}
