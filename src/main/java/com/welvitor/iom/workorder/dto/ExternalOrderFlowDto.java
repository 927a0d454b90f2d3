/*
 * Holds one step record of an external order: its own id and seq, the owning externalOrderId, who
 * executed it, the execute state and current tache with their display names, and a creation date.
 * Plain accessors read and write the ten fields with no checks or conversion. equals, hashCode and
 * toString all cover the same ten fields in the same order, so two instances that compare equal
 * also hash alike and print alike. Being Serializable, it can travel by Java serialization, for
 * example inside the array that ExternalOrderNoByteDto holds.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class ExternalOrderFlowDto implements Serializable {

	private Long id;
	private Long seq;
	private Long externalOrderId;
	private String executeStaffId;
	private String executeStaffName;
	private String executeState;
	private String executeStateName;
	private String currentTache;
	private String currentTacheName;
	private Date createDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id=id;
	}

	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq=seq;
	}

	public Long getExternalOrderId() {
		return externalOrderId;
	}

	public void setExternalOrderId(Long externalOrderId) {
		this.externalOrderId=externalOrderId;
	}

	public String getExecuteStaffId() {
		return executeStaffId;
	}

	public void setExecuteStaffId(String executeStaffId) {
		this.executeStaffId=executeStaffId;
	}

	public String getExecuteStaffName() {
		return executeStaffName;
	}

	public void setExecuteStaffName(String executeStaffName) {
		this.executeStaffName=executeStaffName;
	}

	public String getExecuteState() {
		return executeState;
	}

	public void setExecuteState(String executeState) {
		this.executeState=executeState;
	}

	public String getExecuteStateName() {
		return executeStateName;
	}

	public void setExecuteStateName(String executeStateName) {
		this.executeStateName=executeStateName;
	}

	public String getCurrentTache() {
		return currentTache;
	}

	public void setCurrentTache(String currentTache) {
		this.currentTache=currentTache;
	}

	public String getCurrentTacheName() {
		return currentTacheName;
	}

	public void setCurrentTacheName(String currentTacheName) {
		this.currentTacheName=currentTacheName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate=createDate;
	}

	/**
	 * Compares field by field: two nulls count as equal, and a null on only one side does not. The
	 * instanceof test also returns false for a null argument. Date fields match when they hold the
	 * same millisecond instant, and Long fields match only when both hold the same number.
	 */
	public boolean equals(Object pOther) {
		if(this==pOther) {
			return true;
		}
		if(!(pOther instanceof ExternalOrderFlowDto)) {
			return false;
		}
		ExternalOrderFlowDto castOther=(ExternalOrderFlowDto)pOther;
		return( (this.id==null?castOther.id==null:this.id.equals(castOther.id)) &&
			(this.seq==null?castOther.seq==null:this.seq.equals(castOther.seq)) &&
			(this.externalOrderId==null?castOther.externalOrderId==null:this.externalOrderId.equals(castOther.externalOrderId)) &&
			(this.executeStaffId==null?castOther.executeStaffId==null:this.executeStaffId.equals(castOther.executeStaffId)) &&
			(this.executeStaffName==null?castOther.executeStaffName==null:this.executeStaffName.equals(castOther.executeStaffName)) &&
			(this.executeState==null?castOther.executeState==null:this.executeState.equals(castOther.executeState)) &&
			(this.executeStateName==null?castOther.executeStateName==null:this.executeStateName.equals(castOther.executeStateName)) &&
			(this.currentTache==null?castOther.currentTache==null:this.currentTache.equals(castOther.currentTache)) &&
			(this.currentTacheName==null?castOther.currentTacheName==null:this.currentTacheName.equals(castOther.currentTacheName)) &&
			(this.createDate==null?castOther.createDate==null:this.createDate.equals(castOther.createDate))
		);
	}

	/**
	 * Starts at 17, then for each field multiplies by 37 and adds that field's hash, using 0 for
	 * null; int overflow simply wraps. For example, with only id set to 1L and the other nine
	 * fields null, the first step gives 17*37+1 = 630, and each later step multiplies by 37 again.
	 */
	public int hashCode() {
		int hashCode=17;
		hashCode=hashCode*37+(this.id==null?0:this.id.hashCode());
		hashCode=hashCode*37+(this.seq==null?0:this.seq.hashCode());
		hashCode=hashCode*37+(this.externalOrderId==null?0:this.externalOrderId.hashCode());
		hashCode=hashCode*37+(this.executeStaffId==null?0:this.executeStaffId.hashCode());
		hashCode=hashCode*37+(this.executeStaffName==null?0:this.executeStaffName.hashCode());
		hashCode=hashCode*37+(this.executeState==null?0:this.executeState.hashCode());
		hashCode=hashCode*37+(this.executeStateName==null?0:this.executeStateName.hashCode());
		hashCode=hashCode*37+(this.currentTache==null?0:this.currentTache.hashCode());
		hashCode=hashCode*37+(this.currentTacheName==null?0:this.currentTacheName.hashCode());
		hashCode=hashCode*37+(this.createDate==null?0:this.createDate.hashCode());
		return hashCode;
	}

	/**
	 * Joins the ten field values with ", " in declaration order. A null field appears as the text
	 * null, so a freshly built object prints ten nulls.
	 */
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(id).append(", ")
			.append(seq).append(", ")
			.append(externalOrderId).append(", ")
			.append(executeStaffId).append(", ")
			.append(executeStaffName).append(", ")
			.append(executeState).append(", ")
			.append(executeStateName).append(", ")
			.append(currentTache).append(", ")
			.append(currentTacheName).append(", ")
			.append(createDate);
		return buffer.toString();
	}
}
