/*
 * Reads order-module message texts by key from the same resource bundle that OrderManagerError
 * uses. The bundle is loaded on first use and kept in a static field for later calls.
 */
package com.welvitor.iom.order.bl;

import java.util.ResourceBundle;

public final class OrderResources {

	private static final String DEFAULT_RESOURCE = "com.welvitor.iom.order.bl.Resources";

	private static ResourceBundle defaultResource;

	/**
	 * 工单已经锁定
	 */
	public static final String K_ORDER_LOCKED = "order_locked";

	/**
	 * 解锁工单
	 */
	public static final String K_ORDER_UNLOCK = "order_unlock";

	/**
	 * 安装工单
	 */
	public static final String K_INSTALL = "install";

	/**
	 * 撤单
	 */
	public static final String K_BACKOUT = "backout";

	/**
	 * 流程异常
	 */
	public static final String K_FLOW_EXCEPTION = "err_title_flow_exception";

	/**
	 * 资源返单
	 */
	public static final String K_RES_CHANGE_OBS = "res_change_obs";

	/**
	 * 资源配置
	 */
	public static final String K_RES_CHANGE_INSTALL = "res_change_install";

	/**
	 * 不存在
	 */
	public static final String K_NOT_EXIST = "no_exist";

	/**
	 * 无查询参数
	 */
	public static final String K_NEED_QUERY_PARAM = "need_query_param";

	/**
	 * 存在待审核工单
	 */
	public static final String K_EXCEPTION_UNAUDIT = "exception_await_audit";

	/**
	 * 未设置改单理由
	 */
	public static final String K_EXCEPTION_MISS_REASON = "exception_missing_change_order_reason";

	/**
	 * 对象调用错误
	 */
	public static final String K_EXCEPTION_OBJERROR = "exception_com_error";

	/**
	 * Throws MissingResourceException for a key not in the bundle instead of returning null.
	 */
	public static String get(String key) {
		return OrderResources.loadResourceBundle().getString(key);
	}

	/**
	 * 加载消息资源
	 * 
	 * @return ResourceBundle
	 */
	private static ResourceBundle loadResourceBundle() {
		// Loading waits until the first get, so a missing bundle surfaces as an exception from
		// that call rather than at class load.
		if (OrderResources.defaultResource == null)
			OrderResources.defaultResource = ResourceBundle
					.getBundle(OrderResources.DEFAULT_RESOURCE);
		return OrderResources.defaultResource;
	}
}
