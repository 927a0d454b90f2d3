/*
 * Holds one tool's data together with display names for its type, staff and organisation, plus an
 * array of ToolDynamicDto records. Every field starts null, and the accessors read and write the
 * fields with no checks or copying.
 */
package com.welvitor.iom.toolmanage.dto;

import java.io.Serializable;

public class ToolDto implements Serializable {

	private Long id;
	private Long toolTypeId;
	private String serialNumber;
	private String toolName;
	private Long staffId;
	private Long orgId;
	private String state;
	private String comments;
	private String orgName;
	private String staffName;
	private String toolTypeName;
	
	/**
	 * Kept as plain strings, separate from the single toolTypeId and orgId; this class does not
	 * parse them.
	 */
	private String toolTypeIds;
	private String orgIds;
	
	/**
	 * Stored and returned by reference, so changes to the caller's array show through this object.
	 */
	private ToolDynamicDto[] toolDynamicDtos;

	public ToolDto() {}

	/**
	 * Sets only the eight stored columns; orgName, staffName, toolTypeName, toolTypeIds, orgIds
	 * and toolDynamicDtos stay null until their setters are called.
	 */
	public ToolDto(Long ID, Long toolTypeID, String serialNumber,
			String toolName, Long staffID, Long orgID, String state,
			String comments) {
		this.id = ID;
		this.toolTypeId = toolTypeID;
		this.serialNumber = serialNumber;
		this.toolName = toolName;
		this.staffId = staffID;
		this.orgId = orgID;
		this.state = state;
		this.comments = comments;
	}

	public ToolDynamicDto[] getToolDynamicDtos() {
		return toolDynamicDtos;
	}

	public void setToolDynamicDtos(ToolDynamicDto[] toolDynamicDtos) {
		this.toolDynamicDtos = toolDynamicDtos;
	}

	public String getComments() {
		return comments;
	}

	public Long getId() {
		return id;
	}

	public Long getOrgId() {
		return orgId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public Long getStaffId() {
		return staffId;
	}

	public String getState() {
		return state;
	}

	public String getToolName() {
		return toolName;
	}

	public Long getToolTypeId() {
		return toolTypeId;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getToolTypeName() {
		return toolTypeName;
	}

	public String getToolTypeIds() {
		return toolTypeIds;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public void setToolTypeId(Long toolTypeId) {
		this.toolTypeId = toolTypeId;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setToolTypeName(String toolTypeName) {
		this.toolTypeName = toolTypeName;
	}

	public void setToolTypeIds(String toolTypeIds) {
		this.toolTypeIds = toolTypeIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}
}
