/*
 * Stand-in for the workflow engine, which is not in the tree: the hook the engine calls when a work item is
 * made, so that the project makes its work order (parameter runtime.workorder_creater names the class).
 */
package com.zterc.uos.workflow.intf;

import com.zterc.uos.UOSException;
import com.zterc.uos.workflow.model.WorkItemDto;

public interface WorkOrderCreater {

	/**
	 * direction is "1" forward, "0" back; returns the work order id, or -1 when none was made.
	 */
	public Long createWorkOrder(Long processInstanceId, Long tacheDefineId, Long operDefId, String workOrderType,
			Long workItemId, String partyId, String partyType, Long sourceWorkItemId, String direction,
			boolean isMainWorkOrder, String extraFlag) throws UOSException;

	/** Called after the work order of a new work item is made. */
	public void processReachedTarget(WorkItemDto workItem) throws UOSException;
}
