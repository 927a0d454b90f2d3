/*
 * Stand-in for the workflow engine, which is not in the tree: the client the project drives the
 * engine with. Ids travel as strings; the work happens in WorkflowEngine on the project's database.
 */
package com.zterc.uos.workflow.client;

import com.zterc.uos.workflow.engine.WorkflowEngine;
import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.model.CommandQueueDto;
import com.zterc.uos.workflow.model.ErrorDto;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.processdefinition.dto.ProcessDefineExceptionDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstance;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItemIterator;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UOSFlowClient {

	private WorkflowEngine engine;

	/** Whether the caller makes the work orders of the work items that start and completion return. */
	private boolean callerMakesWorkOrders;

	public UOSFlowClient() {
	}

	/**
	 * With the flag set the caller makes the work orders of the work items that start and
	 * completion return (UosOperImpl.startUOSFlow); without it the engine has the project's
	 * WorkOrderCreater make them.
	 */
	public UOSFlowClient(Boolean callerMakesWorkOrders) {
		this.callerMakesWorkOrders = Boolean.TRUE.equals(callerMakesWorkOrders);
	}

	public void connect(WMConnectInfo connectInfo) throws WMWorkflowException {
		if (connectInfo == null) {
			throw new WMWorkflowException("no connect info");
		}
		engine = new WorkflowEngine(connectInfo);
	}

	private WorkflowEngine engine() throws WMWorkflowException {
		if (engine == null) {
			throw new WMWorkflowException("the client is not connected");
		}
		return engine;
	}

	/** Definitions are read without a connection. */
	private WorkflowEngine definitions() {
		return engine != null ? engine : new WorkflowEngine(null);
	}

	private static Long id(String id) throws WMWorkflowException {
		if (id == null || id.trim().length() == 0) {
			throw new WMWorkflowException("no id given");
		}
		try {
			return Long.valueOf(id.trim());
		} catch (NumberFormatException e) {
			throw new WMWorkflowException("not an id: " + id);
		}
	}

	// ---- process instances

	public WMProcessInstance createProcessInstance(String processDefinitionId, String processInstanceName,
			int priority, FormData formData) throws WMWorkflowException {
		return engine().createProcessInstance(processDefinitionId, processInstanceName, priority, formData);
	}

	public WMWorkItemIterator startProcessInstance(String processInstanceId) throws WMWorkflowException {
		return new WMWorkItemIterator(engine().startProcessInstance(id(processInstanceId), !callerMakesWorkOrders));
	}

	public WMProcessInstance getProcessInstance(String processInstanceId) throws WMWorkflowException {
		return engine().getProcessInstance(id(processInstanceId));
	}

	public void setRuntimeInfo(String processInstanceId, RuntimeInfoDto runtimeInfo) throws WMWorkflowException {
		engine().setRuntimeInfo(id(processInstanceId), runtimeInfo);
	}

	/**
	 * The participants as text to hand to createProcessInstance in the form data under "xml"; the
	 * first activity gets them.
	 */
	public String setStartRuntimeInfo4SF(RuntimeInfoDto runtimeInfo) throws WMWorkflowException {
		return WorkflowEngine.runtimeInfoText(runtimeInfo);
	}

	public void suspendProcessInstance(String processInstanceId) throws WMWorkflowException {
		engine().suspendProcessInstance(id(processInstanceId));
	}

	/** notify tells the project the instance goes on. */
	public void resumeProcessInstance(String processInstanceId, Boolean notify) throws WMWorkflowException {
		engine().resumeProcessInstance(id(processInstanceId), Boolean.TRUE.equals(notify));
	}

	public void terminateProcessInstance(String processInstanceId) throws WMWorkflowException {
		engine().terminateProcessInstance(id(processInstanceId));
	}

	/**
	 * Back to the activity (an activity id of the definition) or, when it names none, back to the
	 * start; flag goes with the notice of a rollback to the start ("1": back to the CRM).
	 */
	public void rollbackProcessInstance(String processInstanceId, String activityId, String flag)
			throws WMWorkflowException {
		engine().rollbackProcessInstance(id(processInstanceId), activityId, flag);
	}

	/** Rolls the instance of a changed order back and tells the change (type 10Q). */
	public void rollbackProcessInstance4ChangeOrder(String processInstanceId, String type, String returnReasonId,
			String comments) throws WMWorkflowException {
		engine().rollbackForChange(id(processInstanceId), comments);
	}

	/**
	 * Moves the instance to an activity. Called as (instance, target activity, participant staff
	 * id) or as (instance, from activity, to activity): when the third argument is an activity of
	 * the definition it is the target.
	 */
	public void processInstanceJump(String processInstanceId, String activityId, String other)
			throws WMWorkflowException {
		Long pid = id(processInstanceId);
		if (other != null && engine().processOf(pid).getActivityByID(other) != null) {
			engine().jump(pid, other, null);
		} else {
			engine().jump(pid, activityId, other);
		}
	}

	public boolean isWithdrawable(String processInstanceId) throws WMWorkflowException {
		return engine().isOpen(id(processInstanceId));
	}

	public boolean isChangable(String processInstanceId) throws WMWorkflowException {
		return engine().isOpen(id(processInstanceId));
	}

	// ---- work items

	public WMWorkItemIterator completeWorkItem(String workItemId, FormData formData, String comments)
			throws WMWorkflowException {
		return new WMWorkItemIterator(engine().completeWorkItem(id(workItemId), formData, !callerMakesWorkOrders));
	}

	/**
	 * New open work items for the participants (WMParticipantImpl) in the work item's activity; the
	 * caller makes their work orders.
	 */
	public WMWorkItemIterator addEnabledWorkItem(String workItemId, Collection participants)
			throws WMWorkflowException {
		return new WMWorkItemIterator(engine().addWorkItems(id(workItemId), participants));
	}

	public void suspendWorkItem(String workItemId) throws WMWorkflowException {
		engine().setWorkItemState(id(workItemId), WorkflowStore.WI_SUSPENDED);
	}

	public void discardWorkItem(String workItemId, String comments) throws WMWorkflowException {
		engine().setWorkItemState(id(workItemId), WorkflowStore.WI_CANCELED);
	}

	/**
	 * Whether the work item is open or suspended, so that it can be disabled; a return (10R) also
	 * needs the definition to name where its activity goes back to for the reason.
	 */
	public boolean isCanDisableWorkItem(String workItemId, String type, String returnReasonId)
			throws WMWorkflowException {
		WMWorkItem item = engine().workItem(id(workItemId));
		int state = item.getState();
		if (state != WorkflowStore.WI_OPEN && state != WorkflowStore.WI_SUSPENDED) {
			return false;
		}
		return !"10R".equals(type) || engine().returnTarget(item, returnReasonId) != null;
	}

	/** type 10R returns the flow for the reason, 10W puts the work item on wait. */
	public void disableWorkItem(String workItemId, String type, String returnReasonId, String comments)
			throws WMWorkflowException {
		WorkflowEngine.setCommandArgs((type == null ? "" : type) + "," + (returnReasonId == null ? "" : returnReasonId));
		engine().disableWorkItem(id(workItemId), type, returnReasonId);
	}

	/** WorkItemDto of the open and suspended work items of the instance. */
	public Collection findCanRollbackWorkItems(String processInstanceId) throws WMWorkflowException {
		List items = openItems(id(processInstanceId));
		List dtos = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			dtos.add(WorkflowStore.toDto((WMWorkItem) items.get(i)));
		}
		return dtos;
	}

	/**
	 * Ids (Long) of the work items of the work item's activity that a return takes back with it:
	 * those open, suspended, or canceled by the return. Without a type (OrderCommon.dealAlterOrder)
	 * the id is a process instance's, and the ids of its open and suspended work items are given.
	 */
	public Collection findCanRollbackWorkItems(String workItemId, String type, String returnReasonId)
			throws WMWorkflowException {
		List items;
		if (type == null) {
			items = openItems(id(workItemId));
		} else {
			try {
				items = engine().getStore().findActivityWorkItems(engine().workItem(id(workItemId)).getActivityInstanceId(),
						new int[] { WorkflowStore.WI_OPEN, WorkflowStore.WI_SUSPENDED, WorkflowStore.WI_CANCELED });
			} catch (SQLException e) {
				throw new WMWorkflowException(e);
			}
		}
		List ids = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			ids.add(((WMWorkItem) items.get(i)).getWorkItemId());
		}
		return ids;
	}

	private List openItems(Long processInstanceId) throws WMWorkflowException {
		try {
			return engine().getStore().findWorkItems(processInstanceId,
					new int[] { WorkflowStore.WI_OPEN, WorkflowStore.WI_SUSPENDED });
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Ids of the work items of the activity completed before the work item's. */
	public Collection<String> getPrevWorkItems(String workItemId) throws WMWorkflowException {
		return engine().prevWorkItems(id(workItemId));
	}

	/** Whether the work item's activity was reached by a return. */
	public boolean actInsFromExceptiveTran(String workItemId) throws WMWorkflowException {
		return engine().enteredBackwards(id(workItemId));
	}

	/**
	 * ProcessDefineExceptionDto of the returns the definition allows from the activity (all of the
	 * definition when activityId is null); needs no connection.
	 */
	public Collection getProcessDefineExceptions(String processDefineId, String activityId)
			throws WMWorkflowException {
		try {
			List rows = definitions().getStore().query("SELECT E.REASONID, E.REASONNAME, E.REASONCATALOGID, E.REASONCATALOGNAME,"
					+ " E.STARTACTIVITYID, E.ENDACTIVITYID FROM UOS_PROCESSDEFINE_EXCEPTION E WHERE E.PACKAGEDEFINEID = ?"
					+ (activityId == null ? "" : " AND E.STARTACTIVITYID = ?") + " ORDER BY E.ID",
					activityId == null ? new Object[] { WorkflowStore.toLong(processDefineId) } : new Object[] {
							WorkflowStore.toLong(processDefineId), activityId });
			com.zterc.uos.workflow.core.workflow.WorkflowProcess p = definitions().process(processDefineId);
			List list = new ArrayList();
			for (int i = 0; i < rows.size(); i++) {
				Object[] r = (Object[]) rows.get(i);
				ProcessDefineExceptionDto dto = new ProcessDefineExceptionDto();
				dto.setReasonid(WorkflowStore.toStr(r[0]));
				dto.setReasonname(WorkflowStore.toStr(r[1]));
				dto.setReasoncatalogid(WorkflowStore.toStr(r[2]));
				dto.setReasoncatalogname(WorkflowStore.toStr(r[3]));
				dto.setStartactivityid(WorkflowStore.toStr(r[4]));
				dto.setEndactivityid(WorkflowStore.toStr(r[5]));
				com.zterc.uos.workflow.core.activity.Activity start = p.getActivityByID(dto.getStartactivityid());
				com.zterc.uos.workflow.core.activity.Activity end = p.getActivityByID(dto.getEndactivityid());
				dto.setStartactivityname(start == null ? null : start.getName());
				dto.setEndactivityname(end == null ? null : end.getName());
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	// ---- errors

	/** Makes the work order of the error's work item again. */
	public void resovleError(ErrorDto errorDto) throws WMWorkflowException {
		engine().resolveError(errorDto.getDispatchErrorId(), errorDto.getProcessInstanceId(), errorDto.getWorkItemId());
	}

	public void deleteError(ErrorDto errorDto) throws WMWorkflowException {
		engine().deleteError(errorDto.getDispatchErrorId());
	}

	/** Runs a command that was left in the queue again. */
	public void resovleErrorForLose(CommandQueueDto command) throws WMWorkflowException {
		engine().rerunCommand(command.getQueueId());
	}
}
