/*
 * Oracle variant chosen by the factory. It inherits all SQL unchanged from
 * IndepProdInstResDAOImpl.
 */
package com.welvitor.iom.product.dao.indepprodinstres;

public class IndepProdInstResDAOOracle extends IndepProdInstResDAOImpl {

	public IndepProdInstResDAOOracle() {
		super();
	}

}
