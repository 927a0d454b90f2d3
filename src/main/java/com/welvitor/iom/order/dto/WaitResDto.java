/*
 * Serializable value object holding one record that links a work order and an order to a resource
 * type, a resource code and a staff member, along with a creation date. Every field starts as null
 * and changes only through its setter. Equality, hashing and the text form all walk the same nine
 * fields in declared order, so instances with equal field values compare equal, hash alike and
 * print the same. A field added later must go into all three methods, or equals and hashCode will
 * fall out of step.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class WaitResDto implements Serializable {
	private java.lang.Long id;
	private java.lang.Long workOrderId;
	private java.lang.Long orderId;
	private java.lang.String resTypeId;
	private java.lang.String resTypeName;
	private java.lang.String resCode;
	private java.lang.Long staffId;
	private java.lang.String staffName;
	private java.util.Date createDate;

	public WaitResDto() {
	}

	public java.lang.Long getId() {
		return id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	public java.lang.Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(java.lang.Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public java.lang.Long getOrderId() {
		return orderId;
	}

	public void setOrderId(java.lang.Long orderId) {
		this.orderId = orderId;
	}

	public java.lang.String getResTypeId() {
		return resTypeId;
	}

	public void setResTypeId(java.lang.String resTypeId) {
		this.resTypeId = resTypeId;
	}

	public java.lang.String getResTypeName() {
		return resTypeName;
	}

	public void setResTypeName(java.lang.String resTypeName) {
		this.resTypeName = resTypeName;
	}

	public java.lang.String getResCode() {
		return resCode;
	}

	public void setResCode(java.lang.String resCode) {
		this.resCode = resCode;
	}

	public java.lang.Long getStaffId() {
		return staffId;
	}

	public void setStaffId(java.lang.Long staffId) {
		this.staffId = staffId;
	}

	public java.lang.String getStaffName() {
		return staffName;
	}

	public void setStaffName(java.lang.String staffName) {
		this.staffName = staffName;
	}

	public java.util.Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(java.util.Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Implementation of
	 * <code>
	 * equals
	 * </code>
	 * method for non-persisted classes.
	 */
	public boolean equals(Object obj) {
		// The same reference is equal without any field being compared.
		if (this == obj)
			return true;
		// Null and objects of other types fail the instanceof test and return false; subclass
		// instances pass it.
		if (obj instanceof WaitResDto) {
			WaitResDto t = (WaitResDto) obj;
			// Each field check counts two nulls as a match and a null against a value as a
			// mismatch. Otherwise the field's own equals decides, so Long and String compare by
			// value and Date by its millisecond time.
			if ((t.id == null) ? this.id != null : !t.id.equals(this.id))
				return false;
			if ((t.workOrderId == null) ? this.workOrderId != null : !t.workOrderId.equals(this.workOrderId))
				return false;
			if ((t.orderId == null) ? this.orderId != null : !t.orderId.equals(this.orderId))
				return false;
			if ((t.resTypeId == null) ? this.resTypeId != null : !t.resTypeId.equals(this.resTypeId))
				return false;
			if ((t.resTypeName == null) ? this.resTypeName != null : !t.resTypeName.equals(this.resTypeName))
				return false;
			if ((t.resCode == null) ? this.resCode != null : !t.resCode.equals(this.resCode))
				return false;
			if ((t.staffId == null) ? this.staffId != null : !t.staffId.equals(this.staffId))
				return false;
			if ((t.staffName == null) ? this.staffName != null : !t.staffName.equals(this.staffName))
				return false;
			if ((t.createDate == null) ? this.createDate != null : !t.createDate.equals(this.createDate))
				return false;
			return true;
		} else
			return false;
	}

	/**
	 * Implementation of
	 * <code>
	 * hashCode
	 * </code>
	 * method for non-persisted classes.
	 */
	public int hashCode() {
		int hashCode = 0;
		// The seed is 17, and each field is folded in as 37 times the running value plus the
		// field's hash, with null adding 0; int overflow wraps and does not throw.
		hashCode = 17;
		// Example: an id of 5 gives 37 * 17 + 5 = 634 before the next field is folded in, because
		// a small positive Long hashes to its own value.
		hashCode = 37 * hashCode + (this.id == null ? 0 : this.id.hashCode());
		hashCode = 37 * hashCode + (this.workOrderId == null ? 0 : this.workOrderId.hashCode());
		hashCode = 37 * hashCode + (this.orderId == null ? 0 : this.orderId.hashCode());
		hashCode = 37 * hashCode + (this.resTypeId == null ? 0 : this.resTypeId.hashCode());
		hashCode = 37 * hashCode + (this.resTypeName == null ? 0 : this.resTypeName.hashCode());
		hashCode = 37 * hashCode + (this.resCode == null ? 0 : this.resCode.hashCode());
		hashCode = 37 * hashCode + (this.staffId == null ? 0 : this.staffId.hashCode());
		hashCode = 37 * hashCode + (this.staffName == null ? 0 : this.staffName.hashCode());
		hashCode = 37 * hashCode + (this.createDate == null ? 0 : this.createDate.hashCode());
		return hashCode;
	}

	public String toString() {
		// Lists the field values in declared order, separated by commas, without field names. For
		// example, id 1 with every other field null gives "1, null, null, null, null, null, null,
		// null, null", and the date prints through Date.toString.
		String retValue = "";
		retValue = "";
		retValue += "" + this.id;
		retValue += ", " + this.workOrderId;
		retValue += ", " + this.orderId;
		retValue += ", " + this.resTypeId;
		retValue += ", " + this.resTypeName;
		retValue += ", " + this.resCode;
		retValue += ", " + this.staffId;
		retValue += ", " + this.staffName;
		retValue += ", " + this.createDate;
		return retValue;
	}

}
