/*
 * Creates EOMS orders, starts their workflow and turns the work items the workflow returns into
 * IOM work orders; it also updates the order extension attributes. The static WorkflowType, read
 * in the constructor, picks the engine. When it equals "SF" in any case, order creation and flow
 * start are handed to WorkOrderSF. Otherwise createEomsOrderFlow builds and inserts the order,
 * stores its extension rows, resolves the flow template and starts the flow. It then writes the
 * process instance id back to the order and calls createWorkOrdersByWorkItems to insert one work
 * order per returned work item.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.orgmanager.OrganizationManager;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.datacommon.CodeGenerator;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.bl.OrderCommon;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.orderdesign.common.OrderOper;
import com.welvitor.iom.orderdesign.common.OrderOperImpl;
import com.welvitor.iom.orderdesign.common.UosOper;
import com.welvitor.iom.orderdesign.common.UosOperImpl;
import com.welvitor.iom.orderdesign.common.WorkOrderOper;
import com.welvitor.iom.orderdesign.common.WorkOrderOperImpl;
import com.welvitor.iom.orderdesign.dao.CommonDAO;
import com.welvitor.iom.orderdesign.dao.CommonDAOFactory;
import com.welvitor.iom.orderdesign.dao.attr.AttrDAO;
import com.welvitor.iom.orderdesign.dao.attr.AttrDAOFactory;
import com.welvitor.iom.orderdesign.dao.eomsorderextend.EomsOrderExtendDAOFactory;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.orderdesign.helpers.CodeHelper;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.bl.WorkOrderError;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOImpl;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkOrderManagerImpl {

    private static Logger logger=Logger.getLogger(WorkOrderManagerImpl.class);

    /**
     * Static, so all instances share it and each constructor call overwrites it. It starts as
     * "UOS" and keeps its previous value whenever the parameter lookup fails.
     */
    private static String WorkflowType="UOS";

    /**
     * Created on first use by getWorkOrderOper and kept for the life of this instance; orderOper,
     * uosOper and codeHelper follow the same lazy pattern through their own getters.
     */
    private WorkOrderOper workOrderOper = null;

    private OrderOper orderOper = null;

    private UosOper uosOper = null;

    private CodeHelper codeHelper = null;

    public WorkOrderManagerImpl() throws UOSException {


        ParameterManager parameterManager = new ParameterManager();
        // Any exception from the lookup, including a missing "WorkflowType" parameter, is caught
        // and ignored, so the earlier value stays in force.
        try
        {
            WorkflowType = parameterManager.findParameter("WorkflowType").getValue();
        }
        catch(Exception e)
        {

        }

        logger.debug("-----------WorkflowType:"+WorkflowType);
    }


    /**
     * 创建EOMS定单并启动流程
     *
     * @param staff
     * @param orderDto
     * @param eomsOrderExtendDtos
     * @param formDataDtos
     * @param performerDtos
     * @return
     * @throws Exception
     */
    public OrderDto createEomsOrderFlow(Staff staff, OrderDto orderDto,
                                        EomsOrderExtendDto[] eomsOrderExtendDtos, FormDataDto[] formDataDtos, PerformerDto[] performerDtos) throws Exception {

        // Fetched before the work starts because the extension loop looks up each attribute
        // definition to recognise the title and Z-end area attributes by their names.
        AttrDAO attrDao = AttrDAOFactory.getDAO();

        try
        {
            logger.debug("------------------createOmOrder-----------------");

            // In SF mode the whole creation is delegated, and none of the steps below run.
            if( (WorkflowType != null) && (WorkflowType.equalsIgnoreCase("SF")))
              return  new WorkOrderSF().createEomsOrderFlow(staff,orderDto,eomsOrderExtendDtos,formDataDtos,performerDtos);

            String serviceCode = orderDto.getOrderClass();
            Long serviceId = getCommonDAO().getServiceIdByCode(serviceCode);
            getCommonDAO().getProcessDefineByCode(serviceCode);

            String orderClass = orderDto.getOrderClass();

            OrderDto omOrder = null;
            String strategyCode = null;
            int targetPartyType = 1;

            logger.debug("------产生定单信息OM_Order-------------");
            Date acceptDate = new Date();

            OrderDto param = new OrderDto();
            // The sequence value is put on param as its id before insertion, and the same value is
            // later the first argument to dealOrderLimit.
            long tempOccurPartyId = SequenceGenerator.getSequenceValue(
                    "OM_ORDER", 9); // 暂时存放，取得定单表标识
            param.setId(new Long(tempOccurPartyId));
            param.setServiceCode(serviceCode);
            // param is replaced by the DAO's result, so every field set after this line goes onto
            // the returned object.
            param = RequireOrderOperDAOFactory.getDAO().selectServiceIdName(param);

            // The service id from CommonDAO replaces any service id that selectServiceIdName may
            // have put on param.
            param.setServiceId(serviceId);

            param.setOrderClass(orderClass);

            // The area is checked before any row is written, so a missing area fails without
            // inserting the order.
            if (orderDto.getAreaId() == null) {
                throw new Exception("定单受理区域不能为空");
            }
            param.setAreaId(orderDto.getAreaId());
            param.setOrderType("10N");
            param.setOrderState("10N");
            // Takes the first column of the first row of the priority query; an empty result would
            // throw ArrayIndexOutOfBoundsException.
            param.setOrderPriority(new ToolQuery().queryOrderPriority()[0][0]);

            param.setOrderTitle(orderDto.getOrderTitle());

            // A new order code is generated from the order class only when param has no code or a
            // code that is blank after trimming; otherwise the existing code is kept.
            if (!(ValidateHelper.validateNotNull(param.getOrderCode()) && ValidateHelper
                    .validateNotEmpty(param.getOrderCode().trim()))) {
                String orderCode = CodeGenerator.createOrderCode(orderClass);
                param.setOrderCode(orderCode);
            }
            // One timestamp serves as the accept, create and state dates, so all three match
            // exactly.
            param.setAcceptDate(acceptDate);
            param.setCreateDate(acceptDate);
            param.setState("10A");
            param.setStateDate(acceptDate);
            param.setExecuteSystem("IOM");

            // First pass over the extensions: one whose attribute definition is named "主题" sets
            // the title. A non-blank "Z端区域" value becomes the Z-end area id, and Long.valueOf
            // throws NumberFormatException for a non-numeric value, which aborts creation.
            if (eomsOrderExtendDtos != null) {
                for (int i = 0; i < eomsOrderExtendDtos.length; i++) {
                    AttrDto attrDto = attrDao
                            .selectAttrById(eomsOrderExtendDtos[i]
                                    .getAttrId());
                    if (attrDto != null) {
                        if (attrDto.getAttrName() != null
                                && attrDto.getAttrName().equals("主题"))
                            param.setOrderTitle(eomsOrderExtendDtos[i]
                                    .getValueName());
                        /** Z端区域 自动赋值 */
                        else if (attrDto.getAttrName() != null
                                && attrDto.getAttrName().equals("Z端区域")) {
                            String soAreaId = eomsOrderExtendDtos[i].getAttrValue();
                            if (soAreaId != null && !"".equals(soAreaId)) {
                                param.setSoAreaId(Long
                                        .valueOf(soAreaId));
                            }
                        }

                    }
                }
            }

            // This second pass runs after the first, so an extension with attribute id 2 overrides
            // a title taken from the "主题" name match, and the break means only the first such
            // extension counts. Example: extensions 主题="A" and attribute 2="B" give the title "B".
            if (ValidateHelper.validateNotNull(eomsOrderExtendDtos)
                    && ValidateHelper.validateNotEmpty(eomsOrderExtendDtos)) {
                for (int i = 0; i < eomsOrderExtendDtos.length; i++) {
                    if (ValidateHelper.validateNotNull(eomsOrderExtendDtos[i]
                            .getAttrId())
                            && eomsOrderExtendDtos[i].getAttrId().toString()
                            .equals("2")) {
                        param.setOrderTitle(eomsOrderExtendDtos[i]
                                .getValueName());
                        break;
                    }

                }
            }
            // The returned order supplies the id and create date that the extension rows and all
            // later steps use.
            omOrder = getOrderOper().createOmOrder(param);

            logger.debug("------插入定单扩展信息-------------");
            // Each extension gets the new order id, the order's create date as both its create and
            // state date, and state "10A"; then all of them are inserted in one call.
            if (ValidateHelper.validateNotNull(eomsOrderExtendDtos)
                    && ValidateHelper.validateNotEmpty(eomsOrderExtendDtos)) {
                for (int i = 0; i < eomsOrderExtendDtos.length; i++) {
                    EomsOrderExtendDto eomsOrderExtendDto = eomsOrderExtendDtos[i];
                    eomsOrderExtendDto.setEomsOrderId(omOrder.getId());
                    eomsOrderExtendDto.setCreateDate(omOrder.getCreateDate());
                    eomsOrderExtendDto
                            .setState("10A");
                    eomsOrderExtendDto.setStateDate(omOrder.getCreateDate());
                }
                EomsOrderExtendDAOFactory.getDAO().insertEomsOrderExtends(
                        eomsOrderExtendDtos);
            }



            logger.debug("调用: orderCommon.queryFlowTemplateId 查找流程模板:"+omOrder.getAreaId()+"/"+omOrder.getServiceId()+"/"+omOrder.getId());

            OrderCommon orderCommon = new OrderCommon();
            // The template is resolved from the inserted order, so its area and service must
            // already be set on omOrder.
            String processTemplateId = orderCommon.queryFlowTemplateId(omOrder);

            logger.debug("----找到流程模板-----"+processTemplateId);

            // The caller's form fields and performer choices are converted into the workflow
            // engine's FormData and RuntimeInfoDto before the flow starts.
            FormData params = getWorkOrderOper().parseFormData(formDataDtos);
            RuntimeInfoDto tempDto = getWorkOrderOper().parsePerformerDto(performerDtos);



            logger.debug("----------------------启动流程----------------------"+processTemplateId);

            // On this path strategyCode is always null and targetPartyType is always 1, because
            // neither comes from the input.
            WMWorkItem[] wmWorkItems = this.getUosOper().startUOSFlow(staff,
                    processTemplateId, strategyCode, targetPartyType,
                    params, tempDto);


            // Only the first work item supplies the process instance id and tache id; an empty
            // array from startUOSFlow would throw ArrayIndexOutOfBoundsException here.
            WMWorkItem wmWorkItem = wmWorkItems[0];

            String templateId = processTemplateId;
            Long processinstanceid = wmWorkItem.getProcessInstanceId();

            wmWorkItem.getActivityDefinitionId();
            Long tacheId = wmWorkItem.getTacheId();
            getCommonDAO().getTacheDefineIdById(wmWorkItem.getTacheId());

            getCommonDAO().getTacheCodeById(tacheId);

            // Records the accepting staff name and the service name against the new order id.
            OrderKeyInfoDto orderKeyInfoDto = new OrderKeyInfoDto();
            orderKeyInfoDto.setId(omOrder.getId());
            orderKeyInfoDto.setAcceptStaffName(staff.getStaffName());
            orderKeyInfoDto.setServiceName(omOrder.getServiceName());
            OrderManagerDAOFactory.getDAO().insertOrderKeyInfo(orderKeyInfoDto);

            logger.debug("createEomsOrderFlow-processInstanceId:"+processinstanceid);
            logger.debug("----------------------启动流程结束-------------------");

            // 必须先更新processinstanceid 再插入 工单,工单工作项,工单受理项，这样工单就能马上获取定单的processinstanceid
            OrderDto updateOm = new OrderDto();
            updateOm.setId(omOrder.getId());
            updateOm.setProcessinstanceid(processinstanceid);
            OrderDAOFactory.getDAO().updateOrder(updateOm);

            OrderManager localOrderManager = new OrderManager();

            LoginDto localLoginDto = new LoginDto();
            // dealOrderLimit gets only the staff's org id, turned into a string, as its login
            // context.
            localLoginDto.setOrgId(String.valueOf(staff.getOrgId()));

            localOrderManager.dealOrderLimit(new Long(tempOccurPartyId), omOrder, localLoginDto);

            logger.debug("------工单和工单工作项对象-------------");

            // Every returned work item becomes a work order, not just the first one.
            createWorkOrdersByWorkItems(staff, wmWorkItems, omOrder.getId(),
                    tacheId, performerDtos);

            logger.debug("----------end 工单和工单工作项对象--------");

            return omOrder;

        } catch (Exception e) {

            e.printStackTrace();
            throw e;
        }

    }


    /**
     * 启动流程
     *
     * @param staff
     * @param orderId
     * @param processTemplateId
     * @param performerTos
     * @throws WMWorkflowException
     * @throws UOSException
     */
    public void startEomsOrderFlow(Staff staff, Long orderId, String processTemplateId,
                                   PerformerDto[] performerTos)
            throws WMWorkflowException, UOSException {

        // Only SF mode does anything; in any other mode the method returns without starting a
        // flow.
        if( (WorkflowType != null) && (WorkflowType.equalsIgnoreCase("SF")))
        {
            new WorkOrderSF().startFlow(staff,orderId,processTemplateId,performerTos);
            return;
        }

    }

    /**
     * 根据流程工作项创建工单
     *
     * @param staff
     * @param wmWorkItems
     * @param omOrderId
     * @param tacheId
     * @param performerDtos
     * @return
     * @throws UOSException
     * @throws DAOSysException
     * @throws TooLongException
     * @throws RequiredException
     * @throws SQLException
     */
    public WorkOrderDto[] createWorkOrdersByWorkItems(Staff staff,
                                                      WMWorkItem[] wmWorkItems, Long omOrderId, Long tacheId,
                                                      PerformerDto[] performerDtos) throws UOSException,
            DAOSysException, TooLongException, RequiredException, SQLException {
        logger.debug("------createWorkOrderByWorkItems------");


        // All work orders created in this call share one timestamp for their create and state
        // dates.
        Date createtime = new Date();

        WorkConfigQuery workConfigQuery = new WorkConfigQuery();

        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();

        List workOrderList = new ArrayList();

        // A null or empty array returns an empty array without touching the database.
        if (wmWorkItems != null && wmWorkItems.length > 0) {
            for (int i = 0; i < wmWorkItems.length; i++) {
                WMWorkItem wmWorkItem = wmWorkItems[i];
                // orgId stays 0 unless an organization, position or ordinary staff participant
                // supplies it. The -1 dispatch-rule branch leaves it at 0, so those work orders
                // get org id "0" and a code built from 0.
                int orgId = 0;

                Long _tacheId = wmWorkItem.getTacheId();
                Long tacheDefineId = getCommonDAO().getTacheDefineIdById(
                        wmWorkItem.getTacheId());

                String tacheCode = getCommonDAO().getTacheCodeById(_tacheId);

                logger.info("tacheinfo:" + _tacheId + ":" + tacheDefineId + ":" + tacheCode);

                logger.debug("--------------IOM工单----------------");

                WorkOrderDto omWorkOrderDto = new WorkOrderDto();

                logger.debug("--wmworkItem = " + wmWorkItem);
                // Participants are checked in order: organization id first, then position id, then
                // participant id. Example: an item with organization 0 and position 57 becomes
                // party type "JOB", party id "57", with the org of that job.
                if (wmWorkItem.getOrganizationId() != 0) {
                    orgId = wmWorkItem.getOrganizationId();
                    omWorkOrderDto.setPartyType("ORG");
                    omWorkOrderDto.setPartyId((new Integer(orgId)).toString());
                } else if (wmWorkItem.getParticipantPositionId() != 0) {
                    orgId = new OrganizationManager().findByJob(
                            wmWorkItem.getParticipantPositionId()).getOrgId();
                    omWorkOrderDto.setPartyType("JOB");
                    omWorkOrderDto.setPartyId((new Long(wmWorkItem
                            .getParticipantPositionId())).toString());
                } else if (wmWorkItem.getParticipantId() != 0) {
                    logger.debug("---wmworkItem.getParticipantId() = "
                            + wmWorkItem.getParticipantId());
                    // A participant id of -1 means there is no fixed performer. The order is
                    // reloaded, and the dispatch rule for this tache, the order's area and type 1
                    // supplies the party. With no rule, WorkOrderException "work_order_error_0018"
                    // stops the whole batch.
                    if (wmWorkItem.getParticipantId() == -1) {
                        OrderDto order = workOrderManagerDao
                                .queryOrderInfoByKey(omOrderId);

                        DispatchRuleDto[] dispatchRuleDtos = workConfigQuery
                                .qryDispatchRule(_tacheId, order
                                        .getAreaId(), new Long("1"), order.getId());
                        if (dispatchRuleDtos == null || dispatchRuleDtos.length == 0) {
                            logger.info("该环节未配置施工规则，请先进行施工配置！");
                            WorkOrderError workOrderError = new WorkOrderError(
                                    "work_order_error_0018");
                            throw new WorkOrderException(workOrderError);
                        }
                        // When several rules match, only the first one is used.
                        omWorkOrderDto.setPartyType(dispatchRuleDtos[0]
                                .getPartyType());
                        omWorkOrderDto.setPartyId(dispatchRuleDtos[0].getPartyID());
                    } else {
                        // For a staff participant, the org comes from the first organization that
                        // findByStaff returns.
                        orgId = new OrganizationManager().findByStaff(
                                wmWorkItem.getParticipantId())[0].getOrgId();
                        omWorkOrderDto.setPartyType("STA");
                        omWorkOrderDto.setPartyId((new Long(wmWorkItem
                                .getParticipantId())).toString());
                    }
                }

                // The looked-up rule is used here only to fill in the party name.
                DispatchRuleDto dispatchRuleDto = getDispatchRule(omWorkOrderDto.getPartyId(),
                        omWorkOrderDto.getPartyType());

                omWorkOrderDto.setPartyName(dispatchRuleDto.getPartyName());

                // The work order code depends only on orgId; the other two arguments are fixed at
                // 0.
                String workOrderCode = CodeGenerator.createWorkOrderCode(0L, orgId,
                        0L);

                if (tacheDefineId != null) {
                    omWorkOrderDto.setTacheDefineId(tacheDefineId);
                } else {
                    omWorkOrderDto.setTacheDefineId(null);
                }
                omWorkOrderDto.setTacheCode(tacheCode);
                omWorkOrderDto.setOrgId((new Long(orgId)).toString());

                omWorkOrderDto.setBaseOrderId(omOrderId);
                omWorkOrderDto.setWorkOrderCode(workOrderCode);
                omWorkOrderDto.setWorkOrderState("10I");
                omWorkOrderDto.setIsAutoWorkOrder("N");
                omWorkOrderDto.setCreateDate(createtime);
                omWorkOrderDto.setWorkOrderType("10A");
                omWorkOrderDto.setState("10A");
                omWorkOrderDto.setPrintState("10A");
                omWorkOrderDto.setStateDate(createtime);
                // The work item id links each work order back to its workflow item.
                omWorkOrderDto.setWorkitemid(wmWorkItem.getWorkItemId());
                omWorkOrderDto.setDispStaffId(new Long(staff.getStaffId()));
                // Work orders are inserted one at a time, so an exception on a later item
                // propagates after the earlier ones have already been inserted.
                WorkOrderDAOFactory.getDAO().insertWorkOrder(omWorkOrderDto);
                logger.info("omWorkOrderDto.getId():" + omWorkOrderDto.getId());

                logger.debug("-------------- 增加工单结束----------------");

                workOrderList.add(omWorkOrderDto);

            }
        }
        return (WorkOrderDto[]) workOrderList.toArray(new WorkOrderDto[0]);
    }

    /**
     * Builds a DispatchRuleDto with the party id, type, name and org id. For "STA" the name is the
     * staff's and the org comes from the staff's organization; for "ORG" the org id is the party
     * id and the name is the org's; for "JOB" only the job name is set. Any other party type comes
     * back without a name, and partyId must be numeric for the three known types because it is
     * parsed with new Long.
     */
    private DispatchRuleDto getDispatchRule(String partyId, String partyType)
            throws NumberFormatException, SQLException {
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        if (partyType.equals("ORG"))
            dispatchRuleDto.setOrgId(partyId);
        dispatchRuleDto.setPartyID(partyId);
        dispatchRuleDto.setPartyType(partyType);

        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();

        if (partyType.equals("STA")) {
            Organization organization = WorkConfigQueryDAOFactory.getDAO()
                    .queryOrgByStaffId(new Long(partyId));
            Staff tempStaff = orderManagerDAO.queryStaffById(new Long(partyId));
            Long bl = new Long(organization.getOrgId());
            dispatchRuleDto.setPartyName(tempStaff.getStaffName());
            dispatchRuleDto.setOrgId(bl.toString());
        } else if (partyType.equals("ORG"))
            dispatchRuleDto.setPartyName((orderManagerDAO.queryOrgById(
                    new Long(partyId))).getOrgName());
        else if (partyType.equals("JOB"))
            dispatchRuleDto.setPartyName((orderManagerDAO.queryJobById(
                    new Long(partyId))).getJobName());
        return dispatchRuleDto;
    }

    /**
     * 修改定单扩展信息
     */
    public void updateWorkOrder(EomsOrderExtendDto[] eomsOrderExtendDtos)
            throws WMWorkflowException, DAOSysException, RequiredException,
            SQLException, UOSException {
        // Each extension row is updated. One with attribute id 2 also rewrites its order's title,
        // which matches how createEomsOrderFlow derives the title.
        if (ValidateHelper.validateNotEmpty(eomsOrderExtendDtos)) {
            for (int i = 0; i < eomsOrderExtendDtos.length; i++) {
                EomsOrderExtendDto eomsOrderExtendDto = eomsOrderExtendDtos[i];

                EomsOrderExtendDAOFactory.getDAO().updateEomsOrderExtend(
                        eomsOrderExtendDto);

                if (eomsOrderExtendDto.getAttrId() != null
                        && eomsOrderExtendDto.getAttrId().longValue() == 2L) {
                    OrderDto order = new OrderDto();
                    order.setId(eomsOrderExtendDto.getEomsOrderId());
                    order.setOrderTitle(eomsOrderExtendDto.getValueName());
                    OrderDAOFactory.getDAO().updateOrder(order);
                }

            }
        }
    }

    public int updateEomsOrderExtendByAttrId(Long eomsOrderId, Long attrId,
                                             String attrValue, String valueName) throws SQLException,
            RequiredException, TooLongException {
        // Passes the arguments straight to the DAO and returns its int result unchanged.
        return EomsOrderExtendDAOFactory.getDAO()
                .updateEomsOrderExtendByAttrId(eomsOrderId, attrId, attrValue,
                        valueName);
    }

    /**
     * 得到 WorkOrderOper 实例
     */
    private WorkOrderOper getWorkOrderOper() {
        if (!ValidateHelper.validateNotNull(workOrderOper)) {
            workOrderOper = new WorkOrderOperImpl();
        }
        return workOrderOper;
    }

    /**
     * 得到 UosOper 实例
     */
    private UosOper getUosOper() {
        if (!ValidateHelper.validateNotNull(uosOper)) {
            uosOper = new UosOperImpl();
        }
        return uosOper;
    }

    /**
     * 得到TacheDAO实例
     */
    private TacheDAO getTacheDAO() {

        return TacheDAOFactory.getDAO();
    }

    /**
     * 得到CodeHelper实例
     */
    private CodeHelper getCodeHelper() {
        if (codeHelper == null) {
            codeHelper = new CodeHelper();
        }
        return codeHelper;
    }

    /**
     * 得到CommonDAO
     */
    private CommonDAO getCommonDAO() {
        // Fetches a DAO from the factory on every call rather than caching it like the oper
        // helpers.
        return CommonDAOFactory.getDAO();
    }

    /**
     * 得到 OrderOper 实例
     */
    private OrderOper getOrderOper() {
        if (!ValidateHelper.validateNotNull(orderOper)) {
            orderOper = new OrderOperImpl();
        }
        return orderOper;
    }


    /**
     * 得到WorkOrderDAOImpl 实例
     */
    private WorkOrderDAOImpl getWorkOrderDAO() {
        // Casts the factory's DAO to WorkOrderDAOImpl, so a factory returning another
        // implementation would cause a ClassCastException.
        return (WorkOrderDAOImpl) WorkOrderDAOFactory.getDAO();
    }

}
