/*
 * Holds one parameter row tied to a work order, set and read only through plain accessors. It is
 * not Serializable and has no equals or hashCode, so instances compare by identity.
 */
package com.welvitor.iom.workorder.dto;

import java.util.Date;

public class WorkOrderExtendDto {
	/**
	 * 主键
	 */
	private Long id;
	/**
	 * 工单id
	 */
	private Long workOrderId;
	private Long paramId;
	/**
	 * 参数值
	 */
	private String paramValue;
	/**
	 * 创建时间
	 */
	private Date createDate;

	/**
	 * 参数名
	 */
	private String fieldName;

	public void setId(Long id) {
		this.id = id;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	/**
	 * Keeps the caller's Date reference as is, so later changes to that Date object show through
	 * getCreateDate.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Long getId() {
		return id;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public Long getParamId() {
		return paramId;
	}

	public String getParamValue() {
		return paramValue;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getFieldName() {
		return fieldName;
	}



}
