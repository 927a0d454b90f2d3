/*
 * Stand-in for the workflow engine, which is not in the tree: the process instances.
 */
package com.zterc.uos.workflow.service.processinstance.dao;

import com.zterc.uos.workflow.model.ProcessInstanceDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

public interface ProcessInstanceDAO {

	public ProcessInstanceDto findProcessInstance(String processInstanceId) throws WMWorkflowException;

	/** The relevant data of the instance as XML bytes (see ProcessData); empty when none. */
	public byte[] getRelevantData(Long processInstanceId) throws WMWorkflowException;
}
