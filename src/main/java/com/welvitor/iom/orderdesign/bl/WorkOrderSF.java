/*
 * Creates orders and their UOS workflow process instances, starts those processes, turns workflow
 * work items into work order rows and updates order extension attributes. Each public workflow
 * method first calls connectUOSFlow, which logs a UOSFlowClient in as the given staff or, for null
 * staff, as the configured default identity. createEomsOrderFlow only creates the process instance
 * and stores its id on the order; startFlow computes the order's time limits through
 * dealOrderLimit, saves them, sets the next performers and then starts the instance. Helper
 * objects are created on first use and kept in instance fields, while DAOs are fetched from their
 * factories on every call.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.orgmanager.OrganizationManager;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstance;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.orderdesign.common.OrderOper;
import com.welvitor.iom.orderdesign.common.OrderOperImpl;
import com.welvitor.iom.orderdesign.common.UosOper;
import com.welvitor.iom.orderdesign.common.UosOperImpl;
import com.welvitor.iom.orderdesign.common.WorkOrderOper;
import com.welvitor.iom.orderdesign.common.WorkOrderOperImpl;
import com.welvitor.iom.orderdesign.dao.CommonDAO;
import com.welvitor.iom.orderdesign.dao.CommonDAOFactory;
import com.welvitor.iom.orderdesign.dao.eomsorderextend.EomsOrderExtendDAOFactory;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.orderdesign.helpers.CodeHelper;
import com.welvitor.iom.orderdesign.helpers.DAOHelper;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.bl.WorkOrderEngine;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOImpl;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAOFactory;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工单引擎封装类。
 */
public class WorkOrderSF {

    private static Logger logger = Logger.getLogger(WorkOrderSF.class);

    /**
     * Created by getWorkOrderOper on first use and reused afterwards; the other helper fields
     * below follow the same pattern through their own getters.
     */
    private WorkOrderOper workOrderOper = null;

    private OrderOper orderOper = null;

    private UosOper uosOper = null;

    private CodeHelper codeHelper = null;

    /**
     * Does no work; every helper is created by its getter when first needed.
     */
    public WorkOrderSF() throws UOSException {
    }

    /**
     * Connects as the staff, resolves the service id and process definition from the order class,
     * and creates a process instance whose form data carries the start performers. It then inserts
     * the OM_ORDER row, its key info and the extension rows, and returns the stored order. The
     * instance is only created here; startFlow can later start it through the id stored on the
     * order.
     */
    public OrderDto createEomsOrderFlow(Staff staff,
                                        OrderDto dto,
                                        EomsOrderExtendDto[] dtos,
                                        FormDataDto[] formDataDtos,
                                        PerformerDto[] nextPerformerDto) throws Exception {

        // The connection is made first so that every workflow call below runs under this staff's
        // identity.
        UOSFlowClient flowClient = connectUOSFlow(staff);
        try {

            logger.debug("------------------createOmOrder-----------------");
            String orderClassCode = dto.getOrderClass();
            // The service id and the process definition code both come from the same order class
            // code taken from the input DTO.
            Long serviceId = getCommonDAO().getServiceIdByCode(orderClassCode);
            //根据业务类型索引流程定义code
            String processDefineCode = getCommonDAO().getProcessDefineByCode(orderClassCode);
            String orderClass = dto.getOrderClass();
            logger.debug("------流程定义 processDefinitionId-------------" +
                         processDefineCode);
            // The result can be null when no form data was passed, which is why a fresh FormData
            // is created just below.
            FormData formData = getWorkOrderOper().parseFormData(formDataDtos);
            // The performer array becomes start runtime info, and the returned XML text travels
            // into the process as the form variable named "xml".
            String xmlContent = flowClient.setStartRuntimeInfo4SF(getWorkOrderOper().parsePerformerDto(nextPerformerDto));
            if (formData == null) {
                formData = new FormData();
            }
            formData.put("xml", xmlContent);
            // The created instance's id is stored on the order below, and later calls use that id
            // to reach the process.
            WMProcessInstance processInstance = flowClient.createProcessInstance(processDefineCode,
                                                                                 null, 1,
                                                                                 formData);
            logger.debug("------产生定单信息OM_Order  processInstance-------------" +
                         processInstance);
            Date now = new Date();
            OrderDto omOrderDto = new OrderDto();
            // The primary key is taken from DAOHelper for table OM_ORDER before the insert, so the
            // id is known while the rest of the DTO is built.
            omOrderDto.setId(DAOHelper.getPKFromDB("OM_ORDER", 9));//定单id
            omOrderDto.setServiceId(serviceId);
            omOrderDto.setOrderClass(orderClass);
            omOrderDto.setAreaId(dto.getAreaId());
            // Type, state and priority are fixed codes for every order created here; they are not
            // copied from the input DTO.
            omOrderDto.setOrderType("10N");
            omOrderDto.setOrderState("10N");
            omOrderDto.setOrderPriority("001");
            omOrderDto.setOrderTitle(dto.getOrderTitle());
            // Short-circuit evaluation keeps trim from running on a null code. For example, a null
            // code or "   " both lead to a code generated by CodeHelper, while "A1" would be kept.
            if (!ValidateHelper.validateNotNull(omOrderDto.getOrderCode()) ||
                !ValidateHelper.validateNotEmpty(omOrderDto.getOrderCode().trim())) {
                omOrderDto.setOrderCode(getCodeHelper().getEomsOrderCode());
            }
            // The same timestamp is used for accept, create and state dates, and the extension
            // rows below copy the create date, so all of them match.
            omOrderDto.setAcceptDate(now);
            omOrderDto.setCreateDate(now);
            omOrderDto.setState("10A");
            omOrderDto.setStateDate(now);
            omOrderDto.setExecuteSystem("IOM");
            omOrderDto.setProcessinstanceid(processInstance.getProcessInstanceId());
            // The first extension whose attribute id prints as "2" overrides the title taken from
            // the input DTO, and the break ignores any later ones. For attribute ids 5, 2, 2 the
            // title comes from the second element.
            if (ValidateHelper.validateNotNull(dtos) &&
                ValidateHelper.validateNotEmpty(dtos)) {
                for (int i = 0; i < dtos.length; i++) {
                    if (ValidateHelper.validateNotNull(dtos[i].getAttrId()) &&
                        dtos[i].getAttrId().toString().equals("2")) {
                        //把 标题 从扩展属性中取出来
                        omOrderDto.setOrderTitle(dtos[i].getValueName());
                        break;
                    }
                }
            }
            // The returned DTO replaces the local one, so the key info and extension rows below
            // use the id and create date the order manager returns.
            omOrderDto = getOrderOper().createOmOrder(omOrderDto);
            //创建key_info
            OrderKeyInfoDto orderKeyInfoDto = new OrderKeyInfoDto();
            // The key info row shares the order's id; staff must be non-null here because its name
            // is read directly.
            orderKeyInfoDto.setId(omOrderDto.getId());
            orderKeyInfoDto.setAcceptStaffName(staff.getStaffName());
            OrderManagerDAOFactory.getDAO().insertOrderKeyInfo(orderKeyInfoDto);
            logger.debug("createEomsOrderFlow-processInstanceId:" +
                         processInstance.getProcessInstanceId());
            logger.debug("------插入定单扩展信息-------------");
            //插入定单扩展属性信息
            if (ValidateHelper.validateNotNull(dtos) &&
                ValidateHelper.validateNotEmpty(dtos)) {
                EomsOrderExtendDto eomsOrderExtendDto;
                // The caller's extension DTOs are changed in place with the order id, create date,
                // state and state date, and then all are inserted in one DAO call.
                for (int i = 0; i < dtos.length; i++) {
                    eomsOrderExtendDto = dtos[i];
                    eomsOrderExtendDto.setEomsOrderId(omOrderDto.getId());
                    eomsOrderExtendDto.setCreateDate(omOrderDto.getCreateDate());
                    eomsOrderExtendDto.setState("10A");
                    eomsOrderExtendDto.setStateDate(omOrderDto.getCreateDate());
                }
                EomsOrderExtendDAOFactory.getDAO().insertEomsOrderExtends(dtos);
            }
            logger.debug("----------------------启动流程结束-------------------");

            return omOrderDto;

        } catch (Exception e) {
            // The same exception object is rethrown after printing, so callers still see its
            // original type.
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Loads the order, computes and saves its time limits, sets the next performers on the process
     * instance and starts it. The limits are saved before the process starts, and staff must be
     * non-null because its fields fill the LoginDto.
     */
    public void startFlow(Staff staff, Long orderId, String processInstanceId,
                          PerformerDto[] nextPerformerDto) throws
            UOSException {
        logger.debug("----------------------启动流程startFlow-------------------");
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        UOSFlowClient flowClient = connectUOSFlow(staff);
        OrderDto orderQryDto = new OrderDto();
        orderQryDto.setId(orderId);
        // The loaded order supplies the accept date, area, service and priority that
        // dealOrderLimit reads, and it also receives the limit fields.
        OrderDto orderInfo = orderManagerDAO.queryOrderBaseInfoByDto(orderQryDto);
        // Within the limit calculation only the org id of this LoginDto is used, as the
        // organization for working-time rules.
        LoginDto loginDto = new LoginDto();
        loginDto.setStaffId(String.valueOf(staff.getStaffId()));
        loginDto.setPassword(staff.getPassword());
        loginDto.setPositionId(String.valueOf(staff.getJobId()));
        loginDto.setOrgId(String.valueOf(staff.getOrgId()));
        //无论是否有SLA配置，订单开始处理都要生成时限
        logger.info("开始处理定单时限:orderId =" + orderId);
        this.dealOrderLimit(orderId, orderInfo, loginDto);
        // Writes back the limit, alert and time-unit fields that dealOrderLimit set on the order.
        OrderDAOFactory.getDAO().updateOrder(orderInfo);
        // A null performer array yields null runtime info.
        RuntimeInfoDto runtimeInfoDto = getWorkOrderOper().parsePerformerDto(nextPerformerDto) ;
        //设置下一环节执行者
        if (processInstanceId != null) {
            flowClient.setRuntimeInfo(processInstanceId,runtimeInfoDto);
        }
        flowClient.startProcessInstance(processInstanceId);
        logger.debug("----------------------启动流程结束-------------------");
    }

    /**
     *根据workItems创建多个并发工单
     *@param staff 操作员
     *@param workItems WMWorkItem[]  代办项数组
     *@param baseOrderId Long定单id
     *@param newOrgId 下环节部门id
     *@param nextPerformerDto 工单执行者信息
     *@return 新建的工单[]*/
    public WorkOrderDto[] createWorkOrdersByWorkItems(Staff staff,
                                                      WMWorkItem[] workItems,
                                                      Long baseOrderId,
                                                      Long newOrgId,
                                                      PerformerDto[] nextPerformerDto) throws UOSException, DAOSysException,
            TooLongException, RequiredException, SQLException{
        // Builds and inserts one work order per work item, one row at a time, and returns them in
        // the same order; a null or empty array gives an empty result. All rows share one creation
        // timestamp.
        logger.debug("------createWorkOrderByWorkItems------");
        Date now = new Date();
        List workOrderDtoList = new ArrayList();
        if (workItems != null && workItems.length > 0) {
            for (int i = 0; i < workItems.length; i++) {
                WMWorkItem workItemAux = workItems[i];
                String tacheCode = null;
                Long tacheId = null;
                int orgId = 0;
                // The tache id comes from the work item, and both the tache definition id and the
                // tache code are looked up from it.
                tacheId = workItemAux.getTacheId();
                Long tacheDefineId = getCommonDAO()
                        .getTacheDefineIdById(workItemAux.getTacheId());
                tacheCode = getCommonDAO().getTacheCodeById(tacheId);
                logger.info("tacheinfo:"+tacheId+":"+tacheDefineId+":"+tacheCode);
                logger.debug("--------------IOM工单----------------");
                WorkOrderDto omWorkOrderDto = new WorkOrderDto();

                //部门、岗位、操作员依次判断，取第一个非0的执行者
                //部门
                if (workItemAux.getOrganizationId() != 0) {
                    orgId = workItemAux.getOrganizationId();
                    omWorkOrderDto.setPartyType("ORG");
                    omWorkOrderDto.setPartyId(new Integer(orgId).toString());
                }else if (workItemAux.getParticipantPositionId() != 0) {
                    //岗位
                    OrganizationManager orgManager = new OrganizationManager();
                    // A position has no org id of its own, so the organization is found through
                    // OrganizationManager.findByJob.
                    Organization orgTemp = orgManager.findByJob(workItemAux.getParticipantPositionId());
                    orgId = orgTemp.getOrgId();
                    omWorkOrderDto.setPartyType("JOB");
                    omWorkOrderDto.setPartyId(new Long(workItemAux.getParticipantPositionId()).toString());
                } else if (workItemAux.getParticipantId() != 0) {
                    //操作员 一个操作员也可以归属多个部门，取第一个
                    Staff[] staffTemp= new OrganizationManager().findByStaff(workItemAux.getParticipantId());
                    // A staff member can belong to several organizations; only the first returned
                    // entry is used.
                    orgId = staffTemp[0].getOrgId();
                    omWorkOrderDto.setPartyType("STA");
                    omWorkOrderDto.setPartyId(new Long(workItemAux.getParticipantId()).toString());
                }
                WorkOrderEngine workOrderEngine = new WorkOrderEngine();
                // The dispatch rule lookup supplies the display name for the chosen party.
                DispatchRuleDto dispatchRuleDto = this.getDispatchRule(omWorkOrderDto.getPartyId() , omWorkOrderDto.getPartyType());
                omWorkOrderDto.setPartyName(dispatchRuleDto.getPartyName());
                // The work order code is generated per organization id, passed as text.
                String workOrderCode = getCodeHelper().getWorkOrderCode(String.
                        valueOf(orgId));
                if(tacheDefineId != null){
                	omWorkOrderDto.setTacheDefineId(tacheDefineId);
                }else{
                	omWorkOrderDto.setTacheDefineId(null);
                }
                omWorkOrderDto.setTacheCode(tacheCode);
                omWorkOrderDto.setOrgId(new Long(orgId).toString());
                omWorkOrderDto.setBaseOrderId(baseOrderId);
                omWorkOrderDto.setWorkOrderCode(workOrderCode);
                omWorkOrderDto.setWorkOrderState("10I");
                omWorkOrderDto.setIsAutoWorkOrder("N"); //非自动下单
                omWorkOrderDto.setCreateDate(now);
                omWorkOrderDto.setState("10A");
                omWorkOrderDto.setStateDate(now);
                // Storing the workflow work item id ties the new row back to the work item it was
                // created from.
                omWorkOrderDto.setWorkitemid(workItemAux.getWorkItemId());
                
                // The operator passed in is recorded as the dispatching staff.
                omWorkOrderDto.setDispStaffId(new Long(staff.getStaffId()));
                WorkOrderDAOFactory.getDAO().insertWorkOrder(omWorkOrderDto);
                logger.info("omWorkOrderDto.getId():"+omWorkOrderDto.getId());
                logger.debug("-------------- 增加工单结束----------------");
                workOrderDtoList.add(omWorkOrderDto);
            }
        }
        // The typed empty array makes toArray return WorkOrderDto[] rather than Object[].
        return (WorkOrderDto[]) workOrderDtoList.toArray(new WorkOrderDto[0]);
    }
    
    /**
     * Records the staff and the current time as distill staff and distill date, sets work order
     * state "10G", and persists the DTO through the work order DAO.
     */
    private void distillWorkOrder(Staff staff, WorkOrderDto dto) throws
            WMWorkflowException, DAOSysException, RequiredException, 
            SQLException, DAOSysException, TooLongException, RequiredException, 
            SQLException {
        dto.setDistillStaffId(new Long(staff.getStaffId()));
        dto.setDistillDate(new Date());
        dto.setWorkOrderState("10G");
        WorkOrderDAOFactory.getDAO().updateWorkOrder(dto);
        }

    /**
     * 根据执行类型，执行Id获取派单规则
     * @param performerId String
     * @param performerType String
     * @return DispatchRuleDto
     * @throws NumberFormatException
     * @throws SQLException
     */
    private DispatchRuleDto getDispatchRule(String performerId,String performerType) throws NumberFormatException, SQLException {
        // The party id must parse as a long for every type used here, otherwise
        // NumberFormatException is thrown. "ORG" uses its id as org id, "STA" resolves the org and
        // name from the staff, "JOB" sets only the name, and any other type leaves the name unset.
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        if(performerType.equals("ORG")){
            dispatchRuleDto.setOrgId(performerId);    
        }
        dispatchRuleDto.setPartyID(performerId);
        dispatchRuleDto.setPartyType(performerType);
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        if(performerType.equals("STA")){
            // For staff the organization comes from the work-config DAO and the name from the
            // order manager DAO, both keyed by the same staff id.
            Organization organization = WorkConfigQueryDAOFactory.getDAO().queryOrgByStaffId(new Long(performerId));
            Staff staff = orderManagerDAO.queryStaffById(new Long(performerId));
            Long tempId = new Long(organization.getOrgId());
            dispatchRuleDto.setPartyName(staff.getStaffName());
            dispatchRuleDto.setOrgId(tempId.toString());
        } else if(performerType.equals("ORG")){
            dispatchRuleDto.setPartyName(orderManagerDAO.queryOrgById(new Long(performerId)).getOrgName());
        } else if(performerType.equals("JOB")){
            dispatchRuleDto.setPartyName(orderManagerDAO.queryJobById(new Long(performerId)).getJobName());
        }
        return dispatchRuleDto;
    }
   

    /**
     * Updates the order extension rows, not work orders, issuing one DAO update per DTO in array
     * order.
     */
    public void updateWorkOrder(EomsOrderExtendDto[] dtos) throws
            WMWorkflowException, DAOSysException, RequiredException,
            SQLException, UOSException {

        if (ValidateHelper.validateNotEmpty(dtos)) {
            for (int i = 0; i < dtos.length; i++) {
                EomsOrderExtendDto eomsOrderExtendDto = dtos[i];
                EomsOrderExtendDAOFactory.getDAO().updateEomsOrderExtend(
                        eomsOrderExtendDto);
            }
        }
    }

    /**
     * Updates one extension attribute of the given id and returns the int result of the DAO call
     * unchanged.
     */
    public int updateEomsOrderExtendByAttrId(Long id, Long attrId, String value,
                                             String valueName) throws
            SQLException, RequiredException, TooLongException {
        return EomsOrderExtendDAOFactory.getDAO().updateEomsOrderExtendByAttrId(
                    id, attrId, value, valueName);
    }

    
    private WorkOrderOper getWorkOrderOper() {
        if (!ValidateHelper.validateNotNull(workOrderOper)) {
            workOrderOper = new WorkOrderOperImpl();
        }
        return workOrderOper;
    }

    private UosOper getUosOper() {
        if (!ValidateHelper.validateNotNull(uosOper)) {
            uosOper = new UosOperImpl();
        }
        return uosOper;
    }

   
    /**
     * Not cached: the factory is asked for a DAO on every call, as in getTacheDAO.
     */
    private CommonDAO getCommonDAO() {
        return CommonDAOFactory.getDAO();
    }

    private TacheDAO getTacheDAO() {
        return TacheDAOFactory.getDAO();
    }


    private CodeHelper getCodeHelper() {
        if (codeHelper == null) {
            codeHelper  = new CodeHelper();
        }
        return codeHelper;
    }
    /**
     * Description: 获取订单对象
     * @return OrderOper
     */
    private OrderOper getOrderOper() {
      if(!ValidateHelper.validateNotNull(orderOper))
        orderOper = new OrderOperImpl();
      return orderOper;
    }
   
    /**
     * The cast assumes the factory returns WorkOrderDAOImpl; any other implementation would cause
     * a ClassCastException.
     */
    private WorkOrderDAOImpl getWorkOrderDAO() {
        return (com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOImpl)WorkOrderDAOFactory.getDAO();
    }

    /**
     * 解析表单数据
     * @param dtos FormDataDto[]
     * @return FormData
     */
    public FormData parseFormData(FormDataDto dtos[]) {
        // A null array returns null, while an empty array returns an empty FormData. Each name and
        // value pair is logged and put into the form data in array order.
        FormData formData = null;
        FormDataDto formDataDto = null;
        if (dtos != null) {
            formData = new FormData();
            for (int i = 0; i < dtos.length; i++) {
                formDataDto = dtos[i];
                logger.debug("----流程变量：" + formDataDto.getName() + ":" +
                             formDataDto.getValue());
                formData.put(formDataDto.getName(), formDataDto.getValue());
            }
        }
        return formData;
    }

    /**
     * Maps performer types to participant kinds: "STAFF" becomes 1, "JOB" 2 and "ORG" 3, with the
     * value parsed as an int id. For example, type "JOB" and value "42" gives
     * WMParticipantImpl(42, 2).
     */
    public RuntimeInfoDto parsePerformerDto(PerformerDto dtos[]) {
        RuntimeInfoDto runtimeInfoDto = null;
        if (dtos != null) {
            runtimeInfoDto = new RuntimeInfoDto();
            PerformerDto performerDto = null;
            String type = null;
            Collection actorList = new ArrayList();

            for (int i = 0; i < dtos.length; i++) {
                performerDto = dtos[i];
                logger.debug("nextPerformerDtos[" + i + "].getType():" +
                             performerDto);
                // Each type must be non-null because equals is called on it; unknown types are
                // skipped without an error.
                type = performerDto.getType();
                if (type.equals("STAFF")) {
                    actorList.add(new WMParticipantImpl(Integer.parseInt(performerDto.getValue()),
                            1));
                } else if (type.equals("JOB")) {
                    actorList.add(new WMParticipantImpl(Integer.parseInt(performerDto.getValue()),
                            2));
                } else if (type.equals("ORG")) {
                    actorList.add(new WMParticipantImpl(Integer.parseInt(performerDto.getValue()),
                            3));
                }
            }
            // All performers go into one collection under the participant key "uos_next_activity";
            // a null input array returns null instead.
            runtimeInfoDto.setParticipant("uos_next_activity",
                                          actorList);

        }

        return runtimeInfoDto;
    }

    /**
     * Returns a connected client; the identity is the staff's ids and password, or the configured
     * default values when staff is null.
     */
    public UOSFlowClient connectUOSFlow(Staff staff) throws
            UOSException {
        WMConnectInfo connectInfo = null;
        UOSFlowClient client = new UOSFlowClient();
        try {
            // Without staff, the connection uses the default identity of the settings.
            if (staff == null) {
                connectInfo = new WMConnectInfo(
                        UosOperImpl.getParamConfigValue("uos_default_staff_id"),
                        UosOperImpl.getParamConfigValue("uos_default_password"),
                        UosOperImpl.getParamConfigValue("uos_default_position_id"),
                        UosOperImpl.getParamConfigValue("uos_default_org_id"));
            } else {
                connectInfo = new WMConnectInfo(String.valueOf(staff.
                        getStaffId()), staff.getPassword(),
                        String.valueOf(staff.getJobId()),
                        String.valueOf(staff.getOrgId()));
            }
            // The guard keeps the log strings from being built unless debug logging is on; the
            // password is never logged.
            if(logger.isDebugEnabled() ){
                logger.debug("connectUOSFlow:" + connectInfo.getUserId());
                logger.debug("connectUOSFlow:" + connectInfo.getPositionId());
                logger.debug("connectUOSFlow:" + connectInfo.getOrgId());
            }
            client.connect(connectInfo);
        } catch (WMWorkflowException ex) {
            throw ex;
        }
        return client;
    }

    /**
     * Inserts an archive row for the work order when none exists and otherwise updates it; both
     * branches fill the same fields. SQL errors are wrapped in WorkOrderException.
     */
    private void archiveWorkOrder(Long workOrderId, String dispatchId,
                                  String oldPartyName, String oldPartyType,
                                  Long overtimeReasonId, String reason) throws
            UOSException {
        try {
            WorkOrderArchiveDAO workOrderArchivedao = WorkOrderArchiveDAOFactory.getDAO();
            WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
            if (workOrderArchivedao.qryWorkOrderArchiveById(workOrderId) == null) {
                workOrderArchiveDto.setId(workOrderId);
                workOrderArchiveDto.setOvertimeReasonId(overtimeReasonId);
                workOrderArchiveDto.setPartyId(dispatchId);
                workOrderArchiveDto.setPartyName(oldPartyName);
                workOrderArchiveDto.setPartyType(oldPartyType);
                workOrderArchiveDto.setOvertimeReasonDetail(reason);
                workOrderArchivedao.insertWorkOrderArchive(workOrderArchiveDto);
            } else {
                workOrderArchiveDto.setId(workOrderId);
                workOrderArchiveDto.setOvertimeReasonId(overtimeReasonId);
                workOrderArchiveDto.setPartyId(dispatchId);
                workOrderArchiveDto.setPartyName(oldPartyName);
                workOrderArchiveDto.setPartyType(oldPartyType);
                workOrderArchiveDto.setOvertimeReasonDetail(reason);
                workOrderArchivedao.updateWorkOrderArchive(workOrderArchiveDto);
            }
        } catch (SQLException sqlex) {
            throw new WorkOrderException(sqlex.getMessage(), sqlex);
        }
    }

    /**
     * Chooses between three cases. An SLA with a booked date uses that date as the limit. An SLA
     * with a limit and unit but no booked date keeps those values but takes the limit date from
     * the flow limit found by area, service and priority. Otherwise the flow limit alone sets the
     * alert and limit values and both dates. When no flow limit is found, no dates are set.
     */
    private void dealOrderLimit(Long orderId, OrderDto orderDto, LoginDto loginDto) throws UOSException {
        Date limitDate = null;
        SLAIntf slaIntf = new SLAIntf();
        OrderManagerDAO orderManagerDAO= OrderManagerDAOFactory.getDAO();
        WorkTimeRuleClient workTimeRuleClient = new WorkTimeRuleClient();
        //1.判断该订单是否有SLA配置
        try {
            //SLA
            SoSlaDto so = orderManagerDAO.querySoSlaInfo(orderId);
            // In this case no alert date is computed, and the limit value and unit are copied from
            // the SLA as they stand.
            if(so != null &&  so.getBespDate() !=null){
                orderDto.setLimitDate(so.getBespDate());
                orderDto.setLimitValue(so.getActiveLimit());
                orderDto.setTimeUnit(so.getTimeUnit());
            }else if(so != null && (so.getActiveLimit() != null && so.getTimeUnit() !=null)){
                // The stored value and unit come from the SLA, but the date computed below uses
                // the flow limit's own value and unit.
                orderDto.setLimitValue(so.getActiveLimit());
                orderDto.setTimeUnit( so.getTimeUnit());

                FlowLimitDto flowL = slaIntf.qryFlowLimitByASOP(orderDto.getId(),
                                                                orderDto.getAreaId(),
                                                                orderDto.getServiceId(),
                                                                orderDto.getOrderPriority());
                if(flowL != null){
                    // The base time is the order's accept date, or the current time when it has
                    // none; the work-time flag must be non-null.
                    Date now = orderDto.getAcceptDate() == null ? new Date() : orderDto.getAcceptDate() ;
                    if(flowL.getIsWorkTime().equals("1")){
                        //通过工作时计算接口重新计算限制时间
                        limitDate = workTimeRuleClient.calculateWorkTime(now, flowL.getLimitValue().intValue(), flowL.getTimeUnit(), Long.valueOf(loginDto.getOrgId()));
                    }else{

                        //如果不是工作时！则直接通过绝对时间+相对时间计算
                        limitDate = getAbsDateByTimeUnit(now,flowL.getTimeUnit(),flowL.getLimitValue().intValue());
                    }
                    // The limit date is set only when a flow limit exists; otherwise the order
                    // keeps whatever limit date it had.
                    orderDto.setLimitDate(limitDate);
                }
            }else{
                //根据是否有工作时配置，有通过工作时计算出告警时间与限制时间，
                //无则直接通过相对时间计算出 告警与限制时间。
                FlowLimitDto flowL = slaIntf.qryFlowLimitByASOP(orderDto.getId(),
                                                                orderDto.getAreaId(),
                                                                orderDto.getServiceId(),
                                                                orderDto.getOrderPriority());
                if (flowL != null) {
                	
        	        //订单设置时限                	
                	orderDto.setAlertValue(flowL.getAlertValue());
                	// The alert value, limit value and unit are copied from the flow limit before
                	// the two dates are worked out from them.
                	orderDto.setLimitValue(flowL.getLimitValue());
                	orderDto.setTimeUnit(flowL.getTimeUnit());
                	
                    Date alertDate = null;
                    Date overTimeDate = null;
                    // The alert and limit dates both count from this same base, so for a flow
                    // limit with alert 2 and limit 4 in HOR, the alert falls two hours before the
                    // limit.
                    Date acceptDate = orderDto.getAcceptDate() == null ? new Date() : orderDto.getAcceptDate();
                    // A flag of "1" uses the working-time rules of the login org; any other value
                    // uses plain calendar offsets.
                    if (flowL.getIsWorkTime().equals("1")){
                        //通过工作时计算接口重新计算告警时间，限制时间
                        alertDate = workTimeRuleClient.calculateWorkTime(acceptDate,
                                flowL.getAlertValue().intValue(),
                                flowL.getTimeUnit(), Long.valueOf(loginDto.getOrgId()));
                        overTimeDate = workTimeRuleClient.
                                calculateWorkTime(acceptDate,
                                                  flowL.getLimitValue().intValue(),
                                                  flowL.getTimeUnit(), Long.valueOf(loginDto.getOrgId())) ;
                    } else {
                        //如果不是工作时！则直接通过绝对时间+相对时间计算
                        alertDate = getAbsDateByTimeUnit(acceptDate,
                                flowL.getTimeUnit(),
                                flowL.getAlertValue().intValue());
                        overTimeDate = getAbsDateByTimeUnit(acceptDate,
                                flowL.getTimeUnit(),
                                flowL.getLimitValue().intValue());
                    }
                    
                    //订单设置时限                	
                    orderDto.setAlertDate(alertDate);
                    // The limit date is the date computed from the limit value, not from the alert
                    // value.
                    orderDto.setLimitDate(overTimeDate);
                    
                }
                
            }
        } catch (SQLException ex) {
          // SQL errors are logged and wrapped in SystemException, while date parsing errors become
          // an OrderManagerException with error code "order-error-0054".
          logger.error(ex.getMessage());
          throw new SystemException(ex);
        } catch (ParseException px) {
          logger.error(px.getMessage());
          OrderManagerError oe = new OrderManagerError("order-error-0054");
          throw new OrderManagerException(oe,px);
        }
    }
    
    /**
     * Formats the base date as text, shifts it through CalendarUtil.getPreDateTime by limitValue
     * units, and parses the result back. The unit codes map as "DAY" to DAY, "HOR" to HOUR, "MIN"
     * to MINUTE and "YEAR" to YEAR.
     */
    private Date getAbsDateByTimeUnit(Date acceptDate, String timeUnitCode,
                                      int limitValue) throws ParseException {
        
        String acceptDateStr = CalendarUtil.getInstance().getDateTime(acceptDate);
        String returnDateStr = null ;
        if(timeUnitCode != null){
            if(timeUnitCode.equals("DAY")){
                returnDateStr = CalendarUtil.getInstance().getPreDateTime(acceptDateStr,CalendarUtil.DAY,limitValue);
            }else if(timeUnitCode.equals("HOR")){
                returnDateStr= CalendarUtil.getInstance().getPreDateTime(acceptDateStr,CalendarUtil.HOUR,limitValue);
            }else if(timeUnitCode.equals("MIN")){
                returnDateStr = CalendarUtil.getInstance().getPreDateTime(acceptDateStr,CalendarUtil.MINUTE,limitValue);
            }else if(timeUnitCode.equals("YEAR")){
                returnDateStr = CalendarUtil.getInstance().getPreDateTime(acceptDateStr,CalendarUtil.YEAR,limitValue);
            }
            
            
        }
        // CalendarUtil writes the date as yyyy-MM-dd HH:mm:ss; a change on either side must keep
        // the two formats in step.
        SimpleDateFormat jsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls.
        return jsdf.parse(returnDateStr);
        
    }
    
}
