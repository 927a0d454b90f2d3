/*
 * Carries one task-type configuration row for automatic work orders, linking an external system id
 * and a call-type code to numeric business, queue and tache ids plus a timing remark. All six
 * fields are nullable and are set one at a time through plain setters, with no checks. equals,
 * hashCode and toString each cover all six fields in the same declaration order, so two rows with
 * identical values compare equal and hash alike. Because every field is null-safe in both equals
 * and hashCode, a partly filled instance can still be compared or used as a map key.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**自动工单任务类型配置  数据传输对象
 * 
 *
 */
public class AutoTacheConfigDto implements Serializable{
	
	/**
	 * 外系统ID
	 */
	private String outSystem;
	/**
	 *仿真编码
	 */
	private Long businessObjId;
	/**
	 * 上报服务ID
	 */
	private Long messageQueueId;
	/**
	 * 子类型编号
	 */
	private String callType;
	/**
	 * 外部工单类型编号
	 */
	private Long tacheId;
	/**
	 * Free text carried with the row; it takes part in equals, hashCode and toString like the five
	 * identifier fields above.
	 */
	private String timingComments;
	
	public String getOutSystem(){
		return this.outSystem;
	}
	
	public void setOutSystem(String outSystem){
		this.outSystem = outSystem;
	}
		
	public Long getBusinessObjId(){
		return this.businessObjId;
	}
	
	public void setBusinessObjId(Long businessObjId){
		this.businessObjId = businessObjId;
	}
		
	public Long getMessageQueueId(){
		return this.messageQueueId;
	}
	
	public void setMessageQueueId(Long messageQueueId){
		this.messageQueueId = messageQueueId;
	}
		
	public String getCallType(){
		return this.callType;
	}
	
	public void setCallType(String callType){
		this.callType = callType;
	}
		
	public Long getTacheId(){
		return this.tacheId;
	}
	
	public void setTacheId(Long tacheId){
		this.tacheId = tacheId;
	}
		
	public String getTimingComments(){
		return this.timingComments;
	}
	
	public void setTimingComments(String timingComments){
		this.timingComments = timingComments;
	}
	
		
	/**
	 * Compares field by field with short-circuit &&, returning false at the first differing field;
	 * the Long ids compare by value through Long.equals, not by reference, so two separately boxed
	 * equal ids still match.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AutoTacheConfigDto))
			return false;
		AutoTacheConfigDto castOther = (AutoTacheConfigDto) other;
		return
		((castOther.outSystem == null) ? (this.outSystem == null) : castOther.outSystem.equals(this.outSystem)) &&
		((castOther.businessObjId == null) ? (this.businessObjId == null) : castOther.businessObjId.equals(this.businessObjId)) &&
		((castOther.messageQueueId == null) ? (this.messageQueueId == null) : castOther.messageQueueId.equals(this.messageQueueId)) &&
		((castOther.callType == null) ? (this.callType == null) : castOther.callType.equals(this.callType)) &&
		((castOther.tacheId == null) ? (this.tacheId == null) : castOther.tacheId.equals(this.tacheId)) &&
		((castOther.timingComments == null) ? (this.timingComments == null) : castOther.timingComments.equals(this.timingComments));
	}

	/**
	 * Covers all six fields; an unset field contributes 0, so the object can be hashed, for
	 * example as a map key or set element. The seed 17 and multiplier 37 make the result depend on
	 * field order.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (this.outSystem == null ? 0 : this.outSystem.hashCode());
		result = 37 * result + (this.businessObjId == null ? 0 : this.businessObjId.hashCode());
		result = 37 * result + (this.messageQueueId == null ? 0 : this.messageQueueId.hashCode());
		result = 37 * result + (this.callType == null ? 0 : this.callType.hashCode());
		result = 37 * result + (this.tacheId == null ? 0 : this.tacheId.hashCode());
		result = 37 * result + (this.timingComments == null ? 0 : this.timingComments.hashCode());
		return result;
	}

	/**
	 * Produces six comma-separated values in declaration order with no field labels, e.g. "SYS, 5,
	 * 7, null, 9, null", so a reader must know the field order to interpret the output.
	 */
	public String toString() {
		String retValue = "";
		retValue += "" + this.outSystem;
		retValue += ", " + this.businessObjId;
		retValue += ", " + this.messageQueueId;
		retValue += ", " + this.callType;
		retValue += ", " + this.tacheId;
		retValue += ", " + this.timingComments;
		return retValue;
	}
}
