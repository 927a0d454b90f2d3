/*
 * Error type for the product module whose codes are keys into the
 * com.welvitor.iom.product.bl.Resources bundle; initialize turns a code into its message and,
 * through a "resolve_"-prefixed key, into its resolution text.
 */
package com.welvitor.iom.product.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

/**
 * 产品错误
 */
public class ProductError extends UOSError {

    public static final String PRODUCT_INS_INDEP_PORD_INST_ERROR    = "product_error_0001";
    public static final String PRODUCT_QRY_SERVICE_ID_ERROR          = "product_error_0002";
    public static final String PRODUCT_QRY_SVRID_NULL_ERROR          = "product_error_0003";
    public static final String PRODUCT_QRY_CMB_SVCID_ERROR           = "product_error_0004";
    public static final String SERVICE_NAME_EXIST 			         = "product_error_0005";
    public static final String SERVICE_CODE_EXIST 			         = "product_error_0006";
    public static final String SERVICE_EXIST 			             = "product_error_0007";
    public static final String EVENT_NAME_EXIST                      = "product_error_0008";
    public static final String EVENT_CODE_EXIST                      = "product_error_0009";
    public static final String EVENT_PRIORITY_NOT_EXIST              = "product_error_0010";

    /**
     * The bundle is loaded once with the class, so a missing bundle makes class initialization
     * fail.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle
            .getBundle("com.welvitor.iom.product.bl.Resources");


    public ProductError(String errorCode)
    {
        super(errorCode);
    }

    public void initialize(String errorCode)
         {
                     // ResourceBundle.getString throws MissingResourceException when a code or its
                     // resolve_ key is absent, so each new constant needs both entries.
                     setErrorMessage(messageRes.getString(errorCode));
                     setErrorResolve(messageRes.getString("resolve_"+errorCode));
         }
}
