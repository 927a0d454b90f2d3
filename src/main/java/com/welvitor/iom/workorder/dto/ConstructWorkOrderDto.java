/*
 * Describes one construction order row with its id, the work order it belongs to, state with state
 * date, creator name and id, requested visit date, expected opening date and a customer
 * date-change flag and reason. Public string constants name the state codes for normal and aborted
 * orders and "1"/"0" pairs for the pre-contact flags on a tache and on a work order. Every field
 * is a nullable reference with a plain getter and setter, and the Date accessors share the
 * caller's Date objects rather than copying them. No equals, hashCode or toString is defined, so
 * instances compare by identity and print with the default Object format.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A data-transfer-object for entity ConstructWorkOrderDto
 * 施工单表:Data transfer objects
 * 
 */

public class ConstructWorkOrderDto implements Serializable {
	/**
	 * Values of the kind stored in the state field; nothing in this class checks that state holds
	 * one of them.
	 */
	public static final String CONSTRUCT_WORK_ORDER_NORMAL = "10A";
	public static final String CONSTRUCT_WORK_ORDER_ABORT = "10P";
	
	/**
	 * The tache and work-order pre-contact flags use the same "1"/"0" values but are kept as
	 * separate constants; no field here holds either flag.
	 */
	public static final String TACHE_ISPRECONTACT_YES = "1";
	public static final String TACHE_ISPRECONTACT_NO = "0";
	
	public static final String WORK_ORDER_ISPRECONTACT_YES = "1";
	public static final String WORK_ORDER_ISPRECONTACT_NO = "0";
	/**
	 * "施工单id"
	 */
	private Long id;
	/**
	 * Has no comment marker like the other fields; together with state it is set independently,
	 * and nothing updates stateDate when state changes.
	 */
	private Date stateDate; 
	private String state;
	private Date createDate; 
	private String createStaffName;
	/**
	 * "创建人id"
	 */
	private Long createStaffId;
	/**
	 * "期望上门时间"
	 */
	private Date bespDate; 
	/**
	 * "工单Id"
	 */
	private Long workOrderId;
	
	/**
	 * '预计开通时间'
	 */
	private Date eespDate;
	/**
	 * '客户时间改变标识'
	 */
	private String dateChangeFlag;
	/**
	 * '客户时间改变原因'
	 */
	private String dateChangeReason;
	

	public Date getStateDate() {
		return stateDate;
	}

	public String getState() {
		return state;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCreateStaffName() {
		return createStaffName;
	}

	public Long getCreateStaffId() {
		return createStaffId;
	}

	public Date getBespDate() {
		return bespDate;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreateStaffName(String createStaffName) {
		this.createStaffName = createStaffName;
	}

	public void setCreateStaffId(Long createStaffId) {
		this.createStaffId = createStaffId;
	}

	public void setBespDate(Date bespDate) {
		this.bespDate = bespDate;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public Long getId() {
		return id;
	}

	public Date getEespDate() {
		return eespDate;
	}

	public void setEespDate(Date eespDate) {
		this.eespDate = eespDate;
	}

	public String getDateChangeFlag() {
		return dateChangeFlag;
	}

	public void setDateChangeFlag(String dateChangeFlag) {
		this.dateChangeFlag = dateChangeFlag;
	}

	public String getDateChangeReason() {
		return dateChangeReason;
	}

	public void setDateChangeReason(String dateChangeReason) {
		this.dateChangeReason = dateChangeReason;
	}

	

}
