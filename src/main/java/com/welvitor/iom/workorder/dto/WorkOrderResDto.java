/*
 * Holds one parameter value recorded against a work order. It has the same id, work order id,
 * parameter id, value and creation date as WorkOrderExtendDto, but no field name. Unlike that
 * class, it is Serializable and defines equals, hashCode and toString over all five fields. That
 * lets it act as a key in hash-based collections, provided its fields are not changed while it is
 * stored there.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class WorkOrderResDto implements Serializable {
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
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 参数值
	 */
	private String paramValue;
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public Long getParamId() {
		return paramId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getParamValue() {

		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}


	/**
	 * Two objects are equal when every field matches, with null equal only to null. createDate
	 * compares through Date.equals, so dates one millisecond apart make the objects unequal.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WorkOrderResDto)) {
			return false;
		} else {
			WorkOrderResDto them = (WorkOrderResDto) obj;
			return (them.id == null ? id == null : them.id.equals(id))
					&& (them.workOrderId == null ? workOrderId == null : them.workOrderId
							.equals(workOrderId))
					&& (them.paramId == null ? paramId == null : them.paramId.equals(paramId))
					&& (them.createDate == null ? createDate == null : them.createDate
							.equals(createDate))
					&& (them.paramValue == null ? paramValue == null : them.paramValue
							.equals(paramValue));
		}
	}

	/**
	 * Combines the hash codes of all five fields. An unset field contributes 0, which matches
	 * equals treating nulls on both sides as equal.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : id.hashCode());
		result = 37 * result + (workOrderId == null ? 0 : workOrderId.hashCode());
		result = 37 * result + (paramId == null ? 0 : paramId.hashCode());
		result = 37 * result + (createDate == null ? 0 : createDate.hashCode());
		result = 37 * result + (paramValue == null ? 0 : paramValue.hashCode());
		return result;
	}

	/**
	 * Joins the five fields with ", " in declaration order, and unset fields print as null. For
	 * example, id 3, workOrderId 12 and the rest unset gives "3, 12, null, null, null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(id);
		sb.append(", ").append(workOrderId);
		sb.append(", ").append(paramId);
		sb.append(", ").append(createDate);
		sb.append(", ").append(paramValue);
		return sb.toString();
	}
}
