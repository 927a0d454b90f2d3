/*
 * Error object for the function-manager module. It resolves an error code into a message and a
 * resolution text, looked up in one resource bundle.
 */
package com.welvitor.iom.funcmanager;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class FuncManagerError extends UOSError {
	public final static String EJB_ERROR = "funcmanager_error_0001";
	/**
	 * The bundle is loaded once, when the class is initialized; if it is absent, the class cannot
	 * load.
	 */
	private final static transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.funcmanager.Resources");

	/**
	 * 初始化错误对象
	 * @param errorCode
	 */
	public FuncManagerError(String errorCode)
	{
		super(errorCode);
	}

	/**
	 * 初始化错误信息
	 * @param errorCode
	 */
	public void initialize(String errorCode)
	{
		// ResourceBundle.getString throws MissingResourceException when a key is absent. Both keys
		// must exist: for EJB_ERROR they are funcmanager_error_0001 and
		// resolve_funcmanager_error_0001.
		setErrorMessage(messageRes.getString(errorCode));
		setErrorResolve(messageRes.getString("resolve_" + errorCode));
	}

}
