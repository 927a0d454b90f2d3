/*
 * Holds six Long identifiers for a work order, including its own id and a base order id, each null
 * until its setter is called. Only plain accessors are defined, so instances compare by identity.
 */
package com.welvitor.iom.workorder.dto;

public class WorkOrderPlusDto {

	public Long getBaseOrderId() {
		return baseOrderId;
	}

	private Long id;
	private Long baseOrderId;
	private Long areaId;
	private Long tacheId;
	private Long serviceId;
	private Long prodId;
	public void setId(Long id) {
		this.id = id;
	}

	public void setBaseOrderId(Long baseOrderId) {
		this.baseOrderId = baseOrderId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getId() {
		return id;
	}

	public Long getAreaId() {
		return areaId;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public Long getProdId() {
		return prodId;
	}

	public Long getServiceId() {
		return serviceId;
	}



}
