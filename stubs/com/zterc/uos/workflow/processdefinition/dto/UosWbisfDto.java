/*
 * Stand-in for the workflow engine, which is not in the tree: the relation of an engine id (a process definition, instance or activity instance) to a service flow id (a row of UOS_WBISF_ID).
 */
package com.zterc.uos.workflow.processdefinition.dto;

import java.io.Serializable;

public class UosWbisfDto implements Serializable {

	private Long uosId;

	private String sfId;

	private String type;

	public Long getUosId() {
		return uosId;
	}

	public void setUosId(Long uosId) {
		this.uosId = uosId;
	}

	public String getSfId() {
		return sfId;
	}

	public void setSfId(String sfId) {
		this.sfId = sfId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
