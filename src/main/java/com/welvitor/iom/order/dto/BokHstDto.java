/*
 * Holds one record for a bokId and work order: the processing staff and org ids with their names,
 * the hstStaffId with its name, hstDate and a memo. Fields are nullable and set one by one. The
 * class adds no equals or hashCode, so instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class BokHstDto implements Serializable {
	private Long id;
	private Long bokId;
	private Long workOrderId;
	private Long procStaffId;
	private Long procOrgId;
	/**
	 * Kept apart from procStaffId, and nothing here requires the two to match.
	 */
	private Long hstStaffId;
	private String hstStaffName;
	/**
	 * java.util.Date is mutable and the getter returns this same object, so changing it alters
	 * this record.
	 */
	private Date hstDate;
	private String memo;
	private String procStaffName;
	private String procOrgName;
	
	public Long getId() {
		return id;
	}
	public Long getBokId() {
		return bokId;
	}
	public Long getWorkOrderId() {
		return workOrderId;
	}
	public Long getProcStaffId() {
		return procStaffId;
	}
	public Long getProcOrgId() {
		return procOrgId;
	}
	public Long getHstStaffId() {
		return hstStaffId;
	}
	public String getHstStaffName() {
		return hstStaffName;
	}
	public Date getHstDate() {
		return hstDate;
	}
	public String getMemo() {
		return memo;
	}
	public String getProcStaffName() {
		return procStaffName;
	}
	public String getProcOrgName() {
		return procOrgName;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setBokId(Long bokId) {
		this.bokId = bokId;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	public void setProcStaffId(Long procStaffId) {
		this.procStaffId = procStaffId;
	}
	public void setProcOrgId(Long procOrgId) {
		this.procOrgId = procOrgId;
	}
	public void setHstStaffId(Long hstStaffId) {
		this.hstStaffId = hstStaffId;
	}
	public void setHstStaffName(String hstStaffName) {
		this.hstStaffName = hstStaffName;
	}
	public void setHstDate(Date hstDate) {
		this.hstDate = hstDate;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setProcStaffName(String procStaffName) {
		this.procStaffName = procStaffName;
	}
	public void setProcOrgName(String procOrgName) {
		this.procOrgName = procOrgName;
	}


}
