/*
 * Stand-in for the workflow engine, which is not in the tree: a process definition: a straight line of
 * activities, one per tache, in the order of UOS_PROCESSDEFINE_APPEND.DISPLAY_INDEX.
 */
package com.zterc.uos.workflow.core.workflow;

import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.transition.Transition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkflowProcess implements Serializable {

	private String id;

	private String name;

	private final List activities;

	private final List formalParameters = new ArrayList();

	private final List applications = new ArrayList();

	public WorkflowProcess(String id, String name, List activities) {
		this.id = id;
		this.name = name;
		this.activities = activities;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Activity list, in flow order. */
	public List getActivities() {
		return activities;
	}

	public Activity getActivityByID(String activityId) {
		for (int i = 0; i < activities.size(); i++) {
			Activity a = (Activity) activities.get(i);
			if (a.getId().equals(activityId)) {
				return a;
			}
		}
		return null;
	}

	/** The first activity, or null for an empty definition. */
	public Activity getFirstActivity() {
		return activities.isEmpty() ? null : (Activity) activities.get(0);
	}

	/** The activity after the given one, or null after the last. */
	public Activity getNextActivity(String activityId) {
		for (int i = 0; i < activities.size() - 1; i++) {
			if (((Activity) activities.get(i)).getId().equals(activityId)) {
				return (Activity) activities.get(i + 1);
			}
		}
		return null;
	}

	/** The activity before the given one, or null before the first. */
	public Activity getPrevActivity(String activityId) {
		for (int i = 1; i < activities.size(); i++) {
			if (((Activity) activities.get(i)).getId().equals(activityId)) {
				return (Activity) activities.get(i - 1);
			}
		}
		return null;
	}

	/** Transition list leaving the activity. */
	public List getTransitionsByFromActivityID(String activityId) {
		List list = new ArrayList();
		Activity from = getActivityByID(activityId);
		Activity to = getNextActivity(activityId);
		if (from != null && to != null) {
			list.add(new Transition(from, to));
		}
		return list;
	}

	/** FormalParameter list (process variables); a tache list declares none. */
	public List getFormalParameters() {
		return formalParameters;
	}

	/** Application list; a tache list declares none. */
	public List getApplications() {
		return applications;
	}
}
