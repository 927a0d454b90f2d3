/*
 * Holds a condition tying a template id to a service and an operation type, each with its id and
 * display name. It declares no equals or hashCode, so instances compare by identity. Unlike the
 * other beans here, it is not Serializable.
 */
package com.welvitor.iom.template.dto;

public class TemplateServiceCondDto {

	private Long templateId;
	
	private Long serviceId;

	private Long operTypeId;
	
	private String operTypeName;
	
	private String serviceName;

	public Long getOperTypeId() {
		return operTypeId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public void setOperTypeId(Long operTypeId) {
		this.operTypeId = operTypeId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setOperTypeName(String operTypeName) {
		this.operTypeName = operTypeName;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getOperTypeName() {
		return operTypeName;
	}
	
	
	
}
