/*
 * Wraps the UOS workflow client for starting process instances, completing work items, adding work
 * items for extra performers and checking whether an instance has completed. Every workflow method
 * first opens its own client through connectUOSFlow, using the given staff or, for a null staff,
 * default settings read with getParamConfigValue, so no connection is kept between calls. Work
 * items come back from the client as an iterator, which is drained into an array: a null iterator
 * yields a null array and an empty iterator an empty array.
 */
package com.welvitor.iom.orderdesign.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstance;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstanceState;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItemIterator;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * UOS Oper Impl
 */
public final class UosOperImpl implements UosOper {
	private Logger logger = Logger.getLogger(UosOperImpl.class);
	
	/**
	 * Reads one setting from the UOS parameter store, using a new ParameterManager on each call.
	 * Any exception during the lookup is printed to standard error and an empty string is returned
	 * in its place, so callers get "" rather than an exception for a setting that cannot be read.
	 */
	public static String getParamConfigValue(String paramKey) {
		try {
			ParameterManager uosParameterManager = new ParameterManager(
					false);
			String value = uosParameterManager.findParameter(paramKey)
					.getValue();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 启动一个流程
	 * 
	 * @param processDefinitionId
	 *            ：流程定义ID
	 * @param workFlowvar
	 *            ：流程变量
	 * @return 产生的第一个工作项
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 */
	public WMWorkItem[] startUOSFlow(Staff staff, String processDefinitionId,
			String processInstanceName, int processPriority,
			FormData workFlowvar, RuntimeInfoDto runtimeInfo)
			throws WMWorkflowException, DAOSysException, TooLongException,
			RequiredException, SQLException {
		WMWorkItem[] firstWOrkItems = null;
		UOSFlowClient client = connectUOSFlow(staff);
		if (logger.isDebugEnabled()) {
			logger.debug("\n------------------开始创建流程实例-----------------------\n");
			logger.debug("processDefinitionId:" + processDefinitionId);
			logger.debug("processInstanceName:" + processInstanceName);
			logger.debug("processPriority:" + processPriority);
		}
		// The instance is created first so that its ID is available both for attaching runtime
		// information and for starting it; both later steps call getProcessInstanceId on the
		// returned object.
		WMProcessInstance processInstance = client.createProcessInstance(
				processDefinitionId, processInstanceName, processPriority,
				workFlowvar);
		if (logger.isDebugEnabled()) {
			logger.debug(" ------------------processInstance-----------------------\n"
					+ processInstance.getProcessInstanceId());
			logger.debug("startUOSFlow-processInstance:" + processInstance);
			logger.debug("\n------------------完成创建流程实例-----------------------\n");
		}

		// Runtime information, such as the participant list built by parsePerformerDto, is
		// attached between creation and start, so it is already on the instance when
		// startProcessInstance runs; a null runtimeInfo skips this step.
		if (runtimeInfo != null) {
			client.setRuntimeInfo(processInstance.getProcessInstanceId()
					.toString(), runtimeInfo);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("\n------------------开始启动流程实例-----------------------\n");
		}
		WMWorkItemIterator workOrderIter = client
				.startProcessInstance(processInstance.getProcessInstanceId()
						.toString());
		if (logger.isDebugEnabled()) {
			logger.debug("\n------------------完成启动流程实例-----------------------\n"
					+ workOrderIter);
		}
		Collection firstWorkItemList = new ArrayList();
		// A null iterator leaves firstWOrkItems null, while an iterator with no items gives an
		// empty array, so callers must handle both.
		if (workOrderIter != null) {
			while (workOrderIter.hasNext()) {
				firstWorkItemList.add(workOrderIter.tsNext());
			}
			firstWOrkItems = (WMWorkItem[]) firstWorkItemList
					.toArray(new WMWorkItem[firstWorkItemList.size()]);
		}
		return firstWOrkItems;
	}

	/**
	 * Connects with the default settings because no staff is passed. Returns true only when the
	 * instance state equals CLOSED_COMPLETED; any other state gives false.
	 */
	public boolean isUOSFlowClosed(String processInstanceID)
			throws WMWorkflowException, UOSException {
		UOSFlowClient client = connectUOSFlow(null);
		WMProcessInstance processInstance = client.getProcessInstance(processInstanceID);
		if(processInstance.getState().equals(WMProcessInstanceState.CLOSED_COMPLETED)){
			return true;
		}
		return false;
	}

	/**
	 * 连接到UOS，未指定员工时使用特权账户
	 * 
	 * @return UOS客户端
	 * @throws WMWorkflowException
	 */
	public UOSFlowClient connectUOSFlow(Staff staff)
			throws WMWorkflowException {
		UOSFlowClient client = null;
		WMConnectInfo wmConnectInfo = null;
		try {
			client = new UOSFlowClient(Boolean.TRUE);
			if (staff == null) {
				// A null staff falls back to the default account of the settings instead of failing.
				wmConnectInfo = new WMConnectInfo(
						getParamConfigValue("uos_default_staff_id"),
						getParamConfigValue("uos_default_password"),
						getParamConfigValue("uos_default_position_id"),
						getParamConfigValue("uos_default_org_id"));
			} else {
				// Staff, job and organisation IDs are turned into strings with String.valueOf, so
				// a staff ID of 1001 becomes the user ID "1001"; the job ID fills the position
				// slot.
				wmConnectInfo = new WMConnectInfo(
						String.valueOf(staff.getStaffId()),
						staff.getPassword(),
						String.valueOf(staff.getJobId()),
						String.valueOf(staff.getOrgId()));
			}
			if (logger.isDebugEnabled()) {
				logger.debug("connectUOSFlow:" + wmConnectInfo.getUserId());
				logger.debug("connectUOSFlow:" + "******");
				logger.debug("connectUOSFlow:"
						+ wmConnectInfo.getPositionId());
				logger.debug("connectUOSFlow:" + wmConnectInfo.getOrgId());
			}
			// A UOSException from building the client or from connect is rethrown wrapped in a
			// WMWorkflowException, the only checked exception this method declares.
			client.connect(wmConnectInfo);
		} catch (UOSException e) {
			throw new WMWorkflowException(e);
		}
		return client;
	}

	/**
	 * 完成工作项
	 * 
	 * @param workItemId
	 *            工作项ID
	 * @param workFlowvar
	 *            流程变量
	 * @return 产生的下一个工作项
	 */
	public WMWorkItem[] completeWorkItem(Staff staff,
			String procInstanceId, String workItemId, FormData workFlowvar,
			RuntimeInfoDto runtimeInfo) throws WMWorkflowException {
		WMWorkItemIterator workOrderIter = null;
		WMWorkItem[] nextWorkItems = null;
		UOSFlowClient client = connectUOSFlow(staff);
		if (runtimeInfo != null) {
			client.setRuntimeInfo(procInstanceId, runtimeInfo);
		}
		// Runtime information is set on the process instance before the work item is completed, so
		// it is in place when the next items are produced; the third argument is passed as an
		// empty string.
		workOrderIter = client.completeWorkItem(workItemId, workFlowvar, "");
		Collection nextWorkItemList = new ArrayList();
		if (workOrderIter != null) {
			while (workOrderIter.hasNext()) {
				nextWorkItemList.add(workOrderIter.tsNext());
			}
			nextWorkItems = (WMWorkItem[]) nextWorkItemList
					.toArray(new WMWorkItem[nextWorkItemList.size()]);
		}
		return nextWorkItems;
	}

	/**
	 * 增加参与者(预设执行者或流程执行岗位)
	 * 
	 * @return 工作项
	 * @throws UOSException
	 */
	public WMWorkItem[] appendWorkOrder(Staff staff, String processInstanceId,
			String workItemID, Collection nextPerformers)
			throws UOSException {
		WMWorkItem[] nextWorkItems = null;
		UOSFlowClient client = connectUOSFlow(staff);
		// Asks the client to add enabled work items for the given performers under workItemID,
		// then drains the returned iterator the same way as startUOSFlow.
		WMWorkItemIterator workOrderIter = client.addEnabledWorkItem(
				workItemID, nextPerformers);
		Collection nextWorkItemList = new ArrayList();
		if (workOrderIter != null) {
			while (workOrderIter.hasNext()) {
				nextWorkItemList.add(workOrderIter.tsNext());
			}
			nextWorkItems = (WMWorkItem[]) nextWorkItemList
					.toArray(new WMWorkItem[nextWorkItemList.size()]);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("---------appendWorkOrder:" + (nextWorkItems.length));
		}
		return nextWorkItems;
	}
}
