/*
 * Error codes for the query layer; the message and resolution texts for them are read from the
 * com.welvitor.iom.uos.bl.Resources bundle.
 */
package com.welvitor.iom.uos.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class UosQueryError extends UOSError
{
	/**
	 * Loaded once when the class initializes. A missing bundle or a missing uos-error-0006 key
	 * stops the class from initializing.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.uos.bl.Resources");
	
	public static final String COMMAND_QUERY_ERROR="uos-error-0001";
	public static final String ERROR_QUERY_ERROR="uos-error-0002";
	public static final String RESOLVEERROR_ERROR="uos-error-0003";
	public static final String UOS_EJB_ERROR="uos-error-0004";
	public static final String LOST_QUERY_ERROR="uos-error-0005";
	public static final String ORDER_IS_BE_CANCELED = "uos-error-0006";
	public static final String ORDER_IS_BE_CANCELED_MSG = messageRes.getString("uos-error-0006");
	
	/**
	 * 对UOS错误进行初始化（加上了执行原则的初始化）
	 */

	public void initialize(String err_code){

	    // The key is the code with a resolve_ prefix, so uos-error-0002 reads
	    // resolve_uos-error-0002.
	    String pnKey = "resolve_" + err_code;
	    super.setErrorResolve(messageRes.getString(pnKey));
	}

	public UosQueryError(String code)
	{
		super(code);
	}
}
