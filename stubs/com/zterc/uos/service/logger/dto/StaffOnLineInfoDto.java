package com.zterc.uos.service.logger.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.StaffOnLineInfoDto: one log-on of a staff member.
 */
public class StaffOnLineInfoDto implements Serializable {

	private Long logInfoId;

	private Long staffId;

	private String staffOnlineName;

	private String staffUserName;

	private String ip;

	private String machineName;

	private String mac;

	private Timestamp logOnDate;

	private Timestamp logOutDate;

	private String onLineState;

	private String addition;

	public Long getLogInfoId() {
		return logInfoId;
	}

	public void setLogInfoId(Long logInfoId) {
		this.logInfoId = logInfoId;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public String getStaffOnlineName() {
		return staffOnlineName;
	}

	public void setStaffOnlineName(String staffOnlineName) {
		this.staffOnlineName = staffOnlineName;
	}

	public String getStaffUserName() {
		return staffUserName;
	}

	public void setStaffUserName(String staffUserName) {
		this.staffUserName = staffUserName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Timestamp getLogOnDate() {
		return logOnDate;
	}

	public void setLogOnDate(Timestamp logOnDate) {
		this.logOnDate = logOnDate;
	}

	public Timestamp getLogOutDate() {
		return logOutDate;
	}

	public void setLogOutDate(Timestamp logOutDate) {
		this.logOutDate = logOutDate;
	}

	public String getOnLineState() {
		return onLineState;
	}

	public void setOnLineState(String onLineState) {
		this.onLineState = onLineState;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

}
