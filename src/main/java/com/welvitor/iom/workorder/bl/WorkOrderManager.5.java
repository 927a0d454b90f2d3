package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.service.jobprivmanager.JobPrivilegeManager;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAO;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.TargetActivityDto;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 工单管理类
 */
public class WorkOrderManager {

    /*
     * 判断是否影响退单的方法
     */
    public void isReturnWorkOrder(WorkOrderDto workOrderDto) throws WorkOrderException,
            UOSException {
        try {

            // The check runs only when the work order carries a business-object id. A null dto, or
            // one without that id, passes silently.
            String checkBusinessId = "";
            if (workOrderDto != null && workOrderDto.getCheckBusinessId() != null) {
                checkBusinessId = workOrderDto.getCheckBusinessId().toString();
            }

            if (checkBusinessId != null && !"".equals(checkBusinessId)) {
                ExecuteBusinessObjDto dto = new ExecuteBusinessObjDto();
                Class[] className = {Long.class };
                Object[] value = {workOrderDto.getId() };
                // The business object is invoked with one Long argument, the work order id. A
                // non-numeric check id throws NumberFormatException, which is reported as
                // work_order_error_0068.
                dto.setBusinessObjId(new Long(checkBusinessId));
                dto.setParameterType(className);
                dto.setParameterValue(value);

                com.welvitor.iom.datacommon.bl.Tool tool = new com.welvitor.iom.datacommon.bl.Tool();
                HashMap map = new HashMap();
                String classType = "";
                String error = "";
                map = tool.executeBusinessObj(dto);
                if (map != null) {
                    classType = (String) map.get("classType");
                    Object obj = map.get("returnValue");
                    if (obj != null) {
                        // The result shape depends on classType. "140" yields a String array and
                        // "130" an ArrayList. In both, element 0 is the flag and element 1 the
                        // message. Any flag other than "1" blocks the return with that message.
                        // Other class types, or a null value, let the return proceed.
                        if ("140".equals(classType)) {
                            String[] returnMsg = (String[]) obj;
                            String flag = returnMsg[0];
                            error = returnMsg[1];
                            if (!"1".equals(flag)) {
                                throw new WorkOrderException("work_order_error_0068", error);
                            }
                        } else if ("130".equals(classType)) {
                            ArrayList array = (ArrayList) obj;
                            String flag = (String) array.get(0);
                            error = (String) array.get(1);
                            if (!"1".equals(flag)) {
                                throw new WorkOrderException("work_order_error_0068", error);
                            }
                        }
                    }
                }

            }
        } catch (WorkOrderException e) {
            log.error(e.getMessage());
            throw e;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new WorkOrderException("work_order_error_0068", e);
        } catch (Exception e1) {
            log.error(e1.getMessage());
            throw new WorkOrderException("work_order_error_0068", e1.getMessage());
        }
    }

    /**
     * 按地区控制退单配置需要判断参数 IS_RELA_RET_BY_AREA,默认为"N"，当为"Y"时，根据地区查询uos_return_cfg
     *
     * @return 参数为"Y"时返回true
     */
    public boolean isQueryUosRetCfgByArea() throws UOSException {
        // Defaults to "N", so a missing parameter or a lookup failure means no filtering by area.
        // Only the exact upper-case "Y" enables it.
        String reStr = "N";
        boolean re = false;
        try {
            ParameterManager paramet = new ParameterManager();
            ParameterDTO paramdto = new ParameterDTO();
            paramdto = paramet.findParameter("IS_RELA_RET_BY_AREA");
            if (paramdto != null) {
                reStr = paramdto.getValue();
            }
        } catch (UOSException e) {
            log.info("find IS_RELA_RET_BY_AREA err:" + e);
        }
        if ("Y".equals(reStr)) {
            re = true;
        }
        return re;
    }

    /**
     * 归档工单，已有归档记录时更新该记录
     *
     * @param workOrderId
     * @param staffId
     * @param staffName
     * @param partyType
     * @param returnReasonId
     * @param returnReasonDetail
     */
    private void archiveWorkOrder(Long workOrderId, String staffId, String staffName,
            String partyType, Long returnReasonId, String returnReasonDetail) throws UOSException {
        try {
            WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
            WorkOrderArchiveDAO workOrderArchiveDAO = WorkOrderArchiveDAOFactory.getDAO();
            WorkOrderDAO xWorkOrderDAO = WorkOrderDAOFactory.getDAO();
            WorkOrderDto workorderDto = xWorkOrderManagerDAO.queryWorkOrderInfoByKey(workOrderId);
            WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
            WorkOrderArchiveDto oldWorkOrderArchiveDto = null;
            // Nothing is archived when the work order does not exist. Both branches fill the same
            // fields; only insert versus update differs.
            if (workorderDto != null) {
                oldWorkOrderArchiveDto = workOrderArchiveDAO.qryWorkOrderArchiveById(workOrderId);
                if (oldWorkOrderArchiveDto == null) {
                    workOrderArchiveDto.setId(workOrderId);
                    workOrderArchiveDto.setOvertimeReasonId(returnReasonId);
                    workOrderArchiveDto.setPartyId(staffId);
                    workOrderArchiveDto.setPartyName(staffName);
                    workOrderArchiveDto.setPartyType(partyType);
                    workOrderArchiveDto.setOvertimeReasonDetail(returnReasonDetail);
                    // The area is resolved from the work order's organisation. Without an
                    // organisation it is left unset.
                    if (workorderDto.getOrgId() != null) {
                        String areaId = xWorkOrderDAO.getAreaIdByOrgId(new Long(workorderDto.getOrgId()));
                        workOrderArchiveDto.setAreaId(areaId);
                    }
                    workOrderArchiveDAO.insertWorkOrderArchive(workOrderArchiveDto);
                }
                else
                {
                	 workOrderArchiveDto.setId(workOrderId);
                     workOrderArchiveDto.setOvertimeReasonId(returnReasonId);
                     workOrderArchiveDto.setPartyId(staffId);
                     workOrderArchiveDto.setPartyName(staffName);
                     workOrderArchiveDto.setPartyType(partyType);
                     workOrderArchiveDto.setOvertimeReasonDetail(returnReasonDetail);
                     if (workorderDto.getOrgId() != null) {
                         String areaId = xWorkOrderDAO.getAreaIdByOrgId(new Long(workorderDto.getOrgId()));
                         workOrderArchiveDto.setAreaId(areaId);
                     }
                     workOrderArchiveDAO.updateWorkOrderArchive(workOrderArchiveDto);
                }
               
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new WorkOrderException(e.getMessage(), e);
        }
    }

    /**
     * 追回工单：工单未派发过追单时，生成追单工单
     *
     * @param workOrderId
     * @param staffId
     */

    public void recallWorkOrder(Long workOrderId, String staffId) throws WorkOrderException,
            UOSException {
        WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        String recallNo = WorkOrderDomain.OPER_BACK.toString();
        Collection workodervector = new ArrayList();
        TacheManager tache = new TacheManager();
        try {
            // At most one recall is created per work order. A second request is only logged.
            if (!xWorkOrderManagerDAO.isHaveReturnOrder(workOrderId)) {
                WorkOrderDto workOrderDto = new WorkOrderDto();
                workOrderDto.setId(workOrderId);
                workodervector = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
                Iterator iterator = workodervector.iterator();
                // Only the last matching row is used. If nothing matches, the dto holding just the
                // id is used, and the tache lookup below gets a null define id.
                while (iterator.hasNext()) {
                    workOrderDto = (WorkOrderDto) iterator.next();
                }
                OrderDto orderDto = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);
                TacheDto tacheDto = tache.getTacheDto(workOrderDto.getTacheDefineId());
                OperTypeDto operTypeDto = tache.qryOperType(workOrderDto.getOperId(),
                        WorkOrderDomain.OPER_NORMAL.intValue());
                WorkOrderEngine engine = new WorkOrderEngine();
                // The recall takes its operation type from the normal operation type configured
                // for the tache. It is created in state "10R", numbered with OPER_BACK and linked
                // to the original work order id.
                Long operTypeId = new Long(operTypeDto.getOperFlag());
                engine.createWorkOrder(orderDto.getProcessinstanceid(), tacheDto.getId(),
                        operTypeId, "10R", null, staffId,
                        null, workOrderId, recallNo, false, null);
            } else {
                log.info("当前工单已经派发过追单了,工单ID" + workOrderId);
            }

        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new WorkOrderException(e.getMessage(), e);
        }
    }

    /**
     * 退单统一接口
     *
     * @param workOrderIds
     * @param returnReasonId
     * @param workResult
     * @param dto
     * @return 最后一个工单的退单处理结果
     */
    public Boolean returnWorkOrder(Long[] workOrderIds, Long returnReasonId,
            String workResult, LoginDto dto) throws WorkOrderException, UOSException {
        TacheManager tm = new TacheManager();

        boolean needAudit = false;
        boolean auditHasDo = true;

        WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();

        Collection c = null;
        WorkOrderDto ownerdto = new WorkOrderDto();
        OrderDto order = new OrderDto();
        WorkOrderDto workOrderDto;
        try {

            UOSFlowClient client = new UOSFlowClient();
            // The flow client logs in as the acting staff member. Rollback queries run with that
            // staff member's identity.
            WMConnectInfo conn = new WMConnectInfo(dto.getStaffId(), dto.getPassword(), dto
                    .getPositionId(), dto.getOrgId());
            client.connect(conn);

            workOrderDto = xWorkOrderManagerDAO.queryWorkOrderInfoByKey(workOrderIds[0]);
            // Only the first id is checked here. Work orders already finished ("10F"), returned
            // ("10R") or in state "10A" cannot be returned, and neither can those of type "10C" or
            // "10R". A null lookup is refused the same way.
            if (workOrderDto == null
                    || workOrderDto.getWorkOrderState().equals("10F")
                    || workOrderDto.getWorkOrderState().equals("10R")
                    || workOrderDto.getWorkOrderState().equals("10A")
                    || workOrderDto.getWorkOrderType().equals("10C")
                    || workOrderDto.getWorkOrderType().equals("10R")) {
                throw new WorkOrderException("work_order_error_0052");
            }

            // The batch is refused if the first work order already has a recall outstanding.
            // Returning it now would leave that recall orphaned.
            if (xWorkOrderManagerDAO.isHaveReturnOrder(workOrderIds[0])) {
                WorkOrderError err = new WorkOrderError("work_order_error_0006");
                throw new WorkOrderException(err);
            }

            // The flow engine lists the work items that a "10R" rollback with this reason would
            // undo. If any of them is already waiting for return audit ("10Q"), the whole return
            // is refused before anything is written.
            c = client.findCanRollbackWorkItems(workOrderDto.getWorkitemid().toString(),
                    "10R", returnReasonId.toString());
            if (c != null) {
                Iterator v = c.iterator();

                while (v.hasNext()) {
                    WorkOrderDto workorder = new WorkOrderDto();
                    Long id = (Long) v.next();

                    if (id.equals(ownerdto.getWorkitemid())) {

                        // 排除自己

                    } else {
                        // 检查是否有退单审核
                        workorder.setWorkitemid(id);
                        Collection cll = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(workorder);

                        Iterator workorderitor1 = cll.iterator();

                        // Only the last matching row is kept. With no rows, the freshly built dto
                        // stays, and its null id keeps the audit check below from firing.
                        while (workorderitor1.hasNext()) {
                            workorder = (WorkOrderDto) workorderitor1.next();
                        }

                        if (workorder != null && workorder.getId() != null
                                && workorder.getWorkOrderState().equals("10Q")) {
                            // 有退单审核
                            WorkOrderError err = new WorkOrderError("work_order_error_0051");
                            throw new WorkOrderException(err);
                        }
                    }
                }
            }

            JobPrivilegeManager xJobPrivilegeManager = new JobPrivilegeManager();
            // Staff holding the "workorder_return" privilege skip the per-tache audit lookup.
            // Their work orders are always returned without audit. All other staff get audit only
            // where the tache and reason require it for the order's area.
            if (xJobPrivilegeManager.findPrivByStaffId(new Integer(dto.getStaffId()),
                    new Integer(dto.getPositionId()), "workorder_return")) {
                for (int j = 0; j < workOrderIds.length; j++) {
                    Long workOrderId = workOrderIds[j];

                    order = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);

                    // Orders in these states cannot be returned at all. An order that passes must
                    // still satisfy isOperWork, or it fails with the same error code.
                    if (order.getOrderState().equals("P")
                            || order.getOrderState().equals("W")
                            || order.getOrderState().equals("R")
                            || order.getOrderState().equals("C")
                            || order.getOrderState().equals("BG")) {
                        // 订单状态不允许退单
                        throw new OrderManagerException("order-error-0081");
                    }

                    if (isOperWork(order.getOrderState())) {

                        auditHasDo = returnWorkOrderByAudit(workOrderId, returnReasonId, workResult,
                                false, dto);
                    } else
                    {
                        throw new OrderManagerException("order-error-0081");
                    }

                }
            } else {
                for (int j = 0; j < workOrderIds.length; j++) {
                    Long workOrderId = workOrderIds[j];

                    order = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);

                    if (order.getOrderState().equals("P")
                            || order.getOrderState().equals("W")
                            || order.getOrderState().equals("R")
                            || order.getOrderState().equals("C")
                            || order.getOrderState().equals("BG")) {
                        // 订单状态不允许退单
                        throw new OrderManagerException("order-error-0081");
                    }

                    if (isOperWork(order.getOrderState())) {
                        // 先退追单
                        WorkOrderDto back = xWorkOrderManagerDAO.queryReturnOrderByWorkId(workOrderId);

                        if (back.getId() != null) {
                            Long id[] = new Long[1];
                            id[0] = back.getId();

                            // Any recall work order hanging off this one is returned first,
                            // through a nested call with a one-element id array. The recall is
                            // therefore no longer open when the work order itself is handled
                            // below.
                            returnWorkOrder(id, returnReasonId, workResult, dto);
                        }

                        WorkOrderDto workorder1 = new WorkOrderDto();
                        workorder1.setId(workOrderId);
                        Collection llll = xWorkOrderManagerDAO
                                .queryWorkOrderInfoByDto(workorder1);

                        Iterator workorderitor = llll.iterator();

                        while (workorderitor.hasNext()) {
                            workorder1 = (WorkOrderDto) workorderitor.next();
                        }

                        // Audit depends on the tache of the work order, the reason and the order's
                        // area.
                        TacheDto tacheDto = tm.getTacheDto(workorder1.getTacheDefineId());

                        if (tm.isTacheReasonAudit(tacheDto.getId(), returnReasonId, order.getAreaId())) {
                            needAudit = true;
                        } else {
                            needAudit = false;
                        }

                        if (needAudit) { // 需要审批
                            auditHasDo = returnWorkOrderByAudit(workOrderId, returnReasonId,
                                    workResult, true, dto);
                        } else { // 不需要审批
                            auditHasDo = returnWorkOrderByAudit(workOrderId, returnReasonId,
                                    workResult, false, dto);
                        }
                    } else
                    {
                        throw new OrderManagerException("order-error-0081");
                    }
                }

            }
        } catch (UOSException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (SQLException e) {
            e.printStackTrace();
            WorkOrderError err = new WorkOrderError("work_order_error_0019");
            throw new WorkOrderException(err);
        }
        // Only the result for the last work order in the array is reported, because each iteration
        // overwrites auditHasDo. For three ids where the second returns false and the third true,
        // the result is true.
        return new Boolean(
        		auditHasDo);

    }

    /**
     * 退单处理：需要审核时工单置为审核状态，否则直接退单并回退流程
     *
     * @param workOrderId
     * @param returnReasonId
     * @param workResult
     * @param isNeedAudit
     * @param dto
     * @return 关联退单的处理结果，未处理关联退单时为true
     */
    public boolean returnWorkOrderByAudit(Long workOrderId, Long returnReasonId,
            String workResult, boolean isNeedAudit, LoginDto dto) throws WorkOrderException,
            UOSException {
        WorkOrderDAO xWorkOrderDAO = WorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderExceptionDAO orderExceptionDAO = OrderExceptionDAOFactory.getDAO();
        ToolDAO tool = ToolDAOFactory.getDAO();

        boolean doAudt = true;

        Date date = new Date(); 

        WorkOrderDto workOrderDto = new WorkOrderDto();
        OrderDto orderDto = new OrderDto();

        WorkOrderDetailDto wDto = new WorkOrderDetailDto();
        String chaseNo = "";

        try {
            // The appointment date is invalidated before the order state is checked. It stays
            // invalidated even when the checks below throw, unless the surrounding transaction
            // rolls it back.
            invalidBespDate(workOrderId);

            orderDto = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);

            // This state list differs from the one in returnWorkOrder: "WR" is refused here, and
            // "P" and "W" are left to isOperWork.
            if (orderDto.getOrderState().equals("R")
                    || orderDto.getOrderState().equals("WR")
                    || orderDto.getOrderState().equals("C")
                    || orderDto.getOrderState().equals("BG")) {
                // 订单状态不允许退单
                throw new OrderManagerException("order-error-0081");
            }

            if (isOperWork(orderDto.getOrderState())) {
                // 记录退单明细
                wDto.setPartyId(dto.getStaffId());
                wDto.setWorkOrderId(workOrderId);
                wDto.setWorkStationId("10R");
                wDto.setPerformState("10C");
                wDto.setPartyType("STA");
                wDto.setStaffId(new Long(dto.getStaffId()));
                wDto.setStaffName(dto.getStaffName());
                wDto.setStartDate(date);
                wDto.setFinishDate(date);
                wDto.setWorkResult(workResult);
                WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(wDto);

                // In the audit path the work order is only parked in state "10Q" with the reason
                // and target activity filled in. The flow is not touched, and no exception row or
                // archive is written.
                if (isNeedAudit) { // 需要审批
                    TargetActivityDto[] targetActivityDtos = new WorkOrderQuery()
                            .qryEndActivityByReasonId(new String[]{workOrderId.toString()},
                            returnReasonId.toString(), null);
                    // Only the first target activity is used when the reason maps to several.
                    if (targetActivityDtos != null && targetActivityDtos.length > 0) {
                        workOrderDto.setTargetActivityName(targetActivityDtos[0].getTargetActivityName());
                    }
                    workOrderDto.setId(workOrderId);
                    workOrderDto.setReturnReasonId(returnReasonId);
                    workOrderDto.setReasonName(tool.qryKey(
                            "select return_reason_name from uos_return_reason where id = " + returnReasonId));
                    workOrderDto.setWorkResult(workResult);
                    workOrderDto.setWorkOrderState("10Q");
                    xWorkOrderDAO.updateWorkOrder(workOrderDto);
                } else { // 不需要审批
                    workOrderDto.setId(workOrderId);
                    workOrderDto.setReturnReasonId(returnReasonId);
                    workOrderDto.setReasonName(tool.qryKey(
                            "select return_reason_name from uos_return_reason where id = " + returnReasonId));
                    workOrderDto.setWorkResult(workResult);
                    workOrderDto.setWorkOrderState("10R");
                    workOrderDto.setFinishDate(date);
                    xWorkOrderDAO.updateWorkOrder(workOrderDto);

                    // Open exception rows for this order are moved to "10P" before the new "10E"
                    // row is inserted. Only the new return stays open. For a change order ("10C"),
                    // the same is done for the order it replaces.
                    orderExceptionDAO.updateOmOrderExceptionSateToState(orderDto.getId(), "10P");
                    if (orderDto.getOrderType().equals("10C")) {
                        OrderChangeRelaDto changeRelaDto = orderManagerDAO
                                .qryOrderChangeRelaDtoByCurrentId(orderDto.getId());
                        if (changeRelaDto != null) {
                            orderExceptionDAO.updateOmOrderExceptionSateToState(changeRelaDto.getOldOrderId(),
                                    "10P");
                        }
                    }

                    OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
                    orderExceptionDto.setOrderId(orderDto.getId());
                    // A null id is recorded as 0 here, but queries above and below would already
                    // have used the null.
                    orderExceptionDto.setWorkOrderId(workOrderId == null ? 0L : workOrderId.longValue());
                    orderExceptionDto.setReturnReasonId(returnReasonId);
                    orderExceptionDto.setState("10E");
                    orderExceptionDto.setStateDate(new Date());
                    orderExceptionDto.setCreateDate(new Date());
                    orderExceptionDto.setReturnReasonComments(workResult);
                    OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);

                    WorkOrderDto queryDto = new WorkOrderDto();
                    queryDto.setId(workOrderId);
                    // The work order is re-read after the update, so the work item id used for the
                    // flow calls comes from the database.
                    Iterator iterator = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(queryDto).iterator();
                    while (iterator.hasNext()) {
                        workOrderDto = (WorkOrderDto) iterator.next();
                    }

                    // Archiving happens before the flow is rolled back. The archive row is
                    // upserted with no overtime reason.
                    archiveWorkOrder(workOrderId, dto.getStaffId(), dto.getStaffName(), "STA", null, null);

                    UOSFlowClient client = new UOSFlowClient();
                    client.connect(new WMConnectInfo(dto.getStaffId(), dto.getPassword(), dto.getPositionId(),
                            dto.getOrgId()));
                    // Group handling, recalls and chase handling only run when the engine lets
                    // this work item be disabled. Otherwise the work order stays in "10R" with no
                    // flow change.
                    if (client.isCanDisableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
                            returnReasonId.toString())) {
                        client.disableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
                                returnReasonId.toString(), "");

                        // 处理同组订单的关联退单
                        GroupServiceOrderDto groupDto = orderManagerDAO.queryOrderGroupRela(orderDto.getId());
                        if (groupDto != null && groupDto.getId() != null) {
                            UosRetCfgDAO uosRetCfgDAO = UosRetCfgDAOFactory.getDAO();
                            Collection groupOrders = orderManagerDAO
                                    .queryOmOrderByGroupId(groupDto.getId().longValue(), "10F", 0);
                            long serviceId = orderDto.getServiceId();
                            long reasonId = returnReasonId.longValue();
                            String areaId = "";
                            if (isQueryUosRetCfgByArea()) {
                                areaId = orderDto.getAreaId().toString();
                            }
                            UosRetCfgDto[] retCfgDtos = uosRetCfgDAO.selectUosRetCfgDto(serviceId, reasonId, areaId);
                            if (retCfgDtos != null && retCfgDtos.length > 0) {
                                // The method's return value comes only from this related-return
                                // step. It stays true when there is no group or no matching
                                // configuration.
                                doAudt = returnWorkOrderRela(client, serviceId, groupOrders, retCfgDtos,
                                        reasonId, dto);
                            }
                        }

                        // 追回可回退的其他工单
                        Collection c = client.findCanRollbackWorkItems(workOrderDto.getWorkitemid().toString(),
                                "10R", returnReasonId.toString());
                        if (c != null) {
                            Iterator v = c.iterator();
                            while (v.hasNext()) {
                                WorkOrderDto workorder = new WorkOrderDto();
                                Long id = (Long) v.next();
                                if (id.equals(workOrderDto.getWorkitemid())) {
                                    continue;
                                }
                                workorder.setWorkitemid(id);
                                Iterator workorderitor = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(workorder)
                                        .iterator();
                                while (workorderitor.hasNext()) {
                                    workorder = (WorkOrderDto) workorderitor.next();
                                }
                                recallWorkOrder(workorder.getId(), dto.getStaffId());
                            }
                        }

                        // When NOT_ADD_CHASE_TACHE_DEFINE is set to a non-empty value, it is
                        // handed to noChaseWorkOrder. When the parameter is missing, no chase
                        // handling runs.
                        ParameterDTO chasePara = new ParameterManager().findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
                        if (chasePara != null) {
                            chaseNo = chasePara.getValue();
                        }
                        if (chaseNo != null && !chaseNo.equalsIgnoreCase("")) {
                            noChaseWorkOrder(workOrderId, dto, chaseNo);
                        }
                    }
                }
            }else
            {
                throw new OrderManagerException("order-error-0081");
            }
        } catch (UOSException e1) {
            e1.printStackTrace();
            throw e1;

        } catch (SQLException e) {
            e.printStackTrace();
            WorkOrderError err = new WorkOrderError("work_order_error_0019");
            throw new WorkOrderException(err);
        }

        // True unless the related group return reported false.
        return doAudt;
    }
}
