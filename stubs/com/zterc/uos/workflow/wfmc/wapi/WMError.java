/*
 * Stand-in for the workflow engine, which is not in the tree: the error codes of the engine.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import com.zterc.uos.UOSError;

public class WMError extends UOSError {

	/** A failure inside the engine. */
	public static final String ENGINE_ERROR = "workflowerr-0001";

	public WMError(String errorCode) {
		super(errorCode);
	}
}
