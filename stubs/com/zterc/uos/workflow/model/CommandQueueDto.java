/*
 * Stand-in for the workflow engine, which is not in the tree: a command of the engine's queue (a row of
 * UOS_COMMANDQUEUE).
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;

public class CommandQueueDto implements Serializable {

	private Long queueId;

	private Long processInstanceId;

	private Long workItemId;

	private String commandCode;

	public Long getQueueId() {
		return queueId;
	}

	public void setQueueId(Long queueId) {
		this.queueId = queueId;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	/** StartProcessInstance, CompleteWorkitem or DisableWorkitem. */
	public String getCommandCode() {
		return commandCode;
	}

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}
}
