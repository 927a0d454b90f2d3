/*
 * An error type built on UOSError: public constants name the codes, and initialize(code) loads
 * that code's message and a matching resolution text from a resource bundle. The bundle is loaded
 * once, when the class is initialized. The constructor only passes its text to UOSError, so the
 * bundle texts apply only after initialize is called.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

/**
 * Error codes resolved through the bundle com.welvitor.iom.workconfig.bl.Resources.
 */
public class WorkConfigError extends UOSError {
	
	/**
	 * Codes come in two families, WORK_CONFIG_ERROR_000n and DISPATCH_ERR_nn. Each one used with
	 * initialize needs both its own key and a RESOLVE_ key in the bundle.
	 */
	public static final String WORK_CONFIG_QRY_ERROR = "WORK_CONFIG_ERROR_0001";
	public static final String WORK_CONFIG_DISP_RULE_NULL = "WORK_CONFIG_ERROR_0002";
	public static final String EJB_ERROR = "WORK_CONFIG_ERROR_0003";
	public static final String WORK_CONFIG_DISP_RULE_MORE = "WORK_CONFIG_ERROR_0004";
	public static final String ACCESS_INFO_QRY_ERROR = "WORK_CONFIG_ERROR_0005";
	public static final String WORK_CONFIG_ERROR_FACTOR = "WORK_CONFIG_ERROR_0006";
	
	public static final String WORK_CONFIG_DISPATCH_ADD_ERROR = "DISPATCH_ERR_01";

	public static final String WORK_CONFIG_DISPATCH_EDIT_ERROR = "DISPATCH_ERR_02";
	
	public static final String WORK_CONFIG_DISPATCH_REF_ERROR = "DISPATCH_ERR_03";
	
	public static final String WORK_CONFIG_DISPATCH_DEL_ERROR = "DISPATCH_ERR_04";
	
	public static final String WORK_CONFIG_CONF_DISPATCH_TACHE_ERROR = "DISPATCH_ERR_05";
	
	public static final String WORK_CONFIG_FORMULA_ADD_ERROR = "DISPATCH_ERR_06";
	
	public static final String WORK_CONFIG_FORMULA_EDIT_ERROR = "DISPATCH_ERR_07";
	
	public static final String WORK_CONFIG_FORMULA_REF_ERROR = "DISPATCH_ERR_08";
	
	public static final String WORK_CONFIG_FORMULA_DEL_ERROR = "DISPATCH_ERR_09";
	
	public static final String WORK_CONFIG_FORMULA_DETAIL_ADD_ERROR = "DISPATCH_ERR_10";

	public static final String WORK_CONFIG_FORMULA_DETAIL_EDIT_ERROR = "DISPATCH_ERR_11";

	public static final String WORK_CONFIG_FORMULA_DETAIL_DEL_ERROR = "DISPATCH_ERR_12";
	
	public static final String WORK_CONFIG_FORMULA_DETAIL_OPERATOR_ERROR = "DISPATCH_ERR_13";
	
	public static final String WORK_CONFIG_CALLBUSI1_ERROR = "DISPATCH_ERR_14";
	
	public static final String WORK_CONFIG_CALLBUSI2_ERROR = "DISPATCH_ERR_15";
	
	public static final String WORK_CONFIG_CONDITION_REF_ERROR = "DISPATCH_ERR_16";
	
	public static final String WORK_CONFIG_AUTACONF_FIND_ERROR = "DISPATCH_ERR_17";
	public static final String WORK_CONFIG_AUTACONF_ADD_ERROR = "DISPATCH_ERR_18";
	public static final String WORK_CONFIG_AUTACONF_OPER_ERROR = "DISPATCH_ERR_19";
	public static final String WORK_CONFIG_COND_ADD_ERROR = "DISPATCH_ERR_20";
	
	/**
	 * Loaded in the static initializer. If the bundle is missing, getBundle throws
	 * MissingResourceException and class initialization fails, so no WorkConfigError can be
	 * created.
	 */
	private final static transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.workconfig.bl.Resources");
	public WorkConfigError( String errMessage ) {
		super(errMessage);
	}

	/**
	 * For example, initialize("DISPATCH_ERR_04") reads the keys "DISPATCH_ERR_04" and
	 * "RESOLVE_DISPATCH_ERR_04". A missing resolution key throws MissingResourceException after
	 * the message has already been set.
	 */
	public void initialize(String code){
		setErrorMessage(messageRes.getString(code));
		setErrorResolve(messageRes.getString("RESOLVE_" + code));
	} 

}
