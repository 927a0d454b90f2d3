/*
 * Stand-in for the workflow engine, which is not in the tree: a tache of a process instance's definition.
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;

public class TacheDto implements Serializable {

	private String tacheId;

	private String tacheName;

	private String activityId;

	/** The tache (UOS_TACHE.ID). */
	public String getTacheId() {
		return tacheId;
	}

	public void setTacheId(String tacheId) {
		this.tacheId = tacheId;
	}

	public String getTacheName() {
		return tacheName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
