/*
 * Pairs a staff id with one free-form info String; both start null and are stored and returned as
 * given.
 */
package com.welvitor.iom.workconfig.dto;

public class StaffInfoDto{
	private Long staffId;
	private String info;
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public Long getStaffId() {
		return staffId;
	}
	public String getInfo() {
		return info;
	}
	
	
}
