/*
 * Links a work order id to an external order id, together with a creation date, a state and a Date
 * named stateState. Every field can be set and read without checks. equals, hashCode and toString
 * all use all five fields in the same order, starting with workOrderId.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class ExternalOrderRelaDto implements Serializable {

	private Long workOrderId;
	private Long id;
	private Date createDate;
	private Date stateState;
	private String state;

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId=workOrderId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id=id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate=createDate;
	}

	public Date getStateState() {
		return stateState;
	}

	public void setStateState(Date stateState) {
		this.stateState=stateState;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state=state;
	}

	/**
	 * Null-safe per field: two nulls match and one null does not. Long values match only when both
	 * hold the same number, and dates match only when both hold the same instant.
	 */
	public boolean equals(Object pOther) {
		if(this==pOther) {
			return true;
		}
		if(!(pOther instanceof ExternalOrderRelaDto)) {
			return false;
		}
		ExternalOrderRelaDto castOther=(ExternalOrderRelaDto)pOther;
		return( (this.workOrderId==null?castOther.workOrderId==null:this.workOrderId.equals(castOther.workOrderId)) &&
			(this.id==null?castOther.id==null:this.id.equals(castOther.id)) &&
			(this.createDate==null?castOther.createDate==null:this.createDate.equals(castOther.createDate)) &&
			(this.stateState==null?castOther.stateState==null:this.stateState.equals(castOther.stateState)) &&
			(this.state==null?castOther.state==null:this.state.equals(castOther.state))
		);
	}

	/**
	 * Computed as 17, then times 37 plus each field's hash, with 0 for null. With all five fields
	 * null the result is 17*37^5 = 1178847269, which still fits in an int.
	 */
	public int hashCode() {
		int hashCode=17;
		hashCode=hashCode*37+(this.workOrderId==null?0:this.workOrderId.hashCode());
		hashCode=hashCode*37+(this.id==null?0:this.id.hashCode());
		hashCode=hashCode*37+(this.createDate==null?0:this.createDate.hashCode());
		hashCode=hashCode*37+(this.stateState==null?0:this.stateState.hashCode());
		hashCode=hashCode*37+(this.state==null?0:this.state.hashCode());
		return hashCode;
	}

	/**
	 * Nulls print as null, and the fields are joined with ", " in the same order equals uses.
	 */
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(workOrderId).append(", ")
			.append(id).append(", ")
			.append(createDate).append(", ")
			.append(stateState).append(", ")
			.append(state);
		return buffer.toString();
	}
}
