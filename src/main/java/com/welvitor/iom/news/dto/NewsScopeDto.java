/*
 * Serializable bean for one publish-scope row of a news item. It pairs the news id with an id and
 * a display name for each of organisation, job, role and staff, plus an area name. Each field has
 * a plain getter and setter that do no checks.
 */
package com.welvitor.iom.news.dto;

import java.io.Serializable;

/**
 * 新闻发布范围: 组织、职位、角色或员工
 */
public class NewsScopeDto implements Serializable {
	//新闻id
	private long newsId;

	//组织id
	private long orgId;

	//组织名称
	private String orgName;

	//区域名称
	private String areaName;

	//职位id
	private long jobId;

	//职位名称
	private String jobName;

	//角色id
	private long roleId;

	//角色名称
	private String roleName;

	//员工id
	private long staffId;

	//员工姓名
	private String staffName;

	/**
	 * All long ids start at 0 and all names at null, so a scope field that was never set reads as
	 * 0.
	 */
	public NewsScopeDto() {
	}

	public long getNewsId() {
		return newsId;
	}

	/**
	 * Links the row to the news item by id only; no NewsDto reference is kept.
	 */
	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public long getStaffId() {
		return staffId;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
}
