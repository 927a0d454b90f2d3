/*
 * Mutable serializable record of one reason entry against an order, holding the reason, handling
 * state, audit and activation details, the work order id, time limits and display fields such as
 * orderCode, serviceName and areaName. Every field goes through plain setters and getters with no
 * checks, so any field may be null and calls may come in any order. Equality and hashing use
 * eighteen fields, id through state. Display names, audit comments, limitDate, alertDate,
 * acceptDate, executeSystem, isReleaseRes, extFlag and the inform fields do not affect them. No
 * toString is declared, so the inherited Object form is what gets printed.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Class&nbsp;Name:SuspendBaseOrderDto</p>
 */
public class SuspendBaseOrderDto implements Serializable {


	/**
	 * 自增主键
	 */
	private Long id;
	/**
	 * 订单表id
	 */
	private Long orderId;
	/**
	 * 退单原因表ID
	 */
	private Long returnReasonId;
	/**
	 * 退暂单类型
	 */
	private String reasonType;
	/**
	 * 退暂单名称
	 */
	private String returnReasonName;
	/**
	 * 退暂单类型名称
	 */
	private String reasonTypeName;
	/**
	 * 退暂单备注
	 */
	private String returnReasonRemarks;
	/**
	 * 发生时间
	 */
	private Date happenDate;
	/**
	 * 处理状态
	 */
	private String handleState;
	/**
	 * 状态变更时间
	 */
	private Date stateDate;
	/**
	 * 审核时间
	 */
	private Date auditDate;
	/**
	 * 审核人名称
	 */
	private String auditStaffName;
	/**
	 * 审核人ID
	 */
	private Long auditStaffId;
	/**
	 * 激活时间
	 */
	private Date activeDate;
	/**
	 * 激活人ID
	 */
	private Long activeStaffId;
	/**
	 * 激活人名称
	 */
	private String activeStaffName;
	/**
	 * 工单id
	 */
	private Long workOrderId;
	/**
	 * 自动激活时限
	 */
	private Date autoActiveLimit;
	/**
	 * 自动取消时限
	 */
	private Long autoCancelLimit;
	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 状态
	 */
	private String state;
	
	/**
	 * 审核备注
	 */
	private String auditComments;
	
	/**
	 * Despite its name this field holds a String. Like every field below it, it is ignored by
	 * equals and hashCode.
	 */
	private String workOrderDto;
	
	/**
	 * limitDate and alertDate are stored only; no code here compares them to each other or to the
	 * current time.
	 */
	private Date limitDate;
	
	private Date alertDate;
	
	/**
	 * 订单编号
	 */
	private String orderCode;
	
	/**
	 * 订单优先级名称
	 */
	private String orderPriorityName;
	/**
	 * serviceName, like orderCode, orderPriorityName and areaName, is a display value that takes
	 * no part in equality.
	 */
	private String serviceName;
	/**
	 * 区域名称
	 */
	private String areaName ;
	/**
	 * acceptDate, executeSystem, isReleaseRes, extFlag and the inform fields are carried through
	 * accessors alone; two records that differ only in these compare equal.
	 */
	private Date acceptDate;
	private String executeSystem ;
	private String isReleaseRes;
	private String extFlag;
	private String informContent;//通知内容
	private Date informDate;//通知日期

	/**
	 * id is the first field compared by equals and hashed by hashCode. Changing it while the
	 * object sits in a hash-based collection leaves the object filed under its old hash.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getReturnReasonId() {
		return returnReasonId;
	}

	public void setReturnReasonId(Long returnReasonId) {
		this.returnReasonId = returnReasonId;
	}

	public String getReasonType() {
		return reasonType;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public String getReturnReasonRemarks() {
		return returnReasonRemarks;
	}

	public void setReturnReasonRemarks(String returnReasonRemarks) {
		this.returnReasonRemarks = returnReasonRemarks;
	}

	public Date getHappenDate() {
		return happenDate;
	}

	/**
	 * Keeps the caller's Date reference rather than a new one, so later changes to that Date
	 * object change this record's equality and hash. The same holds for every Date setter here.
	 */
	public void setHappenDate(Date happenDate) {
		this.happenDate = happenDate;
	}

	public String getHandleState() {
		return handleState;
	}

	public void setHandleState(String handleState) {
		this.handleState = handleState;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public Date getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(Date auditDate) {
		this.auditDate = auditDate;
	}

	public String getAuditStaffName() {
		return auditStaffName;
	}

	public void setAuditStaffName(String auditStaffName) {
		this.auditStaffName = auditStaffName;
	}

	public Long getAuditStaffId() {
		return auditStaffId;
	}

	public void setAuditStaffId(Long auditStaffId) {
		this.auditStaffId = auditStaffId;
	}

	public Date getActiveDate() {
		return activeDate;
	}

	public void setActiveDate(Date activeDate) {
		this.activeDate = activeDate;
	}

	public Long getActiveStaffId() {
		return activeStaffId;
	}

	public void setActiveStaffId(Long activeStaffId) {
		this.activeStaffId = activeStaffId;
	}

	public String getActiveStaffName() {
		return activeStaffName;
	}

	public void setActiveStaffName(String activeStaffName) {
		this.activeStaffName = activeStaffName;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	/**
	 * autoCancelLimit is a Long while autoActiveLimit is a Date, so the two limits are held in
	 * different forms and are set through separate setters.
	 */
	public Long getAutoCancelLimit() {
		return autoCancelLimit;
	}

	public void setAutoCancelLimit(Long autoCancelLimit) {
		this.autoCancelLimit = autoCancelLimit;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getState() {
		return state;
	}

	/**
	 * returnReasonName, like reasonTypeName, is stored separately from returnReasonId and
	 * reasonType; setting an id or type does not fill in the matching name.
	 */
	public String getReturnReasonName()
    {
        return returnReasonName;
    }

    public void setState(String state) {
		this.state = state;
	}
    

    public void setReturnReasonName(String returnReasonName)
    {
        this.returnReasonName = returnReasonName;
    }


    /**
     * auditComments is stored as given and, unlike auditDate, auditStaffName and auditStaffId, is
     * not part of equality.
     */
    public void setAuditComments(String auditComments ) {
		this.auditComments =  auditComments ;
	}

	public void setWorkOrderDto(String workOrderDto ) {
		this.workOrderDto =  workOrderDto ;
	}

	public void setOrderCode(String orderCode ) {
		this.orderCode =  orderCode ;
	}

	public void setReasonTypeName(String reasonTypeName ) {
		this.reasonTypeName =  reasonTypeName ;
	}

	public void setLimitDate(Date limitDate ) {
		this.limitDate =  limitDate ;
	}

	public void setOrderPriorityName(String orderPriorityName ) {
		this.orderPriorityName =  orderPriorityName;
	}

	public void setAlertDate(Date alertDate ) {
		this.alertDate =  alertDate;
	}

	public void setAcceptDate(Date acceptDate ) {
		this.acceptDate =  acceptDate;
	}

	public void setServiceName(String serviceName ) {
		this.serviceName =  serviceName;
	}

	public void setAreaName(String areaName ) {
		this.areaName =  areaName ;
	}

	public void setExecuteSystem(String executeSystem ) {
		this.executeSystem =  executeSystem ;
	}
    
    public void setOrderId(Long orderId ) {
		this.orderId =  orderId ;
	}

	public void setAutoActiveLimit(Date autoActiveLimit ) {
		this.autoActiveLimit =  autoActiveLimit ;
	}

	public String getAuditComments() {
		return auditComments ;
	}

	public String getWorkOrderDto() {
		return workOrderDto ;
	}

	public String getOrderCode() {
		return orderCode ;
	}

	public String getReasonTypeName() {
		return reasonTypeName ;
	}

	public Date getLimitDate() {
		return limitDate ;
	}

	public String getOrderPriorityName() {
		return orderPriorityName ;
	}

	public Date getAlertDate() {
		return alertDate ;
	}

	public Date getAcceptDate() {
		return acceptDate ;
	}

	public String getServiceName() {
		return serviceName ;
	}

	public String getAreaName() {
		return areaName ;
	}

	public String getExecuteSystem() {
		return executeSystem ;
	}

	public Long getOrderId() {
		return orderId ;
	}

	public Date getAutoActiveLimit() {
		return autoActiveLimit ;
	}
	
	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) 
	{
		// The same-reference shortcut returns true even when every field is null.
		if (this == obj)
			return true;
	 	// instanceof is false for null and for unrelated types; a subclass instance passes and is
	 	// compared on the same eighteen fields.
	 	if (!(obj instanceof SuspendBaseOrderDto))
			return false;
	
		final SuspendBaseOrderDto other = (SuspendBaseOrderDto) obj;

		// Each check treats two nulls as equal and a null against a non-null as different. Other's
		// field is tested for null first, so equals is never called on null.
		if ((other.id == null) ?
		 this.id != null : !other.id.equals(this.id))
		return false;
		if ((other.orderId == null) ?
		 this.orderId != null : !other.orderId.equals(this.orderId))
		return false;
		if ((other.returnReasonId == null) ?
		 this.returnReasonId != null : !other.returnReasonId.equals(this.returnReasonId))
		return false;
		if ((other.reasonType == null) ?
		 this.reasonType != null : !other.reasonType.equals(this.reasonType))
		return false;
		if ((other.returnReasonRemarks == null) ?
		 this.returnReasonRemarks != null : !other.returnReasonRemarks.equals(this.returnReasonRemarks))
		return false;
		if ((other.happenDate == null) ?
		 this.happenDate != null : !other.happenDate.equals(this.happenDate))
		return false;
		if ((other.handleState == null) ?
		 this.handleState != null : !other.handleState.equals(this.handleState))
		return false;
		if ((other.stateDate == null) ?
		 this.stateDate != null : !other.stateDate.equals(this.stateDate))
		return false;
		if ((other.auditDate == null) ?
		 this.auditDate != null : !other.auditDate.equals(this.auditDate))
		return false;
		if ((other.auditStaffName == null) ?
		 this.auditStaffName != null : !other.auditStaffName.equals(this.auditStaffName))
		return false;
		if ((other.auditStaffId == null) ?
		 this.auditStaffId != null : !other.auditStaffId.equals(this.auditStaffId))
		return false;
		if ((other.activeDate == null) ?
		 this.activeDate != null : !other.activeDate.equals(this.activeDate))
		return false;
		// activeStaffId is compared but activeStaffName is not, so two records that differ only in
		// the activator's name are equal.
		if ((other.activeStaffId == null) ?
		 this.activeStaffId != null : !other.activeStaffId.equals(this.activeStaffId))
		return false;
		if ((other.workOrderId == null) ?
		 this.workOrderId != null : !other.workOrderId.equals(this.workOrderId))
		return false;
		if ((other.autoActiveLimit == null) ?
		 this.autoActiveLimit != null : !other.autoActiveLimit.equals(this.autoActiveLimit))
		return false;
		if ((other.autoCancelLimit == null) ?
		 this.autoCancelLimit != null : !other.autoCancelLimit.equals(this.autoCancelLimit))
		return false;
		if ((other.createDate == null) ?
		 this.createDate != null : !other.createDate.equals(this.createDate))
		return false;
		if ((other.state == null) ?
		 this.state != null : !other.state.equals(this.state))
		return false;
		// Reached only when all eighteen fields match.
		return true;
	}
	
	/*
			 * @see java.lang.Object#hashCode()
			 */
	public int hashCode() {
		// Starts at 17 and folds the eighteen equals fields in the same order as result =
		// 37*result + hash, using 0 for null. For example, id 1L gives 630 and then orderId 2L
		// gives 37*630+2 = 23312. Int overflow on later steps wraps silently.
		int result = 17;

		result = 37 * result +
		(this.id == null ? 0 : this.id.hashCode());
		result = 37 * result +
		(this.orderId == null ? 0 : this.orderId.hashCode());
		result = 37 * result +
		(this.returnReasonId == null ? 0 : this.returnReasonId.hashCode());
		result = 37 * result +
		(this.reasonType == null ? 0 : this.reasonType.hashCode());
		result = 37 * result +
		(this.returnReasonRemarks == null ? 0 : this.returnReasonRemarks.hashCode());
		result = 37 * result +
		(this.happenDate == null ? 0 : this.happenDate.hashCode());
		result = 37 * result +
		(this.handleState == null ? 0 : this.handleState.hashCode());
		result = 37 * result +
		(this.stateDate == null ? 0 : this.stateDate.hashCode());
		result = 37 * result +
		(this.auditDate == null ? 0 : this.auditDate.hashCode());
		result = 37 * result +
		(this.auditStaffName == null ? 0 : this.auditStaffName.hashCode());
		result = 37 * result +
		(this.auditStaffId == null ? 0 : this.auditStaffId.hashCode());
		result = 37 * result +
		(this.activeDate == null ? 0 : this.activeDate.hashCode());
		result = 37 * result +
		(this.activeStaffId == null ? 0 : this.activeStaffId.hashCode());
		result = 37 * result +
		(this.workOrderId == null ? 0 : this.workOrderId.hashCode());
		result = 37 * result +
		(this.autoActiveLimit == null ? 0 : this.autoActiveLimit.hashCode());
		result = 37 * result +
		(this.autoCancelLimit == null ? 0 : this.autoCancelLimit.hashCode());
		result = 37 * result +
		(this.createDate == null ? 0 : this.createDate.hashCode());
		result = 37 * result +
		(this.state == null ? 0 : this.state.hashCode());
		return result;
	}


    /**
     * isReleaseRes is a String flag stored as given. Nothing here restricts its values, and it is
     * not part of equality.
     */
    public String getIsReleaseRes() {
        return isReleaseRes;
    }


    public void setIsReleaseRes(String isReleaseRes) {
        this.isReleaseRes = isReleaseRes;
    }


	/**
	 * @return the extFlag
	 */
	public String getExtFlag() {
		return extFlag;
	}


	/**
	 * @return the informContent
	 */
	public String getInformContent() {
		return informContent;
	}


	/**
	 * @return the informDate
	 */
	public Date getInformDate() {
		return informDate;
	}


	/**
	 * @param extFlag the extFlag to set
	 */
	public void setExtFlag(String extFlag) {
		// extFlag is stored as given and is not part of equality.
		this.extFlag = extFlag;
	}


	/**
	 * @param informContent the informContent to set
	 */
	public void setInformContent(String informContent) {
		this.informContent = informContent;
	}


	/**
	 * @param informDate the informDate to set
	 */
	public void setInformDate(Date informDate) {
		this.informDate = informDate;
	}
}
