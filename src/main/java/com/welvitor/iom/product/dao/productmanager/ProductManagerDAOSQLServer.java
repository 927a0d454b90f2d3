package com.welvitor.iom.product.dao.productmanager;

/**
 * Relies on the default SQL, which uses NVL and ||, unchanged.
 */
public class ProductManagerDAOSQLServer extends ProductManagerDAOImpl {

	public ProductManagerDAOSQLServer() {
	}

}
