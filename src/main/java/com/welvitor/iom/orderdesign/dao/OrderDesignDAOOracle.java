/*
 * Oracle variant chosen by OrderDesignDAOFactory, inheriting from OrderDesignDAOImpl without
 * overrides.
 */
package com.welvitor.iom.orderdesign.dao;

public class OrderDesignDAOOracle extends OrderDesignDAOImpl
{

	public OrderDesignDAOOracle()
	{
		super();
	}
}
