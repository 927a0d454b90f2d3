/*
 * Tracks work orders through their life: it reads workflow parameters, dispatches, accepts,
 * finishes, returns, audits, suspends, locks, archives and re-runs automatic components. The usual
 * flow is the same throughout. A method gets DAOs from their factories, loads the work order and
 * its base order, checks a pending return and the order state through isOperWork, writes a
 * work-order detail row, and updates the work order's state code. Engine steps then go through a
 * connected UOSFlowClient. Methods call each other: finishing archives through archiveWorkOrder,
 * returning recalls related work through recallWorkOrder, and a failed automatic component can
 * hand over to autoWorkToManual. The static WorkflowType, refreshed by each constructor, sends
 * finish and pause to WorkOrderManagerSF when it is WSADSF.
 */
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
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.NamingHelper;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.iom.datacommon.IomJmsCommandDto;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItemIterator;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.datacommon.CodeGenerator;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.ExecuteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import java.util.Collection;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderConstRetMontDto;
import com.welvitor.iom.order.dto.OrderDispDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.dao.diprule.DipRuleDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.service.jobprivmanager.JobPrivilegeManager;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAO;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAO;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAOFactory;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAOFactory;
import com.welvitor.iom.workorder.dto.TargetActivityDto;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;
import java.util.HashMap;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAOFactory;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.staffmanager.StaffManager;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.workorder.dao.phaseworkorder.PhaseWorkOrderDAO;
import com.welvitor.iom.workorder.dao.phaseworkorder.PhaseWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAO;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dto.AffixDocScopeDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAO;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOFactory;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.uos.bl.UosQuery;
import com.zterc.uos.client.SequenceGenerator;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAO;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.orderaccept.dto.RecDevDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import java.text.ParseException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.jobmanager.dao.JobDAOFactory;
import com.zterc.uos.oaas.service.orgmanager.dao.OrganizationDAOFactory;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory;
import java.util.Properties;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Each instance holds only a common-query client. The workflow type lives in a static field, so
 * creating any instance refreshes that value for every instance in the JVM.
 */
public class WorkOrderManager {

    private static Logger log = Logger.getLogger(WorkOrderManager.class.getName());

    /**
     * Named-query client. Its only use here is the qryAutoTacheConfig lookup, which decides
     * whether a failed automatic work order is handed to a manual party.
     */
    private IomCommonServiceClient iomCQS = null;

    /**
     * Starts as UOS and is overwritten by every constructor call from the runtime.workflow_type
     * parameter. When it equals WSADSF, ignoring case, finishWorkOrderByCond and the five-argument
     * pauseWorkOrder pass the whole call to WorkOrderManagerSF and return.
     */
    private static String WorkflowType = "UOS";

    /**
     * The constructor does the parameter lookup. Any exception, including a null parameter object
     * whose getValue throws, is only logged at debug level, so the previous static value stays in
     * force.
     */
    public WorkOrderManager() {
        iomCQS = new IomCommonServiceClient();
        ParameterManager paraMgr = new ParameterManager();
        try {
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
        // The answer array matches the input ids one to one. A work order of type 10R gets FALSE
        // without a return-order query; every other work order gets the DAO's isHaveReturnOrder
        // result. Example: ids {5, 9} where 5 is a 10R work order gives {FALSE,
        // isHaveReturnOrder(9)}. A missing work order, or one with a null type, throws on the
        // equals call.
        WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        Boolean[] re = new Boolean[woId.length];
        for (int i = 0; i < woId.length; i++) {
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
        // The process definition is loaded by id from the repository singleton. Its process-level
        // formal parameters are then filtered; this method reads no runtime value.
        WorkflowProcess tempProcess = ProcessDefinitionRepository.singleton()
                .findProcessDefinitionById(id);
        List formaparamlist = tempProcess.getFormalParameters();

        List aList = new ArrayList();
        Iterator itr = formaparamlist.iterator();
        FormalParameterDto formalParameterDto;
        while (itr.hasNext()) {
            FormalParameter param = (FormalParameter) itr.next();
            // Only OUT and INOUT parameters are kept, so IN parameters never reach the caller.
            if (param.getMode() == ParameterMode.INOUT
                    || param.getMode() == ParameterMode.OUT) {
                formalParameterDto = new FormalParameterDto();
                formalParameterDto.setId(param.getId());
                formalParameterDto.setName(param.getName());
                // The mode is stored as ParameterMode's numeric value in string form, and ModeName
                // below copies that same string, so both fields hold the number.
                formalParameterDto.setMode(param.getMode().getValue() + "");
                formalParameterDto.setIsDisplay(param.getIsDisplay());
                formalParameterDto.setDesc(param.getDescription());
                formalParameterDto.setType(param.getDataType().getType()
                        .toString());
                formalParameterDto.setModeName(formalParameterDto.getMode());
                // The value is set from its own getter, so nothing from a running process is
                // filled in. getFormalParametersByOrderIdHaveValue is the variant that reads
                // values.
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
        // The order's package definition id is resolved by joining the process-instance and order
        // tables on the process instance id. The result is then handed to
        // getFormalParametersByProcessId, which keeps that method's OUT/INOUT filter.
        OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
        String sql = "SELECT A.PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE A ,OM_ORDER B WHERE A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID = "
                + orderId;
        String  pacDef = dao.qryKey(sql);
        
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
        // Lists the application parameters of the work order's current manual activity together
        // with their current values. It finds the activity in the package definition and matches
        // each of the activity's tools to an application by id. Each application formal parameter
        // is then mapped through the tool's actual parameters to a process variable, whose value
        // is read from the process instance's relevant data.
        WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDto workOrderInfo = workOrderManagerDAO.queryWorkOrderInfoByKey(pId);
        // The base order supplies the process instance id whose relevant data holds the values
        // read below.
        OrderDto orderInfo = workOrderManagerDAO.queryOrderInfoByKey(workOrderInfo.getBaseOrderId());
        List aList = new ArrayList();// 返回结果集

        WorkOrderDAO daoWorkOrder = WorkOrderDAOFactory.getDAO();
        // 获得当前工单手工活动ID和包实例ID
        String activityIdPackageId = daoWorkOrder.getActivityIdByWorkOrderId(pId);
        // The DAO answers with the activity definition id and the package instance id joined by
        // '&'. A null or blank answer skips all lookups and falls through to the empty result at
        // the end.
        if (activityIdPackageId != null && activityIdPackageId.trim().length() > 0) {
            // The string is split at the first '&': for 'A1&P7' the activity id is 'A1' and the
            // package id 'P7'. A value without '&' makes substring throw here, before the try
            // block.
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

                // Every tool on the activity is compared against the process applications by id,
                // ignoring case. The break after a match means only the first matching application
                // is used for each tool.
                List aToolList = currActivity.getTools();
                List aList1 = new ArrayList();
                Iterator itr = aToolList.iterator();
                while (itr.hasNext()) {
                    Tool tool = (Tool)itr.next();
                    List aActualparameterList = tool.getActualParameters();
                    // The application list is read from the definition again for each tool; it is
                    // not cached across tools.
                    List appList = tempProcess.getApplications();
                    Iterator appItr = appList.iterator();
                    while (appItr.hasNext()) {
                        Application app = (Application)appItr.next();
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
                                // Stays null when none of the tool's actual parameters has the
                                // formal parameter's id. The null is then passed on as the
                                // variable name to look up.
                                String processData = null;
                                while (actualParamterItr.hasNext()) {
                                    Object obj = actualParamterItr.next();
                                    ActualParameter actualParameter = (ActualParameter)obj;
                                    // The variable name is the actual parameter's text with its
                                    // first nine characters removed. Text shorter than nine
                                    // characters throws, which the catch below wraps.
                                    if (actualParameter.getId()
                                            .equalsIgnoreCase(para1.getId())) {
                                        //get参数2里面变量名称
                                        processData = actualParameter
                                                .getText().substring(9);
                                        break;
                                    }
                                }

                                ProcessData aProcessData = ProcessDataFactory
                                        .getProcessData();
                                // Relevant data is fetched and parsed again for every formal
                                // parameter. The bytes become a String with the platform default
                                // charset.
                                byte[] relevantData = ProcessInstanceDAOFactory.getDAO()
                                        .getRelevantData(orderInfo.getProcessinstanceid());
                                aProcessData.fromXML(new String(
                                        relevantData));
                                // A variable that is absent from the relevant data yields an empty
                                // string, so callers never see a null value from this method.
                                if (aProcessData.getParamter(processData) != null) {
                                    formalParameterDto.setValue(aProcessData
                                            .getParamter(processData));
                                } else {
                                    formalParameterDto.setValue("");
                                }
                                aList1.add(formalParameterDto);
                            }
                            // Stops at the first application matching the tool, so duplicate
                            // application ids after it are ignored.
                            break;
                        }
                    }
                }

                // The array is sized exactly, one entry per application formal parameter across
                // all matched tools, in tool order.
                return (FormalParameterDto[])aList1.toArray(new FormalParameterDto[aList1
                        .size()]);
            } catch (Exception e) {
                // Any failure inside the lookup becomes a UOSException with error code
                // workflowerr-0001, with the original exception as the cause. Failures include a
                // missing definition, a missing activity, or a bad parameter text.
                log.info("Error:" + e.getMessage());
                WMError wmError = new WMError("workflowerr-0001");
                throw new UOSException(wmError,e);
            }
        }

        // Reached only when no activity/package pair was found. aList is never filled, so the
        // result here is always an empty array.
        return (FormalParameterDto[])aList.toArray(new FormalParameterDto[0]);
    }

    /**
     * Returns every process-level formal parameter of the order's definition, whatever its mode,
     * with the current value looked up by parameter name in the process instance's relevant data.
     * An order without a process instance id returns an empty array before any definition is read.
     */
    public FormalParameterDto[] getFormalParametersByOrderIdHaveValue(Long orderId) throws SQLException,
            ProcessDefinitionException, UOSException {
        List aList = new ArrayList();
        OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
        String sql = "SELECT A.PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE A ,OM_ORDER B WHERE A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID = "
                + orderId;
        // Two single-value queries against the same order id: first the package definition id,
        // then the process instance id.
        String  pacDef = dao.qryKey(sql);
        String sql2 = " SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID = "+orderId;
        String instanceId = dao.qryKey(sql2);
        // A null or empty process instance id means the order never started a process, so an empty
        // result is returned.
        if(instanceId == null || "".equals(instanceId))
            return (FormalParameterDto[])aList.toArray(new FormalParameterDto[aList.size()]);
        
        // A non-numeric id makes Long.valueOf throw NumberFormatException. That happens, like the
        // relevant-data read below, outside the try, so it is not wrapped as workflowerr-0001.
        Long processinstanceId = Long.valueOf(instanceId);
        ProcessData aProcessData = ProcessDataFactory.getProcessData();
        // The relevant data is read and parsed once and shared by every parameter. Values are
        // keyed by the formal parameter's name, not by a tool mapping as in
        // getFormalParametersByWorkOrderId.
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
                // The value is whatever getParamter returns for the name; unlike the work-order
                // variant, no empty-string substitution is made.
                formalParameterDto.setValue(aProcessData.getParamter(formalParameterDto.getName()));
                aList.add(formalParameterDto);
            }
        } catch (Exception e) {
            // Errors while reading the definition or its parameters are wrapped as
            // workflowerr-0001, matching getFormalParametersByWorkOrderId.
            log.info("Error:" + e.getMessage());
            WMError wmError = new WMError("workflowerr-0001");
            throw new UOSException(wmError,e);
        }
        return (FormalParameterDto[])aList.toArray(new FormalParameterDto[aList.size()]);
    }

    /**
     * Fills in a missing template definition for a work order. Only when the stored template id is
     * null or 0 does it look one up, using the tache id of the work order's tache definition plus
     * the base order's area and service, and write a found id back. A missing work order, or one
     * that already has a template, returns null without any write.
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
                // The update DTO carries only the work order id, the new template id and the
                // current time as state date.
                WorkOrderDAO woDao = WorkOrderDAOFactory.getDAO();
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
     * Runs a configured business object by reflection. Its class is loaded by name, instantiated
     * with the no-argument constructor, and the named method is called with two Long arguments.
     * The result decides the boolean. When the business object id is null or 0, or either Long
     * argument is null, nothing runs and true is returned. An object with neither class name nor
     * method name raises work_order_error_0029, and every reflection or invocation failure raises
     * work_order_error_0030.
     */
    public boolean autoTacheBizObjExec(Long bisobjID, Long woId, Long operId) throws SQLException,
            RequiredException, SQLException, WorkOrderException {
    	BusinessObjDAO bizObjDAO = BusinessObjDAOFactory.getDAO();
        if (bisobjID != null && bisobjID != 0L && woId != null && operId != null) {
            BusinessObjDto bizObjDto = null;
            bizObjDto = bizObjDAO.selectBusinessObjById(bisobjID);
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
                    // The result is read through toString and Boolean.valueOf, so only 'true' in
                    // any letter case counts as success and any other text is false. A null result
                    // throws here and becomes work_order_error_0030.
                    try {
                        return Boolean.valueOf(invoke.toString());
                    } catch (Exception e) {
                        log.info("返回值必须是boolean型" + e.getMessage());
                        e.printStackTrace();
                        throw new WorkOrderException("work_order_error_0030");
                    }
                } catch (Exception e) {
                    // This outer catch also receives the WorkOrderException thrown by the inner
                    // catch above, so a bad return value and a failed call both surface as
                    // work_order_error_0030.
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
    /**
	 * 自动组件执行接口实现
	 * @param woDto 工单对象
	 * @param dto 工单分派规则对象
	 * @return true：表示调用成功；false:表示调用失败
	 */
    public  boolean autoWorkExecute(WorkOrderDto woDto ,DispatchRuleDto dto)
    {
    	// Runs the automatic component of a work order according to the dispatch rule. First it
    	// records the attempt in the auto work order table, then it branches on call type. IOM
    	// posts an XML command to the internal queue, AYN calls the component in-process, JMS
    	// posts XML to a queue named by the rule, and TIM stores a planned run time. Send or call
    	// failures mark the work order 10E, mark the auto record failed, and return false. A call
    	// type matching none of the four also returns true.
    	log.info("-------------进入自动组件执行方法autoWorkExecute,工单id:"+woDto.getId());
    	AutoWorkOrderDto awoDto=new AutoWorkOrderDto();

    	AutoWorkOrderDAO autoWorkOrderDAO= AutoWorkOrderDAOFactory.getDAO();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        try
        {
        	// These checks run inside the try, so a missing component id, a null BusinessObjDto or
        	// a null method name ends in the outer catch. There the work order is marked 10E, the
        	// record names the component id, and false is returned instead of the exception
        	// escaping.
        	if(dto.getBizObjID()==null||dto.getBusinessObjDto().getMethodName() ==null)
        	{
   				throw new WorkOrderException("work_order_error_0029");
    		}
            // A returned DTO whose id is null means no row exists yet for this work order, and one
            // is inserted. An existing row is updated and also gets the current time as send date.
            awoDto=autoWorkOrderDAO.selectAutoWorkOrderDtoById(woDto.getId());
            if(awoDto.getId()==null)
            {
				awoDto.setBusinessObjId(dto.getBizObjID());
		    	awoDto.setId(woDto.getId());
		    	// The success flag starts as '1' before the component runs; every failure path
		    	// below rewrites it to '0'.
		    	awoDto.setSuccessFlag("1");
		    	autoWorkOrderDAO.insertAutoWorkOrder(awoDto);
            }
            else
            {
				awoDto.setSendDate(new Date());
				awoDto.setBusinessObjId(dto.getBizObjID());
		    	awoDto.setId(woDto.getId());
		    	awoDto.setSuccessFlag("1");
		    	autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
            }
            //调用自动组件

            if(dto.getCallType().equals("IOM"))//IOM 内部转发
            {
                // IOM: the command goes to a fixed internal queue. It is looked up in the default
                // initial context together with the default queue connection factory.
                log.info("----自动组件 JMS IOM 内部转发 ----");
                String jmsNameStr= "jms/iomorder/Queue";

                String iomFactoryName = JNDINames.QUEUE_CONNECTION_FACTORY;

                QueueConnection iomConnection=null;
                QueueSession iomSession =null;
                QueueSender iomSender=null;

                try
                {
                    // The connection is started before the non-transacted, auto-acknowledge
                    // session is created, so the send takes effect without a commit.
                    Context iomCtx = NamingHelper.singleton().getInitialContext();
                    QueueConnectionFactory iomFactory = (QueueConnectionFactory) iomCtx.lookup(iomFactoryName);
                    iomConnection = iomFactory.createQueueConnection();
                    iomConnection.start();
                    iomSession = iomConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);

                    //创建报文体
                    Document document = XMLDom4jUtils.createDocument();
                    // The message body is a root element with one child per value: className,
                    // methodName, orderId, workOrderId, isAutomaticReturn and commandType
                    // AUTO_WORK. A null base order id or null isAutomaticReturn throws while
                    // building it and takes the failure path below.
                    Element root = document.addElement(new QName("root"));
                    XMLDom4jUtils.appendChild(root,"className",dto.getBusinessObjDto().getClassName());
                    XMLDom4jUtils.appendChild(root,"methodName",dto.getBusinessObjDto().getMethodName());
                    XMLDom4jUtils.appendChild(root,"orderId",woDto.getBaseOrderId().toString());
                    XMLDom4jUtils.appendChild(root,"workOrderId",woDto.getId().toString());
                    XMLDom4jUtils.appendChild(root,"isAutomaticReturn",dto.getIsAutomaticReturn().toString());  //是否自动回单
                    XMLDom4jUtils.appendChild(root,"commandType","AUTO_WORK");
                     
                    
                    TextMessage msg = iomSession.createTextMessage(document.asXML());

                    iomSender = iomSession.createSender((Queue)iomCtx.lookup(jmsNameStr));
                    iomSender.send(msg);
                }
                catch(Exception e)
                {
                    // Any failure from lookup to send marks the work order 10E and rewrites the
                    // auto record as failed with the error text, then returns false; the finally
                    // block still runs.
                    log.debug("-------------JMS 内部转发 消息发送失败------------------");
                    WorkOrderDto workOrderDto = new WorkOrderDto();
                    workOrderDto.setId(woDto.getId());
                    workOrderDto.setWorkOrderState("10E");
                    workOrderDAO.updateWorkOrder(workOrderDto);
                    awoDto=new AutoWorkOrderDto();
                    awoDto.setId(woDto.getId());
                    awoDto.setSuccessFlag("0");
                    awoDto.setReturnContent("JMS 消息发送失败:"+e.getMessage());
        			// Error text longer than 2000 characters is replaced by its first 1000
        			// characters after the same prefix. For example, a 2500-character message is
        			// stored as the prefix plus 1000 characters.
        			if(e.getMessage() != null &&e.getMessage().length()>2000)
        				awoDto.setReturnContent("JMS 消息发送失败:"+e.getMessage().substring(0,1000));
                    autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
                    return false;
                }
                finally
                {
                    //final clean up
                    try
                    {
                        // Sender, session and connection are closed in that order, each in its own
                        // try, so a failure closing one still lets the others close. Close errors
                        // are ignored.
                        if(iomSender != null)
                        {
                            iomSender.close();
                        }
                    }
                    catch(JMSException ee)
                    {
                    }
                    try
                    {
                        if(iomSession != null)
                        {
                            iomSession.close();
                        }
                    }
                    catch(JMSException ee)
                    {
                    }
                    try
                    {
                        if(iomConnection != null)
                        {
                            iomConnection.close();
                        }
                    }catch(JMSException ee)
                    {
                    }
                }
            }
            else{
		        // AYN: the component runs synchronously in this thread through Tool.methodInvoke
		        // with (base order id, work order id). Success falls through to the final true.
		        if(dto.getCallType().equals("AYN"))//异步调用接口组件
		        {
		            com.welvitor.iom.datacommon.bl.Tool atool=new com.welvitor.iom.datacommon.bl.Tool();
		            java.lang.Class[] m_paramstypes={Long.class,Long.class};
					java.lang.Object[] m_paramsobjects={woDto.getBaseOrderId(),woDto.getId()};
		            try
		            {
		                atool.methodInvoke(dto.getBusinessObjDto().getClassName(),dto.getBusinessObjDto().getMethodName(), m_paramstypes,m_paramsobjects);//调用接口
		            }
		            catch (Exception e)
		            {
		            	// A failed call marks the work order 10E and records the error, trimmed by
		            	// the same 2000/1000 rule. The auto-tache configuration then decides
		            	// whether the work order goes to a manual party; in every case the result
		            	// is false.
		            	log.info("-------------自动工单调用接口组件失败------------------"+"工单ID:"+woDto.getId());
		            	WorkOrderDto workOrderDto = new WorkOrderDto();
		            	workOrderDto.setId(woDto.getId());
		                workOrderDto.setWorkOrderState("10E");
		                workOrderDAO.updateWorkOrder(workOrderDto);
		            	
		            	awoDto=new AutoWorkOrderDto();
		            	awoDto.setId(woDto.getId());
		                awoDto.setSuccessFlag("0");
		                awoDto.setReturnContent(e.getMessage());
		    			if(e.getMessage() != null &&e.getMessage().length()>2000)
		    				awoDto.setReturnContent(e.getMessage().substring(0,1000));
		                autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
		                //如接口组件调用失败，则判断是否自动回单
		                log.info("-------------开始判断是否自动回单-----------"+"工单ID:"+woDto.getId());
		                WorkOrderDto qryWorkOrderDto=new WorkOrderDto();
		                qryWorkOrderDto.setId(woDto.getId());
		                // The work order is reloaded and only the last returned row is kept; its
		                // tache id and party decide the configuration lookup.
		                Iterator iter=WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByDto(qryWorkOrderDto).iterator();
		                while(iter.hasNext())
		        		{	
		                	qryWorkOrderDto=(WorkOrderDto)iter.next();
		        		}
		                Long tacheId= qryWorkOrderDto.getTacheId();
		                String receiver= qryWorkOrderDto.getPartyId(); //处理单位
		                // For a work order whose own party is not of type SYS, the rule's party id
		                // replaces it as the OUT_SYSTEM key of the lookup.
		                if (!qryWorkOrderDto.getPartyType().equals("SYS")){
		                	receiver=dto.getPartyID();
		                }
		                if(tacheId!=null && receiver!=null){
		                	
		                
			                ArrayList<Param> requestParam = new ArrayList<Param>();
			            	Param.clear(requestParam);
							Param.addParam(requestParam, "OUT_SYSTEM",receiver);
							Param.addParam(requestParam, "TACHE_ID", tacheId.toString());
							// The configuration is keyed by OUT_SYSTEM and TACHE_ID. With no
							// matching record the flag stays '0' and no hand-over happens.
							QueryResult qResult = iomCQS.queryService("qryAutoTacheConfig", Param.toArray(requestParam), null);
							//是否自动转人工
		                	String isAutoManual="0";
		                	if(qResult.getRecordCount()>0){
		            			isAutoManual= qResult.getString(0, "IS_AUTO_MANUAL");
		            		}
		                	log.info("---------是否自动转人工的值为 "+isAutoManual+"---------"); 
		                	if(isAutoManual.equals("1"))
		                	{
						        LoginDto loginDto = new LoginDto();
						        loginDto.setStaffId("-1");
						        loginDto.setStaffName(receiver);
						        // The hand-over runs as staff '-1' with the receiver as staff
						        // name. An exception from it leaves this catch and reaches the
						        // outer catch, which also returns false.
						        autoWorkToManual(woDto.getId(), loginDto);	                		
		                	}
		                }
		                return false;
		            }
		        }
		        else if(dto.getCallType().equals("JMS")) //JMS调用
		        {
		            // JMS: unlike IOM, the context is built from the rule's naming factory and
		            // URL, and the queue JNDI name comes from the rule. A non-blank connection
		            // factory name on the rule replaces the default.
		            log.info("----自动组件 JMS----"+"工单ID:"+woDto.getId());

		            Context ctx = null;
		            QueueConnection connection = null;
		            QueueSession session = null;
		            QueueSender sender = null;

		            String jmsNameStr= null;
		            String jmsFactoryStr = JNDINames.QUEUE_CONNECTION_FACTORY;

		            try
		            {
		                jmsNameStr = dto.getCallingQueueJNDI();

		                ctx= NamingHelper.singleton().getInitialContext(dto.getCallingNamingFactory(),dto.getCallingNamingUrl(),null,null,null); //初始化ctx对象
		                if(dto.getCallingQueueConnectionFactory() != null && dto.getCallingQueueConnectionFactory().trim().length() > 0)
		                {
		                    jmsFactoryStr = dto.getCallingQueueConnectionFactory().trim();
		                }

		                QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup(jmsFactoryStr);
		                connection = factory.createQueueConnection();
		                connection.start();
		                session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);

		                // The command DTO only stages values for the XML below. The message
		                // carries interfaceCode (the method name), workOrderId, orderId, an empty
		                // areaCode, className and commandType.
		                IomJmsCommandDto iomJmsDto = new IomJmsCommandDto();
		                iomJmsDto.setClassName(dto.getBusinessObjDto().getClassName());
		                iomJmsDto.setMethodName(dto.getBusinessObjDto().getMethodName());
		                iomJmsDto.setOrderId(woDto.getBaseOrderId());
		                iomJmsDto.setWorkOrderId(woDto.getId());
		                iomJmsDto.setCommondType("AUTO_WORK");
		                iomJmsDto.setIsAutomaticReturn(dto.getIsAutomaticReturn()); //是否自动回单

		                //创建报文体
		                Document document = XMLDom4jUtils.createDocument();
		                Element root = document.addElement(new QName("root"));
		                XMLDom4jUtils.appendChild(root,"interfaceCode",iomJmsDto.getMethodName());
		                XMLDom4jUtils.appendChild(root,"workOrderId",iomJmsDto.getWorkOrderId().toString());
		                XMLDom4jUtils.appendChild(root,"orderId",iomJmsDto.getOrderId().toString());
		                XMLDom4jUtils.appendChild(root,"areaCode","");
		                XMLDom4jUtils.appendChild(root,"className",iomJmsDto.getClassName());
		                XMLDom4jUtils.appendChild(root,"commandType","AUTO_WORK");
		                
		                TextMessage msg = session.createTextMessage(document.asXML());

		                sender = session.createSender((Queue)ctx.lookup(jmsNameStr));
		                sender.send(msg);
		            }
		            catch(Exception e)
		            {
		            	// Same failure handling as the IOM branch: work order 10E, a fresh failed
		            	// auto record with the trimmed error text, then false. The finally block
		            	// closes the resources.
		            	log.debug("-------------JMS 消息发送失败-----------------"+"工单ID:"+woDto.getId());
		                WorkOrderDto workOrderDto = new WorkOrderDto();
		                workOrderDto.setId(woDto.getId());
		                workOrderDto.setWorkOrderState("10E");
		                workOrderDAO.updateWorkOrder(workOrderDto);

		                AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
		                autoWorkOrderDto.setId(woDto.getId());
		                autoWorkOrderDto.setSuccessFlag("0");
		                autoWorkOrderDto.setReturnContent("JMS 消息发送失败:"+e.getMessage());
		    			if(e.getMessage() != null &&e.getMessage().length()>2000)
		    				autoWorkOrderDto.setReturnContent("JMS 消息发送失败:"+e.getMessage().substring(0,1000));
		                autoWorkOrderDAO.updateAutoWorkOrder(autoWorkOrderDto);
		                return false;
		            }
		            finally
		            {
		                //final clean up
		                try
		                {
		                    if(sender != null)
		                    {
		                        sender.close();
		                    }
		                }
		                catch(JMSException ee)
		                {
		                }
		                try
		                {
		                    if(session != null)
		                    {
		                        session.close();
		                    }
		                }
		                catch(JMSException ee)
		                {
		                }
		                try
		                {
		                    if(connection != null)
		                    {
		                        connection.close();
		                    }
		                }catch(JMSException ee)
		                {
		                }
		            }
		        }  
		        else {
		        	// TIM rules are text in one of four forms: day(HH:mm:ss), week(n)[HH:mm:ss],
		        	// month(n)[HH:mm:ss] or once(full date-time). The form is chosen by the first
		        	// keyword found, tested in that order, so a rule containing 'day' anywhere is
		        	// treated as a daily rule.
		        	if(dto.getCallType().equals("TIM")) //定时任务
			        {
		        		String timingComments = dto.getTimingComments();
		        		     log.debug("----自动组件 定时任务--时间规则:" + timingComments);
		        		     // A blank rule throws work_order_error_0047, which the outer catch
		        		     // turns into a failed auto record and a false result.
		        		     if (timingComments == null || timingComments.trim().length() == 0){
				           		 throw new WorkOrderException("work_order_error_0047");
				        	 }
		        		     if (timingComments != null){
			        			 Calendar cal = Calendar.getInstance();			    	    	
			    	    		   int m_year = cal.get(Calendar.YEAR);
			    	    		   int m_month = cal.get(Calendar.MONTH) + 1;
			    	    		   int m_day =cal.get(Calendar.DAY_OF_MONTH);
			    	    		   // Calendar's weekdays run Sunday=1 to Saturday=7, so
			    	    		   // subtracting 1 gives 0 for Sunday, 1 for Monday and 5 for
			    	    		   // Friday.
			    	    		   int m_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			    	    		   int m_day_max =cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			    	    		   
			     		 		   WoWorkOrderTimingDto wwoTimingDto = new WoWorkOrderTimingDto();
					    	       SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	       
					    	       String nextRunDateStr = "";
					    	       
					    	       //根据时间规则类型(day/week/month/once)计算下次执行时间
					    	       if (timingComments.indexOf("day") >= 0 ){
				    	    		   	 // Daily rules always plan for the next calendar day at
				    	    		   	 // the given time. Run late in the evening with
				    	    		   	 // day(08:00:00), the plan is 08:00:00 tomorrow, and the
				    	    		   	 // same holds even when run early in the morning.
				    	    		   	 String tempStr = timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"));
				    	    		   	 cal.add(Calendar.DAY_OF_MONTH, 1);
					    	    		 int year_temp = cal.get(Calendar.YEAR);
					    	    		 int month_temp = cal.get(Calendar.MONTH) + 1;
					    	    		 int day_temp = cal.get(Calendar.DAY_OF_MONTH);
					    	    		 
							    	     nextRunDateStr=year_temp+"-"+month_temp+"-"+day_temp+" "+tempStr;
							    	     
					    	    	   }else if (timingComments.indexOf("week") >= 0 ){
					    	    		 // Days ahead = target weekday minus today, plus 7 when
					    	    		 // the difference is not positive, so the same weekday
					    	    		 // lands a full week away. Example: on Friday (5),
					    	    		 // week(3)[10:00:00] gives 3 - 5 = -2, then 5 days ahead
					    	    		 // to Wednesday 10:00; week(5) on Friday gives 0, then 7.
					    	    		 int temp1 = new Long(timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"))).intValue()-m_week;
					    	    		 if(temp1<=0) temp1=7+temp1;	
					    	    		 cal.add(Calendar.DAY_OF_MONTH, temp1);
					    	    		 int year_temp = cal.get(Calendar.YEAR);
					    	    		 int month_temp = cal.get(Calendar.MONTH) + 1;
					    	    		 int day_temp = cal.get(Calendar.DAY_OF_MONTH);
					    	    		 String tempStr = timingComments.substring(timingComments.indexOf("[") + 1,timingComments.lastIndexOf("]"));
							    	     nextRunDateStr=year_temp+"-"+month_temp+"-"+day_temp+" "+tempStr;  
					    	    	   }else if (timingComments.indexOf("month") >= 0 ){
					    	    		 // The requested day is clamped to the current month's
					    	    		 // length. If today is already past it, the plan moves to
					    	    		 // the next month, and a December run rolls into January
					    	    		 // of the next year. Example: in a 30-day month on day 20,
					    	    		 // month(31) plans day 30 this month, while month(10)
					    	    		 // plans day 10 next month.
					    	    		 int temp1 = new Long(timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"))).intValue();
					    	    		 if (temp1 > m_day_max) temp1 = m_day_max;
					    	    		 if (m_day > temp1){
					    	    		   m_month++;
					    	    		   if (m_month > 12){
					    	    		     m_month = 1;
					    	    		     m_year++;
					    	    		   }
					    	    		 }
				    	    		   	 String tempStr = timingComments.substring(timingComments.indexOf("[") + 1,timingComments.lastIndexOf("]"));
					    	    		 int month_temp = m_month;
					    	    		 int day_temp = temp1;
							    	     nextRunDateStr=m_year+"-"+month_temp+"-"+day_temp+" "+tempStr; 
					    	    	   }else if(timingComments.indexOf("once") >= 0 ){
					    	    		// 'once' takes the text inside the parentheses as the
					    	    		// complete date and time.
					    	    		nextRunDateStr = timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"));
					    	    	   }			
					    	       // SimpleDateFormat parsing accepts single-digit month and day
					    	       // such as '-3-5', so the unpadded text built above parses. A
					    	       // rule with none of the keywords leaves the text empty, parse
					    	       // throws, and the outer catch returns false.
					    	       wwoTimingDto.setPlanExecuteDate(nf.parse(nextRunDateStr));
					    	       wwoTimingDto.setWorkitemId(woDto.getWorkitemid());
		    	    	           wwoTimingDto.setWorkOrderId(woDto.getId());
		    	    	           // The plan row links the work item and work order and starts in
		    	    	           // state 10A; no component is called now, and the method returns
		    	    	           // true.
		    	    	           wwoTimingDto.setState("10A");		  
		    	    	           WorkOrderDAO wwoTimingDAO = WorkOrderDAOFactory.getDAO();
		    	    	           wwoTimingDAO.insertWoWorkOrderTiming(wwoTimingDto);  
		    	    	           }			
			        		}
		        } 
        	}   
        }
		catch(Exception e)
		{
			// Catches what no inner handler took: configuration errors, a null call type, TIM
			// parse errors and hand-over failures. It marks the work order 10E and records a
			// misconfiguration message with the component id. Errors while recording are only
			// printed, and the result is false.
			try{
	            WorkOrderDto workOrderDto = new WorkOrderDto();
	            workOrderDto.setId(woDto.getId());
	            workOrderDto.setWorkOrderState("10E");
	            workOrderDAO.updateWorkOrder(workOrderDto);
	
	            AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
	            autoWorkOrderDto.setId(woDto.getId());
	            autoWorkOrderDto.setSuccessFlag("0");
	            autoWorkOrderDto.setReturnContent("自动组件配置错误,组件Id:"+dto.getBizObjID());
	            autoWorkOrderDAO.updateAutoWorkOrder(autoWorkOrderDto);
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
			return false;
		}
    	log.info("-------------离开自动组件执行方法autoWorkExecute------------------");
		return true;
    }

	public void createWorkOrderMessage(Long workOrderId)throws WorkOrderException
	{
		
    }

	/* ---------------------------------------------------------------------------- 
	 * 工单派发
	 * @param ids 工单id数组
	 * @param partyId 执行人ID
	 * @param partyType 执行人类型
	 * @param partyName 执行人名称
	 * @param workResult 工作内容
	 * @param staffId 派发员工id
	 * @param limitDate 限定时间
	 * @param alertDate 预警时间
	 * @param templateLimitId 时限模版id
	 * @return 详细信息id集合
	 * @throws WorkOrderException 
	 ----------------------------------------------------------------------------*/
	public Long[] dispWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, String workResult, Long staffId,
			Date limitDate, Date alertDate, Long templateLimitId)
			throws WorkOrderException {
		// Dispatches each id in turn to the given party. Each work order must have no pending
		// return and an operable order state. It then gets a 10D/10C detail row and an update to
		// the new party with dispatch state 8 and state 10D, with its previous party copied into
		// the BDis fields. The detail DTO is shared across ids; every pass overwrites each field
		// it sets.
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		WorkOrderQueryDAO worderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		String workStationId, performState;
		workStationId = null;
		performState = null;
		// Detail ids line up with the input ids. A refusal throws after earlier ids were already
		// updated, and the array is lost.
		Long[] detailIds = new Long[ids.length];
		try {
			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				//1、 如果订单没有返回单则继续 2、如果需要派发的工单为操作类工单则可以继续派发
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				} else if (!isOperWork((managerDAO.queryOrderInfo(orderId))
						.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				} else {
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					detailDto.setStaffId(staffId);
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);					
					Long detailId = workOrderDetailDAO
							.insertWorkOrderDetail(detailDto);
					// 更新工单状态
					WorkOrderDto workOrderDto = new WorkOrderDto();
					// The current row is read before the update so its party can be kept as the
					// previous (BDis) party.
					WorkOrderDto tempOrder = worderQueryDAO
							.queryWorkOrderByKey(orderId);
					workOrderDto.setId(orderId);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setWorkContent(workResult);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDto.setDispStaffId(staffId);
					workOrderDto.setDisState("8");  //派发承接状态：0、未派发   8：已派发   9：已承接
					workOrderDto.setWorkOrderState("10D");
					workOrderDto.setBDisPartyId(tempOrder.getPartyId());
					workOrderDto.setBDisPartyName(tempOrder.getPartyName());
					workOrderDto.setBDisPartyType(tempOrder.getPartyType());
					// Limit date, alert date and template limit id are set on the update only when
					// they are non-null.
					if ((limitDate != null) && (!"".equals(limitDate))) {
						workOrderDto.setLimitDate(limitDate);
					}
					if ((alertDate != null) && (!"".equals(alertDate))) {
						workOrderDto.setAlertDate(alertDate);
					}
					if ((templateLimitId != null)
							&& (!"".equals(templateLimitId))) {
						workOrderDto.setTemplateLimitId(templateLimitId);
					}

					workOrderDAO.updateWorkOrder(workOrderDto);
					// 更新项目经理id到订单
					try {
						// Failures in the project-manager bookkeeping, whether SQLException or
						// UOSException, are swallowed so that the dispatch of the remaining ids
						// continues.
						amendProjMgrInfo(orderId, partyId, partyType);
					} catch (SQLException e) {
					} catch (UOSException e) {
					}
					detailIds[i] = detailId;
				}
			}
		} catch (SQLException ex) {
			// Only SQLException is translated, as work_order_error_0003. The refusal exceptions
			// above pass through unchanged.
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		}
		return detailIds;
	}

	/**
	 * 按条件批量接单
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param partyId
	 *            接单人ID
	 * @param partyType
	 *            接单人类型 STA、ORG、JOB
	 * @param partyName
	 *            接单人名称
	 * @param workResult
	 *            工作内容
	 * @param login
	 *            登录信息
	 * @throws WorkOrderException
	 */
	public void addWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, String workResult, LoginDto login)
			throws WorkOrderException, UOSException {
		// Adds the given party as a participant on each work order's engine work item and creates
		// a work order for every new work item the engine returns. The engine connection is made
		// once with the caller's login. Each id must have no pending return and an operable order
		// state, and gets a 10D/10C detail row first.
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		try {
			// 登陆流程引擎
			UOSFlowClient flow = new UOSFlowClient();
			// The connection uses the login's staff, password, position and org, so the engine
			// applies that user's rights to the calls below.
			flow.connect(new WMConnectInfo(login.getStaffId(), login
					.getPassword(), login.getPositionId(), login.getOrgId()));

			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				}

				// 根据ID获取工单工号
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(orderId);
				// The last row returned for the id replaces the probe DTO. Its work item id is
				// what the engine is asked to extend.
				for (Iterator iterator = managerDAO
						.queryWorkOrderInfoByDto(workOrderDto).iterator(); iterator
						.hasNext();) {
					workOrderDto = (WorkOrderDto) iterator.next();
				}

				// 判断是否为操作类工单
				if (!isOperWork((managerDAO.queryOrderInfo(orderId))
						.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				} else {
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					// The login's staff id must parse as a long, or NumberFormatException escapes
					// the loop.
					detailDto.setStaffId(new Long(login.getStaffId()));
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);
					workOrderDetailDAO.insertWorkOrderDetail(detailDto);

					// 定义参与者类型
					Collection<WMParticipantImpl> enabledParticipant = new ArrayList<WMParticipantImpl>();
					// Party type maps to engine participant type: STA 1, JOB 2, ORG 3. Any other
					// type passes 0, and a null type throws.
					int type = 0;
					if (partyType.equals("STA")) {
						type = 1;
					} else {
						if (partyType.equals("JOB")) {
							type = 2;
						} else {
							if (partyType.equals("ORG")) {
								type = 3;
							}
						}
					}
					// partyId must parse as a long; it is narrowed to int for the participant.
					enabledParticipant.add(new WMParticipantImpl(new Long(
							partyId).intValue(), type));
					// 为工作项添加参与者
					WMWorkItemIterator added = flow.addEnabledWorkItem(workOrderDto.getWorkitemid()
							.toString(), enabledParticipant);
					// 为新工作项生成工单
					while (added.hasNext()) {
						WMWorkItem item = (WMWorkItem) added.next();
						// One new work order per added work item, for the same party and type,
						// with the remaining engine arguments fixed as passed here.
						new WorkOrderEngine().createWorkOrder(item.getProcessInstanceId(), item.getTacheId(), null, null,
								item.getWorkItemId(), partyId, partyType, null, "1", false, null);
					}
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		}

	}

	/**
	 * 工单生成
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param executants
	 *            接单人信息，类型为 STA、ORG、JOB
	 * @param workResult
	 *            工作内容
	 * @param staffId
	 *            派发员工ID
	 * @param limitDate
	 *            限定时间
	 * @param alertDate
	 *            预警时间
	 * @return 新生成的工单ID
	 * @throws WorkOrderException
	 */
	public Long[] addWorkOrderSf(Long[] ids, ExecuteDto[] executants,
			String workResult, Long staffId, Date limitDate, Date alertDate)
			throws WorkOrderException, UOSException {
		// Creates new work orders as copies of each existing one, one per executant, in state 10I
		// with dispatch state 9. Tache, work item, operation, type, limits, area and customer
		// fields are copied, and each copy gets a generated code. Dates passed in override the
		// copied limit and alert dates.
		WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
		WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
				.getDAO();
		OrderDto orderDto = null;
		// Slot i receives each inserted id in turn, so it ends with the work order created for the
		// last executant. An empty executant array leaves the slot null.
		Long[] detailIds = new Long[ids.length];
		try {
			// 判断是否为带回订单有返单的工单
			for (int i = 0; i < ids.length; i++) {
				Long orderId = ids[i];
				if (managerDAO.isHaveReturnOrder(orderId)) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0010"));
				}
				// 判断是否为操作类工单
				orderDto = managerDAO.queryOrderInfo(orderId);
				// Pending-return and state checks run per id before anything is inserted for it. A
				// refusal keeps the work orders already created for earlier ids.
				if (!isOperWork(orderDto.getOrderState())) {
					throw new WorkOrderException(new WorkOrderError(
							"work_order_error_0037")); // 不是操作类工单，不可派发
				}

				// 根据ID获取工单工号
				WorkOrderDto workOrderRef = new WorkOrderDto();
				workOrderRef.setId(orderId);
				for (Iterator iterator = managerDAO
						.queryWorkOrderInfoByDto(workOrderRef).iterator(); iterator
						.hasNext();) {
					workOrderRef = (WorkOrderDto) iterator.next();
				}

				int len = executants.length;
				String partyId = "";
				String partyName = "";
				String partyType = "";
				// The one detail DTO is rewritten for each executant, and every executant gets its
				// own detail row and new work order.
				for (int j = 0; j < len; j++) {
					partyId = executants[j].getValue();
					partyName = executants[j].getName();
					partyType = executants[j].getType();
					// 记录日志信息
					detailDto.setPartyId(partyId);
					detailDto.setPartyType(partyType);
					detailDto.setPartyName(partyName);
					detailDto.setWorkOrderId(orderId);
					detailDto.setWorkStationId("10D");
					detailDto.setPerformState("10C");
					detailDto.setStaffId(staffId);
					Date date = new Date();
					detailDto.setFinishDate(date);
					detailDto.setStartDate(date);
					detailDto.setWorkResult(workResult);
					workOrderDetailDAO.insertWorkOrderDetail(detailDto);
					// 生成工单
					WorkOrderDto dto = new WorkOrderDto();
					dto.setDisState("9"); // 派发承接状态：0、未派发 8：已派发 9：已承接
					dto.setDispStaffId(staffId); // 派发员工
					dto.setBaseOrderId(orderDto.getId()); // 订单ID
					dto.setTacheDefineId(workOrderRef.getTacheDefineId()); // 工单物理环节ID
					dto.setWorkitemid(workOrderRef.getWorkitemid());
					dto.setTacheCode(workOrderRef.getTacheCode()); // 工单物理环节编码
					dto.setOperId(workOrderRef.getOperId()); // 工单业务类型
					dto.setWorkOrderType(workOrderRef.getWorkOrderType()); // 工单类型
					if (limitDate != null)
						dto.setLimitDate(limitDate);
					else
						dto.setLimitDate(workOrderRef.getLimitDate()); // 限定时间
					if (alertDate != null)
						dto.setAlertDate(alertDate);
					else
						dto.setAlertDate(workOrderRef.getAlertDate()); // 预警时间
					dto.setAreaId(workOrderRef.getAreaId());
					dto.setTimeUnit(workOrderRef.getTimeUnit()); // 时间单位
					dto.setTacheLimitId(workOrderRef.getTacheLimitId()); // 工单(流程)环节时限定义ID
					dto.setAlertValue(workOrderRef.getAlertValue()); // 默认环节预警时长
					dto.setLimitValue(workOrderRef.getLimitValue()); // 默认环节时限时长
					dto.setPartyId(partyId); // 接单人ID
					dto.setWorkContent(workResult); // 工作内容
					dto.setSpecialty(workOrderRef.getSpecialty());
					// -----------生成工单编码---------------------------------------------
					log.info("------CodeGenerator----生成工单编码-----------");
					// The code generator needs an organisation: a STA party uses the staff's
					// organisation, an ORG party its own id, and a JOB party the job's
					// organisation. Other types keep 0.
					Long orgId = new Long(0);
					WorkConfigQueryDAO configQueryDAO = WorkConfigQueryDAOFactory
							.getDAO();
					OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
					if (partyType.equals("STA")) {
						Organization org = configQueryDAO
								.queryOrgByStaffId(new Long(partyId));
						orgId = new Long(org.getOrgId());
					} else if (partyType.equals("ORG")) {
						orgId = new Long(partyId);
					} else if (partyType.equals("JOB")) {
						Job job = orderDAO.queryJobById(new Long(partyId));
						orgId = new Long(job.getOrgId());
					}

					// The work order code is built from the base order id, the organisation id and
					// the tache definition id of the copied work order.
					String msg = CodeGenerator.createWorkOrderCode(orderDto
							.getId().longValue(), orgId.longValue(),
							workOrderRef.getTacheDefineId().longValue());
					log.info(new StringBuffer()
							.append("------CodeGenerator----生成工单编码:-----------")
							.append(msg).toString());
					dto.setWorkOrderCode(msg); // 工单编码
					dto.setPartyName(partyName);
					dto.setPartyType(partyType);
					dto.setWorkOrderState("10I"); // 待接单
					dto.setIsAutoWorkOrder("N"); // 是否自动生成工单
					// 客户服务扩展字段
					dto.setMainWoFlag(workOrderRef.getMainWoFlag());
					dto.setWorkOrderUse(workOrderRef.getWorkOrderUse());
					dto.setIsProc(workOrderRef.getIsProc());
					dto.setTemplateLimitId(workOrderRef.getTemplateLimitId());
					Date now = new Date();
					dto.setCreateDate(now);
					dto.setStateDate(now);
					// insertWorkOrder returns the new key, which is stored as the result for this
					// input id.
					detailIds[i] = workOrderDAO.insertWorkOrder(dto);
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0003");
			throw new WorkOrderException(error, ex);
		} catch (UOSException ex) {
			log.error(ex.getMessage());
			throw ex;
		}
		return detailIds;

	}

	/**
	 * 工单完工
	 * 
	 * @param ids
	 *            工单ID数组
	 * @throws WorkOrderException
	 */
	public void finishWorkOrder(Long[] ids, String partyId, String partyType,
			String partyName, ExecutantDto[] executants, Date finishDate,
			String workResult, Long staffId, String workContent,
			LoginDto loginDto) throws WorkOrderException, UOSException {
		// Delegates with null form data. The party arguments are reordered to id, name, type as
		// finishWorkOrderByCond expects, workContent becomes the remarks and staffId the operator
		// id.
		finishWorkOrderByCond(ids, partyId, partyName, partyType, executants,
				finishDate, workResult, staffId, workContent, loginDto, null);

	}

	/**
	 * 工单完工
	 * 
	 * @param ids
	 *            工单ID数组
	 * @param partyId
	 *            完工人ID
	 * @param partyType
	 *            完工人类型 STA、JOB、ORG
	 * @param partyName
	 *            完工人名称
	 * @param finishDate
	 *            完工时间
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderWithFinishDate(Long[] ids, String partyId,
			String partyType, String partyName, ExecutantDto[] executants,
			Date startDate, Date finishDate, String workResult, Long staffId,
			String workContent, LoginDto loginDto) throws WorkOrderException,
			UOSException {
		// 完成工单
		finishWorkOrderByCond(ids, partyId, partyName, partyType, executants,
				finishDate, workResult, staffId, workContent, loginDto, null);
		// 更新订单完成时间
		try {
			// After finishing, the base order of each id gets finishDate as its finish date. Ids
			// whose order cannot be found are skipped.
			WorkOrderManagerDAO managerDAO = WorkOrderManagerDAOFactory.getDAO();
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto orderDto = null;
			for (int i = 0; i < ids.length; i++) {
				orderDto = managerDAO.queryOrderInfo(ids[i]);
				if ((orderDto != null) && (orderDto.getId() != null)) {
					orderDAO
							.updateOrderFinishDate(orderDto.getId(), finishDate);
				}
			}
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			throw new WorkOrderException(ex.getMessage(), ex);
		}
	}

	/** 完成工单 */
	public void finishWorkOrderByCond(Long[] workOrderIds, String partyId, String partyName, String partyType, ExecutantDto[] executants, Date operFinishDate, String workResult, Long operatorId, String remarks, LoginDto loginDto, FormDataDto[] formDataDto) throws WorkOrderException, UOSException
	{
		/** 如果没有填归档时间，则默认为当前时间 */
		if (operFinishDate == null) {
			// The operation finish date falls back to now. The separate 'date' below stamps the
			// finish and detail rows whatever the caller passed.
			operFinishDate = new Date();
		}


		// WSADSF workflows are finished entirely by WorkOrderManagerSF; nothing below runs for
		// them.
		if (WorkflowType != null && WorkflowType.equalsIgnoreCase("WSADSF"))
		{
			log.info("进入WorkOrderManagerSF进行回单...");
			new WorkOrderManagerSF().finishWorkOrderByCond(workOrderIds, partyId, partyName, partyType, executants, operFinishDate, workResult, operatorId, remarks, loginDto, formDataDto);
			return;
		}


		// Default path. Each id is finished by one of four routes. A virtual work order (type 10C,
		// no work item) closes locally and may notify CRM and advance the order. An order already
		// in 10A just closes the work order. A return work order (type 10R) closes itself and its
		// original and steers the engine by the order state. A normal work order completes its
		// engine work item. A non-operable order raises order-error-0081 and stops the batch.
		log.debug("----finishWorkOrderByCond-----");
		ExecutantDto d = null;
		WorkOrderManagerDAO worDao = WorkOrderManagerDAOFactory.getDAO();
		AutoWorkOrderDAO autoWorkOrderDao = AutoWorkOrderDAOFactory.getDAO();
		OrderConstRetMontDAO orderConstRetMontDao = OrderConstRetMontDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		OrderManagerDAO ordDao = OrderManagerDAOFactory.getDAO();
		WorkOrderQueryDAO wqDao = WorkOrderQueryDAOFactory.getDAO();
		OrderSaveDAO dao= OrderSaveDAOFactory.getDAO();
		Date date = new Date();
		AutoWorkOrderDto autoWorkOrderDto = null;
		try
		{
			//判断工单是否挂起有退单
			if (worDao.isHaveReturnOrder(workOrderIds))
			{
				// The whole id array is checked for pending returns at once, so one hit aborts
				// before any work order is touched.
				WorkOrderError err = new WorkOrderError("work_order_error_0006");
				throw new WorkOrderException(err);
			}
			//连接流程引擎
			UOSFlowClient uOSFlowClient = new UOSFlowClient();
			WMConnectInfo wmci = new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());// 调用Workflow引擎
			// One engine connection, made with the caller's login, serves every id.
			uOSFlowClient.connect(wmci);           


			List list = new ArrayList();
			for (int i = 0; i < workOrderIds.length; i++)
			{
				/** 1、查询订单对应的工单信息 */
				Long workOrderId = workOrderIds[i];
				// A null id, a missing work order, or one already in a finished state is skipped
				// with continue, so later ids in the array are still handled.
				if (workOrderId == null)
				{
					continue;
				}

				// Each id is loaded by key. isReturnWorkOrder then runs the work order's check
				// component, and a failing check throws work_order_error_0068 and stops the batch,
				// leaving earlier ids finished.
				WorkOrderDto workOrderDto = worDao.queryWorkOrderInfoByKey(workOrderId);
				if (workOrderDto == null)
				{
					continue;
				}
				//是否为退单
				isReturnWorkOrder(workOrderDto);
				//工单已回单则退出
				if (workOrderDto.getWorkOrderState().equals("10F") || workOrderDto.getWorkOrderState().equals("10R") || workOrderDto.getWorkOrderState().equals("10A") || workOrderDto.getWorkOrderState().equals("10L"))
				{
					// Work orders already in 10F, 10R, 10A or 10L are skipped without error, so
					// finishing is safe to repeat.
					continue;
				}
				// 订单对应的订单信息

				OrderDto ordDto = worDao.queryOrderInfoByKey(workOrderDto.getBaseOrderId());//1.发消息给CRM 2.回单时订单状态修改

				// Virtual work order: it is set to 10F/10P with the party and dates, gets a 10F
				// detail row, and is archived. The order moves on only when
				// count10CWorkOrderByOrderId reports zero for the base order after this update.
				if(workOrderDto.getWorkOrderType().equals("10C")&&workOrderDto.getWorkitemid()==null){
					//2.虚拟单完成
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);
					WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
					workOrderDetailDto.setPartyId(partyId);
					workOrderDetailDto.setPartyName(partyName);
					workOrderDetailDto.setPartyType(partyType);
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10F");
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
					workOrderDetailDto.setFinishDate(date);
					workOrderDetailDto.setStartDate(date);
					workOrderDetailDto.setWorkResult(workResult);
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					// Reaching zero triggers the notifyWorkStateCRM notice and, if it succeeds,
					// the order state update.
					if(workOrderDao.count10CWorkOrderByOrderId(workOrderDto.getBaseOrderId())==0){
						//通知CRM是否失败
						boolean  isFlag=false;
						//是否为主动转CRM/RC
						String sqlStr= new StringBuffer().append("select START_MODE from OM_ORDER_DISPATCH where ACTIVITY_ID='ORDER_STATE_RETURN_CRM' and ID=")
						.append(workOrderDto.getBaseOrderId()).toString();

						//发消息给CRM为10C					
						OrderManager manager = new OrderManager();
						// The notice defaults to order state C with target 10C, and the order
						// itself to 10C.
						OrderNotifyDto rNotifyDto = new OrderNotifyDto();			
						rNotifyDto.setOrderClass(ordDto.getOrderClass());			
						rNotifyDto.setOrderState("C");
						rNotifyDto.setDestOrderState("10C");
						//是否为主动转CRM/RC

						String orderStartMode=dao.qryKey(sqlStr);
						// A START_MODE of '1' on the ORDER_STATE_RETURN_CRM dispatch row switches
						// the notice to 10N with target 1RC, and the order update below to 1RC.
						if(orderStartMode!=null&&orderStartMode.trim().equals("1")){
							rNotifyDto.setOrderState("10N");
							rNotifyDto.setDestOrderState("1RC");
						}

						try {
							// A failed notice marks this work order 10E and stores the error in
							// the auto work order table. It leaves the order state unchanged
							// through isFlag, but the work order is still archived.
							manager.notifyWorkStateCRM(rNotifyDto,ordDto.getId());
						} catch (OrderManagerException e1) {
							log.debug("-------------JMS 内部转发 消息发送失败------------------");
							WorkOrderDto wDto=new  WorkOrderDto();
							wDto.setId(workOrderDto.getId());
							wDto.setWorkOrderState("10E");//更新主工单状态为10E
							workOrderDao.updateWorkOrder(wDto);
							//更新自动回单表
							autoWorkOrderDto = new AutoWorkOrderDto();
							autoWorkOrderDto.setId(workOrderDto.getId());
							autoWorkOrderDto.setSuccessFlag("0");
							autoWorkOrderDto.setReturnContent(new StringBuffer().append("通知失败:").append(e1.getMessage()).toString());

							// The trimmed form uses a shorter prefix than the untrimmed one, and
							// keeps 1000 characters of the message.
							if(e1.getMessage()!=null&&e1.getMessage().length()>2000){
								autoWorkOrderDto.setReturnContent(new StringBuffer().append("失败:").append(e1.getMessage().substring(0,1000)).toString());
							}
							// A DTO with a null id means no auto record exists yet, so one is
							// inserted; otherwise the existing record is updated.
							AutoWorkOrderDto autoT=autoWorkOrderDao.selectAutoWorkOrderDtoById(workOrderDto.getId());
							if(autoT.getId()==null){
								//插入自动回单表的数据
								autoWorkOrderDao.insertAutoWorkOrder(autoWorkOrderDto);
							}else{
								autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);
							}
							//通知失败，不更新订单状态
							isFlag=true;
						} 

						if(!isFlag){
							OrderDto ordDtoUpdate =new OrderDto();
							ordDtoUpdate.setId(ordDto.getId());
							ordDtoUpdate.setOrderState("10C");
							if(orderStartMode!=null&&orderStartMode.trim().equals("1")){
								ordDtoUpdate.setOrderState("1RC");
							}
							OrderDAOFactory.getDAO().updateOrder(ordDtoUpdate);
						}
					}

					//将工单记录到归档表中去
					archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
					continue;
				}else if(ordDto.getOrderState().trim().equals("10A")){
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);

					continue;
				}else if (!isOperWork(ordDto.getOrderState()))  //判断订单是否可以操作回单
				{
					// Any order state isOperWork rejects stops the whole batch here, after earlier
					// ids were already finished.
					throw new OrderManagerException("order-error-0081");
				}

				// A 10F/10C detail row is written for both the return and the normal route below.
				WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
				workOrderDetailDto.setPartyId(partyId);
				workOrderDetailDto.setPartyName(partyName);
				workOrderDetailDto.setPartyType(partyType);
				workOrderDetailDto.setWorkOrderId(workOrderId);
				workOrderDetailDto.setWorkStationId("10F");
				workOrderDetailDto.setPerformState("10C");
				workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
				workOrderDetailDto.setFinishDate(date);
				workOrderDetailDto.setStartDate(date);
				workOrderDetailDto.setWorkResult(workResult);
				workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
				// Return work order: it closes as 10F and is archived. Its original, found through
				// RelaWorkOrder, is then marked 10R/10P with the same party, result and content,
				// and archived too.
				if (workOrderDto.getWorkOrderType().equals("10R"))
				{
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setState("10P");
					workOrderDto.setWorkOrderState("10F");

					workOrderDto.setOperFinishDate(operFinishDate);
					workOrderDto.setPartyId(partyId);
					workOrderDto.setPartyName(partyName);
					workOrderDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(workOrderDto);
					//将工单记录到归档表中去
					archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
					//更新原来的单子也需要归档
					WorkOrderDto queryDto = new WorkOrderDto();
					// The original is reloaded by id and the last returned row is used. Its
					// OrderDto carries the order state that decides the engine step.
					queryDto.setId(workOrderDto.getRelaWorkOrder());
					for (Iterator itr = worDao.queryWorkOrderInfoByDto(queryDto).iterator(); itr.hasNext();)
					{
						queryDto = (WorkOrderDto)itr.next();
					}
					queryDto.setWorkOrderState("10R");
					queryDto.setWorkResult(workOrderDto.getWorkResult());
					queryDto.setWorkContent(workOrderDto.getWorkContent());
					queryDto.setState("10P");
					queryDto.setPartyId(partyId);
					queryDto.setPartyName(partyName);
					queryDto.setPartyType(partyType);
					workOrderDao.updateWorkOrder(queryDto);
					// The engine step depends on the original's order state. WR disables the work
					// item with the suspend record's reason. P, W and BP suspend it. BG rolls back
					// the change order once no return work orders remain, and R rolls back to the
					// dispatch activity under the same condition. Any other state discards or
					// disables the item.
					archiveWorkOrder(queryDto.getId(), partyId, partyName, partyType, operatorId, remarks);

					//退单完成后保证引擎可以继续往下走
					// 如果是挂起单子以 挂起理由进行setActivityToRun
					if (queryDto.getOrderDto().getOrderState().equals("WR"))
					{
						SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
						SuspendBaseOrderDto suspendDtoRes = null;
						suspendBaseOrderDto.setOrderId(ordDto.getId());
						for (Iterator itr = SuspendBaseOrderDAOFactory.getDAO().selectSuspendBaseOrder(suspendBaseOrderDto).iterator(); itr.hasNext();)
						{
							suspendDtoRes = (SuspendBaseOrderDto)itr.next();
						}
						// A WR order must have a suspend record with a return reason. The last
						// record found is used, and without one work_order_error_0053 is raised.
						if (suspendDtoRes == null || suspendDtoRes.getReturnReasonId() == null)
						{
							throw new WorkOrderException("work_order_error_0053");
						}
						CommonRes commonRes = new CommonRes();
						// The work item is disabled with type 10W, the suspend reason id and a
						// pending text from CommonRes.
						uOSFlowClient.disableWorkItem(queryDto.getWorkitemid().toString(), "10W", suspendDtoRes.getReturnReasonId().toString(), CommonRes.get("common_pending_set"));
					} else if (queryDto.getOrderDto().getOrderState().equals("P") || queryDto.getOrderDto().getOrderState().equals("W") || queryDto.getOrderDto().getOrderState().equals("BP"))
					{ //支持暂停
						// For these states the work item is only suspended, so it can be resumed
						// later.
						uOSFlowClient.suspendWorkItem(queryDto.getWorkitemid().toString());
					} else if(queryDto.getOrderDto().getOrderState().equals("BG"))
					{ //支持变更工单回单
						// Only when qryReturnWorkOrderDtoByOrderId lists no return work orders for
						// the base order is the change order's process rolled back. The type is
						// 10Q and the reason comes from the change relation; without a relation
						// nothing happens.
						WorkOrderDto []returnWorkOrderDto = workOrderDao.qryReturnWorkOrderDtoByOrderId(queryDto.getBaseOrderId());
						if (returnWorkOrderDto == null || returnWorkOrderDto.length == 0)
						{
							//对应退单已经全部回单，回滚变更单流程
							OrderChangeRelaDto orderChangeRelaDto = ordDao.qryOrderChangeRelaDtoByOldOrderId(ordDto.getId());
							if (orderChangeRelaDto != null)
							{
								uOSFlowClient.rollbackProcessInstance4ChangeOrder(queryDto.getOrderDto().getProcessinstanceid().toString(), "10Q", orderChangeRelaDto.getReturnReasonId().toString(), null);

							}
						}

					} else if(queryDto.getOrderDto().getOrderState().equals("R"))
					{//支持异常单回单
						// Same condition as for BG: the rollback waits until every return work
						// order of the base order is done.
						WorkOrderDto [] returnWorkOrderDto = workOrderDao.qryReturnWorkOrderDtoByOrderId(queryDto.getBaseOrderId());
						if (returnWorkOrderDto == null || returnWorkOrderDto.length == 0)
						{
							OrderDispDto  orderDispDto =  OrderDAOFactory.getDAO().selectOrderDisp(queryDto.getBaseOrderId());
							if (orderDispDto != null)
							{
								// The order's open exceptions go to 10P and a new 10E exception
								// row is written. The process then rolls back to the activity and
								// start mode stored in the order's dispatch row.
								OrderExceptionDAOFactory.getDAO().updateOmOrderExceptionSateToState(ordDto.getId(), "10P");
								OrderExceptionDto exceptionDto = new OrderExceptionDto();
								exceptionDto.setOrderId(ordDto.getId());
								exceptionDto.setWorkOrderId(queryDto.getId());
								if (queryDto.getReturnReasonId() != null)
									exceptionDto.setReturnReasonId(queryDto.getReturnReasonId());
								exceptionDto.setState("10E");
								exceptionDto.setStateDate(new Date());
								exceptionDto.setCreateDate(new Date());
								exceptionDto.setReturnReasonComments(workResult);
								OrderExceptionDAOFactory.getDAO().insertOmOrderException(exceptionDto);
								// The rollback target comes from the order dispatch row written
								// earlier, for example by returnWorkOrderRela.
								uOSFlowClient.rollbackProcessInstance(ordDto.getProcessinstanceid().toString(), orderDispDto.getActivityId(), orderDispDto.getStartMode());
							}
						}
					} else
					{
						//归档之后需要作废定单
						OrderConstRetMontDto orderConstRetMontDto = new OrderConstRetMontDto();
						orderConstRetMontDto.setOrderId(queryDto.getOrderDto().getId());
						// A construction-return record for the order means the work item is
						// discarded instead of disabled.
						if (orderConstRetMontDao.selectOrderConstRetMontDto(orderConstRetMontDto).size() > 0)
						{
							uOSFlowClient.discardWorkItem(queryDto.getWorkitemid().toString(), null);
							//查询是否有正常工单存在,如果没有则作废订单
							WorkOrderDto[] workOrderTempDto = wqDao.queryWorkOrdersByOrderIdAndState(queryDto.getOrderDto().getId().longValue(), new String[]{"10I","10G","10D","10L"});
							// When no work order of the order remains in 10I, 10G, 10D or 10L, the
							// whole order is abolished with the caller's login.
							if(workOrderTempDto.length==0){
								log.info("作废定单");
								OrderManager orderManager = new OrderManager();
								orderManager.abolishOrder(queryDto.getOrderDto().getId(), loginDto);
							}
						} else
						{
							uOSFlowClient.disableWorkItem(queryDto.getWorkitemid().toString(), null, null, null);
						}
					}
				} else
				{
					// Normal work order: it is closed in the database, its next participants are
					// set when executants are given, and its engine work item is completed. Then
					// the tache's return component runs and the work order is archived.
					log.debug("正常单回单");
					boolean canbeReturn = worDao.canbeReturn(workOrderDto.getWorkitemid());//完单后校验流程引擎中该工单是否还存在
					// A work order in 10E is completed in the engine even when the check says its
					// item can no longer be returned.
					if(!canbeReturn&&workOrderDto.getWorkOrderState().equalsIgnoreCase("10E")){
						canbeReturn=true;
					}
					workOrderDto.setFinishDate(date); 
					workOrderDto.setWorkResult(workResult);
					workOrderDto.setWorkOrderState("10F");
					workOrderDto.setState("10P");
					workOrderDto.setOperFinishDate(operFinishDate);
					log.debug(new StringBuffer().append("把条件结果写入到工单表中,工单ID:").append(workOrderDto.getId()).toString());
					// With several form entries, each one overwrites remarks, so only the last
					// value is kept there.
					if(formDataDto!=null){
						for(int j=0;j<formDataDto.length;j++)
						workOrderDto.setRemarks(formDataDto[j].getValue());
					}
					workOrderDao.updateWorkOrder(workOrderDto);
					//设置下一步的参与者
					if (executants != null)
					{
						// Any non-null executants array triggers this step. The participants are
						// read from the order's dispatch-rule instances and converted by
						// parseExecutantDto, not taken from the array's entries.
						List roleList = new ArrayList();
						d = null;
						Long orId = ordDto.getId();
						ResreqDipRuleInstDto[] dto = DipRuleDAOFactory.getDAO().selectDipRuleInst(orId);//查询分发规则实例
						for (int j = 0; j < dto.length; j++)
						{
							d = new ExecutantDto();
							d.setType(dto[j].getPartyType());//角色类型
							d.setValue(dto[j].getPartyId());//角色id
							roleList.add(d);
						}
						ExecutantDto[] roles = (ExecutantDto[])roleList.toArray(new ExecutantDto[0]);
						// parseExecutantDto drops entries whose type is not STA, JOB or ORG.
						RuntimeInfoDto runtine = parseExecutantDto(roles);

						uOSFlowClient.setRuntimeInfo(ordDto.getProcessinstanceid().toString(), runtine);
					}

					log.debug("提交工作项 begin");
					//提交工单  

					FormData formDatas = null;
					// Form entries become a name-to-value map passed with the completion; without
					// form data, null is passed.
					if(formDataDto!=null){
						formDatas= new FormData();	
						for(int j=0;j<formDataDto.length;j++)
						formDatas.put(formDataDto[j].getName(), formDataDto[j].getValue());

					}
					// The engine call runs only when the check passed, or the 10E override
					// applied, and a work item exists. Otherwise the work order is closed only in
					// the database.
					if(canbeReturn&&workOrderDto.getWorkitemid()!=null){
						uOSFlowClient.completeWorkItem(workOrderDto.getWorkitemid().toString(), formDatas, null);
					}
					TacheManager tacheManager = new TacheManager();
					// When the tache definition exists, its return component runs through
					// autoTacheBizObjExec with the process instance id and the work item id as its
					// two Long arguments. A false result is not checked.
					TacheDefineDto tacheDefineDto = tacheManager.getTacheDefineByKey(workOrderDto.getTacheDefineId());
					if (tacheDefineDto != null)
						autoTacheBizObjExec(tacheDefineDto.getReturnClassId(),ordDto.getProcessinstanceid(),workOrderDto.getWorkitemid());
						// This archive call is outside the if above, so every normal work order is
						// archived whether or not a tache definition was found.
						archiveWorkOrder(workOrderId, partyId, partyName, partyType, operatorId, remarks);
				}
			}
		} catch (WorkOrderException e)
		{
			// Logged and rethrown unchanged; SQL errors below become a WorkOrderException carrying
			// the SQL message.
			log.error(e.getMessage());
			throw e;
		} catch (SQLException e)
		{
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(), e);
		}
	}

    /*
     * 判断是否影响退单的方法
     */
    public void isReturnWorkOrder(WorkOrderDto workOrderDto) throws WorkOrderException,
            UOSException {
        // Runs the work order's check business object, if it has one, with the work order id as
        // its only Long argument. The reply is read by classType: '140' expects a String array and
        // '130' an ArrayList, each holding a flag and a message. A flag other than '1' raises
        // work_order_error_0068 with the message; other failures are wrapped under the same code.
        // No check id, a null map, a null return value or another classType passes silently.
        try {

            String checkBusinessId = "";
            if (workOrderDto != null && workOrderDto.getCheckBusinessId() != null) {
                checkBusinessId = workOrderDto.getCheckBusinessId().toString();
            }

            if (checkBusinessId != null && !"".equals(checkBusinessId)) {
                ExecuteBusinessObjDto dto = new ExecuteBusinessObjDto();
                Class[] className = {Long.class };
                Object[] value = {workOrderDto.getId() };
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
                        if ("140".equals(classType)) {
                            // Example: a reply of {"0", "Line busy"} throws work_order_error_0068
                            // with "Line busy", while {"1", ""} passes.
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
            // Any other failure, including the cast of an unexpected reply type, is rethrown as
            // work_order_error_0068 with only its message.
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
        // The result defaults to false. A failed parameter lookup is logged and also gives false,
        // and only the exact value 'Y' returns true.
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
            // Insert and update build the same archive record: party id, name and type, the passed
            // reason id and detail stored as overtime reason, and the area of the work order's
            // organisation when it has one. Callers such as finishWorkOrderByCond pass their
            // operator id and remarks into the two reason fields. A missing work order writes
            // nothing.
            WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
            WorkOrderArchiveDAO workOrderArchiveDAO = WorkOrderArchiveDAOFactory.getDAO();
            WorkOrderDAO xWorkOrderDAO = WorkOrderDAOFactory.getDAO();
            WorkOrderDto workorderDto = xWorkOrderManagerDAO.queryWorkOrderInfoByKey(workOrderId);
            WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
            WorkOrderArchiveDto oldWorkOrderArchiveDto = null;
            // Whether an archive row already exists decides between insert and update, so a work
            // order archived twice keeps one row with the latest values.
            if (workorderDto != null) {
                oldWorkOrderArchiveDto = workOrderArchiveDAO.qryWorkOrderArchiveById(workOrderId);
                if (oldWorkOrderArchiveDto == null) {
                    workOrderArchiveDto.setId(workOrderId);
                    workOrderArchiveDto.setOvertimeReasonId(returnReasonId);
                    workOrderArchiveDto.setPartyId(staffId);
                    workOrderArchiveDto.setPartyName(staffName);
                    workOrderArchiveDto.setPartyType(partyType);
                    workOrderArchiveDto.setOvertimeReasonDetail(returnReasonDetail);
                    // The organisation id is text on the work order and must parse as a long to
                    // find the area.
                    if (workorderDto.getOrgId() != null) {
                        Long areaId = xWorkOrderDAO.getAreaIdByOrgId(new Long(workorderDto.getOrgId()));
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
                         Long areaId = xWorkOrderDAO.getAreaIdByOrgId(new Long(workorderDto.getOrgId()));
                         workOrderArchiveDto.setAreaId(areaId);
                     }
                     workOrderArchiveDAO.updateWorkOrderArchive(workOrderArchiveDto);
                }
               
            }
        } catch (SQLException e) {
            // SQL errors are logged and rethrown as WorkOrderException with the message and cause.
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
        // Creates a recall work order for the given one when it has no pending return. The new
        // work order is built by WorkOrderEngine for the same tache, carrying the original work
        // order id and the OPER_BACK tag. If a return already exists, it only logs.
        WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        String recallNo = WorkOrderDomain.OPER_BACK.toString();
        Collection workodervector = new ArrayList();
        TacheManager tache = new TacheManager();
        try {
            // The pending-return check means a work order is recalled at most once while its
            // recall is open.
            if (!xWorkOrderManagerDAO.isHaveReturnOrder(workOrderId)) {
                WorkOrderDto workOrderDto = new WorkOrderDto();
                workOrderDto.setId(workOrderId);
                // The last row returned for the id is used for its tache definition and operation.
                workodervector = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
                Iterator iterator = workodervector.iterator();
                while (iterator.hasNext()) {
                    workOrderDto = (WorkOrderDto) iterator.next();
                }
                OrderDto orderDto = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);
                TacheDto tacheDto = tache.getTacheDto(workOrderDto.getTacheDefineId());
                // The operation type is looked up in normal mode, and its operation flag becomes
                // the operation id of the recall.
                OperTypeDto operTypeDto = tache.qryOperType(workOrderDto.getOperId(),
                        WorkOrderDomain.OPER_NORMAL.intValue());
                WorkOrderEngine engine = new WorkOrderEngine();
                Long operTypeId = new Long(operTypeDto.getOperFlag());
                // Arguments include the state code '10R', the staff id as party, and the original
                // work order id that links the recall to it.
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
        // Validates the first id only, then returns every id. The first work order must exist, be
        // open and be neither virtual (10C) nor a return (10R), with no pending return. No
        // rollback-able work item of it may belong to a work order in audit (10Q). Staff holding
        // the workorder_return privilege return each id without audit. Others first return any
        // recall work order, then go through audit when the tache and reason require it. The
        // result is the last returnWorkOrderByAudit outcome.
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
            WMConnectInfo conn = new WMConnectInfo(dto.getStaffId(), dto.getPassword(), dto
                    .getPositionId(), dto.getOrgId());
            client.connect(conn);

            // Only workOrderIds[0] is validated here; the other ids get only the order-state
            // checks in the loops below.
            workOrderDto = xWorkOrderManagerDAO.queryWorkOrderInfoByKey(workOrderIds[0]);
            if (workOrderDto == null
                    || workOrderDto.getWorkOrderState().equals("10F")
                    || workOrderDto.getWorkOrderState().equals("10R")
                    || workOrderDto.getWorkOrderState().equals("10A")
                    || workOrderDto.getWorkOrderType().equals("10C")
                    || workOrderDto.getWorkOrderType().equals("10R")) {
                throw new WorkOrderException("work_order_error_0052");
            }

            // A pending return on the first work order stops everything with
            // work_order_error_0006.
            if (xWorkOrderManagerDAO.isHaveReturnOrder(workOrderIds[0])) {
                WorkOrderError err = new WorkOrderError("work_order_error_0006");
                throw new WorkOrderException(err);
            }

            // The engine lists the work items the return would roll back, as Long ids. The reason
            // id must be non-null because its text is sent.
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

                        while (workorderitor1.hasNext()) {
                            workorder = (WorkOrderDto) workorderitor1.next();
                        }

                        // Any such work item whose work order is in 10Q means another return
                        // awaits audit, so this one is refused with work_order_error_0051.
                        if (workorder != null && workorder.getId() != null
                                && workorder.getWorkOrderState().equals("10Q")) {
                            // 有退单审核
                            WorkOrderError err = new WorkOrderError("work_order_error_0051");
                            throw new WorkOrderException(err);
                        }
                    }
                }
            }

            // The privilege is checked with the staff and position ids parsed as integers. Both
            // must be numeric, or NumberFormatException escapes.
            JobPrivilegeManager xJobPrivilegeManager = new JobPrivilegeManager();
            if (xJobPrivilegeManager.findPrivByStaffId(new Integer(dto.getStaffId()),
                    new Integer(dto.getPositionId()), "workorder_return")) {
                for (int j = 0; j < workOrderIds.length; j++) {
                    Long workOrderId = workOrderIds[j];

                    order = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);

                    // Orders in P, W, R, C or BG are refused outright. Other states that
                    // isOperWork rejects get the same order-error-0081 just below.
                    if (order.getOrderState().equals("P")
                            || order.getOrderState().equals("W")
                            || order.getOrderState().equals("R")
                            || order.getOrderState().equals("C")
                            || order.getOrderState().equals("BG")) {
                        // 订单状态不允许退单
                        throw new OrderManagerException("order-error-0081");
                    }

                    // Privileged staff always skip audit, whatever the tache configuration.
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

                        // A DTO with a null id means no recall exists, and nothing extra happens.
                        if (back.getId() != null) {
                            Long id[] = new Long[1];
                            id[0] = back.getId();

                            returnWorkOrder(id, returnReasonId, workResult, dto);
                        }

                        WorkOrderDto workorder1 = new WorkOrderDto();
                        workorder1.setId(workOrderId);
                        Collection workOrders = xWorkOrderManagerDAO
                                .queryWorkOrderInfoByDto(workorder1);

                        Iterator workorderitor = workOrders.iterator();

                        while (workorderitor.hasNext()) {
                            workorder1 = (WorkOrderDto) workorderitor.next();
                        }

                        TacheDto tacheDto = tm.getTacheDto(workorder1.getTacheDefineId());

                        // Audit is needed when the tache is configured to audit this return reason
                        // in the order's area.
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
        // Only the last id's outcome survives in auditHasDo.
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
        // Returns one work order. The booking date is cleared first; orders in R, WR, C or BG, or
        // not operable, raise order-error-0081. A 10R detail row is always logged. With audit the
        // work order only moves to 10Q with the reason and target activity. Without audit it moves
        // to 10R, exceptions are reset and recorded, it is archived and its engine work item
        // disabled. Group-related returns, recalls and configured direct finishes then follow.
        WorkOrderDAO xWorkOrderDAO = WorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO xWorkOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderExceptionDAO orderExceptionDAO = OrderExceptionDAOFactory.getDAO();
        ToolDAO tool = ToolDAOFactory.getDAO();

        // Stays true unless related group orders were processed; then it holds
        // returnWorkOrderRela's result, that is, whether any related order was rolled back.
        boolean doAudt = true;

        Date date = new Date(); 

        WorkOrderDto workOrderDto = new WorkOrderDto();
        OrderDto orderDto = new OrderDto();

        WorkOrderDetailDto wDto = new WorkOrderDetailDto();
        String chaseNo = "";

        try {
            // Runs before the state checks, so a refused return still clears the booking date.
            invalidBespDate(workOrderId);

            orderDto = xWorkOrderManagerDAO.queryOrderInfo(workOrderId);

            // Unlike returnWorkOrder, WR is refused here while P and W are not.
            if (orderDto.getOrderState().equals("R")
                    || orderDto.getOrderState().equals("WR")
                    || orderDto.getOrderState().equals("C")
                    || orderDto.getOrderState().equals("BG")) {
                // 订单状态不允许退单
                throw new OrderManagerException("order-error-0081");
            }

            // The detail row is recorded as by staff (STA) with the login's id and name, and
            // marked 10R/10C.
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

                if (isNeedAudit) { // 需要审批
                    // The target activity name is taken from the first end activity for this
                    // reason, when the query finds one.
                    TargetActivityDto[] targetActivityDtos = new WorkOrderQuery()
                            .qryEndActivityByReasonId(new String[]{workOrderId.toString()},
                            returnReasonId.toString(), null);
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
                    // Direct return: the reason, its name from uos_return_reason, the result and a
                    // finish time are written with state 10R.
                    workOrderDto.setId(workOrderId);
                    workOrderDto.setReturnReasonId(returnReasonId);
                    workOrderDto.setReasonName(tool.qryKey(
                            "select return_reason_name from uos_return_reason where id = " + returnReasonId));
                    workOrderDto.setWorkResult(workResult);
                    workOrderDto.setWorkOrderState("10R");
                    workOrderDto.setFinishDate(date);
                    xWorkOrderDAO.updateWorkOrder(workOrderDto);

                    // Open exceptions of this order move to 10P before the new 10E exception row
                    // is added.
                    orderExceptionDAO.updateOmOrderExceptionSateToState(orderDto.getId(), "10P");
                    // For a change order (type 10C), the original order's open exceptions are
                    // moved to 10P as well.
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
                    orderExceptionDto.setWorkOrderId(workOrderId == null ? 0L : workOrderId.longValue());
                    orderExceptionDto.setReturnReasonId(returnReasonId);
                    orderExceptionDto.setState("10E");
                    orderExceptionDto.setStateDate(new Date());
                    orderExceptionDto.setCreateDate(new Date());
                    orderExceptionDto.setReturnReasonComments(workResult);
                    OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);

                    WorkOrderDto queryDto = new WorkOrderDto();
                    queryDto.setId(workOrderId);
                    // The work order is reloaded so its work item id is available for the engine
                    // calls.
                    Iterator iterator = xWorkOrderManagerDAO.queryWorkOrderInfoByDto(queryDto).iterator();
                    while (iterator.hasNext()) {
                        workOrderDto = (WorkOrderDto) iterator.next();
                    }

                    archiveWorkOrder(workOrderId, dto.getStaffId(), dto.getStaffName(), "STA", null, null);

                    // A new connection is made with the login, separate from the one in
                    // returnWorkOrder.
                    UOSFlowClient client = new UOSFlowClient();
                    client.connect(new WMConnectInfo(dto.getStaffId(), dto.getPassword(), dto.getPositionId(),
                            dto.getOrgId()));
                    // Disabling happens only if the engine allows it. Group-related returns,
                    // recalls and direct finishes all run only in that case.
                    if (client.isCanDisableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
                            returnReasonId.toString())) {
                        client.disableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
                                returnReasonId.toString(), "");

                        // 处理同组订单的关联退单
                        GroupServiceOrderDto groupDto = orderManagerDAO.queryOrderGroupRela(orderDto.getId());
                        // When the order belongs to a service-order group, return configs matched
                        // by service and reason decide which peer orders are rolled back with it.
                        if (groupDto != null && groupDto.getId() != null) {
                            UosRetCfgDAO uosRetCfgDAO = UosRetCfgDAOFactory.getDAO();
                            Collection groupOrders = orderManagerDAO
                                    .queryOmOrderByGroupId(groupDto.getId().longValue(), "10F", 0);
                            long serviceId = orderDto.getServiceId();
                            long reasonId = returnReasonId.longValue();
                            String areaId = "";
                            // The area joins the config key only when IS_RELA_RET_BY_AREA is 'Y';
                            // otherwise an empty area string is passed.
                            if (isQueryUosRetCfgByArea()) {
                                areaId = orderDto.getAreaId().toString();
                            }
                            UosRetCfgDto[] retCfgDtos = uosRetCfgDAO.selectUosRetCfgDto(serviceId, reasonId, areaId);
                            if (retCfgDtos != null && retCfgDtos.length > 0) {
                                doAudt = returnWorkOrderRela(client, serviceId, groupOrders, retCfgDtos,
                                        reasonId, dto);
                            }
                        }

                        // 追回可回退的其他工单
                        Collection c = client.findCanRollbackWorkItems(workOrderDto.getWorkitemid().toString(),
                                "10R", returnReasonId.toString());
                        // Every other rollback-able work item's work order is recalled. The
                        // current work item is skipped by the check below.
                        if (c != null) {
                            Iterator v = c.iterator();
                            while (v.hasNext()) {
                                WorkOrderDto workorder = new WorkOrderDto();
                                Long id = (Long) v.next();
                                // Work item ids are compared as Long objects with equals, not by
                                // reference.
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

                        // NOT_ADD_CHASE_TACHE_DEFINE lists tache definition ids, comma separated.
                        // Work orders on those taches are finished at once by noChaseWorkOrder.
                        ParameterDTO chasePara = new ParameterManager().findParameter("NOT_ADD_CHASE_TACHE_DEFINE");
                        if (chasePara != null) {
                            chaseNo = chasePara.getValue();
                        }
                        // A missing or empty parameter skips the direct finish.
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

        return doAudt;
    }

	/**
	 * 根据配置，某些环节生成追单后直接把追单回掉
	 * @param workOrderId 工单ID
	 * @param loginDto 登录信息
	 * @param tacheIds 需要直接回掉的环节ID，逗号分隔
	 * @throws WorkOrderException 上报自定义异常
	 * @throws UOSException 工作流WFMC调用相关异常
	 */
	public boolean noChaseWorkOrder(Long workOrderId, LoginDto loginDto, String tacheIds)
			throws WorkOrderException, UOSException {
		// Finishes every work order of the same base order whose tache definition id appears in
		// the list. Each is finished through a fresh manager's finishWorkOrderByCond, as the
		// login's staff with empty result and remarks. Returns true when it completes; errors are
		// rethrown.
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderManager manager = new WorkOrderManager();
		boolean result = true;
		int count = 0;
		Date now = new Date();
		log.debug("\u6839\u636e\u914d\u7f6e \u67d0\u4e9b\u73af\u8282\u751f\u6210\u8ffd\u5355\u540e\uff0c\u76f4\u63a5\u628a\u8ffd\u5355\u56de\u6389\uff01");
		try {
			// An empty list does nothing and still returns true.
			if (tacheIds != null && !tacheIds.equalsIgnoreCase("")) {
				WorkOrderDto[] workOrderDtos = workOrderDao.queryWorkOrdersByOrderId(
						workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId).getBaseOrderId());
				String currentTache = "";
				// Entries are compared as text, ignoring case, without trimming. '12,15' matches
				// definitions 12 and 15, but '12, 15' matches only 12.
				String[] tacheIdArray = tacheIds.split(",");
				if (workOrderDtos != null && workOrderDtos.length != 0) {
					for (int i = 0; i < workOrderDtos.length; i++) {
						String tacheDefineId = workOrderDtos[i].getTacheDefineId().toString();
						int matched = 0;
						for (int j = 0; j < tacheIdArray.length; j++) {
							if (tacheIdArray[j].equalsIgnoreCase(tacheDefineId)) {
								matched = 1;
							}
						}
						Long id = workOrderDtos[i].getId();
						Long[] ids = {id};
						// Each match is finished on its own. finishWorkOrderByCond skips work
						// orders already closed, including the one just returned.
						if (matched != 0) {
							manager.finishWorkOrderByCond(ids, loginDto.getStaffId(), loginDto.getStaffName(), "STA",
									null, now, "", null, "", loginDto, null);
						}
					}
				}
			}
			return result;
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError error = new WorkOrderError("work_order_error_0019");
			throw new WorkOrderException(error);
		}
	}

	/**
	 * 工单存在预约时间时，使该订单的预约时间失效
	 * @param workOrderId 工单ID
	 * @throws SQLException 数据库相关异常
	 */
	private void invalidBespDate(Long workOrderId) throws SQLException {
		// Does nothing for a missing work order or one without a booking date. Otherwise the
		// booking is cleared for the whole base order.
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
		if (workOrderDto != null) {
			Long baseOrderId = workOrderDto.getBaseOrderId();
			if (workOrderDto.getBespDate() != null) {
				workOrderManagerDao.invalidBespDateByOrderId(baseOrderId);
			}
		}
	}

	/**
	 * 按返单配置回退同组的关联订单
	 * @param client 工作流客户端
	 * @param serviceId 当前订单的业务ID
	 * @param orders 同组订单
	 * @param retCfgDtos 返单配置
	 * @param returnReasonId 返单原因ID
	 * @param loginDto 登录信息
	 * @return 是否回退了关联订单
	 */
	private boolean returnWorkOrderRela(UOSFlowClient client, long serviceId, Collection orders,
			UosRetCfgDto[] retCfgDtos, long returnReasonId, LoginDto loginDto)
			throws WorkOrderException, UOSException, SQLException {
		// For each return config and each group order of the config's related service, rolls that
		// order back. The target is the activity whose external tache id equals the config's tache
		// id, or activity '0' with no start mode when the config tache is '0'. Orders whose
		// waiting work order is virtual (10C) are left alone. Every handled order gets a 10E
		// exception row. The result tells whether any order was handled.
		UosRetCfgDAO uosRetCfgDao = UosRetCfgDAOFactory.getDAO();
		UosSynRuleDAO uosSynRuleDao = UosSynRuleDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		Date now = new Date();
		boolean returned = false;
		// activityId is cleared for each related order, so an order whose process definition has
		// no activity for the tache is left alone.
		String activityId = null;
		WorkOrderDto waitWorkOrderDto = null;
		// canReturn is set again for each related order: only an order whose own waiting work
		// order has type "10C" is skipped.
		int canReturn = 1;
		// Configs are the outer loop, so an order matching several configs is handled once per
		// config.
		for (int i = 0; i < retCfgDtos.length; i++) {
			for (OrderDto orderDto : (Collection<OrderDto>) orders) {
				// Configs that point at the current service are skipped; only peers of the related
				// service are processed. Example: current service 7, config related service 9, so
				// only group orders of service 9 are touched.
				if (serviceId != retCfgDtos[i].getRelaServiceId()
						&& retCfgDtos[i].getRelaServiceId() == orderDto.getServiceId().intValue()) {
					// The DAO is given the process instance id, and its answer is used as the id
					// of a waiting work item; null means none is waiting.
					String workItemId = uosRetCfgDao.selectProcessInstanceId(orderDto.getProcessinstanceid());
					canReturn = 1;
					// canReturn drops to 0 only when the waiting work item belongs to a virtual
					// (10C) work order.
					if (workItemId != null) {
						waitWorkOrderDto = uosRetCfgDao.selectWorkOrderByWorkItemId(new Long(workItemId));
						if (waitWorkOrderDto != null && waitWorkOrderDto.getWorkOrderType().equals("10C")) {
							canReturn = 0;
						}
					}
					String tacheId = retCfgDtos[i].getTacheId();
					String retFlag = retCfgDtos[i].getRetFlag();
					// A config without tache id or return flag is ignored for this order.
					if (tacheId != null && retFlag != null && canReturn != 0) {
						activityId = null;
						if (!tacheId.equals("0")) {
							// 在流程定义中查找对应环节的活动
							String processDefinitionId = uosSynRuleDao
									.getProcessDefinitionId(orderDto.getProcessinstanceid());
							// The order's own process definition is searched, and the first
							// activity whose external tache id matches wins. No match leaves
							// activityId null, and the order is left untouched.
							List activities = ProcessDefinitionRepository.singleton()
									.findProcessDefinitionById(processDefinitionId).getActivities();
							for (int j = 0; j < activities.size(); j++) {
								Activity activity = (Activity) activities.get(j);
								if (activity != null && activity.getExTacheId() != null
										&& activity.getExTacheId().equals(tacheId)) {
									activityId = activity.getId();
									break;
								}
							}
						} else {
							activityId = "0";
						}
						if (activityId != null) {
							// The pseudo-activity '0' clears the return flag, so the rollback or
							// dispatch row below gets a null start mode.
							if (activityId.trim().equals("0")) {
								retFlag = null;
							}
							returned = true;
							// With nothing waiting, the process instance is rolled back right away
							// to the chosen activity.
							if (workItemId == null) {
								client.rollbackProcessInstance(orderDto.getProcessinstanceid().toString(), activityId,
										retFlag);
							} else {
								// With a waiting work item, its rollback-able work is first
								// recalled with the config's related reason.
								dealWaitReturnOrderForRelaReturn(orderDto.getId(), loginDto.getStaffId(),
										new Long(retCfgDtos[i].getRelaReasonId()));
								OrderDAO orderDao = OrderDAOFactory.getDAO();
								OrderDto updateOrderDto = new OrderDto();
								updateOrderDto.setId(orderDto.getId());
								updateOrderDto.setActivityId(activityId);
								updateOrderDto.setStartMode(retFlag);
								// The order is marked R and given a dispatch row with the target
								// activity and start mode. finishWorkOrderByCond's R branch later
								// uses them to roll the process back once the return work orders
								// are done.
								updateOrderDto.setOrderState("R");
								orderDao.updateOrder(updateOrderDto);
								OrderDispDto orderDispDto = new OrderDispDto();
								orderDispDto.setId(orderDto.getId());
								orderDispDto.setActivityId(activityId);
								orderDispDto.setStartMode(retFlag);
								orderDao.insertOrderDisp(orderDispDto);
								// The detail DTO is shared across orders; each use overwrites all
								// the fields it sets.
								if (waitWorkOrderDto != null) {
									workOrderDetailDto.setPartyId(loginDto.getStaffId());
									workOrderDetailDto.setWorkOrderId(waitWorkOrderDto.getId());
									workOrderDetailDto.setWorkStationId("10R");
									workOrderDetailDto.setPerformState("10C");
									workOrderDetailDto.setPartyType("STA");
									workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
									workOrderDetailDto.setStaffName(loginDto.getStaffName());
									workOrderDetailDto.setStartDate(now);
									workOrderDetailDto.setFinishDate(now);
									workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
								}
							}
							OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
							orderExceptionDto.setOrderId(orderDto.getId());
							orderExceptionDto.setReturnReasonId(retCfgDtos[i].getRelaReasonId());
							orderExceptionDto.setState("10E");
							orderExceptionDto.setStateDate(new Date());
							orderExceptionDto.setCreateDate(new Date());
							OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);
						}
					}
				}
			}
		}
		return returned;
	}

	/**
	 * 关联返单时恢复订单下可回退的工单
	 * @param orderId 订单ID
	 * @param staffId 员工id
	 * @param returnReasonId 返单原因ID
	 * @throws OrderManagerException 上报自定义异常
	 */
	public void dealWaitReturnOrderForRelaReturn(Long orderId, String staffId, Long returnReasonId)
			throws OrderManagerException {
		// Connects as the system login ('-1', empty password) and walks the rollback-able work
		// items of the order's process instance. For each one it writes the return reason, and its
		// name when given, on the matching work order and recalls it. Any failure becomes
		// order-error-0009.
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		ToolDAO toolDao = ToolDAOFactory.getDAO();
		WorkOrderManager manager = new WorkOrderManager();
		try {
			UOSFlowClient client = new UOSFlowClient();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(),
					loginDto.getPositionId(), loginDto.getOrgId()));
			// This one-argument form returns WorkItemDto objects, unlike the Long ids of the
			// three-argument form used elsewhere.
			Collection workItems = client.findCanRollbackWorkItems(workOrderManagerDao.queryOrderInfoByKey(orderId)
					.getProcessinstanceid().toString());
			if (workItems != null) {
				Iterator iterator = workItems.iterator();
				while (iterator.hasNext()) {
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setWorkitemid(((WorkItemDto) iterator.next()).getWorkItemId());
					Iterator workOrderIter = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto).iterator();
					while (workOrderIter.hasNext()) {
						workOrderDto = (WorkOrderDto) workOrderIter.next();
					}
					WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
					updateWorkOrderDto.setId(workOrderDto.getId());
					updateWorkOrderDto.setReturnReasonId(returnReasonId);
					// With a null reason, the reason name is left unset on the update.
					if (returnReasonId != null) {
						updateWorkOrderDto.setReasonName(toolDao.qryKey(new StringBuffer()
								.append("select return_reason_name from uos_return_reason where id = ")
								.append(returnReasonId).toString()));
					}
					workOrderDao.updateWorkOrder(updateWorkOrderDto);
					// recallWorkOrder skips work orders that already have a pending return.
					manager.recallWorkOrder(workOrderDto.getId(), staffId);
				}
			}
			return;
		} catch (Exception e) {
			log.error(e.getMessage());
			OrderManagerError error = new OrderManagerError("order-error-0009");
			throw new OrderManagerException(error, e);
		}
	}

	/**
	 * 审核返单工单
	 * @param workOrderIds 工单ID集合
	 * @param auditFlag "1" 通过，其他不通过
	 * @param comments 审核意见
	 * @param loginDto 登录信息
	 * @throws WorkOrderException 上报自定义异常
	 */
	public boolean auditWorkOrder(Long[] workOrderIds, String auditFlag, String comments, LoginDto loginDto)
			throws WorkOrderException {
		// Settles audits of returns in 10Q. Flag '1' accepts: a 10Q detail with work flag 1, the
		// work order to 10R, archiving, exception reset and record, engine disable when allowed,
		// group-related returns and recalls of other rollback-able work. Any other flag rejects: a
		// detail with work flag 0, the reason is cleared and the work order goes back to 10D.
		// Returns the last group-return outcome, or true when none ran.
		WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
		OrderExceptionDAO orderExceptionDao = OrderExceptionDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		boolean result = true;
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		int count = 0;
		try {
			String auditResult = "";
			// workOrderDetailDto is reused across loop iterations. Fields set for one id stay set
			// for the next unless they are overwritten.
			for (int i = 0; i < workOrderIds.length; i++) {
				Long workOrderId = workOrderIds[i];
				// auditFlag must be non-null; it is compared once per id with the same result.
				if (auditFlag.equals("1")) {
					String resultText = "\u901a\u8fc7";
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10Q");
					workOrderDetailDto.setPartyId(loginDto.getStaffId());
					workOrderDetailDto.setPartyType("STA");
					// The detail text is the verdict word, a separator and the audit comments.
					workOrderDetailDto.setWorkResult(new StringBuffer().append(resultText).append("\u3002")
							.append(comments).toString());
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setFinishDate(new Date());
					workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
					workOrderDetailDto.setWorkFlag("1");
					// The detail DTO is shared, so fields set for one id stay for the next unless
					// overwritten.
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					workOrderDto = new WorkOrderDto();
					workOrderDto.setId(workOrderId);
					// The state change to 10R is written before anything else, so the reload below
					// already sees it.
					workOrderDto.setWorkOrderState("10R");
					workOrderDao.updateWorkOrder(workOrderDto);
					WorkOrderDto queryDto = new WorkOrderDto();
					queryDto.setId(workOrderId);
					// The reloaded work order supplies the base order, the stored return reason
					// and the work item used below.
					Iterator iterator = workOrderManagerDao.queryWorkOrderInfoByDto(queryDto).iterator();
					// The reloaded work order, the last row if there are several, supplies the
					// base order, return reason and work item used below. An empty result keeps
					// the dto of the update above.
					while (iterator.hasNext()) {
						workOrderDto = (WorkOrderDto) iterator.next();
					}
					archiveWorkOrder(workOrderId, loginDto.getStaffId(), loginDto.getStaffName(), "STA", null, null);
					// Open exceptions of the base order move to 10P before the new 10E row is
					// added.
					orderExceptionDao.updateOmOrderExceptionSateToState(workOrderDto.getBaseOrderId(), "10P");
					// 改单时同时处理原订单的异常
					if (workOrderDto.getOrderDto() != null && workOrderDto.getOrderDto().getOrderType() != null
							&& workOrderDto.getOrderDto().getOrderType().equals("10C")) {
						// For change orders, the original order's open exceptions are closed as
						// well, as in returnWorkOrderByAudit.
						OrderChangeRelaDto orderChangeRelaDto = orderManagerDao
								.qryOrderChangeRelaDtoByCurrentId(workOrderDto.getBaseOrderId());
						if (orderChangeRelaDto != null) {
							orderExceptionDao.updateOmOrderExceptionSateToState(orderChangeRelaDto.getOldOrderId(),
									"10P");
						}
					}
					OrderExceptionDto orderExceptionDto = new OrderExceptionDto();
					orderExceptionDto.setOrderId(workOrderDto.getBaseOrderId());
					orderExceptionDto.setWorkOrderId(workOrderId == null ? 0L : workOrderId.longValue());
					orderExceptionDto.setReturnReasonId(workOrderDto.getReturnReasonId());
					orderExceptionDto.setState("10E");
					orderExceptionDto.setStateDate(new Date());
					orderExceptionDto.setCreateDate(new Date());
					orderExceptionDto.setReturnReasonComments(comments);
					OrderExceptionDAOFactory.getDAO().insertOmOrderException(orderExceptionDto);
					// A new engine connection is made per id with the auditor's login.
					UOSFlowClient client = new UOSFlowClient();
					client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(),
							loginDto.getPositionId(), loginDto.getOrgId()));
					// Unlike returnWorkOrderByAudit, the group returns and recalls below run even
					// when the engine does not allow the disable.
					if (client.isCanDisableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
							workOrderDto.getReturnReasonId().toString())) {
						client.disableWorkItem(workOrderDto.getWorkitemid().toString(), "10R",
								workOrderDto.getReturnReasonId().toString(), "");
					}
					// queryOrderInfo resolves the base order from the work order id, and its group
					// decides the related returns.
					OrderDto orderDto = workOrderManagerDao.queryOrderInfo(workOrderId);
					GroupServiceOrderDto groupDto = orderManagerDao.queryOrderGroupRela(orderDto.getId());
					// 订单属于组时，按返单配置回退同组的关联订单
					if (groupDto != null && groupDto.getId() != null) {
						// Peer orders and return configs are chosen exactly as in
						// returnWorkOrderByAudit, including the optional area key.
						UosRetCfgDAO uosRetCfgDao = UosRetCfgDAOFactory.getDAO();
						Collection groupOrders = orderManagerDao.queryOmOrderByGroupId(groupDto.getId().longValue(),
								"10F", 0);
						long serviceId = orderDto.getServiceId();
						long returnReasonId = workOrderDto.getReturnReasonId();
						String areaId = "";
						if (isQueryUosRetCfgByArea()) {
							areaId = orderDto.getAreaId().toString();
						}
						UosRetCfgDto[] retCfgDtos = uosRetCfgDao.selectUosRetCfgDto(serviceId, returnReasonId, areaId);
						if (retCfgDtos != null && retCfgDtos.length > 0) {
							result = returnWorkOrderRela(client, serviceId, groupOrders, retCfgDtos, returnReasonId,
									loginDto);
						}
					}
					// Other rollback-able work items, excluding this work order's own item, have
					// their work orders recalled.
					Collection workItemIds = client.findCanRollbackWorkItems(workOrderDto.getWorkitemid().toString(),
							"10R", workOrderDto.getReturnReasonId().toString());
					if (workItemIds != null) {
						Iterator workItemIter = workItemIds.iterator();
						while (workItemIter.hasNext()) {
							WorkOrderDto rollbackWorkOrderDto = new WorkOrderDto();
							Long workItemId = (Long) workItemIter.next();
							if (workItemId.equals(workOrderDto.getWorkitemid())) {
								continue;
							}
							rollbackWorkOrderDto.setWorkitemid(workItemId);
							Iterator workOrderIter = workOrderManagerDao.queryWorkOrderInfoByDto(rollbackWorkOrderDto)
									.iterator();
							while (workOrderIter.hasNext()) {
								rollbackWorkOrderDto = (WorkOrderDto) workOrderIter.next();
							}
							// Each recall is skipped by recallWorkOrder when that work order
							// already has a pending return.
							recallWorkOrder(rollbackWorkOrderDto.getId(), loginDto.getStaffId());
						}
					}
				} else {
					String resultText = "\u4e0d\u901a\u8fc7";
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10Q");
					workOrderDetailDto.setPartyId(loginDto.getStaffId());
					workOrderDetailDto.setPartyType("STA");
					workOrderDetailDto.setWorkResult(new StringBuffer().append(resultText).append("\u3002")
							.append(comments).toString());
					workOrderDetailDto.setPerformState("10C");
					workOrderDetailDto.setFinishDate(new Date());
					workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
					workOrderDetailDto.setWorkFlag("0");
					workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
					// The stored return reason is cleared before the state goes back to 10D, so
					// the work order can be returned again later.
					workOrderManagerDao.cleanWorkOrderReason(workOrderId);
					workOrderDto.setId(workOrderId);
					workOrderDto.setWorkOrderState("10D");
					workOrderDao.updateWorkOrder(workOrderDto);
				}
			}
			// Only the last group-return result is kept across ids.
			return result;
		} catch (UOSException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0020");
			throw new WorkOrderException(error, e);
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0020");
			throw new WorkOrderException(error, e);
		}
	}

	/**
	 * 取工单所属订单组中除主业务订单外的其他订单
	 * @param workOrderId 工单ID
	 * @throws SQLException 数据库相关异常
	 */
	public OrderDto[] getOrderIdOfGroupByWorkOrderId(long workOrderId) throws SQLException {
		// Returns the other orders of the work order's service-order group, leaving out the
		// group's main service order. A missing work order, base order or group, or a group
		// without a main order id, gives an empty array.
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		Collection orders = new ArrayList<>();
		WorkOrderDto workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
		if (workOrderDto != null && workOrderDto.getBaseOrderId() != null) {
			GroupServiceOrderDto groupDto = orderManagerDao.queryOrderGroupRela(workOrderDto.getBaseOrderId());
			if (groupDto != null && groupDto.getId() != null) {
				// Every group member is read and compared by id value against the main service
				// order id.
				for (Object order : orderManagerDao.queryOmOrderByGroupId(groupDto.getId().longValue())) {
					if (groupDto.getMainServiceOrderId() != null
							&& ((OrderDto) order).getId().longValue() != groupDto.getMainServiceOrderId().longValue()) {
						orders.add((OrderDto) order);
					}
				}
			}
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 暂停工单.
	 * @param workOrderId 工单ID
	 * @throws UOSException
	 */
	public void pauseWorkOrder(Long workOrderId, Long orderId, String staffName, LoginDto loginDto)
			throws WorkOrderException, UOSException {
		// Forwards orderId as transId and staffName as the work result, with 'N' as the remark.
		pauseWorkOrder(workOrderId, orderId, staffName, "N", loginDto);
	}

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
        // WSADSF workflows are paused by WorkOrderManagerSF instead.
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
            // Only an order in 10N can be paused; anything else is order-error-0081.
            dto = orderManagerDao.queryWorkOrderInfoById(workOrderId);
            if (!dto.getOrderDto().getOrderState().equals("10N")) {
                final OrderManagerError odError = new OrderManagerError("order-error-0081");
                throw new OrderManagerException(odError);
            }
            // The work order must still be open. 10A, 10R, 10F and 10L raise
            // work_order_error_0052.
            if (dto.getWorkOrderState().equals("10A")
                    || dto.getWorkOrderState().equals("10R")
                    || dto.getWorkOrderState().equals("10F")
                    || dto.getWorkOrderState().equals("10L")) {
                throw new WorkOrderException("work_order_error_0052");// 该工单已经处理
            }
            // A 10W/10C detail row by the login's staff is written before the order is put on
            // hold.
            WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
            detailDto.setPartyId(loginDto.getStaffId());
            detailDto.setPartyName(loginDto.getStaffName());
            detailDto.setPartyType("STA");
            detailDto.setWorkOrderId(workOrderId);
            detailDto.setWorkStationId("10W");
            detailDto.setPerformState("10C");
            detailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));

            Date date = new Date();
            detailDto.setFinishDate(date);
            detailDto.setStartDate(date);
            detailDto.setWorkResult(workResult);
            WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);
            // OrderManager.waitOrder does the actual hold, with no order DTO, the transition id
            // and the work order id. Its failures pass through as UOSException.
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
        // Same order gate as pauseWorkOrder (10N only) but no work-order state check. It logs a
        // 1BP detail and hands off to OrderManager.backPauseOrder with backTime.
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        WorkOrderDto dto = new WorkOrderDto();
        OrderManager orderManager = new OrderManager();
        try {
            dto = orderManagerDao.queryWorkOrderInfoById(workOrderId);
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
            // SQL errors become work_order_error_0049. UOS errors are logged with their error
            // message and rethrown.
            orderManager.backPauseOrder(null, transId, workOrderId, workResult, backTime, loginDto);//后台挂单
        } catch (SQLException se) {
            WorkOrderManager.log.error(se.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0049");// 后台挂单失败
            throw new WorkOrderException(error, se);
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
        // Updates each DTO in order through the DAO. An exception stops the loop at that element.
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
        // Claims work orders for a staff member. Each needs an operable order state and no pending
        // return. A work order already claimed (10G) raises work_order_error_0038. Otherwise a 10G
        // detail is logged with the given party type (STA when blank), and the work order is set
        // to 10G with the staff as party.
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderManagerDAO woDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDetailDAO workOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();
        Date date = new Date();
        OrderDto ordereDto = new OrderDto();
        try {
            int length = workOrderIds.length;
            Long[] detailIds = new Long[length];

            for (int i = 0; i < length; i++) {
                Long workOrderId = workOrderIds[i];

                // The order-state check comes before the pending-return check, so a non-operable
                // order reports 0037 even if a return is pending.
                ordereDto = woDao.queryOrderInfo(workOrderId);
                if (!isOperWork(ordereDto.getOrderState())) {
                    throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
                }
                // A pending return raises work_order_error_0013 here, not 0010 as in dispatch.
                if (woDao.isHaveReturnOrder(workOrderId)) {
                    throw new WorkOrderException("work_order_error_0013");
                }

                WorkOrderDto workOrderInfo = new WorkOrderDto();
                workOrderInfo.setId(workOrderId);
                Collection orders = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderInfo);
                for (Iterator it = orders.iterator(); it.hasNext();) {
                        workOrderInfo = (WorkOrderDto) it.next();
                }
                // 如果状态已经为获取则抛出异常
                if (workOrderInfo.getWorkOrderState().equals("10G")) {
                    // A second claim on a 10G work order is refused even by the same staff member.
                    throw new WorkOrderException("work_order_error_0038");
                }
                workOrderDetailDto.setPartyId(staffId.toString());
                // A blank party type is replaced by STA, and the replacement also applies to later
                // ids.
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
                Long id = workOrderDetailDao.insertWorkOrderDetail(workOrderDetailDto);
                // 更新工单信息
                workOrderInfo.setWorkOrderState("10G");
                // The work order itself always gets party type STA, whatever type the detail row
                // carries.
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
        // Handles the reply of an automatic component. On success it finishes the work order as
        // the system login. On failure a SYS-party work order is set to 10E and, when configured,
        // handed to a manual party. The outcome is recorded in the auto work order table either
        // way. A missing work order returns silently, and every failure is wrapped as
        // work_order_error_0011.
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
            // Only the last returned row is used for the party and tache.
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrder2dto);
            if (workOrderList.size() == 0) {
                return;
            } else {
                for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                    tempDto = (WorkOrderDto) iterator.next();
                }
            }
            // The auto record is keyed by the work order id and stores the returned text.
            autoWorkOrderDto.setId(workOrder2dto.getId());
            autoWorkOrderDto.setReturnContent(returnInfo);
            if (success) {// 回单成功，完成工单
                autoWorkOrderDto.setSuccessFlag("1");
            } else {// 回单失败,按配置决定是否转人工处理
                // The party and tache of the loaded work order decide the manual hand-over.
                Long tacheId = tempDto.getTacheId();
                String partyId = tempDto.getPartyId();
                String partyType = tempDto.getPartyType();
                // Only SYS parties move to 10E; for other parties the update below carries just
                // the id.
                if ((partyType != null) && partyType.equalsIgnoreCase("SYS")) {
                    workOrder2dto.setWorkOrderState("10E");
                }
                workOrderDao.updateWorkOrder(workOrder2dto);
                autoWorkOrderDto.setSuccessFlag("0");
                WorkOrderManager.log.info("-------------根据环节和系统查询是否需要自动回单------------------");
                if ((tacheId != null) && (partyId != null)) {
                    String autoManualFlag = null;
                    ArrayList pks = new ArrayList();
                    Param.clear(pks);
                    Param.addParam(pks, "OUT_SYSTEM", partyId);
                    Param.addParam(pks, "TACHE_ID", tacheId.toString());
                    // The same qryAutoTacheConfig lookup as autoWorkExecute, keyed by the work
                    // order's own party id.
                    QueryResult result = iomCQS.queryService("qryAutoTacheConfig", Param.toArray(pks), null);
                    if (result.getRecordCount() > 0) {
                        autoManualFlag = result.getString(0, "IS_AUTO_MANUAL");
                    }
                    if ((autoManualFlag != null) && autoManualFlag.equals("1")) {
                        LoginDto loginDto = new LoginDto();
                        loginDto.setStaffId("-1");
                        loginDto.setStaffName(partyId);
                        try {
                            autoWorkToManual(workOrder2dto.getId(), loginDto);//自动工单转人工
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failed hand-over is appended to the stored return content instead
                            // of aborting, so the auto record is still written.
                            autoWorkOrderDto.setReturnContent(new StringBuffer().append(autoWorkOrderDto.getReturnContent()).append(ex.getMessage()).toString());
                        }
                    }
                }
            }
            // The auto record is updated before the finish, so a failed finish still leaves the
            // outcome recorded.
            autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);
            WorkOrderManager.log.debug(new StringBuffer().append("----自动工单回单 begin-----isSuccess:").append(success).toString());
            if (success) {
                Long[] workOrderIds = { workOrderId };
                LoginDto loginDto = new LoginDto();
                loginDto.setStaffId("-1");
                loginDto.setOrgId("-1");
                loginDto.setPositionId("-1");
                // The finish uses the work order's current party and no result, operator or
                // remarks. The system login is used, with an empty password.
                finishWorkOrder(workOrderIds, tempDto.getPartyId(), tempDto.getPartyType(), tempDto.getPartyName(),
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
        // Inserts a progress report for the work order. When both an attachment id and the new
        // report's id exist, the attachment is linked to the report.
        PhaseWorkOrderDto phaseWorkOrderDto = new PhaseWorkOrderDto();
        PhaseWorkOrderDAO phaseWorkOrderBL = PhaseWorkOrderDAOFactory.getDAO();
        PhaseWorkOrderDto phaseWorkOrderDto2local = null;
        try {
            phaseWorkOrderDto.setWorkOrderId(workOrderId);
            phaseWorkOrderDto.setReportStaffId(staffId);
            phaseWorkOrderDto.setPhaseWorkContent(phaseWorkContent);
            phaseWorkOrderDto2local = phaseWorkOrderBL.insertPhaseWorkOrder(phaseWorkOrderDto);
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
        // Each order is locked on its own; the method returns true only when every lock succeeded,
        // so one order held by another staff member makes it false.
        for (int i = 0; i < workOrderId.length; i++) {
            // Every id is tried even after a refusal, so ids that could be locked stay locked.
            result = workOrderLock(workOrderId[i], loginDto);
            if (result) {
                sum++;
            }
        }
        return sum == length;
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
        // Records a lock as state 10L with the locking staff. A work order already in 10L is
        // reported as locked for its own holder (true) and refused for anyone else (false). A
        // missing work order returns true without writing.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        Collection workOrderList = new ArrayList();
        WorkOrderError error;
        try {
            workOrderDto.setId(workOrderId);
            // The query result is walked, but the first row decides, since every branch either
            // returns or writes.
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                WorkOrderDto queriedDto = (WorkOrderDto) iterator.next();
                if (queriedDto.getWorkOrderState().equals("10L")) {// 如果该工单已经被锁定
                    if ((queriedDto.getLockStaffId() != null) && queriedDto.getLockStaffId().toString().equals(loginDto.getStaffId())) {// 并且该工单锁定人也是当前登陆员工信息
                        return true;
                    } else {// 否则不允许锁定
                        return false;
                    }
                } else {// 否则该工单没有被锁定。
                    workOrderDto.setWorkOrderState("10L");
                    // A login without staff id locks with no holder. This method then refuses such
                    // a lock to everyone, since the holder check needs a non-null lock staff id.
                    if (loginDto.getStaffId() == null) {
                        workOrderDto.setLockStaffId(null);
                    } else {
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
        // Reached after locking, or when no row was found.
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
        // Unlocks one by one, and the first failure stops the rest.
        for (int i = 0; i < length; i++) {
            workOrderUnLock(workOrderId[i], loginDto);
        }
    }

    /**
     * 强制解锁
     */
    public void workOrdersUnLockForce(Long[] workOrderId, LoginDto loginDto) throws WorkOrderException, OAASException, WorkOrderException, UOSException {
        // Force unlock ignores the holder. For each id the order must be operable (else
        // work_order_error_0037) and the work order must be in 10L (else 0026). The first failure
        // stops the batch.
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
                if (!isOperWork(orderDto.getOrderState())) {
                    throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
                }
                workOrderDto.setId(workOrderInfoId);
                workOrderList = woDao.queryWorkOrderInfoByDto(workOrderDto);
                for (Iterator it = workOrderList.iterator(); it.hasNext();) {
                        WorkOrderDto queriedDto = (WorkOrderDto) it.next();
                        if (queriedDto.getWorkOrderState().equals("10L")) {
                        	workOrderDto.setWorkOrderState("10G");
                        	// unLockWorkOrder is the only write on this path.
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
        // Unlock rules. The holder unlocks through unLockWorkOrder. A lock with no holder is
        // cleared by setting the state to 10G. A lock held by another staff raises
        // work_order_error_0025. A work order that is not in 10L raises 0026.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();
        Collection workOrderList = new ArrayList();
        WorkOrderError error;
        OrderDto orderDto = new OrderDto();
        try {
            // The order must be operable before any unlock; otherwise work_order_error_0037.
            orderDto = workOrderManagerDao.queryOrderInfo(workOrderId);
            if (!isOperWork(orderDto.getOrderState())) {
                throw new WorkOrderException(new WorkOrderError("work_order_error_0037"));
            }
            workOrderDto.setId(workOrderId);
            workOrderList = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            for (Iterator iterator = workOrderList.iterator(); iterator.hasNext();) {
                    WorkOrderDto queriedDto = (WorkOrderDto) iterator.next();
                    if (queriedDto.getWorkOrderState().equals("10L")) {
                        // The holder is compared by the text of the lock staff id against the
                        // login's staff id.
                        if ((queriedDto.getLockStaffId() != null) && queriedDto.getLockStaffId().toString().equals(loginDto.getStaffId())) {
                            // 如果该工单锁定人是当前登陆员工信息。
                            workOrderDto.setWorkOrderState("10G");
                            workOrderDao.unLockWorkOrder(workOrderId);// 解除锁定
                        } else {
                            // 如果该工单锁定人不是当前登陆员工信息
                            if (queriedDto.getLockStaffId() == null) {
                                // 如果工单锁定人信息为空。
                                workOrderDto.setWorkOrderState("10G");
                                // Only the state is written here, back to 10G.
                                workOrderDao.updateWorkOrder(workOrderDto);
                            } else {
                                // 否则抛出异常
                            	WorkOrderManager.log.error("工单已经被其他员工锁定不允许操作！");
                                String secondStaffStr = "";
                                StaffManager sdao = new StaffManager();
                                Staff staff = sdao.findByKey(queriedDto.getLockStaffId().intValue());
                                if (staff != null) {
                                    secondStaffStr = staff.getStaffName();
                                }
                                // The other holder's staff name is looked up before this, but the
                                // error carries only the code.
                                throw new WorkOrderException("work_order_error_0025");
                            }
                        }
                    } else {
                        // 如果该工单没有被锁定，跳出操作。
                    	WorkOrderManager.log.error("工单未被锁定，无需解锁！");
                        // Unlocking an unlocked work order is an error, not a no-op.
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
        // Single DAO call; SQL errors become work_order_error_0027.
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
            // The work order row is abolished first, then reloaded to find its engine work item,
            // which is discarded.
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

    /**
     * 添加工单和资源关联的信息
     * @param workOrderId 工单标识
     * @param resId 资源标识
     * @param outSystem 外系统
     * @return Long
     */
    public Long addOrderRes(Long workOrderId, Long resId, String outSystem) throws WorkOrderException, UOSException
    {
        ResAssignDto resAssignDto = new ResAssignDto();
        resAssignDto.setWorkOrderId(workOrderId);
        resAssignDto.setAreaId(resId);
        resAssignDto.setOutSystem(outSystem);
        // Puts the three values into a ResAssignDto and applies addOrderResDto's update-or-insert.
        return addOrderResDto(resAssignDto);
    }
    /**
     * 添加工单和资源关联的信息，用Dto做输出参数
     * @param resAssignDto com.welvitor.iom.product.dto.ResAssignDto
     * @return Long
     */
    public Long addOrderResDto(ResAssignDto resAssignDto) throws WorkOrderException, UOSException
    {
        // Updates or inserts the work order's resource assignment. If the order already has one
        // through its service order, that record is updated with the new values. Otherwise a new
        // assignment is inserted and linked to the service order, with the independent product
        // instance's current assignment as the old one. Returns the assignment id.
        WorkOrderManagerDAO workOrderManagerDao =
                    WorkOrderManagerDAOFactory.getDAO();
        ResAssignDAO resAssignDao = ResAssignDAOFactory.getDAO();
        OrderManagerDAO orderMngDao = OrderManagerDAOFactory.getDAO();
        try
        {
            //查询工单下和资源关联的信息
            OrderDto orderDto = workOrderManagerDao.queryOrderRimRes(resAssignDto.getWorkOrderId());
            //如果已经存在一个的信息，则进行更新
            if(orderDto.getServiceOrderDto() != null && orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId() != null)
            {
                // The existing id is copied into the DTO, so the update overwrites that record and
                // its id is returned.
                resAssignDto.setId(orderDto.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());
                log.debug(".............开始更新资源数据");
                resAssignDao.updateResAssign(resAssignDto); 
            }
            //如果记录都不存在，则需要新增
            else
            {
            	// Insert path: the order is loaded by work order id to find the service order.
            	orderDto = workOrderManagerDao.queryOrderInfo(resAssignDto.getWorkOrderId());
            	log.debug(".............开始新增资源数据");
                SoResAssignDto soResAssignDto = new SoResAssignDto();
                SoResAssignDAO soResAssignDao = SoResAssignDAOFactory.getDAO();
                //先进行新增
				Long soOrderId = null;
				// The new assignment is inserted first, and its id links it to the service order
				// below.
				Long resAssignId = resAssignDao
                                .insertResAssign(resAssignDto);
                resAssignDto.setId(resAssignId);
                
                //判断是否是客户定单，如果不是进行转换        
                if("10D".equals(orderDto.getOrderType()))
                {
                	// Order type 10D is traced to its service order id; other types use their own
                	// id.
                	soOrderId = (new DispatchOrderManager()).queryServiceOrderId(orderDto.getId());
                }
                else
                {
                	soOrderId = orderDto.getId();
                }
                
                //再插入定单和资源的关系    
                log.debug(".............开始新增资源和定单关系");
                soResAssignDto.setResAssignId(resAssignId);
                //查询服务定单
                OrderDto queryOrderDto = new OrderDto();
                log.debug(".............orderDto.getProcessinstanceid()="+orderDto.getProcessinstanceid());
                queryOrderDto.setProcessinstanceid(orderDto.getProcessinstanceid());
                // The base order is read again by process instance to reach the service order's
                // independent product instance.
                queryOrderDto = orderMngDao.queryOrderBaseInfoByDto(queryOrderDto);
        		if(queryOrderDto.getServiceOrderDto().getIndepProdInstId() != null)
        		{
        			IndepProdInstResDto indepDto = IndepProdInstResDAOFactory.getDAO().selectPmIndepProdInstResById(queryOrderDto.getServiceOrderDto().getIndepProdInstId());
        			if(indepDto!=null && indepDto.getResAssignId()!=null)
        			{
        				soResAssignDto.setOldResAssignId(indepDto.getResAssignId());
        			}
        		}
                // The link row joins the new assignment, the previous one when known, and the
                // service order.
                soResAssignDto.setServiceOrderId(soOrderId);
                soResAssignDao.insertSoResAssign(soResAssignDto);
            }
            return resAssignDto.getId();
        }
         catch(SQLException exception)
        {
            log.error(exception.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0028");
            throw new WorkOrderException(error, exception);
        }
    }

	/** 人工操作自动工单
     * @param workOrderId Long 工单标识
     * @param loginDto LoginDto 操作员信息
     * @throws WorkOrderException
     */
    public void autoWorkToManual(Long workOrderId, LoginDto loginDto)
            throws WorkOrderException, SQLException, UOSException
    {
        // Moves an automatic work order to manual handling. The first dispatch rule for the tache,
        // area, operation and order supplies a backup party. The work order gets that party, is
        // marked non-automatic ('N') and set to 10I, and a 10M/10P detail is logged by the given
        // login. A missing work order returns quietly; a rule without a backup party raises
        // work_order_error_0050.
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
        OrderDto orderDto = new OrderDto();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        WorkConfigQuery workConfigQuery = new WorkConfigQuery();
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        TacheManager tacheManager = new TacheManager();
        TacheDefineDto tacheDto = new TacheDefineDto();
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory
                        .getDAO();
        Date now = new Date();
        WorkOrderDto workOrderDto = null;
        try
        {
            workOrderDto = workOrderManagerDao
                            .queryWorkOrderInfoByKey(workOrderId);
            if (workOrderDto == null) {
                return ;
            }
            // These defaults exist only to form the rule query; they change the loaded DTO, not
            // the stored work order.
            if(workOrderDto.getOperDefId() == null) // 判断是不是回单，回单的话这个字段没有值
            {
            	workOrderDto.setOperDefId("1"); // 设定为正向操作定义
            }
			if(workOrderDto.getDirection()==null)
			{
				workOrderDto.setDirection("1"); // 方向默认为正向
			}
            orderDto.setId(workOrderDto.getBaseOrderId());
            // The base order supplies area and id for the rule query.
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
            tacheDto = tacheManager.getTacheDefineDtoByKey(workOrderDto
                            .getTacheDefineId());
            DispatchRuleDto[] dispatchRuleDtos = workConfigQuery
                            .qryDispatchRule(tacheDto.getTacheId(), orderDto
                                            .getAreaId(), Long.valueOf(workOrderDto.getOperDefId()), orderDto.getId());
            // At least one rule must come back; only the first is used, and an empty array throws.
            dispatchRuleDto = dispatchRuleDtos[0];
            WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
            updateWorkOrderDto.setId(workOrderId);
            updateWorkOrderDto.setIsAutoWorkOrder("N");
			// The check runs before any write, so a missing backup party leaves the work order
			// unchanged.
			if(dispatchRuleDto.getBackupPartyId() == null)
			{
				WorkOrderError error = new WorkOrderError(
						"work_order_error_0050");
				throw new WorkOrderException(error);				
			}
            updateWorkOrderDto.setPartyId(dispatchRuleDto.getBackupPartyId());
            updateWorkOrderDto.setPartyType(dispatchRuleDto.getBackupPartyType());
            updateWorkOrderDto.setPartyName(dispatchRuleDto.getBackupPartyName());
            //改变工单状态为已派
            updateWorkOrderDto.setWorkOrderState("10I");
            // Only id, flag, party and state are written.
            workOrderDAO.updateWorkOrder(updateWorkOrderDto);
            workOrderDetailDto.setPartyId(dispatchRuleDto.getBackupPartyId());
			workOrderDetailDto.setPartyType(dispatchRuleDto.getBackupPartyType());	
			workOrderDetailDto.setPartyName(dispatchRuleDto.getBackupPartyName());	
            workOrderDetailDto.setWorkOrderId(workOrderId);
            // The detail is recorded under the login's staff; the staff id must be numeric.
            workOrderDetailDto.setWorkStationId("10M"); // 结束原因为人工完工
            workOrderDetailDto.setPerformState("10P"); // 转实施状态
            workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId())); // 工单实施人为当前登录员工
            workOrderDetailDto.setStaffName(loginDto.getStaffName());
            workOrderDetailDto.setFinishDate(now); // 结束日期
            workOrderDetailDto.setStartDate(now); // 开始日期
            workOrderDetailDto.setWorkResult(""); // 工单处理意见
            workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
        }
        catch (UOSException e)
        {
			log.error(e.getMessage());
            throw e;
        }catch (SQLException e)
        {
            log.debug(e.getMessage());
            throw e;
        }
    }

	/** 批量操作自动工单
     */
    public boolean autoWorksToManual(Long[] workOrderId, LoginDto loginDto)
            throws WorkOrderException, UOSException, UOSException,
            SQLException, WorkOrderException
    {
		int index = 0;
		
		index = workOrderId.length;
		
        // Stops at the first failure and returns true only when every hand-over completed.
        for ( int i =0;i<workOrderId.length;i++)
        {
            autoWorkToManual(workOrderId[i],loginDto);
        }
        return true;
    }

    /** 重新执行组件
     * @param workOrderId Long 工单标识
     * @param loginDto LoginDto 操作员信息，人工执行操作时需要记录到工单明细中
     * @throws WorkOrderException
     */
    public synchronized boolean reExcuteAutoWork(Long workOrderId, LoginDto loginDto)
            throws WorkOrderException, UOSException, SQLException
    {
        // Synchronized on this instance, so concurrent calls through the same manager run one at a
        // time; separate instances are not serialized. It re-runs the automatic component of a
        // work order. A pending return is refused. The first dispatch rule is chosen for a normal
        // (type 10A) or back operation. The work order is reset to the rule's party with the
        // automatic flag 'Y'. It proceeds only when the work order is in 10E or already has a
        // 10M/10P manual detail; otherwise work_order_error_0057.
        WorkOrderDto workOrderDto = new WorkOrderDto();
        WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory
                        .getDAO();
        OrderDto orderDto = new OrderDto();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        ArrayList staffIdList = new ArrayList();
        WorkConfigQuery workConfigQuery = new WorkConfigQuery();
        DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
        TacheManager tacheManager = new TacheManager();
        TacheDto tacheDto = new TacheDto();
        WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
        WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        Date now = new Date();
        boolean returnFlag = true;

        try
        {
            // A pending return blocks the re-run with work_order_error_0006 before anything is
            // written.
            boolean isHaveReturnOrder = workOrderManagerDao.isHaveReturnOrder(workOrderId);

            if(isHaveReturnOrder)
            {
                WorkOrderError error = new WorkOrderError("work_order_error_0006");
                throw new WorkOrderException(error);
            }

            workOrderDto.setId(workOrderId);
            // The last returned row becomes the work order used for the rule and component.
            Collection workOrderDtos = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
            Iterator workOrderDtosIterator = workOrderDtos.iterator();

            while(workOrderDtosIterator.hasNext())
            {
                workOrderDto = (WorkOrderDto)workOrderDtosIterator.next();
            }
            orderDto.setId(workOrderDto.getBaseOrderId());
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
            tacheDto = tacheManager.getTacheDto(workOrderDto.getTacheDefineId());
            Long  operType = null;
            // Type 10A selects OPER_NORMAL and every other type OPER_BACK, and the choice is
            // passed to the rule query.
            if(workOrderDto.getWorkOrderType().equals("10A"))
            {
            	operType = WorkOrderDomain.OPER_NORMAL;
            }
            else
            {
            	operType = WorkOrderDomain.OPER_BACK;
            }
            DispatchRuleDto[] dispatchRuleDtos = workConfigQuery.qryDispatchRule(tacheDto.getId(), orderDto.getAreaId(), operType,orderDto.getId());
            dispatchRuleDto = dispatchRuleDtos[0];
            WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
            updateWorkOrderDto.setId(workOrderId);
            // The party reset is written before the eligibility check below, so it stays even when
            // 0057 is thrown.
            updateWorkOrderDto.setIsAutoWorkOrder("Y");
            updateWorkOrderDto.setPartyType(dispatchRuleDto.getPartyType());
            updateWorkOrderDto.setPartyId(dispatchRuleDto.getPartyID());
            updateWorkOrderDto.setPartyName(dispatchRuleDto.getPartyName());
            workOrderDAO.updateWorkOrder(updateWorkOrderDto);

            WorkOrderDetailDto workOrderDetailParam = new WorkOrderDetailDto();
            workOrderDetailParam.setWorkOrderId(workOrderId);
            workOrderDetailParam.setWorkStationId("10M");
            workOrderDetailParam.setPerformState("10P");
            Collection workOrderDetailDtos = workOrderDetailDAO.selectWorkOrderDetail(workOrderDetailParam);
            // Eligible means the component failed (10E) or the work order was once handed to a
            // manual party (a 10M/10P detail exists).
            if( (workOrderDto != null && workOrderDto.getWorkOrderState().equals("10E"))
            || (workOrderDetailDtos != null && workOrderDetailDtos.size() > 0) )
            {
            	 log.debug("--开始重新执行组件----");
            		 log.debug("operType.longValue():"+operType.longValue());
            		 log.debug("--dispatchRuleDto.getRollBackType():"+dispatchRuleDto.getRollBackType());
            		 log.debug("--dispatchRuleDto.getPartyType():"+dispatchRuleDto.getPartyType());
            // When operType is 0 and the rule's rollback type is ROL, the rollback component is
            // run. Otherwise a SYS party runs the forward component; any other combination runs
            // nothing and only logs.
            if(operType.longValue() == 0L
            			&&	dispatchRuleDto.getRollBackType().equals("ROL"))
            {
            	//执行反向 
	        	log.debug("--执行反向组件----");
	            // The rollback component replaces the rule's component id. An unknown business
	            // object becomes an empty one, which autoWorkExecute reports as misconfigured
	            // (returning false).
	            dispatchRuleDto.setBizObjID(dispatchRuleDto.getRollBackBizObjID());
	            if(dispatchRuleDto.getRollBackBizObjID() != null)
	            {
	                BusinessObjDto businessObjDto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(dispatchRuleDto.getRollBackBizObjID());
	                if(businessObjDto == null)
	                {
	                    businessObjDto = new BusinessObjDto();
	                }
	                dispatchRuleDto.setBusinessObjDto(businessObjDto);
					// Rollback components are always run synchronously, whatever call type the
					// rule names.
					dispatchRuleDto.setCallType("AYN"); // 默认为异步
	                returnFlag = autoWorkExecute(workOrderDto, dispatchRuleDto);
	
	            }
            }	
    		else if(dispatchRuleDto.getPartyType().equals("SYS"))
    		{
    			log.debug("--执行正向组件----");
	            returnFlag = autoWorkExecute(workOrderDto, dispatchRuleDto);
    		
    		}
    		else
    		{
				log.debug("--组件没有执行，原因是配置不正确");
    		}
	            // A 10I/10A detail is logged by the login's staff whether or not a component ran.
	            workOrderDetailDto.setPartyId(dispatchRuleDto.getPartyID());
				workOrderDetailDto.setPartyType(dispatchRuleDto.getPartyType());	
                workOrderDetailDto.setPartyName(dispatchRuleDto.getPartyName());
	            workOrderDetailDto.setWorkOrderId(workOrderId);
	            workOrderDetailDto.setWorkStationId("10I"); // 结束原因为人工完工
	            workOrderDetailDto.setPerformState("10A"); // 转实施状态
	            workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId())); // 工单实施人为当前登录员工
	            workOrderDetailDto.setStaffName(loginDto.getStaffName());
	            workOrderDetailDto.setFinishDate(now); // 结束日期
	            workOrderDetailDto.setStartDate(now); // 开始日期
	            workOrderDetailDto.setWorkResult(""); // 工单处理意见
	            workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);	     
            }
            else
            {
                // Not eligible: nothing was re-run, and the error code tells the caller.
                throw new WorkOrderException("work_order_error_0057");
            }
        }
        catch (UOSException e)
        {
			log.error(e.getMessage());
            throw e;
        }catch (SQLException e)
        {
            log.debug(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0034");
            throw new WorkOrderException(error, e);
        }
        
        // This step runs only when the try completed. A work order the component already finished
        // (10F) is left alone.
        workOrderDto = workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
        if( (returnFlag == true) && (workOrderDto != null)
															&& !(workOrderDto.getWorkOrderState().equals("10F")))
        {
        	WorkOrderDto updateWorkOrderDto = new WorkOrderDto();
        	updateWorkOrderDto.setId(workOrderId);
        	
        	//改变工单状态为已派
        	updateWorkOrderDto.setWorkOrderState("10I");
        	// After a successful run the work order returns to 10I.
        	workOrderDAO.updateWorkOrder(updateWorkOrderDto);
        	log.info("-------------工单自动回单------------");
        		
        	// 是否自动回单
			if( dispatchRuleDto.getPartyType().equals("SYS")
					&& dispatchRuleDto.getCallType().equals("AYN") && dispatchRuleDto.getIsAutomaticReturn() )
			{
				(new WorkOrderManager()).finishAutoWorkOrder(workOrderId,
									new Boolean(returnFlag), null);
			}
        	
        }
        return returnFlag;
    }

	/** 批量操作自动工单
     */
    public boolean reExcuteAutoWorks(Long[] workOrderId, LoginDto loginDto)
            throws UOSException, SQLException, WorkOrderException
    {
		int index = 0;
		
		        boolean returnFlag = true;
		index = workOrderId.length;
		
        for ( int i =0;i<workOrderId.length;i++)
        {
           // Every id is re-run even after a false result. An exception still stops the loop.
           if(!reExcuteAutoWork(workOrderId[i],loginDto))
           {
			   returnFlag = false;
           }
        }
        return returnFlag;
    }

    /** 将一个WorkOrderDto数组ExecutantDto[]转换成RuntimeInfoDto运行时信息对象
     * @param executantDtos com.welvitor.iom.workorder.dto.ExecutantDto[]
     * @return com.zterc.uos.workflow.model.RuntimeInfoDto
     * 按规则获得引擎运行需要的数据RuntimeInfoDto
     */
    public RuntimeInfoDto parseExecutantDto(ExecutantDto[] executantDtos)
    {
        // Builds the engine's runtime info for the next activity. STA, JOB and ORG executants
        // become participants of type 1, 2 and 3, with their value parsed as int; other types are
        // dropped. Example: {STA '101', ORG '7'} gives participants (101, 1) and (7, 3) under
        // uos_next_activity.
        RuntimeInfoDto runtimeInfo = new RuntimeInfoDto();
        Collection orgCollection = new ArrayList();
        String type = null;
        for (int i = 0; i < executantDtos.length; i++)
        {
			log.debug("executantDtos["+i+"].getType():"+executantDtos[i]);
            type = executantDtos[i].getType();
            // A null type throws, and a non-numeric value throws NumberFormatException.
            if (type.equals("STA"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 1));
            }
            else if (type.equals("JOB"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 2));
            }
            else if (type.equals("ORG"))
            {
                orgCollection.add(new WMParticipantImpl(Integer
                        .parseInt(executantDtos[i].getValue()), 3));
            }
        }
        // All participants go under the single key uos_next_activity.
        runtimeInfo.setParticipant("uos_next_activity", orgCollection);
        return runtimeInfo;
    }
    
	/**
	 * 判断是否是操作型的工单
	 * @param type
	 * @return boolean
	 */
	public boolean isOperWork(String type)
	{
		// The six listed states count as not operable; any other code, including unknown ones,
		// counts as operable. A null state throws NullPointerException.
		if(type.equals("10L") || // 费用收取工单
							type.equals("G")	|| // 系统工单
							type.equals("10U") ||// 移组工单
							type.equals("10A") || // 模拟工单
							type.equals("P01") ||  //开通模拟				
							type.equals("W01"))    //回退工单
			
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
    /** 判断是否生成新的工单
     * @param workOrderId Long 订单标识
     * @param isReOperWorkOrder Long
     * @param tacheId Long 环节实例标识
     * @param operId Long 环节操作标识
     * @throws OrderManagerException
     */
    public boolean isCreateNewWorkOrder(Long workOrderId, Long isReOperWorkOrder, Long tacheId, Long operId)
        throws OrderManagerException
    {
        // Decides whether an order needs a new work order for a tache by looking at the same tache
        // in earlier versions of the order. The first parameter is used as an order id throughout.
        // It returns false when an earlier work order's key information matches
        // (compWorkOrderKeyInfo), and true when it differs or no earlier work order exists. SQL
        // errors become order-error-0001; any other error becomes an OrderManagerException with an
        // empty code.
        OrderDto orderDto = new OrderDto();
        Long beginVer = null;

        try
        {
            // The change relations of the order, each holding a version, the current order id and
            // the old order id.
            OrderChangeRelaDto[] orderChangeRelaDtos =
                            OrderQueryDAOFactory.getDAO().queryOrderChangeRelaDtos(workOrderId);
            for (int i = 0; i < orderChangeRelaDtos.length; i++)
            {
                // The version of the entry whose current order is this order becomes the reference
                // for older versions.
                if (orderChangeRelaDtos[i].getCurrentOrderId().longValue() == workOrderId.longValue()){
                    // 保存工单对应的订单实例的版本号
                    beginVer = orderChangeRelaDtos[i].getVer();
                    break;
                }
            }
            // Walks one slot past the end of the change list: slots before the end take the
            // current order id of any entry whose version is older than beginVer, and the extra
            // last slot takes the old order id of the final entry. The first candidate that has a
            // work order for this tache decides the result, so the list order sets which earlier
            // version is compared. Without an entry for this order (no beginVer) there is no
            // earlier version, and the walk is skipped.
            for (int i = 0; beginVer != null && i < orderChangeRelaDtos.length + 1; i++)
            {
                Long oldOrderId = null;
                if (i == orderChangeRelaDtos.length)
                {
                    oldOrderId = orderChangeRelaDtos[i-1].getOldOrderId();
                }
                else if (orderChangeRelaDtos[i].getVer() < beginVer)
                    {
                    oldOrderId = orderChangeRelaDtos[i].getCurrentOrderId();
                }
                if (oldOrderId != null)
                {
                  // 根据订单实例和环节实例标识，查询环节实例和订单实例对应的工单标识
                  Long previousWorkOrderId = WorkOrderQueryDAOFactory.getDAO().qryTacheInOrder(oldOrderId, tacheId, operId);
                  if (previousWorkOrderId != null)
                  {
                      orderDto.setId(workOrderId);
                      // Arguments are passed by position as: this order, the second parameter, the
                      // earlier order, the earlier work order, the tache, and this order's area
                      // id.
                      if (compWorkOrderKeyInfo(workOrderId,isReOperWorkOrder,oldOrderId,previousWorkOrderId, tacheId,
                                OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(orderDto).getAreaId()))
                      {
                          return false;
                      }
                      else {
                          return true;
                      }
                  }
                }
            }
            // 不存在上次版本订单实例和环节实例对应的工单，则直接返回真
            return true;
        }catch (SQLException e)
        {
            // Only SQLException keeps its cause; every other exception is replaced by an
            // empty-coded OrderManagerException.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0001");
            throw new OrderManagerException(error, e);
        }catch (Exception e) {
            log.debug(e.getMessage());
            throw new OrderManagerException("");
        }
    }

    /**
     * 根据归档订单考察是否存在已归档的环节实例相对应的未归档的工单，如果存在，则进行重发
     * @param orderId 订单的流程实例标识
     */
    public void dispRevWorkOrder(Long orderId)
        throws UOSException
    {
		//获取工单在数据库中与该订单之前相关联的所有最近状态的工单，防止根据订单只能查出当前状态的工单
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
        // For a change order (type 10C) found by process instance id, re-creates work orders for
        // taches that earlier versions of the order had but this order lacks. It uses the same
        // version walk as isCreateNewWorkOrder, but processes every candidate earlier order
        // instead of stopping at the first. Each missing tache gets a work order through
        // WorkOrderEngine, built from the earlier order's process instance, operation, party and
        // work item. SQL errors become work_order_error_0004.
        WorkOrderDto[] workOrderDtos = null;
        
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderDto orderDto = null;
        Long beginVer = null;
        try{
            OrderDto paramOrderDto = new OrderDto();
            paramOrderDto.setProcessinstanceid(orderId);
            // The order is found by process instance id; its order type and id drive everything
            // below.
            paramOrderDto = orderManagerDAO.queryOrderBaseInfoByDto(paramOrderDto);
            if (!paramOrderDto.getOrderType().equals("10C"))//非归档订单时不进行工单重发处理
            {
                  return;
            }

        	//获取工单在数据库中与该订单之前相关联的所有最近状态的工单，防止根据订单只能查出当前状态的工单
            workOrderDtos = workOrderQueryDAO.qryNormalTaches(paramOrderDto.getId());

			//获取按照版本排序的订单信息
			OrderChangeRelaDto[] orderChangeRelaDtos = OrderQueryDAOFactory.getDAO().queryOrderChangeRelaDtos(paramOrderDto.getId());
			
			//获取订单获取的版本号
            for (int i = 0; i < orderChangeRelaDtos.length; i++)
            {
                // The version of the entry for this order is the starting point; without one, no
                // earlier order is considered.
                if (orderChangeRelaDtos[i].getCurrentOrderId().longValue() == paramOrderDto.getId().longValue()){
                    beginVer = orderChangeRelaDtos[i].getVer();
                    break;
                }
			}

			//处理当前订单之后的所有订单
            for (int i = 0; beginVer != null && i < orderChangeRelaDtos.length+1; i++)
            {
                // Slots before the end pick entries older than this version, and the extra last
                // slot picks the old order of the final entry, exactly as in isCreateNewWorkOrder.
                Long oldOrderId = null;
                if(i==orderChangeRelaDtos.length)
                {
				    oldOrderId = orderChangeRelaDtos[i-1].getOldOrderId();
                }
                else if(orderChangeRelaDtos[i].getVer() < beginVer)
                {
					oldOrderId = orderChangeRelaDtos[i].getCurrentOrderId();
                }
                if(oldOrderId != null)
                {
					//当前订单之后所有订单对应的工单信息
					WorkOrderDto[] prorderworkorderDtos = workOrderQueryDAO.qryNormalTaches(oldOrderId);
				
					//根据oldOrderId获得对应的orderId
					orderDto = new OrderDto();
					// The earlier order is loaded so its process instance id can be passed to the
					// engine.
					orderDto.setId(oldOrderId);
					orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);					
					
					//获取订单对应工单信息
					for (int k = 0; k < prorderworkorderDtos.length; k++)
					{
						// An earlier work order is recreated only if no current work order has the
						// same tache id.
						boolean isCreateNewWorkOrderFlag = true;

						//重发当前订单没有的工单
						for (int j = 0; j < workOrderDtos.length; j++)
						{
						//比较获取环节实例ID
							if( (prorderworkorderDtos[k].getTacheId()).longValue()==(workOrderDtos[j].getTacheId()).longValue())
							{
								// The tache ids are compared as long values and must be non-null.
								isCreateNewWorkOrderFlag = false;
								break;
							}
						}
						if (isCreateNewWorkOrderFlag)
						{
							//重发工单
							WorkOrderEngine workOrderEngine = new WorkOrderEngine();
							// The new work order copies the earlier work order's tache, operation,
							// party and work item, and takes the state code '10G'.
							workOrderEngine.createWorkOrder(orderDto.getProcessinstanceid(),
									prorderworkorderDtos[k].getTacheId(),
									  prorderworkorderDtos[k].getOperId(),
									  "10G",
									  null,
									  prorderworkorderDtos[k].getPartyId(),
									  prorderworkorderDtos[k].getPartyType(),
									  prorderworkorderDtos[k].getWorkitemid(),
									  "0",
									  false,null);
						}
					}

                }
            }
        }catch (SQLException e)
        {
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0004");
            throw new WorkOrderException(error, e);
        }
    }

	/**
     * 是否已经完工处理
     */
    public boolean isFinishWork(Long workOrderId) throws UOSException {
        // For a change order (type 10C) whose work order does not need recreating, marks the work
        // order 10F and returns true. Otherwise it returns false. A missing work order also
        // returns false.
        boolean finishWork = false;
        
        WorkOrderDto dto = new WorkOrderDto();
        
        try {
            dto.setId(workOrderId);
            
            // The last returned row is used.
            Collection col = WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByDto(dto);
            
            for (Iterator iterator = col.iterator(); iterator.hasNext();) {
                dto = (WorkOrderDto)iterator.next();
            }
            // The size is checked after the loop, so an empty result returns false before any
            // order lookup.
            if (col.size() == 0) {
                return false;
            }
            
            OrderDto tmpDto = new OrderDto();
            tmpDto.setId(dto.getBaseOrderId());
            tmpDto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(tmpDto);
            
            // 仅订单类型为10C且无需新建工单时，将工单置为完工状态
            if (tmpDto.getOrderType().equals("10C")) {
                // The work order's own id is passed as isCreateNewWorkOrder's second argument,
                // with its tache and operation.
                if (isCreateNewWorkOrder(tmpDto.getId(), dto.getId(), dto.getTacheId(),
                                          dto.getOperId())) {
                    return false;
                }
                // The whole reloaded DTO is written back with the new state.
                dto.setWorkOrderState("10F");
                WorkOrderDAOFactory.getDAO().updateWorkOrder(dto);
                
                finishWork = true;
                
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0004");
            throw new WorkOrderException(error, e);
        }
        return finishWork;
    }
	
	
	/**
	 * Creates a resource assignment for a work order only when it has none yet, with the given
	 * area and spec, and links it to the service order like addOrderResDto. Returns the existing
	 * or the new id.
	 */
	public Long addOrderResForMor(Long workOrderId, Long areaId, Long specId)
			throws WorkOrderException, UOSException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory.getDAO();

		SoResAssignDAO soResAssignDAO = SoResAssignDAOFactory.getDAO();

		ResAssignDto resAssignDto = new ResAssignDto();
		SoResAssignDto soResAssignDto = new SoResAssignDto();
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		OrderManagerDAO omd = OrderManagerDAOFactory.getDAO();
		try {
			// A DTO with a null id means no assignment exists yet; otherwise the existing id is
			// returned unchanged.
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			if (resAssignDto.getId() == null) {
				OrderDto orderDto = woDAO.queryOrderInfo(workOrderId);
				
				resAssignDto.setWorkOrderId(workOrderId);
				resAssignDto.setSpecId(specId);
				resAssignDto.setAreaId(areaId);
				
				//获取省标识
				String projectId = null;
				ParameterManager pm = new ParameterManager();
				ParameterDTO pDto = pm.findParameter("PROJECT_ID");
				if(pDto != null){
					projectId = pDto.getValue();
				}
				// 省标识不为XJ时，外部系统标记为RIM
				if(!"XJ".equals(projectId)){
					// When PROJECT_ID is anything other than XJ, including missing, the out system
					// is set to RIM.
					resAssignDto.setOutSystem("RIM");
				}
				
				Long resAssignId = resAssignDAO.insertResAssign(resAssignDto);

				resAssignDto.setId(resAssignId);

				Long soId = null;
				// Unlike addOrderResDto, this 10D test reads the order class rather than the order
				// type.
				if (orderDto.getOrderClass().equals("10D")) {
					soId = new DispatchOrderManager().queryServiceOrderId(orderDto.getId());
				} else {
					soId = orderDto.getId();
				} 
				soResAssignDto.setResAssignId(resAssignDto.getId());
				
				// The base order lookup provides the independent product instance whose assignment
				// becomes the old one.
				OrderDto baseOrderDTO = omd.queryOrderBaseInfoByDto(orderDto);
				if (baseOrderDTO.getServiceOrderDto().getIndepProdInstId() != null) {
					IndepProdInstResDto resInstDto = IndepProdInstResDAOFactory.getDAO()
							.selectPmIndepProdInstResById(baseOrderDTO.getServiceOrderDto().getIndepProdInstId());
					if (resInstDto != null && resInstDto.getResAssignId() != null) {
						soResAssignDto.setOldResAssignId(resInstDto
								.getResAssignId());
					}

				}
				soResAssignDto.setServiceOrderId(soId);
				soResAssignDAO.insertSoResAssign(soResAssignDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

		return resAssignDto.getId();
	}

	public void delOrderRes(Long workOrderId, Long tacheId, LoginDto loginDto)
			throws WorkOrderException {
	}
	

	/**
	 * Passes all six values straight to WorkOrderHelper in the same order.
	 */
	public boolean compWorkOrderKeyInfo(Long orderId, Long workOrderId,
			Long tableId, Long tacheId, Long operationId, Long orderTypeId)
			throws UOSException {
		WorkOrderHelper helper = new WorkOrderHelper();
		return helper.compWorkOrderKeyInfo(orderId, workOrderId, tableId,
				tacheId, operationId, orderTypeId);
	}
	
	/**
	 * For each work order returned for resources, the alert value field is parsed as a resource
	 * package. When the package holds a circuit, its route description is copied into the work
	 * order's remarks. Any failure becomes work_order_error_0028.
	 */
	public WorkOrderDto[] queryWorkOrderForRes(Long orderId)
			throws WorkOrderException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory
		.getDAO();
		
		try {
			ResXMLLoad resXMLLoad =new ResXMLLoad();
			
			Collection workOrders = woDAO
			.queryWorkOrderForRes(orderId);

			WorkOrderDto[] woDtos = (WorkOrderDto[]) workOrders
					.toArray(new WorkOrderDto[0]);
			
			WorkOrderDto dto;
			for (int i = 0; i < woDtos.length; i++) {
				dto = woDtos[i];
				// The remarks are set only on the returned DTOs, not stored.
				ResDto ResDto = resXMLLoad.loadResourcePackage(dto
						.getAlertValue());
				if (ResDto != null && ResDto.getCircuitDto() != null) {
					dto.setRemarks(ResDto.getCircuitDto().getRouteInfoDesc());
				}
			}
			
			return woDtos;
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		} catch (Exception e) {
			// Non-SQL failures, such as parse errors, get the same code but are not logged.
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}

	/**
	 * 完成工单
	 */
	public void finishWorkForDoWork(boolean isAffectOrder, Long[] workOrderIds,
			String orderOperId, String OrderOperName, String oldTarcheName,
			ExecutantDto[] executantDtos, Date finishedTime, String comments,
			Long finishedWorkOrderCauseTypeId,
			String finishedWorkOrderCauseTypeName, LoginDto loginDto)
			throws WorkOrderException, UOSException {
 		// Maps its arguments by position onto finishWorkOrder. orderOperId becomes the party id,
 		// OrderOperName the party type, oldTarcheName the party name, comments the work result,
 		// the cause type id the staff id and the cause type name the work content.
 		finishWorkOrder(workOrderIds, orderOperId, OrderOperName,
				oldTarcheName, executantDtos, finishedTime, comments,
				finishedWorkOrderCauseTypeId, finishedWorkOrderCauseTypeName,
				loginDto);

	}
	
	/**
	 * 完成工单--中止
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEnd(Long workOrderId,String routeDesc,LoginDto loginDto,ExecutantDto[] executantDtos)
			throws WorkOrderException, UOSException {
		
		// Writes a result XML with the route description into the work order's resource
		// assignment, then finishes the work order as the login's staff (STA) with the given
		// executants. Any error is wrapped as work_order_error_0028.
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		try {
			// The assignment must exist, since its id receives the XML.
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			writeRimResult(resAssignDto.getId(),routeDesc,loginDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			// A fresh manager finishes the work order, with now as the finish date and no result,
			// operator or remarks.
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,null);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	/**
	 * 完成工单--中止--带模板参数
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEndWithPara(Long workOrderId,String routeDesc,LoginDto loginDto,ExecutantDto[] executantDtos,FormDataDto[] formDataDtos)
			throws WorkOrderException, UOSException {
		
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			writeRimResult(resAssignDto.getId(),routeDesc,loginDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			// Same as finishWorkOrderForEnd but passes the form data through, where it fills
			// remarks and the engine form map.
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,formDataDtos);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	/**
	 * 完成工单--中止--调整专业
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEndWithSpec(Long workOrderId,String routeDesc,LoginDto loginDto,String specialtyId,ExecutantDto[] executantDtos)
			throws WorkOrderException, UOSException {
		
		// Like finishWorkOrderForEnd, but the specialty's name goes into the XML and the specialty
		// id is stored on the work order before finishing.
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDto woDto = new WorkOrderDto();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			
			UosQuery qry = new UosQuery();
			LoginDto lgDto = null;
			// specialtyId must parse as a long; its name comes from UosQuery.
			String  specialtyName = qry.getSpecialtyDtoById(new Long(specialtyId)).getSpecialtyName();
			
			writeRimResultWithSpec(resAssignDto.getId(),routeDesc,loginDto,specialtyName);
			
			woDto.setId(workOrderId);
			// The specialty update carries only id and specialty.
			woDto.setSpecialty(new Long(specialtyId));
			workOrderDAO.updateWorkOrder(woDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,null);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	
	/**
	 * 写RIM结果
	 * @param resAssignId
	 */
	public void writeRimResult(Long resAssignId,String routeDesc, LoginDto loginDto)
			throws Exception {
		// Builds a response XML from a fixed template. The only variable part is the escaped route
		// description in a CIRCUIT_ROUTE object nested inside a resource object. The assignment's
		// stored content is then cleared and rewritten with these bytes. Nothing is written for a
		// null assignment id.
		String res = "<?xml version='1.0' encoding='GB2312'?>\n";

		res = res + "<response error_info='' proc_result='SUCCESS'>\n";

		// The param block holds fixed placeholder values, the same on every call.
		res = res + "<param>\n";
		// 工单工迹号
		res = res + "<workflow_num>1234</workflow_num>\n";
		// 配置时间
		res = res + "<process_time>2005-09-15</process_time>\n";
		// 操作人工号
		res = res + "<operator>工号</operator>\n";
		// 局向
		res = res + "<exchange>局向</exchange>\n";
		// 电路编号
		res = res + "<nbr_info/>\n";
		// 配置类型
		res = res + "<res_type>配置类型</res_type>\n";
		// 配置动作
		res = res + "<action>配置动作</action>\n";
		res = res + "</param>\n";

		res = res + "<result>\n";

		res = res + "<obj_info>\n";

			res = res
					+ "<object object_desc='' object_id='' orientation='0' "
					+ "other_attr='' type_desc='资源配置信息'" + " type_id='1007'>\n";

			// replaceStr swaps angle brackets and single quotes, so the route text cannot end the
			// attribute or open a tag.
			res = res + "<object object_desc='" + replaceStr(routeDesc) + "' object_id='' "
					+ "orientation='0' other_attr='' type_desc='' " + "type_id='CIRCUIT_ROUTE'/>\n";

			res = res + "</object>\n";

		res = res + "</obj_info>\n";

		res = res + "</result>\n";

		res = res + "</response>\n";

		try {			
			// getBytes uses the platform default charset.
			byte[] blob = res.getBytes();

			OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();
			// The old content is cleared before the new bytes are written.
			if (resAssignId != null) {
				orderInterfaceDAO.clearResAssign(resAssignId);
				orderInterfaceDAO.writeBlob(resAssignId, blob);
			}

		} catch (Exception e) {
			throw e;
		}

	}
	
	
	/**
	 * 写RIM结果(带专业名称)
	 * @param resAssignId
	 */
	public void writeRimResultWithSpec(Long resAssignId,String routeDesc, LoginDto loginDto,String specialty)
			throws Exception {
		// Same template as writeRimResult, except that the escaped specialty name goes into the
		// outer object's type_desc.
		String res = "<?xml version='1.0' encoding='GB2312'?>\n";

		res = res + "<response error_info='' proc_result='SUCCESS'>\n";

		res = res + "<param>\n";
		// 工单工迹号
		res = res + "<workflow_num>1234</workflow_num>\n";
		// 配置时间
		res = res + "<process_time>2005-09-15</process_time>\n";
		// 操作人工号
		res = res + "<operator>工号</operator>\n";
		// 局向
		res = res + "<exchange>局向</exchange>\n";
		// 电路编号
		res = res + "<nbr_info/>\n";
		// 配置类型
		res = res + "<res_type>配置类型</res_type>\n";
		// 配置动作
		res = res + "<action>配置动作</action>\n";
		res = res + "</param>\n";

		res = res + "<result>\n";

		res = res + "<obj_info>\n";

			res = res
					+ "<object object_desc='' object_id='' orientation='0' "
					+ "other_attr='' type_desc='"+replaceStr(specialty)+"'" + " type_id='1007'>\n";

			res = res + "<object object_desc='" + replaceStr(routeDesc) + "' object_id='' "
					+ "orientation='0' other_attr='' type_desc='' " + "type_id='CIRCUIT_ROUTE'/>\n";

			res = res + "</object>\n";

		res = res + "</obj_info>\n";

		res = res + "</result>\n";

		res = res + "</response>\n";

		try {			
			byte[] blob = res.getBytes();

			OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();
			if (resAssignId != null) {
				orderInterfaceDAO.clearResAssign(resAssignId);
				orderInterfaceDAO.writeBlob(resAssignId, blob);
			}

		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * Null becomes an empty string. Double brackets are replaced before single ones, so '<<' turns
	 * into one full-width mark, not two. Apostrophes become backticks. Example: "a<<b>c'd" becomes
	 * "a《b》c`d".
	 */
	public String replaceStr(String param){
		if (param==null){
			return "";
		} else{
			param =param.replaceAll("<<","《");
			param =param.replaceAll(">>","》");
			param =param.replaceAll("<","《");
			param =param.replaceAll(">","》");
			param =param.replaceAll("'","`");
		}
		return param;
	}
	
	public void insertOrderAffixDoc(Long workOrderId,Long affixDocId )
			throws UOSException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory.getDAO();
		try {
			// The base order id of the work order is needed; a missing work order throws a
			// NullPointerException here.
			Long orderId = woDAO.queryWorkOrderInfoByKey(workOrderId).getBaseOrderId();
			WorkOrderAffix wo = new WorkOrderAffix();
			// The attachment is recorded against both the order and the work order.
			wo.insertWorkOrderAffix(orderId, workOrderId, affixDocId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}
	
	/**
	 * 提交附件及其范围
	 *
	 * @param workOrderId
	 * @param affixDocId
	 *            附件ID
	 * @param scopeDtos
	 * @throws UOSException
	 */
	public void insertAffixDocWithScope(Long workOrderId,Long affixDocId, AffixDocScopeDto[] scopeDtos)
			throws UOSException {

		// 处理主表
		this.insertOrderAffixDoc(workOrderId,affixDocId);

		//处理附件范围
		AffixDocScopeDAO affixDocScopeDAO = AffixDocScopeDAOFactory
				.getDAO();
		// The attachment record is already inserted; scopes are written afterwards in one batch
		// call. SQL errors become SystemException.
		try {
			affixDocScopeDAO.executeAffxiDocScopeBatch(scopeDtos);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}
	
	/**
	 * 增加手工环节限制
	 * @param manualTacheLimitDto
	 * @return
	 * @throws NumberFormatException
	 * @throws SQLException
	 * @throws UOSException
	 */
	public ManualTacheLimitDto addManualTacheLimit(ManualTacheLimitDto manualTacheLimitDto) throws NumberFormatException, SQLException, UOSException, SQLException{
		// Updates or inserts by tache id and dispatch work order id. A found record's id is copied
		// into the given DTO and updated, otherwise the DTO is inserted. The same DTO is returned.
		ManualTacheLimitDAO dao = ManualTacheLimitDAOFactory.getDAO();
		ManualTacheLimitDto dto = dao.qryMTLByDOTacheId(manualTacheLimitDto.getTacheId(), manualTacheLimitDto.getDispatchWorkOrderId());
		if(dto == null){
			dao.insertManualTacheLimitDto(manualTacheLimitDto);
		}else{
			manualTacheLimitDto.setId(dto.getId());
			dao.updateManualTacheLimitDto(manualTacheLimitDto);
		}
		return manualTacheLimitDto;
    }
	
	/**
	 * 流程环节跳转
	 * @param orderId
	 * 		订单ID
	 * @param fromNodeId
	 * 		起始环节ID
	 * @param toNodeId
	 * 		到达环节ID
	 * @param fromNodeName
	 * 		起始环节描述
	 * @param endNodeName
	 * 		到达环节描述
	 * @return
	 * 		成功:0
	 * 		失败:1:订单状态不允许跳转
	 * 		失败:2:UOS异常
	 * @throws SQLException
	 */
	public int processInstanceJump(long orderId, String fromNodeId, String toNodeId,  String fromNodeName, String endNodeName, LoginDto loginDto) throws SQLException {
		// Jumps an order's process from one node to another. Orders must be in 10N, R, 10E, BG or
		// 10S, otherwise 1 is returned. It connects to the engine as the system login, sets the
		// order's open work orders to 10A, adds a track entry when a login is given, then jumps.
		// An engine error returns 2; SQL errors propagate.
		try {
			OrderDto orderDto = new OrderDto();
			orderDto.setId(new Long(orderId));
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto orderDtoResult = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
			// Allowed states: 10N, R, 10E, BG and 10S.
			if(!orderDtoResult.getOrderState().equals("10N")&&!orderDtoResult.getOrderState().equals("R")&&
					!orderDtoResult.getOrderState().equals("10E")&&!orderDtoResult.getOrderState().equals("BG")&&
					!orderDtoResult.getOrderState().equals("10S")){
				return 1;
			}else{
				// 连接UOS流程引擎
				UOSFlowClient client = new UOSFlowClient(Boolean.FALSE);
				// The system login '-1' with an empty password is used regardless of the caller.
				client.connect(new WMConnectInfo("-1", "", "-1", "-1"));
				// 将处于这些状态的工单置为10A
				WorkOrderDto[] waitDTOs = WorkOrderQueryDAOFactory.getDAO().queryWorkOrdersByOrderIdAndState(orderId,new String[]{"10I",
						"10G","10D","10L","10E"});
				// Work orders in 10I, 10G, 10D, 10L or 10E are set to 10A before the jump, so an
				// engine failure afterwards leaves them in 10A.
				for(int i = 0 ; i < waitDTOs.length ; i++){
					
					WorkOrderDto woDTO = waitDTOs[i];
					WorkOrderDto woDTOTemp = new WorkOrderDto();
					woDTOTemp.setId(woDTO.getId());
					woDTOTemp.setWorkOrderState("10A");
		            WorkOrderDAOFactory.getDAO().updateWorkOrder(woDTOTemp);
				}
				// 保存轨迹信息
				if(loginDto!=null){
					// The track text names both nodes by their descriptions.
					String depict="流程跳转: "+"起节点["+fromNodeName+"], "+"止节点["+endNodeName+"]";
					OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
					OrderTrackDto orderTrackDto = new OrderTrackDto();
					orderTrackDto.setOrderId(new Long(orderId));
					orderTrackDto.setTrackComments(depict);
					orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
					orderTrackDto.setTrackStaffName(loginDto.getStaffName());
					orderTrackDAO.insertOrderTrack(orderTrackDto);
				}
				
				client.processInstanceJump(orderDtoResult.getProcessinstanceid().toString(), fromNodeId, toNodeId);
			}
		} catch (UOSException e) {
			e.printStackTrace();
			// Engine and other UOS errors become result 2 instead of an exception.
			return 2;
		}
		return 0;
	}
  
   /**
    * <p>记录工单明细并保存退单原因，然后完成工单</p>
    * @param workOrderIds 工单IDs
    * @param partyId 参与人ID
    * @param partyName 参与人名称
    * @param partyType 参与人类型
    * @param workResult 工单结果
    * @param remark 备注
    * @param operator 登录对象
    * @param returnReasonId 原因ID
    * @throws WorkOrderException
    * @throws UOSException
    */
 	public void outPlant(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,Long returnReasonId)throws WorkOrderException,UOSException{
			// For each id it logs a 10H detail and stores the return reason id and name on the
			// work order, then finishes all ids together through finishWorkOrder. A virtual (10C)
			// work order raises work_order_error_0052 mid-loop, after earlier ids got their
			// details.
			WorkOrderDetailDto workOrderDetail = new WorkOrderDetailDto();
			WorkOrderDto workOrder = null;
			Date dateNow = new Date();
			try{
				for(int i=0;i<workOrderIds.length;i++){
					Long workOrderId = workOrderIds[i];
		       //工单明细
					workOrderDetail.setPartyId(partyId);
					workOrderDetail.setPartyName(partyName);
					workOrderDetail.setPartyType(partyType);
					workOrderDetail.setWorkOrderId(workOrderId);
					workOrderDetail.setWorkResult(workResult);
					workOrderDetail.setWorkStationId("10H");
					workOrderDetail.setPerformState("10C");
					workOrderDetail.setStaffId(LongUtils.valueOf(operator.getStaffId()));
					workOrderDetail.setFinishDate(dateNow);
					workOrderDetail.setStartDate(dateNow);
					workOrderDetail.setWorkResult(workResult);
					
					// The detail is written before the work order is loaded, so even a refused
					// virtual work order gets one.
					WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetail);
					
					workOrder =  WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByKey(workOrderId);					
					
					//工单类型为10C时不允许处理
					 if(workOrder != null&&workOrder.getWorkOrderType().equals("10C")){
              throw new WorkOrderException("work_order_error_0052");
					 }
					
				// The full loaded work order is written back with the reason fields.
				workOrder.setReturnReasonId(returnReasonId);
				        
				 //查询退单原因名称
				if(returnReasonId !=null){  
					StringBuffer buf1 = new StringBuffer();
				  buf1.append("select return_reason_name from uos_return_reason where id = ").append(returnReasonId); 
					
					String reasonName = ToolDAOFactory.getDAO().qryKey(buf1.toString());
					workOrder.setReasonName(reasonName);
				}
					
				WorkOrderDAOFactory.getDAO().updateWorkOrder(workOrder);
				 
				}
				// Finishing runs once for the whole array after every reason is stored.
				finishWorkOrder(workOrderIds,partyId,partyType,partyName,executants,date,workResult,extraId,remark,operator);
			}catch(WorkOrderException e){
				e.printStackTrace();
				throw e;
			}catch(UOSException e){
				e.printStackTrace();
				throw e;
			}catch(SQLException e){
				e.printStackTrace();
				     throw new WorkOrderException(e.getMessage(), e);
			}
		}
 /** 保存每个工单的资源信息后完工 **/		
 public void finishPeram(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator)throws WorkOrderException{
	// Stores the work result as resource information (out system RIM) for each work order, then
	// finishes them all.
	try{
		
		for(int i=0;i<workOrderIds.length;i++){
    	
			   ResAssignDto resDto = new ResAssignDto();
			   resDto.setWorkOrderId(workOrderIds[i]);
			   resDto.setPeramInfo(workResult);
			   resDto.setOutSystem("RIM");
			   // addOrderResDto updates an existing assignment or creates and links a new one.
			   addOrderResDto(resDto);
			
					
		}
		finishWorkOrder(workOrderIds,partyId,partyType,partyName,executants,date,workResult,extraId,remark,operator);
	}catch(Exception e){
		
		// Every failure, including those from the finish, is replaced by work_order_error_0011
		// without the cause.
		WorkOrderError error = new WorkOrderError("work_order_error_0011");
		
		throw new WorkOrderException(error);
		
	}
}	
	
	/** 工单打印 修改工单各个状态service 方法 
	 * @param workOrderIds(工单ids) 
	 * @param staffId(员工id)
	 * @throws UOSException (抛异常)
	 */
	
	public void updateWorkOrderPrintState(Long[] workOrderIds,Long staffId)throws UOSException{
		// Marks each work order printed and logs a 10P detail carrying its current party and the
		// given staff. A null array does nothing.
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDto workOrderDtoQuery = new WorkOrderDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		
		 //打印
		 workOrderDto.setPrintState("10C");		
		 // One timestamp serves as print date and detail dates for every id.
		 Date date = new Date(); 
  	 workOrderDto.setPrintDate(date);

  	 try{
  		 if(workOrderIds!=null){
			  	 WorkOrderDetailDto workOrderDetail = new WorkOrderDetailDto();
  			 for(int i=0 ;i<workOrderIds.length;i++){
  				 // The same update DTO is reused, with only the id changed per work order.
  				 workOrderDto.setId(workOrderIds[i]);
  				// 修改工单
  				 workOrderDAO.updateWorkOrder(workOrderDto);  				  				 
  				//修改工单明细
				   workOrderDtoQuery = workOrderQueryDAO.queryWorkOrderByKey(workOrderIds[i]);
  				   // The party is read after the update, from the work order row.
  				   workOrderDetail.setPartyId(workOrderDtoQuery.getPartyId());
  				   workOrderDetail.setPartyName(workOrderDtoQuery.getPartyName());
  				   workOrderDetail.setPartyType(workOrderDtoQuery.getPartyType());
  				   workOrderDetail.setWorkOrderId(workOrderIds[i]);
  				 //已打印
  				   workOrderDetail.setWorkStationId("10P");
  				   workOrderDetail.setPerformState("10C");
  					 workOrderDetail.setStaffId(staffId);
  					 workOrderDetail.setFinishDate(date);
  					 workOrderDetail.setStartDate(date);
  					 // The shared detail DTO is inserted once per work order.
  					 workOrderDetailDAO.insertWorkOrderDetail(workOrderDetail);
  			 }
      
  		 }
  	 }catch(SQLException e){
  		throw new SystemException(e.getMessage());
    }
	}
	public int qryWoDispatchRuleInstCount(Long dispatchRuleId)throws UOSException{
	
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
	   try{
			// SQL errors become SystemException carrying only the message.
			return workOrderDAO.qryWoDispatchRuleInstCount(dispatchRuleId);
		
	  
	   }catch(SQLException e){
	      throw new SystemException(e.getMessage());
	   }
	}
	
	/** 测试方法  按生成规则计算工单计划执行时间

	 * @param timing (生成规则)
	 */
	public void test(String timing)throws ParseException{
		// Computes a planned run time from a timing rule with the same rules as autoWorkExecute's
		// TIM branch. The parsed date is set on a local DTO only.
		if(timing !=null){
			
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			
			month+=1;
			int day = now.get(Calendar.DATE);
			// Sunday becomes 0 and Saturday 6, as in the TIM branch.
			int week = now.get(Calendar.DAY_OF_WEEK)-1;
			int month_end = now.getActualMaximum(Calendar.DATE); 
			
			WoWorkOrderTimingDto dto = new WoWorkOrderTimingDto();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			/**
			 * 时间 类型：
			 * 精确 once
			 * 天 day
			 * 周 week
			 * 月 month
			 */
			String str="";
			//天
			if(timing.indexOf("day")>=0){
                  
				//执行时间
				String time = timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"));
				//当前日期 + 1天
				now.add(Calendar.DATE,  1);
				    year = now.get(Calendar.YEAR);
				    month = now.get(Calendar.MONTH);
				    month+=1;
				    day = now.get(Calendar.DATE);
				    str =new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(time).toString();
					
			}else if(timing.indexOf("week")>=0){
				//周
				 int day1 = new Long(timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"))).intValue();
				 day1 = day1-week;
				 if(day1<=0) 
					 day1=day1+7; 
				 now.add(Calendar.DATE,  day1);
			     year = now.get(Calendar.YEAR);
			     month = now.get(Calendar.MONTH);
				 month +=1;
				 day = now.get(Calendar.DATE);
		
				 String time = timing.substring(timing.indexOf("[")+1,timing.lastIndexOf("]"));
				 str =new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(time).toString();
			}else if(timing.indexOf("month")>=0){
	             //月是第几天
				 int day1 = new Long(timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"))).intValue();
				 // Clamped to this month's length; the next-month step below then uses the same
				 // day. Example: on day 31 of a 31-day month, month(15) plans day 15 of the next
				 // month.
				 if(day1>month_end){
					 day1 = month_end;
				 }
				 
				 //当月执行日已过则顺延到下月
				 if(day>day1){
					 month+=1;
					 if(month>12){
						 month = 01;
						 year+=1;
					 }
				 }
				 String time = timing.substring(timing.indexOf("[")+1,timing.lastIndexOf("]"));
				 str =new StringBuffer().append(year).append("-").append(month).append("-").append(day1).append(" ").append(time).toString();
			}else if(timing.indexOf("once")>=0){
				str = timing.substring(timing.indexOf("(")+1,timing.lastIndexOf(")"));
			}
			 // An unmatched rule leaves the text empty and parse throws ParseException.
			 dto.setPlanExecuteDate(df.parse(str));
	    }
	}
	
	
	/** 提交工单挂起 修改工单各个状态service 方法 
	 * @param workOrderIds(工单ids) 
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean suspendApplyWorkOrders(Long[] workOrderIds,Date date,String returnReason,LoginDto loginDto)throws SQLException,SystemException{
		// Applies for suspension. Each work order goes to 10B with the reason and state date, and
		// a 1SB detail is logged. Returns true once any id was handled; a null or empty array
		// returns false.
		boolean flag = false;
		Date date1 = new Date();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
		WorkOrderDto workOrderDto = new WorkOrderDto();
  	 try{
  		if(workOrderIds!=null&&workOrderIds.length!=0){
  			for(int i=0;i<workOrderIds.length;i++){	
  				Long workOrderId = workOrderIds[i];
  				//工单提交挂起
  				workOrderDto.setId(workOrderId);
  				workOrderDto.setStateDate(date1);
  				// The same update DTO is reused per id; every field set here is overwritten each
  				// time.
  				workOrderDto.setWorkOrderState("10B");
  				workOrderDto.setReturnReason(returnReason);
  				workOrderDAO.updateWorkOrder(workOrderDto);
									
  		    // 工单明细
  			  workOrderDetailDto.setPartyId(loginDto.getStaffId());
  			  workOrderDetailDto.setPartyName(loginDto.getStaffName());
  			  workOrderDetailDto.setPartyType("STA");
  		    workOrderDetailDto.setWorkOrderId(workOrderId);
  		    workOrderDetailDto.setWorkStationId("1SB");
  		    workOrderDetailDto.setPerformState("10C");
  		    workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));
  		    workOrderDetailDto.setFinishDate(date1);
  		    workOrderDetailDto.setStartDate(date1);
  		    workOrderDetailDto.setWorkResult(returnReason);
  				//添加工单明细
  		    workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
  		    // flag only shows that the loop ran; a failure throws instead.
  		    flag = true;
  			}
  		}
    }catch(SQLException e){
    	// SQL errors are rethrown as new SQLExceptions holding only the message.
    	throw new SQLException(e.getMessage());
    }
		return flag;
	}
	
	/** (工单)审核挂起
	 * @param workOrderIds (工单Ids)
	 * @param auditResult(审核结果)
	 * @param auditComment(审核意见)
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean auditSuspendWorkOrder(Long[] workOrderIds,String auditResult,String auditComment,LoginDto loginDto,Date date)throws WorkOrderException,SQLException,UOSException{
		// Audits suspensions. '1' or the approval text approves: the work order goes to 10S, a
		// limit-pause row is opened (started now, audit state 10A) and a 1SU detail is logged.
		// Anything else rejects: the work order goes back to 10I with a 10I detail. Returns true
		// when any id was handled.
		boolean flag = false;
		Date date1 = new Date();
		WorkOrderDetailDto workOrderDetailDto =new WorkOrderDetailDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderLimitPauseDto pause = new WorkOrderLimitPauseDto();
		try{
		   if(workOrderIds!=null&&workOrderIds.length!=0){
		  	  for(int i=0;i<workOrderIds.length;i++){	
		  		  Long workOrderId = workOrderIds[i];
		  		  if(auditResult.equals("1")||auditResult.equals("通过")){//审核通过
		  			  // The verdict word is written back into auditResult, which keeps the same
		  			  // outcome for the later ids.
		  			  auditResult = "通过";
		  			  workOrderDto.setId(workOrderId);
		  			  workOrderDto.setStateDate(date1);
		  			  workOrderDto.setWorkOrderState("10S");	
		  			  workOrderDto.setReturnReason(auditComment);
		  			  
		  			  workOrderDAO.updateWorkOrder(workOrderDto);
						
		  			  // The pause id comes from the WO_WORK_ORDER_LIMIT_PAUSE sequence.
		  			  pause.setId(new Long(SequenceGenerator.getSequenceValue(
										"WO_WORK_ORDER_LIMIT_PAUSE", 9)));//限制暂停 ID
		  			pause.setWorkOrderId(workOrderId);//工单ID
		  			pause.setStartDate(date1);//开始日期
		  			pause.setAuditState("10A");//审核状态
		  			pause.setAuditStaffId(new Long(loginDto.getStaffId()));//审核员工
		  			pause.setAuditComments(auditComment);//审核意见
		  			workOrderMgrDAO.insertIntoWorkOrderLimitPause(pause);   
		  				   	
		  		    //工单明细
		  			 workOrderDetailDto.setWorkOrderId(workOrderId);
		  			 workOrderDetailDto.setWorkStationId("1SU");
		  			 workOrderDetailDto.setPartyId(loginDto.getStaffId());
		  			 workOrderDetailDto.setPartyType("STA");
		  			 workOrderDetailDto.setWorkResult(auditResult+"。"+auditComment);
		  			 workOrderDetailDto.setPerformState("10C");
		  			 workOrderDetailDto.setStartDate(date1);
		  			 workOrderDetailDto.setFinishDate(date1);
		  			 workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
		  			 workOrderDetailDto.setWorkFlag("1");
		  		    workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
		  		    flag = true;
		  		  }else{//审核不通过
		  			auditResult = "不通过";
		  			workOrderDto.setId(workOrderId);
		  			workOrderDto.setStateDate(date1);
		  			workOrderDto.setWorkOrderState("10I");//审核不通过，工单状态置为10I
		  			workOrderDto.setReturnReason(auditComment);
		  			workOrderDAO.updateWorkOrder(workOrderDto);

			  			//工单明细
			  	  	workOrderDetailDto.setWorkOrderId(workOrderId);
			  	  	workOrderDetailDto.setWorkStationId("10I");//作业状态
			  	  	workOrderDetailDto.setPartyId(loginDto.getStaffId());
			  	  	workOrderDetailDto.setPartyType("STA");
			  	  	workOrderDetailDto.setWorkResult(auditResult+"。"+auditComment);
			  	  	workOrderDetailDto.setPerformState("10C");
			  	  	workOrderDetailDto.setStartDate(new Date());
			  	  	workOrderDetailDto.setFinishDate(new Date());
			  	  	workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
			  	  	workOrderDetailDto.setWorkFlag("0");
			  		  workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
			  		  flag = true;
		  		}   				  
		  	  }
		  }
		}catch(NumberFormatException e){
		  	throw new NumberFormatException(e.getMessage());
		}catch(SQLException e){
		  // Rethrown as a new SQLException with only the message; the cause is dropped.
		  throw new SQLException(e.getMessage());
		}
		return flag;
	}
	/**  工单申请解挂
	 * @param workOrderIds (工单Ids)
	 * @param processResult(解挂结果)
	 * @param processRemark(解挂意见)
	 * @param loginDto(操作人对象)
	 * @throws SQLException (抛异常)
	 */
	public boolean releaseSuspendWorkOrder(Long[] workOrderIds,String processResult,String processRemark,LoginDto loginDto)throws SQLException,UOSException{
		// Only an approving result ('1' or its text form) acts. The work order returns to 10I with
		// extended state S, the latest limit-pause row is closed if one exists (end now, audit
		// state 10B), and a 10I detail is logged. Any other result changes nothing and returns
		// false.
		boolean flag =false;
		Date date1 = new Date();
		WorkOrderDetailDto workOrderDetailDto =new WorkOrderDetailDto();
		WorkOrderDetailDAO workOrderDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
  		WorkOrderLimitPauseDto pause = new WorkOrderLimitPauseDto();
  		
  		try{
  			if(workOrderIds!=null&&workOrderIds.length!=0){
		  	 for(int i=0;i<workOrderIds.length;i++){	
		  		 Long workOrderId = workOrderIds[i];
			  		
		  		if(processResult.equals("1")||processResult.equals("通过")){//审核通过
		  			processResult="通过";
		  			workOrderDto.setId(workOrderId);
		  			workOrderDto.setStateDate(date1);
		  			workOrderDto.setWorkOrderState("10I");
		  			workOrderDto.setReturnReason(processRemark);
		  			workOrderDto.setExtState("S");
		  			
		  			workOrderDAO.updateWorkOrder(workOrderDto);
					//更新 限制暂停表
						Long lastID = workOrderMgrDAO.qryLatestIdByWorkOrderId(workOrderId);
						// Without a pause row for the work order, only the state and detail
						// change.
						if(lastID!=null){
							pause.setId(lastID);//主键
			  			pause.setWorkOrderId(workOrderId);//工单ID
			  			pause.setEndDate(date1);//结束日期
			  			pause.setAuditState("10B");//审核状态
			  			pause.setAuditStaffId(new Long(loginDto.getStaffId()));//审核员工
			  			pause.setAuditComments(processRemark);//审核意见
			  			   
			  			workOrderMgrDAO.updateWorkOrderLimitPause(pause);
		  			}
		  		    //工单明细
		  			 workOrderDetailDto.setWorkOrderId(workOrderId);
		  			 workOrderDetailDto.setWorkStationId("10I");
		  			 workOrderDetailDto.setPartyId(loginDto.getStaffId());
		  			 workOrderDetailDto.setPartyType("STA");
		  			 workOrderDetailDto.setWorkResult(processResult+"。"+processRemark);
		  			 workOrderDetailDto.setPerformState("10C");
		  			 workOrderDetailDto.setStartDate(date1);
		  			 workOrderDetailDto.setFinishDate(date1);
		  			 workOrderDetailDto.setStaffId(new Long(loginDto.getStaffId()));
		  			 workOrderDetailDto.setWorkFlag("1");
				  	  workOrderDetailDAO.insertWorkOrderDetail(workOrderDetailDto);
				  	  // flag turns true once an approval was recorded.
				  	  flag = true;
		  		  }  				  
		  	  
		  	 }
  			}
		}catch(NumberFormatException e){
		  	throw new NumberFormatException(e.getMessage());
		}catch(SQLException e){
		  throw new SQLException(e.getMessage());
		}
		return flag;
	}
	
	/**  工单的项目经理转派时，将原来项目经理信息的状态改为10X，
	 *  并新建一条状态为10A的项目经理信息
	 * @param workOrderId (工单id)
	 * @param partyId (参与人ID)
	 * @param partyType (参与人类型)
	 * @throws UOSException
	 * @throws SQLException
	 */
	private void amendProjMgrInfo(Long workOrderId,String partyId,String partyType)throws UOSException,SQLException{
		// Retires the work order's active (10A) project-manager record as 10X and inserts a new
		// 10A record for the new party. Order id and relation type are kept from the old record
		// when there was one. The party id goes into org, staff or job id according to type; other
		// types set none.
		ProjMgrDAO projMgrDAO = null;
		projMgrDAO = ProjMgrDAOFactory.getDAO();
		//根据工单ID 查询 项目经理信息
		ProjMgrDto projMgrDto = projMgrDAO.queryPMOrderByWOIdAndState(workOrderId,"10A");
		
		ProjMgrDto projDto = new ProjMgrDto();
		
		//修改原来的项目经理信息状态为10X
		if(projMgrDto!=null){
			// The old record is updated in full with the new state.
			projMgrDto.setState("10X");
			projMgrDAO.updatePMOrder(projMgrDto);
			projDto.setOrderId(projMgrDto.getOrderId());//订单ID
			projDto.setRelaType(projMgrDto.getRelaType());//关系类型
		}		
		//新建项目经理信息
		projDto.setWorkOrderId(workOrderId);//工单ID
		// partyId must parse as a long for ORG, STA and JOB; a null partyType throws.
		if(partyType.equals("ORG")){//机构配置
			projDto.setOrgId(new Long(partyId));//机构ID
		}
		if(partyType.equals("STA")){//员工配置
			projDto.setStaffId(new Long(partyId));//员工ID
		}
		if(partyType.equals("JOB")){//员工职位ID
			projDto.setJobId(new Long(partyId));//员工职位ID
		}
		projDto.setState("10A");	//状态
		projDto.setCreateDate(new Date());//创建时间
		// The new id comes from the DAO before the insert.
		projDto.setId(projMgrDAO.queryProjMgrId());//ID 实例ID
		projMgrDAO.insertPMOrder(projDto);
		log.info("-------------转派后,修改项目经理监控单------------");
	}
	
	
	 /** 测试工作流
	 * @param processInstId (流程实例ID)
	 * @param activityInstId (活动实例ID)
	 * @param workitemId (工作项ID)
	 * @throws UOSException 
	 */
	public void testflow(String processInstId,String activityInstId,String workitemId)throws UOSException{
	
	    // Connects as the system login '-1' and passes the three strings unchanged to the engine's
	    // process-instance rollback.
	    UOSFlowClient uosFlowClient = new UOSFlowClient();
		WMConnectInfo connectInfo = null;
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");      
		loginDto.setStaffName("admin");
		loginDto.setOrgId("-1");
		loginDto.setPositionId("-1");
		connectInfo = new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(),loginDto.getPositionId(), loginDto.getOrgId());
		uosFlowClient.connect(connectInfo);
		uosFlowClient.rollbackProcessInstance(processInstId,activityInstId,workitemId);

		
	}
	
  /**  
	 * @param workOrderIds （工单ids）
   * @param workResult  (完工结果)
   * @param operator (操作人对象)
   * @throws WorkOrderException (抛异常)
   * @throws UOSException    (抛异常)
   *  
	 **/
	public void finishWorkOrderWithFinishDate1(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,Date finishDate,String workResult,Long extraId,String remark,LoginDto operator)throws WorkOrderException,UOSException{
			  // Passes its arguments to finishWorkOrderByCond in the same order, with date as the
			  // operation finish date and no form data.
			  finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
	}
    /** 带装置回填
	 * @param workOrderIds
	 * @param workResult
	 * @param operator
	 * @param recDevice
	 */
	public void finishWorkOrderWithGetDev(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,RecDevDto[] recDevice)throws WorkOrderException,UOSException, SQLException{
		  // Finishes first, then stores each received device.
		  finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
          
		  WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();
		  
		  if(recDevice!=null &&recDevice.length!=0){
	         for(int i=0;i<recDevice.length;i++){
	        		 // Each device gets a new OM_ORDER_REC_DEV sequence id, now as create date,
	        		 // and state 10A.
	        		 Long recDevId = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_REC_DEV", 9));
	        		 recDevice[i].setId(recDevId);
	        		 recDevice[i].setCreateDate(new Date());
	        		 recDevice[i].setState("10A");
	        		 workOrderMgrDAO.insertOrderRecDev(recDevice[i]);
	          }
		   	}
	}
	  /**
	 * @param workOrderIds
	 * @param partyId
	 * @param partyName
	 * @param partyType
	 * @param executants
	 * @param date
	 * @param workResult
	 * @param extraId
	 * @param remark
	 * @param operator
	 * @param resInfo(资源信息)
	 * @throws WorkOrderException
	 * @throws UOSException
	 * @throws SQLException
	 */
	public void finishWorkOrderWithResInfo(Long[] workOrderIds,String partyId,String partyName,String partyType,ExecutantDto[] executants,Date date,String workResult,Long extraId,String remark,LoginDto operator,String resInfo)throws WorkOrderException,UOSException, SQLException{
		// After finishing, appends the measured resource text for the first work order only,
		// linked to its order when found.
		finishWorkOrderByCond(workOrderIds,partyId,partyName,partyType,executants,date,workResult,extraId,remark,operator,null);	
		WorkOrderManagerDAO workOrderMgrDAO = WorkOrderManagerDAOFactory.getDAO();

		//查询工单对应的订单 
		OrderDto orderDto = workOrderMgrDAO.queryOrderInfo(workOrderIds[0]);		
		// An empty or null text skips the resource step.
		if(resInfo!=null&&!resInfo.equals("")){
			ResAssignDto resAssignDto = new ResAssignDto();
			resAssignDto.setWorkOrderId(workOrderIds[0]);
			if(orderDto!=null&&orderDto.getId()!=null){
				resAssignDto.setOrderId(orderDto.getId());//订单ID
			}
			resAssignDto.setOutSystem("RIM");
			resAssignDto.setPeramInfo("测量回填资源信息："+resInfo);
			// addAppendOrderResDto needs the order id set above to find an existing assignment.
			addAppendOrderResDto(resAssignDto);
		}
	}
	
	// 回写工单竣工结果，如果结果信息中带有外线资源信息，则直接回填外线资源信息
	public void finishWorkOrderWithResAndDate(Long[] workOrderId, String result, String content, String staffCode, ExecutantDto[] executants, Date workFinishDate,
			Date orderFinishDate, String accountType, Long staffId, String relatedDesc, LoginDto login, String rimResInfo) throws WorkOrderException, UOSException{
		// Arguments map by position: result is the party id, content the party name and staffCode
		// the party type. accountType is the work result, staffId the operator id and relatedDesc
		// the remarks.
		finishWorkOrderByCond(workOrderId, result, content, staffCode, executants, workFinishDate, accountType, staffId, relatedDesc, login, null);
		try{
			// Only the first work order's order gets the finish date and the resource text.
			OrderDto orderDto = WorkOrderManagerDAOFactory.getDAO().queryOrderInfo(workOrderId[0]);//根据工单号查询工单信息
			OrderDAO orderDao = OrderDAOFactory.getDAO();
			if(orderDto != null && orderDto.getId() != null)
				orderDao.updateOrderFinishDate(orderDto.getId(), orderFinishDate);
			// Outside-line resource text is appended like in finishWorkOrderWithResInfo, with a
			// different prefix.
			if(rimResInfo != null && !rimResInfo.equals("")){//增加外线回填资源信息输入
				ResAssignDto raDto = new ResAssignDto();
				raDto.setWorkOrderId(workOrderId[0]);
				if(orderDto != null && orderDto.getId() != null)
					raDto.setOrderId(orderDto.getId());
				raDto.setPeramInfo("外线回填资源信息："+rimResInfo);
				raDto.setOutSystem("RIM");
				addAppendOrderResDto(raDto);
			}
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(), e);
		}
	}
	
	/**
	 * 追单资源提交时，使用此方法：已有外线资源时追加资源信息，否则新增资源及其与定单的关联
	 * @param resAssignDto
	 * @throws com.welvitor.iom.workorder.bl.WorkOrderException
	 * @throws UOSException
	 * @return Long
	 */
	public Long addAppendOrderResDto( ResAssignDto resAssignDto)throws WorkOrderException,UOSException {
		
		// Appends resource information for an order. If the order already has an assignment, the
		// new text is added after the old text and a separator line, and the assignment is
		// updated. Otherwise a new assignment is inserted and linked to the service order as in
		// addOrderResDto. resAssignDto must carry an order id for the lookup. Returns the
		// assignment id.
		WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
		ResAssignDAO resAssignDao = ResAssignDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderDto order = null;
		try {	
			
			if (resAssignDto.getOrderId() != null) {
				order = dao.queryOrderRimResByOrderId(resAssignDto.getOrderId());
			}
			//如果该定单已经提交过资源或进行过外线回填，则进行更新当前的外线ID为最新值
			if(order.getServiceOrderDto()!=null&&order.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId() !=null){//在存在外线ID时，进行追加资源回填！
				// The existing id is reused, so the update replaces that assignment's content.
				resAssignDto.setId(order.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());

				String peramInfo = "";
				if(order.getServiceOrderDto().getSoResAssignNoByteDto().getPeramInfo()!=null){
					peramInfo = order.getServiceOrderDto().getSoResAssignNoByteDto().getPeramInfo();
				}			
				// Example: stored 'A' plus new 'B' becomes 'A', a newline, the separator, then
				// 'B'. Missing stored text counts as empty.
				resAssignDto.setPeramInfo(new StringBuffer().append(peramInfo).append("\n")
						.append("=========================").append(resAssignDto.getPeramInfo()).toString());
				log.debug(".............开始更新资源数据");
				resAssignDao.updateResAssign(resAssignDto);												
			}else{
				// Insert path: the order is found from the work order to trace the service order.
				OrderDto orderDto = dao.queryOrderInfo(resAssignDto.getWorkOrderId());
				log.debug(".............开始新增资源数据");
				SoResAssignDto soResAssginDto = new SoResAssignDto();
				
				SoResAssignDAO soResAssignDao = SoResAssignDAOFactory.getDAO();
				

				
				Long id = resAssignDao.insertResAssign(resAssignDto);
				resAssignDto.setId(id);

				Long singleId = null;
				// For a dispatch order (class 10D) the resource relation is traced back through
				// DispatchOrderManager to its service order id; otherwise the order's own id is
				// used as the service order id.
				if ("10D".equals(orderDto.getOrderClass())) {
					DispatchOrderManager dispatchOrderManager = new DispatchOrderManager();
					singleId = dispatchOrderManager.queryServiceOrderId(orderDto.getId());	// 溯源至定单id
				} else {
					singleId = orderDto.getId();
				}
				/*增加定单与资源的关联*/
				log.debug(".............开始新增资源和定单关系");
				soResAssginDto.setResAssignId(id);
				OrderDto orderDtoInfo = new OrderDto();
				log.debug(new StringBuffer().append(".............orderDto.getProcessinstanceid()=").append(orderDto.getProcessinstanceid()).toString());
				orderDtoInfo.setProcessinstanceid(orderDto
						.getProcessinstanceid());
				orderDtoInfo = orderManagerDao.queryOrderBaseInfoByDto(orderDtoInfo);
				// The independent product instance's current assignment, if any, is recorded as
				// the old assignment.
				if(orderDtoInfo.getServiceOrderDto().getIndepProdInstId()!=null){
					IndepProdInstResDto indepProdInstResDto = IndepProdInstResDAOFactory.getDAO().selectPmIndepProdInstResById(orderDtoInfo.getServiceOrderDto().getIndepProdInstId());
					if(indepProdInstResDto!=null&&indepProdInstResDto.getResAssignId()!=null){
						soResAssginDto.setOldResAssignId(indepProdInstResDto.getResAssignId());
					}
				}
				// The link joins the new assignment and the resolved service order.
				soResAssginDto.setServiceOrderId(singleId);
				soResAssignDao.insertSoResAssign(soResAssginDto);	
							

			}

		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}
		return resAssignDto.getId();

	}
	
	
	/**
	 * 向IO发送定单归档信息
	 * @param workOrderId
	 * @param serviceOrderId
	 * @throws Exception
	 */
	public boolean sendWorkOrderArriveToJMS(Long workOrderId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			// Code 30000 with the service order id; the helper's send result is returned.
			String outXml = helper.generateXML(serviceOrderId,"30000");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 长资源回填完工：记录工单明细，将工单置为10D，并向流程接口发送竣工消息。
	 * @param workOrderIds
	 * @throws Exception
	 */
	public void sendLongResConfToJMS(Long[] workOrderIds, LoginDto dto)
	throws Exception{
		try {
			// For each work order: a 1LS detail is logged, the state is set to 10D, and a code
			// 30002 message is built for the work order id and sent. A failure stops the loop, and
			// earlier work orders keep their changes.
			if(workOrderIds == null || workOrderIds.length == 0) return;
			for(int i = 0; i < workOrderIds.length; i++){
				Long workOrderId = workOrderIds[i];
				
				//向工单明细表增加一条已竣工的工单明细。
				WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
				detailDto.setPartyId(dto.getStaffId());
				detailDto.setPartyName(dto.getStaffName());
				detailDto.setPartyType("STA");
				detailDto.setWorkOrderId(workOrderId);
				detailDto.setWorkStationId("1LS");
				detailDto.setPerformState("10C");
				Date finishDate = new Date();
				detailDto.setFinishDate(finishDate);
				detailDto.setStartDate(finishDate);
				detailDto.setWorkResult("");
				WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);
				
				//更新工单状态为 10D
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(workOrderId);
				workOrderDto.setWorkOrderState("10D");
				this.updateWorkOrder(new WorkOrderDto[]{workOrderDto});
		
				//发送竣工操作。
				WorkOrderHelper helper = new WorkOrderHelper();
				String outXml = helper.generateXML(workOrderId,"30002");
				helper.sendInfoIoIntf(outXml);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 向IO发送流程归档信息
	 * @param orderFlowId
	 * @param serviceOrderId
	 * @return
	 * @throws Exception
	 */
	public boolean sendFlowEndToJMS(Long orderFlowId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			// Code 30001, built for the order flow id.
			String outXml = helper.generateXMLForFlowEnd(orderFlowId,"30001");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 向IO发送流程撤销信息
	 * @param orderFlowId
	 * @param serviceOrderId
	 * @return
	 * @throws Exception
	 */
	public boolean sendFlowAbolishToJMS(Long orderFlowId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			// Code 30006, built for the order flow id, as for flow end.
			String outXml = helper.generateXMLForFlowEnd(orderFlowId,"30006");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 增加资源并回写RIM结果，然后将工单状态置为10G
	 * @param workOrderId
	 * @param orderId
	 * @param productId
	 * @throws Exception
	 */
	public void writeNMAndDriveProc(Long workOrderId,Long orderId,Long productId,String rimResult)
	throws Exception{
		try {
			LoginDto dto = new LoginDto();
			dto.setStaffId("-1");
			dto.setPositionId("-1");
			dto.setOrgId("-1");
			// orderId and productId are passed by position as area and spec. An existing
			// assignment is reused without changes.
			Long resAssignId = this.addOrderResForMor(workOrderId,orderId,productId);
			// The result text stands in the route description slot of the XML.
			this.writeRimResult(resAssignId,rimResult,dto);
			
			WorkOrderDto workOrderDto = new WorkOrderDto();
			workOrderDto.setId(workOrderId);
			// Finally the work order moves to 10G.
			workOrderDto.setWorkOrderState("10G");
			this.updateWorkOrder(new WorkOrderDto[]{workOrderDto});
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 定单施工引起的缓退单已经处理完毕，改变施工缓退单记录状态删除该记录
	 * @param retMontId
	 * @throws UOSException
	 */
	public void orderConstructionRetMontDel(Long retMontId, LoginDto dto)
		throws UOSException{
		// Closes a construction-return record: state 10X, the processor's id and name, and a fixed
		// comment. The staff id must parse as a long.
		OrderConstRetMontDAO retDao = OrderConstRetMontDAOFactory.getDAO();
		
		try{
			OrderConstRetMontDto retDto = new OrderConstRetMontDto();
			retDto.setId(retMontId);
			retDto.setProcStaffId(Long.valueOf(dto.getStaffId()));
			retDto.setProcStaffName(dto.getStaffName());
			retDto.setProcComments("处理完成");
			retDto.setState("10X");
			retDao.updateOrderConstRetMontDto(retDto);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}

	/**
	 * 由于施工原因，定单需要缓退，此时需要对定单生成相关缓退单和施工缓退单记录
	 * @param orderId
	 * @param retReason
	 * @throws WorkOrderException
	 * @throws UOSException
	 */
	public void orderConstructionDisable(Long[] orderId,String retReason, LoginDto dto)
		throws WorkOrderException, UOSException{
	
		// For each id, refuses orders in P, W, R, C, BG or any non-operable state. It creates a
		// construction-return record when the order has no open (10A) one, then locks the order's
		// open normal work orders (type 10A in 10I, 10G, 10D or 10L). The first refusal stops the
		// batch.
		WorkOrderManagerDAO woManagerDao = WorkOrderManagerDAOFactory.getDAO();
		OrderConstRetMontDAO retDao = OrderConstRetMontDAOFactory.getDAO();
		
		WorkOrderQueryDAO woQueryDao = WorkOrderQueryDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		String errorCode = null;
		String errorDesc = null;
		int mainFlag = 0;
		try {
			for(int k=0; k<orderId.length; k++){
				// 取得定单状态
				orderDto = woManagerDao.queryOrderInfo(orderId[k]);
				// Ids go through queryOrderInfo, the same lookup used with work order ids
				// elsewhere.
				if (orderDto.getOrderState().equals("P")
						|| orderDto.getOrderState().equals("W")
						|| orderDto.getOrderState().equals("R")
						|| orderDto.getOrderState().equals("C")
						|| orderDto.getOrderState().equals("BG")) {
					throw new OrderManagerException("order-error-0081");
				} else if (!isOperWork(orderDto.getOrderState())) {
					throw new OrderManagerException("order-error-0081");
				}
				
				//1. 生成施工缓退单信息
				OrderConstRetMontDto retQueryObj = new OrderConstRetMontDto();
				retQueryObj.setOrderId(orderDto.getId());
				retQueryObj.setState("10A");
				// Only one open record per order: a second call finds the 10A record and creates
				// none.
				if (retDao.selectOrderConstRetMontDto(retQueryObj).size() == 0) {
					// 定单生成施工缓退单
					OrderConstRetMontDto retObj = new OrderConstRetMontDto();
					// The record id comes from the OM_CONST_RET_MONIT sequence.
					Long auditingId = new Long(SequenceGenerator
							.getSequenceValue("OM_CONST_RET_MONIT",
									9));
					
					Long staffId=Long.valueOf(dto.getStaffId());
					String staffName = dto.getStaffName();
					retObj.setId(auditingId);
					retObj.setOrderId(orderDto.getId());
					retObj.setAreaId(orderDto.getAreaId());
					retObj.setRetReason(retReason);
					retObj.setStaffId(staffId);
					retObj.setStaffName(staffName);
					retDao.insertOrderConstRetMontDto(retObj);
				}
				
				//2. 查询包含的非关联资源/实例工单，进行锁定
				WorkOrderDto[] woObj = woQueryDao.queryWorkOrdersByOrderIdAndState(orderDto.getId(), new String[]{
					"10I",
					"10G", 
					"10D", 
					"10L"
				});
				// Only work orders of type 10A in the listed states are locked.
				if (woObj != null && woObj.length > 0) {
					for (int i = 0; i < woObj.length; i++) {
						if (woObj[i] != null 
								&& woObj[i].getWorkOrderType().equals("10A") 
								&& woObj[i].getId() != null) {
							// The lock is taken with an empty login, so it has no holder; the
							// caller's LoginDto keeps its staff id for the later orders.
							this.workOrderLock(woObj[i].getId(),new LoginDto());
						}
					}
				}
			}
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError error = new WorkOrderError("work_order_error_0019");
			throw new WorkOrderException(error);
		}
	}
	
	/**
	 * 统计定单下运行中的非关联工单数
	 */
	public int findRunningWorkOrderCount(Long orderId) throws UOSException{
		WorkOrderQueryDAO woQueryDao = WorkOrderQueryDAOFactory.getDAO();
		int mainFlag = 0;
		try {
			
			// 查询包含的非关联资源/实例工单并计数
			WorkOrderDto[] woObj = woQueryDao.queryWorkOrdersByOrderIdAndState(orderId, new String[]{
				"10I",
				"10G", 
				"10D", 
				"10L"
			});
			if (woObj != null && woObj.length > 0) {
				for (int i = 0; i < woObj.length; i++) {
					// Counts work orders of type 10A, ignoring case, among those in 10I, 10G, 10D
					// or 10L.
					if (woObj[i].getWorkOrderType().equalsIgnoreCase("10A")) {
						mainFlag++;
					}
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
		return mainFlag;
	}

	/**
	 * 向JMS队列发送测试消息
	 * @param args
	 */
	public static void main(String[] args) {
		// Sends two plain text test messages to a queue through a remote JNDI context. JMS and
		// naming errors are printed and the loop goes on.
		for (int i = 0; i < 2; i++) {
			log.info("------" + i);
			QueueConnectionFactory queueConnectionFactory = null;
			QueueConnection queueConnection = null;
			QueueSession queueSession = null;
			QueueSender queueSender = null;
			try {
				// 初始化JNDI 
				String providerURL = "iiop://203.0.113.10:2810";
				String jmsName = "jms/uosflow/QueueConnectionFactory";
				String queueName = "jms/uosflow/Queue";
				// The context uses an explicit provider URL and initial context factory instead of
				// the NamingHelper defaults.
				Properties properties = new Properties();
				properties.put(Context.PROVIDER_URL, providerURL);
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
				
				// 创建一个初始化Context
				Context initCtx = new InitialContext(properties);
				// 从Context中获取JMS连接工厂Queue Connection factory
				queueConnectionFactory = (QueueConnectionFactory) initCtx.lookup(jmsName);
				// 创建一个JMS的queue connection
				queueConnection = queueConnectionFactory.createQueueConnection();
				// 开启JMS connection 
				queueConnection.start();
				// 创建QueueSession
				queueSession = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
				// 创建文本消息，设置消息内容
				TextMessage msg = queueSession.createTextMessage(new StringBuffer().append("sample user test message ").append(i).toString());
				// 通过JNDI查找获取队列
				Queue rimQueue = (Queue)initCtx.lookup(queueName);

				// 创建发送者
				queueSender = queueSession.createSender(rimQueue);
				// 发送消息
				queueSender.send(msg);
				log.info("---end send msg---");
			} catch (JMSException e) {
				e.printStackTrace();
			} catch (NamingException e1) {
				e1.printStackTrace();
			} finally {
				// 关闭连接
				if (queueConnection != null) {
					try {
						// Resources close connection first, then session and sender, each with its
						// own error handling.
						queueConnection.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
				if (queueSession != null) {
					try {
						queueSession.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
				if (queueSender != null) {
					try {
						queueSender.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 根据定单ID获取PM人员信息
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMByOrderId(Long orderId) throws SQLException {
		ProjMgrDto pmDto = ProjMgrDAOFactory.getDAO().queryPMByOrderId(orderId);
		if(pmDto != null){
			//获取人员所在组织机构信息
			if(pmDto.getOrgId() != null){
				// One display name is filled, from the first id present in the order org, job,
				// staff. A record with an org id never gets a job or staff name.
				Organization org = OrganizationDAOFactory.getDAO().findByKey(pmDto.getOrgId().intValue());
				if(org != null){
					pmDto.setOrgName(org.getOrgName());
				}
			//获取人员角色信息
			}else if(pmDto.getJobId() != null){
				Job job = JobDAOFactory.getDAO().findByKey(pmDto.getJobId().intValue());
				if(job != null){
					pmDto.setJobName(job.getJobName());
				}
			//获取人员姓名信息
			}else if(pmDto.getStaffId() != null){
				Staff staff = StaffDAOFactory.getDAO().findByKey(pmDto.getStaffId().intValue());
				if(staff !=null){
					pmDto.setStaffName(staff.getStaffName());
				}
			}
		}
		return pmDto;
	}
	
	public Date queryBespConstructDate(Long orderId) throws SQLException {
		// Pass-through to the DAO; both catches rethrow unchanged.
		Date date = null;
		try{
			date = ProjMgrDAOFactory.getDAO().queryBespConstructDate(orderId);
		}catch (DAOSysException e) {
            throw e;
        }catch (SQLException e) {
            throw e;
        }
		return date;
	}
	
	/**
	 * 空实现，不做任何处理
	 */
	public void discardWorkOrder(Long staffId){
	}
	
	/**
	 * 空实现，不做任何处理
	 */
	public void reDispatchWorkOrders() {
	}
	
	/**
	 * 修改工单信息
	 * @param workOrderId 工单id 
	 * @param workOrderName 工单名称　可选
	 * @param workOrderCode 工单编码　可选
	 * @param workOrderType 工单类型　默认
	 * @param startDate 工单开始时间　默认
	 * @param finishDate 工单计划完成时间　默认
	 * @param priority 优先级
	 * @param remarks  备注 默认
	 * @param requirement  要求  可选，用于记录工单受理人对该工单的要求
	 * @param preStartDate  期望施工时间 可选
	 * @param preArriveTime
	 * @param preFinishTime
	 * @param arriveHourId  可及时间段 可选
	 * @param workOrderState 工单当前状态
	 * @param jeopardyState  威胁状态
	 * @throws WorkOrderException
	 * @throws com.zterc.uos.UOSException
	 */
	public void workOrderChangeInfo(Long workOrderId,  String workOrderName, String workOrderCode,
			String workOrderType, Date startDate, Date finishDate, Long priority, String remarks, String requirement,
			String preStartDate, Date preArriveTime, Date preFinishTime, Long arriveHourId, Long workOrderState,Long jeopardyState)
	throws WorkOrderException, UOSException{
		try {
			
			// Passes every field to the DAO in the same order; SQL errors are wrapped with the
			// message.
			WorkOrderDAOFactory.getDAO().workOrderChangeInfo(workOrderId,workOrderName,workOrderCode,workOrderType,
					startDate,finishDate,priority,remarks,requirement,preStartDate,preArriveTime,preFinishTime,arriveHourId,workOrderState,jeopardyState);
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(), e);
		}
	}
	
	/**
	   * 插入一条工单明细记录
	   * @param workOrderDetailDto WorkOrderDetailDto
	   * @return Long
	   */
	public Long insertWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws WorkOrderException,java.sql.SQLException{
		try {
			// Returns the id the DAO gives the new detail row.
			return WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
		}catch (java.sql.SQLException e) {
            throw e;
        }
	}
	
	/**
	 * 实现根据资源ID查询工单编号方法
	 * @param resourceid
	 * @return
	 */
	public Long qryWorkOrderIdByResAssignId(Long resourceid) throws WorkOrderException,java.sql.SQLException{
		try {
			// Looks up the work order id by resource assignment id through the interface DAO.
			return OrderInterfaceDAOFactory.getDAO().qryWorkOrderId(resourceid);
		}catch (java.sql.SQLException e) {
            throw e;
        }
	}
	
	/**
	 * 工单考核接口
	 * @param workOrderId Long
	 * @throws UOSException 
	 * 
	 */
	public void kpiWorkOrder(Long workOrderId) 	throws UOSException{
		
		WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
        
        try {
			// The assessment runs in the DAO. SQL errors are logged and rethrown as
			// SystemException.
			dao.kpiWorkOrder(workOrderId);
		} catch (SQLException e) {
			log.error("对工单进行考核时发生异常!",e);
			throw new SystemException(e);
		}
		
	}
}
