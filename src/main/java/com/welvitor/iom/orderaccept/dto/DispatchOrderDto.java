/*
 * Carries one dispatch record as mutable properties: its id and disOrderCode, a serviceOrderId, a
 * work order, a parentDisId and an area, the disOrg and disStaff pairs, a recvParty, content and
 * advice, three file codes, a state and three dates. Most IDs are Longs, several paired with a
 * separate display-name field, while recvPartyId is a String. Each accessor reads or writes its
 * field directly, so all fields start null and nothing is checked.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 派工单信息
 *
 */

public class DispatchOrderDto implements Serializable {
    private Long id;
    
    /**
     * serviceOrderId, workOrderId and parentDisId hold bare Long IDs only; this class never loads
     * or checks the records they name.
     */
    private Long serviceOrderId;
    
    private Long disTypeId;
    
    /**
     * Names such as disTypeName, areaName, disOrgName and disStaffName sit beside their IDs but
     * are set independently, so changing an ID leaves its name as it was.
     */
    private String disTypeName;
    
    private String disOrderCode;
    
    private Long areaId;
    
    private String areaName;
    
    private Long workOrderId;
    
    private String workOrderCode;
    
    private String disContent;
    
    private String disAdvice;
    
    private Long disOrgId;
    
    private String disOrgName;
    
    private Long disStaffId;
    
    private String disStaffName;
    
    /**
     * A String, unlike the Long disOrgId and disStaffId, so this ID is stored and compared as
     * text, and "007" and "7" count as different values.
     */
    private String recvPartyId;
    
    private String recvPartyName;
    
    private String recvPartyType;
    
    private Long parentDisId;
    
    /**
     * groupFileCode, provinceFileCode and cityFileCode are three independent Strings; nothing
     * links or checks them against each other.
     */
    private String groupFileCode;
    
    private String provinceFileCode;
    
    private String cityFileCode;
    
    /**
     * A free String with no list of allowed values here, and setState leaves stateDate untouched,
     * so a caller changing state must set stateDate itself if that date should move too.
     */
    private String state;
    
    private Date stateDate;
    
    /**
     * The Date setters here keep the caller's instance rather than a copy, so mutating that Date
     * later also changes createDate, stateDate or orderLimitDate.
     */
    private Date createDate;
    
    private Date orderLimitDate;

	public String getDisAdvice() {
		return disAdvice;
	}

	public String getAreaName() {
		return areaName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getState() {
		return state;
	}

	public String getGroupFileCode() {
		return groupFileCode;
	}

	public String getDisStaffName() {
		return disStaffName;
	}

	public Long getDisTypeId() {
		return disTypeId;
	}

	public Long getParentDisId() {
		return parentDisId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getDisOrderCode() {
		return disOrderCode;
	}

	public String getRecvPartyName() {
		return recvPartyName;
	}

	public Long getId() {
		return id;
	}

	public Long getDisOrgId() {
		return disOrgId;
	}

	public String getDisTypeName() {
		return disTypeName;
	}

	public Long getAreaId() {
		return areaId;
	}

	public String getDisOrgName() {
		return disOrgName;
	}

	public String getRecvPartyId() {
		return recvPartyId;
	}

	public String getCityFileCode() {
		return cityFileCode;
	}

	public Long getDisStaffId() {
		return disStaffId;
	}

	public String getDisContent() {
		return disContent;
	}

	public Long getServiceOrderId() {
		return serviceOrderId;
	}

	
	public void setRecvPartyType(String recvPartyType) {
		this.recvPartyType = recvPartyType;
	}

	public void setDisAdvice(String disAdvice) {
		this.disAdvice = disAdvice;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setGroupFileCode(String groupFileCode) {
		this.groupFileCode = groupFileCode;
	}

	public void setDisStaffName(String disStaffName) {
		this.disStaffName = disStaffName;
	}

	public void setDisTypeId(Long disTypeId) {
		this.disTypeId = disTypeId;
	}

	public void setParentDisId(Long parentDisId) {
		this.parentDisId = parentDisId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setDisOrderCode(String disOrderCode) {
		this.disOrderCode = disOrderCode;
	}

	public void setRecvPartyName(String recvPartyName) {
		this.recvPartyName = recvPartyName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setDisOrgId(Long disOrgId) {
		this.disOrgId = disOrgId;
	}

	public void setDisTypeName(String disTypeName) {
		this.disTypeName = disTypeName;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setDisOrgName(String disOrgName) {
		this.disOrgName = disOrgName;
	}

	public void setRecvPartyId(String recvPartyId) {
		this.recvPartyId = recvPartyId;
	}

	public void setCityFileCode(String cityFileCode) {
		this.cityFileCode = cityFileCode;
	}

	public void setDisStaffId(Long disStaffId) {
		this.disStaffId = disStaffId;
	}

	public void setDisContent(String disContent) {
		this.disContent = disContent;
	}


	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public void setProvinceFileCode(String provinceFileCode) {
		this.provinceFileCode = provinceFileCode;
	}

	public void setOrderLimitDate(Date orderLimitDate) {
		this.orderLimitDate = orderLimitDate;
	}

	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}

	public String getRecvPartyType() {
		return recvPartyType;
	}

	public String getProvinceFileCode() {
		return provinceFileCode;
	}

	public Date getOrderLimitDate() {
		return orderLimitDate;
	}

	public String getWorkOrderCode() {
		return workOrderCode;
	}

}
