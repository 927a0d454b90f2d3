/*
 * Defines the shared string codes the order module compares against: order states, order types,
 * service order types, order classes, error-order states, product instance states, action and
 * event codes, suspend handling modes, assist order types with their charge service IDs, and
 * exception categories, plus a few display messages. The same literal is reused across groups:
 * "10N" is ORDER_STATE_NORMAL, ORDER_TYPE_INITINIG and SO_TYPE_NORMAL, and "10F" is both
 * ORDER_STATE_FINISH and ORDER_ERROR_STATE_FINISH. So a code only has meaning next to the field it
 * is checked against. OrderFinishConfirmManager, for one, treats an order as finished when its
 * state equals ORDER_STATE_FINISH.
 */
package com.welvitor.iom.order.bl;

/**
 * Holds only public static final fields and no methods, so it is used purely through static
 * references. The fields built with OrderResources.get or new Integer are not compile-time
 * constants and are evaluated once when the class is initialized. The plain string literals, by
 * contrast, are copied into each class that reads them, so changing one needs those readers
 * recompiled.
 */
public class OrderDomain {

	/** 工单状态,初始值(未派单) */
	 public static final String ORDER_STATE_INIT = "10I";

	/** 工单状态, 正常 */
	 public static final String ORDER_STATE_NORMAL = "10N";


	/** 工单状态, 退单中 */
	 public static final String ORDER_STATE_CANCELING = "C";


	/** 工单状态, 待变更 */
	 public static final String ORDER_STATE_BE_CHANGED = "BG";

	/** 工单状态, 待退单 */
	 public static final String ORDER_STATE_BE_RETURNED = "R";

	/** 工单状态, 暂停中 */
	 public static final String ORDER_STATE_PAUSING = "P";

	/** 工单状态, 等待中 */
	 public static final String ORDER_STATE_WAITING = "W";

	/** 工单状态, 待回退 */
	 public static final String ORDER_STATE_WAITING_ROLLBACK = "WR";

	/** 工单状态,结束 */
	 public static final String ORDER_STATE_FINISH = "10F";

	/** 工单状态,撤单(挂起) */
	 public static final String ORDER_STATE_CANCEL = "10C";

	/** 工单状态,自动返单 */
	 public static final String ORDER_STATE_RETURN_CRM = "1RC";

	/** 工单状态，错单 */
	 public static final String ORDER_STATE_ERROR = "10E";

	/** 工单状态，暂停中 */
	 public static final String ORDER_STATE_PAUSE = "10P";

	/** 工单状态，等候中 */
	 public static final String ORDER_STATE_WAIT = "10W";

	/** 工单状态，稽核中 */
	 public static final String ORDER_STATE_AUDITING = "10U";

	/** 工单状态，待处理 */
	 public static final String ORDER_STATE_ABOLISH = "10A";

	/** 工单状态，暂停处理中 */
	 public static final String ORDER_STATE_PAUSE_ACTIVEING = "P01";

	/** 工单状态，等候处理中 */
	 public static final String ORDER_STATE_WAIT_ACTIVEING = "W01";

	/** 工单状态，初始化中 */
	 public static final String ORDER_STATE_INITINIG = "I";

	/** 工单状态,锁定 */
	 public static final String ORDER_STATE_LOCK = "10L";

	/** 工单状态,同步 */
	 public static final String ORDER_STATE_SYN = "10S";

	/** 工单状态,变更中 */
	 public static final String ORDER_STATE_CHANGING = "G";

	/** 工单状态,变更初始化中 */
	 public static final String ORDER_STATE_CHANGING_INIT = "GI";

	/** 工单状态,退单完成 */
	 public static final String ORDER_STATE_RETURN = "10R";

	/** 工单状态,执行成功 */
	 public static final String ORDER_STATE_EXECUTE = "10X";

	/** 工单状态,后台暂停 */
	 public static final String ORDER_STATE_BACK_PAUSE = "1BP";

	/** 工单状态,后台暂停中 */
	 public static final String ORDER_STATE_BACK_PAUSEING = "BP";

	/** 工单类型,初始化中 */
	 public static final String ORDER_TYPE_INITINIG = "10N";

	/** 工单类型,退单 */
	 public static final String ORDER_TYPE_WITHDRAW = "10W";

	/** 工单类型,变更 */
	 public static final String ORDER_TYPE_CHANGE = "10C";

	/** 服务订单类型, 普通服务订单 */
	 public static final String SO_TYPE_NORMAL = "10N";

	/** 服务订单类型, 一点受理 */
	 public static final String SO_TYPE_PRE = "10P";

	/** 服务订单类型, 机带卡 */
	 public static final String SO_TYPE_MATERAIL = "10M";

	/** 服务订单类型, 拆机 */
	 public static final String SO_TYPE_REVERSE = "10R";

	/** 服务订单类型, 一证通 */
	 public static final String SO_TYPE_YZJ = "10B";

	/** 工单类别－服务工单 */
	 public static final String ORDER_CLASS_SERVICE = "10S";

	/** 工单类别－割接工单 */
	 public static final String ORDER_CLASS_CUT = "10C";

	/** 工单类别－网改工单 */
	 public static final String ORDER_CLASS_CHANGE = "10M";

	/** 工单类别－其他工单 */
	 public static final String ORDER_CLASS_OTHER = "10O";

	/** 工单类别－资源查询工单 */
	 public static final String ORDER_CLASS_RESINQ = "10Q";

	/** 工单类别－资源申请工单 */
	 public static final String ORDER_CLASS_REQUIRE = "10R";

	/** 工单类别－资源申请撤单工单 */
	 public static final String ORDER_CLASS_REQUIRE_CANCEL = "10X";

	/** 工单类别－资源调度工单 */
	 public static final String ORDER_CLASS_DISPATCH = "10D";

	/** 错单状态，待处理 */
	 public static final String ORDER_ERROR_STATE_INIT = "10A";

	/** 错单状态，处理完成 */
	 public static final String ORDER_ERROR_STATE_FINISH = "10F";

	/**
	 * 工单初始处理优先级
	 */
	 public static final Integer PROCESS_PRIORITY_DEFAULT = new Integer(0);

	/**
	 * 工单页面上的返回日期格式
	 */
	 public static final String DATE_FORMAT = "YYYY-MM-DD";

	/**
	 * 产品实例初始化状态:未激活
	 */
	 public static final String PRODUCT_INST_STATE_INITIAL = "I";

	/**
	 * 产品实例完工状态:已激活
	 */
	 public static final String PRODUCT_INST_STATE_COMPLETE = "A";

	/**
	 * 产品实例删除状态:已退订
	 */
	 public static final String PRODUCT_INST_STATE_DELT = "P";

	/**
	 * 服务订单动作类型:删除(对家客而言等同于退定)
	 */
	 public static final String SO_ACT_TYPE_DELETE = "3";

	/**
	 * 服务订单动作类型:增加
	 */
	 public static final String SO_ACT_TYPE_ADD = "1";

	/**
	 * 服务订单动作类型:修改
	 */
	 public static final String SO_ACT_TYPE_MOD = "2";

	/**
	 * 事件编码类型开通
	 */
	 public static final String EVENT_ADD_CODE = "ADD";

	/**
	 * 事件编码类型退订
	 */
	 public static final String EVENT_DEL_CODE = "DEL";

	/**
	 * 事件编码类型修改
	 */
	 public static final String EVENT_MOD_CODE = "MOD";

	/**
	 * 事件编码类型开通
	 */
	 public static final String PM_EVENT_ADD_CODE = "P0001";

	/**
	 * 事件编码类型退订
	 */
	 public static final String PM_EVENT_DEL_CODE = "P0008";

	/**
	 * 产品类型，独立
	 */
	 public static final String PROD_TYPE_INDEP = "001";

	/**
	 * 产品类型，依赖
	 */
	 public static final String PROD_TYPE_DEP = "002";

	/**
	 * 挂起订单处理方式：未审核
	 */
	 public static final String SUSPEND_HANDLE_NO_AUDIT = "0";

	/**
	 * 挂起订单处理方式：暂停
	 */
	 public static final String SUSPEND_HANDLE_PAUSE = "1";

	/**
	 * 挂起订单处理方式：恢复
	 */
	 public static final String SUSPEND_HANDLE_ACTIVE = "2";

	/**
	 * 挂起订单处理方式：审核不通过
	 */
	 public static final String SUSPEND_HANDLE_NO_PASS = "3";

	/**
	 * 挂起订单处理方式：执行中
	 */
	 public static final String SUSPEND_HANDLE_EXECUTING = "4";

	/**
	 * 做挂起、恢复处理时,挂起工单状态：恢复处理中
	 */
	 public static final String SUSPEND_STATE_ACTIVE = "10A";

	/**
	 * 做挂起、恢复处理时,挂起工单状态，暂停处理中
	 */
	 public static final String SUSPEND_STATE_DELT = "10P";

	/**
     * 工单数据配置文件，流程模版XML节点名称
     */
	 public static final String ORDER_FLOW_XML_ACTIVITIES = "ACTIVITIES";

	/**
     * 工单数据配置文件，流程模版XML环节节点名称
     */
	 public static final String ORDER_FLOW_XML_ACTIVITY = "ACTIVITY";

	/**
     * 工单流程模版环节项，环节类型的属性名称
     */
	 public static final String ORDER_FLOW_ACTIVITY_TYPE_TACHE = "TACHE";

	/**
	 * 工单流程执行过程中错误标题
	 */
	 public static final String ORDER_ERROR_TITLE_FLOW =
		OrderResources.get("err_title_flow_exception");
	 /**
	  * Built with new Integer, so it is its own boxed object and not a compile-time constant.
	  * Compare it with equals or unbox it, since == against another Integer holding the same
	  * number can be false.
	  */
	 public static final Integer ORDER_CODE_LENGTH = new Integer(6);
	 /**
	  * Meant to be read as a whole string; ORDER_CODE_LENGTH is a separate Integer, and nothing in
	  * this class ties the length of one to the value of the other.
	  */
	 public static final String ORDER_CODE_INIT = "0000000000000000000000000000";
	/**
	 * 辅助工单类型-催办工单
	 */
	 public static final String ASSIST_ORDER_TYPE_HASTEN = "10H";
	/**
	 * 催办宽带工单的收费服务ID
	 */
	 public static final String SERVICE_HASTEN = "ASSIST01";

	/**
	 * 辅助工单类型-会办工单
	 */
	 public static final String ASSIST_ORDER_TYPE_TEAM = "10T";
	/**
	 * 会办宽带工单的收费服务ID
	 */
	 public static final String SERVICE_TEAM = "ASSIST03";

	/**
	 * 辅助工单类型-督办工单
	 */
	 public static final String ASSIST_ORDER_TYPE_URGE = "10U";
	/**
	 * 督办宽带工单的收费服务ID
	 */
	 public static final String SERVICE_URGE = "ASSIST02";

	/**
	 * 辅助工单类型-协办工单
	 */
	 public static final String ASSIST_ORDER_TYPE_DEAL = "10D";
	/**
	 * 协办宽带工单的收费服务ID
	 */
	 public static final String SERVICE_DEAL = "ASSIST04";

	/**
	 * 资源查询工单收费服务编码
	 */
	 public static final String SERVICE_RESINQ = "RESINQ";

	/**
	 * 工单名称－安装
	 */
	 public static final String FLAG_INSTALL = OrderResources.get("install");

	/**
	 * 工单名称－拆机
	 */
	 public static final String FLAG_UNINSTALL = OrderResources.get("backout");

	/**
	 * 提示-变换资源勘察
	 */
	 public static final String RES_CHANGE_OBS = OrderResources.get("res_change_obs");

	/**
	 * 提示-变换资源安装
	 */
	 public static final String RES_CHANGE_INSTALL = OrderResources.get("res_change_install");

	/**
	 * 提示-不存在
	 */
	 public static final String NOT_EXIST = OrderResources.get("no_exist");

	/**
	 * 提示-根据查询参数查询
	 */
	 public static final String NEED_QUERY_PARAM = OrderResources.get("need_query_param");

	/**
	 * 稽核标志，未稽核
	 */
	 public static final String IS_PASS = "1";

	/**
	 * 稽核标志，是
	 */
	 public static final String IS_CALCULATE_WORKTIME_YES = "1";

	/**
	 * 工单是否与SRM间有交互标志
	 */
	 public static final String IS_INTERACTIVE_WITH_SRM = "IS_INTERACTIVE_WITH_SRM";

	/**
	 * 宽带工单执行方
	 */
	 public static final String ORDER_EXECUTE_SYSTEM_IOM = "IOM";
	 /**
	  * The second executing-system value beside ORDER_EXECUTE_SYSTEM_IOM, covered by the same
	  * comment above it; the two literals differ, so an equals check can tell the executors apart.
	  */
	 public static final String ORDER_EXECUTE_SYSTEM_RIM = "RIM";

	/**
	 * 宽带工单异常类别，待稽核
	 */
	 public static final String ORDER_EXCEPTION_TYPE_AUDIT = "A01";

	/**
	 * 宽带工单异常类别，原因单信息不完整
	 */
	 public static final String ORDER_EXCEPTION_TYPE_REASON = "A02";

	/**
	 * 宽带工单异常类别，接口回收对象信息有错误
	 */
	 public static final String ORDER_EXCEPTION_TYPE_OBJERROR = "A04";

	/**
	 * 宽带工单异常描述，待稽核
	 */
	 public static final String ORDER_EXCEPTION_DESC_AUDIT = OrderResources.get("exception_await_audit");

	/**
	 * 宽带工单异常描述，原因单信息不完整
	 */
	 public static final String ORDER_EXCEPTION_DESC_REASON = OrderResources.get("exception_missing_change_order_reason");

	/**
	 * 宽带工单异常描述，接口回收对象信息有错误
	 */
	 public static final String ORDER_EXCEPTION_DESC_OBJERROR = OrderResources.get("exception_com_error");
	 /**
	  * Unlike the code constants, this field and the keys below hold their own field name as their
	  * value, the same pattern as IS_INTERACTIVE_WITH_SRM, so the string and the identifier read
	  * the same wherever either appears.
	  */
	 public static final String COUNT_IP = "COUNT_IP";

	/**
	 * Same name-as-value pattern; renaming the field does not change the string, so any text
	 * compared with it keeps matching only while the literal is unchanged.
	 */
	public static final String TACHE_CODE_XMAP = "TACHE_CODE_XMAP";
	
	/**
	 * Name-as-value key, separate from EVENT_DEL_CODE, whose value is "DEL", so the two cannot be
	 * used interchangeably.
	 */
	public static final String EVT_DEL = "EVT_DEL";
	
	/**
	 * Name-as-value key; like the others in this run it carries no code of its own, only its name.
	 */
	public static final String RES_STRUCTURE = "RES_STRUCTURE";
	
	/**
	 * Name-as-value key; despite the IS_ prefix it is a String key, not a "1" flag like IS_PASS.
	 */
	public static final String IS_OLD_PRODUCT = "IS_OLD_PRODUCT";
	/**
	 * A single comma; if it is passed to String.split it is treated as a regex, and a comma has no
	 * special meaning there, so it splits on literal commas.
	 */
	public static final String SPLIT_SIGN = ",";
	 
	/**
	 * 工单暂停处理日志的返单原因编码-工单被另一方系统退单
	 */
	 public static final String RETURN_REASON_WAITING = "10W";

	/**
	 * 工单暂停处理日志的返单原因编码-止损工单产管允许回退
	 */
	 public static final String RETURN_REASON_RETURN = "10R";

}
