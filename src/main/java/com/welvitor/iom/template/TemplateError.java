/*
 * Defines the error codes used by the template module and turns a code into user-facing text.
 * initialize looks the code up as a key in two resource bundles, one for the message and one for
 * the suggested resolution, both loaded once when the class is loaded.
 */
package com.welvitor.iom.template;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class TemplateError extends UOSError {

    /**
     * Loaded during class initialization; if either bundle cannot be found, the class fails to
     * initialize and no TemplateError can be created.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.template.MessageResources");
    private static final transient ResourceBundle resolveRes = ResourceBundle.getBundle("com.welvitor.iom.template.ResolveResources");
    /**
     * The facade classes use this code for every failure that does not already arrive as a
     * TemplateException.
     */
    public static final String TEMPLATE_COMMON = "TEMPLATE_ERR000";
    public static final String TEMPLATE_CATALOG_EXIST = "TEMPLATE_ERR001";
    public static final String TEMPLATE_EXIST = "TEMPLATE_ERR009";
    public static final String SUBTEMPLATE_CATALOG_EXIST_OR_TEMPLATE_EXIST = "TEMPLATE_ERR002";//检查子节点是否有模板或目录
	public static final String ACTIVATION_STATE = "TEMPLATE_ERR003";//状态
	public static final String DATE_VALIDATE = "TEMPLATE_ERR004";//无效
	public static final String VERSION_VALIDATE ="TEMPLATE_ERR005";//未包含最新版本
	public static final String ALREADY_EXIST ="TEMPLATE_ERR006";//模板已存在
	public static final String TEMPLATE_INUSE ="TEMPLATE_ERR007";//模板正在使用
	public static final String DECODE_ERROR ="TEMPLATE_ERR008";//模板转码失败
    public TemplateError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Each code must be present as a key in both bundles, otherwise getString throws
     * MissingResourceException.
     */
    public void initialize(String errorMessage) {
        this.setErrorMessage(messageRes.getString(errorMessage));
        this.setErrorResolve(resolveRes.getString(errorMessage));
    }

}
