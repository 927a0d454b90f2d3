/*
 * Ties a service order to a resource assignment through current and previous assignment ids, a
 * state string with its state date, and an array of ResAssignDto objects. equals, hashCode and
 * toString cover the five scalar fields. The array never takes part, so two objects with different
 * arrays but matching scalars are equal.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ResAssignDto;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务订单-关联资源申请Dto
 * 
 */
public class SoResAssignDto implements Serializable {
	private Long serviceOrderId;
	private Long resAssignId;
	private Long oldResAssignId;
	private String state;
	/**
	 * Date is mutable and kept by reference; changing it after this object is used as a HashSet
	 * element or HashMap key changes hashCode, and the entry can no longer be found.
	 */
	private Date stateDate;
	/**
	 * The setter stores the given array and the getter returns that same array, so element changes
	 * made by a caller are visible here; null and empty arrays are both accepted.
	 */
	private ResAssignDto[] resAssignDtos;

	public SoResAssignDto() {

	}

	public Long getResAssignId() {
		return this.resAssignId;
	}

	public void setResAssignId(Long resAssignId) {
		this.resAssignId = resAssignId;
	}

	public Long getOldResAssignId() {
		return this.oldResAssignId;
	}

	public void setOldResAssignId(Long oldResAssignId) {
		this.oldResAssignId = oldResAssignId;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return this.stateDate;
	}

	public ResAssignDto[] getResAssignDtos() {
		return this.resAssignDtos;
	}

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setResAssignDtos(ResAssignDto[] resAssignDtos) {
		this.resAssignDtos = resAssignDtos;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoResAssignDto))
			return false;
		SoResAssignDto castOther = (SoResAssignDto) other;
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.resAssignId == null ? this.resAssignId != null : !castOther.resAssignId
				.equals(this.resAssignId))
			return false;
		if (castOther.oldResAssignId == null ? this.oldResAssignId != null : !castOther.oldResAssignId
				.equals(this.oldResAssignId))
			return false;
		if (castOther.state == null ? this.state != null : !castOther.state.equals(this.state))
			return false;
		// Date.equals compares millisecond times, so two dates that print the same but differ in
		// milliseconds are unequal.
		if (castOther.stateDate == null ? this.stateDate != null : !castOther.stateDate
				.equals(this.stateDate))
			return false;

		return true;
	}

	public int hashCode() {
		// With all five fields null the result is 17 multiplied by 37 five times, 1178847269,
		// still within int range.
		int result = 17;
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.resAssignId == null ? 0 : this.resAssignId.hashCode());
		result = 37 * result + (this.oldResAssignId == null ? 0 : this.oldResAssignId.hashCode());
		result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
		result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());
		return result;
	}

	public String toString() {
		// stateDate prints through Date.toString in the default time zone, and the array is never
		// printed.
		String result = "";
		result += this.serviceOrderId;
		result += ", " + this.resAssignId;
		result += ", " + this.oldResAssignId;
		result += ", " + this.state;
		result += ", " + this.stateDate;
		return result;
	}

}
