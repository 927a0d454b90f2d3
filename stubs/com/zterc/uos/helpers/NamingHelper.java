package com.zterc.uos.helpers;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.NamingHelper: naming contexts. Every
 * context is this machine's naming service (the one the webapp's start binds into); a factory or
 * provider address that the code names is not contacted.
 */
public class NamingHelper {

	private static final Logger logger = Logger.getLogger(NamingHelper.class);

	private static final NamingHelper INSTANCE = new NamingHelper();

	public static NamingHelper singleton() {
		return INSTANCE;
	}

	public InitialContext getInitialContext() throws NamingException {
		return new InitialContext();
	}

	/**
	 * The local naming context in place of the named provider.
	 */
	public InitialContext getInitialContext(String factory, String providerUrl, String principal,
			String credentials, java.util.Hashtable environment) throws NamingException {
		logger.debug("naming provider " + factory + " " + providerUrl + " answered by the local naming service");
		return new InitialContext();
	}
}
