/*
 * Holds the link between a service order and a number record as plain mutable fields: a link id,
 * the order id, accNbrId with an action type string, oldAccNbrId, and a current and an old NbrDto.
 * Callers fill it through setters after the no-arg constructor, and nothing is checked or derived.
 * equals, hashCode and toString all read the same four fields: id, serviceOrderId, accNbrId and
 * actType. oldAccNbrId and both NbrDto objects never affect comparison or hashing.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.NbrDto;

import java.io.Serializable;

/**
 * 服务订单-关联号码Dto
 * 
 */
public class SoAccNbrDto implements Serializable {

	private Long id;

	private Long serviceOrderId;

	private Long accNbrId;

	private String actType;

	/**
	 * Java serialization writes these NbrDto references along with the ids, so their runtime types
	 * must be Serializable or writing this object throws NotSerializableException.
	 */
	private NbrDto nbrDto;
	private Long oldAccNbrId;
	private NbrDto oldNbrDto;

	public SoAccNbrDto() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOldAccNbrId(Long oldAccNbrId) {
		this.oldAccNbrId = oldAccNbrId;
	}

	public Long getOldAccNbrId() {
		return oldAccNbrId;
	}

	public Long getAccNbrId() {
		return this.accNbrId;
	}

	public void setAccNbrId(Long accNbrId) {
		this.accNbrId = accNbrId;
	}

	public String getActType() {
		return this.actType;
	}

	public NbrDto getNbrDto() {
		return this.nbrDto;
	}

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public NbrDto getOldNbrDto() {
		return this.oldNbrDto;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public void setNbrDto(NbrDto nbrDto) {
		this.nbrDto = nbrDto;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public void setOldNbrDto(NbrDto oldNbrDto) {
		this.oldNbrDto = oldNbrDto;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoAccNbrDto))
			return false;
		SoAccNbrDto castOther = (SoAccNbrDto) other;
		// Each check counts two nulls as equal and a single null as unequal, and the first
		// differing field returns false.
		if (castOther.id == null ? this.id != null : !castOther.id.equals(this.id))
			return false;
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.accNbrId == null ? this.accNbrId != null : !castOther.accNbrId.equals(this.accNbrId))
			return false;
		if (castOther.actType == null ? this.actType != null : !castOther.actType.equals(this.actType))
			return false;

		return true;
	}

	public int hashCode() {
		// Starts at 17 and multiplies by 37 before adding each field's hash, with null adding 0;
		// with all four fields null the result is 17 multiplied by 37 four times, 31860737.
		int result = 17;
		result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.accNbrId == null ? 0 : this.accNbrId.hashCode());
		result = 37 * result + (this.actType == null ? 0 : this.actType.hashCode());
		return result;
	}

	public String toString() {
		// Unset fields print as "null", so id 5 and order 10 with the rest unset give "5, 10,
		// null, null".
		String result = "";
		result += this.id;
		result += ", " + this.serviceOrderId;
		result += ", " + this.accNbrId;
		result += ", " + this.actType;
		return result;
	}

}
