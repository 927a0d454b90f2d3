/*
 * Stand-in for the workflow engine, which is not in the tree: the activity instances.
 */
package com.zterc.uos.workflow.service.activityinstance.dao;

import com.zterc.uos.workflow.model.ActivityInstanceDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

public interface ActivityInstanceDAO {

	public ActivityInstanceDto findActivityInstance(String activityInstanceId) throws WMWorkflowException;

	/** The latest activity instance of the process instance, or null. */
	public ActivityInstanceDto findLastActivityInstanceByProcess(Long processInstanceId) throws WMWorkflowException;
}
