/*
 * Pairs a service order id with current and old values of accessId and zAccessId, and keeps an
 * optional AccessDto beside each of those four ids. Ids and objects are set separately, so nothing
 * keeps accessDto in step with accessId. equals, hashCode and toString use only serviceOrderId,
 * accessId and oldAccessId. Two instances that differ only in their z-prefixed ids or in any
 * AccessDto therefore compare equal and hash alike.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.AccessDto;

import java.io.Serializable;

/**
 * 服务订单-关联线路Dto
 * 
 */
public class SoAccessDto implements Serializable {
	private Long serviceOrderId;
	private Long accessId;
	private Long oldAccessId;
	private Long zAccessId;
	private Long oldZAccessId;

	// dto
	private AccessDto accessDto;
	/**
	 * These four AccessDto slots match the four id fields by name only; a setter on one never
	 * touches the other.
	 */
	private AccessDto oldAccessDto;
	private AccessDto zAccessDto;
	private AccessDto oldZAccessDto;

	public SoAccessDto() {

	}

	public AccessDto getOldAccessDto() {
		return this.oldAccessDto;
	}

	public void setOldAccessDto(AccessDto oldAccessDto) {
		this.oldAccessDto = oldAccessDto;
	}

	public AccessDto getAccessDto() {
		return this.accessDto;
	}

	public void setAccessDto(AccessDto accessDto) {
		this.accessDto = accessDto;
	}

	public AccessDto getZAccessDto() {
		return this.zAccessDto;
	}

	public void setZAccessDto(AccessDto zAccessDto) {
		this.zAccessDto = zAccessDto;
	}

	public AccessDto getOldZAccessDto() {
		return this.oldZAccessDto;
	}

	public void setOldZAccessDto(AccessDto oldZAccessDto) {
		this.oldZAccessDto = oldZAccessDto;
	}

	public Long getAccessId() {
		return this.accessId;
	}

	public void setAccessId(Long accessId) {
		this.accessId = accessId;
	}

	public Long getZAccessId() {
		return this.zAccessId;
	}

	public void setZAccessId(Long zAccessId) {
		this.zAccessId = zAccessId;
	}

	public Long getOldZAccessId() {
		return this.oldZAccessId;
	}

	public void setOldZAccessId(Long oldZAccessId) {
		this.oldZAccessId = oldZAccessId;
	}

	public Long getOldAccessId() {
		return this.oldAccessId;
	}

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public void setOldAccessId(Long oldAccessId) {
		this.oldAccessId = oldAccessId;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoAccessDto))
			return false;
		SoAccessDto castOther = (SoAccessDto) other;
		// Fields are compared in the order serviceOrderId, accessId, oldAccessId; null equals only
		// null.
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.accessId == null ? this.accessId != null : !castOther.accessId.equals(this.accessId))
			return false;
		if (castOther.oldAccessId == null ? this.oldAccessId != null : !castOther.oldAccessId
				.equals(this.oldAccessId))
			return false;
		return true;
	}

	public int hashCode() {
		// Uses the same three fields as equals, so equal objects share a hash; for example,
		// serviceOrderId 1 with both other ids null gives 37*17+1 = 630, then 23310, then 862470.
		int result = 17;
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.accessId == null ? 0 : this.accessId.hashCode());
		result = 37 * result + (this.oldAccessId == null ? 0 : this.oldAccessId.hashCode());
		return result;
	}

	public String toString() {
		// Prints the three identity fields comma-separated, for example "7, null, 3"; none of the
		// z-prefixed ids or DTOs appear.
		String result = "";
		result += this.serviceOrderId;
		result += ", " + this.accessId;
		result += ", " + this.oldAccessId;
		return result;
	}

}
