/*
 * Stand-in for the workflow engine, which is not in the tree: a transition between two activities; in a tache
 * list each activity leads to the next one.
 */
package com.zterc.uos.workflow.core.transition;

import com.zterc.uos.workflow.core.activity.Activity;

import java.io.Serializable;

public class Transition implements Serializable {

	private Activity fromActivity;

	private Activity toActivity;

	public Transition(Activity fromActivity, Activity toActivity) {
		this.fromActivity = fromActivity;
		this.toActivity = toActivity;
	}

	public Activity getFromActivity() {
		return fromActivity;
	}

	public Activity getToActivity() {
		return toActivity;
	}
}
