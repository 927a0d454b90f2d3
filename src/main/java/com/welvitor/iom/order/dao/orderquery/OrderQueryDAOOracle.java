/*
 * Oracle-named subclass, inheriting everything from OrderQueryDAOImpl, that OrderQueryDAOFactory
 * can load by name.
 */
package com.welvitor.iom.order.dao.orderquery;

public class OrderQueryDAOOracle extends OrderQueryDAOImpl
{
	public OrderQueryDAOOracle()
	{
	}

}
