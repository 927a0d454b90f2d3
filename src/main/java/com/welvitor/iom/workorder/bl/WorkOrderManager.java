package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.activity.Tool;
import com.zterc.uos.workflow.core.application.Application;
import com.zterc.uos.workflow.core.data.ActualParameter;
import com.zterc.uos.workflow.core.data.FormalParameter;
import com.zterc.uos.workflow.core.data.ParameterMode;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.engine.relativedata.ProcessData;
import com.zterc.uos.workflow.engine.relativedata.ProcessDataFactory;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionException;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.zterc.uos.workflow.service.processinstance.dao.ProcessInstanceDAOFactory;
import com.zterc.uos.workflow.wfmc.wapi.WMError;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.FormalParameterDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkOrderManager {

    private static Logger log = Logger.getLogger(WorkOrderManager.class.getName());

    private IomCommonServiceClient iomCQS = null;

    private static String WorkflowType = "UOS";

    public WorkOrderManager() {
        iomCQS = new IomCommonServiceClient();
        ParameterManager paraMgr = new ParameterManager();
        try {
            // WorkflowType is static, so each new instance overwrites it for all instances. If the
            // lookup fails, the last value stays, which starts as "UOS".
            WorkflowType = paraMgr.findParameter("runtime.workflow_type")
                    .getValue();
        } catch (Exception e) {
            log.debug("查询工作流类型发生异常"+e.getMessage());
        }

    }


    /**
     * 功能：循环调用DAO层的方法查询<br>
     * 
     * @param woId
     * @return Boolean[]
     * @throws SQLException
     */
    public Boolean[] isHaveReturnWorkOrders(Long[] woId) throws SQLException {
        WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        // The result is indexed the same way as woId: re[i] answers for woId[i]. An empty input
        // gives an empty array.
        Boolean[] re = new Boolean[woId.length];
        for (int i = 0; i < woId.length; i++) {
            // Work orders of type "10R" always report FALSE without asking the DAO for a return
            // order. Every other type defers to isHaveReturnOrder.
            if (workOrderManagerDAO.queryWorkOrderInfoByKey(woId[i])
                    .getWorkOrderType().equals("10R")) {
                re[i] = Boolean.FALSE;
            } else {
                re[i] = workOrderManagerDAO.isHaveReturnOrder(woId[i]);
            }
        }
        return re;
    }

   

    /**
     * 功能：通过流程标示ID获取需要填写的流程参数<br>
     * 
     * @param id
     * @return
     * @throws SQLException
     * @throws ProcessDefinitionException
     */
    public FormalParameterDto[] getFormalParametersByProcessId(String id)
            throws SQLException, ProcessDefinitionException {
        WorkflowProcess tempProcess = ProcessDefinitionRepository.singleton()
                .findProcessDefinitionById(id);
        List formaparamlist = tempProcess.getFormalParameters();

        List aList = new ArrayList();
        Iterator itr = formaparamlist.iterator();
        FormalParameterDto formalParameterDto;
        while (itr.hasNext()) {
            FormalParameter param = (FormalParameter) itr.next();
            // Only parameters in INOUT or OUT mode are returned. IN parameters are left out.
            if (param.getMode() == ParameterMode.INOUT
                    || param.getMode() == ParameterMode.OUT) {
                formalParameterDto = new FormalParameterDto();
                formalParameterDto.setId(param.getId());
                formalParameterDto.setName(param.getName());
                formalParameterDto.setMode(param.getMode().getValue() + "");
                formalParameterDto.setIsDisplay(param.getIsDisplay());
                formalParameterDto.setDesc(param.getDescription());
                formalParameterDto.setType(param.getDataType().getType()
                        .toString());
                // The mode name is copied from the numeric mode string set just above. The value
                // is copied from the DTO itself, so it stays at whatever a new FormalParameterDto
                // holds.
                formalParameterDto.setModeName(formalParameterDto.getMode());
                formalParameterDto.setValue(formalParameterDto.getValue());
                aList.add(formalParameterDto);
            }
        }
        return (FormalParameterDto[]) aList.toArray(new FormalParameterDto[0]);
    }

    /**
     * 功能：通过订单ID获取需要填写的流程参数<br>
     * 
     * @param orderId
     * @return
     * @throws SQLException
     * @throws ProcessDefinitionException
     */
    public FormalParameterDto[] getFormalParametersByOrderId(Long orderId)
            throws SQLException, ProcessDefinitionException {
        OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
        // The order ID is concatenated into the SQL text. A null orderId produces "B.ID = null",
        // which matches no row.
        String sql = "SELECT A.PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE A ,OM_ORDER B WHERE A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID = "
                + orderId;
        String  pacDef = dao.qryKey(sql);
        
        // The package definition ID from the order's process instance picks the process
        // definition. Its parameters are then filtered as in getFormalParametersByProcessId.
        return getFormalParametersByProcessId(pacDef);
        
    }

    /**
     * 功能： 通过工单的ID，查询工单需要填写的流程参数<br>
     * 
     * @param pId
     *            工单ID
     * @return FormalParameterDto[]
     * @throws SQLException
     * @throws ProcessDefinitionException
     */
    public FormalParameterDto[] getFormalParametersByWorkOrderId(long pId)
            throws SQLException, ProcessDefinitionException, UOSException {
        WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDto workOrderInfo = workOrderManagerDAO.queryWorkOrderInfoByKey(pId);
        OrderDto orderInfo = workOrderManagerDAO.queryOrderInfoByKey(workOrderInfo.getBaseOrderId());
        List aList = new ArrayList();// 返回结果集

        WorkOrderDAO daoWorkOrder = WorkOrderDAOFactory.getDAO();
        // 获得当前工单手工活动ID和包实例ID
        String activityIdPackageId = daoWorkOrder.getActivityIdByWorkOrderId(pId);
        // A null or blank activity/package string means no activity is linked, and the method
        // returns an empty array instead of throwing.
        if (activityIdPackageId != null && activityIdPackageId.trim().length() > 0) {
            String activityDefineId = activityIdPackageId.substring(//节点定义ID
                    0, activityIdPackageId.indexOf("&"));
            String packageInstId = activityIdPackageId.substring(//包实例ID
                    activityIdPackageId.indexOf("&") + 1);
            try {

                //根据包实例ID获取包定义实例
                WorkflowProcess tempProcess = ProcessDefinitionRepository.singleton()
                        .findProcessDefinitionById(packageInstId);
                //送解析节点
                Activity currActivity = tempProcess.getActivityByID(activityDefineId);

                List aToolList = currActivity.getTools();
                List aList1 = new ArrayList();
                Iterator itr = aToolList.iterator();
                while (itr.hasNext()) {
                    Tool tool = (Tool)itr.next();
                    List aActualparameterList = tool.getActualParameters();
                    List appList = tempProcess.getApplications();
                    Iterator appItr = appList.iterator();
                    while (appItr.hasNext()) {
                        Application app = (Application)appItr.next();
                        // Tools are linked to applications by ID, ignoring case. A tool with no
                        // matching application adds nothing to the result.
                        if (app.getId().equalsIgnoreCase(tool.getId())) {
                            List appToolList1 = app.getFormalParameters();
                            Iterator a = appToolList1.iterator();
                            while (a.hasNext()) {
                                FormalParameter para1 = (FormalParameter)a.next();
                                FormalParameterDto formalParameterDto = new FormalParameterDto();
                                formalParameterDto.setId(para1.getId());
                                formalParameterDto.setName(para1.getName());
                                formalParameterDto.setDesc(para1.getDescription());
                                formalParameterDto.setIsDisplay(para1.getIsDisplay());
                                formalParameterDto.setType(para1.getDataType().getType()
                                        .toString());
                                formalParameterDto.setMode(para1.getMode()
                                        .toString());

                                //get tool定义输入参数
                                Iterator actualParamterItr = aActualparameterList
                                        .iterator();
                                String processData = null;
                                while (actualParamterItr.hasNext()) {
                                    Object obj = actualParamterItr.next();
                                    ActualParameter actualParameter = (ActualParameter)obj;
                                    if (actualParameter.getId()
                                            .equalsIgnoreCase(para1.getId())) {
                                        //get参数2里面变量名称
                                        processData = actualParameter
                                                .getText().substring(9);
                                        break;
                                    }
                                }

                                // The relevant data is loaded and parsed again for every formal
                                // parameter of every matching application, though it depends only
                                // on the order's process instance.
                                ProcessData aProcessData = ProcessDataFactory
                                        .getProcessData();
                                byte[] relevantData = ProcessInstanceDAOFactory.getDAO()
                                        .getRelevantData(orderInfo.getProcessinstanceid());
                                aProcessData.fromXML(new String(
                                        relevantData));
                                // If no actual parameter matched, processData is still null and is
                                // passed as the lookup key. A missing value becomes "" rather than
                                // null, unlike getFormalParametersByOrderIdHaveValue.
                                if (aProcessData.getParamter(processData) != null) {
                                    formalParameterDto.setValue(aProcessData
                                            .getParamter(processData));
                                } else {
                                    formalParameterDto.setValue("");
                                }
                                aList1.add(formalParameterDto);
                            }
                            // Only the first application whose ID matches the tool ID, ignoring
                            // case, is used. Any later application with the same ID is skipped.
                            break;
                        }
                    }
                }

                return (FormalParameterDto[])aList1.toArray(new FormalParameterDto[aList1
                        .size()]);
            } catch (Exception e) {
                log.info("Error:" + e.getMessage());
                WMError wmError = new WMError("workflowerr-0001");
                throw new UOSException(wmError,e);
            }
        }

        // Reached only when the work order has no activity/package entry. The list is never
        // filled, so the result is an empty array.
        return (FormalParameterDto[])aList.toArray(new FormalParameterDto[0]);
    }

    /**
     * Returns every formal parameter of the order's process definition, in any mode, each filled
     * with its current value from the process instance's relevant data.
     */
    public FormalParameterDto[] getFormalParametersByOrderIdHaveValue(Long orderId) throws SQLException,
            ProcessDefinitionException, UOSException {
        List aList = new ArrayList();
        OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
        String sql = "SELECT A.PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE A ,OM_ORDER B WHERE A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID = "
                + orderId;
        String  pacDef = dao.qryKey(sql);
        String sql2 = " SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID = "+orderId;
        String instanceId = dao.qryKey(sql2);
        // An order with no process instance ID gives an empty array before any relevant data is
        // read.
        if(instanceId == null || "".equals(instanceId))
            return (FormalParameterDto[])aList.toArray(new FormalParameterDto[aList.size()]);
        
        // A non-numeric instance ID throws NumberFormatException here. That happens outside the
        // try block, so it is not wrapped as a UOSException.
        Long processinstanceId = Long.valueOf(instanceId);
        ProcessData aProcessData = ProcessDataFactory.getProcessData();
        byte[] relevantData = ProcessInstanceDAOFactory.getDAO().getRelevantData(processinstanceId);
        aProcessData.fromXML(new String(relevantData));
        try {
            //根据包定义ID获取流程定义
            WorkflowProcess tempProcess = ProcessDefinitionRepository.singleton()
                    .findProcessDefinitionById(pacDef);
            List aFormalParameterList = tempProcess.getFormalParameters();
            Iterator itrPackage = aFormalParameterList.iterator();
            String processData = "";
            while(itrPackage.hasNext()){
                FormalParameterDto formalParameterDto = new FormalParameterDto();
                FormalParameter param = (FormalParameter)itrPackage.next();
                formalParameterDto.setId(param.getId());
                formalParameterDto.setName(param.getName());
                formalParameterDto.setDesc(param.getDescription());
                formalParameterDto.setIsDisplay(param.getIsDisplay());
                formalParameterDto.setType(param.getDataType().getType()
                        .toString());
                formalParameterDto.setMode(param.getMode()
                        .toString());
                // The value is looked up by the parameter's name, not its ID. A missing value is
                // stored as returned, with no substitution.
                formalParameterDto.setValue(aProcessData.getParamter(formalParameterDto.getName()));
                aList.add(formalParameterDto);
            }
        } catch (Exception e) {
            log.info("Error:" + e.getMessage());
            WMError wmError = new WMError("workflowerr-0001");
            throw new UOSException(wmError,e);
        }
        return (FormalParameterDto[])aList.toArray(new FormalParameterDto[aList.size()]);
    }

    /**
     * Resolves a template only when the work order has none, meaning null or 0. It stores the
     * result on the work order and returns it. Otherwise it returns null, even when a template is
     * already set.
     */
    public Long retriveTemplateId(long woid) throws SQLException, UOSException {
        Long templateID = null;
        WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
        TacheDAO tacheDAO = TacheDAOFactory.getDAO();
        TemplateManager templateManager = new TemplateManager();
        WorkOrderDto workOrderInfo = dao.queryWorkOrderInfoByKey(woid);
        if (workOrderInfo != null && (workOrderInfo.getTemplateDefineId() == null||workOrderInfo.getTemplateDefineId().longValue() == 0)) {
            OrderDto order = dao.queryOrderInfoByKey(workOrderInfo.getBaseOrderId());
            //查找对应的模板定义
            templateID = templateManager.queryTemplateDef(tacheDAO
                    .getTacheDefineByKey(workOrderInfo.getTacheDefineId()).getTacheId(),
                    order.getAreaId(), order.getServiceId(), null);
            //更新工单表模板定义ID
            if (templateID != null) {
                WorkOrderDAO woDao = WorkOrderDAOFactory.getDAO();
                // Only the ID, template definition ID and state date are set on the update DTO.
                WorkOrderDto workorder = new WorkOrderDto();
                workorder.setId(new Long(woid));
                workorder.setTemplateDefineId(templateID);
                workorder.setStateDate(new Date());
                woDao.updateWorkOrder(workorder);
            }
        }
        return templateID;
    }

    /**
     * Runs the business object's class and method, reflectively called with (woId, operId) on a
     * new instance made by the no-argument constructor. Returns true without calling anything when
     * the ID is null or 0, or when woId or operId is null.
     */
    public boolean autoTacheBizObjExec(Long bisobjID, Long woId, Long operId) throws SQLException,
            RequiredException, SQLException, WorkOrderException {
    	BusinessObjDAO bizObjDAO = BusinessObjDAOFactory.getDAO();
        if (bisobjID != null && bisobjID != 0L && woId != null && operId != null) {
            BusinessObjDto bizObjDto = null;
            bizObjDto = bizObjDAO.selectBusinessObjById(bisobjID);
            // A missing business object, or one with neither class name nor method name, fails
            // with work_order_error_0029.
            if (bizObjDto != null && bizObjDto.getId() != null
                    && (bizObjDto.getClassName() != null || bizObjDto.getMethodName() != null)) {
                String className = bizObjDto.getClassName();
                String methodName = bizObjDto.getMethodName();
                Class[] parameterTypes = new Class[] {
                        java.lang.Long.class,
                        java.lang.Long.class,
                };
                Object[] param = new Object[] {
                        woId, operId
                };
                try {
                    Class cls = Class.forName(className);
                    Object invoke = cls.getMethod(methodName, parameterTypes).invoke(cls.newInstance(),
                            param);
                    try {
                        // The method's result is read through toString, so any value other than
                        // "true", ignoring case, gives false. A null result throws and is reported
                        // as work_order_error_0030.
                        return Boolean.valueOf(invoke.toString());
                    } catch (Exception e) {
                        log.info("返回值必须是boolean型" + e.getMessage());
                        e.printStackTrace();
                        throw new WorkOrderException("work_order_error_0030");
                    }
                } catch (Exception e) {
                    log.debug("-------------自动工单调用接口组件失败------------------");
                    e.printStackTrace();
                    throw new WorkOrderException("work_order_error_0030");
                }
            } else {
                throw new WorkOrderException("work_order_error_0029");
            }
        }
        return true;
    }
    
}
