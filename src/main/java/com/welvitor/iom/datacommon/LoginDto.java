/*
 * Serializable holder of a login's details in seven String fields, ids included. All start as null
 * and are set and read directly, with no checks or conversion.
 */
package com.welvitor.iom.datacommon;

import java.io.Serializable;

/**
 * 登录人信息：工号、姓名、组织、职位、口令、区域、用户名
 */
public class LoginDto implements Serializable {
	//员工id
	private String staffId;

	//员工姓名
	private String staffName;

	//组织id
	private String orgId;

	//职位id
	private String positionId;

	//口令
	private String password;

	//区域id
	private String areaId;

	//用户名
	private String userName;

	public LoginDto() {
	}

	/**
	 * Ids are Strings here, so they compare by text with equals rather than as numbers.
	 */
	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
