package com.zterc.uos.oaas.vo;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.vo.Organization: an organisation (UOS_ORG).
 */
public class Organization implements Serializable {

	private int orgId;

	private String orgName;

	private int areaId;

	private int parentId;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

}
