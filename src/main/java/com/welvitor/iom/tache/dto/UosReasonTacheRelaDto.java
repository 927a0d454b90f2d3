/*
 * Serializable holder linking area, reason and tache ids with reason and tache names, through
 * plain getters and setters. The id fields are primitive long, so they read 0 rather than null
 * until set, while the two names start as null.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UosReasonTacheRelaDto implements Serializable {
	
	/**
	 * 地市编码
	 */
	private long areaId;
	
	/**
	 * 原因名称
	 */
	private String reasonName;
	
	/**
	 * 环节名称
	 */
	private String tacheName;

	public long getAreaId() {
		return areaId;
	}
	
	public String getReasonName() {
		return reasonName;
	}

	public String getTacheName() {
		return tacheName;
	}


	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	/**
	 * Primitive, like areaId, reasonId and tacheId, so a value that was never set cannot be told
	 * apart from an explicit 0.
	 */
	private long id;

	private long reasonId;

	private long tacheId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getReasonId() {
		return reasonId;
	}

	public void setReasonId(long reasonId) {
		this.reasonId = reasonId;
	}

	public long getTacheId() {
		return tacheId;
	}

	public void setTacheId(long tacheId) {
		this.tacheId = tacheId;
	}
	
	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

}
