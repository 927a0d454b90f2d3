/*
 * Oracle variant chosen by CommonDAOFactory, inheriting every query unchanged.
 */
package com.welvitor.iom.orderdesign.dao;

public class CommonDAOOracle extends CommonDAOImpl
{

	public CommonDAOOracle()
	{
		super();
	}
}
