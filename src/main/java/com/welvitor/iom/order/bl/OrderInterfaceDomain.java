/*
 * Holds string codes shared across the order module: object-type codes for resource and cable
 * tables, data-type, direction and action flags, change-number flags, migration states, and one
 * message text. The class has no methods or state. Values are compared as strings, and several
 * fields share a value, so a code only has a meaning together with the field it is read from.
 */
package com.welvitor.iom.order.bl;

public class OrderInterfaceDomain {
	/**
	 * DATA_TYPE_ACCESS and DATA_TYPE_XDSL use "1" and "2", values that recur below as
	 * EXCH_DIRECTION, USER_DIRECTION, IS_HAVE_LINE, NOT_JUDGE_LINE and CANNOT_MIGRATE. A bare "1"
	 * or "2" can't be mapped back to one constant without knowing its field.
	 */
	public static final String DATA_TYPE_ACCESS = "1";

	public static final String DATA_TYPE_XDSL = "2";

	/**
	 * Differs from ACC_NBR ("6039") below, although both carry the same comment; the two codes are
	 * not interchangeable.
	 */
	public static final String ACCESS_RES_NBR = "1050";// 接入号码

	public static final String PUB_OBJECT_PROPERTY = "30002";// 实物属性表

	/**
	 * The three-digit equipment codes run from here to RME_CHILD_CARD. The *_MODEL fields share
	 * one comment but each has its own code, for example RME_RACK_MODEL "321" and RME_EQP_MODEL
	 * "323", so choose by field name, not by comment.
	 */
	public static final String RME_BAY = "301";// 局站表

	public static final String RME_RACK = "302";// 机架表

	public static final String RME_EQP = "303";// 设备表

	public static final String RME_CNCT_EQP = "304";// 设备对接表

	public static final String RME_SHELF = "305";// 机框表

	public static final String RME_CNCT_SHELF = "306";// 机框对接表

	public static final String RME_SLOT = "307";// 插槽表

	public static final String RME_CARD = "308";// 板卡表

	public static final String RME_TRANSFER_CARD = "309";// 转换板

	public static final String RME_PORT = "310";// 端口表

	public static final String RME_TRANSFER_PORT = "311";// 转换端口

	public static final String RME_POWER_PORT = "312";// 供电端口

	public static final String RME_MODULE = "313";// 自带模块

	public static final String RME_CNCT_TERM = "314";// 对接组件

	public static final String RME_ELEC_TERM = "315";// 电终接组件

	public static final String RME_RJ45_TERM = "316";// RJ45终接组件

	public static final String RME_OPTIC_TERM = "317";// 光终接组件

	public static final String RME_ELEC_LINE = "318";// 电线缆

	public static final String RME_OPTIC_LINE = "319";// 光纤

	public static final String RME_RACK_TYPE = "320";// 机架型号

	public static final String RME_RACK_MODEL = "321";// 机型

	public static final String RME_EQP_TYPE = "322";// 设备型号

	public static final String RME_EQP_MODEL = "323";// 机型

	public static final String RME_SHELF_TYPE = "325";// 机框型号

	public static final String RME_SHELF_MODEL = "326";// 机型

	public static final String RME_SLOT_TYPE = "327";// 插槽型号

	public static final String RME_SLOT_MODEL = "328";// 机型

	public static final String RME_CARD_TYPE = "330";// 板卡型号

	public static final String RME_CARD_MODEL = "331";// 机型

	public static final String RME_CARD_MAXSPEED = "332";// 板卡最大速率

	public static final String RME_PORT_TYPE = "334";// 板卡端口型号

	public static final String RME_PORT_MODEL = "335";// 机型

	public static final String RME_MODULE_TYPE = "337";// 模块型号

	public static final String RME_TERM_TYPE = "338";// 终接组件型号

	public static final String RME_CHILD_CARD = "378";// 板卡子孙关系表

	/**
	 * The cable codes form the consecutive block "800" to "820", one per cable object.
	 */
	public static final String CBL_CABLE = "800";// 单条电缆

	public static final String CBL_CABLE_SECT = "801";// 电缆段

	public static final String CBL_PAIR = "802";// 线对

	public static final String CBL_CONNECT_BOX = "803";// 上接箱

	public static final String CBL_JNT_BOX = "804";// 交接箱

	public static final String CBL_CNT_REGION = "805";// 网络电缆资源分配区

	public static final String CBL_JNT_REGION = "806";// 交接电缆资源分配区

	public static final String CBL_LAYOUT_REGION = "807";// 布放电缆资源分配区

	public static final String CBL_TIE_IN = "808";// 绑接点

	public static final String CBL_TELEPHONE = "809";// 音电话机

	public static final String CBL_INFLATOR = "810";// 充气机

	public static final String CBL_INFLATOR_LOOP = "811";// 充气机回路

	public static final String CBL_SENSOR = "812";// 测试终端

	public static final String CBL_ALARM = "813";// 告警

	public static final String CBL_ALARM_LOOP = "814";// 告警回路

	public static final String CBL_VALVE = "815";// 阀门表

	public static final String CBL_CONJUNCTION = "816";// 连接点

	public static final String CBL_PAIR_ROUTER = "817";// 电路路由线对

	public static final String CBL_PAIR_LINK = "818";// 电路链路线对

	public static final String CBL_ROAD = "819";// 電路路由

	public static final String CBL_PAIR_CNCT_ROUTER = "820";// 共享台帐

	/**
	 * The two speciality codes differ in a single digit, "8807" for cable and "8817" for data,
	 * which is easy to mistype.
	 */
	public static final String PUB_SPECIALITY_CBL = "8807";// 专业表（电缆）

	public static final String PUB_SPECIALITY_DAT = "8817";// 专业表 (数据)

	public static final String DAT_CHANNEL = "1700";// 数据生成表

	public static final String PUB_LOG_CIRCUIT_USER = "1701";// 逻辑电路信息表(数据)

	public static final String PUB_LAN_CIRCUIT_USER = "1702";// LAN电路信息表

	public static final String PUB_ATM_CIRCUIT_USER = "1703";// ATM电路信息表

	public static final String PUB_LOG_CIRCUIT = "1704";// 逻辑电路信息表

	public static final String PUB_LOG_CIRCUIT_GROUP = "1705";// 电路路由群组

	public static final String DAT_FR_PATH = "1706";// FR电路路径表

	public static final String RME_COMPUTER_EQP = "1708";// 计算机设备

	public static final String PUB_LOG_NODE = "2300";// 逻辑设备信息表

	public static final String RME_ROUTER_EQP = "2400";// 路由器

	public static final String RME_SWITCH_EQP = "2401";// 交换机

	public static final String RME_SERVICE_EQP = "2402";// 服务器设备

	public static final String RME_VPN_EQP = "2403";// VPN设备

	public static final String RME_SSL_EQP = "2404";// SSL设备

	public static final String RME_LOW_EQP = "2405";// 低档设备

	public static final String RME_HIGH_EQP = "2406";// 高档设备

	public static final String RME_BASIC_EQP = "2407";// 基本设备

	public static final String RME_CONTEXT_EQP = "2408";// 虚拟设备

	public static final String RME_LOW_CARD = "2409";// 低档板卡

	public static final String RME_BASIC_PORT = "2410";// 基本端口

	public static final String RME_SWITCH_PORT = "2411";// 交换机端口

	public static final String RME_LOW_PORT = "2412";// 低档端口

	public static final String RME_LOG_PORT = "2413";// 逻辑端口

	public static final String DAT_VLAN = "2414";// VLAN表

	public static final String RME_DSLAM_PORT = "2415";// DSLAM端口

	public static final String DAT_VLAN_TRUNK = "2416";// VLAN TRUNK端口表

	public static final String PUB_ADSL_CIRCUIT_USER = "2418";// 逻辑电路信息表(用户)

	public static final String PUB_DDN_CIRCUIT_USER = "2419";// DDN电路信息表

	public static final String PUB_DDN_LINK_USER = "2420";

	public static final String PUB_SWITCH_CIRCUIT_USER = "2421";

	public static final String RME_EXC_EQP = "2422";// 交换设备

	public static final String RME_DSLAM_EQP = "2800";// DSLAM设备

	public static final String PUB_SWITCH_NODE = "2802";// 总机表

	public static final String RME_RELAY_PORT = "2803";// 中继端口表

	public static final String PUB_RELAY_CIRCUIT = "2804";// 中继电路信息表

	public static final String EXC_STATION_CODE = "2806";// 局编码表

	public static final String PUB_LOG_TS = "2810";// 虚拟信号时隙

	public static final String RME_SIGNAL_PORT = "2812";// 信令端口

	public static final String RME_CUST_PORT = "2813";// 客户端口

	public static final String EXC_INFO_DATA = "2820";// 信息音编码表

	public static final String EXC_OPERATION_DATA = "2823";// 操作命令表

	public static final String EXC_SIGNAL_CODE = "2824";// 信号编码表

	public static final String SPC_REGION = "2825";// 局间组织关系表

	public static final String PUB_STATION_NODE = "2827";// 音响设备表

	public static final String TRANSFER_CIRCUIT = "1007";// 转接电路信息表

	public static final String SYSTEM = "1001";// 系统表

	/**
	 * ROOM keeps a leading zero. Converting "0205" to a number gives 205, which no longer matches
	 * the string, so keep it as text.
	 */
	public static final String ROOM = "0205";// as_office中的机房表

	public static final String NET = "1002";// 能力中心表

	public static final String TRS_NET = "1053";// 子能力中心表

	/**
	 * Unlike the codes around it, this value is the field's own name rather than a number.
	 */
	public static final String CIRCUIT_ROUTE = "CIRCUIT_ROUTE";// 电路路由

	public static final String EXECUTE_SYSTEM = "CRM";// 执行系统

	/**
	 * "-1" is used by no other constant in the class, so a caller can test for it without overlap
	 * with these codes.
	 */
	public static final String QUERY_ALL_RES_ASSIGN = "-1";// 查询所有资源分配DTO，已按规划资源分配/按系统分配资源为条件的查询方法

	public static final String EXCH_DIRECTION = "1";// 局向

	public static final String USER_DIRECTION = "2";// 用户方向

	/**
	 * ADD, MOD and REMOVE are single upper-case letters. String.equals is case-sensitive, so "a"
	 * does not match ADD.
	 */
	public static final String ADD = "A";// 新增

	public static final String MOD = "M";// 修改

	public static final String REMOVE = "R";// 删除

	/**
	 * IS_NOT_HAVE_LINE, IS_HAVE_LINE and NOT_JUDGE_LINE take "0", "1" and "2", giving a field that
	 * holds them three valid states.
	 */
	public static final String IS_NOT_HAVE_LINE = "0";// 无需判断改号

	public static final String IS_HAVE_LINE = "1";// 是改号已够

	public static final String NOT_JUDGE_LINE = "2";// 不判断改号

	public static final String NUMBER_PORT_ABILITY = "10000041";// 后台服务:号码端口值电话能力

	/**
	 * The migration states are "0", "2", "3" and "7", with no constants for the values in between,
	 * so code branching on them should not assume a contiguous sequence.
	 */
	public static final String REQUEST_CRM_MIGRATE = "0";// 四分法申请crm割接

	public static final String CANNOT_MIGRATE = "2";// 无法留存割接

	public static final String MIGRATE_FINISH_COMPLETE = "3";// 割接已完成

	public static final String RES_SET_COMPLETE = "7";// 资源配置完成

	public static final String ACC_NBR = "6039";// 接入号码

	public static final String PHY_NBR = "6000";// 物理号码

	/**
	 * Unlike the other fields, this holds message text rather than a code, so it is meant for
	 * display, not for comparisons.
	 */
	public static final String MIGRATE_PROD_INST_DTO_IS_NULL = "割接产品实例为空";// 传入产品提交的产品实例对象为空
}
