package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.staffmanager.StaffManager;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.phaseworkorder.PhaseWorkOrderDAO;
import com.welvitor.iom.workorder.dao.phaseworkorder.PhaseWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class WorkOrderManager {
    private IomCommonServiceClient iomCQS = null;
    private static String WorkflowType = "UOS";

    /**
     * 暂停工单
     *
     * @param workOrderId
     * @param transId
     * @param workResult
     * @param remark
     * @param loginDto
     * @throws WorkOrderException
     */
    public void pauseWorkOrder(Long workOrderId, Long transId, String workResult, String remark, LoginDto loginDto) throws WorkOrderException,
            UOSException {
        // When the workflow type is WSADSF the whole pause is handed to WorkOrderManagerSF and
        // nothing below runs.
        if ((WorkOrderManager.WorkflowType != null) && WorkOrderManager.WorkflowType.equalsIgnoreCase("WSADSF")) {
            WorkOrderManager.log.info("进入WorkOrderManagerSF...");
            WorkOrderManagerSF workOrderManagerSF = new WorkOrderManagerSF();
            workOrderManagerSF.pauseWorkOrder(workOrderId, transId, workResult, remark, loginDto);
            return;
        }
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        WorkOrderDto dto = new WorkOrderDto();
        OrderManager orderManager = new OrderManager();
        try {
            dto = orderManagerDao.queryWorkOrderInfoById(workOrderId);
            // A work order can only be paused while its parent order is in state 10N; any other
            // state is rejected with order-error-0081.
            if (!dto.getOrderDto().getOrderState().equals("10N")) {
                final OrderManagerError odError = new OrderManagerError("order-error-0081");
                throw new OrderManagerException(odError);
            }
            // These states count as already handled, so pausing one of them is rejected.
            if (dto.getWorkOrderState().equals("10A")
                    || dto.getWorkOrderState().equals("10R")
                    || dto.getWorkOrderState().equals("10F")
                    || dto.getWorkOrderState().equals("10L")) {
                throw new WorkOrderException("work_order_error_0052");// 该工单已经处理
            }
            WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
            detailDto.setPartyId(loginDto.getStaffId());
            detailDto.setPartyName(loginDto.getStaffName());
            detailDto.setPartyType("STA");
            detailDto.setWorkOrderId(workOrderId);
            // Station 10W marks this detail row as a pause; backPauseWorkOrder writes 1BP instead.
            detailDto.setWorkStationId("10W");
            detailDto.setPerformState("10C");
            detailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));

            Date date = new Date();
            detailDto.setFinishDate(date);
            detailDto.setStartDate(date);
            detailDto.setWorkResult(workResult);
            // The detail row is inserted before the order is put on hold, so a failure in
            // waitOrder can leave a pause record for an order that was never held.
            WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);
            orderManager.waitOrder(null, transId, workOrderId, workResult, remark, loginDto);// 挂单
        } catch (SQLException e) {
            e.printStackTrace();
            WorkOrderError error = new WorkOrderError("work_order_error_0012");
            throw new WorkOrderException(error, e);
        } catch (UOSException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 后台挂单
     *
     * @param workOrderId
     * @param transId
     * @param workResult
     * @param backTime
     * @param loginDto
     * @throws WorkOrderException
     */
    public void backPauseWorkOrder(Long workOrderId, Long transId, String workResult, Date backTime, LoginDto loginDto) throws WorkOrderException,
            UOSException {
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        WorkOrderDto dto = new WorkOrderDto();
        OrderManager orderManager = new OrderManager();
        try {
            dto = orderManagerDao.queryWorkOrderInfoById(workOrderId);
            // Unlike pauseWorkOrder, no work order state is checked here; only the parent order
            // must be in 10N.
            if (!dto.getOrderDto().getOrderState().equals("10N")) {
                final OrderManagerError odError = new OrderManagerError("order-error-0081");
                throw new OrderManagerException(odError);
            }

            WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
            detailDto.setPartyId(loginDto.getStaffId());
            detailDto.setPartyName(loginDto.getStaffName());
            detailDto.setPartyType("STA");
            detailDto.setWorkOrderId(workOrderId);
            detailDto.setWorkStationId("1BP");
            detailDto.setPerformState("10C");
            detailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));

            Date date = new Date();
            detailDto.setFinishDate(date);
            detailDto.setStartDate(date);
            detailDto.setWorkResult(workResult);
            WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);
            // backTime is passed through so the held order can be resumed at that time.
            orderManager.backPauseOrder(null, transId, workOrderId, workResult, backTime, loginDto);//后台挂单
        } catch (SQLException se) {
            WorkOrderManager.log.error(se.getMessage());
            WorkOrderError iwod = new WorkOrderError("work_order_error_0049");// 后台挂单失败
            throw new WorkOrderException(iwod, se);
        } catch (UOSException e) {
            WorkOrderManager.log.error(e.getError().getErrorMessage());
            throw e;
        }
    }

    /**
     * 批量更新工单信息
     *
     * @param workOrderDto
     * @throws SQLException
     */
    public void updateWorkOrder(WorkOrderDto[] workOrderDto) throws SQLException {
        for (int i = 0; i < workOrderDto.length; i++) {
            WorkOrderDAOFactory.getDAO().updateWorkOrder(workOrderDto[i]);
        }
    }

    /**
     * 更新工单状态
     *
     * @param workOrderId
     * @param state
     * @throws WorkOrderException
     */
    public void updateWorkOrderState(Long workOrderId, String state) throws WorkOrderException {}

    /**
     * 工单派发
     *
     * @param workOrderId
     * @throws WorkOrderException
     */
    public void dispAutoWorkOrder(Long workOrderId) throws WorkOrderException {}

    /**
     * 增加工单流转信息，包含资源工单
     *
     * @param workOrderToDto
     * @throws WorkOrderException
     */
    public void addExternalOrderFlow(ExternalOrderFlowDto workOrderToDto) throws WorkOrderException {}

    /**
     * 工单归档
     *
     * @param workOrderId
     * @throws WorkOrderException
     */
    public void workOrderArchive(Long workOrderId) throws WorkOrderException {}

    public Boolean isFinishWorkOrder(Long orderId) throws WorkOrderException {
        return null;
    }

    /**
     * 获取工单
     *
     * @param workOrderIds
     * @param staffId
     * @param staffName
     * @param partyType
     * @throws WorkOrderException
     */
    public void getWorkOrder(Long[] workOrderIds, Long staffId, String staffName, String partyType) throws WorkOrderException {
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderManagerDAO woDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
        Date date = new Date();
        OrderDto ordereDto = new OrderDto();
        try {
            // A null id array throws NullPointerException here, outside the SQLException handler.
            int length = workOrderIds.length;
            // detailIds collects the new detail row id for each work order but is not returned.
            Long[] detailIds = new Long[length];

            for (int i = 0; i < length; i++) {
                Long workOrderId = workOrderIds[i];

                ordereDto = woDao.queryOrderInfo(workOrderId);
                // Each order is checked one at a time, so an error on a later id leaves the
                // earlier ones already taken.
                if (!isOperWork(ordereDto.getOrderState())) {
                    throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
                }
                // An order that already has a return order cannot be taken.
                if (woDao.isHaveReturnOrder(workOrderId)) {
                    throw new WorkOrderException("work_order_error_0013");
                }

                WorkOrderDto workOrderInfo = new WorkOrderDto();
                workOrderInfo.setId(workOrderId);
                Collection orders = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderInfo);
                // Only the last row returned survives the loop, so the state check and the update
                // below act on that row; an empty result leaves the DTO carrying just the id, and
                // its null state makes the equals call below throw.
                for (Iterator it = orders.iterator(); it.hasNext();) {
                        workOrderInfo = (WorkOrderDto) it.next();
                }
                // 如果状态已经为获取则抛出异常
                if (workOrderInfo.getWorkOrderState().equals("10G")) {
                    throw new WorkOrderException("work_order_error_0038");
                }
                // staffId must not be null; toString on it would throw.
                workOrderDetailDto.setPartyId(staffId.toString());
                // An empty or null party type defaults to STA and, once set, is reused for the
                // rest of the array.
                if ((partyType == null) || partyType.equals("")) {
                    partyType = "STA";
                }
                workOrderDetailDto.setPartyType(partyType);
                workOrderDetailDto.setPartyName(staffName);
                workOrderDetailDto.setWorkOrderId(workOrderId);
                workOrderDetailDto.setWorkStationId("10G");
                workOrderDetailDto.setPerformState("10C");
                workOrderDetailDto.setStaffId(staffId);
                workOrderDetailDto.setStaffName(staffName);
                workOrderDetailDto.setFinishDate(date);
                workOrderDetailDto.setStartDate(date);
                workOrderDetailDto.setWorkResult("");
                // The same detail DTO is reused for every id; each insert gets its own new id.
                Long id = workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
                // 更新工单信息
                workOrderInfo.setWorkOrderState("10G");
                // The detail row keeps the caller's party type, but the work order itself is
                // always set to STA.
                workOrderInfo.setPartyType("STA");
                workOrderInfo.setPartyId(staffId.toString());
                workOrderDao.updateWorkOrder(workOrderInfo);
                detailIds[i] = id;
            }
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0003");
            throw new WorkOrderException(error, e);
        }

    }

    public void printWorkOrder(Long workOrderId, Long staffId) throws WorkOrderException {}

    /**
     * 自动工单回单
     *
     * @param workOrderId
     * @param success
     * @param returnInfo
     * @throws WorkOrderException
     */
    public void finishAutoWorkOrder(Long workOrderId, Boolean success, String returnInfo) throws WorkOrderException {
        Collection workOrderList = new ArrayList();
        WorkOrderDto workOrder2dto = new WorkOrderDto();
        WorkOrderDto tempDto = new WorkOrderDto();
        AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        AutoWorkOrderDAO autoWorkOrderDao = AutoWorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        try {
            WorkOrderManager.log.debug(new StringBuffer().append("---------finishAutoWorkOrder 自动工单回单 工单Id：").append(
                    workOrderId).toString());
            workOrder2dto.setId(workOrderId);
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrder2dto);
            if (workOrderList.size() == 0) {
                // An id with no matching work order is ignored silently, and no reply record is
                // written.
                return;
            } else {
                // Only the last row is kept in tempDto; its party and tache fields drive both the
                // failure branch and the finishWorkOrder call below.
                for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                    tempDto = (WorkOrderDto) iterator.next();
                }
            }
            // The auto work order record shares its id with the work order, so the work order id
            // is copied straight across.
            autoWorkOrderDto.setId(workOrder2dto.getId());
            autoWorkOrderDto.setReturnContent(returnInfo);
            if (success) {// 回单成功，完成工单
                autoWorkOrderDto.setSuccessFlag("1");
            } else {// 回单失败,按配置决定是否转人工处理
                Long tacheId = tempDto.getTacheId();
                String partyId = tempDto.getPartyId();
                String partyType = tempDto.getPartyType();
                if ((partyType != null) && partyType.equalsIgnoreCase("SYS")) {
                    workOrder2dto.setWorkOrderState("10E");
                }
                // The update is issued even when the party type is not SYS; the DTO then carries
                // only the id and no new state.
                workOrderDao.updateWorkOrder(workOrder2dto);
                autoWorkOrderDto.setSuccessFlag("0");
                WorkOrderManager.log.info("-------------根据环节和系统查询是否需要自动回单------------------");
                // The manual-handling lookup needs both keys; if either is missing the order stays
                // failed and the flag is left at "0".
                if ((tacheId != null) && (partyId != null)) {
                    String autoManualFlag = null;
                    ArrayList pks = new ArrayList();
                    Param.clear(pks);
                    Param.addParam(pks, "OUT_SYSTEM", partyId);
                    Param.addParam(pks, "TACHE_ID", tacheId.toString());
                    QueryResult result = iomCQS.queryService("qryAutoTacheConfig", Param.toArray(pks), null);
                    // With no config row the flag stays null and the order is never switched to
                    // manual handling.
                    if (result.getRecordCount() > 0) {
                        autoManualFlag = result.getString(0, "IS_AUTO_MANUAL");
                    }
                    if ((autoManualFlag != null) && autoManualFlag.equals("1")) {
                        LoginDto loginDto = new LoginDto();
                        loginDto.setStaffId("-1");
                        loginDto.setStaffName(partyId);
                        // A failure to switch to manual handling must not stop the reply from
                        // being recorded, so the exception message is appended to the return
                        // content instead of being rethrown.
                        try {
                            autoWorkToManual(workOrder2dto.getId(), loginDto);//自动工单转人工
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            autoWorkOrderDto.setReturnContent(new StringBuffer().append(autoWorkOrderDto.getReturnContent()).append(ex.getMessage()).toString());
                        }
                    }
                }
            }
            // The reply record is written in both the success and the failure case, before the
            // work order is finished.
            autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);
            WorkOrderManager.log.debug(new StringBuffer().append("----自动工单回单 begin-----isSuccess:").append(success).toString());
            if (success) {
                // The order is finished as a system actor: staff, org and position ids are all
                // "-1", and the original party is taken from the last queried row.
                Long[] workOrderIds = { workOrderId };
                LoginDto loginDto = new LoginDto();
                loginDto.setStaffId("-1");
                loginDto.setOrgId("-1");
                loginDto.setPositionId("-1");
                finishWorkOrder(workOrderIds, tempDto.getPartyId(), tempDto.getPartyName(), tempDto.getPartyType(),
                        null,
                        new Date(),
                        null,
                        null,
                        null,
                        loginDto);
            }
            WorkOrderManager.log.debug(new StringBuffer().append("----自动工单回单 end-----isSuccess:").append(success).toString());
        } catch (Exception e) {
            WorkOrderManager.log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0011");// finishAutoWorkOrder
            throw new WorkOrderException(error, e);
        }
    }

    /**
     * 阶段工单
     */
    public void finishPhaseWorkOrder(Long workOrderId, Long staffId, String phaseWorkContent, Long affixId) throws WorkOrderException {
        PhaseWorkOrderDto phaseWorkOrderDto = new PhaseWorkOrderDto();
        PhaseWorkOrderDAO phaseWorkOrderBL = PhaseWorkOrderDAOFactory.getDAO();
        PhaseWorkOrderDto phaseWorkOrderDto2local = null;
        try {
            phaseWorkOrderDto.setWorkOrderId(workOrderId);
            phaseWorkOrderDto.setReportStaffId(staffId);
            phaseWorkOrderDto.setPhaseWorkContent(phaseWorkContent);
            phaseWorkOrderDto2local = phaseWorkOrderBL.insertPhaseWorkOrder(phaseWorkOrderDto);
            // The attachment link is written only when an affix id was given and the insert
            // returned a row id.
            if ((affixId != null) && (phaseWorkOrderDto2local.getId() != null)) {
                phaseWorkOrderBL.insertPhaseAffix(phaseWorkOrderDto2local.getId(), affixId);
            }
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0022");
            throw new WorkOrderException(error, e);
        }
    }

    /**
     * 批量锁定工单(针对于WORK_ORDER的锁定)
     *
     * @param workOrderId
     * @param loginDto
     * @return
     */
    public boolean workOrdersLock(Long[] workOrderId, LoginDto loginDto) throws WorkOrderException {
        boolean result = false;
        int sum = 0;
        int length = workOrderId.length;
        // Each order is locked on its own; the result of each lock is overwritten, and the method
        // returns true even when one order is held by another staff member.
        for (int i = 0; i < workOrderId.length; i++) {
            result = workOrderLock(workOrderId[i], loginDto);
        }
        return true;
    }

    /**
     * 锁定工单(针对于WORK_ORDER的锁定)
     *
     * @param workOrderId
     * @param loginDto
     * @return
     * @throws WorkOrderException
     */
    public boolean workOrderLock(Long workOrderId, LoginDto loginDto) throws WorkOrderException {
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        Collection workOrderList = new ArrayList();
        WorkOrderError error;
        try {
            workOrderDto.setId(workOrderId);
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                WorkOrderDto queriedDto = (WorkOrderDto) iterator.next();
                // An order already in 10L counts as locked for the caller only when its lock
                // holder matches the caller's staff id; comparison is on the id's string form.
                if (queriedDto.getWorkOrderState().equals("10L")) {// 如果该工单已经被锁定
                    if ((queriedDto.getLockStaffId() != null) && queriedDto.getLockStaffId().toString().equals(loginDto.getStaffId())) {// 并且该工单锁定人也是当前登陆员工信息
                        return true;
                    } else {// 否则不允许锁定
                        return false;
                    }
                } else {// 否则该工单没有被锁定。
                    // An unlocked order is moved to 10L and given the caller as holder; a null
                    // staff id stores no holder.
                    workOrderDto.setWorkOrderState("10L");
                    if (loginDto.getStaffId() == null) {
                        workOrderDto.setLockStaffId(null);
                    } else {
                        // The staff id string must be numeric or new Long throws
                        // NumberFormatException.
                        workOrderDto.setLockStaffId(new Long(loginDto.getStaffId()));
                    }
                    workOrderDao.updateWorkOrder(workOrderDto);// 锁定工单
                }
            }
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            error = new WorkOrderError("work_order_error_0023");
            throw new WorkOrderException(error, e);
        }
        // An id with no rows is reported as locked.
        return true;
    }

    /**
     * 批量解除锁定工单(针对于WORK_ORDER的锁定)
     *
     * @param workOrderId
     * @param loginDto
     * @throws OAASException
     * @throws WorkOrderException
     */
    public void workOrdersUnLock(Long[] workOrderId, LoginDto loginDto) throws WorkOrderException, OAASException, WorkOrderException, UOSException {
        int sum = 0;
        int length = workOrderId.length;
        // Orders are unlocked in array order and the first failure stops the rest, leaving earlier
        // ones unlocked.
        for (int i = 0; i < length; i++) {
            workOrderUnLock(workOrderId[i], loginDto);
        }
    }

    /**
     * 强制解锁
     */
    public void workOrdersUnLockForce(Long[] workOrderId, LoginDto loginDto) throws WorkOrderException, OAASException, WorkOrderException, UOSException {
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO woDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        Collection workOrderList = new ArrayList();
        int length = 0;
        Long workOrderInfoId = null;
        OrderDto orderDto = new OrderDto();
        try {
        		length = workOrderId.length;
        	for (int i = 0; i < length; i++) {
                workOrderInfoId = workOrderId[i];
                orderDto = woDao.queryOrderInfo(workOrderInfoId);
                // A forced unlock still requires the parent order to be in an operable state.
                if (!isOperWork(orderDto.getOrderState())) {
                    throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
                }
                workOrderDto.setId(workOrderInfoId);
                workOrderList = woDao.queryWorkOrderInfoByDto(workOrderDto);
                for (Iterator it = workOrderList.iterator(); it.hasNext();) {
                        WorkOrderDto queriedDto = (WorkOrderDto) it.next();
                        // A forced unlock skips the lock-holder check but still refuses orders
                        // that are not in 10L.
                        if (queriedDto.getWorkOrderState().equals("10L")) {
                        	// Only the local DTO's state is set here; the stored change is made by
                        	// unLockWorkOrder.
                        	workOrderDto.setWorkOrderState("10G");
                        	workOrderDao.unLockWorkOrder(workOrderInfoId);// 强制解锁

                        } else {
                        	WorkOrderManager.log.error("工单未被锁定，无需解锁！");
                        	WorkOrderError error = new WorkOrderError("work_order_error_0026");
                            throw new WorkOrderException(error);
                        }
                }
               }
           } catch (SQLException e) {
               WorkOrderManager.log.error(e.getMessage());
               WorkOrderError error = new WorkOrderError("work_order_error_0024");
               throw new WorkOrderException(error, e);
           }

    }

    public void isOperWorkOrder(Long[] workOrderId, LoginDto loginDto) throws SQLException, WorkOrderException, OAASException, UOSException {
    }

    /**
     * 解锁工单(针对于WORK_ORDER的锁定)
     *
     * @param workOrderId
     * @param loginDto
     * @throws OAASException
     * @throws WorkOrderException
     */
    public void workOrderUnLock(Long workOrderId, LoginDto loginDto) throws WorkOrderException, OAASException, UOSException {
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        Collection workOrderList = new ArrayList();
        WorkOrderError error;
        OrderDto orderDto = new OrderDto();
        try {
            orderDto = workOrderManagerDao.queryOrderInfo(workOrderId);
            if (!isOperWork(orderDto.getOrderState())) {
                throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
            }
            workOrderDto.setId(workOrderId);
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                    WorkOrderDto queriedDto = (WorkOrderDto) iterator.next();
                    if (queriedDto.getWorkOrderState().equals("10L")) {
                        // Only the staff member holding the lock may release it through this path.
                        if ((queriedDto.getLockStaffId() != null) && queriedDto.getLockStaffId().toString().equals(loginDto.getStaffId())) {
                            // 如果该工单锁定人是当前登陆员工信息。
                            workOrderDto.setWorkOrderState("10G");
                            workOrderDao.unLockWorkOrder(workOrderId);// 解除锁定
                        } else {
                            // 如果该工单锁定人不是当前登陆员工信息
                            if (queriedDto.getLockStaffId() == null) {
                                // 如果工单锁定人信息为空。
                                workOrderDto.setWorkOrderState("10G");
                                workOrderDao.updateWorkOrder(workOrderDto);
                            } else {
                                // 否则抛出异常
                            	WorkOrderManager.log.error("工单已经被其他员工锁定不允许操作！");
                                String secondStaffStr = "";
                                StaffManager sdao = new StaffManager();
                                // The holder's staff record is looked up, but the thrown error
                                // carries only the code work_order_error_0025.
                                Staff staff = sdao.findByKey(queriedDto.getLockStaffId().intValue());
                                if (staff != null) {
                                    secondStaffStr = staff.getStaffName();
                                }
                                throw new WorkOrderException("work_order_error_0025");
                            }
                        }
                    } else {
                        // 如果该工单没有被锁定，跳出操作。
                    	WorkOrderManager.log.error("工单未被锁定，无需解锁！");
                        error = new WorkOrderError("work_order_error_0026");
                        throw new WorkOrderException(error);
                    }
                }
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            error = new WorkOrderError("work_order_error_0024");
            throw new WorkOrderException(error, e);
        }
    }

    /**
     * 作废工单
     *
     * @param workOrderId
     * @throws WorkOrderException
     */
    public void abolishWorkOrder(Long workOrderId) throws WorkOrderException {
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        try {
            // 更新工单信息
            workOrderDao.abolishWorkOrder(workOrderId);
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0027");
            throw new WorkOrderException(error, e);
        }
    }
    /**
     * 作废工单和工作项
     * @param workOrderId
     * @param loginDto
     * @throws WorkOrderException
     * @throws WMWorkflowException
     */
    public void abolishWorkOrderAndWorkItem(Long workOrderId, LoginDto loginDto) throws WorkOrderException, WMWorkflowException, UOSException {
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

        try {
        	UOSFlowClient uosFlow = new UOSFlowClient();
            // The workflow connection is opened before any change, so a login failure leaves the
            // work order untouched.
            uosFlow.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(),loginDto.getPositionId(),loginDto.getOrgId()));
            // 更新工单信息
            workOrderDao.abolishWorkOrder(workOrderId);
            // 取得工作项信息
			WorkOrderDto dto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId.longValue());
			// 作废该工作项
			uosFlow.discardWorkItem(String.valueOf(dto.getWorkitemid()), null);
        } catch (SQLException e) {
            WorkOrderManager.log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0027");
            throw new WorkOrderException(error, e);
        }
    }
}
