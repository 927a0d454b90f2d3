/*
 * Holds one fault-type configuration entry for automatic work orders as three nullable strings: a
 * type code, a name and remarks, each read and written through its own getter and setter. equals,
 * hashCode and toString all cover the same three fields in declaration order. equals treats null
 * fields as matching only null, but hashCode dereferences the code and name directly. An instance
 * used as a hash key therefore needs both of those set first.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**自动工单故障类型配置
 * 
 *
 */
public class AlarmTypeDto implements Serializable{
	
	/**
	 * 故障类型编号
	 */
	private String alarmType;
	/**
	 * 故障类型名称
	 */
	private String alarmTypeName;
	/**
	 * 备注
	 */
	private String comments;
	
	public String getAlarmType(){
		return this.alarmType;
	}
	
	public void setAlarmType(String alarmType){
		this.alarmType = alarmType;
	}
		
	public String getAlarmTypeName(){
		return this.alarmTypeName;
	}
	
	public void setAlarmTypeName(String alarmTypeName){
		this.alarmTypeName = alarmTypeName;
	}
		
	public String getComments(){
		return this.comments;
	}
	
	public void setComments(String comments){
		this.comments = comments;
	}
	
		
	/**
	 * Two instances are equal when each field pair is both null or equal by String.equals, so a
	 * code set on one side and unset on the other never matches.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AlarmTypeDto))
			return false;
		AlarmTypeDto castOther = (AlarmTypeDto) other;
		return
		((castOther.alarmType == null) ? (this.alarmType == null) : castOther.alarmType.equals(this.alarmType)) &&
		((castOther.alarmTypeName == null) ? (this.alarmTypeName == null) : castOther.alarmTypeName.equals(this.alarmTypeName)) &&
		((castOther.comments == null) ? (this.comments == null) : castOther.comments.equals(this.comments));
	}

	/**
	 * alarmType and alarmTypeName are dereferenced here, so both must be non-null before hashing;
	 * a null comments contributes 0. Combines as 17, then 37 times the running result plus each field
	 * hash, in declaration order.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + this.alarmType.hashCode();
		result = 37 * result + this.alarmTypeName.hashCode();
		result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
		return result;
	}

	/**
	 * Joins the fields with ", " in declaration order; an unset field prints as "null", e.g. code
	 * "A1", name "Fan", no remarks gives "A1, Fan, null".
	 */
	public String toString() {
		String retValue = "";
		retValue += "" + this.alarmType;
		retValue += ", " + this.alarmTypeName;
		retValue += ", " + this.comments;
		return retValue;
	}
}
