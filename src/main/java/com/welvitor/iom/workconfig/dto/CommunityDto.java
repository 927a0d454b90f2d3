/*
 * Serializable bean holding a community record's String id, its Long areaId and constructDiff, its
 * name and its outId, each read and written through plain accessors with no checks.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class CommunityDto implements Serializable {

	private String id;

	private Long areaId;

	private Long constructDiff;

	private String name;

	private String outId;

	/**
	 * This explicit no-arg constructor leaves every field null, which lets bean tools create an
	 * instance before calling the setters.
	 */
	public CommunityDto() {
		super();
	}

	public String getId() {
		return id;
	}

	public Long getAreaId() {
		return areaId;
	}

	public Long getConstructDiff() {
		return constructDiff;
	}

	public String getName() {
		return name;
	}

	public String getOutId() {
		return outId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setConstructDiff(Long constructDiff) {
		this.constructDiff = constructDiff;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutId(String outId) {
		this.outId = outId;
	}
}
