/*
 * Serializable bean for one holiday-system record: the owning organisation, name, issued flag,
 * date span, state with its effective time, creation time, type code and description. Every
 * accessor stores or returns the value as given, with no validation, so nulls and unknown codes
 * pass through unchanged.
 */
package com.welvitor.iom.worktime.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 类描述：假日体系信息对应Dto<br>
 *
 */
public class HolidaySystemDto implements Serializable {
	private Long id;  //主键
	private Long orgId;  //组织ID
	private String holidaySystemName;  //假日体系名称
	private String downFlag;  //下发标志：0：未下发，1：已下发
	/**
	 * Nothing here checks that beginDate comes before endDate.
	 */
	private Date beginDate;  //开始时间
	private Date endDate;  //结束时间
	private String state;  //状态
	private Date stateDate;  //状态生效时间
	private Date createDate;  //创建时间
	private String operType;  //类型：1：节假日，0：工作日
	private String comments;  //描述

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public String getHolidaySystemName() {
		return holidaySystemName;
	}

	public void setHolidaySystemName(String holidaySystemName) {
		this.holidaySystemName = holidaySystemName;
	}

	public String getDownFlag() {
		return downFlag;
	}

	public void setDownFlag(String downFlag) {
		this.downFlag = downFlag;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		// Keeps the caller's Date object itself, so later changes the caller makes to it show up
		// in this bean.
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
