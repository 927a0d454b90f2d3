/*
 * Records one staff vocation entry: the staff and department ids, the vocation type, planned and
 * actual begin and end dates, a state with its time, a creation time and comments. Display fields
 * for the type name, department name and staff name sit beside the ids. They are filled
 * separately, so nothing keeps a name in step with its id. All values are wrapper or reference
 * types that start null.
 */
package com.welvitor.iom.workconfig.dto;

import java.util.Date;

public class StaffVocationDto {

	/**
	 * Long wrapper, so a record not yet given an id reports null.
	 */
	private Long id;
	/**
	 * 部门
	 */
	private Long orgId;
	/**
	 * 员工
	 */
	private Long staffId;
	/**
	 * 假期类型
	 */
	private Long vocationType;
	/**
	 * 计划开始时间
	 */
	private Date planBeginDate;

	/**
	 * 计划结束时间
	 */
	private Date planEndDate;
	/**
	 * 实际开始时间
	 */
	private Date beginDate;
	/**
	 * 实际结束时间
	 */
	private Date endDate;
	/**
	 * 状态
	 */
	private String state;
	/**
	 * 状态时间
	 */
	private Date stateDate;
	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 备注
	 */
	private String comments;

	// 请假状态
	private String vocationState;
	
	//请假类型名称
	private String vocationTypeName;
	//部门名称
	private String orgName;
	//员工名称
	private String staffName;

	public void setId(Long id) {
		this.id = id;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	public void setVocationType(Long vocationType) {
		this.vocationType = vocationType;
	}
	/**
	 * Nothing checks that the plan begin date comes before the plan end date. The Date object is
	 * kept by reference, so later changes to it by the caller show here.
	 */
	public void setPlanBeginDate(Date planBeginDate) {
		this.planBeginDate = planBeginDate;
	}
	public void setPlanEndDate(Date planEndDate) {
		this.planEndDate = planEndDate;
	}
	/**
	 * Actual dates are stored independently of planned dates; either pair may be set while the
	 * other stays null.
	 */
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	/**
	 * Does not update stateDate, which has to be set on its own.
	 */
	public void setState(String state) {
		this.state = state;
	}
	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * vocationState is a field apart from state; setting one leaves the other as it was.
	 */
	public void setVocationState(String vocationState) {
		this.vocationState = vocationState;
	}
	public void setVocationTypeName(String vocationTypeName) {
		this.vocationTypeName = vocationTypeName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public Long getId() {
		return id;
	}
	public Long getOrgId() {
		return orgId;
	}
	public Long getStaffId() {
		return staffId;
	}
	public Long getVocationType() {
		return vocationType;
	}
	public Date getPlanBeginDate() {
		return planBeginDate;
	}
	public Date getPlanEndDate() {
		return planEndDate;
	}
	public Date getBeginDate() {
		return beginDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public String getState() {
		return state;
	}
	public Date getStateDate() {
		return stateDate;
	}
	/**
	 * Returns the stored Date itself, so changing the result changes this record's creation time.
	 */
	public Date getCreateDate() {
		return createDate;
	}
	public String getComments() {
		return comments;
	}
	public String getVocationState() {
		return vocationState;
	}
	public String getVocationTypeName() {
		return vocationTypeName;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getStaffName() {
		return staffName;
	}

}
