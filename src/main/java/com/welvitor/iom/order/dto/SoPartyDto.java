/*
 * Ties a service order to a party acting in a role. It holds the Long order id and six strings:
 * role type, party type, and the current and previous party id and name. Every one of the seven
 * fields takes part in equals, hashCode and toString. Editing any of them, even a name, changes
 * both equality and the hash.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * 服务订单-关联Party和角色Dto
 * 
 */
public class SoPartyDto implements Serializable {
	private Long serviceOrderId;
	private String roleType;
	private String partyType;
	/**
	 * Party ids are Strings compared with String.equals, so "001" and "1" are different parties
	 * and case matters.
	 */
	private String partyId;
	private String partyName;
	private String oldPartyId;
	private String oldPartyName;

	public SoPartyDto() {

	}

	public String getRoleType() {
		return this.roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getPartyType() {
		return this.partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getPartyId() {
		return this.partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return this.partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getOldPartyId() {
		return this.oldPartyId;
	}

	public void setOldPartyId(String oldPartyId) {
		this.oldPartyId = oldPartyId;
	}

	public String getOldPartyName() {
		return this.oldPartyName;
	}

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public void setOldPartyName(String oldPartyName) {
		this.oldPartyName = oldPartyName;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoPartyDto))
			return false;
		SoPartyDto castOther = (SoPartyDto) other;
		// All seven fields are checked in declaration order, each counting two nulls as equal, so
		// an object with only serviceOrderId set equals another with only the same serviceOrderId
		// set.
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.roleType == null ? this.roleType != null : !castOther.roleType.equals(this.roleType))
			return false;
		if (castOther.partyType == null ? this.partyType != null : !castOther.partyType.equals(this.partyType))
			return false;
		if (castOther.partyId == null ? this.partyId != null : !castOther.partyId.equals(this.partyId))
			return false;
		if (castOther.partyName == null ? this.partyName != null : !castOther.partyName.equals(this.partyName))
			return false;
		if (castOther.oldPartyId == null ? this.oldPartyId != null : !castOther.oldPartyId
				.equals(this.oldPartyId))
			return false;
		if (castOther.oldPartyName == null ? this.oldPartyName != null : !castOther.oldPartyName
				.equals(this.oldPartyName))
			return false;
		return true;
	}

	public int hashCode() {
		// Seven multiplications by 37 overflow int and wrap silently: with every field null the
		// running value passes 1178847269, wraps to 667675993, and ends at -1065792035, so a
		// negative hash is normal here.
		int result = 17;
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.roleType == null ? 0 : this.roleType.hashCode());
		result = 37 * result + (this.partyType == null ? 0 : this.partyType.hashCode());
		result = 37 * result + (this.partyId == null ? 0 : this.partyId.hashCode());
		result = 37 * result + (this.partyName == null ? 0 : this.partyName.hashCode());
		result = 37 * result + (this.oldPartyId == null ? 0 : this.oldPartyId.hashCode());
		result = 37 * result + (this.oldPartyName == null ? 0 : this.oldPartyName.hashCode());
		return result;
	}

	public String toString() {
		// Party names appear in the output alongside ids, and unset fields print as "null".
		String result = "";
		result += this.serviceOrderId;
		result += ", " + this.roleType;
		result += ", " + this.partyType;
		result += ", " + this.partyId;
		result += ", " + this.partyName;
		result += ", " + this.oldPartyId;
		result += ", " + this.oldPartyName;
		return result;
	}

}
