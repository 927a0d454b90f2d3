/*
 * Stand-in for the workflow engine, which is not in the tree: a process instance (a row of UOS_PROCESSINSTANCE).
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;

public class ProcessInstanceDto implements Serializable {

	private Long processInstanceId;

	private String processDefineId;

	private String name;

	private int state;

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/** The process definition (UOS_PROCESSDEFINE.PACKAGEDEFINEID). */
	public String getProcessDefineId() {
		return processDefineId;
	}

	public void setProcessDefineId(String processDefineId) {
		this.processDefineId = processDefineId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
