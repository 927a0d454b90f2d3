/*
 * Holds one record as a Long custEnvId and six String values, each behind a plain getter and
 * setter with no validation, so every field starts null until set. All field types are
 * Serializable, so the whole object can be serialized as it stands.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

/**
 * 客户端信息
 * "环境检查单"的相关内容。
 *
 */
public class CustEnvDto implements Serializable {
	private Long custEnvId; 
	/**
	 * The four IsOk fields are Strings, not booleans, so any text may be stored in them; nothing
	 * in this class limits them to a yes or no value.
	 */
	private String roomIsOk;
	private String equipIsOk;
	private String powerIsOk;
	private String pipelingIsOk;
	private String userInterface; 
	private String remarks;
	
	public Long getCustEnvId() {
		return this.custEnvId;
	}
	public void setCustEnvId(Long custEnvId) {
		this.custEnvId = custEnvId;
	}
	
	public String getRoomIsOk() {
		return this.roomIsOk;
	}
	public void setRoomIsOk(String roomIsOk) {
		this.roomIsOk = roomIsOk;
	}
	
	public String getEquipIsOk() {
		return this.equipIsOk;
	}
	public void setEquipIsOk(String equipIsOk) {
		this.equipIsOk = equipIsOk;
	}
	
	public String getPowerIsOk() {
		return this.powerIsOk;
	}
	public void setPowerIsOk(String powerIsOk) {
		this.powerIsOk = powerIsOk;
	}
	
	public String getPipelingIsOk() {
		return this.pipelingIsOk;
	}
	public void setPipelingIsOk(String pipelingIsOk) {
		this.pipelingIsOk = pipelingIsOk;
	}
	
	public String getUserInterface() {
		return this.userInterface;
	}
	public void setUserInterface(String userInterface) {
		this.userInterface = userInterface;
	}
	
	public String getRemarks() {
		return this.remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
