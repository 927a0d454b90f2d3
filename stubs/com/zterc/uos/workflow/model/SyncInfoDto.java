/*
 * Stand-in for the workflow engine, which is not in the tree: the answer of an OrderSynchronizer: whether the
 * flow may go on, and the process instances that may go on with it.
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;
import java.util.List;

public class SyncInfoDto implements Serializable {

	private Boolean flag;

	private List processIntanceIds;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	/** Ids (Long) of the waiting process instances to wake. */
	public List getProcessIntanceIds() {
		return processIntanceIds;
	}

	public void setProcessIntanceIds(List processIntanceIds) {
		this.processIntanceIds = processIntanceIds;
	}
}
