/*
 * Creates work orders for workflow work items and first decides whether one is needed at all.
 * createWorkOrder loads the order behind the process instance and runs the auto-handling check. It
 * then runs one of two create-or-skip checks, isCreateWorkOrderbyRes or
 * isCreateWorkOrderbyReasonTacheRela, chosen by the shared IS_NEED_RES switch. Next it picks
 * dispatch rules and inserts one work order per rule, each with time limits, extension state, a
 * detail row and follow-up calls. When no work order is wanted, it completes the work item in the
 * workflow engine and returns -1. The static switches are read from system parameters by every
 * constructor call and are shared by all instances.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.intf.WorkOrderCreater;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItemIterator;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.CodeGenerator;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.booking.BookingDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAO;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAO;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOFactory;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dao.returnreasonrestype.ReturnReasonResTypeDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.tache.dao.tachedefineres.TacheDefineResDAOFactory;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.workconfig.bl.WorkConfigException;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.client.WorkConfigDispatchQryClient;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.DispatchStaffDto;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAO;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAO;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;
import com.welvitor.iom.workorder.dto.SpecExceptionCfgDto;
import com.welvitor.iom.workorder.dto.UosPreCfgDto;
import com.welvitor.iom.workorder.dto.WoDispatchRuleInstDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class WorkOrderEngine implements WorkOrderCreater, Serializable {
    private static Logger log = Logger.getLogger(WorkOrderEngine.class);
    /**
     * Helpers built once per instance by the constructor and used by createWorkOrder and its
     * private steps. None of these fields is reassigned afterwards; dealChangeOrder and
     * createWorkOrderForReturnOrderType use local DAOs of their own.
     */
    private WorkOrderManager workOrderManager = null;
    private WorkOrderManagerDAO workOrderManagerDAO = null;
    private WorkOrderDAO workOrderDAO = null;
    private WorkConfigQuery workConfigQuery = null;
    private WorkTimeRuleClient workTimeRuleClient = null;
    private OrderDAO orderDAO = null;
    private OrderManagerDAO orderManagerDAO = null;
    private TacheManager tacheManager = null;
    private SLAIntf slaIntf = null;
    private ConstructWorkOrderDAO constructWorkOrderDAO = null;
    private WorkOrderDetailDAO workOrderDetailDAO = null;
    private ToolDAO toolDAO = null;
    private OrderQuery orderQuery = null;
    private IomCommonServiceClient iomCQS = null;
    private ParameterManager parameterManager = null;

    public WorkOrderEngine() {
        this.workOrderManager = new WorkOrderManager();
        this.workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        this.workOrderDAO = WorkOrderDAOFactory.getDAO();
        this.constructWorkOrderDAO = ConstructWorkOrderDAOFactory.getDAO();
        this.workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
        this.workConfigQuery = new WorkConfigQuery();
        this.workTimeRuleClient = new WorkTimeRuleClient();
        this.orderDAO = OrderDAOFactory.getDAO();
        this.orderManagerDAO = OrderManagerDAOFactory.getDAO();
        this.toolDAO = ToolDAOFactory.getDAO();
        this.orderQuery = new OrderQuery();
        this.tacheManager = new TacheManager();
        this.slaIntf = new SLAIntf();
        this.iomCQS = new IomCommonServiceClient();
        this.parameterManager = new ParameterManager();
        // Each parameter is read on every construction and written into a static field, so the
        // instance built last decides the switches for all instances. A failed lookup only logs
        // and keeps the current value, which is the declared default until some read succeeds.
        try {
            IS_NEED_RES = parameterManager.findParameter("is_need_res").getValue();
        } catch (Exception e) {
            log.debug("---is_need_res未配置，默认是取值Y");
        }
        try {
            WorkflowType = parameterManager.findParameter("runtime.workflow_type").getValue();
        } catch (Exception e) {
            log.debug("查询工作流类型发生异常" + e.getMessage());
        }
        try {
            TACHE_REASON_RELA = parameterManager.findParameter("TACHE_REASON_RELA").getValue();
        } catch (Exception e) {
            log.debug("查询环节异常原因关系开关发生异常" + e.getMessage());
        }
    }

    /**
     * Static defaults apply from class loading, before any constructor runs. IS_NEED_RES equal to
     * N in any case selects the reason/tache relation check in createWorkOrder; any other value
     * selects the resource check.
     */
    private static String IS_NEED_RES = "Y";

    /**
     * The value WSADSF, in any case, makes createWorkOrder hand the whole call to
     * WorkOrderEngineSF.
     */
    private static String WorkflowType = "UOS";

    /**
     * Sets the polarity of the return check in isCreateWorkOrderbyReasonTacheRela. With N, a work
     * order is created only when the return reason has no relation to the tache; with any other
     * value, only when it has one.
     */
    private static String TACHE_REASON_RELA = "Y";

    /**
     * Extension states stored on the work order. N is the default; W, P and BP copy the flag of
     * the latest suspend record; R marks a withdrawal whose return reason type is 10R.
     */
    private static String EXT_STATE_R = "R";

    private static String EXT_STATE_W = "W";

    private static String EXT_STATE_P = "P";

    private static String EXT_STATE_BP = "BP";

    private static String EXT_STATE_N = "N";

    /**
     * Returns one of three things: the id of the last work order inserted, -1 when the work item
     * was completed instead, or the result of the 10R follow-up path. direction must be a non-null
     * numeric string, because it is compared with 0 and 1 and parsed as an Integer for the
     * operation type lookup.
     */
    public Long createWorkOrder(Long processInstanceId, Long tacheDefineId, Long operDefId, String workOrderType, Long workItemId, String partyId, String partyType, Long sourceWorkItemId, String direction, boolean isMainWorkOrder, String extraFlag)
        throws UOSException {
        log.info("--进入WorkOrderEngine---");
        // 工作流类型配置为WSADSF时交由WorkOrderEngineSF处理
        if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF")) {
            log.info("进入WorkOrderEngineSF...");
            WorkOrderEngineSF entityEngineSF = new WorkOrderEngineSF();
            return entityEngineSF.createWorkOrder(processInstanceId, tacheDefineId, operDefId, workOrderType, workItemId, partyId, partyType,
                                                  sourceWorkItemId, direction, isMainWorkOrder, extraFlag);
        }

        // Start time for the elapsed-time log written just before the normal return.
        long tt = System.currentTimeMillis();
        WorkOrderDto workOrder = new WorkOrderDto();
        TacheLimitDto tachelimit = new TacheLimitDto();
        OrderDto orderQueryDto = new OrderDto();
        DispatchRuleDto singleDispatchRule = new DispatchRuleDto();
        DispatchRuleDto[] dispatchRule = null;
        DispatchRuleDto dispatchRuleDto = null;
        Long woId = null;
        ArrayList losDates = new ArrayList();
        TacheDefineDto tacheDto = null; // 当前环节
        OperTypeDto operType = null; // 操作
        SoSlaDto soSlaDto = null;

        boolean isFlag = false;
        OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
        // 是否预约标志
        String bookingFlag = "0";
        // Becomes 1 only when the caller names the party, and then every work order of this call
        // gets a MAJOR: remark.
        int isMajor = 0;

        // Set to R when forward flow finds a withdrawal with return reason type 10R. It is applied
        // to each work order after the suspend state, so it takes precedence over W, P and BP.
        String retWOExceptionState = "";
        try {
            // This one connection serves every work item completion here and every
            // exceptive-transition check in the helper methods. Extra work items in the rule loop
            // open connections of their own.
            UOSFlowClient eng = new UOSFlowClient();
            eng.connect(new WMConnectInfo("-1", "", "-1", "-1"));
            orderQueryDto.setProcessinstanceid(processInstanceId);
            OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderQueryDto);
            // An OrderDto without an id means no order belongs to this process instance, and the
            // else branch at the end raises error 0015.
            if (orderDto.getId() != null) {
                // 根据流程实例获取到的是变更流程
                if (orderDto.getOrderType().equals("10C")) {
                    log.info("--updateOmChangeOrderRelaByCurrOrderId---");
                    OrderChangeRelaDto omChangeRelaDto = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
                    // Applies to a 10C order whose change relation has process type RET, both
                    // first-activity fields set, the same process definition as the old order, and
                    // a work item. Once the pass flag is 10A, each work item is completed with no
                    // work order until the current activity is the relation's first activity or
                    // that activity is a start activity. At that point the flag becomes 10P and
                    // creation continues.
                    if (omChangeRelaDto != null && omChangeRelaDto.getProcessType() != null
                        && omChangeRelaDto.getProcessType().equalsIgnoreCase("RET") && omChangeRelaDto.getIsPassedFistActivityId() != null
                        && omChangeRelaDto.getFirstActivityId() != null
                        && orderManagerDAO.findProcessDefineIdByOrderId(orderDto.getId().longValue()) == orderManagerDAO
                            .findProcessDefineIdByOrderId(omChangeRelaDto.getOldOrderId().longValue()) && workItemId != null) {
                        // 查询停留在哪个环节
                        String currentActivityId = orderManagerDAO.findActivityIdByWorkItemId(workItemId);

                        if (currentActivityId != null && omChangeRelaDto.getIsPassedFistActivityId().equals("10A")) {
                            if (currentActivityId.equalsIgnoreCase(omChangeRelaDto.getFirstActivityId())
                                || workOrderDAO.isStartActivity(omChangeRelaDto.getFirstActivityId())) {
                                // 置为已经经过最初的环节状态标志
                                orderManagerDAO.updateOmChangeOrderRelaByCurrOrderId(null, null, "10P", orderDto.getId());
                            } else {
                                eng.completeWorkItem(workItemId.toString(), null, null);
                                return new Long(-1L);
                            }
                        }
                    }
                }

                // 查询订单的SLA信息
                soSlaDto = orderManagerDAO.querySoSlaInfo(orderDto.getId());

                tacheDto = tacheManager.getTacheDefineDto(tacheDefineId);
                // 当环节能自动处理的时候，需要进行判断
                Long tacheClassId = tacheDto.getInitClassId();
                // 10R work orders skip both the auto-handling check and the create-or-skip check
                // and go straight to createWorkOrderForReturnOrderType.
                if (!"10R".equals(workOrderType)) {
                    boolean createFlag = true;
                    if (direction.equals("1") || (direction.equals("0") && (extraFlag == null || !extraFlag.equals("1")))) {
                        // 如果是正向、反向且 非退单到crm ，需判断
                        log.debug("--如果是正向、反向且 非退单到crm ，需判断");
                        // autoTacheBizObjExec runs the tache's init business object for forward
                        // flow, and for backward flow unless the return goes to CRM (extraFlag 1).
                        // If it returns false and there is a work item, the item is completed and
                        // -1 returned.
                        createFlag = workOrderManager.autoTacheBizObjExec(tacheClassId, processInstanceId, workItemId);
                        if (createFlag == false && workItemId != null) {
                            eng.completeWorkItem(workItemId.toString(), null, null);
                            return new Long(-1L);
                        }
                    }
                    // 判断是否是撤单
                    if ("1".equals(direction)) {
                        // Only forward flow looks for a withdrawal record of the order.
                        OrderExceptionDto withDrawDto = WorkOrderQueryDAOFactory.getDAO().qryWithDrawOrderBy(orderDto.getId());
                        if (withDrawDto != null && "10R".equals(withDrawDto.getReturnReasonType())) {
                            retWOExceptionState = EXT_STATE_R;
                        }
                    }

                    // 判断是否由资源原因决定是否生成工单
                    createFlag = false;
                    // The earlier createFlag result is discarded here, so only the chosen checker
                    // decides now. Both checkers may fill orderExceptionDto with the return reason
                    // that is copied onto the work order just below.
                    if (IS_NEED_RES != null && IS_NEED_RES.equalsIgnoreCase("N")) {
                        createFlag = isCreateWorkOrderbyReasonTacheRela(eng, workItemId, direction, orderDto, tacheDto, orderExceptionDto, extraFlag);
                    } else {
                        createFlag = isCreateWorkOrderbyRes(eng, workItemId, direction, orderDto, tacheDto, orderExceptionDto, extraFlag);
                    }
                    // With a null work item there is nothing to complete, so a false result does
                    // not stop creation.
                    if (createFlag == false && workItemId != null) {
                        eng.completeWorkItem(workItemId.toString(), null, null);
                        return new Long(-1L);
                    }
                }

                // 退单原因
                if (orderExceptionDto.getReturnReasonId() > 0) {
                    // The reason id and name are set only when the checker stored a reason id
                    // above 0. The reason comments are copied either way, so they may be null.
                    workOrder.setReturnReasonId(new Long(orderExceptionDto.getReturnReasonId()));
                    workOrder.setReasonName(toolDAO.qryKey("select return_reason_name from uos_return_reason where id = "
                                                           + (orderExceptionDto.getReturnReasonId())));
                }
                workOrder.setReturnReason(orderExceptionDto.getReturnReasonComments());

                // 操作定义为空时默认取0
                if (operDefId == null) {
                    // A null operation definition is treated as 0 both for the operation type
                    // lookup and for the operDefId stored on the work order.
                    operDefId = Long.valueOf("0");
                }
                // The direction string is parsed to an Integer here, so a non-numeric direction
                // throws NumberFormatException before anything is inserted.
                operType = tacheManager.qryOperTypeByTache(tacheDto.getOperTypeId(), operDefId.intValue(), new Integer(direction));

                // 未指定工单类型时按方向确定
                if (workOrderType == null || "".equals(workOrderType)) {
                    // An empty or null type becomes 10A when direction equals
                    // WorkOrderDomain.OPER_NORMAL as text, and 10C otherwise.
                    if (direction.equals(WorkOrderDomain.OPER_NORMAL.toString())) {
                        workOrderType = "10A";
                    } else {
                        workOrderType = "10C";
                    }
                }

                // The code passed in uses org 0 and the tache id. The returned id is -1 when the
                // source work order is absent or already in state 10F, 10R or 10A.
                if (workOrderType.equals("10R")) {
                    // 追单工单
                    woId = this.createWorkOrderForReturnOrderType(sourceWorkItemId, orderDto, workOrder,
                                                                  CodeGenerator.createWorkOrderCode(orderDto.getId().longValue(),
                                                                                                    0L, tacheDto.getId().longValue()),
                                                                  tacheDefineId);
                    // 将退单原因回写到追单工单
                    OrderExceptionDto orderExceptionDto1 = OrderExceptionDAOFactory.getDAO()
                        .selectOmOrderExceptionByOrderId(orderDto.getId(), "10E");
                    // When the order has a 10E exception record, its reason id, name and comments
                    // are written onto the new work order through a separate update.
                    if (orderExceptionDto1 != null) {
                        WorkOrderDto woTemp = new WorkOrderDto();
                        woTemp.setId(woId);
                        woTemp.setReturnReasonId(new Long(orderExceptionDto1.getReturnReasonId()));
                        woTemp.setReasonName(toolDAO.qryKey("select return_reason_name from uos_return_reason where id = "
                                                            + (orderExceptionDto1.getReturnReasonId())));
                        woTemp.setReturnReason(orderExceptionDto1.getReturnReasonComments());
                        workOrderDAO.updateWorkOrder(woTemp);
                    }
                } else {
                    // 如果是回退
                    if (sourceWorkItemId != null && direction.equals("0")) {
                        // On a rollback with a source work item, the new work order points at that
                        // item's work order. When the query returns several, the one iterated last
                        // is kept.
                        WorkOrderDto workOrderDto = new WorkOrderDto();
                        workOrderDto.setWorkitemid(sourceWorkItemId);
                        Collection workOrders = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
                        for (Iterator iterator = workOrders.iterator(); iterator.hasNext();) {
                            WorkOrderDto aworkorder = (WorkOrderDto) iterator.next();
                            workOrder.setRelaWorkOrder(aworkorder.getId());
                        }
                    }
                    // For order class 10O the assist order type decides. Types 10H, 10T and 10U
                    // dispatch to the accept staff, or to the accept org when no staff is set,
                    // with the rule's org always taken from the accept org. Any other type needs a
                    // configured dispatch rule.
                    if (orderDto.getOrderClass() != null && orderDto.getOrderClass().equals("10O")) {
                        // 如果是辅助单
                        AssistOrderDto assistOrderDto = AssistOrderDAOFactory.getDAO().queryAssistOrderInfoByKey(orderDto.getId());
                        if (assistOrderDto.getAssitOrderType().equals("10H") || assistOrderDto.getAssitOrderType().equals("10T")
                            || assistOrderDto.getAssitOrderType().equals("10U")) {
                            if (assistOrderDto.getAcceptStaff() != null) {
                                workOrder.setPartyId(assistOrderDto.getAcceptStaff().toString());
                                workOrder.setPartyName(assistOrderDto.getAcceptStaffName());
                                workOrder.setPartyType("STA");
                            } else {
                                workOrder.setPartyId(assistOrderDto.getAcceptOrg().toString());
                                workOrder.setPartyName(assistOrderDto.getAcceptOrgName());
                                workOrder.setPartyType("ORG");
                            }
                            singleDispatchRule.setOrgId(assistOrderDto.getAcceptOrg().toString());
                            singleDispatchRule.setPartyID(workOrder.getPartyId());
                            singleDispatchRule.setPartyName(workOrder.getPartyName());
                            singleDispatchRule.setPartyType(workOrder.getPartyType());
                            // The single rule is used only when a party id was found; otherwise
                            // the check after this block raises error 0018.
                            if (singleDispatchRule.getPartyID() != null) {
                                dispatchRule = new DispatchRuleDto[ 1];
                                dispatchRule[0] = singleDispatchRule;
                            }
                        } else {
                            // Configured rules are looked up by tache, area, operation definition
                            // and order id, and an empty result raises error 0018.
                            dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId, orderDto.getAreaId(), operDefId, orderDto.getId());
                            if (dispatchRule == null || dispatchRule.length == 0) {
                                log.error("该环节未配置施工规则，请先进行施工配置！");
                                WorkOrderError error = new WorkOrderError("work_order_error_0018");
                                throw new WorkOrderException(error);
                            }
                        }
                    } else {

                        if (partyId != null && partyType != null) {
                            // A party named by the caller overrides configuration: the rule is
                            // built from that party and the order's dip rule instance, see
                            // getDispatchRuleFromWorkItem.
                            dispatchRule = this.getDispatchRuleFromWorkItem(partyId, partyType, orderDto.getId());
                            isMajor = 1;
                        } else {
                            dispatchRule = workConfigQuery.qryDispatchRule(tacheDefineId, orderDto.getAreaId(), operDefId, orderDto.getId());
                            if (dispatchRule == null || dispatchRule.length == 0) {
                                log.error("该环节未配置施工规则，请先进行施工配置！");
                                WorkOrderError error = new WorkOrderError("work_order_error_0018");
                                throw new WorkOrderException(error);
                            }
                            // 下一步处理人为SPC
                            if (dispatchRule[0].getDispatchElementType().equals("SPC")) {
                                // 升级
                                dispatchRule = this.upgradeDispatchRule(eng, workItemId, tacheDefineId, operDefId);
                            }
                        }
                    }
                    // Catches an empty result from the named-party and upgrade paths, which have
                    // no empty check of their own.
                    if (dispatchRule == null || dispatchRule.length == 0) {
                        log.error("该环节未配置施工规则，请先进行施工配置！");
                        WorkOrderError error = new WorkOrderError("work_order_error_0018");
                        throw new WorkOrderException(error);
                    }

                    // Runs before any work order is built, so the time limit lookups below read
                    // the priority updated here from orderDto.
                    this.upgradeOrderPrority(orderDto);
                    // 构造WO_WORK_ORDER
                    workOrder.setTacheDefineId(tacheDto.getId());
                    // 添加环节编码
                    workOrder.setTacheCode(tacheDto == null ? "" : tacheDto.getTacheCode());
                    workOrder.setBaseOrderId(orderDto.getId());
                    workOrder.setOperId(operType == null ? null : operType.getId());
                    workOrder.setOperDefId(operDefId == null ? "1" : operDefId.toString());
                    workOrder.setDirection(direction);
                    workOrder.setWorkOrderType(workOrderType);

                    // "10I" is the default state. A "SYS" party in the rule loop switches the work
                    // order to "10D" with the auto flag "Y", and any other party sets them back to
                    // these defaults.
                    workOrder.setWorkOrderState("10I");
                    workOrder.setIsAutoWorkOrder("N");
                    // 正常单默认主工单
                    workOrder.setMainWoFlag("0");
                    if (isMainWorkOrder == true) {
                        workOrder.setMainWoFlag("1");
                    }
                    // 工单打印状态
                    workOrder.setPrintState("10A");
                    log.debug("端对端标志是:" + dispatchRule[0].getEndtoendFlag());
                    // End-to-end mode is taken from the first rule only: a non-null flag other
                    // than 1 turns it on. Example: flag 0 gives sendEvent 2 and Endtoend true,
                    // while a null flag or 1 leaves it off.
                    String sendEvent = "1";
                    if (dispatchRule[0].getEndtoendFlag() != null && !"1".equals(dispatchRule[0].getEndtoendFlag())) {
                        sendEvent = "2";
                    }
                    boolean Endtoend = sendEvent.equals("2") ? true : false;
                    log.debug("查找到了" + dispatchRule.length + "条规则");
                    // Inserts one work order per rule and reuses the same workOrder object for
                    // each. A field set for one rule and not set again, such as the exception
                    // state, the related work order or the previous insert's id, carries over to
                    // the next insert.
                    for (int i = 0; i < dispatchRule.length; i++) {
                        dispatchRuleDto = dispatchRule[i];
                        if (dispatchRuleDto.getPartyType().equals("SYS")) {
                            workOrder.setWorkOrderState("10D");
                            workOrder.setIsAutoWorkOrder("Y");
                        } else {
                            workOrder.setWorkOrderState("10I");
                            workOrder.setIsAutoWorkOrder("N");
                        }
                        // A rule after the first gets a new workflow work item when end-to-end
                        // mode is on or the rule is a trunk (1). STA, ORG and JOB parties become
                        // the participant; any other party gets a participant with id -1.
                        // workItemId is overwritten with the last returned item, so a further
                        // extra item is added from the previous new item, not the original.
                        if (i > 0 && (Endtoend || (dispatchRuleDto.getIsTrunk() != null && dispatchRuleDto.getIsTrunk().equalsIgnoreCase("1")))) {
                            Collection parts = new ArrayList();
                            // 如果要生成新的WorkItem配置

                            if (dispatchRuleDto.getPartyType().equals("STA") || dispatchRuleDto.getPartyType().equals("ORG")
                                || dispatchRuleDto.getPartyType().equals("JOB")) {
                                parts.add(new WMParticipantImpl(Integer.parseInt(dispatchRuleDto.getPartyID()), dispatchRuleDto.getPartyType()));
                            } else {
                                WMParticipantImpl part = new WMParticipantImpl();
                                part.setId(-1, 1);
                                part.setPositionId(-1);
                                parts.add(part);
                            }

                            UOSFlowClient uos = new UOSFlowClient(new Boolean(true));
                            uos.connect(new WMConnectInfo("-1", "", "-1", "-1"));
                            WMWorkItemIterator workItemIterator = uos.addEnabledWorkItem(workItemId.toString(), parts);
                            while (workItemIterator.hasNext()) {
                                WMWorkItem item = (WMWorkItem) workItemIterator.next();
                                workItemId = item.getWorkItemId();
                            }
                        }
                        workOrder.setWorkitemid(workItemId);

                        // The code combines order id, the rule's org id (0 when the rule has none)
                        // and tache id.
                        String workOrderCode = "";
                        Long orgId;
                        if (dispatchRuleDto.getOrgId() != null) {
                            orgId = (new Long(dispatchRuleDto.getOrgId()));
                            workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue(), orgId.longValue(), tacheDto.getId().longValue());
                        } else {
                            workOrderCode = CodeGenerator.createWorkOrderCode(orderDto.getId().longValue(), 0L, tacheDto.getId().longValue());
                        }
                        workOrder.setWorkOrderCode(workOrderCode);

                        workOrder.setPartyName(dispatchRuleDto.getPartyName());
                        workOrder.setPartyId(dispatchRuleDto.getPartyID());
                        workOrder.setPartyType(dispatchRuleDto.getPartyType());

                        workOrder.setJobId(dispatchRuleDto.getJobId());

                        workOrder.setOrgId(dispatchRuleDto.getOrgId());
                        workOrder.setSpecialty(dispatchRuleDto.getSpecId());

                        // The remark names the party of the current rule and is set only when the
                        // caller named the party.
                        if (isMajor == 1) {
                            workOrder.setRemarks("MAJOR:" + workOrder.getPartyName());
                        }

                        // The work order's area follows the rule's org when it has one, otherwise
                        // the order's area. The template and time limit lookups still use the
                        // order's area.
                        if (dispatchRuleDto.getOrgId() != null) {
                            workOrder.setAreaId(workOrderDAO.getAreaIdByOrgId(new Long(dispatchRuleDto.getOrgId())));
                        } else {
                            workOrder.setAreaId(orderDto.getAreaId());
                        }

                        // 获取工单的模板定义id
                        TemplateManager templateManager = new TemplateManager();
                        // A missing operation type for this tache, operation and direction
                        // looks up the template without one.
                        Long templateDefineId = templateManager.queryTemplateDef(tacheDefineId, orderDto.getAreaId(), orderDto.getServiceId(),
                                                                                 operType == null ? null : operType.getId());
                        workOrder.setTemplateDefineId(templateDefineId);


                        String bizId = tacheDto.getCheckServiceId();
                        // An empty or null check service id stores null, so only a non-empty value
                        // is parsed as a Long.
                        if (bizId != null && !"".equals(bizId)) {
                            workOrder.setCheckBusinessId(new Long(bizId));
                        } else {
                            workOrder.setCheckBusinessId(null);
                        }

                        // 预约环节带上预约施工时间
                        if (soSlaDto != null && soSlaDto.getBespConstructDate() != null && tacheDto.getIsPrecontract() != null
                            && tacheDto.getIsPrecontract().equals("1")) {
                            // Booking dates are copied only for a precontract tache (1) with a
                            // booked construction date. They drive the show date and the date
                            // shifts in dealTacheTimeLimit, and the construct work order created
                            // after the insert.
                            workOrder.setBespDate(soSlaDto.getBespConstructDate());
                            workOrder.setEespDate(soSlaDto.getEespDate());
                            workOrder.setDateChangeFlag(soSlaDto.getDateChangeFlag());
                            workOrder.setDateChangeReason(soSlaDto.getDateChangeReason());
                        }

                        // Create date and state date share one timestamp, which dealTacheTimeLimit
                        // uses as the base for alert and limit dates.
                        Date create_max_date = new Date();
                        workOrder.setCreateDate(create_max_date);
                        workOrder.setStateDate(create_max_date);

                        //判断是否是人工限时
                        boolean isManualTache = true;
                        // The party type that chooses work time or absolute time is always the
                        // first rule's, even when a later rule is being processed.
                        String rulePartyType = dispatchRule[0].getPartyType();
                        // A manual tache limit for this tache and order wins. Only when none
                        // exists is the standard limit looked up by tache, order, area, service
                        // and priority, and then isManualTache is false, so no write-back happens
                        // after the insert.
                        TacheLimitDto manualTacheLimit = slaIntf.getManualTacheLimitByTacheId(tacheDefineId, orderDto.getId());

                        if (manualTacheLimit == null) {
                            manualTacheLimit = slaIntf.qryTacheLimitByTASOP(tacheDefineId, orderDto.getId(), orderDto.getAreaId(),
                                                                            orderDto.getServiceId(), orderDto.getOrderPriority());
                            isManualTache = false;
                        }

                        dealTacheTimeLimit(manualTacheLimit, rulePartyType, workOrder, orderDto);

                        // A limit date carried on the rule overrides the computed one; for a named
                        // party it comes from the dip rule instance. The alert date stays as
                        // computed.
                        if (dispatchRuleDto.getLimitDate() != null) {
                            log.info("指定完成时间" + dispatchRuleDto.getLimitDate());
                            workOrder.setLimitDate(dispatchRuleDto.getLimitDate());
                        }

                        // The order's current dispatching org and staff are copied when a dispatch
                        // record exists.
                        OrderDispDto orderDispDto = orderDAO.selectOrderDisp(workOrder.getBaseOrderId());
                        if (orderDispDto != null) {
                            workOrder.setDispOrgId(orderDispDto.getCurWoDisOrgId());
                            workOrder.setDispStaffId(orderDispDto.getCurWoDispStaffId());
                        }

                        // Extension state precedence: N by default, then W, P or BP from the last
                        // suspend record with handle state 4, then R from a withdrawal, which
                        // overrides the rest.
                        workOrder.setExtState(EXT_STATE_N);
                        SuspendBaseOrderDto suspendBaseOrderDto_i = new SuspendBaseOrderDto();
                        suspendBaseOrderDto_i.setOrderId(orderDto.getId());
                        suspendBaseOrderDto_i.setHandleState("4");
                        Collection SuspendBaseOrderCol = SuspendBaseOrderDAOFactory.getDAO().selectSuspendBaseOrder(suspendBaseOrderDto_i);

                        // When the query returns nothing, the loop leaves the query DTO itself in
                        // place, which has only order id and handle state set here, so the ext
                        // flag test reads that object.
                        SuspendBaseOrderDto suspendBaseOrderDto = suspendBaseOrderDto_i;
                        for (Iterator iterator = SuspendBaseOrderCol.iterator(); iterator.hasNext();) {

                            suspendBaseOrderDto = (SuspendBaseOrderDto) iterator.next();

                        }

                        if (suspendBaseOrderDto != null && suspendBaseOrderDto.getExtFlag() != null) {
                            suspendBaseOrderDto_i = new SuspendBaseOrderDto();
                            suspendBaseOrderDto_i.setId(suspendBaseOrderDto.getId());
                            if (suspendBaseOrderDto.getExtFlag().equals(EXT_STATE_W)) {
                                workOrder.setExtState(EXT_STATE_W);
                            } else if (suspendBaseOrderDto.getExtFlag().equals(EXT_STATE_P)) {
                                workOrder.setExtState(EXT_STATE_P);
                            } else if (suspendBaseOrderDto.getExtFlag().equals(EXT_STATE_BP)) {
                                workOrder.setExtState(EXT_STATE_BP);
                            }

                        }

                        // 更新工单处理状态
                        if (EXT_STATE_R.equals(retWOExceptionState)) {
                            workOrder.setExtState(EXT_STATE_R);

                        }

                        // 派单的时候，添加工单的例外状态
                        String wExp = getWorkOrderExpFlagByRetInfo(orderDto.getServiceId(), orderDto.getAreaId(), tacheDefineId, orderDto.getId());

                        if (wExp.equals("1")) {
                            workOrder.setExceptionState("1");
                        }

                        log.debug("Endtoend is " + Endtoend);
                        log.debug("I is " + i);
                        // In end-to-end mode the first rule's work order is the A end and every
                        // later one is a Z end.
                        if (Endtoend == true) {
                            // 端对端进行标记
                            if (i == 0) {
                                workOrder.setAccessType("A");
                            } else {
                                workOrder.setAccessType("Z");
                            }
                        }

                        // 设置订单所属group信息
                        Map gMap = orderQuery.queryDispGroupByOrderId(orderDto.getId());
                        if (gMap != null && gMap.size() > 0) {
                            // 获取group基本信息
                            String gId = "";
                            String gOrderCode = "";
                            String prodGType = "";
                            for (Iterator gIt = gMap.values().iterator(); gIt.hasNext();) {
                                GroupServiceOrderDto gDto = (GroupServiceOrderDto) gIt.next();
                                gId += gDto.getId() + ",";
                                gOrderCode += gDto.getGroupOrderCode() + ",";
                                prodGType += gDto.getProdGroupType() + ",";
                            }
                            // 去除最后的","
                            gId = gId.substring(0, gId.lastIndexOf(","));
                            gOrderCode = gOrderCode.substring(0, gOrderCode.lastIndexOf(","));
                            prodGType = prodGType.substring(0, prodGType.lastIndexOf(","));
                            log.info("-------处理后 gId:" + gId + ",gOrderCode:" + gOrderCode + ",prodGType:" + prodGType);

                            workOrder.setGroupOrderId(gId);
                            workOrder.setGroupOrderCode(gOrderCode);
                            workOrder.setProdGroupType(prodGType);
                        }
                        // 生成工单
                        woId = workOrderDAO.insertWorkOrder(workOrder);
                        log.info("-------------工单创建完毕------------");
                        workOrder.setId(woId);



                        // 如果有预约时，需要更新预约表
                        if (bookingFlag.equals("1")) {
                            BookingDAOFactory.getDAO().updateBokInfoWhenCreateWorkOrder(workOrder);
                        }

                        log.info("-------------项目经理监控表生成------------");
                        // Passes the caller's partyId and partyType, not the rule's, and runs once
                        // for every rule.
                        this.createProjMgrRecorde(tacheDefineId, orderDto.getId(), woId, partyId, partyType);

                        log.info("-------------回写环节时限自定义表------------");
                        // 如果是人工限时，回写自定义表数据
                        if (isManualTache && manualTacheLimit != null) {
                            ManualTacheLimitDto manualTacheLimitDto = new ManualTacheLimitDto();
                            manualTacheLimitDto.setId(manualTacheLimit.getId());
                            manualTacheLimitDto.setWorkOrderId(woId);
                            manualTacheLimitDto.setStateDate(new Date());
                            ManualTacheLimitDAOFactory.getDAO().updateManualTacheLimitDto(manualTacheLimitDto);
                        }

                        log.info("-------------预约工单实例化------------");
                        // Creates a construct work order only when the same booking conditions as
                        // above hold.
                        this.addConstructWorkOrder(woId, soSlaDto, tacheDto.getIsPrecontract());
                        // 增加工单详情表
                        log.info("-------------增加工单详情信息------------");
                        Date date = new Date();
                        // A detail row for each work order records the dispatched party, with the
                        // start and finish time set to the same moment.
                        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
                        workOrderDetailDto.setPartyId(dispatchRuleDto.getPartyID());
                        workOrderDetailDto.setPartyName(dispatchRuleDto.getPartyName());
                        workOrderDetailDto.setPartyType(dispatchRuleDto.getPartyType());
                        workOrderDetailDto.setWorkOrderId(woId);
                        workOrderDetailDto.setWorkStationId("10D");
                        workOrderDetailDto.setPerformState("10C");
                        workOrderDetailDto.setFinishDate(date);
                        workOrderDetailDto.setStartDate(date);
                        workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
                        // 工单创建完成，调用后续组件
                        log.info("-------------工单创建完毕调用组件开始------------");
                        try {
                            // The parameter holds a business object id that runs after each
                            // insert. Any failure, including an absent parameter or a non-numeric
                            // value, is logged and creation continues.
                            ParameterDTO parameter = parameterManager.findParameter("WORKORDER_ARRIVE_NOTIFY");
                            Long bobjAirveNotifyId = Long.valueOf(parameter.getValue());
                            workOrderManager.autoTacheBizObjExec(bobjAirveNotifyId, workOrder.getBaseOrderId(), workOrder.getId());
                        } catch (Exception e) {
                            log.error("工单创建完毕调用组件异常" + e.getMessage());
                        }

                        // 自动环节执行自动组件
                        if (direction != null && direction.equals("1") && dispatchRule[i].getPartyType().equals("SYS")) {
                            // 判断是否需要转人工处理
                            if (extraFlag != null && extraFlag.equalsIgnoreCase("AutoToManual")) {
                                // With extraFlag AutoToManual, a forward SYS work order is handed
                                // to the rule's backup party in state 10I. isFlag is false, so no
                                // automatic return follows.
                                WorkOrderDto updateWo = new WorkOrderDto();
                                updateWo.setId(woId);
                                updateWo.setIsAutoWorkOrder("N");
                                updateWo.setPartyId(dispatchRule[i].getBackupPartyId());
                                updateWo.setPartyType(dispatchRule[i].getBackupPartyType());
                                updateWo.setPartyName(dispatchRule[i].getBackupPartyName());
                                updateWo.setWorkOrderState("10I");
                                workOrderDAO.updateWorkOrder(updateWo);
                                isFlag = false;
                            } else {
                                // autoWorkExecute runs the rule's automatic component, and its
                                // result feeds the auto-return decision below.
                                isFlag = workOrderManager.autoWorkExecute(workOrder, dispatchRule[i]);
                            }
                        } else if (direction != null && direction.equals("0") && dispatchRule[i].getRollBackType() != null) {
                            // Backward flow has two cases. SAM reruns the automatic component, but
                            // only for a SYS party. ROL swaps in the rollback business object (an
                            // empty one when the lookup finds nothing) and runs it with call type
                            // AYN; a null rollback object id runs nothing.
                            if (dispatchRule[i].getRollBackType().equals("SAM") && dispatchRule[i].getPartyType().equals("SYS")) {
                                isFlag = workOrderManager.autoWorkExecute(workOrder, dispatchRule[i]);
                            } else if (dispatchRule[i].getRollBackType().equals("ROL")) {
                                dispatchRule[i].setBizObjID(dispatchRule[i].getRollBackBizObjID());
                                if (dispatchRule[i].getRollBackBizObjID() != null) {
                                    BusinessObjDto businessObjDto = BusinessObjDAOFactory.getDAO()
                                        .selectBusinessObjById(dispatchRule[i].getRollBackBizObjID());
                                    if (businessObjDto == null) {
                                        businessObjDto = new BusinessObjDto();
                                    }
                                    dispatchRule[i].setBusinessObjDto(businessObjDto);
                                    dispatchRule[i].setCallType("AYN");
                                    isFlag = workOrderManager.autoWorkExecute(workOrder, dispatchRule[i]);
                                }
                            }
                        }
                        // Forward flow returns automatically only for a SYS party with automatic
                        // return set, a successful execution and a call type other than IOM.
                        // Backward flow returns only for ROL with reverse auto return null or Y.
                        // isFlag is declared outside the loop, so a rule whose branch above
                        // assigns nothing sees the previous rule's value.
                        log.info("-------------判断是否自动回单------------");
                        // 自动回单
                        if (direction.trim().equals("1") && dispatchRule[i].getPartyType().equals("SYS") && dispatchRule[i].getIsAutomaticReturn()
                            && isFlag && !(dispatchRule[i].getCallType().equals("IOM"))) {
                            log.info("-------------工单开始自动回单------------");
                            workOrderManager.finishAutoWorkOrder(workOrder.getId(), new Boolean(isFlag), null);
                        } else if (direction.trim().equals("0") && dispatchRule[i] != null && dispatchRule[i].getRollBackType() != null
                                   && dispatchRule[i].getRollBackType().equals("ROL")
                                   && (dispatchRule[i].getIsReverseAutomaticReturn() == null || dispatchRule[i].getIsReverseAutomaticReturn()
                                   .equalsIgnoreCase("Y")) && isFlag) {
                            workOrderManager.finishAutoWorkOrder(workOrder.getId(), new Boolean(isFlag), null);
                        }
                        // 写工时池接口表
                        try {

                            // Writes the work-hour pool interface row only when
                            // GSC_INTERFACE_PROC_NAME has a non-empty value, which is passed to
                            // insertGscInterface. The first two entries of the result are logged,
                            // and any failure is logged without stopping creation.
                            ParameterDTO paramDTO = new ParameterDTO();
                            paramDTO = parameterManager.findParameter("GSC_INTERFACE_PROC_NAME");
                            String gscNameValue = "";
                            if (paramDTO != null) {
                                gscNameValue = paramDTO.getValue();
                            }

                            if (gscNameValue != null && !gscNameValue.equalsIgnoreCase("") ) {
                                log.info("开始写工时池接口表:" + System.currentTimeMillis());
                                String result[] = workOrderDAO.insertGscInterface(workOrder, gscNameValue);
                                log.info("结束写工时池接口表:" + System.currentTimeMillis());
                                log.info("调用GSC.MAIN-日志信息: " + result[0] + "  |||||    " + result[1]);

                            }
                        } catch (Exception e) {
                            log.error("生成工时池接口数据异常" + e.getMessage());
                        }
                    }
                }
            } else {
                log.error("流程实例不存在！");
                WorkOrderError error = new WorkOrderError("work_order_error_0015");
                throw new WorkOrderException(error);
            }
            log.info("--离开WorkOrderEngine---");

            log.info("zhang.san-createWorkOrder-花费时间:"+(System.currentTimeMillis()-tt));
            return woId;
        } catch (SQLException e) {
            // SQL failures become error 0001, and date parse failures from the time limit helpers
            // become error 0040. A UOSException is logged and rethrown unchanged.
            e.printStackTrace();
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0001");
            throw new WorkOrderException(error, e);
        } catch (UOSException e) {
            e.printStackTrace();
            log.error(e.getError().getErrorMessage());
            throw e;
        } catch (ParseException e) {
            e.printStackTrace();
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0040");
            throw new WorkOrderException(error, e);
        }

    }

    /**
     * Shifts inDate by value units through CalendarUtil.getPreDateTime and parses the text back at
     * seconds precision. Units match case-sensitively: DAY, HOR, MIN and YEAR. A null unit returns
     * null. The value keeps its own sign, the opposite of what countDisDate passes for the same
     * length.
     */
    private Date getAbsDateByTimeUnit(Date inDate, String timeUnit, int value) throws ParseException {
        Date outDate = null;
        String input = CalendarUtil.getInstance().getDateTime(inDate);
        if (timeUnit != null) {
            String output = null;
            if (timeUnit.equals("DAY")) {
                output = CalendarUtil.getInstance().getPreDateTime(input, CalendarUtil.DAY, value);
            } else if (timeUnit.equals("HOR")) {
                output = CalendarUtil.getInstance().getPreDateTime(input, CalendarUtil.HOUR, value);
            } else if (timeUnit.equals("MIN")) {
                output = CalendarUtil.getInstance().getPreDateTime(input, CalendarUtil.MINUTE, value);
            } else if (timeUnit.equals("YEAR")) {
                output = CalendarUtil.getInstance().getPreDateTime(input, CalendarUtil.YEAR, value);
            }
            // The pattern must match the text CalendarUtil returns, otherwise parse throws
            // ParseException, which createWorkOrder turns into error 0040.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            outDate = format.parse(output);
        }

        return outDate;
    }

    /**
     * 升级 先查询前一步的工单，找到接单人，再按其所属区域查询派单规则
     * 
     * @param eng
     * @param workItemId
     * @param tacheDefineId
     * @param operDefId
     * @return
     * @throws SQLException
     * @throws WorkConfigException
     */
    private DispatchRuleDto[] upgradeDispatchRule(UOSFlowClient eng, Long workItemId, Long tacheDefineId, Long operDefId)
        throws SQLException, WorkConfigException, UOSException {
        // One rule is collected for each work order of each previous work item, so the result may
        // hold several rules or none. An empty result makes createWorkOrder raise error 0018.
        ArrayList dispatchRuleDto = new ArrayList();
        DispatchRuleDto singleDispatchRule = null;
        try {
            // The engine returns previous work item ids as strings, and each is parsed to a Long
            // for the work order query.
            Collection listProcessIds = eng.getPrevWorkItems(workItemId.toString());
            log.info("****************workitemId=" + workItemId);
            log.info("****************共查询到" + listProcessIds.size() + "个工作项");
            for (Iterator iterator = listProcessIds.iterator(); iterator.hasNext();) {
                String processId = (String) iterator.next();
                // 去查询这个处理项对应的工单对应的处理人
                WorkOrderDto workOrderInfo = new WorkOrderDto();
                workOrderInfo.setWorkitemid(new Long(processId));
                Collection workOrders = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderInfo);
                log.info("****************共查询到" + workOrders.size() + "个工单");
                for (Iterator wit = workOrders.iterator(); wit.hasNext();) {
                    WorkOrderDto workOrder = (WorkOrderDto) wit.next();
                    DispatchRuleDto[] rule = null;
                    Long areaId = null;

                    // 判断在那个区域
                    if(workOrder.getOrgId()!=null&&!workOrder.getOrgId().equals("")){
                    	// Area lookup order: the work order's org when set and non-empty;
                    	// otherwise the party's org for ORG, the job's org for JOB, and the
                    	// staff's org for any other party type.
                    	Organization org = orderManagerDAO.queryOrgById(new Long(workOrder.getOrgId()));
                    	areaId = new Long(org.getAreaId());
                    } 
                    else if (workOrder.getPartyType().equals("ORG")) {
                            Organization org = orderManagerDAO.queryOrgById(
                                    new Long(workOrder.getPartyId()));
                            areaId = new Long(org.getAreaId());
                    } else if (workOrder.getPartyType().equals("JOB")) {
                            Job job = orderManagerDAO.queryJobById(new Long(workOrder
                                            .getPartyId()));
                            Long orgId = new Long(job.getOrgId());
                            Organization org = orderManagerDAO.queryOrgById(orgId);
                            areaId = new Long(org.getAreaId());
                    } else { // STA
                    	// 取实际执行人所属的地区
                    	Organization org = WorkConfigQueryDAOFactory.getDAO().queryOrgByStaffId(new Long(workOrder.getPartyId()));
                		areaId = new Long(org.getAreaId());
                    }
                    
                    // The fourth argument here is the work order's specialty. Only the first rule
                    // returned is used, tagged with that specialty. An empty rule result fails on
                    // rule[0], and that, like any exception in this block, becomes a
                    // SystemException.
                    rule = workConfigQuery.qryDispatchRule(tacheDefineId, areaId, operDefId, workOrder.getSpecialty());
                    
                    rule[0].setSpecId(workOrder.getSpecialty());
                    dispatchRuleDto.add(rule[0]);
                }
            }
            log.info("****************最后共查询到" + dispatchRuleDto.size() + "个派单规则");
        } catch (Exception e) {
            log.info("******Error" + e.getMessage() + "cause:" + e.getCause());
            throw new SystemException(e.getMessage());
        }
        return (DispatchRuleDto[]) dispatchRuleDto.toArray(new DispatchRuleDto[dispatchRuleDto.size()]);
    }

    /**
     * Builds the single rule for a party named by the caller. A dip rule instance for the order
     * and party adds specialty, need-finish date (later the work order's limit date) and the major
     * flag. STA takes the staff's name and the staff's org; ORG uses the party id as org; JOB uses
     * the job's org. Any other type leaves org and name unset. For these three types partyId must
     * parse as a Long.
     */
    private DispatchRuleDto[] getDispatchRuleFromWorkItem(String partyId, String partyType, Long orderId) throws NumberFormatException,
        SQLException {
        Organization organization = null;
        DispatchRuleDto rule = new DispatchRuleDto();
        rule.setPartyID(partyId);
        rule.setPartyType(partyType);
        DipRuleDAO dipRuleDAO = DipRuleDAOFactory.getDAO();
        ResreqDipRuleInstDto dipRuleInstDto = new ResreqDipRuleInstDto();
        dipRuleInstDto.setOrderId(orderId);
        dipRuleInstDto.setPartyId(partyId);
        dipRuleInstDto.setPartyType(partyType);
        ResreqDipRuleInstDto dto = dipRuleDAO.selectDipRuleInst(dipRuleInstDto);
        if (dto != null) {
            rule.setSpecId(dto.getSpecId());
            rule.setLimitDate(dto.getNeedFinishDate());
            rule.setIsMajor(dto.getIsMajor());
            log.debug("是否主责人:" + dto.getIsMajor());
            log.debug("指定下一步专业Id:" + dto.getSpecId());
            log.debug("指定下一步完成时间:" + dto.getNeedFinishDate());
        }
        if (partyType.equals("STA")) {
            organization = WorkConfigQueryDAOFactory.getDAO().queryOrgByStaffId(new Long(partyId));
            Staff aStaff = orderManagerDAO.queryStaffById(new Long(partyId));
            Long orgId1 = new Long(organization.getOrgId());
            rule.setPartyName(aStaff.getStaffName());
            rule.setOrgId(orgId1.toString());
        } else if (partyType.equals("ORG")) {
            organization = orderManagerDAO.queryOrgById(new Long(partyId));
            rule.setOrgId(partyId);
            rule.setPartyName(organization.getOrgName());
        } else if (partyType.equals("JOB")) {
            Job job = orderManagerDAO.queryJobById(new Long(partyId));
            rule.setOrgId(String.valueOf(job.getOrgId()));
            rule.setPartyName(job.getJobName());
        }
        return new DispatchRuleDto[]{rule};
    }

    /**
     * 按时限升级结果更新订单优先级
     * 
     * @param orderDto
     * @throws UOSException
     */

    private void upgradeOrderPrority(OrderDto orderDto) throws UOSException {
        // orderDto itself also receives the new priority, so the lookups in createWorkOrder that
        // read orderDto afterwards see it. Nothing is written when the order has no priority or
        // the value is unchanged; example: stored priority A and queried B writes B.
        String priority = null;
        if (orderDto != null) {
            priority = slaIntf.qryLimitUpdateByOrderId(orderDto.getId());
            if (orderDto.getOrderPriority() != null && (!orderDto.getOrderPriority().equals(priority))) {
                OrderDto orderForUpdate = new OrderDto();
                orderDto.setOrderPriority(priority);
                orderForUpdate.setId(orderDto.getId());
                orderForUpdate.setOrderPriority(priority);
                orderDAO.updateOrder(orderForUpdate);
            }
        }
    }

    /**
     * 计算工单的预警时间和完成时限
     * 
     * @param tacheLimitDto
     * @param partyType
     * @param workOrderDto
     * @param orderDto
     * @throws ParseException
     * @throws UOSException
     * @throws SQLException
     */
    private void dealTacheTimeLimit(TacheLimitDto tacheLimitDto, String partyType, WorkOrderDto workOrderDto, OrderDto orderDto)
        throws NumberFormatException, ParseException, UOSException, SQLException {

        // Computes alert and limit dates in three stages. First, a show date from the pre-warning
        // config for booked work orders. Second, dates from the tache limit, by work time or
        // absolute time, shifted by how far the show date lies past creation. Third, overrides
        // from the alert and limit types of the pre-warning config.
        Date date = null;
        Date latePreViewDate = null;
        UosPreCfgDto[] uosPreWarnCfgs = null;

        TaskquerybykeyinfoDAO taskquerybykeyinfoDAO = TaskquerybykeyinfoDAOFactory.getDAO();

        // The pre-warning config is looked up only when service, area and priority are all set,
        // and only its first entry is ever used.
        if (orderDto.getServiceId() != null && orderDto.getAreaId() != null && orderDto.getOrderPriority() != null) {
            uosPreWarnCfgs = taskquerybykeyinfoDAO.qryUosPreConfigByCond(orderDto.getServiceId(), orderDto.getAreaId(),
                                                                          orderDto.getOrderPriority());
            String preViewLenUnit = null;
            Long dayNum = null;
            if (uosPreWarnCfgs != null && uosPreWarnCfgs.length > 0) {
                preViewLenUnit = uosPreWarnCfgs[0].getPreViewLenUnit();
                dayNum = uosPreWarnCfgs[0].getDayNum();
            }

            // The show date is the booking date moved by dayNum units of preViewLenUnit through
            // countDisDate. Without a config both are null, so the show date is the booking date
            // at seconds precision.
            if (workOrderDto.getBespDate() != null) {
                Date preViewDateForUse = countDisDate(workOrderDto.getBespDate(), dayNum, preViewLenUnit);
                log.debug("***********预约工单对显示时间做了处理");
                workOrderDto.setShowDate(preViewDateForUse);
            }
        }

        // 按工作时间或绝对时间计算预警和限时
        if (tacheLimitDto != null && partyType != null) {
            // Work-time calculation needs an org on the work order, isWorkTime 1 and a party type
            // containing ORG, JOB or STA. Everything else uses absolute time from the create date.
            // The org id is parsed as a Long for the work-time client.
            if ((workOrderDto.getOrgId() != null && tacheLimitDto.getIsWorkTime().equals("1") && partyType.indexOf("ORG") >= 0)
                || (workOrderDto.getOrgId() != null && tacheLimitDto.getIsWorkTime().equals("1") && partyType.indexOf("JOB") >= 0)
                || (workOrderDto.getOrgId() != null && tacheLimitDto.getIsWorkTime().equals("1") && partyType.indexOf("STA") >= 0)) {
                date = workTimeRuleClient.calculateWorkTime(workOrderDto.getCreateDate(), tacheLimitDto.getAlertValue().intValue(),
                                                            tacheLimitDto.getTimeUnit(), Long.valueOf(workOrderDto.getOrgId()));
                latePreViewDate = workTimeRuleClient.calculateWorkTime(workOrderDto.getCreateDate(), tacheLimitDto.getLimitValue()
                    .intValue(), tacheLimitDto.getTimeUnit(), Long.valueOf(workOrderDto.getOrgId()));
            } else // 非工作时间
            {
                date = getAbsDateByTimeUnit(workOrderDto.getCreateDate(), tacheLimitDto.getTimeUnit(), tacheLimitDto.getAlertValue()
                    .intValue());
                latePreViewDate = getAbsDateByTimeUnit(workOrderDto.getCreateDate(), tacheLimitDto.getTimeUnit(), tacheLimitDto
                    .getLimitValue().intValue());

            }
            workOrderDto.setAlertDate(date);
            workOrderDto.setLimitDate(latePreViewDate);
            workOrderDto.setTimeUnit(tacheLimitDto.getTimeUnit());
            workOrderDto.setAlertValue(tacheLimitDto.getAlertValue());
            workOrderDto.setLimitValue(tacheLimitDto.getLimitValue());
            // 对预约工单进行了处理

            if (workOrderDto.getShowDate() != null && workOrderDto.getCreateDate() != null) {
                log.debug("***********预约工单对预警时间和超时时间做了处理");
                // Both dates move by the gap between show date and create date, and only when the
                // show date is later. Example: created at 10:00 and shown the next day at 14:00
                // gives a 28-hour gap, so an alert at 12:00 moves to 16:00 the next day.
                long offDays = workOrderDto.getShowDate().getTime() - workOrderDto.getCreateDate().getTime();
                if (offDays > 0) {
                    if (workOrderDto.getAlertDate() != null) {
                        long alertMillSec = workOrderDto.getAlertDate().getTime() + offDays;
                        workOrderDto.setAlertDate(new Date(alertMillSec));
                    }
                    if (workOrderDto.getLimitDate() != null) {
                        long limitMillSec = workOrderDto.getLimitDate().getTime() + offDays;
                        workOrderDto.setLimitDate(new Date(limitMillSec));
                    }

                }
            }

        }

        // When a pre-warning config exists, it sets alert and limit again. Types 1 and 2 use
        // countDisDate from the booked start or end date. Type 5 reads ALERT_DATE or LIMIT_DATE
        // from the configured business object query for the order. Any other type, or an absent
        // booking date, stores the local value from the tache limit, which is not shifted by the
        // show-date gap and is null without a tache limit.
        if (uosPreWarnCfgs != null && uosPreWarnCfgs.length > 0) {

            ArrayList paramList = new ArrayList();
            String alertType = uosPreWarnCfgs[0].getAlertType();
            Long alertTimeLen = uosPreWarnCfgs[0].getAlertTimeLen();
            String alertTimeUnit = uosPreWarnCfgs[0].getAlertTimeUnit();

            if ("1".equals(alertType) && workOrderDto.getBespDate() != null) {
                date = countDisDate(workOrderDto.getBespDate(), alertTimeLen, alertTimeUnit);
            }

            else if ("2".equals(alertType) && workOrderDto.getEespDate() != null) {
                date = countDisDate(workOrderDto.getEespDate(), alertTimeLen, alertTimeUnit);
            }

            else if ("5".equals(alertType)) {
                try {
                    Param.addParam(paramList, "ORDER_ID", orderDto.getId().longValue());
                    QueryResult qr = iomCQS.queryService(uosPreWarnCfgs[0].getDefBussinessObj(), Param.toArray(paramList), null);
                    // The last record's date wins, and zero records keep the previous local value.
                    // Query failures become SystemException.
                    for (int i = 0; i < qr.getRecordCount(); i++) {
                        date = qr.getDate(i, "ALERT_DATE");
                    }
                } catch (Exception e) {
                    log.info("******Error" + e.getMessage() + "cause:" + e.getCause());
                    throw new SystemException(e.getMessage());
                }
            }
            workOrderDto.setAlertDate(date);

            String limitType = uosPreWarnCfgs[0].getLimitType();
            Long limitTimeLen = uosPreWarnCfgs[0].getLimitTimeLen();
            String limitTimeUnit = uosPreWarnCfgs[0].getLimitTimeUnit();

            if ("1".equals(limitType) && workOrderDto.getBespDate() != null) {
                latePreViewDate = countDisDate(workOrderDto.getBespDate(), limitTimeLen, limitTimeUnit);
            }

            else if ("2".equals(limitType) && workOrderDto.getEespDate() != null) {
                latePreViewDate = countDisDate(workOrderDto.getEespDate(), limitTimeLen, limitTimeUnit);
            }

            else if ("5".equals(limitType)) {
                try {
                    Param.addParam(paramList, "ORDER_ID", orderDto.getId().longValue());
                    QueryResult qr = iomCQS.queryService(uosPreWarnCfgs[0].getDefBussinessObj(), Param.toArray(paramList), null);
                    for (int i = 0; i < qr.getRecordCount(); i++) {
                        latePreViewDate = qr.getDate(i, "LIMIT_DATE");
                    }
                } catch (Exception e) {
                    log.info("******Error" + e.getMessage() + "cause:" + e.getCause());
                    throw new SystemException(e.getMessage());
                }
            }
            workOrderDto.setLimitDate(latePreViewDate);

        }

    }

    /**
     * Auto-dispatches a work order whose rule party is not STA. The org or job dispatch setting
     * for the tache must have automatic flag 1, and the staff query must return exactly one staff.
     * That staff then gets the work order as party type STA with an empty dispatch type. Any other
     * outcome leaves the work order as it was.
     */
    public void workOrderDispatch(OrderDto orderDto, DispatchRuleDto dispatchRule, Long workOrderId, Long tacheDefineId)
        throws NamingException, UOSException, UOSException, CloneNotSupportedException {
        if (!"STA".equals(dispatchRule.getPartyType())) {
            // 如果系统有设置组织环节自动派单属性则进行自动派单
            DispatchStaffDto dispatchStaff = new DispatchStaffDto();
            DispatchDto dispatchDto = new DispatchDto();
            WorkConfigDispatchQryClient dispatchClient = new WorkConfigDispatchQryClient();
            Long orgId = null, jobId = null;
            if (dispatchRule.getOrgId() != null) {
                orgId = Long.valueOf(dispatchRule.getOrgId());
            }
            if (dispatchRule.getJobId() != null) {
                jobId = Long.valueOf(dispatchRule.getJobId());
            }
            dispatchDto = dispatchClient.qryDispatchOnOrg(orgId, jobId, tacheDefineId);
            if (dispatchDto != null && dispatchDto.getAutomaticFlag().equals("1")) {
                dispatchStaff = dispatchClient.qryDispatch(orgId, jobId, tacheDefineId, orderDto.getId(), workOrderId);
                if (dispatchStaff.getStaffs() != null && dispatchStaff.getStaffs().length == 1) {
                    // 人员编号
                    String staffId = String.valueOf(dispatchStaff.getStaffs()[0].getStaffId());
                    // 人员名称
                    String staffName = String.valueOf(dispatchStaff.getStaffs()[0].getStaffName());

                    Long[] selectWorkOrderNum = new Long[1];
                    selectWorkOrderNum[0] = workOrderId;
                    // 参加者类别
                    String partyType = "STA";
                    // 派单方式
                    String dispType = "";

                    this.workOrderManager.dispWorkOrder(selectWorkOrderNum, staffId, partyType, staffName, dispType, Long.valueOf(staffId),
                                                        null, null, null);
                }
            }
        }
    }

      /**
       * Records which dispatch rule produced a work order. It does nothing when either argument is
       * null or when the rule lacks its id or rule id.
       */
      private void addWoDispatchRuleInst(Long workOrderId, DispatchRuleDto dispatchRuleDto) throws SQLException {
        if (dispatchRuleDto == null || workOrderId == null)
        {
            return;
        }
        WoDispatchRuleInstDto woDispatchRuleInstDto = new WoDispatchRuleInstDto();
        woDispatchRuleInstDto.setWorkOrderId(workOrderId);

        if (dispatchRuleDto.getId() != null && dispatchRuleDto.getRuleId() != null) {
            woDispatchRuleInstDto.setDispatchRuleId(dispatchRuleDto.getId());
            woDispatchRuleInstDto.setRuleId(dispatchRuleDto.getRuleId());
            woDispatchRuleInstDto.setEndtoendFlag(dispatchRuleDto.getEndtoendFlag());

            workOrderDAO.insertWoDispatchRuleInst(woDispatchRuleInstDto);
        }
    }

    /**
     * 预约工单实例化方法
     * 
     * @param WoId
     * @param soSlaDto
     * @param isPrecontract
     * @throws WorkOrderException
     */
    private void addConstructWorkOrder(Long WoId, SoSlaDto soSlaDto, String isPrecontract) throws WorkOrderException {
        // 如果子订单预约施工时间为空，则不生成预约工单
        if (soSlaDto != null && soSlaDto.getBespConstructDate() != null && "1".equals(isPrecontract)) {

            // The construct work order takes its id from the WO_CONSTRUCT_WORK_ORDER sequence and
            // starts in state 10A with the booked start and end dates. Sequence or SQL failures
            // become error 0048.
            ConstructWorkOrderDto constructWorkOrderDto = new ConstructWorkOrderDto();
            try {
                // 设置主键
                constructWorkOrderDto.setId(new Long(SequenceGenerator.getSequenceValue("WO_CONSTRUCT_WORK_ORDER", 9)));
                constructWorkOrderDto.setWorkOrderId(WoId);
                constructWorkOrderDto.setBespDate(soSlaDto.getBespConstructDate());
                constructWorkOrderDto.setEespDate(soSlaDto.getEespDate());
                Date date = new Date();
                constructWorkOrderDto.setCreateDate(date);
                constructWorkOrderDto.setStateDate(date);
                constructWorkOrderDto.setState("10A");
                constructWorkOrderDAO.addConstructWorkOrder(constructWorkOrderDto);

            } catch (UOSException e) {
                log.error(e.getMessage());
                WorkOrderError error = new WorkOrderError("work_order_error_0048");
                throw new WorkOrderException(error, e);

            } catch (SQLException e) {
                log.error(e.getMessage());
                WorkOrderError error = new WorkOrderError("work_order_error_0048");
                throw new WorkOrderException(error, e);

            }
        }
    }

    /**
     * 根据资源配置的情况判断是否要创建工单
     * 
     * @param eng
     * @param workItemId
     * @param direction
     * @param orderDto
     * @param tacheDto
     * @param orderExceptionDto
     * @param extraFlag
     * @return
     * @throws DAOSysException
     * @throws RequiredException
     * @throws SQLException
     * @throws WMWorkflowException
     */
    private boolean isCreateWorkOrderbyRes(UOSFlowClient eng, Long workItemId, String direction, OrderDto orderDto, TacheDefineDto tacheDto,
                                           OrderExceptionDto orderExceptionDto, String extraFlag)
        throws DAOSysException, RequiredException, SQLException, WMWorkflowException {
        // Returns false only when the work order should be skipped. On a return that happens when
        // the reason's resource types are not defined on this tache; on forward flow, when the
        // exceptive-transition check says so. A null direction, or one other than 0 or 1, returns
        // true. Any reason found is copied into orderExceptionDto for the caller.
        if (direction != null) {
            long countRes = 0;
            long countNewDefinedRes = 0;
            if (direction.equals("0")) {
                // 如果是反向，则需要看资源是否发生改变，如果资源没发生改变，则不需要创建工单，系统自动流转
                OrderExceptionDto orderExceptionDtoIn = null;
                // Looks for a return record in state 10E on this order. A 10C order without one
                // falls back to its old order through the change relation.
                orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(), "10E");
                // 如果是变更流程，则需要从老单上去找退单记录
                if (orderExceptionDtoIn == null && orderDto.getOrderType().equals("10C")) {
                    OrderChangeRelaDto omChangeRelaDto = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
                    if (omChangeRelaDto != null) {
                        orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(omChangeRelaDto.getOldOrderId(),
                                                                                                                "10E");
                    }
                }
                if (orderExceptionDtoIn != null) {
                    // 说明还是退单，需要重新派单
                    Collection resTypeCol = ReturnReasonResTypeDAOFactory.getDAO().selectResTypesByReturnReason(
                                                                                                                new Long(orderExceptionDtoIn
                                                                                                                    .getReturnReasonId()));
                    countRes = resTypeCol.size();
                    // 获取该环节配置的资源
                    countNewDefinedRes = TacheDefineResDAOFactory.getDAO().countResType_By_ReturnReason_tachedefineId(
                                                                                                                       orderExceptionDtoIn
                                                                                                                           .getReturnReasonId(),
                                                                                                                       tacheDto.getId());
                    // The reason is copied before the decision, so the work order carries it
                    // whenever one is created.
                    orderExceptionDto.setReturnReasonId(orderExceptionDtoIn.getReturnReasonId());
                    orderExceptionDto.setReturnReasonComments(orderExceptionDtoIn.getReturnReasonComments());
                    // 退单到CRM时需生成工单
                    if (extraFlag != null && extraFlag.equals("1")) {
                        // A return to CRM (extraFlag 1) creates the work order before the resource
                        // counts are compared.
                        log.debug("--反向,退单到crm,需创建工单--lisi update");
                        return true;
                    }
                    // Example: the reason lists 2 resource types and the tache defines none for
                    // it, so the counts are 2 and 0 and no work order is made. If the tache
                    // defines 1, or the reason lists none, one is made.
                    if (countRes > 0 && countNewDefinedRes == 0) {
                        log.debug("--反向,资源未被修改,无需创建工单--");
                        return false;
                    }
                }
                return true;
            } else if (direction.equals("1")) {// 正向，
                if (orderDto.getOrderType().equals("10C")) {
                    // Forward flow for a 10C order is decided entirely by dealChangeOrder.
                    return dealChangeOrder(eng, workItemId, orderDto, orderExceptionDto);
                } else {
                    OrderExceptionDto orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
                                                                                                                                orderDto.getId(),
                                                                                                                                "10E");
                    if (orderExceptionDtoIn != null) {
                        // A pending 10E record is set to 10A on forward flow and its reason copied
                        // into orderExceptionDto.
                        OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(orderExceptionDtoIn.getOrderId(), "10E", "10A");
                        orderExceptionDto.setReturnReasonId(orderExceptionDtoIn.getReturnReasonId());
                        orderExceptionDto.setReturnReasonComments(orderExceptionDtoIn.getReturnReasonComments());
                    }

                    OrderExceptionDto orderExceptionDtoA = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
                                                                                                                              orderDto.getId(),
                                                                                                                              "10A");

                    if (orderExceptionDtoA != null) {
                        // 按原定单同环节的历史工单数判断
                        int hisWoCount = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(orderDto.getId(), workItemId);
                        log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:" + hisWoCount);

                        if (hisWoCount % 2 == 0) { // 偶数
                            return true;
                        } else {
                            boolean isReject = eng.actInsFromExceptiveTran(String.valueOf(workItemId));
                            return isReject;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据异常原因与环节配置的判断是否需要创建工单
     * 
     * @param eng
     * @param workItemId
     * @param direction
     * @param orderDto
     * @param tacheDto
     * @param orderExceptionDto
     * @param extraFlag
     * @return
     * @throws DAOSysException
     * @throws RequiredException
     * @throws SQLException
     * @throws WMWorkflowException
     */
    private boolean isCreateWorkOrderbyReasonTacheRela(UOSFlowClient eng, Long workItemId, String direction, OrderDto orderDto,
                                                       TacheDefineDto tacheDto, OrderExceptionDto orderExceptionDto, String extraFlag)
        throws DAOSysException, RequiredException, SQLException, WMWorkflowException {
        // Unlike isCreateWorkOrderbyRes, a null direction, one other than 0 or 1, or a return
        // whose relation test fails returns false. createWorkOrder then completes the work item
        // when there is one.
        if (direction != null) {
            int countRes = 0;
            if (direction.equals("0")) {
                // 反向时按退单原因与环节的关系判断是否创建工单
                OrderExceptionDto orderExceptionDtoIn = null;
                orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(), "10E");
                // A return without a 10E record creates the work order. Only this order is
                // checked, not the old order of a 10C order.
                if (orderExceptionDtoIn == null) {
                    return true;
                } else {
                    // 说明还是退单，需要重新派单
                    boolean isExitReasonTache = TacheDAOFactory.getDAO().isExistUosReasonTacheRelaDto(
                                                                                                      orderExceptionDtoIn.getReturnReasonId(),
                                                                                                      tacheDto.getTacheId());
                    orderExceptionDto.setReturnReasonId(orderExceptionDtoIn.getReturnReasonId());
                    orderExceptionDto.setReturnReasonComments(orderExceptionDtoIn.getReturnReasonComments());
                    // 退单到CRM时需生成工单
                    if (extraFlag != null && extraFlag.equals("1")) {
                        log.debug("--反向,退单到crm,需创建工单--lisi update");
                        return true;
                    }
                    // Example: with the switch N, a reason related to the tache gives false; with
                    // Y or any other value, the same reason gives true. A return to CRM returns
                    // true before this test.
                    if (TACHE_REASON_RELA != null && TACHE_REASON_RELA.equalsIgnoreCase("N")) { // 不存在关系，N
                        if (!isExitReasonTache) {
                            return true;
                        }
                    } else { // 存在关系,Y
                        if (isExitReasonTache) {
                            return true;
                        }
                    }
                }
            } else if (direction.equals("1")) {// 正向，
                if (orderDto.getOrderType().equals("10C")) {
                    return dealChangeOrder(eng, workItemId, orderDto, orderExceptionDto);
                } else {
                    OrderExceptionDto orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
                                                                                                                                orderDto.getId(),
                                                                                                                                "10E");
                    if (orderExceptionDtoIn != null) {

                        OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(orderExceptionDtoIn.getOrderId(), "10E", "10A");
                        orderExceptionDto.setReturnReasonId(orderExceptionDtoIn.getReturnReasonId());
                        orderExceptionDto.setReturnReasonComments(orderExceptionDtoIn.getReturnReasonComments());
                    }

                    OrderExceptionDto orderExceptionDtoA = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(
                                                                                                                              orderDto.getId(),
                                                                                                                              "10A");

                    if (orderExceptionDtoA != null) {
                        // 按原定单同环节的历史工单数判断
                        int hisWoCount = 0;
                        // A null work item leaves the count at 0, which is even, so a work order
                        // is created.
                        if (workItemId != null) {
                            hisWoCount = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(orderDto.getId(), workItemId);
                        }
                        log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:" + hisWoCount);

                        if (hisWoCount % 2 == 0) { // 偶数
                            return true;
                        } else {
                            boolean isReject = eng.actInsFromExceptiveTran(String.valueOf(workItemId));
                            return isReject;
                        }
                    }
                    // Forward flow without a 10A record creates the work order.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理变更单
     * @param eng
     * @param workItemId
     * @param orderDto
     * @param orderExceptionDto
     * @throws DAOSysException
     * @throws RequiredException
     * @throws SQLException
     * @throws WMWorkflowException
     */
    private boolean dealChangeOrder(UOSFlowClient eng, Long workItemId, OrderDto orderDto, OrderExceptionDto orderExceptionDto)
        throws DAOSysException, RequiredException, SQLException, WMWorkflowException {
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();

        // 查询变更流程前被退单的记录，如果发现后，将退单记录置为已确认
        OrderExceptionDto orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(), "10E");
        // A 10E record is looked for on the change order first, then on its old order. Whichever
        // is found is set to 10A under its own order id, and its reason is copied into
        // orderExceptionDto.
        if (orderExceptionDtoIn == null) {
            OrderChangeRelaDto omChangeRelaDto = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
            if (omChangeRelaDto != null) {
                orderExceptionDtoIn = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(omChangeRelaDto.getOldOrderId(), "10E");
            }
        }
        if (orderExceptionDtoIn != null) {
            OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateById(orderExceptionDtoIn.getOrderId(), "10E", "10A");
            orderExceptionDto.setReturnReasonId(orderExceptionDtoIn.getReturnReasonId());
            orderExceptionDto.setReturnReasonComments(orderExceptionDtoIn.getReturnReasonComments());
        }

        // 统计原订单经过该环节次数
        int hisWoCount = 0;
        OrderExceptionDto orderExceptionDtoA = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(orderDto.getId(), "10A");

        // If the current change order has no confirmed "10A" exception record, the history count
        // is taken from the old order linked through the change relation, if that order has one.
        // Otherwise it comes from the current order. Without a relation or a confirmed exception
        // the count stays 0, which means a work order is created.
        if ((orderExceptionDtoA == null)) {
            OrderChangeRelaDto omChangeRelaDto = orderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
            if (omChangeRelaDto != null) {
                orderExceptionDtoA = OrderExceptionDAOFactory.getDAO().selectOmOrderExceptionByOrderId(omChangeRelaDto.getOldOrderId(), "10A");
                if (orderExceptionDtoA != null && workItemId != null) {
                    hisWoCount = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(omChangeRelaDto.getOldOrderId(), workItemId);
                }
            }
        } else {
            if (workItemId != null) {
                hisWoCount = workOrderDAO.countHisWorkOrderOfHisOrderBySameActivityId(orderDto.getId(), workItemId);
            }
        }
        log.info("----------WorkOrderEngine,计算原定单同环节的工单数量:" + hisWoCount);

        // Same parity rule as in the two checkers: an even count creates a work order, an odd
        // count returns the engine's exceptive-transition result.
        if (hisWoCount % 2 == 0) { // 偶数
            return true;
        } else {
            boolean isReject = eng.actInsFromExceptiveTran(String.valueOf(workItemId));
            return isReject;
        }
    }

    /**
     * Creates the follow-up work order for a 10R call from the work order of the source work item.
     * A null source item raises error 0016. No work order, or one in state 10F, 10R or 10A,
     * returns -1. A SYS party also runs the automatic component configured for its tache and
     * party, and a component that cannot be found raises WorkConfigException.
     */
    private Long createWorkOrderForReturnOrderType(Long workItemId, OrderDto orderDto, WorkOrderDto workOrderDto, String workOrderCode,
                                                   Long tacheDefineId) throws WorkOrderException, SQLException, UOSException {
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        if (workItemId == null) {
            WorkOrderError error = new WorkOrderError("work_order_error_0016");
            throw new WorkOrderException(error);
        }
        // The source work item id is placed in the id field of the DTO passed by the caller and
        // used as the query key.
        workOrderDto.setId(workItemId);
        Collection workOrderDtos = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
        if (workOrderDtos.size() == 0) {
            log.debug("工单不存在，不允许被追单！");
            return new Long(-1);
        }
        // When several work orders match, the one iterated last is used.
        for (Iterator iterator = workOrderDtos.iterator(); iterator.hasNext();) {
            workOrderDto = (WorkOrderDto) iterator.next();
        }
        // 已结束的工单不允许追单
        if (!workOrderDto.getWorkOrderState().equals("10F")
            && !workOrderDto.getWorkOrderState().equals("10R")
            && !workOrderDto.getWorkOrderState().equals("10A")) {

            // The new work order is built from the old work order's id and the code passed in.
            Long newWoId = workOrderManagerDAO.createWorkOrderForReturn(workOrderDto.getId(), workOrderCode);

            if (workOrderDto.getPartyType().equals("SYS")) {
                DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
                dispatchRuleDto.setPartyID(workOrderDto.getPartyId());
                dispatchRuleDto.setPartyName(workOrderDto.getPartyName());
                dispatchRuleDto.setPartyType(workOrderDto.getPartyType());
                DispatchRuleDto toBeAutoDto = WorkConfigQueryDAOFactory.getDAO().queryAutoDispatchRule(
                                                                                                       workOrderDto.getTacheId(),
                                                                                                       workOrderDto.getPartyId());
                if (toBeAutoDto == null || toBeAutoDto.getBusinessObjDto() == null) {
                    log.debug("---自动环节，请配置自动组件----");
                    throw new WorkConfigException("自动环节，请配置自动组件");
                }
                // Every automatic setting is copied from the configured auto rule onto a rule that
                // carries the old work order's party.
                dispatchRuleDto.setBizObjID(toBeAutoDto.getBusinessObjDto().getId());
                dispatchRuleDto.setTimingComments(toBeAutoDto.getTimingComments());
                dispatchRuleDto.setBusinessObjDto(toBeAutoDto.getBusinessObjDto());
                dispatchRuleDto.setIsAutomaticReturn(toBeAutoDto.getIsAutomaticReturn());
                dispatchRuleDto.setIsReverseAutomaticReturn(toBeAutoDto.getIsReverseAutomaticReturn());
                dispatchRuleDto.setIsAutoManual(toBeAutoDto.getIsAutoManual());
                dispatchRuleDto.setSystemId(toBeAutoDto.getSystemId());
                dispatchRuleDto.setCallType(toBeAutoDto.getCallType());
                dispatchRuleDto.setCallingQueueName(toBeAutoDto.getCallingQueueName());
                dispatchRuleDto.setCallingQueueJNDI(toBeAutoDto.getCallingQueueJNDI());
                dispatchRuleDto.setCallingNamingUrl(toBeAutoDto.getCallingNamingUrl());
                dispatchRuleDto.setCallingQueueConnectionFactory(toBeAutoDto.getCallingQueueConnectionFactory());
                dispatchRuleDto.setCallingNamingFactory(toBeAutoDto.getCallingNamingFactory());

                // The old work order DTO is reused with the new id, so autoWorkExecute acts on the
                // new work order.
                workOrderDto.setId(newWoId);
                workOrderManager.autoWorkExecute(workOrderDto, dispatchRuleDto);

            }
            return newWoId;
        } else {
            log.debug("该工单已经结束，不允许被追单！");
            return new Long(-1);
        }
    }

    /**
     * 创建项目经理监控表
     * 
     * @param baseTacheDefineId
     * @param orderId
     * @param woId
     * @param partyId
     * @param partyType
     * @throws SQLException
     */
    private void createProjMgrRecorde(Long baseTacheDefineId, Long orderId, Long woId, String partyId, String partyType) throws SQLException {
        ProjMgrDAO projMgrDAO = null;

        // Only taches whose code appears in the comma-separated TACHE_CODE_XMAP config get a
        // monitoring record. No config, or a null value, returns at once. Example: value T01,T02
        // with tache code T02 inserts a record in state 10A.
        ConfigDto configDto = workOrderManagerDAO.selectUosConfig("TACHE_CODE_XMAP");

        if (configDto == null || configDto.getValue() == null) {
            return;
        }

        TacheDto tacheDto = TacheDAOFactory.getDAO().qryTachDtoByKey(baseTacheDefineId);

        String[] tacheCodes = configDto.getValue().split(",");

        boolean flag = false;
        for (String tacheCode : tacheCodes) {
            if (tacheCode.equals(tacheDto.getTacheCode())) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            return;
        }

        projMgrDAO = ProjMgrDAOFactory.getDAO();
        ProjMgrDto projMgrDto = new ProjMgrDto();
        projMgrDto.setId(projMgrDAO.queryProjMgrId());
        projMgrDto.setOrderId(orderId);
        // Only ORG, STA or JOB set the matching id. Any other or null party type still inserts a
        // record, with none of the three ids set.
        if ("ORG".equals(partyType)) {
            projMgrDto.setOrgId(new Long(partyId));
        }
        if ("STA".equals(partyType)) {
            projMgrDto.setStaffId(new Long(partyId));
        }
        if ("JOB".equals(partyType)) {
            projMgrDto.setJobId(new Long(partyId));
        }
        projMgrDto.setState("10A");
        projMgrDto.setWorkOrderId(woId);
        projMgrDto.setCreateDate(new Date());
        projMgrDAO.insertPMOrder(projMgrDto);
        log.info("-------------创建项目经理监控单------------");
    }

    /**
     * 工单到达事件后处理，更新节点追单异常原因记录
     * 
     * @param workItem
     */
    public void processReachedTarget(WorkItemDto workItem) throws UOSException {
        // The update uses the reached work item's id. An SQL failure is only logged, so this
        // handler never fails on it.
        Long id = workItem.getWorkItemId();
        try {
        	OrderExceptionDAOFactory.getDAO().updateWoWorkOrderLastTimeReason(id);
        } catch (SQLException e) {
            log.error(e.getMessage());
        }
    }

    /**
     * 根据退单原因配置，获取对应工单的异常标志
     * 
     * @param serviceId
     * @param areaId
     * @param tacheId
     * @param orderId
     * @return
     * @throws UOSException
     * @throws SQLException
     */
    private String getWorkOrderExpFlagByRetInfo(Long serviceId, Long areaId, Long tacheId, Long orderId) throws UOSException, SQLException {

        // Returns 1 as soon as one configured item's filled value equals its configured value, and
        // an empty string otherwise. The check runs only when IS_SETWORKORDER_EXP is exactly Y.
        // UOS and SQL exceptions propagate to createWorkOrder.
        String flag = "";
        try {

            log.info("进入异常工单设置:serviceId:" + serviceId + "/areaId:" + areaId + "/tacheId:" + tacheId + "/orderId:" + orderId);
            log.info("查询IS_SETWORKORDER_EXP");
            ParameterManager parameterMng = new ParameterManager();
            ParameterDTO parameterDTO = parameterMng.findParameter("IS_SETWORKORDER_EXP");

            if (parameterDTO != null && parameterDTO.getValue().equals("Y")) {

                List list = WorkOrderConfDAOFactory.getDAO().querySpecExceptionInfo(serviceId, areaId, tacheId, orderId);

                SpecExceptionCfgDto specDto = new SpecExceptionCfgDto();
                log.info("回填写项数目:" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    specDto = (SpecExceptionCfgDto) list.get(i);
                    log.info("回填值:" + specDto.getItemValue() + "配置值:" + specDto.getValue());
                    // Example: items with values (A, B) and (C, C) return 1 at the second item.
                    if (specDto.getItemValue().equals(specDto.getValue())) {
                        return "1";
                    }
                }

            }

        } catch (UOSException e) {
            throw e;
        } catch (SQLException e) {
            throw e;
        }
        return flag;

    }

    /**
     * Runs the engine's exceptive-transition check for one work item on a fresh connection and
     * prints the result to standard output. A null or empty id falls back to a fixed one.
     */
    public void testActInsFromExceptiveTran(String wi) throws UOSException {
        System.out.println("----testActInsFromExceptiveTran beigin!");
        UOSFlowClient eng = new UOSFlowClient();
        eng.connect(new WMConnectInfo("-1", "", "-1", "-1"));
        boolean isReject = false;
        if(wi == null || "".equalsIgnoreCase(wi)){
        	wi = "78";
        }
        isReject = eng.actInsFromExceptiveTran(wi);
        System.out.println(isReject);
        System.out.println("----testActInsFromExceptiveTran end!");

    }

	/**
	 * Moves inDate by length units through CalendarUtil.getPreDateTime, with the length negated.
	 * HOR and MIN in any case pick hours and minutes; any other unit, null included, means days. A
	 * null length gives 0, so the result is inDate at seconds precision. Example: length 2 and
	 * unit hor pass HOUR and -2.
	 */
	private Date countDisDate(Date inDate, Long length, String unit) throws ParseException {
        Date outDate = null;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int unitForCal = CalendarUtil.DAY;
        int value = 0;
        if (length != null) {
            value = 0 - length.intValue();
        }
        String input = CalendarUtil.getInstance().getDateTime(inDate);
        if ("HOR".equalsIgnoreCase(unit)) {
            unitForCal = CalendarUtil.HOUR;
        }
        if ("MIN".equalsIgnoreCase(unit)) {
            unitForCal = CalendarUtil.MINUTE;
        }
        String output = CalendarUtil.getInstance().getPreDateTime(input, unitForCal, value);

        outDate = format.parse(output);

        return outDate;
    }
}
