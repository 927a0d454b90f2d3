/*
 * Links a service order to an account for an account item type, keeping acctId, the previous
 * oldAcctId, an action type string, and optional AcctDto and AcctItemTypeDto objects beside the
 * ids. There is only the implicit no-arg constructor, and every value arrives through a setter.
 * equals, hashCode and toString rely on the four Long ids alone. actType and the three DTO objects
 * take no part, so two entries with the same ids but different actType values are equal.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.AcctItemTypeDto;

import java.io.Serializable;

/**
 * 服务订单-关联账户Dto
 * 
 */
public class SoAcctDto implements Serializable {

	private Long serviceOrderId;
	private Long acctItemTypeId;
	private Long acctId;
	private Long oldAcctId;

	// dto
	private AcctDto acctDto;
	private AcctDto oldAcctDto;
	private AcctItemTypeDto acctItemTypeDto;

	/**
	 * actType is carried but left out of equals and hashCode, so a HashSet keeps only one of two
	 * entries that differ in actType alone.
	 */
	private String actType;

	public AcctDto getAcctDto() {
		return acctDto;
	}

	public void setAcctDto(AcctDto acctDto) {
		this.acctDto = acctDto;
	}

	public AcctDto getOldAcctDto() {
		return oldAcctDto;
	}

	public void setOldAcctDto(AcctDto oldAcctDto) {
		this.oldAcctDto = oldAcctDto;
	}

	public AcctItemTypeDto getAcctItemTypeDto() {
		return acctItemTypeDto;
	}

	public void setAcctItemTypeDto(AcctItemTypeDto acctItemTypeDto) {
		this.acctItemTypeDto = acctItemTypeDto;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public Long getServiceOrderId() {
		return serviceOrderId;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public Long getAcctItemTypeId() {
		return acctItemTypeId;
	}

	public void setAcctItemTypeId(Long acctItemTypeId) {
		this.acctItemTypeId = acctItemTypeId;
	}

	public Long getAcctId() {
		return acctId;
	}

	public void setAcctId(Long acctId) {
		this.acctId = acctId;
	}

	public Long getOldAcctId() {
		return oldAcctId;
	}

	public void setOldAcctId(Long oldAcctId) {
		this.oldAcctId = oldAcctId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoAcctDto))
			return false;
		SoAcctDto castOther = (SoAcctDto) other;
		// Checks serviceOrderId, acctItemTypeId, acctId and oldAcctId in turn; both-null counts as
		// a match and one-null as a mismatch.
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.acctItemTypeId == null ? this.acctItemTypeId != null : !castOther.acctItemTypeId
				.equals(this.acctItemTypeId))
			return false;
		if (castOther.acctId == null ? this.acctId != null : !castOther.acctId.equals(this.acctId))
			return false;
		if (castOther.oldAcctId == null ? this.oldAcctId != null : !castOther.oldAcctId.equals(this.oldAcctId))
			return false;
		return true;
	}

	public int hashCode() {
		// Worked example: ids 1, 2, 3 and a null oldAcctId give 630, then 23312, then 862547, then
		// 31914239, since Long.hashCode of a small positive value is the value itself.
		int result = 17;
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.acctItemTypeId == null ? 0 : this.acctItemTypeId.hashCode());
		result = 37 * result + (this.acctId == null ? 0 : this.acctId.hashCode());
		result = 37 * result + (this.oldAcctId == null ? 0 : this.oldAcctId.hashCode());
		return result;
	}

	public String toString() {
		// Only the four ids appear, in the order they are hashed.
		String result = "";
		result += this.serviceOrderId;
		result += ", " + this.acctItemTypeId;
		result += ", " + this.acctId;
		result += ", " + this.oldAcctId;
		return result;
	}

}
