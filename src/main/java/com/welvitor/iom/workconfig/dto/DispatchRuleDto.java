/*
 * Carries one dispatch rule as a flat, mutable bean. It holds the ids of the rule's tache,
 * business object, area and resource type, the coded flags with their display texts, a primary and
 * a backup handling party, timing-task and calling-queue settings, and product and work-order
 * attributes. Each field starts as null and has one plain getter and setter, with no validation,
 * defaults or derived values. Whatever a caller stores comes back unchanged, and filling a coded
 * value never fills its description.
 */
package com.welvitor.iom.workconfig.dto;

import java.util.Date;

import com.welvitor.iom.system.dto.BusinessObjDto;

@SuppressWarnings("unchecked")
public class DispatchRuleDto {
	/**
	 * Every number and flag below uses a wrapper type, so an unset field reads back as null rather
	 * than 0 or false, and unboxing it then throws NullPointerException.
	 */
	private Long id;

	private Long tacheId;

	/**
	 * Holds the coded value only; its display text sits in dispatchElementTypeDesc and is set on
	 * its own, so changing one leaves the other stale.
	 */
	private String dispatchElementType;

	/**
	 * resType and resTypeName are likewise independent, and the name is never looked up from the
	 * type here.
	 */
	private String resType;

	/**
	 * Numeric business object id, distinct from the String businessObjId, the name in
	 * businessObjName and the nested businessObjDto; no setter keeps these four in step.
	 */
	private Long bizObjID;

	/**
	 * This flag is kept as a String, as are isMajor, isTrunk and isProc, so the class puts no
	 * limit on the values stored; endtoendFlagDesc carries its text separately.
	 */
	private String endtoendFlag;

	private String isMajor;

	/**
	 * areaId and areaName are set separately, and nothing here resolves one from the other.
	 */
	private Long areaId;

    /** 回退类型 */
	private String rollBackType;

	/**
	 * state and stateDate are independent, so setState leaves stateDate unchanged.
	 */
	private String state;

	/**
	 * Each Date field keeps the caller's object itself, so mutating a Date after passing it in, or
	 * after reading it out, changes what this DTO reports.
	 */
	private Date stateDate;

	private Date createDate;

	private String pathName;// 模板名称

	private String tachName;// 环节名称

	private String areaName;

	private String dispatchElementTypeDesc;// 调度元素类型描述

	private String rollBackTypeDesc;// 退单规则描述

	private String businessObjName;// 业务对象名称

	private String resTypeName;// 资源类型对象名称

	private String endtoendFlagDesc;// 端到端描述

	private String ruleId;// 规则计算ID

	private String ruleName;// 规则描述

	private String partyName;// 处理参与方名称

	private String partyType;// 处理参与方类型

	/**
	 * The backup party repeats the primary party's type, id and name triple. The id accessors
	 * differ in case, getPartyID against getBackupPartyId, which matters to any code that binds
	 * properties by name.
	 */
	private String partyID;// 处理参与方标识（根据参与方类型的不同取值不同）

	private String backupPartyType;// 备选参与方式方类型

	private String backupPartyId;// 备选处理参与方标识（根据备选参与方类型的不同取值不同）

	private String backupPartyName;// 备选处理参与方名称

	/**
	 * jobId and orgId are Strings, unlike Long ids such as areaId, so they need no unboxing and
	 * can hold non-numeric text.
	 */
	private String jobId;// 计划任务ID

	private String orgId;// 计划任务的所属部门

	/**
	 * The calling queue is stored as loose fields rather than a nested object: an id plus name,
	 * JNDI, channel, naming URL, connection factory and naming factory. Each one must be set
	 * individually.
	 */
	private Long callingQueueID;

	private Long callingMethodID;

	private String timingTaskDesc;

	private String callingQueueName;

	private String callingQueueJNDI;

	private String callingQueueChannel;

	private String callingNamingUrl;

	private String callingQueueConnectionFactory;

	private String callingNamingFactory;

	private String callingMethodName;

	private String timingComments;

	private String systemId;

	private String callType;

	/**
	 * This Boolean wrapper is read through getIsAutomaticReturn, so bean tools see a property
	 * named isAutomaticReturn; null, TRUE and FALSE are three distinct states.
	 */
	private Boolean isAutomaticReturn;

	/**
	 * Nested object held by reference: the getter returns the same instance, so edits made through
	 * it change this DTO too.
	 */
	private BusinessObjDto businessObjDto;

	/**
	 * Separate from bizObjID; setting either leaves the other untouched.
	 */
	private Long rollBackBizObjID;

	private Long specId;

	/**
	 * Same three-state Boolean wrapper as isAutomaticReturn.
	 */
	private Boolean isAutoManual;

	/**
	 * Stored as a String, not a Boolean like isAutomaticReturn, so the two flags cannot be
	 * compared or copied directly.
	 */
	private String isReverseAutomaticReturn;
  
    /** 业务对象ID，区别于业务对象名称 */
    private String businessObjId;
    
  
  	/** 带操作权限过滤的环节名称 */
  	private String tacheNameWithCatalog;

	/**
	 * limitDate, prodId and prodName describe a product; the name is stored beside the id rather
	 * than looked up.
	 */
	private Date limitDate;// 产品有效期
	private Long prodId;// 产品ID
	private String prodName;// 产品名称
	/**
	 * Work-order level and use are Long codes, and nothing here bounds their range.
	 */
	private Long workOrderLevel;// 工单级别
	private Long workOrderUse; // 工单用途
	/**
	 * The array itself is stored, so the caller and this DTO share it; null and zero-length arrays
	 * are both accepted as they are.
	 */
	private String[] factorType;// 相关因子
	private String isTrunk;
	private Long templateId;
	private String isProc;// 是否已启动流程
	private String bindDesc;// 绑定来源序列
	private Long orderId;

	public String getIsMajor() {
		return isMajor;
	}

	public void setIsMajor(String isMajor) {
		this.isMajor = isMajor;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setBizObjID(Long bizObjID) {
		this.bizObjID = bizObjID;
	}

	public void setDispatchElementType(String dispatchElementType) {
		this.dispatchElementType = dispatchElementType;
	}

	public void setEndtoendFlag(String endtoendFlag) {
		this.endtoendFlag = endtoendFlag;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public void setRollBackType(String rollBackType) {
		this.rollBackType = rollBackType;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public String getRollBackType() {
		return rollBackType;
	}

	public String getResType() {
		return resType;
	}

	public Long getId() {
		return id;
	}

	public String getEndtoendFlag() {
		return endtoendFlag;
	}

	public String getDispatchElementType() {
		return dispatchElementType;
	}

	public Long getBizObjID() {
		return bizObjID;
	}

	public void setBusinessObjDto(BusinessObjDto businessObjDto) {
		this.businessObjDto = businessObjDto;
	}

	public BusinessObjDto getBusinessObjDto() {
		return businessObjDto;
	}

	public String getBackupPartyName() {
		return backupPartyName;
	}

	public String getBackupPartyId() {
		return backupPartyId;
	}

	public void setBackupPartyId(String backupPartyId) {
		this.backupPartyId = backupPartyId;
	}

	public void setBackupPartyName(String backupPartyName) {
		this.backupPartyName = backupPartyName;
	}

	public void setBackupPartyType(String backupPartyType) {
		this.backupPartyType = backupPartyType;
	}

	public String getBackupPartyType() {
		return backupPartyType;
	}

	public Long getCallingMethodID() {
		return callingMethodID;
	}

	public String getCallingMethodName() {
		return callingMethodName;
	}

	public String getCallingQueueChannel() {
		return callingQueueChannel;
	}

	public String getCallingQueueConnectionFactory() {
		return callingQueueConnectionFactory;
	}

	public Long getCallingQueueID() {
		return callingQueueID;
	}

	public String getCallingQueueName() {
		return callingQueueName;
	}

	public String getCallingQueueJNDI() {
		return callingQueueJNDI;
	}

	public String getCallingNamingUrl() {
		return callingNamingUrl;
	}

	public String getCallType() {
		return callType;
	}

	public Boolean getIsAutomaticReturn() {
		return isAutomaticReturn;
	}

	public String getJobId() {
		return jobId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getPartyID() {
		return partyID;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getPartyType() {
		return partyType;
	}

	public String getTimingTaskDesc() {
		return timingTaskDesc;
	}

	public String getSystemId() {
		return systemId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setTimingTaskDesc(String timingTaskDesc) {
		this.timingTaskDesc = timingTaskDesc;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * Accepts null, which is then returned unchanged rather than turned into false.
	 */
	public void setIsAutomaticReturn(Boolean isAutomaticReturn) {
		this.isAutomaticReturn = isAutomaticReturn;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setCallingNamingUrl(String callingNamingUrl) {
		this.callingNamingUrl = callingNamingUrl;
	}

	public void setCallingQueueJNDI(String callingQueueJNDI) {
		this.callingQueueJNDI = callingQueueJNDI;
	}

	public void setCallingQueueName(String callingQueueName) {
		this.callingQueueName = callingQueueName;
	}

	public void setCallingQueueID(Long callingQueueID) {
		this.callingQueueID = callingQueueID;
	}

	public void setCallingQueueConnectionFactory(String callingQueueConnectionFactory) {
		this.callingQueueConnectionFactory = callingQueueConnectionFactory;
	}

	public void setCallingQueueChannel(String callingQueueChannel) {
		this.callingQueueChannel = callingQueueChannel;
	}

	public void setCallingMethodName(String callingMethodName) {
		this.callingMethodName = callingMethodName;
	}

	public void setCallingMethodID(Long callingMethodID) {
		this.callingMethodID = callingMethodID;
	}

	public String getTimingComments() {
		return timingComments;
	}

	public void setTimingComments(String timingComments) {
		this.timingComments = timingComments;
	}

	public Long getRollBackBizObjID() {
		return rollBackBizObjID;
	}

	public Long getSpecId() {
		return specId;
	}

	public Boolean getIsAutoManual() {
		return isAutoManual;
	}

	public void setRollBackBizObjID(Long rollBackBizObjID) {
		this.rollBackBizObjID = rollBackBizObjID;
	}

	public void setSpecId(Long specId) {
		this.specId = specId;
	}

	public void setIsAutoManual(Boolean isAutoManual) {
		this.isAutoManual = isAutoManual;
	}

	public String getIsReverseAutomaticReturn() {
		return isReverseAutomaticReturn;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getState() {
		return state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getPathName() {
		return pathName;
	}

	public String getTachName() {
		return tachName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDispatchElementTypeDesc() {
		return dispatchElementTypeDesc;
	}

	public String getRollBackTypeDesc() {
		return rollBackTypeDesc;
	}

	public String getBusinessObjName() {
		return businessObjName;
	}

	public String getResTypeName() {
		return resTypeName;
	}

	public String getEndtoendFlagDesc() {
		return endtoendFlagDesc;
	}

  /**
   * Returns the String id, not the numeric bizObjID.
   */
  public String getBusinessObjId() {
    return businessObjId;
  }


	public String getTacheNameWithCatalog() {
		return tacheNameWithCatalog;
	}

	public void setIsReverseAutomaticReturn(String isReverseAutomaticReturn) {
		this.isReverseAutomaticReturn = isReverseAutomaticReturn;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public void setTachName(String tachName) {
		this.tachName = tachName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setDispatchElementTypeDesc(String dispatchElementTypeDesc) {
		this.dispatchElementTypeDesc = dispatchElementTypeDesc;
	}

	public void setRollBackTypeDesc(String rollBackTypeDesc) {
		this.rollBackTypeDesc = rollBackTypeDesc;
	}

	public void setBusinessObjName(String businessObjName) {
		this.businessObjName = businessObjName;
	}

	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}

	public void setEndtoendFlagDesc(String endtoendFlagDesc) {
		this.endtoendFlagDesc = endtoendFlagDesc;
	}

  public void setBusinessObjId(String businessObjId) {
    this.businessObjId = businessObjId;
  }

	public void setTacheNameWithCatalog(String tacheNameWithCatalog) {
		this.tacheNameWithCatalog = tacheNameWithCatalog;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public String getCallingNamingFactory() {
		return callingNamingFactory;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public Long getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public Long getWorkOrderLevel() {
		return workOrderLevel;
	}

	public Long getWorkOrderUse() {
		return workOrderUse;
	}

	/**
	 * Returns the stored array, not a copy, so writing into the result alters this DTO's factors.
	 */
	public String[] getFactorType() {
		return factorType;
	}

	public String getIsTrunk() {
		return isTrunk;
	}

	public String getIsProc() {
		return isProc;
	}

	public String getBindDesc() {
		return bindDesc;
	}

	public void setCallingNamingFactory(String callingNamingFactory) {
		this.callingNamingFactory = callingNamingFactory;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setWorkOrderLevel(Long workOrderLevel) {
		this.workOrderLevel = workOrderLevel;
	}

	public void setWorkOrderUse(Long workOrderUse) {
		this.workOrderUse = workOrderUse;
	}

	public void setFactorType(String[] factorType) {
		this.factorType = factorType;
	}

	public void setIsTrunk(String isTrunk) {
		this.isTrunk = isTrunk;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public void setIsProc(String isProc) {
		this.isProc = isProc;
	}

	public void setBindDesc(String bindDesc) {
		this.bindDesc = bindDesc;
	}

	public Long getOrderId() {
		return orderId;
	}

	/**
	 * Plain setter with no check; a null orderId is stored as given.
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

}
