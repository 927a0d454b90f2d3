/*
 * Oracle-named subclass that inherits every OrderTrackDAOImpl method unchanged.
 */
package com.welvitor.iom.order.dao.ordertrack;

public class OrderTrackDAOOracle extends OrderTrackDAOImpl
{
	public OrderTrackDAOOracle()
	{
	}

}
