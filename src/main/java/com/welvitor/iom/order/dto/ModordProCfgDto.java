/*
 * Holds one process configuration row that ties a return reason id, a service id and a tacheId to
 * a processType string, using getter and setter pairs that store values unchanged. equals and
 * hashCode are not overridden, so instances compare by identity. Two rows with identical values
 * therefore count as different entries in a set or map.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
* 流程配置
*/
public class ModordProCfgDto implements Serializable{
	
	
	private Long id;
	
	
	/** 退单原因ID*/
	private Long returnReasonId;
	
	/** 服务ID*/
	private Long serviceId;
	
	/** 流程类型*/
	private String processType;
	
	/** 环节ID*/
	private Long tacheId;

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getProcessType() {
		return processType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getReturnReasonId() {
		return returnReasonId;
	}

	public void setReturnReasonId(Long returnReasonId) {
		this.returnReasonId = returnReasonId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}
}
