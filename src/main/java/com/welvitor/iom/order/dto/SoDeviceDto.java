/*
 * Connects a service order to deviceId and zDeviceId, with an action type string and an optional
 * DeviceDto for each id. equals and hashCode use serviceOrderId, deviceId and actType. The same
 * device under two action types therefore forms two distinct set entries. zDeviceId and both
 * DeviceDto objects are ignored by comparison, hashing and toString.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.DeviceDto;

import java.io.Serializable;

/**
 * 服务订单-关联设备Dto
 * 
 */
public class SoDeviceDto implements Serializable {

	private Long serviceOrderId;

	private Long deviceId;

	private Long zDeviceId;

	private String actType;

	/**
	 * Each DeviceDto is stored independently of its id field, so a caller that sets one must set
	 * the other to keep them matching.
	 */
	private DeviceDto deviceDto;
	private DeviceDto zDeviceDto;

	public SoDeviceDto() {
	}

	public Long getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public Long getZDeviceId() {
		return this.zDeviceId;
	}

	public void setZDeviceId(Long zDeviceId) {
		this.zDeviceId = zDeviceId;
	}

	public String getActType() {
		return this.actType;
	}

	public DeviceDto getDeviceDto() {
		return this.deviceDto;
	}

	public DeviceDto getZDeviceDto() {
		return this.zDeviceDto;
	}

	public Long getServiceOrderId() {
		return this.serviceOrderId;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public void setDeviceDto(DeviceDto deviceDto) {
		this.deviceDto = deviceDto;
	}

	public void setZDeviceDto(DeviceDto zDeviceDto) {
		this.zDeviceDto = zDeviceDto;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SoDeviceDto))
			return false;
		SoDeviceDto castOther = (SoDeviceDto) other;
		// A change in zDeviceId alone leaves two instances equal, because only the three fields
		// below are checked.
		if (castOther.serviceOrderId == null ? this.serviceOrderId != null : !castOther.serviceOrderId
				.equals(this.serviceOrderId))
			return false;
		if (castOther.deviceId == null ? this.deviceId != null : !castOther.deviceId.equals(this.deviceId))
			return false;
		if (castOther.actType == null ? this.actType != null : !castOther.actType.equals(this.actType))
			return false;

		return true;
	}

	public int hashCode() {
		int result = 17;
		// With all three fields null the result is 17 times 37 three times, 861101.
		result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
		result = 37 * result + (this.deviceId == null ? 0 : this.deviceId.hashCode());
		result = 37 * result + (this.actType == null ? 0 : this.actType.hashCode());
		return result;
	}

	public String toString() {
		String result = "";
		// zDeviceId is not printed, so two objects that differ only there produce identical text.
		result += this.serviceOrderId;
		result += ", " + this.deviceId;
		result += ", " + this.actType;
		return result;
	}

}
