/*
 * Carries one resource change order as a serializable bean: numeric ids for the starting and
 * confirming organisation and staff, state and dates, a return reason, matching display names, and
 * an array of RcoSubDto sub-records. Each field is private and reached only through its own getter
 * and setter, none of which checks or converts anything, so any field reads null until a caller
 * sets it. The class defines no equals or hashCode, so two instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Ids and their display names sit side by side, such as startOrg and startOrgName. Nothing here
 * keeps a name in step with its id, so whoever fills one must fill the other.
 */
public class ResChangeOrderDto implements Serializable {
	private Long id;

	private Long startOrg;

	private Long startStaff;

	private Long confirmOrg;

	private Long confirmStaff;

	/**
	 * Paired with resModifyName further down, which is set through its own setter and never
	 * derived from this value.
	 */
	private String resModify;

	private Date createDate;

	/**
	 * Held as a plain string; setState does not touch stateDate, so a caller changing the state
	 * must set the date separately if it should move too.
	 */
	private String state;

	private Date stateDate;

	private String resModifyReason;

	private String comments;

	/**
	 * A String rather than a boolean, so it holds whatever text callers store, and getIsOk returns
	 * null until one is set.
	 */
	private String isOk;

	private Long returnReasonId;   //退单原因Id
	
	private String resModifyName;
	
	private String confirmOrgname;
	
	private String confirmStaffName;
	
	private String startOrgName;
	
	private String startStaffName;
	
	private String resChgOrderCode;
	
	private String resChgOrderTitle;
	
	private String areaName;
	
	private String serviceName;
	
	/**
	 * Label for returnReasonId; neither setter updates the other field.
	 */
	private String returnReasonName;
	
	private String accNbr;

	/**
	 * Null until setRcoSubDtos is called, so readers must allow for a null array as well as an
	 * empty one.
	 */
	private RcoSubDto[] rcoSubDtos;

	public void setResModify(String resModify) {
		this.resModify = resModify;
	}

	public void setResModifyReason(String resModifyReason) {
		this.resModifyReason = resModifyReason;
	}

	public void setStartOrg(Long startOrg) {
		this.startOrg = startOrg;
	}

	public void setStartStaff(Long startStaff) {
		this.startStaff = startStaff;
	}

	public void setConfirmOrg(Long confirmOrg) {
		this.confirmOrg = confirmOrg;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stores the caller's array itself without copying, so later writes into that array show
	 * through getRcoSubDtos.
	 */
	public void setRcoSubDtos(RcoSubDto[] rcoSubDtos) {
		this.rcoSubDtos = rcoSubDtos;
	}

	public void setConfirmStaff(Long confirmStaff) {
		this.confirmStaff = confirmStaff;
	}

	public String getResModify() {
		return resModify;
	}

	public String getResModifyReason() {
		return resModifyReason;
	}

	public Long getStartOrg() {
		return startOrg;
	}

	public Long getStartStaff() {
		return startStaff;
	}

	public Long getConfirmOrg() {
		return confirmOrg;
	}

	public String getIsOk() {
		return isOk;
	}

	public String getComments() {
		return comments;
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

	public Long getId() {
		return id;
	}

	/**
	 * Returns the stored array, not a copy; writing into it changes this order's sub-records.
	 */
	public RcoSubDto[] getRcoSubDtos() {
		return rcoSubDtos;
	}

	public Long getConfirmStaff() {
		return confirmStaff;
	}

	public Long getReturnReasonId() {
		return returnReasonId;
	}

	public void setReturnReasonId(Long returnReasonId) {
		this.returnReasonId = returnReasonId;
	}

	public String getResModifyName() {
		return resModifyName;
	}

	public void setResModifyName(String resModifyName) {
		this.resModifyName = resModifyName;
	}

	/**
	 * The accessor names end in lower-case "name", unlike the other name accessors, so code that
	 * reaches this value by bean property name must use confirmOrgname.
	 */
	public String getConfirmOrgname() {
		return confirmOrgname;
	}

	public void setConfirmOrgname(String confirmOrgname) {
		this.confirmOrgname = confirmOrgname;
	}

	public String getConfirmStaffName() {
		return confirmStaffName;
	}

	public void setConfirmStaffName(String confirmStaffName) {
		this.confirmStaffName = confirmStaffName;
	}

	public String getStartOrgName() {
		return startOrgName;
	}

	public void setStartOrgName(String startOrgName) {
		this.startOrgName = startOrgName;
	}

	public String getStartStaffName() {
		return startStaffName;
	}

	public void setStartStaffName(String startStaffName) {
		this.startStaffName = startStaffName;
	}

	public String getResChgOrderCode() {
		return resChgOrderCode;
	}

	public void setResChgOrderCode(String resChgOrderCode) {
		this.resChgOrderCode = resChgOrderCode;
	}

	public String getResChgOrderTitle() {
		return resChgOrderTitle;
	}

	public void setResChgOrderTitle(String resChgOrderTitle) {
		this.resChgOrderTitle = resChgOrderTitle;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getReturnReasonName() {
		return returnReasonName;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public void setReturnReasonName(String returnReasonName) {
		this.returnReasonName = returnReasonName;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	
	
}
