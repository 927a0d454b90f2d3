/*
 * Creates and completes work orders for migration orders. createMigrateWorkOrder finds the tache
 * through the migrate order, then the order's base info, operation type, dispatch rule, SLA limit
 * and form template, and passes them to one of two builders. The manual builder writes one work
 * order with its archive and detail rows. The batch builder writes one automatic work order for
 * each storage base that matches the product instance filter, has not been sent and has a changed
 * port, and may execute and close it at once. finisMigrateAutoWorkOrder records an automatic
 * order's outcome, finishMigrateWorkOrder checks a DAO condition before delegating completion to
 * WorkOrderManager, and createMigrateWorkOrderByOrderId repeats creation for every batch of an
 * order; apart from the static logger, each call fetches its own DAOs and shares no state.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.MigrateASliceDto;
import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateStorageBaseDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dto.TacheLimitDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.MigrateWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *
 * @Description:迁移创建工单及管理
 *
 */
public class MigrateWorkOrderManager
{

    /**
     * Class-wide logger and the only static state; it logs the missing-dispatch-rule error and the
     * auto-return debug traces.
     */
    private static Logger logger = Logger.getLogger(MigrateWorkOrderManager.class);

    /**
     * 迁移创建工单
     * @param indepProdInstId
     * @param migrateProjBatchId
     * @param parentOrderId
     * @param migrateOrderId
     * @param operValue
     * @param orderId
     * @param relaWorkOrderId
     * @param operType
     * @return
     * @throws UOSException
     */
    public Long createMigrateWorkOrder(Long indepProdInstId, Long migrateProjBatchId,
            Long parentOrderId, Long migrateOrderId, Long operValue, Long orderId,
            Long relaWorkOrderId, String operType) throws UOSException
    {
        // DAOs and helpers are created per call. The lookups run in a fixed order because each
        // needs the one before it: tache id, then tache definition, then operation type, then
        // dispatch rule, SLA limit and template.
        try
        {
            MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();

            OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();

            TacheManager tacheManager = new TacheManager();

            SLAIntf slaIntf = new SLAIntf();

            WorkConfigQuery workConfigQuery = new WorkConfigQuery();

            TemplateManager templateManager = new TemplateManager();

            // The tache is reached only through the migrate order; without it no rule, limit or
            // template can be looked up, so a null aborts with work_order_error_0043.
            Long soTacheId = migrateOrderDao.qrySOTacheIdByMigrate(migrateOrderId);

            if (soTacheId == null)
            {
                WorkOrderError e = new WorkOrderError("work_order_error_0043");
                throw new WorkOrderException(e);
            }

            // Only the id is set on the probe DTO; the returned base info supplies the area,
            // service, priority and id used by the later lookups.
            OrderDto orderDto = new OrderDto();
            orderDto.setId(orderId);

            OrderDto orderBaseInfo = orderManagerDao.queryOrderBaseInfoByDto(orderDto);

            TacheDefineDto tacheDefineDto = tacheManager.getTacheDefineDto(soTacheId);

            // operType must be a decimal string such as "1", because new Integer parses it and
            // throws NumberFormatException otherwise; operValue is narrowed to int.
            OperTypeDto operTypeDto = tacheManager.qryOperTypeByTache(tacheDefineDto.getOperTypeId(),
                    operValue.intValue(), new Integer(operType));

            // The operation type's flag takes part in choosing the rule, and only the first
            // element of the returned array is used; a null there means no dispatch rule is
            // configured for this tache.
            DispatchRuleDto dispatchRule = workConfigQuery.qryDispatchRule(soTacheId,
                    orderBaseInfo.getAreaId(), new Long(operTypeDto.getOperFlag()),
                    orderBaseInfo.getId())[0];

            if (dispatchRule == null)
            {
                logger.error("该环节未配置施工规则，请先进行施工配置！");
                WorkOrderError e = new WorkOrderError("work_order_error_0018");
                throw new WorkOrderException(e);
            }

            // Both dates stay null when no SLA limit applies, and the builders copy SLA fields
            // only when tacheLimit is non-null.
            Date alertDate = null;

            Date limitDate = null;

            TacheLimitDto tacheLimit = slaIntf.qryTacheLimitByTASOP(soTacheId, orderBaseInfo.getId(),
                    orderBaseInfo.getAreaId(), orderBaseInfo.getServiceId(),
                    orderBaseInfo.getOrderPriority());

            // Alert and limit dates share the limit's time unit; for example unit "HOR" with alert
            // 2 and limit 4 gives two timestamps offset from now by 2 and 4 hours through
            // CalendarUtil.
            if (tacheLimit != null)
            {

                alertDate = getAbsDateByTimeUnit(tacheLimit.getTimeUnit(), tacheLimit
                        .getAlertValue().intValue());
                limitDate = getAbsDateByTimeUnit(tacheLimit.getTimeUnit(), tacheLimit
                        .getLimitValue().intValue());
            }

            // The template id may be null, in which case the archive rows are written without a
            // template.
            Long templateDefineId = templateManager.queryTemplateDef(soTacheId, orderBaseInfo
                    .getAreaId(), orderBaseInfo.getServiceId(), operTypeDto.getId());

            // Party type "SYS" goes to the batch builder, which can create one automatic order per
            // qualifying storage base; any other party type produces a single manual order.
            if (dispatchRule.getPartyType().equals("SYS"))
            {
                autoMigrateBatchWorkOrder(indepProdInstId, migrateProjBatchId, dispatchRule,
                        templateDefineId, operType, tacheDefineDto.getId(), migrateOrderId,
                        orderId, relaWorkOrderId, operTypeDto.getId(), alertDate, limitDate,
                        tacheLimit);
            }
            else
            {
                manualMigrateWorkOrder(dispatchRule, templateDefineId, operType, tacheDefineDto
                        .getId(), orderId, relaWorkOrderId, operTypeDto.getId(), alertDate,
                        limitDate, tacheLimit);
            }
        }
        catch (SQLException e)
        {
            // Database errors are wrapped in SystemException.
            throw new SystemException(e);
        }
        catch (ParseException e)
        {
            // Raised when getAbsDateByTimeUnit cannot parse the offset time string, and reported
            // as work_order_error_0040 with the parse error attached.
            WorkOrderError error = new WorkOrderError("work_order_error_0040");
            throw new WorkOrderException(error, e);
        }
        catch (UOSException e)
        {
            // Business errors raised above keep their own code instead of being wrapped again.
            throw e;
        }

        // The new work order ids are not returned; a call that does not throw yields null.
        return null;
    }

    /**
     * 人工工单
     * @param dispatchRule
     * @param templateDefineId
     * @param operType
     * @param tacheDefineId
     * @param baseOrderId
     * @param relaWorkOrderId
     * @param operId
     * @param alertDate
     * @param limitDate
     * @param tacheLimit
     * @throws WorkOrderException
     * @throws UOSException
     */
    private void manualMigrateWorkOrder(DispatchRuleDto dispatchRule, Long templateDefineId,
            String operType, Long tacheDefineId, Long baseOrderId, Long relaWorkOrderId,
            Long operId, Date alertDate, Date limitDate, TacheLimitDto tacheLimit)
            throws WorkOrderException, UOSException
    {
        // The work order row is inserted first because the archive row and the detail row are
        // keyed by the id it generates.
        try
        {
            WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
            WorkOrderArchiveDAO workOrderArchiveDao = WorkOrderArchiveDAOFactory.getDAO();
            WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
            MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();
            WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();

            Long migrateStorageBaseId = null;

            WorkOrderDto workOrderDto = new WorkOrderDto();
            // The code comes from the DAO, built from the base order and tache; the batch builder
            // uses the storage base id as the code instead.
            String workOrderCode = workOrderManagerDao.createWorkOrderCode(baseOrderId,
                    tacheDefineId);

            String workOrderType;
            // The type code is "10A" only when operType equals the string form of
            // WorkOrderDomain.OPER_NORMAL; every other value gets "10C".
            if (operType.equals(WorkOrderDomain.OPER_NORMAL.toString()))
            {
                workOrderType = "10A";
            }
            else
            {
                workOrderType = "10C";
            }

            // SLA fields are copied only when a limit exists, so a manual order without one has no
            // alert or limit dates.
            if (tacheLimit != null)
            {
                workOrderDto.setAlertDate(alertDate);
                workOrderDto.setLimitDate(limitDate);
                workOrderDto.setTimeUnit(tacheLimit.getTimeUnit());
                workOrderDto.setTacheLimitId(tacheLimit.getId());
                workOrderDto.setAlertValue(tacheLimit.getAlertValue());
                workOrderDto.setLimitValue(tacheLimit.getLimitValue());
            }

            workOrderDto.setWorkOrderCode(workOrderCode);
            workOrderDto.setTacheDefineId(tacheDefineId);
            workOrderDto.setBaseOrderId(baseOrderId);
            workOrderDto.setOperId(operId);
            workOrderDto.setWorkOrderType(workOrderType);
            // Created directly in state "10D" and flagged "N" for not automatic, which sets these
            // rows apart from batch-built ones flagged "Y".
            workOrderDto.setWorkOrderState("10D");
            workOrderDto.setIsAutoWorkOrder("N");

            // Party, job and organisation come straight from the dispatch rule, so the order is
            // assigned to whoever the rule names.
            workOrderDto.setPartyName(dispatchRule.getPartyName());
            workOrderDto.setPartyId(dispatchRule.getPartyID());
            workOrderDto.setPartyType(dispatchRule.getPartyType());
            workOrderDto.setJobId(dispatchRule.getJobId());
            workOrderDto.setOrgId(dispatchRule.getOrgId());
            workOrderDto.setRelaWorkOrder(relaWorkOrderId);

            Long workOrderId = workOrderDao.insertWorkOrder(workOrderDto);

            // The generated id is stored back so the DTO describes the persisted row.
            workOrderDto.setId(workOrderId);

            WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
            workOrderArchiveDto.setId(workOrderId);
            // Without a template the archive row carries only the work order id.
            if (templateDefineId != null)
            {
                workOrderArchiveDto.setTemplateDefineId(templateDefineId);
            }
            workOrderArchiveDao.insertWorkOrderArchive(workOrderArchiveDto);

            // One detail row is written at creation, naming the rule's party; its start and finish
            // dates are the same instant.
            WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
            detailDto.setPartyId(dispatchRule.getPartyID());
            detailDto.setPartyType(dispatchRule.getPartyType());
            detailDto.setPartyName(dispatchRule.getPartyName());
            detailDto.setWorkOrderId(workOrderId);
            detailDto.setWorkStationId("10D");
            detailDto.setPerformState("10C");
            // The staff id is the dispatch rule's party id converted to Long.
            detailDto.setStaffId(Long.valueOf((dispatchRule.getPartyID())));
            Date now = new Date();
            detailDto.setFinishDate(now);
            detailDto.setStartDate(now);
            workOrderDetailDao.insertWorkOrderDetail(detailDto);
        }
        catch (WorkOrderException e)
        {
            // Business errors pass through unchanged; only SQLException is wrapped.
            throw e;
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }

    }

    /**
     * 批量自动工单
     * @param indepProdInstId
     * @param migrateProjBatchId
     * @param dispatchRule
     * @param templateDefineId
     * @param operType
     * @param tacheDefineId
     * @param migrateOrderId
     * @param baseOrderId
     * @param relaWorkOrderId
     * @param operId
     * @param alertDate
     * @param limitDate
     * @param tacheLimit
     * @throws UOSException
     */
    private void autoMigrateBatchWorkOrder(Long indepProdInstId, Long migrateProjBatchId,
            DispatchRuleDto dispatchRule, Long templateDefineId, String operType,
            Long tacheDefineId, Long migrateOrderId, Long baseOrderId, Long relaWorkOrderId,
            Long operId, Date alertDate, Date limitDate, TacheLimitDto tacheLimit)
            throws UOSException
    {
        // The DAOs are fetched once and used by every iteration; an SQLException from any storage
        // base ends the loop and is wrapped, after the bases before it have already been
        // processed.
        try
        {
            WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
            WorkOrderArchiveDAO workOrderArchiveDao = WorkOrderArchiveDAOFactory.getDAO();
            WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
            MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();

            MigrateStorageBaseDto[] migrateStorageBases = migrateOrderDao
                    .qryMigrateStoreBaseForSend(migrateProjBatchId, migrateOrderId);

            // Each storage base passes three checks in order: product instance match, not yet
            // sent, port changed. Example: with indepProdInstId null and bases A, B and C, where A
            // already has a work order, B's old and new assignments share one id, and C's port
            // description differs, only C gets a work order, coded with C's id.
            for (int i = 0; i < migrateStorageBases.length; i++)
            {
                // 判断是否根据商品实例进迁移
                if (indepProdInstId == null
                        || migrateStorageBases[i].getIndepProdInstId().equals(indepProdInstId))
                {
                    // 判断是否已发工单
                    if (isSend(migrateStorageBases[i].getId()))
                    {
                        // The sent check comes before the change check, so bases that already have
                        // a work order skip the resource assignment lookups.
                        continue;
                    }
                    // 判断端口是否变化
                    else if (isChanged(migrateStorageBases[i]))
                    {
                        boolean executeResult = false;

                        Long migrateStorageBaseId = null;

                        WorkOrderDto workOrderDto = new WorkOrderDto();
                        // The storage base id serves as the work order code, so each automatic
                        // order can be traced back to its base.
                        String workOrderCode = migrateStorageBases[i].getId().toString();

                        String workOrderType;
                        if (operType.equals(WorkOrderDomain.OPER_NORMAL.toString()))
                        {
                            workOrderType = "10A";
                        }
                        else
                        {
                            workOrderType = "10C";
                        }

                        if (tacheLimit != null)
                        {
                            workOrderDto.setAlertDate(alertDate);
                            workOrderDto.setLimitDate(limitDate);
                            workOrderDto.setTimeUnit(tacheLimit.getTimeUnit());
                            workOrderDto.setTacheLimitId(tacheLimit.getId());
                            workOrderDto.setAlertValue(tacheLimit.getAlertValue());
                            workOrderDto.setLimitValue(tacheLimit.getLimitValue());
                        }

                        workOrderDto.setWorkOrderCode(workOrderCode);
                        workOrderDto.setTacheDefineId(tacheDefineId);
                        workOrderDto.setBaseOrderId(baseOrderId);
                        workOrderDto.setOperId(operId);
                        workOrderDto.setWorkOrderType(workOrderType);
                        workOrderDto.setWorkOrderState("10D");
                        // Marked "Y" for automatic, unlike the manual builder's "N"; the other
                        // fields are filled the same way.
                        workOrderDto.setIsAutoWorkOrder("Y");

                        workOrderDto.setPartyName(dispatchRule.getPartyName());
                        workOrderDto.setPartyId(dispatchRule.getPartyID());
                        workOrderDto.setPartyType(dispatchRule.getPartyType());
                        workOrderDto.setJobId(dispatchRule.getJobId());
                        workOrderDto.setOrgId(dispatchRule.getOrgId());
                        workOrderDto.setRelaWorkOrder(relaWorkOrderId);

                        Long workOrderId = workOrderDao.insertWorkOrder(workOrderDto);

                        workOrderDto.setId(workOrderId);

                        WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
                        workOrderArchiveDto.setId(workOrderId);
                        if (templateDefineId != null)
                        {
                            workOrderArchiveDto.setTemplateDefineId(templateDefineId);
                        }
                        workOrderArchiveDao.insertWorkOrderArchive(workOrderArchiveDto);

                        MigrateWorkOrderDto migrateWorkOrderDto = new MigrateWorkOrderDto();
                        migrateWorkOrderDto.setMigrateStorageBaseId(migrateStorageBases[i].getId());
                        migrateWorkOrderDto.setWorkOrderId(workOrderId);

                        // Records the storage base id together with the new work order id.
                        workOrderManagerDao.insertMigrateWorkOrder(migrateWorkOrderDto);

                        // The only caller in this class reaches this method for "SYS" rules, so
                        // this test passes on that path; executeResult stays false whenever
                        // execution is skipped.
                        if (dispatchRule.getPartyType().equals("SYS"))
                        {
                            executeResult = autoMigrateWorkExecute(workOrderDto, dispatchRule);
                        }

                        // 如果配置了立即回单则进行回单处理
                        if (dispatchRule.getPartyType().equals("SYS")
                                && dispatchRule.getCallType().equals("AYN"))
                        {
                            // An immediate return needs a "SYS" party, call type "AYN" and the
                            // rule's automatic-return flag; the execution result is passed as the
                            // success flag, with no return content.
                            if (dispatchRule.getIsAutomaticReturn().booleanValue())
                            {
                                finisMigrateAutoWorkOrder(workOrderDto.getId(), new Boolean(
                                        executeResult), null);
                            }
                        }

                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }

    }

    /**
     * 迁移自动工单回单
     */
    public void finisMigrateAutoWorkOrder(Long workOrderId, Boolean success, String returnContent)
            throws WorkOrderException
    {
        // workOrderDto holds only the id and, later, the new state; it serves both as the query
        // filter and as the update payload.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderDto selectedWorkOrderDto = new WorkOrderDto();
        AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();

        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        AutoWorkOrderDAO autoWorkOrderDao = AutoWorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

        MigrateOrderDAO migrateOrderDao = null;

        try
        {
            logger.debug(new StringBuffer().append(
                    "---------finisMigrateAutoWorkOrder begin 割接自动工单回单 工单Id：").append(
                    workOrderId).toString());

            workOrderDto.setId(workOrderId);
            // Only emptiness of the result is checked; an empty collection raises
            // work_order_error_0031.
            Collection workOrders = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            if (workOrders.size() == 0)
            {
                throw new WorkOrderException("work_order_error_0031");
            }

            for (Iterator iter = workOrders.iterator(); iter.hasNext();)
            {
                WorkOrderDto curDto = (WorkOrderDto) iter.next();
            }

            // The auto work order record is updated under the same id as the work order.
            autoWorkOrderDto.setId(workOrderDto.getId());
            autoWorkOrderDto.setReturnContent(returnContent);

            // Success sets flag "1" and state "10F"; failure sets state "10E" and flag "0". A null
            // success throws inside the try and ends in the catch below.
            if (success.booleanValue())
            {
                autoWorkOrderDto.setSuccessFlag("1");
                workOrderDto.setWorkOrderState("10F");
                workOrderDao.updateWorkOrder(workOrderDto);

            }
            else
            {

                workOrderDto.setWorkOrderState("10E");
                workOrderDao.updateWorkOrder(workOrderDto);

                autoWorkOrderDto.setSuccessFlag("0");
            }

            // In both branches the auto work order record is updated after the work order row.
            autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);

            logger.debug(new StringBuffer().append(
                    "---------finisMigrateAutoWorkOrderEnd 割接自动工单回单 工单Id：").append(workOrderId)
                    .toString());
        }
        catch (Exception e)
        {
            // Exceptions caught here are logged by message and replaced by work_order_error_0022
            // with the original as cause, so the caller sees one code whatever step failed.
            logger.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0022");
            throw new WorkOrderException(error, e);
        }
    }

    /**
     * 发送自动工单
     * @param workOrderDto
     * @param dispatchRule
     * @return
     * @throws UOSException
     */
    private boolean autoMigrateWorkExecute(WorkOrderDto workOrderDto, DispatchRuleDto dispatchRule)
            throws UOSException
    {
        // A new WorkOrderManager is built for each call; its boolean result is what the batch
        // builder passes on as the auto return's success flag.
        return new WorkOrderManager().autoWorkExecute(workOrderDto, dispatchRule);
    }

    /**
     * 完成迁移工单
     * @param workOrderId
     * @param finishType
     * @param finishReason
     * @param finishNote
     * @param executants
     * @param finishDate
     * @param sourceType
     * @param tacheId
     * @param remark
     * @param loginInfo
     * @param formDatas
     * @throws UOSException
     */
    public void finishMigrateWorkOrder(Long workOrderId, String finishType, String finishReason,
            String finishNote, ExecutantDto[] executants, Date finishDate, String sourceType,
            Long tacheId, String remark, LoginDto loginInfo, FormDataDto[] formDatas)
            throws UOSException
    {
        try
        {
            WorkOrderManager workOrderManager = new WorkOrderManager();
            WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

            // Completion is refused with work_order_error_0046 when the DAO answers false for this
            // work order id.
            if (!workOrderManagerDao.qryMigrateFinishByWorkOrderId(workOrderId))
            {
                WorkOrderError error = new WorkOrderError("work_order_error_0046");
                throw new WorkOrderException("work_order_error_0046");
            }
            // The single id is wrapped in a one-element array for the shared finish routine; all
            // other arguments pass through unchanged.
            Long[] workOrderIds = new Long[1];
            workOrderIds[0] = workOrderId;
            workOrderManager.finishWorkOrderByCond(workOrderIds, finishType, finishReason,
                    finishNote, executants, finishDate, sourceType, tacheId, remark, loginInfo,
                    formDatas);
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }
    }

    /**
     * 按时间单位计算从当前时间起的绝对时间
     * @param timeUnit
     * @param value
     * @return
     * @throws ParseException
     */
    private Date getAbsDateByTimeUnit(String timeUnit, int value) throws ParseException
    {
        // The current time is formatted by CalendarUtil, shifted by value units and parsed back
        // with the pattern "yyyy-MM-dd HH:mm:ss"; a null timeUnit skips all of this and returns
        // null.
        Date now = new Date();
        Date result = null;
        String date;

        CalendarUtil calendarUtil = CalendarUtil.getInstance();
        date = calendarUtil.getDateTime(now);

        if (timeUnit != null)
        {
            String preDateTime = null;

            // The recognised unit codes are "DAY", "HOR", "MIN" and "YEAR", each mapped to the
            // matching CalendarUtil constant.
            if (timeUnit.equals("DAY"))
            {
                preDateTime = calendarUtil.getPreDateTime(date, CalendarUtil.DAY, value);

            }
            else if (timeUnit.equals("HOR"))
            {
                preDateTime = calendarUtil.getPreDateTime(date, CalendarUtil.HOUR, value);
            }
            else if (timeUnit.equals("MIN"))
            {
                preDateTime = calendarUtil.getPreDateTime(date, CalendarUtil.MINUTE, value);
            }
            else if (timeUnit.equals("YEAR"))
            {
                preDateTime = calendarUtil.getPreDateTime(date, CalendarUtil.YEAR, value);
            }

            // A new SimpleDateFormat is made per call; a string that does not match the pattern
            // throws ParseException to the caller.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = simpleDateFormat.parse(preDateTime);
        }

        return result;
    }

    /**
     * 判断新旧资源分配的端口描述是否变化
     * @param migrateStorageBase
     * @return
     * @throws UOSException
     */
    private boolean isChanged(MigrateStorageBaseDto migrateStorageBase) throws UOSException
    {
        ResXMLLoad resXmlLoad = new ResXMLLoad();
        MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();

        MigrateASliceDto newSlice = new MigrateASliceDto();
        MigrateASliceDto oldSlice = new MigrateASliceDto();

        try
        {
            // Equal non-null assignment ids short-circuit to unchanged without any query; for
            // example new 5 and old 5 return false at once, while new 7 and old 5 load both
            // assignments.
            if (migrateStorageBase.getNewResAssignId() != null
                    && migrateStorageBase.getOldResAssignId() != null)
            {
                if (migrateStorageBase.getNewResAssignId().longValue() == migrateStorageBase
                        .getOldResAssignId().longValue())
                {
                    return false;
                }
            }

            // A missing id or null resource content leaves that side as an empty MigrateASliceDto,
            // which is then compared as it is.
            if (migrateStorageBase.getNewResAssignId() != null)
            {
                ResAssignDto resAssign = migrateOrderDao.queryResAssignDto(migrateStorageBase
                        .getNewResAssignId());

                if (resAssign.getResContent() != null)
                {
                    newSlice = resXmlLoad.loadResXML(resAssign.getResContent());
                }
            }

            if (migrateStorageBase.getOldResAssignId() != null)
            {
                ResAssignDto resAssign = migrateOrderDao.queryResAssignDto(migrateStorageBase
                        .getOldResAssignId());
                if (resAssign.getResContent() != null)
                {
                    oldSlice = resXmlLoad.loadResXML(resAssign.getResContent());
                }
            }

            // Only the port description decides: differing values mean the base needs a work
            // order, for example "A" against "B" returns true.
            if (!newSlice.getRmePortDesc().equals(oldSlice.getRmePortDesc()))
            {
                return true;
            }

        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }

        return false;
    }

    /**
     * 判断是否已发工单
     * @param migrateStorageBaseId
     * @return
     * @throws UOSException
     */
    private boolean isSend(Long migrateStorageBaseId) throws UOSException
    {
        MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();

        try
        {
            // A base counts as sent when the DAO finds a work order id for it; null means none has
            // been created yet.
            if (migrateOrderDao.qryWorkOrderId(migrateStorageBaseId) == null)
            {
                return false;
            }
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }

        return true;
    }

    /**
     * 按订单的迁移批次创建迁移工单
     * @param parentOrderId
     * @param migrateOrderId
     * @param orderId
     * @param relaWorkOrderId
     * @throws UOSException
     */
    public void createMigrateWorkOrderByOrderId(Long parentOrderId, Long migrateOrderId,
            Long orderId, Long relaWorkOrderId) throws UOSException
    {
        // Each batch of the order is handled in turn with indepProdInstId null, so every product
        // instance qualifies, and with operValue 1 and operType "1"; each call repeats the full
        // rule lookup, and a failure stops the loop at that batch.
        MigrateOrderDAO migrateOrderDao = MigrateOrderDAOFactory.getDAO();

        MigrateProjBatchDto[] migrateProjBatchs = null;
        try
        {
            migrateProjBatchs = migrateOrderDao.qryMigrateProjBatchByOrderId(orderId);
            for (int i = 0; i < migrateProjBatchs.length; i++)
            {
                // 创建工单
                createMigrateWorkOrder(null, migrateProjBatchs[i].getMigrateProjBatchId(),
                        parentOrderId, migrateOrderId, new Long(1), orderId, relaWorkOrderId, "1");
            }
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }
        catch (UOSException e)
        {
            // Business errors from createMigrateWorkOrder propagate unchanged.
            throw e;
        }
    }

}
