/*
 * Pairs a dispatch rule id with a business object id and gives the pair value semantics: equals,
 * hashCode and toString all use exactly these two fields and treat null as an ordinary value.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class SelfDispatchRuleDto implements Serializable {

	private Long dispatchRuleId;
	private Long businessObjId;

	/**
	 * @return the dispatchRuleId
	 */
	public Long getDispatchRuleId() {
		return dispatchRuleId;
	}

	/**
	 * @param dispatchRuleId
	 *                   the dispatchRuleId to set
	 */
	public void setDispatchRuleId(Long dispatchRuleId) {
		this.dispatchRuleId = dispatchRuleId;
	}

	/**
	 * @return the businessObjId
	 */
	public Long getBusinessObjId() {
		return businessObjId;
	}

	/**
	 * @param businessObjId
	 *                   the businessObjId to set
	 */
	public void setBusinessObjId(Long businessObjId) {
		this.businessObjId = businessObjId;
	}

	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		
		//只能与本类作比较
		if (!(obj instanceof SelfDispatchRuleDto)){
			return false;
		}
			
		SelfDispatchRuleDto dto = (SelfDispatchRuleDto)obj;

		// A null id equals only another null id; otherwise Long.equals compares the numeric
		// values.
		if (dto.dispatchRuleId == null ? this.dispatchRuleId != null : !dto.dispatchRuleId.equals(this.dispatchRuleId)){
			return false;
		}

		if (dto.businessObjId == null ? this.businessObjId != null : !dto.businessObjId.equals(this.businessObjId)){
			return false;
		}
		
		return true;
	}

	public int hashCode() {
		int result = 17;
		
		// With ids 1 and 2 the hash is 37*17+1 = 630, then 37*630+2 = 23312, and a null id adds 0.
		// Changing an id after the object is in a hash set changes this hash.
		result = 37 * result + (this.dispatchRuleId == null ? 0 : this.dispatchRuleId.hashCode()); 
		
		result = 37 * result + (this.businessObjId == null ? 0 : this.businessObjId.hashCode());
		
		return result;
	}

	public String toString() {
		// String concatenation turns a null id into the text null, so ids 5 and null give "5,
		// null".
		String value = ""+this.dispatchRuleId;

		value += ", " + this.businessObjId;
		
		return value;
	}
}
