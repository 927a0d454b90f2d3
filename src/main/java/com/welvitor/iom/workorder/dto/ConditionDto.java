/*
 * Collects query filters: org, area, state, type and tache id lists, a date range and plain
 * strings for staff, job, return reasons and overtime. Array filters are set as String[] but read
 * back as a single String built by StringUtils.getQryCondtion, so getters and setters differ in
 * type. Dates and strings pass through unchanged.
 */
package com.welvitor.iom.workorder.dto;

import com.zterc.uos.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A data-transfer-object for entity ConditionDto
 * 
 */
public class ConditionDto implements Serializable {

	private String[] orgIds;
	private String[] areaIds;
	private String[] workOrderState;
	private Date startDate; 
	private Date endDate;
	private String returnResonIds;
	private String[] workOrderType;
	private String[] tacheIds;
	private String isOverTime;
	/**
	 * A primitive int, so an instance whose setter was never called reports 0 for the query type.
	 */
	private int qryType;
	private String staffId;
	private String jobId;
	
	public void setOrgIds(String[] orgIds) {
		this.orgIds = orgIds;
	}

	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	

	public void setTacheIds(String[] tacheIds) {
		this.tacheIds = tacheIds;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setWorkOrderState(String[] workOrderState) {
		this.workOrderState = workOrderState;
	}

	public void setReturnResonIds(String returnResonIds) {
		this.returnResonIds = returnResonIds;
	}

	public void setWorkOrderType(String[] workOrderType) {
		this.workOrderType = workOrderType;
	}

	

	public void setQryType(int qryType) {
		this.qryType = qryType;
	}

	/**
	 * Unlike the other list getters, this one passes false as the second argument to
	 * getQryCondtion and has no null check of its own before the call.
	 */
	public String getOrgIds() {
		return StringUtils.getQryCondtion(orgIds, false);
	}

	/**
	 * Returns null when no areas were set; otherwise removes every single-quote character from the
	 * built string, since the regex \' matches a literal quote.
	 */
	public String getAreaIds() {
		if(areaIds == null)
			return null;
		return StringUtils.getQryCondtion(areaIds,true).replaceAll("\\'", "");
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Same handling as the area list: null when unset, otherwise the built condition with all
	 * single quotes stripped.
	 */
	public String getTacheIds() {
		if(tacheIds == null)
			return null;
		return StringUtils.getQryCondtion(tacheIds,true).replaceAll("\\'", "");
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Passes true and keeps the result as returned, so any quotes the helper adds stay in place,
	 * unlike the area and tache getters.
	 */
	public String getWorkOrderState() {
		return StringUtils.getQryCondtion(workOrderState,true);
	}

	public String getReturnResonIds() {
		return returnResonIds;
	}

	public String getWorkOrderType() {
		return StringUtils.getQryCondtion(workOrderType,true);
	}

	public int getQryType() {
		return qryType;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getIsOverTime() {
		return isOverTime;
	}

	public void setIsOverTime(String isOverTime) {
		this.isOverTime = isOverTime;
	}

	
}
