/*
 * Defines the error codes raised by work order operations and the error object that carries one of
 * them. Each code is a string key. initialize looks the key up in this package's Resources bundle
 * to fill the message, and looks up the same key with resolve_ in front to fill the resolution
 * hint. The bundle is loaded once, when the class is initialized, so a missing bundle makes class
 * loading fail, and a missing key makes initialize throw MissingResourceException. The codes are
 * numbered in sequence, but the numbers jump from 0057 to 0067, so new codes cannot be assumed to
 * follow the last number.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

/**
 * 工单操作错误代码
 */
public class WorkOrderError extends UOSError {

    /**
     * Passes the code to UOSError; this constructor does not itself call initialize, so it does
     * not read the bundle.
     */
    public WorkOrderError(String errorCode) {
        super(errorCode);
    }

    /**
     * 参数传入为null
     */
    public static final String WORK_ORDER_PARAM_NULL_ERROR = "work_order_error_0000";

    /**
     * 工单服务层调用错误
     */
    public static final String WORK_ORDER_CREATE_ERROR = "work_order_error_0001";

    /**
     * 工单拆/并派失败，客户选择的联合拆并，子单中有相同的环节没有选择执行条线
     */
    public static final String WORK_ORDER_DISPATCH_RULE = "work_order_error_0002";

    /**
     * 工单拆/并派失败，分派规则为空
     */
    public static final String WORK_ORDER_DISPATCH_ERROR = "work_order_error_0003";

    /**
     * 工单查询服务层调用失败
     */
    public static final String WORK_ORDER_QUERY_ERROR = "work_order_error_0004";

    /**
     * 工单服务层调用错误
     */
    public static final String WORK_ORDER_EJB_ERROR = "work_order_error_0005";

    /**
     * 工单退单失败：工单归档在质检退单之后,工单归档在各个处理环节回退之后,状态转换错误
     */
    public static final String WORK_ORDER_RETURN_ERROR = "work_order_error_0006";

    /**
     * 工单并派/拆分时，前台传来的环节信息在当前单中未找到
     */
    public static final String WORK_ORDER_AUDITING_ERROR = "work_order_error_0007";

    /**
     * 工单未达到并派/拆分时间
     */
    public static final String WORK_ORDER_RECALL_ERROR = "work_order_error_0008";

    /**
     * 找不到TACHE CODE
     */
    public static final String WORK_ORDER_TACHE_LIMIT_ERROR = "work_order_error_0009";

    /**
     * 工单退单/质检退单操作失败,当所退单的下一处理环节已有预派单，
     * 则不能允许退单操作，请在待办列表中取消预派单后重新操作!
     * 工单退单失败,当所退单的下一处理环节有预派单信息时，则不允许进行退单操作
     */
    public static final String WORK_ORDER_DISPATCH_RETURN_ERROR = "work_order_error_0010";

    /**
     * 工单归档失败，同步调用结果失败
     */
    public static final String WORK_ORDER_FINISH_ERROR = "work_order_error_0011";

    /**
     * 当前工单为当前环节唯一待处理工单，不允许进行处理待处理列表操作！
     */
    public static final String WORK_ORDER_WAIT_ERROR = "work_order_error_0012";

    /**
     * 工单质检退单：回退流程执行失败/生多单的环节需选择执行条线
     */
    public static final String WORK_ORDER_GET_RETURN_ERROR = "work_order_error_0013";

    /**
     * 返档综合资源工单不能等待
     */
    public static final String WORK_ORDER_WAIT_NOT_ALLOW = "work_order_error_0014";

    /**
     * 获取工单流程不存在
     * **/
    public static final String WORK_ORDER_FLOW_EXIST_ERROR = "work_order_error_0015";

    /**
     *工单撤回：当前环节不存在招回流程
     * **/
    public static final String WORK_ORDER_RECALL_EXIST_ERROR = "work_order_error_0016";

    /**
     *工单撤回：工单不能再归档之前进行撤回
     * **/
    public static final String WORK_ORDER_RECALL_FINSH_ERROR = "work_order_error_0017";

    /**
     *工单异常：工单环节无定义异常处理流程
     * **/
    public static final String WORK_ORDER_NODEF_RULE_ERROR = "work_order_error_0018";
    
    /**
     *工单返斜单失败
     * **/
    public static final String WORK_ORDER_RETURN_ORD_ERROR = "work_order_error_0019";
    /**
     *审核工单退单失败
     * **/
    public static final String WORK_ORDER_AUD_RETURN_ORD_ERROR = "work_order_error_0020";
    /**
     *工单正向归档校验失败
     * **/
    public static final String WORK_ORDER_JUG_SYN_ERROR = "work_order_error_0021";
    /**
     *工单归档从未归档环节取消/作废
     * **/
    public static final String WORK_ORDER_FINISH_PHASE_ERROR = "work_order_error_0022";
    /**
     *加锁失败
     * **/
    public static final String WORK_ORDER_LOCK_ERROR = "work_order_error_0023";
    /**
     *解锁失败
     * **/
    public static final String WORK_ORDER_UN_LOCK_ERROR = "work_order_error_0024";
    /**
     *已经被加锁
     * **/
    public static final String WORK_ORDER_HAVE_LOCK_ERROR = "work_order_error_0025";
    /**
     *未被加锁
     * **/
    public static final String WORK_ORDER_NO_LOCK_ERROR = "work_order_error_0026";
    
    /**
     *废单失败
     * **/
    public static final String WORK_ORDER_ABOLISH_ERROR = "work_order_error_0027";
    /**
     *资源未预占
     * **/
    public static final String WORK_ORDER_GET_RES_ERROR = "work_order_error_0028";
    /**
     *路由失败,businessObj 未找到
     * **/
    public static final String WORK_ORDER_BUSINESS_OBJ_ERROR = "work_order_error_0029";
    /**
     *自动工单执行失败
     * **/
    public static final String WORK_ORDER_AUTO_WORK_EXECUTE_ERROR = "work_order_error_0030";
    
    /**
     *自动工单接口返回失败
     * **/
    public static final String WORK_ORDER_AUTO_WORK_FINISH_ERROR = "work_order_error_0031";
    /**
     *工单归档失败
     * **/
    public static final String WO_WORK_ORDER_FINISH_ERROR = "work_order_error_0032";
    
    /**
     *紧急转人工失败
     * **/
    public static final String WO_WORK_ORDER_AUTOWORKTOMANUAL_ERROR="work_order_error_0033";
    
    /**
     *重新执行自动工单失败
     * **/
    public static final String WO_WORK_ORDER_REEXCUTEAUTOWORK_ERROR="work_order_error_0034";
    /**
     *Missing linkinfo
     * **/
    public static final String MISSING_LINKINFO_ERROR ="work_order_error_0035";
    
    /**
     *是否可以生成工单
     * **/
    public static final String IS_CREATE_WORK_ORDER ="work_order_error_0036";
    /**
     *权限错误
     * **/
    public static final String WORK_ORDER_OPER_ERROR ="work_order_error_0037";
    /**
     *工单已经被领取
     * **/
    public static final String WORK_ORDER_GETED_ERROR ="work_order_error_0038";
    /**
     *分派规则未选择，<br>
	 *请选择分派规则确定工单出哪些单
     * **/
    public static final String WORK_ORDER_DISAPTCH_RULE_ERROR ="work_order_error_0039";
    /**
     *不在待处理时间范围内
     * **/
    public static final String WORK_ORDER_WORKTIME_ERROR ="work_order_error_0040";
    
    /**
     *找不到订单
     * **/
    public static final String WORK_ORDER_BSH_ERROR ="work_order_error_0041";
    
    /**
     *当前工单已达到处理时限的距离时限需要记录发生原因
     * **/
    public static final String TACHE_WORK_ORDER_LIMIT_ERROR ="work_order_error_0042";
    /**
     *环节定义
     * **/
    public static final String MIGRATE_WORK_ORDER_TACHE_NOT_FOUND_ERROR ="work_order_error_0043";
    /**
     *执行自动工单返回失败
     * **/
    public static final String MIGRATE_WORK_ORDER_AUTO_ERROR ="work_order_error_0044";
    /**
     *转人工失败
     * **/
    public static final String MIGRATE_WORK_ORDER_MANUAL_ERROR="work_order_error_0045";
    /**
     *调用资源失败
     * **/
    public static final String MIGRATE_WORK_ORDER_NOT_FINISH="work_order_error_0046";
    
    /**
     * Timing error of the migrate group; like every code here, its text comes from the bundle
     * entry with the same key and from the matching resolve_ entry.
     */
    public static final String MIGRATE_WORK_ORDER_TIMING_ERROR="work_order_error_0047";
    
    /**
     *调用资源失败
     * **/
    public static final String CONSTRUCT_WORK_ORDER_INST_ERROR="work_order_error_0048";
    
    /**
     *综合资源返档工单归档失败
     * **/
    public static final String WORK_ORDER_BACKPAUSE_ERROR="work_order_error_0049";
    
    /**
     *找不到相关策略
     * **/
    public static final String WO_WORK_ORDER_AUTOWORKTOMANUAL_NO_BACKUP_PARTY_ERROR="work_order_error_0050";
    
    /**
     *归档失败_返档工单
     * **/
    public static final String WORK_ORDER_RETURN_BACK_ERROR="work_order_error_0051";
    
	/**
	 * 工单状态不允许此操作(归档、返档挂起、 挂起、挂起返回)
	 * */
    public static final String WORK_ORDER_STATE_NOT_ALLOWED="work_order_error_0052";
    
    /**
     * 工单处于待处理且为返档无法等待
     * */  
    public static final String WORK_WAITROLLBACK_NOT_ALLOWED="work_order_error_0053";
    
    /**
     *该工单绑定6个月后订单，不能被返斜。
     * **/
    public static final String WORK_ORDER_NOT_BE_RETURNED="work_order_error_0054";
    
    /**
     *该工单为相关工单，不能处理
     * **/
    public static final String WORK_ORDER_TYPE_NOT_ALLOWED="work_order_error_0055";
    
    /**
     *高等级工单，请领取后再返斜单。
     * **/
    public static final String WORK_ORDER_HIGHLEVEL_ERROR="work_order_error_0056";
    
    /**
     *只有自动工单可以归档
     * **/
    public static final String WORK_ORDER_NOT_FROM_AUTO="work_order_error_0057";
    
    /**
     *触发型营销工单去触发营销案失败
     * **/
    public static final String WORK_ORDER_EXECUTE_BUSINESSOBJ_ERROR="work_order_error_0067";
    
    /**
     *工单不能被返斜
     * **/
    public static final String JUDGE_CAN_RETURN_WORKORDER_ERROR="work_order_error_0068";
    
    /**
     * Shared by all instances; getBundle chooses the bundle file for the JVM's default locale, so
     * the message language follows that locale.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.workorder.bl.Resources");

    /**
     * For code work_order_error_0023, the message comes from key work_order_error_0023 and the
     * resolution from key resolve_work_order_error_0023; both entries must exist in the bundle.
     */
    public void initialize(String errorCode) {
        // The result of this first lookup is discarded, so its only effect is to throw
        // MissingResourceException for an absent key before either setter runs.
        messageRes.getString(errorCode);
        setErrorMessage(messageRes.getString(errorCode));
        // If only the resolve_ key is missing, the exception is thrown after the message has
        // already been set on this error.
        setErrorResolve(messageRes.getString("resolve_" + errorCode));
    }
}
