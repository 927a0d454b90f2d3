package com.zterc.uos.oaas.vo;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.vo.Area: an area (UOS_AREA).
 */
public class Area implements Serializable {

	private int areaId;

	private String pathCode;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getPathCode() {
		return pathCode;
	}

	public void setPathCode(String pathCode) {
		this.pathCode = pathCode;
	}

}
