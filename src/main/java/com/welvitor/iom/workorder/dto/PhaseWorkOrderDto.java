/*
 * Holds one progress report filed against a work order: who reported it, what was reported and
 * when, plus the reporter's name and attachment details. equals, hashCode and toString are all
 * built from the same five fields, id through phaseWorkDate. Two reports that differ only in staff
 * name or attachment fields therefore count as equal and hash alike.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 *处理中的工单
 *
 */

public class PhaseWorkOrderDto implements Serializable{

	private Long id;
    private Long workOrderId;
    private Long reportStaffId;
    private String phaseWorkContent;
    private Date phaseWorkDate;
    /**
     * staffName and the three affix fields below are plain carried values that take no part in
     * equality, hashing or toString.
     */
    private String staffName;
    
    private String affixDocId;
    private String affixDocName;
    private String affixClick;
    
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     *获取 工单ID
     */
    public Long getWorkOrderId() {
        return this.workOrderId;
    }

    /**
     *设置 工单ID
     */
    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     *获取 员工ID
     */
    public Long getReportStaffId() {
        return this.reportStaffId;
    }

    /**
     *设置 员工ID
     */
    public void setReportStaffId(Long reportStaffId) {
        this.reportStaffId = reportStaffId;
    }

    /**
     *获取 过程内容
     */
    public String getPhaseWorkContent() {
        return this.phaseWorkContent;
    }

    /**
     *设置 过程内容
     */
    public void setPhaseWorkContent(String phaseWorkContent) {
        this.phaseWorkContent = phaseWorkContent;
    }

    /**
     *获取 过程上报日期
     */
    public Date getPhaseWorkDate() {
        return this.phaseWorkDate;
    }


	public String getStaffName() {
		return staffName;
	}

	public String getAffixDocId() {
		return affixDocId;
	}

	public String getAffixDocName() {
		return affixDocName;
	}

	public String getAffixClick() {
		return affixClick;
	}

	/**
     *设置 过程上报日期
     */
    public void setPhaseWorkDate(Date phaseWorkDate) {
        this.phaseWorkDate = phaseWorkDate;
    }

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setAffixDocId(String affixDocId) {
		this.affixDocId = affixDocId;
	}

	public void setAffixDocName(String affixDocName) {
		this.affixDocName = affixDocName;
	}

	public void setAffixClick(String affixClick) {
		this.affixClick = affixClick;
	}

	/**
	 * Returns false for a null argument because instanceof fails on null, and otherwise stops at
	 * the first field that differs.
	 */
	public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PhaseWorkOrderDto)) {
            return false;
        }
        PhaseWorkOrderDto rhs = (PhaseWorkOrderDto) object;
        // Each check treats two nulls as equal and a null against a non-null as different.
        // Otherwise it falls back to the field's own equals, so Date values compare by their
        // millisecond time.
        if (rhs.id == null ? this.id != null : !rhs.id.equals(this.id)) {
            return false;
        }
        if (rhs.workOrderId == null ? this.workOrderId != null : !rhs.workOrderId.equals(this.workOrderId)) {
            return false;
        }
        if (rhs.reportStaffId == null ? this.reportStaffId != null : !rhs.reportStaffId.equals(this.reportStaffId)) {
            return false;
        }
        if (rhs.phaseWorkContent == null ? this.phaseWorkContent != null : !rhs.phaseWorkContent.equals(this.phaseWorkContent)) {
            return false;
        }
        if (rhs.phaseWorkDate == null ? this.phaseWorkDate != null : !rhs.phaseWorkDate.equals(this.phaseWorkDate)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts at 17 and folds in each of the five equality fields as 37 * result + fieldHash,
        // with null counting as 0. With all five fields null the result is 1178847269, and larger
        // values wrap on int overflow.
        int result = 17;
        result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 37 * result + (this.workOrderId == null ? 0 : this.workOrderId.hashCode());
        result = 37 * result + (this.reportStaffId == null ? 0 : this.reportStaffId.hashCode());
        result = 37 * result + (this.phaseWorkContent == null ? 0 : this.phaseWorkContent.hashCode());
        result = 37 * result + (this.phaseWorkDate == null ? 0 : this.phaseWorkDate.hashCode());
        return result;
    }

    public String toString() {
        // Joins the five fields with ", " and prints null as "null", e.g. "1, 2, null, done,
        // null". The date appears in Date's own toString form.
        return "" + this.id
           + ", " + this.workOrderId
           + ", " + this.reportStaffId
           + ", " + this.phaseWorkContent
           + ", " + this.phaseWorkDate;
    }
}
