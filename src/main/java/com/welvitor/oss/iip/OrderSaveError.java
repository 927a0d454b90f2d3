/*
 * Defines the order-save error codes ORDER_ERR000 to ORDER_ERR028 and an error type that turns a
 * code into user-facing text. initialize splits an optional detail after "|" off the code. It then
 * reads the message and the resolve hint for the bare code from two resource bundles, and appends
 * the detail to the message.
 */
package com.welvitor.oss.iip;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class OrderSaveError extends UOSError {

    /**
     * Both bundles are keyed by the ORDER_ERRnnn codes below. Each code that is used must exist in
     * both, since getString throws MissingResourceException for an absent key.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.oss.iip.MessageResources");
	private static final transient ResourceBundle resolveRes = ResourceBundle
    		.getBundle("com.welvitor.oss.iip.ResolveResources");
	
	public static final String ORDER_GENERAL_ERROR = "ORDER_ERR000";
	public static final String CUST_ORDER_ALREADY_EXIST = "ORDER_ERR001";
	public static final String ORDER_RELA_ALREADY_EXIST = "ORDER_ERR002";
	public static final String SERVICE_ORDER_ALREADY_EXIST = "ORDER_ERR003";
	public static final String CUST_ORDER_XML_ALREADY_EXIST = "ORDER_ERR004";
	public static final String DECODE_XML_ERROR = "ORDER_ERR005";
	public static final String ORDER_DATA_ERROR = "ORDER_ERR006";
	public static final String SERVICE_ORDER_PACKAGE_ERROR = "ORDER_ERR007";
	public static final String ORDER_CODE_MAKE_ERROR = "ORDER_ERR008";
	public static final String FILE_LOAD_ERROR = "ORDER_ERR009";
	public static final String SYSTEM_ERROR = "ORDER_ERR010";
	public static final String CUST_ORDER_XML_ERROR = "ORDER_ERR011";
	public static final String CUST_ORDER_ERROR = "ORDER_ERR012";
	
	public static final String ORDER_GROUP_RELA_ERROR = "ORDER_ERR013";
	public static final String SERVICE_ORDER_GROUP_ERROR = "ORDER_ERR014";
	public static final String CUST_ERROR = "ORDER_ERR015";
	public static final String CUST_LINKMAN_ERROR = "ORDER_ERR016";
	public static final String ORDER_CODE_ERROR = "ORDER_ERR017";
	public static final String SERVICE_ORDER_ERROR = "ORDER_ERR018";
	public static final String CRM_ID_DECODE_ERROR = "ORDER_ERR019";
	public static final String SERVICE_CODE_NOT_EXIST = "ORDER_ERR020";
	public static final String CHANGE_RELA_ERROR = "ORDER_ERR021";
	public static final String CHANGE_ORDER_SELF_ERROR = "ORDER_ERR022";
	public static final String PRODUCT_NOT_EXIST = "ORDER_ERR023";
	public static final String CUST_MANAGER_ERROR = "ORDER_ERR024";
	public static final String PROD_INST_GROUP_ERROR = "ORDER_ERR025";
	public static final String AREA_ERROR = "ORDER_ERR026";
	public static final String DATA_ERROR = "ORDER_ERR027";
	public static final String NOT_FIND_SERVICE="ORDER_ERR028";
	
	public OrderSaveError(String errorCode){
		super(errorCode);
	}
	/**
	 * Joins the code and the message with nothing between them, so text meant as detail must start
	 * with "|" if it is to be split off when this string reaches initialize. For example,
	 * ("ORDER_ERR005", "|bad tag") gives "ORDER_ERR005|bad tag".
	 */
	public OrderSaveError(String errorCode,String message){
		super(errorCode+message);
	}

	public void initialize(String code) {
		
	    String mess = "";
	    
	    // a code may carry extra message text after "|"
	    int pos = code.indexOf("|");
	    // Only the first "|" splits the string: "ORDER_ERR006|a|b" looks up ORDER_ERR006 and
	    // appends "a|b". Without a "|", mess stays empty and the whole code is the key.
	    if( pos != -1 ){
	        mess = code.substring(pos+1);
	        code = code.substring(0, pos);
	    }
	    
		setErrorMessage(messageRes.getString(code)+mess);
		// The resolve hint uses the bare code only; the detail text goes into the message alone.
		setErrorResolve(resolveRes.getString(code));
	}

}//~ end of Class OrderSaveError
