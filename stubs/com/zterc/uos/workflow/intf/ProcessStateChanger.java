/*
 * Stand-in for the workflow engine, which is not in the tree: the hook the engine tells of a process
 * instance's state changes (parameter runtime.process_state_changer names the class).
 */
package com.zterc.uos.workflow.intf;

import com.zterc.uos.UOSException;

public interface ProcessStateChanger {

	/** 1 started, 2 ended, 3 error, 4 normal again, 5 rolled back to the start, 6 suspended, 7 resumed, 8 rolled back for a change. */
	public void reportProcessState(Long processInstanceId, String comments, int state) throws UOSException;
}
