/*
 * Oracle variant picked by the factory; inherits all SQL unchanged from ServiceOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.serviceorder;

public class ServiceOrderDAOOracle extends ServiceOrderDAOImpl{

	public ServiceOrderDAOOracle() {	}

}
