/*
 * Stand-in for the workflow engine, which is not in the tree: a process instance as a client sees it.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;

public class WMProcessInstance implements Serializable {

	private Long processInstanceId;

	private String processDefinitionId;

	private String name;

	private WMProcessInstanceState state;

	public WMProcessInstance(Long processInstanceId, String processDefinitionId, String name,
			WMProcessInstanceState state) {
		this.processInstanceId = processInstanceId;
		this.processDefinitionId = processDefinitionId;
		this.name = name;
		this.state = state;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getName() {
		return name;
	}

	public WMProcessInstanceState getState() {
		return state;
	}
}
