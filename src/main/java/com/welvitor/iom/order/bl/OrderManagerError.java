/*
 * Names the order module's error keys and turns one key into a message and a resolution text. A
 * caller builds an OrderManagerError from a key, directly or through OrderManagerException.
 * initialize then reads the message under the key and the resolution under "resolve_" plus the
 * key. Both come from one ResourceBundle loaded when the class is initialized.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

/**
 * Error keys for the order module. Each key "order-error-NNNN" must have two entries in
 * com.welvitor.iom.order.bl.Resources: the key itself and "resolve_" plus the key. Keys must stay
 * unique; a duplicate makes two errors share one message.
 */
public class OrderManagerError extends UOSError {

	/**
	 * Keys run in steps of one from "order-error-0001" to "order-error-0081" with no gaps. A new
	 * error therefore takes "order-error-0082" and needs both bundle entries before it is used.
	 */
	public static final String ORDER_START_ERROR = "order-error-0001";

	public static final String ORDER_COUNT_ERROR = "order-error-0002";

	public static final String ORDER_TEMPLATEM_ERROR = "order-error-0003";

	public static final String ORDER_ARCHIVE_ERROR = "order-error-0004";

	public static final String ORDER_QUERY_ERROR = "order-error-0005";

	public static final String ORDER_NOT_WAIT_ERROR = "order-error-0006";

	/**
	 * ORDER_WIDTHDRAW_ERROR ("0007") and ORDER_WITHDRAW_ERROR ("0029") are separate keys with
	 * separate bundle entries, so callers get a different message depending on which constant they
	 * pass.
	 */
	public static final String ORDER_WIDTHDRAW_ERROR = "order-error-0007";

	public static final String ORDER_EJB_ERROR = "order-error-0008";

	public static final String ORDER_WAIT_ERROR = "order-error-0009";

	public static final String ORDER_PAUSE_ERROR = "order-error-0010";

	public static final String ORDER_AUDIT_WAIT_ERROR = "order-error-0011";

	public static final String ORDER_ACTIVE_WAIT_ERROR = "order-error-0012";

	public static final String ORDER_INTERFACE_EJB_ERROR = "order-error-0013";

	public static final String ORDER_TRACK_ERROR = "order-error-0014";

	public static final String ORDER_STARTED_ERROR = "order-error-0015";

	public static final String ORDER_QRY_CUST_ERROR = "order-error-0016";

	public static final String ORDER_QRY_ORDER_ERROR = "order-error-0017";

	public static final String ORDER_QRY_RES_ERROR = "order-error-0018";

	public static final String ORDER_QRY_DEVICE_ERROR = "order-error-0019";

	public static final String ORDER_QRY_PROD_ERROR = "order-error-0020";

	public static final String ORDER_QRY_PRINT_ERROR = "order-error-0021";

	public static final String ORDER_ABOLISH_ERROR = "order-error-0022";

	public static final String ORDER_CHOSETACHE_ERROR = "order-error-0023";

	public static final String ORDER_DEL_WARN_ERROR = "order-error-0024";

	public static final String ORDER_DEL_TRACK_ERROR = "order-error-0025";

	public static final String ORDER_INS_ASSIS_ERROR = "order-error-0026";

	public static final String ORDER_INS_WARN_ERROR = "order-error-0027";

	public static final String ORDER_GRD_UPDATE_ERROR = "order-error-0028";

	public static final String ORDER_WITHDRAW_ERROR = "order-error-0029";

	public static final String XML_GENERATE_ERROR = "order-error-0030";

	public static final String ORDER_QUERYBYCOND_ERROR = "order-error-0031";

	public static final String CUSTORDER_QUERYBYCOND_ERROR = "order-error-0032";

	public static final String GROUPORDER_QUERYBYCOND_ERROR = "order-error-0033";

	public static final String SERVICEORDER_QUERYBYCOND_ERROR = "order-error-0034";

	public static final String ORDERDETAIL_QUERYBYCOND_ERROR = "order-error-0035";

	public static final String GROUPSERVICEORDER_QUERYBYCOND_ERROR = "order-error-0036";

	public static final String RELAORDER_QUERY_ERROR = "order-error-0037";

	public static final String ORDERTRACK_QUERY_ERROR = "order-error-0038";

	public static final String ORDERWARN_QUERY_ERROR = "order-error-0039";

	/**
	 * ORDERFLOW_QUERY_ERROR ("0040") and ORDER_FLOW_QUERY_ERROR ("0045") differ in the name only
	 * by an underscore, yet map to different keys.
	 */
	public static final String ORDERFLOW_QUERY_ERROR = "order-error-0040";

	public static final String ORDER_ID_MISS_ERROR = "order-error-0041";

	public static final String AUTO_WORK_ORDER_ERROR = "order-error-0042";

	public static final String RES_QRY_ERROR = "order-error-0043";

	public static final String ORDER_FLOW_NO_START = "order-error-0044";

	public static final String ORDER_FLOW_QUERY_ERROR = "order-error-0045";

	/**
	 * From here the fields are declared final static rather than static final; the modifier order
	 * does not change their meaning.
	 */
	public final static String RES_CONTENT_NULL_ERROR = "order-error-0046";

	public final static String WRITE_RES_CONTENT_ERROR = "order-error-0047";

	public final static String WRITE_NBR_ERROR = "order-error-0048";

	public final static String ACCESS_NOT_EXSIT_ERROR = "order-error-0049";

	public final static String WRITE_ACCESS_ERROR = "order-error-0050";

	public final static String FLOW_INSTANCE_WITHOUT_ORDER_ERROR = "order-error-0051";

	public final static String WRITE_ORDER_ERROR = "order-error-0052";

	public final static String WRITE_ORDER_ERROR_ERROR = "order-error-0053";

	public final static String ORDER_WORKTIME_ERROR = "order-error-0054";

	public final static String MIGRATE_ORDER_ERROR = "order-error-0055";

	public final static String NO_SERVICE_ERROR = "order-error-0056";

	public final static String ORDER_NOTIFY_QUERY_ERROR = "order-error-0057";

	public final static String ORDER_NOTIFY_INSERT_ERROR = "order-error-0058";

	public final static String ORDER_NOTIFY_UPDATE_ERROR = "order-error-0059";

	public final static String ORDER_NOTIFY_DELETE_ERROR = "order-error-0060";

	public final static String WAIT_ORDER_EXECUTE_ERROR = "order-error-0061";

	public final static String ORDER_NOTIFY_EXECUTE_ERROR = "order-error-0062";

	public final static String ORDER_PAUSE_ACTIVE_ERROR = "order-error-0063";

	public final static String ORDER_WAIT_ACTIVE_ERROR = "order-error-0064";

	public final static String ORDER_ACTIVE_PAUSE_ERROR = "order-error-0065";

	public final static String ORDER_FISHDATE_UPDATE_ERROR = "order-error-0066";

	public final static String ORDER_RES_ASSIGN_QRY_ERROR = "order-error-0067";

	public final static String ORDER_RES_INTF_APPLY_XML_ERROR = "order-error-0068";

	public final static String ORDER_ACTIVEPAUSEWAITORDER_ERROR = "order-error-0069";

	/**
	 * 创建流程实例时出错
	 */
	public final static String CREATE_FLOW_INSTANCE_ERROR = "order-error-0070";

	public final static String ORDER_NO_RETURNREASON_ERROR = "order-error-0071";// 没有选择退单原因

	public final static String ORDER_NO_CHANGE_WAY_ERROR = "order-error-0072";// 没有回单选项

	public final static String ORDER_MISSING_FORMER_ORDER_ERROR = "order-error-0073";// 没有选择源工单

	public final static String ORDER_UNSTARTED_FORMER_ORDER_ERROR = "order-error-0074";// 并行工单未启动

	public final static String ORDER_NO_TARGET_ACTIVITY_ERROR = "order-error-0075";// 没有目标活动

	public final static String ORDER_INVALID_CHANGE_STATE_ERROR = "order-error-0076";// 流程不在正确状态

	/**
	 * ORDER_NEED_AUDIT and ORDER_STATE_NOT_ALLOWED lack the _ERROR suffix, but they are keys like
	 * the rest and need the same two bundle entries.
	 */
	public final static String ORDER_NEED_AUDIT = "order-error-0077";// 无审核权限

	public final static String ORDER_LOCK_ERROR = "order-error-0078";

	public final static String ORDER_UNLOCK_ERROR = "order-error-0079";

	public final static String INVOKE_OBJ_ERROR = "order-error-0080";

	public final static String ORDER_STATE_NOT_ALLOWED = "order-error-0081";// 工单状态不允许该操作

	/**
	 * Loaded once during class initialization, using the default locale at that moment. If the
	 * bundle can't be found, getBundle throws MissingResourceException and the class fails to
	 * initialize, so no error of this type can be built.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.order.bl.Resources");

	/**
	 * Passes the key up unchanged; in this class the message and resolution texts are set by
	 * initialize.
	 */
	public OrderManagerError(String errorKey) {
		super(errorKey);
	}

	/**
	 * Both lookups use getString, which throws MissingResourceException when an entry is absent.
	 * For key "order-error-0041", both "order-error-0041" and "resolve_order-error-0041" must
	 * exist. The message is set before the resolve lookup, so a missing resolve entry leaves the
	 * message already set.
	 */
	public void initialize(String errorKey) {
		setErrorMessage(messageRes.getString(errorKey));
		setErrorResolve(messageRes.getString("resolve_" + errorKey));
	}
}
