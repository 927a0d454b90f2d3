/*
 * Carries one booking time slot for an organisation and a staff member: the slot's id and name, a
 * product id, begin and end times, the maximum and already booked work counts, and a combined
 * display label. It is a plain serializable holder with no logic and no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class WorkBookedDto implements Serializable{
	private Long orgId;//预约时间对应组织ID
	private Long staffId; 
	private Long prodId;
	private String timeName;
	private Long timeId;
	private String orgName;
	private String staffName;
	/**
	 * Both work counts are held as strings, so comparing booked against maximum needs parsing by
	 * the caller, and a null or non-numeric value is not rejected here.
	 */
	private String maxWorkNum;
	private String bookedWorkNum;
	/**
	 * Begin and end times are kept as strings, with no check on their format or on their order
	 * relative to each other.
	 */
	private String beginTime;
	private String endTime;
	private String orgStaff;//组织名称+HH:MI
	public String getTimeName() {
		return timeName;
	}
	public Long getOrgId() {
		return orgId;
	}

	public Long getProdId() {
		return prodId;
	}
	public Long getTimeId() {
		return timeId;
	}
	public String getMaxWorkNum() {
		return maxWorkNum;
	}
	public String getBookedWorkNum() {
		return bookedWorkNum;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public Long getStaffId() {
		return staffId;
	}
	public String getStaffName() {
		return staffName;
	}
	
	public String getOrgStaff() {
		return orgStaff;
	}
	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}
	public void setTimeId(Long timeId) {
		this.timeId = timeId;
	}
	public void setBookedWorkNum(String bookedWorkNum) {
		this.bookedWorkNum = bookedWorkNum;
	}
	public void setMaxWorkNum(String maxWorkNum) {
		this.maxWorkNum = maxWorkNum;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public void setOrgStaff(String orgStaff) {
		this.orgStaff = orgStaff;
	}
	
	
	
}
