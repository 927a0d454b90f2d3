/*
 * Defines the order module's error codes as string constants and, through initialize, turns a code
 * into localized text read from the Resources bundle in this package. Each code needs both its own
 * key and a key prefixed with "resolve-" in that bundle, or the lookup fails.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

/**
  * <p>Title: 定单错误定义</p>
  * <p>Description: 定单错误定义描述类，定义订单模块错误代码</p>
  * <p>和Resources.properties一一对应，否则多语言显示不出来！</p>
  *
  */

public class RequireOrderError extends UOSError {

    /**
     * 插入产品实例错误
     */
    public static final String REQUIREORDER_INSERT_PRODINS_ERROR = "requireorder-error-0001";


    /**
     * 根据产品定单ID，获取产品定单下服务类型信息错误
     */
    public static final String REQUIREORDER_SERVICE_QUERY_ERROR = "requireorder-error-0002";


    /**
     * 根据产品定单ID，获取产品定单下服务类型不存在错误
     */
    public static final String REQUIREORDER_SERVICE_NOEXIST_ERROR = "requireorder-error-0003";


    /**
     * 重计算产品资源到货时限错误
     */
    public static final String REQUIREORDER_CAL_ORDERLIMIT_ERROR = "requireorder-error-0007";


    /**
     * 增加资源分派定单方法错误
     */
    public static final String DISPATCHORDER_ADD_ERROR = "dispatchorder-error-0001";


    /**
     * 更新资源分派定单方法错误
     */
    public static final String DISPATCHORDER_UPDATE_ERROR = "dispatchorder-error-0002";

    /**
     * 删除资源分派定单方法错误
     */
    public static final String DISPATCHORDER_DELETE_ERROR = "dispatchorder-error-0003";


    /**
     * Loaded once when the class is initialized; if the bundle cannot be found, getBundle throws
     * MissingResourceException and the class fails to load.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle(
            "com.welvitor.iom.orderaccept.bl.Resources");

    public RequireOrderError(String errorMessage) {
        super(errorMessage);
    }

    /**
     * 初始化，取得国际化信息
     * @param errorMessage - String
     */
    public void initialize(String errorMessage) {
        // For code requireorder-error-0001 the resolve text comes from key
        // resolve-requireorder-error-0001; a missing key makes getString throw
        // MissingResourceException.
        this.setErrorResolve(messageRes.getString("resolve-" + errorMessage));
        this.setErrorMessage(messageRes.getString(errorMessage));
    }
}
