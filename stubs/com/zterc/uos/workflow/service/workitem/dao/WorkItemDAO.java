/*
 * Stand-in for the workflow engine, which is not in the tree: the work items.
 */
package com.zterc.uos.workflow.service.workitem.dao;

import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

public interface WorkItemDAO {

	/** The work item, or null. */
	public WorkItemDto findWorkItem(String workItemId) throws WMWorkflowException;
}
