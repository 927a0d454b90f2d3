/*
 * Serves the Oracle suffix by reusing every SQL Server statement unchanged.
 */
package com.welvitor.iom.orderdesign.dao.inputtype;

public class InputTypeDAOOracle extends InputTypeDAOSQLServer
{
	public InputTypeDAOOracle()
	{
		super();
	}
}
