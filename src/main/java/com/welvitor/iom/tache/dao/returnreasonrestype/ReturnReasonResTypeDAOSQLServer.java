/*
 * SQL Server variant; reuses every inherited query and statement without changes.
 */
package com.welvitor.iom.tache.dao.returnreasonrestype;

public class ReturnReasonResTypeDAOSQLServer extends
		ReturnReasonResTypeDAOImpl {

	public ReturnReasonResTypeDAOSQLServer() {
		super();
	}
	
}
