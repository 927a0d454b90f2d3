/*
 * Stand-in for the workflow engine, which is not in the tree: the hook the engine asks before an activity
 * starts whether the instance must wait for others (parameter runtime.order_synchronizer names the
 * class).
 */
package com.zterc.uos.workflow.intf;

import com.zterc.uos.workflow.model.SyncInfoDto;

public interface OrderSynchronizer {

	/** processType is the tache of the activity about to start. */
	public SyncInfoDto judgeSyncInfo(String processIntanceId, String processType);
}
