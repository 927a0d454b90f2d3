/*
 * Defines the SLA module's error keys. The constructor only passes its string on to the
 * superclass. initialize separately looks a key up in the MessageResources bundle and sets the
 * result as the error message.
 */
package com.welvitor.iom.sla;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class SLAError extends UOSError{
	/**
	 * Loaded once when the class initializes; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to load.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.sla.MessageResources");
	public static final String SLA_COMMON="TACHE_ERR000";
	public static final String QRY_TACHELIMIT_BY_TASOP="TACHE_ERR001";
	public static final String QRY_FLOWLIMIT_BY_TASOP="TACHE_ERR002";
	public static final String GET_PARENTAREAID_BY_ID="TACHE_ERR003";
	public static final String GET_UOS_AREAXML="TACHE_ERR004";
	public static final String GET_TACHECATALOG_WITH_TACHEXML="TACHE_ERR005";
	public static final String GET_CATALOG_WITH_ENTITYXML="TACHE_ERR006";
	public static final String ADD_LIMITUPGRADE_RULE="TACHE_ERR007";

	public SLAError(String s) {
		super(s);
	}

	
		
	public void initialize(String exceptionKey)
	{		
		// getString throws MissingResourceException for a key the bundle lacks, so only keys
		// present in MessageResources are valid here.
		setErrorMessage(this.messageRes.getString(exceptionKey));				
	}


}
