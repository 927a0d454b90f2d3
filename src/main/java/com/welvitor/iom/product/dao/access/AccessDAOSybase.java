/*
 * Sybase variant the factory creates by name; it adds nothing to AccessDAOImpl.
 */
package com.welvitor.iom.product.dao.access;

public class AccessDAOSybase extends AccessDAOImpl{

	public AccessDAOSybase() {
		super();
	}

}
