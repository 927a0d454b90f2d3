/*
 * Describes one rule record that ties an area, a service, a resSvcId with its rsType, a package
 * and a tache to a party given by type, ID and name. It also carries a resource type, a time
 * limit, a work-order level, a use and a use type. Most coded values come as an ID plus a name,
 * and the name fields are set separately. The class only stores and returns values; every field
 * starts null and no method validates it.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

public class ResreqDipRuleDto implements Serializable {

	private Long id;

	/**
	 * 区域ID
	 */
	private Long areaId;

	/**
	 * 区域NAME
	 */
	private String areaName;

	/**
	 * 服务ID
	 */
	private Long serviceId;

	/**
	 * 服务NAME
	 */
	private String serviceName;

	private Long resSvcId;

	/** 关联类型的代码表 在int_e_res_svc_type*/
	private String rsType;

	/**
	 * packageId and tacheId are bare IDs with no matching name fields in this class, unlike areaId
	 * and serviceId.
	 */
	private Long packageId;

	private Long tacheId;

	/**
	* 关联对象的类型
	 PARTY/POST/VPN_USER
	 如果是岗位，该应取PARTY定义中的ID*/
	private String partyType;

	/**
	 * 关联对象类型对应的ID
	 */
	private String partyId;

	/**
	 * 岗位/工号 NAME
	 */
	private String partyName;

	private String comments;

	/**资源配置要求的类型*/
	private String resTypeName;

	/**隶属于配置类型*/
	private Long resTypeId;

	/**截止日期*/
	private Date limitDate;

	/**时间单位：小时h；天d；*/
	private String timeUnit;

	/**时间值*/
	private Long limitValue;

	//紧急程度    工单级别
	/**
	工单级别
	一般、加急、紧急、特急、特特急*/
	private Long workOrderLevel;

	/**
	 * workOrderLevelName is the display text for workOrderLevel and has its own setter, so the two
	 * can disagree; useName and useId relate the same way.
	 */
	private String workOrderLevelName;

	/**工单用途*/
	private Long useId;

	private String useName;

	/**工单类型	测试、应急、正常...*/
	private String useType;

	/**工单类型	名称*/
	private String userTypeName;

	public void setId(Long id) {
		this.id = id;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setResSvcId(Long resSvcId) {
		this.resSvcId = resSvcId;
	}

	public void setRsType(String rsType) {
		this.rsType = rsType;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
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

	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}

	public void setResTypeId(Long resTypeId) {
		this.resTypeId = resTypeId;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	/**
	 * limitValue is read together with timeUnit: a limitValue of 3 with unit h means three hours,
	 * and with unit d three days. Nothing here converts them, and limitDate is not derived from
	 * them.
	 */
	public void setLimitValue(Long limitValue) {
		this.limitValue = limitValue;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setUseName(String useName) {
		this.useName = useName;
	}

	public void setUseId(Long useId) {
		this.useId = useId;
	}

	public void setWorkOrderLevelName(String workOrderLevelName) {
		this.workOrderLevelName = workOrderLevelName;
	}

	public void setWorkOrderLevel(Long workOrderLevel) {
		this.workOrderLevel = workOrderLevel;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	/**
	 * The field and its accessors are spelled userTypeName while its partner is useType, so any
	 * code that maps by property name must use this exact spelling.
	 */
	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public Long getId() {
		return id;
	}

	public Long getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Long getResSvcId() {
		return resSvcId;
	}

	public String getRsType() {
		return rsType;
	}

	public Long getPackageId() {
		return packageId;
	}

	public Long getTacheId() {
		return tacheId;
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

	public String getResTypeName() {
		return resTypeName;
	}

	public Long getResTypeId() {
		return resTypeId;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public Long getLimitValue() {
		return limitValue;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public String getUseName() {
		return useName;
	}

	public Long getUseId() {
		return useId;
	}

	public String getWorkOrderLevelName() {
		return workOrderLevelName;
	}

	/**
	 * This getter returns a Long object, so == between two levels compares references and is
	 * reliable only inside the cached range -128 to 127; use equals instead.
	 */
	public Long getWorkOrderLevel() {
		return workOrderLevel;
	}

	public String getUseType() {
		return useType;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

}
