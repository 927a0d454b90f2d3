/*
 * Stand-in for the workflow engine, which is not in the tree: the state of a process instance, kept as a number
 * in UOS_PROCESSINSTANCE.STATE.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;

public class WMProcessInstanceState implements Serializable {

	public static final WMProcessInstanceState OPEN_NOT_RUNNING_NOT_STARTED = new WMProcessInstanceState(1);

	public static final WMProcessInstanceState OPEN_RUNNING = new WMProcessInstanceState(2);

	public static final WMProcessInstanceState OPEN_NOT_RUNNING_SUSPENDED = new WMProcessInstanceState(3);

	public static final WMProcessInstanceState CLOSED_COMPLETED = new WMProcessInstanceState(4);

	public static final WMProcessInstanceState CLOSED_TERMINATED = new WMProcessInstanceState(5);

	public static final WMProcessInstanceState CLOSED_ABORTED = new WMProcessInstanceState(6);

	private final int value;

	private WMProcessInstanceState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	public static WMProcessInstanceState valueOf(int value) {
		WMProcessInstanceState[] all = { OPEN_NOT_RUNNING_NOT_STARTED, OPEN_RUNNING, OPEN_NOT_RUNNING_SUSPENDED,
				CLOSED_COMPLETED, CLOSED_TERMINATED, CLOSED_ABORTED };
		for (int i = 0; i < all.length; i++) {
			if (all[i].value == value) {
				return all[i];
			}
		}
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof WMProcessInstanceState && ((WMProcessInstanceState) o).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
