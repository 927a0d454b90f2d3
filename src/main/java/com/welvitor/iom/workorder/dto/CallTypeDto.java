/*
 * Holds one call-subtype configuration entry for automatic work orders: a subtype code, a name and
 * a description, all nullable strings with plain accessors. equals compares the three fields
 * null-safely, while hashCode requires the code and name to be set. toString lists the three
 * values separated by ", ".
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**自动工单子类型配置  数据传输对象
 * 
 *
 */
public class CallTypeDto implements Serializable{
	
	/**
	 * 子类型编号
	 */
	private String callType;
	/**
	 * 子类型名称
	 */
	private String callTypeName;
	/**
	 * 描述
	 */
	private String comments;
	
	public String getCallType(){
		return this.callType;
	}
	
	public void setCallType(String callType){
		this.callType = callType;
	}
		
	public String getCallTypeName(){
		return this.callTypeName;
	}
	
	public void setCallTypeName(String callTypeName){
		this.callTypeName = callTypeName;
	}
		
	public String getComments(){
		return this.comments;
	}
	
	public void setComments(String comments){
		this.comments = comments;
	}
	
		
	/**
	 * Each field pair matches when both are null or the strings are equal, checked in the order
	 * code, name, description.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof CallTypeDto))
			return false;
		CallTypeDto castOther = (CallTypeDto) other;
		return
		((castOther.callType == null) ? (this.callType == null) : castOther.callType.equals(this.callType)) &&
		((castOther.callTypeName == null) ? (this.callTypeName == null) : castOther.callTypeName.equals(this.callTypeName)) &&
		((castOther.comments == null) ? (this.comments == null) : castOther.comments.equals(this.comments));
	}

	/**
	 * Dereferences callType and callTypeName, so neither may be null when hashing; a null comments
	 * hashes as 0. Result is 17 folded with each field hash times 37, in declaration order.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + this.callType.hashCode();
		result = 37 * result + this.callTypeName.hashCode();
		result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
		return result;
	}

	/**
	 * Unset fields appear as the text "null" in the output, e.g. "X, null, null" when only the
	 * code is set.
	 */
	public String toString() {
		String retValue = "";
		retValue += "" + this.callType;
		retValue += ", " + this.callTypeName;
		retValue += ", " + this.comments;
		return retValue;
	}
}
