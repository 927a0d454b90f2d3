/*
 * Holds one applied instance of a rule for an order or work order. It carries the spec, tache and
 * tache definition, the party, a needed finish date, a procLevel with its name, the use and use
 * type, a template ID, a bind description, an isMajor flag and an isProc flag. ISPROC_YES and
 * ISPROC_NO give the two isProc values, and every other member is a plain accessor with no checks.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

public class ResreqDipRuleInstDto implements Serializable {
	/**
	 * isMajor's accessors come before its field declaration, and in Java that order has no effect.
	 */
	public String getIsMajor() {
		return isMajor;
	}

	public void setIsMajor(String isMajor) {
		this.isMajor = isMajor;
	}

	private Long id;

	/**
	 * 规格ID
	 */
	private Long specId;

	/**
	 * orderId and workOrderId are both kept, and neither setter derives one from the other, so
	 * each must be set directly.
	 */
	private Long orderId;

	/**
	 * 工单编码（通过工单，获取订单ID）
	 */
	private Long workOrderId;

	private Long tacheId;

	private Long tacheDefineId;

	/**
	* 关联对象的类型
	 PARTY/POST/VPN_USER
	 如果是岗位，该应取PARTY定义中的ID*/
	private String partyType;
	private String partyId;
	private String partyName;
	private String comments;

	/** 截止日期*/
	private Date needFinishDate;

	//紧急程度    工单级别
	/**
	工单级别
	一般、加急、紧急、特急、特特急*/
	private Long procLevel;

	/**
	 * specCode and specName accompany specId but have separate setters, so they are not refreshed
	 * when specId changes.
	 */
	private String specCode;
	private String specName;
	private String workOrderUse;
	private String procLevelName;
	//工单类型	测试、应急、正常...
	private String useType;

	//工单类型	名称
	private String userTypeName;

	/**
	 * workOrderUseName
	 */
	private String workOrderUseName;

	//模版ID
	private Long templateId;

	/**
	 * Compare with ISPROC_YES.equals(dto.getIsProc()) rather than the reverse, so that an unset
	 * isProc gives false instead of a NullPointerException.
	 */
	public static final String ISPROC_YES = "Y";
	public static final String ISPROC_NO = "N";
	//是否已经生成工单，N-否，Y-是
	private String isProc;
	/**
	 * 描述绑定信息
	 */
	private String bindDesc;

	/**
	 * isMajor has no constants of its own, unlike isProc, and its setter accepts any string.
	 */
	private String isMajor;
	public void setId(Long id) {
		this.id = id;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setSpecId(Long specId) {
		this.specId = specId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setNeedFinishDate(Date needFinishDate) {
		this.needFinishDate = needFinishDate;
	}

	public void setProcLevel(Long procLevel) {
		this.procLevel = procLevel;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setSpecCode(String specCode) {
		this.specCode = specCode;
	}

	public void setWorkOrderUse(String workOrderUse) {
		this.workOrderUse = workOrderUse;
	}

	public void setProcLevelName(String procLevelName) {
		this.procLevelName = procLevelName;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public void setWorkOrderUseName(String workOrderUseName) {
		this.workOrderUseName = workOrderUseName;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	/**
	 * The setter stores any string, not just ISPROC_YES or ISPROC_NO, so a lowercase "y" would
	 * fail an equals check against ISPROC_YES.
	 */
	public void setIsProc(String isProc) {
		this.isProc = isProc;
	}

	public void setBindDesc(String bindDesc) {
		this.bindDesc = bindDesc;
	}

	public Long getId() {
		return id;
	}

	public String getPartyType() {
		return partyType;
	}

	public String getPartyId() {
		return partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getComments() {
		return comments;
	}

	public Long getSpecId() {
		return specId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public Date getNeedFinishDate() {
		return needFinishDate;
	}

	public Long getProcLevel() {
		return procLevel;
	}

	public String getSpecName() {
		return specName;
	}

	public String getSpecCode() {
		return specCode;
	}

	public String getWorkOrderUse() {
		return workOrderUse;
	}

	public String getProcLevelName() {
		return procLevelName;
	}

	public String getUseType() {
		return useType;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public String getWorkOrderUseName() {
		return workOrderUseName;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public String getIsProc() {
		return isProc;
	}

	public String getBindDesc() {
		return bindDesc;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public Long getTacheDefineId() {
		return tacheDefineId;
	}

	/**
	 * tacheDefineId is a separate field from tacheId, and setting one leaves the other unchanged.
	 */
	public void setTacheDefineId(Long tacheDefineId) {
		this.tacheDefineId = tacheDefineId;
	}

}
