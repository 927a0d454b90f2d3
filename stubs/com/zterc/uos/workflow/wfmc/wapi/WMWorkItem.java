/*
 * Stand-in for the workflow engine, which is not in the tree: a work item (a row of UOS_WORKITEM) as a client sees it.
 * A participant id, position id or organization id of 0 means none.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;

public class WMWorkItem implements Serializable {

	private Long workItemId;

	private Long processInstanceId;

	private Long activityInstanceId;

	private String activityDefinitionId;

	private Long tacheId;

	private int state;

	private int participantId;

	private int participantPositionId;

	private int organizationId;

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public Long getActivityInstanceId() {
		return activityInstanceId;
	}

	public void setActivityInstanceId(Long activityInstanceId) {
		this.activityInstanceId = activityInstanceId;
	}

	public String getActivityDefinitionId() {
		return activityDefinitionId;
	}

	public void setActivityDefinitionId(String activityDefinitionId) {
		this.activityDefinitionId = activityDefinitionId;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getParticipantId() {
		return participantId;
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	public int getParticipantPositionId() {
		return participantPositionId;
	}

	public void setParticipantPositionId(int participantPositionId) {
		this.participantPositionId = participantPositionId;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}
}
