/*
 * Links a service order to its project, require order and require sub-order by ID, and carries the
 * service order's state code and display name. Each field has a plain getter and setter and starts
 * null.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

public class SoReqDto implements Serializable {
	private Long projectId;
	private Long serviceOrderId;
	private Long requireOrderId;
	private Long requireSubOrderId;
	/**
	 * serviceOrderState and serviceOrderStateName are set separately, so this class never looks up
	 * the name from the code, and the two can fall out of step.
	 */
	private String serviceOrderState;
	private String serviceOrderStateName;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getServiceOrderId() {
		return serviceOrderId;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public Long getRequireSubOrderId() {
		return requireSubOrderId;
	}

	public String getServiceOrderStateName() {
		return serviceOrderStateName;
	}

	public String getServiceOrderState() {
		return serviceOrderState;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public void setRequireSubOrderId(Long requireSubOrderId) {
		this.requireSubOrderId = requireSubOrderId;
	}

	public void setServiceOrderStateName(String serviceOrderStateName) {
		this.serviceOrderStateName = serviceOrderStateName;
	}

	public void setServiceOrderState(String serviceOrderState) {
		this.serviceOrderState = serviceOrderState;
	}
}
