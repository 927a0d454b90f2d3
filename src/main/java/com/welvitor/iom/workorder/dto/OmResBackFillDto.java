/*
 * Holds one resource back-fill record for a work order. It records the work order and order with
 * their codes; the organisation, specialty and resource type with their names; free resource text;
 * the creating staff and date; a state with its date; and the processing staff and description.
 * Every accessor assigns or returns a field with no checks. It defines no equals, hashCode or
 * toString, so comparison is by identity and printing shows the default class-and-hash form.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class OmResBackFillDto implements Serializable {

	private Long id;
	/**
	 * A single String kept alongside the numeric id. Nothing in this class splits it, parses it or
	 * relates it to id.
	 */
	private String ids;
	private Long workOrderId;
	private String workOrderCode;
	private Long orderId;
	private String orderCode;
	private Long orgId;
	private String orgName;
	private Long specialtyId;
	private String specialtyName;
	private String resType;
	private String resTypeName;
	private String resText;
	private Date createDate;
	private Long staffId;
	private String staffName;
	private String state;
	private Date stateDate;
	/**
	 * Stored as a Double while staffId is a Long. Long.equals therefore returns false against it
	 * even when both hold the same number.
	 */
	private Double procStaffId;
	private String procStaffName;
	private String procDesc;

	public String getProcDesc() {
		return procDesc;
	}

	public Double getProcStaffId() {
		return procStaffId;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getState() {
		return state;
	}

	public Long getStaffId() {
		return staffId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getResText() {
		return resText;
	}

	public String getResType() {
		return resType;
	}

	public Long getSpecialtyId() {
		return specialtyId;
	}

	public Long getOrgId() {
		return orgId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	/**
	 * Setters store values as given. Nothing here fills a name such as orgName from its id, so an
	 * id and its name agree only if the caller sets both.
	 */
	public void setId(Long id) {
		this.id=id;
	}

	public void setProcDesc(String procDesc) {
		this.procDesc=procDesc;
	}

	public void setProcStaffId(Double procStaffId) {
		this.procStaffId=procStaffId;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate=stateDate;
	}

	public void setState(String state) {
		this.state=state;
	}

	public void setStaffId(Long staffId) {
		this.staffId=staffId;
	}

	public void setCreateDate(Date createDate) {
		this.createDate=createDate;
	}

	public void setResText(String resText) {
		this.resText=resText;
	}

	public void setResType(String resType) {
		this.resType=resType;
	}

	public void setSpecialtyId(Long specialtyId) {
		this.specialtyId=specialtyId;
	}

	public void setOrgId(Long orgId) {
		this.orgId=orgId;
	}

	public void setOrderId(Long orderId) {
		this.orderId=orderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId=workOrderId;
	}

	public void setOrgName(String orgName) {
		this.orgName=orgName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName=specialtyName;
	}

	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode=workOrderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode=orderCode;
	}

	public void setResTypeName(String resTypeName) {
		this.resTypeName=resTypeName;
	}

	public void setStaffName(String staffName) {
		this.staffName=staffName;
	}

	public void setProcStaffName(String procStaffName) {
		this.procStaffName=procStaffName;
	}

	public void setIds(String ids) {
		this.ids=ids;
	}

	public Long getId() {
		return id;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getSpecialtyName() {
		return specialtyName;
	}
	public String getWorkOrderCode() {
		return workOrderCode;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getResTypeName() {
		return resTypeName;
	}
	public String getStaffName() {
		return staffName;
	}
	public String getProcStaffName() {
		return procStaffName;
	}
	public String getIds() {
		return ids;
	}
}
