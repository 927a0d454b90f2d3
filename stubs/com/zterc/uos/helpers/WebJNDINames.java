package com.zterc.uos.helpers;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.WebJNDINames: the naming context of the
 * web tier, and the name of the system property that tells the tier the code runs in.
 */
public class WebJNDINames {

	/** System property naming the runtime tier ("EJB" for a client outside the web tier). */
	public static final String RUNTIME_TIER = "com.zterc.uos.RuntimeTier";

	private static final WebJNDINames INSTANCE = new WebJNDINames();

	public static WebJNDINames singleton() {
		return INSTANCE;
	}

	public InitialContext getInitialContext() throws NamingException {
		return new InitialContext();
	}
}
