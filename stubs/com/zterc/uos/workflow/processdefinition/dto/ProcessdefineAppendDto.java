/*
 * Stand-in for the workflow engine, which is not in the tree: a tache of a process definition's tache list (a row of UOS_PROCESSDEFINE_APPEND).
 */
package com.zterc.uos.workflow.processdefinition.dto;

import java.io.Serializable;

public class ProcessdefineAppendDto implements Serializable {

	private Long id;

	private Long processDefineId;

	private Long tacheid;

	private Long displayIndex;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProcessDefineId() {
		return processDefineId;
	}

	public void setProcessDefineId(Long processDefineId) {
		this.processDefineId = processDefineId;
	}

	public Long getTacheid() {
		return tacheid;
	}

	public void setTacheid(Long tacheid) {
		this.tacheid = tacheid;
	}

	public Long getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(Long displayIndex) {
		this.displayIndex = displayIndex;
	}
}
