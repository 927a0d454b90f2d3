/*
 * Stand-in for the workflow engine, which is not in the tree: an engine error (a row of UOS_ERROR).
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;

public class ErrorDto implements Serializable {

	private Long dispatchErrorId;

	private Long processInstanceId;

	private Long workItemId;

	public Long getDispatchErrorId() {
		return dispatchErrorId;
	}

	public void setDispatchErrorId(Long dispatchErrorId) {
		this.dispatchErrorId = dispatchErrorId;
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
}
