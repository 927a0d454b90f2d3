/*
 * Holds the identifiers of a dispatch record as a mutable bean. Equality, hashing and printing all
 * rest on id alone, and the other six fields are carried but ignored by those three methods.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderDispDto implements Serializable{

    private Long id;

    private Long dispOrgId;

    private Long dispStaffId;

    private Long curWoDisOrgId;//当前流程分配部门

    private Long curWoDispStaffId;//当前流程分配营服人员

    private String activityId;

    private String startMode;

    public Long getId() {
        return this.id;
    }

    public Long getCurWoDispStaffId() {
        return this.curWoDispStaffId;
    }

    public Long getCurWoDisOrgId() {
        return this.curWoDisOrgId;
    }

    public Long getDispStaffId() {
        return this.dispStaffId;
    }

    public Long getDispOrgId() {
        return this.dispOrgId;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setCurWoDispStaffId(Long value) {
        this.curWoDispStaffId = value;
    }

    public void setCurWoDisOrgId(Long value) {
        this.curWoDisOrgId = value;
    }

    public void setDispStaffId(Long value) {
        this.dispStaffId = value;
    }

    public void setDispOrgId(Long value) {
        this.dispOrgId = value;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses instanceof, so a subclass instance can be equal to this one, and null is rejected
		// here without a separate check.
		if (o instanceof OrderDispDto == false) {
			return false;
		}
		OrderDispDto other = (OrderDispDto) o;
		// Two objects whose ids are both null count as equal, whatever their other fields hold.
		return (
		((other.id == null) ? (this.id == null) : other.id
					.equals(this.id))
		);
	}
	/**
	 * Hashes id only, which keeps it consistent with equals: a null id gives 37 * 17 = 629, and id
	 * 5L gives 629 + 5 = 634.
	 */
	public int hashCode() {
		int hashCodeResult = 0;
		hashCodeResult = 17;
		hashCodeResult = 37 * hashCodeResult
							+ (this.id == null ? 0 : this.id.hashCode());
		return hashCodeResult;
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null id prints as the text null, since StringBuffer appends a null reference as that
		// word.
		sb.append("").append(this.id);
		return sb.toString();
	}

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStartMode() {
        return startMode;
    }

    public void setStartMode(String startMode) {
        this.startMode = startMode;
    }
}
