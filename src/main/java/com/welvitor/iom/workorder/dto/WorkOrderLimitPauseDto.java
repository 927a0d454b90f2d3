/*
 * Holds one record tied to a work order: ids, a time unit, a work-order state code, start and end
 * dates, audit details, a reduce value and three display names. Only the first ten fields take
 * part in equals, hashCode and toString. workOrderStateName, staffName and timeUnitName are left
 * out, so two records that differ only in those names are equal and hash alike. All fields start
 * null, and the setters store values without checks.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class WorkOrderLimitPauseDto implements Serializable {
	public WorkOrderLimitPauseDto() {
	}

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

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getWorkOrderState() {
		return workOrderState;
	}

	public void setWorkOrderState(String workOrderState) {
		this.workOrderState = workOrderState;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Long getAuditStaffId() {
		return auditStaffId;
	}

	public void setAuditStaffId(Long auditStaffId) {
		this.auditStaffId = auditStaffId;
	}

	public String getAuditComments() {
		return auditComments;
	}

	public void setAuditComments(String auditComments) {
		this.auditComments = auditComments;
	}

	public Long getReduceValue() {
		return reduceValue;
	}

	public void setReduceValue(Long reduceValue) {
		this.reduceValue = reduceValue;
	}

	public String getAuditState() {
		return auditState;
	}

	public String getWorkOrderStateName() {
		return workOrderStateName;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getTimeUnitName() {
		return timeUnitName;
	}

	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public void setWorkOrderStateName(String workOrderStateName) {
		this.workOrderStateName = workOrderStateName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setTimeUnitName(String timeUnitName) {
		this.timeUnitName = timeUnitName;
	}

	private Long id;
	private Long workOrderId;
	private String timeUnit;
	private String workOrderState;
	private Date startDate;
	private Date endDate;
	private Long auditStaffId;
	private String auditComments;
	private Long reduceValue;
	private String auditState;
	private String workOrderStateName;
	private String staffName;
	private String timeUnitName;

	/**
	 * Compares the ten core fields pairwise, treating two nulls as equal and a null against a
	 * value as unequal. The test is instanceof rather than an exact class match, so a subclass
	 * instance can equal an instance of this class. startDate and endDate compare through
	 * Date.equals, so they must match to the millisecond.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WorkOrderLimitPauseDto)) {
			return false;
		} else {
			WorkOrderLimitPauseDto them = (WorkOrderLimitPauseDto) obj;
			// Each clause tests the other object's field for null first, so a null on either side
			// never throws, and the && chain stops at the first field that differs.
			return (them.id == null ? id == null : them.id.equals(id))
					&& (them.workOrderId == null ? workOrderId == null : them.workOrderId
							.equals(workOrderId))
					&& (them.timeUnit == null ? timeUnit == null : them.timeUnit.equals(timeUnit))
					&& (them.workOrderState == null ? workOrderState == null : them.workOrderState
							.equals(workOrderState))
					&& (them.startDate == null ? startDate == null : them.startDate
							.equals(startDate))
					&& (them.endDate == null ? endDate == null : them.endDate.equals(endDate))
					&& (them.auditStaffId == null ? auditStaffId == null : them.auditStaffId
							.equals(auditStaffId))
					&& (them.auditComments == null ? auditComments == null : them.auditComments
							.equals(auditComments))
					&& (them.reduceValue == null ? reduceValue == null : them.reduceValue
							.equals(reduceValue))
					&& (them.auditState == null ? auditState == null : them.auditState
							.equals(auditState));
		}
	}

	/**
	 * Reads the same ten fields as equals, which keeps equal objects giving equal hashes. Like
	 * equals, it null-checks each field; a null field contributes 0.
	 */
	public int hashCode() {
		// With every field null the result is 17 multiplied by 37 ten times, since each step adds
		// 0. Java int arithmetic wraps on overflow, so the value stays deterministic for the same
		// field values.
		int result = 17;
		result = 37 * result + (id == null ? 0 : id.hashCode());
		result = 37 * result + (workOrderId == null ? 0 : workOrderId.hashCode());
		result = 37 * result + (timeUnit == null ? 0 : timeUnit.hashCode());
		result = 37 * result + (workOrderState == null ? 0 : workOrderState.hashCode());
		result = 37 * result + (startDate == null ? 0 : startDate.hashCode());
		result = 37 * result + (endDate == null ? 0 : endDate.hashCode());
		result = 37 * result + (auditStaffId == null ? 0 : auditStaffId.hashCode());
		result = 37 * result + (auditComments == null ? 0 : auditComments.hashCode());
		result = 37 * result + (reduceValue == null ? 0 : reduceValue.hashCode());
		result = 37 * result + (auditState == null ? 0 : auditState.hashCode());
		return result;
	}

	/**
	 * Joins the ten equals fields with ", " in declaration order, and StringBuffer.append writes a
	 * null field as the text null. For example, id 5, workOrderId 7 and the rest unset gives "5,
	 * 7, null, null, null, null, null, null, null, null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(id);
		sb.append(", ").append(workOrderId);
		sb.append(", ").append(timeUnit);
		sb.append(", ").append(workOrderState);
		sb.append(", ").append(startDate);
		sb.append(", ").append(endDate);
		sb.append(", ").append(auditStaffId);
		sb.append(", ").append(auditComments);
		sb.append(", ").append(reduceValue);
		sb.append(", ").append(auditState);
		return sb.toString();
	}
}
