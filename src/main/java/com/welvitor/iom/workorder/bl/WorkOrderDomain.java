/*
 * Holds the fixed codes that the work order logic compares and stores: type and state codes for
 * the main and detail tables, workflow station codes, party types, success flags, warning and
 * reminder settings, queue names and preset system IDs. Every member is a public static final
 * field and the class has no methods, so callers read the values directly without an instance.
 * Most codes are short digit-and-letter strings, and the same string often appears in several
 * groups, so a code only has meaning together with the field or group it is checked against. The
 * String and int fields are compile-time constants, so other classes embed them when they are
 * compiled and must be rebuilt after a value changes.
 */
package com.welvitor.iom.workorder.bl;

/**
 * WORK_ORDER_CODE_LENGTH, OPER_NORMAL and OPER_BACK are boxed objects created with new, so each is
 * a distinct instance; compare them with equals, because == against another Integer or Long of the
 * same value can be false.
 */
public class WorkOrderDomain {

    /**
     * 基础信息域：工单号位数
     */
    public static final Integer WORK_ORDER_CODE_LENGTH = new Integer(18);

    /**
     * 基础信息域：工单号初始化状态
     */
    public static final String WORK_ORDER_CODE_INIT = "0000000000000000000000000000";

    /**
     * 基础信息域：工单主表：工单类型：工单正常
     */
    public static final String WORK_ORDER_TYPE_NORMAL = "10A";

    /**
     * 基础信息域：工单主表：工单类型：工单退单
     */
    public static final String WORK_ORDER_TYPE_RETURN = "10R";

    /**
     * 基础信息域：工单主表：工单类型：工单取消
     */
    public static final String WORK_ORDER_TYPE_CANCEL = "10C";

    /**
     * 基础信息域：工单主表：工单类型：工单改派
     */
    public static final String WORK_ORDER_TYPE_CHANGE = "10G";

    /**
     * 基础信息域：工单主表：工单类型：SF取消
     */
    public static final String WORK_ORDER_TYPE_SF_CANCEL = "10S";

    /**
     * 基础信息域：工单主表：工单状态：工单初始化
     */
    public static final String WORK_ORDER_STATE_INIT = "10I";

    /**
     * 基础信息域：工单主表：工单状态：工单派单
     */
    public static final String WORK_ORDER_STATE_DISPATCH = "10D";

    /**
     * 基础信息域：工单主表：工单状态：工单领取
     */
    public static final String WORK_ORDER_STATE_GET = "10G";

    /**
     * 基础信息域：工单主表：工单状态：流程等待
     */
    public static final String WORK_ORDER_STATE_ERROR = "10E";

    /**
     * 基础信息域：工单主表：工单状态：返回原状态
     */
    public static final String WORK_ORDER_STATE_QUIT = "10Q";

    /**
     * 基础信息域：工单主表：工单状态：工单等待
     */
    public static final String WORK_ORDER_STATE_WAIT = "10W";

    /**
     * 基础信息域：工单主表：工单状态：质检退单
     */
    public static final String WORK_ORDER_STATE_RETURN = "10R";

    /**
     * 基础信息域：工单主表：工单状态：工单作废
     */
    public static final String WORK_ORDER_STATE_ABOLISH = "10A";

    /**
     * 基础信息域：工单主表：工单状态：工单归档
     */
    public static final String WORK_ORDER_STATE_FINISH = "10F";

    /**
     * 基础信息域：工单主表：工单状态：工单加锁
     */
    public static final String WORK_ORDER_STATE_LOCK = "10L";

    /**
     * 基础信息域：工单主表：工单状态：工单返档挂起
     */
    public static final String WORK_ORDER_STATE_BACK_PASUSE = "10P";

    /**
     * 基础信息域：工单主表：工单状态：工单挂起
     */
    public static final String WORK_ORDER_STATE_SUSPEND = "10S";
    /**
     * 基础信息域：工单主表：工单状态：工单挂起返回
     */
    public static final String WORK_ORDER_STATE_SUSPEND_BACK = "10B";

    /**
     * 基础信息域：工单详细表：工单状态：工单挂起
     */
    public static final String WORK_ORDER_STATE_BACK_PAUSE = "BP";

    /*
     * 基础信息域：工单详细表：工单状态：等待
     */
    public static final String WORK_ORDER_STATE_PAUSE_WAIT = "W";


    /**
     * 基础信息域：工单基础工作流状态：初始化
     */
    public static final String WORK_STATION_INIT = "10I";

    /**
     * 基础信息域：工单基础工作流状态：派单
     */
    public static final String WORK_STATION_DISPATCH = "10D";

    /**
     * 基础信息域：工单基础工作流状态：领取
     */
    public static final String WORK_STATION_GET = "10G";

    /**
     * 基础信息域：工单基础工作流状态：处理
     */
    public static final String WORK_STATION_ERROR = "10P";

    /**
     * 基础信息域：工单基础工作流状态：返回
     */
    public static final String WORK_STATION_QUIT = "10Q";

    /**
     * 基础信息域：工单基础工作流状态：等待
     */
    public static final String WORK_STATION_WAIT = "10W";

    /**
     * 基础信息域：工单基础工作流状态：等待审批
     */
    public static final String WORK_STATION_WAIT_AUDIT = "1WA";

    /**
     * 基础信息域：工单基础工作流状态：退单
     */
    public static final String WORK_STATION_RETURN = "10R";

    /**
     * 基础信息域：工单基础工作流状态：废单
     */
    public static final String WORK_STATION_ABOLISH = "10A";

    /**
     * 基础信息域：工单基础工作流状态：归档
     */
    public static final String WORK_STATION_FINISH = "10F";

    /**
     * 基础信息域：工单基础工作流状态：指派
     */
    public static final String WORK_STATION_ASSIGN = "10S";

    /**
     * 基础信息域：工单基础工作流状态：人工
     */
    public static final String WORK_STATION_MANUAL = "10M";

    /**
     * 基础信息域：工单基础工作流状态：已外线
     */
    public static final String WORK_STATION_OUT_PLANT = "10H";

    /**
     * 基础信息域：工单基础工作流状态：返档挂起
     */
    public static final String WORK_STATION_BACK_PAUSE = "1BP";

    /**
     * 基础信息域：工单基础工作流状态：挂起
     */
    public static final String WORK_STATION_SUSPEND = "1SU";

    /**
     * 基础信息域：工单基础工作流状态：挂起返回
     */
    public static final String WORK_STATION_SUSPEND_BACK = "1SB";

    /**
     * 基础信息域：工单基础工作流状态：长期并派状态
     */
    public static final String WORK_STATION_LONG_RESASSIGN = "1LS";

    /**
     * 基础信息域：工单基础工作流线性时基单位
     */
    public static final String YEAR = "YEAR";

    /**
     * 基础信息域：工单基础工作流线性时基单位
     */
    public static final String DAY = "DAY";

    /**
     * 基础信息域：工单基础工作流线性时基单位
     */
    public static final String HOR = "HOR";

    /**
     * 基础信息域：工单基础工作流线性时基单位
     */
    public static final String MIN = "MIN";

    /**
     * 流程信息域：工单流程-工作流状态:活动
     */
    public static final String WO_WORK_ORDER_STATE_ACTIVE = "10A";

    /**
     * 流程信息域：工单流程-工作流状态:完成
     */
    public static final String WO_WORK_ORDER_STATE_COMPLETE = "10P";

    /**
     * 流程信息域：工单详细表-详细表计划状态:激活
     */
    public static final String WORK_ORDER_DETAIL_STATE_ACTIVE = "10A";

    /**
     * 流程信息域：工单详细表-详细表计划状态:完成
     */
    public static final String WORK_ORDER_DETAIL_STATE_COMPLETE = "10C";

    /**
     * 流程信息域：工单详细表-参与方类型:ORG组织
     */
    public static final String PARTY_TYPE_ORG = "ORG";

    /**
     * 流程信息域：工单流程-参与方类型:JOB岗位
     */
    public static final String PARTY_TYPE_JOB = "JOB";

    /**
     * 流程信息域：工单流程-参与方类型:职员
     */
    public static final String PARTY_TYPE_STA = "STA";

    /**
     * 流程信息域：工单流程-参与方类型:客户
     */
    public static final String PARTY_TYPE_CUS = "CUS";

    /**
     * 流程信息域：工单流程-参与方类型:参与方
     */
    public static final String PARTY_TYPE_PAR = "PAR";

    /**
     * 流程信息域：工单流程-参与方类型:系统
     */
    public static final String PARTY_TYPE_SYS = "SYS";

    /**
     * 流程信息域：变迁-成功标志
     */
    public static final String FLAG_SUCCESS = "1";

    /**
     * 流程信息域：变迁-失败标志
     */
    public static final String FLAG_FAIL = "0";

    /**
     * 流程信息域：查询工单类型-处理
     */
    public static final String QRY_TYPE_DEAL = "1";

    /**
     * 流程信息域：查询工单类型-监控
     */
    public static final String QRY_TYPE_WATCH = "2";

    /**
     * 权限常量：工单处理权限组
     */
    public static final String PRIV_OPER_GROUP_WORKORDER = "priv_oper_group_workorder";

    /**
     * 权限常量：退单
     */
    public static final String PRIV_OPER_WORKORDER_RETUEN = "workorder_return";

    /**
     * 权限常量：工单正常操作
     */
    public static final Long OPER_NORMAL = new Long(1);

    /**
     * 权限常量：工单返档操作
     */
    public static final Long OPER_BACK = new Long(0);

    /**
     * 自动工单域：自动工单执行成功标志
     */
    public static final String AUTO_WORK_ORDER_EXECUTE_SUCCESS = "1";

    /**
     * 自动工单域：自动工单执行失败标志
     */
    public static final String AUTO_WORK_ORDER_EXECUTE_FAIL = "0";

    /** 工单催单/告警处理状态：10A 活动，10F 完成,10E 异常,10I 初始 **/
    public static final String WORK_ORDER_WARN_STATE_ACTIVE = "10A";

    /**
     * These warn-state codes reuse spellings from the main-table states, but here 10E means error,
     * while in the main table it is the flow-wait state, so compare them only against a warn
     * record's own state field.
     */
    public static final String WORK_ORDER_WARN_STATE_FINISH = "10F";

    public static final String WORK_ORDER_WARN_STATE_INIT = "10I";

    /**
     * With the three codes above, this completes the four warn states listed in the comment before
     * WORK_ORDER_WARN_STATE_ACTIVE.
     */
    public static final String WORK_ORDER_WARN_STATE_ERROR = "10E";

    /** 工单催单/告警类型 **/
    public static final String WORK_ORDER_WARN_AYN = "AYN";

    /**
     * Second reminder/warn type besides AYN; it is a type code and is separate from the queue
     * names JMS_QUEUE and JMS_QUEUE_NAME declared further down.
     */
    public static final String WORK_ORDER_WARN_JMS = "JMS";

    /**
     * 告警平台IP
     */
    public static final String WARN_PLATFORM_MAIL = "10.40.11.1";

    /**
     * 告警提示类型
     */
    public static final String WARN_HINT_TYPE_MAIL = "EMA";

    /**
     * Voice hint type; with EMA above and SMS below, these are the three hint types declared, each
     * a three-letter code.
     */
    public static final String WARN_HINT_TYPE_VOI = "VOI";

    public static final String WARN_HINT_TYPE_SMS = "SMS";


    /**
     * Sender address put on warning mails; like the platform address above, it is a fixed literal,
     * so changing it means recompiling every class that uses it.
     */
    public static final String WARN_MAIL_FROM = "warn.sender@mail.example";

    /**
     * 工单告警/催单达到最大处理次数
     */
    public static final int WORK_ORDER_WARN_MAX_TIMES = 3;

    /**
     * 工单生成活动定义表:Tache Code最大长度
     */
    public static final int TACHE_CODE_MAX_LENGTH = 4;

    /**
     * jms queue
     */
    public static final String JMS_QUEUE = "jms/iomorder/Queue";

    /**
     * 系统预置的职员ID
     */
    public static final String SYSTEM_STAFF_ID = "-1";

    /**
     * 系统预置的岗位ID
     */
    public static final String SYSTEM_POSITION_ID = "-1";

    /**
     * 系统预置的职位ID
     */
    public static final String SYSTEM_JOB_ID = "-1";

    /**
     * int类型的staffID
     */
    public static final int STAFF_ID = 1;

    /**
     * int类型的分配工单到岗位
     */
    public static final int JOB_ID = 2;

    /**
     * int类型的分配工单到组织
     */
    public static final int ORG_ID = 3;

    /**
     * 返挡工单XX天后必须处理,默认99天
     */
    public static final int WORK_ORDER_LIMIT = 99;

	/**
	 * Plain queue name, separate from the slash-separated JMS_QUEUE above; the two strings name
	 * the queue in different forms and cannot be swapped for each other.
	 */
	public static final String JMS_QUEUE_NAME="IOM_ORDER_QUEUE";

    /**
     * 自动工单JMS 队列
     */
    public static final String AUTO_JMS_QUEUE_NAME="AUTO_WORK_QUEUE";
    /**
     * 自动工单接口地址
     */
    public static final String AUTO_INTF_URL = "AUTO_INTF_URL";
    /**
     * 自动工单接口工厂配置
     */
    public static final String AUTO_INTF_FACTORY = "AUTO_INTF_FACTORY";

    /** 接口是否通过标识 **/
    public static final String IS_PASS = "通过";
    /**
     * Display text for a failed check; the value stored for it is IS_NOT_PASS_FLAG.
     */
    public static final String IS_NOT_PASS = "不通过";
    /**
     * Flag forms of the pass result: 1 pairs with IS_PASS and 0 with IS_NOT_PASS, the same
     * spelling as FLAG_SUCCESS and FLAG_FAIL.
     */
    public static final String IS_PASS_FLAG = "1";
    public static final String IS_NOT_PASS_FLAG = "0";

    /************* 工单时限状态 ******************/
    public static final String WORK_ORDER_LIMIT_NORMAL = "10N"; // 工单短信/语音处于告警预处理或人工处理状态下

    /**
     * These limit states are string codes and are distinct from WORK_ORDER_LIMIT above, which is
     * the int day count 99.
     */
    public static final String WORK_ORDER_LIMIT_OVERTIME = "10V"; // 工单短信/语音超时

    /**
     * 10A as a limit state is unrelated to the 10A used for WORK_ORDER_STATE_ABOLISH and
     * WORK_ORDER_TYPE_NORMAL; which meaning applies depends on the field being read.
     */
    public static final String WORK_ORDER_LIMIT_ALERT = "10A"; // 工单短信/语音异常

    /**
     * Code in the same GJ series as MIGRATE_RES_CONFIG below; both are three characters, within
     * the four-character TACHE_CODE_MAX_LENGTH.
     */
    public static final String MIGRATE_SCOPE_CONFIRM = "GJ2";

    /** 调用资源接口方配置环节编码 **/
    public static final String MIGRATE_RES_CONFIG = "GJ5";

    /**
     * The string equals the constant's own name, like AUTO_INTF_URL, AUTO_INTF_FACTORY and
     * IS_NOTIFY_CRM_DEFAULT.
     */
    public static final String RES_BUSINESS_OBJ="RES_BUSINESS_OBJ";

    /**
     * 工单REFERENCE表存储默认的IS_NOTIFY_CRM的配置
     */
    public static final String IS_NOTIFY_CRM_DEFAULT = "IS_NOTIFY_CRM_DEFAULT";
    //静默退单 工单打印标识：10A 未打印，10C 已打印
    public static final String WORK_ORDER_PRINT_STATE_N = "10A";
    /**
     * The printed and not-printed codes are the same pair, 10C and 10A, used by
     * WORK_ORDER_DETAIL_STATE_COMPLETE and WORK_ORDER_DETAIL_STATE_ACTIVE, so read them only from
     * the print state field.
     */
    public static final String WORK_ORDER_PRINT_STATE_y = "10C";

    /**
     * 工单超时暂停是否需要审核-----否
     */
    public static final String WORK_ORDER_LIMIT_PAUSE_AUDIT_STATE_NO="10A";

    /**
     * 工单超时暂停是否需要审核-----是
     */
    public static final String WORK_ORDER_LIMIT_PAUSE_AUDIT_STATE_YES="10B";
}
