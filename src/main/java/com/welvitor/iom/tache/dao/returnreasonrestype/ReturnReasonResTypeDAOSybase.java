/*
 * Sybase variant; reuses every inherited query and statement without changes.
 */
package com.welvitor.iom.tache.dao.returnreasonrestype;

public class ReturnReasonResTypeDAOSybase extends
		ReturnReasonResTypeDAOImpl {

	public ReturnReasonResTypeDAOSybase() {
		super();
	}
	
}
