/*
 * Stand-in for the workflow engine, which is not in the tree: the participants a client names for the next
 * activity (key uos_next_activity) or for an activity by its id.
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RuntimeInfoDto implements Serializable {

	/** Key of the participants of the next activity, whatever it is. */
	public static final String NEXT_ACTIVITY = "uos_next_activity";

	private final Map participants = new HashMap();

	/** participants holds WMParticipantImpl. */
	public void setParticipant(String activityKey, Collection participants) {
		this.participants.put(activityKey, participants);
	}

	public Map getParticipants() {
		return participants;
	}
}
