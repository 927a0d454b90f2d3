package com.zterc.uos.oaas.vo;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.vo.Staff: a staff member (UOS_STAFF) with the organisation and job of one of their posts.
 */
public class Staff implements Serializable {

	private Integer staffId;

	private String staffName;

	private String password;

	private int orgId;

	private int jobId;

	public Integer getStaffId() {
		return staffId;
	}

	public void setStaffId(Integer staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

}
