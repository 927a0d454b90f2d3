/*
 * Stand-in for the workflow engine, which is not in the tree: the work items in UOS_WORKITEM.
 */
package com.zterc.uos.workflow.service.workitem.dao;

import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;

public class WorkItemDAOImpl implements WorkItemDAO {

	private final WorkflowStore store = new WorkflowStore();

	public WorkItemDto findWorkItem(String workItemId) throws WMWorkflowException {
		try {
			WMWorkItem item = store.findWorkItem(Long.valueOf(workItemId));
			return item == null ? null : WorkflowStore.toDto(item);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}
}
