/*
 * Declares the workflow operations the order code uses against UOS: opening a client for a staff
 * member, starting a process instance, completing a work item or adding work items for more
 * performers, and checking whether an instance is closed. The work-item methods return the items
 * the workflow produces next as arrays.
 */
package com.welvitor.iom.orderdesign.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.Collection;

/**
 * UOS Oper interface
 */
public interface UosOper {

	/**
	 * Creates and starts one process instance from processDefinitionId; the returned array holds
	 * the first work items of the new instance.
	 */
	public WMWorkItem[] startUOSFlow(Staff staff, String processDefinitionId,
			String processInstanceName, int processPriority,
			FormData workFlowvar, RuntimeInfoDto runtimeInfo)
			throws WMWorkflowException, DAOSysException, TooLongException,
			RequiredException, SQLException;

	/**
	 * Takes the instance ID as a string and reports whether that instance has finished.
	 */
	public boolean isUOSFlowClosed(String processInstanceID)
			throws WMWorkflowException, UOSException;

	/**
	 * Returns a client that is already connected with the given staff member's credentials.
	 */
	public UOSFlowClient connectUOSFlow(Staff staff) throws WMWorkflowException, UOSException;

	public WMWorkItem[] completeWorkItem(Staff staff,
			String procInstanceId, String workItemId, FormData workFlowvar,
			RuntimeInfoDto runtimeInfo) throws WMWorkflowException;

	/**
	 * 增加参与者(预设执行者或流程执行岗位)
	 * 
	 * @param staff
	 * @param processInstanceId
	 * @param workItemID
	 * @param participants
	 * @return 工作项
	 * @throws UOSException
	 */
	public WMWorkItem[] appendWorkOrder(Staff staff, String processInstanceId,
			String workItemID, Collection participants)
			throws UOSException;
}
