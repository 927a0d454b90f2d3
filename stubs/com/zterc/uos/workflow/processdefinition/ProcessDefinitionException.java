/*
 * Stand-in for the workflow engine, which is not in the tree: a process definition that cannot be read.
 */
package com.zterc.uos.workflow.processdefinition;

import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

public class ProcessDefinitionException extends WMWorkflowException {

	public ProcessDefinitionException(String message) {
		super(message);
	}

	public ProcessDefinitionException(Throwable cause) {
		super(cause);
	}
}
