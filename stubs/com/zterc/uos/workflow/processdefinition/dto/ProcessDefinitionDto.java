/*
 * Stand-in for the workflow engine, which is not in the tree: a process definition (a row of UOS_PROCESSDEFINE).
 */
package com.zterc.uos.workflow.processdefinition.dto;

import java.io.Serializable;

public class ProcessDefinitionDto implements Serializable {

	private Long processDefineId;

	private String packageId;

	private String name;

	private String state;

	public Long getProcessDefineId() {
		return processDefineId;
	}

	public void setProcessDefineId(Long processDefineId) {
		this.processDefineId = processDefineId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
