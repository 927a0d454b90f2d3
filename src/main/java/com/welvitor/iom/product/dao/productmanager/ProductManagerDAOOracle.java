/*
 * Uses every inherited default query unchanged, with its NVL and ||.
 */
package com.welvitor.iom.product.dao.productmanager;

public class ProductManagerDAOOracle extends ProductManagerDAOImpl {

	public ProductManagerDAOOracle() {
	}

}
