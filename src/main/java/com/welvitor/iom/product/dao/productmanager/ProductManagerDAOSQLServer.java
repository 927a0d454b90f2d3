package com.welvitor.iom.product.dao.productmanager;

/**
 * Takes the Sybase queries, whose ISNULL and + concatenation SQL Server shares, in place of the
 * default SQL's NVL and ||.
 */
public class ProductManagerDAOSQLServer extends ProductManagerDAOSybase {

	public ProductManagerDAOSQLServer() {
	}

}
