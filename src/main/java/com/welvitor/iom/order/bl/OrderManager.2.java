package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ConfigDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class OrderManager {

    private static String PROC_TYPE_CMB = "CMB";

    private static Logger log = Logger.getLogger(class$com$welvitor$iom$order$bl$OrderManager == null ? (class$com$welvitor$iom$order$bl$OrderManager = class$("com.welvitor.iom.order.bl.OrderManager")) : class$com$welvitor$iom$order$bl$OrderManager);

    static Class class$java$lang$Long;


    /**
     * 功能描述：启动业务流程
     * 
     *        <P/>
     *        <P/>
     * @param orderId
     * @param loginDto
     * @throws OrderManagerException
     */
    public Long startFlowInstance(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        OrderManagerDAO myOrderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderDto orderDto = new OrderDto();
        OrderCommon orderCommon = new OrderCommon();
        Collection collOrderId = new ArrayList();
        try {
            orderDto.setId(orderId);
            // 返回实体订单
            orderDto = (OrderDto) myOrderManagerDAO.queryOrderBaseInfoByDto(orderDto);

            // 如果还未绑定流程则不进行流转
            if (orderDto.getProcessinstanceid() == null) {
                // A null return means no flow was bound and nothing was started; callers cannot
                // tell this from the audit-hold null returned further down.
                return null;
            }
            // 如果订单状态不在草稿或者审核的状态则不继续执行
            if (!(orderDto.getOrderState().equals("10I") || orderDto.getOrderState().equals("GI"))) {                
                return orderId;
            }
            // 连接流程引擎
            UOSFlowClient flowClient = new UOSFlowClient();
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(),
                    loginDto.getOrgId()));

            // The order must pass orderCommon.isStart before anything is written; otherwise the
            // call fails with order-error-0002 and no state is changed.
            if (!orderCommon.isStart(orderId))
                throw new OrderManagerException("order-error-0002");
            else {
                boolean monitFlag = false;
                OrderMonitManager orderMonitManager = new OrderMonitManager();
                OrderAuditCfgDto[] orderAuditCfg = orderMonitManager.queryOrderAuditCfg();
                OrderMonitDto orderMonitDto = orderMonitManager.queryOrderMonitByOrderId(orderId);

                // Auto-audit is checked only when there is no monitor record yet or the record is
                // still "10A"; a record in any other state skips the config scan and lets the
                // order start.
                if (null == orderMonitDto || orderMonitDto.getState().equals("10A")) {

                    // 需要自动定单进行审查
                    for (int i = 0; i < orderAuditCfg.length; i++) {
                        // 检查区域、订单类别、订单类型、服务是否在审核配置中，如在就需要人工审核
                        if (orderDto.getAreaId().equals(orderAuditCfg[i].getAreaId()) && 
                            orderDto.getOrderClass().equals(orderAuditCfg[i].getOrderClass()) && 
                            orderDto.getOrderType().equals(orderAuditCfg[i].getOrderType()) && 
                            orderDto.getServiceId().equals(orderAuditCfg[i].getServiceId())) {
                            monitFlag = true;
                            break;
                        }
                    }
                }

                // On an audit hold, an "A01" monitor row in state "10A" is inserted only if none
                // exists, so repeated calls create no duplicate row, and the method returns null
                // without starting a flow.
                if (monitFlag) {
                    if (null == orderMonitDto) { // 订单异常表中无记录
                        OrderMonitDto orderMonit = new OrderMonitDto();
                        orderMonit.setOrderId(orderId);
                        orderMonit.setExceptType("A01");
                        orderMonit.setExceptDesc(OrderDomain.ORDER_EXCEPTION_DESC_AUDIT);
                        orderMonit.setState("10A");
                        orderMonitManager.insertOrderMonit(orderMonit);
                    }
                    log.info("----定单需要审核--------------------");
                    return null;
                }
                else {
                    OrderDto order = new OrderDto();
                    // The order is set to "I" before any process instance starts. If a later start
                    // throws, the order stays "I" and the state check above will not let a retry
                    // start it.
                    order.setOrderState("I");
                    order.setId(orderDto.getId());
                    OrderDAO myOrderDAO = OrderDAOFactory.getDAO();
                    myOrderDAO.updateOrder(order);
                    // Related orders are started here, before this order's own flow. A related
                    // order is started only when it has a process instance and passes isStart. The
                    // same update DTO is reused, so its id is overwritten on each pass.
                    collOrderId = myOrderManagerDAO.queryOrderRelaProcessInstance(orderId);

                    Iterator it = collOrderId.iterator();
                    while (it.hasNext()) {
                        OrderDto tempOrderDto = (OrderDto) it.next();
                        if (tempOrderDto.getProcessinstanceid() != null && orderCommon.isStart(tempOrderDto.getId())) {
                            order.setId(tempOrderDto.getId());
                            order.setOrderState("I");
                            myOrderDAO.updateOrder(order);

                            flowClient.startProcessInstance(tempOrderDto.getProcessinstanceid().toString());
                        }
                    }
                    // 是否是变更订单,业务类型是否是CMB
                    OrderChangeRelaDto tempOrderChangeRelaDto = null;
                    boolean isChangCmbOrder = false;
                    String tempProcessType = null;
                    // A change order whose old order is in "1RC" puts that old order back to "10A"
                    // and forces this order's flow to start below, whatever its order type.
                    tempOrderChangeRelaDto = myOrderManagerDAO.qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
                    if (tempOrderChangeRelaDto != null && tempOrderChangeRelaDto.getOldOrderId() != null) {
                        tempProcessType = tempOrderChangeRelaDto.getProcessType();

                        OrderDto oldOrderDto = new OrderDto();
                        oldOrderDto.setId(tempOrderChangeRelaDto.getOldOrderId());
                        oldOrderDto = myOrderManagerDAO.queryOrderBaseInfoByDto(oldOrderDto);
                        if (oldOrderDto != null && oldOrderDto.getOrderState() != null
                            && oldOrderDto.getOrderState().equals("1RC")) {
                            isChangCmbOrder = true;
                        }

                        if (isChangCmbOrder) {
                            // 如果关联订单存在且状态是1RC，重更新状态10A.
                            OrderDto uOrder = new OrderDto();
                            uOrder.setId(tempOrderChangeRelaDto.getOldOrderId());
                            uOrder.setOrderState("10A");
                            myOrderDAO.updateOrder(uOrder);
                        }
                    }
                    // 开始启动本订单相应的流程
                    if (orderDto.getOrderType().equalsIgnoreCase("10N")
                        || orderDto.getOrderState().equals("GI") || isChangCmbOrder) {
                        flowClient.startProcessInstance(orderDto.getProcessinstanceid().toString());
                    }
                    else if (orderDto.getOrderType().equalsIgnoreCase("10C")
                             && tempProcessType != null && tempProcessType.equalsIgnoreCase(PROC_TYPE_CMB)) {// 变更订单中业务进程类型为CMB
                        log.info("---开始启动流程,只启动CMB的流程");
                        startChangeFlow(orderDto.getId(), orderDto.getProcessinstanceid().toString(), PROC_TYPE_CMB,
                                loginDto);
                    }
                    // The id returned is the bound instance id even when no flow was started on
                    // the branch above.
                    return orderDto.getProcessinstanceid();
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new OrderManagerException(new OrderManagerError("order-error-0001"), e);
        }
    }

    /**
     * 对流程不启动,但需要处理相关表.
     * 
     * @param orderId
     * @param processInstanceId
     * @param processType
     * @param loginDto
     * @throws WMWorkflowException
     * @throws DAOSysException
     * @throws SQLException
     */
    public void startChangeFlow(long orderId, String processInstanceId, String processType, LoginDto loginDto)
                                                                                                              throws WMWorkflowException,
                                                                                                              DAOSysException,
                                                                                                              SQLException,
                                                                                                              DAOSysException,
                                                                                                              UOSException {
        UOSFlowClient flowClient = new UOSFlowClient();

        // A null login is swapped for staff, org and position "-1" so the engine connection can
        // still be made; the password is left unset.
        if (loginDto == null) {
            loginDto = new LoginDto();
            loginDto.setStaffId("-1");
            loginDto.setOrgId("-1");
            loginDto.setPositionId("-1");
        }
        flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(),
                loginDto.getOrgId()));

        if (processType != null && processType.equalsIgnoreCase(PROC_TYPE_CMB))// 变更订单中业务进程类型为CMB
        {
            // This assumes a change relation row exists for the order; when none exists,
            // getOldOrderId is called on null.
            OrderChangeRelaDto tempOrderChangeRelaDto = OrderManagerDAOFactory.getDAO().qryOrderChangeRelaDtoByCurrentId(
                    orderId);
            String[] tempWorkItems = OrderManagerDAOFactory.getDAO().findWorkItemsByOldId(
                    tempOrderChangeRelaDto.getOldOrderId());

            // 更新工单表
            WorkOrderDAOFactory.getDAO().updateWorkOrder(orderId, tempWorkItems);

            // 更新定单的状态.
            {
                OrderDto orderDto = new OrderDto();
                orderDto.setId(new Long(orderId));
                orderDto.setOrderState("10N");
                OrderDAOFactory.getDAO().updateOrder(orderDto);
            }
        }
        else {
            flowClient.startProcessInstance(processInstanceId);// 启动流程
        }
    }

    /**
     * 功能描述：根据主单的OLI、专业、业务区域、业务、工单级别，获得对应订单的主或辅、时限限制、流程限制
     * 
     *        <P/>
     * @param orderId
     * @param dto
     * @param loginDto
     * @throws UOSException 
     */
    public void dealOrderLimit(Long orderId, OrderDto dto, LoginDto loginDto) throws UOSException {
        FlowLimitDto flowLimitDto_new = null;
        SLAIntf slaif = new SLAIntf();
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        WorkTimeRuleClient client = new WorkTimeRuleClient();

        do {
            // 客户接口自处理
            {
                try {
                    SoSlaDto tempSoSlaDto = orderManagerDao.querySoSlaInfo(orderId);
                    // Case 1: the customer gave a booking date. That date becomes the limit date,
                    // and the alert date is the earlier of that date and the flow's alert
                    // deadline. For example, a booking on the 5th and a flow deadline on the 7th
                    // give an alert date of the 5th.
                    if (tempSoSlaDto != null && tempSoSlaDto.getBespDate() != null) {
                        // 获客户指定的时限信息
                        dto.setLimitDate(tempSoSlaDto.getBespDate());
                        dto.setLimitValue(tempSoSlaDto.getActiveLimit());
                        dto.setTimeUnit(tempSoSlaDto.getTimeUnit());

                        // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());

                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            dto.setAlertValue(flowLimitDto_new.getAlertValue());
                            dto.setTimeUnit(flowLimitDto_new.getTimeUnit());
                            Date startTime = null;
                            Date endTime = null;
                            // The start time falls back to now when there is no accept date, so
                            // results depend on when this runs. The same fallback applies in the
                            // other branches.
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();

                            // A work-time flag of "1" counts only working time through the rule
                            // client for the login org; any other value adds calendar time. The
                            // org id must parse as a Long.
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getAlertValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getAlertValue().intValue());
                            }
                            // 客户指定的预装/开通时限与流程装机竣工时限取最小值预装/开通时限
                            if (dto.getLimitDate() != null && endTime != null && dto.getLimitDate().before(endTime)) {
                                dto.setAlertDate(dto.getLimitDate());
                            }
                            else {
                                dto.setAlertDate(endTime);
                            }
                        }
                    }
                    else if (tempSoSlaDto != null && tempSoSlaDto.getActiveLimit() != null
                             && tempSoSlaDto.getTimeUnit() != null) {
                        // 获客户指定的时限信息
                        dto.setLimitValue(tempSoSlaDto.getActiveLimit());
                        dto.setTimeUnit(tempSoSlaDto.getTimeUnit());
                        // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());
                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            Date startTime = null;
                            Date endTime = null;
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getLimitValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getLimitValue().intValue());
                            }
                            dto.setLimitDate(endTime);
                        }
                    }
                    else { // 无客户指定预装/开通时限
                           // 从流程时限表取8或4大时限信息
                        flowLimitDto_new = slaif.qryFlowLimitByASOP(dto.getId(), dto.getAreaId(), dto.getServiceId(),
                                dto.getOrderPriority());
                        if (flowLimitDto_new != null) {
                            // 根据8/4大时限信息和受理时间计算绝对开始时间
                            dto.setAlertValue(flowLimitDto_new.getAlertValue());
                            dto.setLimitValue(flowLimitDto_new.getLimitValue());
                            dto.setTimeUnit(flowLimitDto_new.getTimeUnit());
                            Date startTime = null;
                            Date endTime = null;
                            Date endTime2 = null;
                            startTime = dto.getAcceptDate() == null ? new Date() : dto.getAcceptDate();
                            if (flowLimitDto_new.getIsWorkTime().equals("1")) {
                                endTime = client.calculateWorkTime(startTime, flowLimitDto_new.getAlertValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                                endTime2 = client.calculateWorkTime(startTime, flowLimitDto_new.getLimitValue()
                                        .intValue(), flowLimitDto_new.getTimeUnit(), new Long(loginDto.getOrgId()));
                            }
                            else {
                                endTime = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getAlertValue().intValue());
                                endTime2 = getAbsDateByTimeUnit(startTime, flowLimitDto_new.getTimeUnit(),
                                        flowLimitDto_new.getLimitValue().intValue());
                            }

                            dto.setAlertDate(endTime);
                            dto.setLimitDate(endTime2);
                        }
                    }
                    return;
                }
                catch (SQLException e) {
                    log.error(e.getMessage());
                    throw new SystemException(e);
                }
                catch (ParseException e) {
                    log.error(e.getMessage());
                    // A ParseException becomes order-error-0054; SQL errors are rethrown unchecked
                    // as SystemException.
                    OrderManagerError err = new OrderManagerError("order-error-0054");
                    throw new OrderManagerException(err, e);
                }
            }
        }
        while (false);

    }

    /**
     * For a "10C" order this recalls all work orders of the previous version and puts that order
     * back to "G". Other order types are left alone.
     */
    public void dealChangeOrder(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        OrderDto orderDto = new OrderDto();
        OrderDto oldOrderDto = new OrderDto();
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        OrderChangeRelaDto[] orderChangeRelaDto = null;
        Long version = null;
        Long oldOrderId = null;
        WorkOrderManager workOrderManager = new WorkOrderManager();
        WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        OrderDAO orderDao = OrderDAOFactory.getDAO();

        try {
            orderDto.setId(orderId);
            orderDto = orderManagerDao.queryOrderBaseInfoByDto(orderDto);
            // 是否为变更订单
            if (orderDto.getOrderType().equals("10C")) {
                orderChangeRelaDto = orderQueryDao.queryOrderChangeRelaDtos(orderId);
                // 多条变更记录时按版本号找上一版本的订单，否则取旧订单
                if (orderChangeRelaDto.length != 1) {
                    for (int i = 0; i < orderChangeRelaDto.length; i++) {
                        if (orderChangeRelaDto[i].getCurrentOrderId().longValue() == orderId.longValue()) {
                            version = orderChangeRelaDto[i].getVer();
                            break;
                        }
                    }
                    for (int i = 0; i < orderChangeRelaDto.length; i++) {
                        if (orderChangeRelaDto[i].getVer().longValue() == version.longValue() - 1) {
                            oldOrderId = orderChangeRelaDto[i].getCurrentOrderId();
                            break;
                        }
                    }
                }
                else {
                    // With exactly one row its old order id is used; an empty array makes the
                    // length check true, so the loops run zero times and oldOrderId stays null.
                    oldOrderId = orderChangeRelaDto[0].getOldOrderId();
                }
                oldOrderDto.setId(oldOrderId);
                oldOrderDto = orderManagerDao.queryOrderBaseInfoByDto(oldOrderDto);
                WorkOrderDto[] workOrderDto = workOrderQueryDao.qryWorkorder(oldOrderId);
                for (int i = 0; i < workOrderDto.length; i++) {
                    workOrderManager.recallWorkOrder(workOrderDto[i].getId(), loginDto.getStaffId());
                }
                oldOrderDto.setOrderState("G"); // 复原旧订单状态
                orderDao.updateOrder(oldOrderDto);
            }
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0001");
            throw new OrderManagerException(err, e);
        }
        catch (Exception e) {
            log.debug(e.getMessage());
            throw new OrderManagerException("");
        }
    }

    /**
     * 功能描述：根据前台输入值,变更前/变更后的订单级别
     * 
     *        <P/>
     * @param userId
     * @param userName
     * @param dto
     * @throws UOSException 
     */
    public void orderGradeUpgrade(Long userId, String userName, OrderDto dto) throws UOSException {
        try {
            OrderDAO orderDao = OrderDAOFactory.getDAO();
            OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
            OrderDto orderDtoTemp = new OrderDto();
            orderDtoTemp.setId(dto.getId());
            orderDtoTemp = orderDao.selectOrder(orderDtoTemp);

            // The same four-part lookup, table, code column, name column and code, is run twice
            // with only the code swapped, to get the new and then the old priority names for the
            // track text.
            String[] input = new String[4];
            input[0] = "OM_ORDER_PRIORITY";
            input[1] = "ORDER_PRIORITY";
            input[2] = "ORDER_PRIORITY_NAME";
            input[3] = dto.getOrderPriority();
            String upgradePriority = null;
            upgradePriority = orderQueryDAO.tranCode2Name(input);
            // The old priority is read from the stored order before updateOrderPriority overwrites
            // it, so this read must stay ahead of that update.
            input[3] = orderDtoTemp.getOrderPriority();
            String oldPriority = null;
            oldPriority = orderQueryDAO.tranCode2Name(input);

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("定单升降级: ").append("旧级别[").append(oldPriority).append("],").append("新级别[").append(
                    upgradePriority).append("]").append(dto.getComments());

            OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
            OrderTrackDto orderTrackDto = new OrderTrackDto();
            orderTrackDto.setOrderId(dto.getId());
            orderTrackDto.setTrackComments(stringBuffer.toString());
            orderTrackDto.setTrackStaffId(userId);
            orderTrackDto.setTrackStaffName(userName);
            orderTrackDAO.insertOrderTrack(orderTrackDto);

            orderDao.updateOrderPriority(dto.getId(), dto.getOrderPriority());

            // 更新SLA表中的定单级别
            SoSlaDto soSlaDto = new SoSlaDto();
            soSlaDto.setServiceOrderId(dto.getId());
            soSlaDto.setOrderPriority(dto.getOrderPriority());

            // The SLA table is kept in step only for order class "10S". A missing row is inserted;
            // an existing row is first copied to the backup table with the comments attached, then
            // updated.
            if (dto.getOrderClass() != null && dto.getOrderClass().equals("10S")) {
                OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
                // 如果定单无SLA记录,则新建,否则备份后更新
                SoSlaDto tempSoSlaDto = orderManagerDao.querySoSlaInfo(dto.getId());
                if (tempSoSlaDto == null) {
                    orderManagerDao.insertSoSla(soSlaDto);
                }
                else {
                    tempSoSlaDto.setComments(dto.getComments());
                    orderManagerDao.insertSoSlaBak(tempSoSlaDto);
                    orderManagerDao.updateSoSla(soSlaDto);
                }
            }
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0028");
            throw new OrderManagerException(err, e);
        }
    }

    /**
     * 功能描述：废弃订单
     * 
     *        <P/>
     * @param orderId
     * @param loginDto
     * @throws UOSException 
     */
    public void abolishOrder(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
        try {
            /**
             * 在废弃订单时如果订单得到过资源则需要调用资源的接口取消资源
             */
            WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

            // The resource work orders are read before any state change so that resources can be
            // released while the order is still live.
            Collection resDto = workOrderManagerDao.queryWorkOrderForRes(orderId);
            /**
             * 系统参数中存储了资源业务对象的ID
             */
            ConfigDto configDto = workOrderManagerDao.selectUosConfig("RES_BUSINESS_OBJ");
            // The "RES_BUSINESS_OBJ" setting holds a business object id. Its class and method are
            // called by reflection once for each resource work order with (baseOrderId,
            // workOrderId), both Long. A missing setting or an incomplete object skips the
            // release.
            if (configDto != null && configDto.getValue() != null) {
                BusinessObjDto businesDto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(new Long(configDto.getValue()));
                if (businesDto != null && businesDto.getId() != null && businesDto.getClassName() != null
                    && businesDto.getMethodName() != null) {
                    // 资源回退 指定资源定单废单接口bl
                    Iterator it = resDto.iterator();
                    while (it.hasNext()) {
                        WorkOrderDto workOrderDto = (WorkOrderDto) it.next();
                        Tool tool = new Tool();
                        // Both parameter types resolve to Long, matching the two Long arguments in
                        // o.
                        Class[] cs = new Class[] { class$java$lang$Long
                                                            == null ? (class$java$lang$Long = class$("java.lang.Long")) : class$java$lang$Long, class$java$lang$Long
                                                                                                                                == null ? (class$java$lang$Long = class$("java.lang.Long")) : class$java$lang$Long };
                        Object[] o = new Object[] { workOrderDto.getBaseOrderId(), workOrderDto.getId() };
                        tool.methodInvoke(businesDto.getClassName(), businesDto.getMethodName(), cs, o);
                    }
                }
            }
           
            // 记录订单废弃轨迹
            OrderTrackDto orderTrackDto = new OrderTrackDto();
            orderTrackDto.setOrderId(orderId);
            orderTrackDto.setTrackStaffName(loginDto.getStaffName());
            orderTrackDto.setTrackStaffId(LongUtils.valueOf(loginDto.getStaffId())); 
            orderTrackDto.setTrackComments(OrderDomain.NOT_EXIST);
            orderTrackDAO.insertOrderTrack(orderTrackDto);
           
            // 修改订单状态
            orderDao.abolishOrder(orderId);

            // 处理订单下的工单
            Collection collWorkOrderId = orderDao.queryRecallWorkOrderIds(orderId);

            WorkOrderManager workOrderManager = new WorkOrderManager();

            // The recall list is indexed by casting it to ArrayList, so queryRecallWorkOrderIds
            // must return an ArrayList.
            for (int i = 0; i < collWorkOrderId.size(); i++) {
                workOrderManager.abolishWorkOrder((Long) ((ArrayList) collWorkOrderId).get(i));
            }
            // 终止流程
            Long processinstanceid = orderQueryDao.queryOrderInfo(orderId).getProcessinstanceid();
            // Orders never bound to a flow skip termination.
            if (processinstanceid != null) {
                UOSFlowClient uosFLowClient = new UOSFlowClient();
                uosFLowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto
                        .getPositionId(), loginDto.getOrgId()));
                uosFLowClient.terminateProcessInstance(processinstanceid.toString());
            }
            String projectID = new ParameterManager().findParameter("PROJECT_ID").getValue();

            // Only when PROJECT_ID trims to "JS", in any case, does the extra abolish business
            // object run.
            if (projectID != null && projectID.trim().equalsIgnoreCase("JS")) {
                OrderEngine engine = new OrderEngine();
                engine.exeBizObj(orderId, "JS_FLOWABOLISH_BIZ_ID");
            }
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0022");
            throw new OrderManagerException(err, e);
        }
        catch(UOSException e){
            throw e;
        }
    }

    /**
     * 功能描述：跳转工单→撤单→恢复
     * 
     *        <P/>
     * @param orderId
     * @param targetActivity
     * @param targetParticipant
     * @param loginDto
     * @throws UOSException 
     */
    public void chooseOrderTache(Long orderId, String targetActivity, String targetParticipant, LoginDto loginDto)
                                                                                                                  throws OrderManagerException,
                                                                                                                  UOSException {
        // Every recallable work order is returned through audit before the jump, with reason id 0
        // and an empty note, so none stay open on the old activity.
        OrderDAO orderDao = OrderDAOFactory.getDAO();
        WorkOrderManager workOrderManager = new WorkOrderManager();
        OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();

        try {
            Collection collWorkOrderId = orderDao.queryRecallWorkOrderIds(orderId);

            for (int i = 0; i < collWorkOrderId.size(); i++) {
                // 按审核退回工单
                workOrderManager.returnWorkOrderByAudit((Long) ((ArrayList) collWorkOrderId).get(i), new Long(0), "",
                        false, loginDto);
            }
            // 流程跳转
            Long processinstanceid = orderQueryDao.queryOrderInfo(orderId).getProcessinstanceid();
            UOSFlowClient flowClient = new UOSFlowClient();
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto
                    .getPositionId(), loginDto.getOrgId()));
            // There is no null check, so an order with no process instance fails here after its
            // work orders have already been returned.
            flowClient.processInstanceJump(processinstanceid.toString(), targetActivity, targetParticipant);
        }
        catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError err = new OrderManagerError("order-error-0023");
            throw new OrderManagerException(err, e);
        }
    }
}
