/*
 * Serializable bean for a requirement order registration. It holds header fields such as code,
 * title, grade, customer, applicant and department, several deadlines as Date values, and nested
 * data for the check result, sub-orders, resource assignment results and customer details.
 * Accessors store and return references directly, with one exception: getAffixDocTitle turns a
 * null title into an empty string. Id fields and their matching name or object fields, such as
 * custId, custName and custDto, are set separately and are not kept in step here.
 */
package com.welvitor.iom.orderaccept.dto;

import com.welvitor.iom.product.dto.CustDto;

import java.io.Serializable;
import java.util.Date;

/**
 * 需求单登记信息
 * 
 * 
 */
public class RequireOrderDto implements Serializable {
	/** 需求单ID */
	private Long requireOrderId;
	/** 客户ID */
	private Long custId;
	/** 需求单编码 */
	private String roCode;
	/** 需求单标题 */
	private String roTitle;
	/** 需求单描述 */
	private String roDesc;
	/** 需求单等级 */
	private String roGrade;
	/** 需求主管联系电话 */
	private String cmTele;
	/** 客户经理 */
	private String custManager;
	/** 是否市场需求 */
	private String isMarketing;
	/** 预占标记 */
	private String preOccupy;
	/** 需求时限 */
	private Date roLimit;
	/** 预占超时时限，失效后解除占用 */
	private Date occupLimit;
	/** 电路租用到期日期 */
	private Date rentDate;
	/** 申请人ID */
	private Long applStaffId;
	/** 申请人名称 */
	private String applStaffName;
	/** 部门Id*/
	private Long orgId;
	/** 部门名称*/
	private String orgName;
	/** 申请日期 */
	private Date applDate;
	/** 备注 */
	private String remarks;
	/** 创建时间 */
	private Date creatDate;
	
	/** 需求单结果 */
	private RequireOrderResultDto requireOrderResultDto;
	/** 需求用途Id*/
	private Long requirePurposeId;
	/** 需求单子单 */
	private RequireSubOrderDto[] requireSubOrderDtos;
	/** 需求状态*/
	private String orderState;
	/** 需求状态名称*/
	private String orderStateName;
	
	/** 资源分配 */
	private ResAssignResultDto[] resAssignResultDtos;
	
	/** 需求用途名称*/
	private String requirePurposeName;
	
	/** 客户信息*/
	private CustDto custDto;

	/** 客户名称 */
	private String custName;

	/** 附件文档ID*/
	private String affixDocId;

	/** 附件标题*/
	private String affixDocTitle;

	/** 联系人*/
	private String contact;

	
	/**
	 * Returns the boxed id, which stays null until setRequireOrderId is called.
	 */
	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public Long getCustId() {
		return custId;
	}

	public void setCustId(Long custId) {
		this.custId = custId;
	}

	public String getRoCode() {
		return roCode;
	}

	public void setRoCode(String roCode) {
		this.roCode = roCode;
	}

	public String getRoTitle() {
		return roTitle;
	}

	public void setRoTitle(String roTitle) {
		this.roTitle = roTitle;
	}

	public String getRoDesc() {
		return roDesc;
	}

	public void setRoDesc(String roDesc) {
		this.roDesc = roDesc;
	}

	public String getRoGrade() {
		return roGrade;
	}

	public void setRoGrade(String roGrade) {
		this.roGrade = roGrade;
	}

	public String getCmTele() {
		return cmTele;
	}

	public void setCmTele(String cmTele) {
		this.cmTele = cmTele;
	}

	public String getCustManager() {
		return custManager;
	}

	public void setCustManager(String custManager) {
		this.custManager = custManager;
	}

	/**
	 * isMarketing is a string flag, not a boolean; any text is accepted.
	 */
	public String getIsMarketing() {
		return isMarketing;
	}

	public void setIsMarketing(String isMarketing) {
		this.isMarketing = isMarketing;
	}

	/**
	 * The pre-occupation flag sits next to occupLimit, but nothing in this bean ties the two
	 * together or clears the flag when the limit passes.
	 */
	public String getPreOccupy() {
		return preOccupy;
	}

	public void setPreOccupy(String preOccupy) {
		this.preOccupy = preOccupy;
	}

	public Long getApplStaffId() {
		return applStaffId;
	}

	public void setApplStaffId(Long applStaffId) {
		this.applStaffId = applStaffId;
	}

	public String getApplStaffName() {
		return applStaffName;
	}

	public void setApplStaffName(String applStaffName) {
		this.applStaffName = applStaffName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Date getRoLimit() {
		return roLimit;
	}

	public void setRoLimit(Date roLimit) {
		this.roLimit = roLimit;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this order's
	 * occupation deadline.
	 */
	public Date getOccupLimit() {
		return occupLimit;
	}

	public void setOccupLimit(Date occupLimit) {
		this.occupLimit = occupLimit;
	}

	public Date getRentDate() {
		return rentDate;
	}

	public void setRentDate(Date rentDate) {
		this.rentDate = rentDate;
	}

	public Date getApplDate() {
		return applDate;
	}

	public void setApplDate(Date applDate) {
		this.applDate = applDate;
	}

	public Date getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(Date creatDate) {
		this.creatDate = creatDate;
	}

	/**
	 * The nested check result is held by reference; its own requireOrderId is not synced with this
	 * order's id.
	 */
	public RequireOrderResultDto getRequireOrderResultDto() {
		return requireOrderResultDto;
	}

	public void setRequireOrderResultDto(RequireOrderResultDto requireOrderResultDto) {
		this.requireOrderResultDto = requireOrderResultDto;
	}

	
	public Long getRequirePurposeId() {
		return requirePurposeId;
	}

	public void setRequirePurposeId(Long requirePurposeId) {
		this.requirePurposeId = requirePurposeId;
	}

	/**
	 * The sub-order array is returned as stored, not copied, so writes to its elements change this
	 * order.
	 */
	public RequireSubOrderDto[] getRequireSubOrderDtos() {
		return requireSubOrderDtos;
	}

	public void setRequireSubOrderDtos(RequireSubOrderDto[] requireSubOrderDtos) {
		this.requireSubOrderDtos = requireSubOrderDtos;
	}

	/**
	 * The state code and its display name are separate fields; setting one leaves the other
	 * unchanged.
	 */
	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	/**
	 * The resource assignment results are shared with the caller in the same way; null is returned
	 * when none were set.
	 */
	public ResAssignResultDto[] getResAssignResultDtos() {
		return resAssignResultDtos;
	}

	public void setResAssignResultDtos(
			ResAssignResultDto[] resAssignResultDtos) {
		this.resAssignResultDtos = resAssignResultDtos;
	}

	/**
	 * Returns the customer object as set, independent of custId and custName.
	 */
	public CustDto getCustDto() {
		
		return custDto;
	}

	public void setCustDto(CustDto custDto) {
		this.custDto = custDto;
	}

	public String getRequirePurposeName() {
		return requirePurposeName;
	}

	public void setRequirePurposeName(String requirePurposeName) {
		this.requirePurposeName = requirePurposeName;
	}

	public String getCustName() {
		return custName;
	}

	public String getOrgName() {
		return orgName;
	}

	public Long getOrgId() {
		return orgId;
	}

	/**
	 * The attachment document id is a String, unlike the Long ids used elsewhere in this bean.
	 */
	public String getAffixDocId() {
		return affixDocId;
	}

	/**
	 * A null title comes back as an empty string, so callers can display or concatenate it without
	 * a null check. A title set to the empty string and one never set therefore look the same
	 * here.
	 */
	public String getAffixDocTitle() {
		return affixDocTitle == null ? "" : affixDocTitle;
	}

	public String getContact() {
		return contact;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setAffixDocId(String affixDocId) {
		this.affixDocId = affixDocId;
	}

	/**
	 * Stores the value as given, null included; only the getter substitutes the empty string.
	 */
	public void setAffixDocTitle(String affixDocTitle) {
		this.affixDocTitle = affixDocTitle;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
