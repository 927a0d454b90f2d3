/*
 * Links a service order to a resource assignment with current and previous assignment ids, a state
 * string, a state date, and a peramInfo string. All seven accessors and setters store or return
 * fields unchanged. equals, hashCode and toString use serviceOrderId, resAssignId, oldResAssignId,
 * state and stateDate. peramInfo is carried but never compared, hashed or printed.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务订单-关联资源申请Dto
 * 
 */
public class SoResAssignNoByteDto implements Serializable {
	private Long serviceOrderId;
	private Long resAssignId;
	private Long oldResAssignId;
	private String state;
	private Date stateDate;
	/**
	 * Left out of equals, hashCode and toString, so two objects differing only in this string are
	 * equal and share a hash.
	 */
	private String peramInfo;

	public SoResAssignNoByteDto() {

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

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public String getPeramInfo() {
		return peramInfo;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public void setPeramInfo(String peramInfo) {
		this.peramInfo = peramInfo;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		// instanceof lets a subclass instance compare equal to this class when the five scalar
		// fields match.
		if (!(other instanceof SoResAssignNoByteDto))
			return false;
		SoResAssignNoByteDto castOther = (SoResAssignNoByteDto) other;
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
		// Both dates are compared by their millisecond value, and a null date matches only another
		// null.
		if (castOther.stateDate == null ? this.stateDate != null : !castOther.stateDate
				.equals(this.stateDate))
			return false;

		return true;
	}

	public int hashCode() {
		// For example, resAssignId 4 with every other field null gives 629, then 23277, then
		// 861249, then 31866213, then 1179049881.
		int result = 17;
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.resAssignId == null ? 0 : this.resAssignId.hashCode());
		result = 37 * result + (this.oldResAssignId == null ? 0 : this.oldResAssignId.hashCode());
		result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
		result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());
		return result;
	}

	public String toString() {
		// Output lists the five compared fields; unset ones print as "null".
		String result = "";
		result += this.serviceOrderId;
		result += ", " + this.resAssignId;
		result += ", " + this.oldResAssignId;
		result += ", " + this.state;
		result += ", " + this.stateDate;
		return result;
	}

}
