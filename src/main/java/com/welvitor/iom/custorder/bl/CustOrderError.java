/*
 * Defines the customer-order error codes and turns a code into a message and a resolution hint.
 * Both texts come from one resource bundle. initialize reads the code itself for the message and
 * the code with a "resolve_" prefix for the hint, then stores each through the inherited setters.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class CustOrderError extends UOSError {

	public final static String MAKE_SERVICE_ORDER_CODE_ERROR="custorder_error_0001";//生成服务订单号失败
	public final static String SUBMIT_CUST_ORDER_ERROR="custorder_error_0002";//业务订单提交失败
	public final static String PRODUCT_QRY_ERROR="custorder_error_0003";//产品查询失败
	public final static String DEP_PRODUCT_QRY_ERROR="custorder_error_0004";//查询依赖产品失败
	public final static String PRODUCT_ATTR_QRY_ERROR="custorder_error_0005";//查询产品属性失败
	public final static String CUST_CODE_QRY_ERROR="custorder_error_0006";//查询客户编码失败
	public final static String USE_CUST_QRY_ERROR="custorder_error_0007";//查询使用客户失败
	public final static String TACHES_QRY_ERROR="custorder_error_0008";//查询环节失败
	public final static String AREA_CODE_TOO_LONG_ERROR="custorder_error_0009";//地区编码过长
	public final static String SERVICE_ORDER_INFO_QRY_ERROR="custorder_error_0010";//查询服务订单信息
	public final static String USE_PROD_QRY_ERROR="custorder_errkr_0011";
	public final static String MAKE_ACCT_NBR_ERROR="custorder_errkr_0012";//生成账户号失败
	public final static String PARTY_QRY_ERROR="custorder_errkr_0013";//查询客户失败
	public final static String PROD_INST_ACCT_QRY_ERROR="custorder_errkr_0014";
	public final static String ACCESS_QRY_ERROR="custorder_errkr_0015";//查询接入号失败
	public final static String PROD_INST_NBR_QRY_ERROR="custorder_errkr_0016";//查询产品编号失败
	public final static String INDEP_PROD_INST_QRY_ERROR="custorder_errkr_0017";//查询独立产品实例失败
	public final static String DEP_PROD_INST_QRY_ERROR="custorder_errkr_0018";//查询依赖产品实例失败
	public final static String RES_ASSIGN_QRY_ERROR="custorder_errkr_0019";//查询资源分配
	public final static String  INDEP_PROD_INSTS_QRY_ERROR="custorder_errkr_0020";
	public final static String  EJB_ERROR="custorder_errkr_0021";
	public final static String  MAKE_CUST_CODE_ERROR="custorder_errkr_0022";//编码生成失败
	
	/**
	 * Loaded once when the class is initialised, so a missing bundle makes class initialisation
	 * fail rather than a single lookup.
	 */
	private final static transient ResourceBundle messageRes =
			ResourceBundle.
		getBundle(
			"com.welvitor.iom.custorder.bl.Resources");
	
	public CustOrderError(String code) {
		super(code);
	}

	/**
	 * Both lookups use ResourceBundle.getString, so a code with no entry throws
	 * MissingResourceException. If the message is found but its resolve_ entry is not, the message
	 * is already set and the hint stays unset. For example, PRODUCT_QRY_ERROR reads the keys
	 * custorder_error_0003 and resolve_custorder_error_0003.
	 */
	public void initialize(String errorCode) {
		setErrorMessage(messageRes.getString(errorCode));
		
		String resolve = null;
		//取出该errorCode的resolve
		resolve = messageRes.getString("resolve_" + errorCode);
		setErrorResolve(resolve);
	}

}
