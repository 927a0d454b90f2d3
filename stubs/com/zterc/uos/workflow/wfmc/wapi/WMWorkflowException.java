/*
 * Stand-in for the workflow engine, which is not in the tree: the exception every engine call throws.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import com.zterc.uos.UOSException;

public class WMWorkflowException extends UOSException {

	public WMWorkflowException(String message) {
		super(new WMError(WMError.ENGINE_ERROR), message);
	}

	public WMWorkflowException(Throwable cause) {
		super(new WMError(WMError.ENGINE_ERROR), cause);
	}
}
