/*
 * Holds an activity definition id, a tache id and a count as plain mutable fields with getters and
 * setters.
 */
package com.welvitor.iom.order.dto;

public class ActivityInfo {
	private String activitydefinitionId;
	/**
	 * Boxed, so it stays null until set, while count starts at 0.
	 */
	private Long tacheId;
	private long count;
	public String getActivitydefinitionId() {
		return activitydefinitionId;
	}
	public void setActivitydefinitionId(String activitydefinitionId) {
		this.activitydefinitionId = activitydefinitionId;
	}
	public Long getTacheId() {
		return tacheId;
	}
	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	
}
