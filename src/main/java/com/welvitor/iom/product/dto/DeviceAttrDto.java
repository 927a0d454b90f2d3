/*
 * Pairs a deviceId with the attrCode, attrName, attrValue and attrValueName strings in a mutable
 * bean. equals, hashCode and toString each take the five fields in declaration order, so two
 * entries with the same deviceId and attrCode still differ when any value or name differs.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * DeviceAttrDto.java <br>
 * dto类
 */
public class DeviceAttrDto implements Serializable {
	private Long deviceId;
	private String attrCode;
	private String attrName;
	private String attrValue;
	private String attrValueName;

	public Long getDeviceId() { return deviceId; }
	public void setDeviceId(Long deviceId) { this.deviceId = deviceId; }

	public String getAttrCode() { return attrCode; }
	public void setAttrCode(String attrCode) { this.attrCode = attrCode; }

	public String getAttrName() { return attrName; }
	public void setAttrName(String attrName) { this.attrName = attrName; }

	public String getAttrValue() { return attrValue; }
	public void setAttrValue(String attrValue) { this.attrValue = attrValue; }

	public String getAttrValueName() { return attrValueName; }
	public void setAttrValueName(String attrValueName) { this.attrValueName = attrValueName; }

	/**
	 * Returns true only when every field pair is equal or both null. A null argument, or one of
	 * another type, fails instanceof and gives false.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof DeviceAttrDto)) return false;
			DeviceAttrDto castOther = (DeviceAttrDto) obj;

			return (castOther.deviceId==null? deviceId==null : castOther.deviceId.equals(deviceId))
				&& (castOther.attrCode==null? attrCode==null : castOther.attrCode.equals(attrCode))
				&& (castOther.attrName==null? attrName==null : castOther.attrName.equals(attrName))
				&& (castOther.attrValue==null? attrValue==null : castOther.attrValue.equals(attrValue))
				&& (castOther.attrValueName==null? attrValueName==null : castOther.attrValueName.equals(attrValueName));
		}
	}
	/**
	 * A null field, including attrValueName, contributes 0 to the hash.
	 * The running value is 38 * hash + fieldHash, so the first step gives 646 +
	 * deviceId.hashCode().
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (deviceId == null ? 0 : deviceId.hashCode());
		hash += 37 * hash + (attrCode == null ? 0 : attrCode.hashCode());
		hash += 37 * hash + (attrName == null ? 0 : attrName.hashCode());
		hash += 37 * hash + (attrValue == null ? 0 : attrValue.hashCode());
		hash += 37 * hash + (attrValueName == null ? 0 : attrValueName.hashCode());

		return hash;
	}
	/**
	 * Prints deviceId first and the four strings after it, joined by ", ". A deviceId of 7 with
	 * attrCode "X" and nothing else set gives "7, X, null, null, null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + deviceId;
		ret += ", " + attrCode;
		ret += ", " + attrName;
		ret += ", " + attrValue;
		ret += ", " + attrValueName;

		return ret;
	}
}
