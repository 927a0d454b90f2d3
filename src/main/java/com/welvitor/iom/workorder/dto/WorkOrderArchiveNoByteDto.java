/*
 * Holds the same thirteen core fields as WorkOrderArchiveDto, without its byte-array content or
 * party fields, plus overtimeReasonName, overtimeReasonDetail and areaId. All fields are nullable
 * and are read and written through plain getters and setters. equals and hashCode walk the same
 * thirteen core fields in the same order, so equal instances always share a hash. The three extra
 * fields take no part in equals, hashCode or toString.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * This class does not extend WorkOrderArchiveDto, and each class's equals checks instanceof
 * against its own type. An instance of one therefore never equals an instance of the other, even
 * when every shared field matches.
 */
public class WorkOrderArchiveNoByteDto implements Serializable {
    private Long id;
    private Long templateDefineId;
    /**
     * Held by reference like any Date, so changing the caller's object after setArchiveDate
     * changes this record's equals and hashCode results.
     */
    private Date archiveDate;
    //是否超时标志
    private String outLimitFlag;
    //超时值
    private Long outLimit;
    //超时原因
    private Long overtimeReasonId;
    //执行人员
    private String executeStaffId;
    
    
    //审核人员
    private Long auditStaffId;
    //审核意见
    private String auditComments;
    //审核状态
    private String auditState;
    //扣分值
    private Long reduceValue;
    //有效时限
    private Long availableTime;
    //审核限时
    private Long auditTime;
    
    /**
     * This field and the two after it are outside equals, hashCode and toString. Two records that
     * differ only in reason name, reason detail or areaId are equal and share a hash.
     */
    private String overtimeReasonName;
    
    private String overtimeReasonDetail;
    
    private Long areaId;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateDefineId() {
        return templateDefineId;
    }

    public void setTemplateDefineId(Long templateDefineId) {
        this.templateDefineId = templateDefineId;
    }

    

    public Date getArchiveDate() {
        return archiveDate;
    }

    public void setArchiveDate(Date archiveDate) {
        this.archiveDate = archiveDate;
    }

    public String getOutLimitFlag() {
        return outLimitFlag;
    }

    public void setOutLimitFlag(String outLimitFlag) {
        this.outLimitFlag = outLimitFlag;
    }

    public Long getOutLimit() {
        return outLimit;
    }

    public void setOutLimit(Long outLimit) {
        this.outLimit = outLimit;
    }

    public Long getOvertimeReasonId() {
        return overtimeReasonId;
    }

    public void setOvertimeReasonId(Long overtimeReasonId) {
        this.overtimeReasonId = overtimeReasonId;
    }

    public String getExecuteStaffId() {
        return executeStaffId;
    }

    public void setExecuteStaffId(String executeStaffId) {
        this.executeStaffId = executeStaffId;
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

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public Long getReduceValue() {
        return reduceValue;
    }

    public void setReduceValue(Long reduceValue) {
        this.reduceValue = reduceValue;
    }

    public Long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(Long availableTime) {
        this.availableTime = availableTime;
    }

    public Long getAuditTime() {
        return auditTime;
    }

	
	/**
	 * @return the overtimeReasonName
	 */
	public String getOvertimeReasonName() {
		return overtimeReasonName;
	}

	/**
	 * @return the overtimeReasonDetail
	 */
	public String getOvertimeReasonDetail() {
		return overtimeReasonDetail;
	}

	public void setAuditTime(Long auditTime) {
        this.auditTime = auditTime;
    }
	
	

	/**
	 * @param overtimeReasonName the overtimeReasonName to set
	 */
	public void setOvertimeReasonName(String overtimeReasonName) {
		this.overtimeReasonName = overtimeReasonName;
	}

	/**
	 * @param overtimeReasonDetail the overtimeReasonDetail to set
	 */
	public void setOvertimeReasonDetail(String overtimeReasonDetail) {
		this.overtimeReasonDetail = overtimeReasonDetail;
	}

	/**
	 * Checks the thirteen core fields in declaration order and stops at the first mismatch. Each
	 * test lets null match only null, and a null argument fails the instanceof check and gives
	 * false.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkOrderArchiveNoByteDto)) {
            return false;
        }
        WorkOrderArchiveNoByteDto rhs = (WorkOrderArchiveNoByteDto) obj;
        if (!(rhs.id == null ? id == null : rhs.id.equals(id))) {
            return false;
        }
        if (!(rhs.templateDefineId == null ? templateDefineId == null :
                rhs.templateDefineId.equals(templateDefineId))) {
            return false;
        }
        
        // Date.equals matches on the millisecond value, so two distinct Date objects for the same
        // instant count as equal.
        if (!(rhs.archiveDate == null ? archiveDate == null
                : rhs.archiveDate.equals(archiveDate))) {
            return false;
        }
        if (!(rhs.outLimitFlag == null ? outLimitFlag == null
                : rhs.outLimitFlag.equals(outLimitFlag))) {
            return false;
        }
        if (!(rhs.outLimit == null ? outLimit == null :
                rhs.outLimit.equals(outLimit))) {
            return false;
        }
        if (!(rhs.overtimeReasonId == null ? overtimeReasonId == null :
                rhs.overtimeReasonId.equals(overtimeReasonId))) {
            return false;
        }
        if (!(rhs.executeStaffId == null ? executeStaffId == null :
                rhs.executeStaffId.equals(executeStaffId))) {
            return false;
        }
        if (!(rhs.auditStaffId == null ? auditStaffId == null :
                rhs.auditStaffId.equals(auditStaffId))) {
            return false;
        }
        if (!(rhs.auditComments == null ? auditComments == null :
                rhs.auditComments.equals(auditComments))) {
            return false;
        }
        if (!(rhs.auditState == null ? auditState == null :
                rhs.auditState.equals(auditState))) {
            return false;
        }
        if (!(rhs.reduceValue == null ? reduceValue == null :
                rhs.reduceValue.equals(reduceValue))) {
            return false;
        }
        if (!(rhs.availableTime == null ? availableTime == null :
                rhs.availableTime.equals(availableTime))) {
            return false;
        }
        if (!(rhs.auditTime == null ? auditTime == null :
                rhs.auditTime.equals(auditTime))) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same 17-and-37 scheme as WorkOrderArchiveDto over the thirteen fields compared in
     * equals, with 0 for null and wrapping int overflow. With id 5 and templateDefineId 7 the
     * first steps give 37*17+5 = 634 and then 37*634+7 = 23465. archiveDate's hash is added after
     * the next multiply, and so on through auditTime.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result +
                ((id == null) ? 0 : id.hashCode());
        result = 37 * result +
                ((templateDefineId == null) ? 0 : templateDefineId.hashCode());
        result = 37 * result +
                ((archiveDate == null) ? 0 : archiveDate.hashCode());
        result = 37 * result +
                ((outLimitFlag == null) ? 0 : outLimitFlag.hashCode());
        result = 37 * result + ((outLimit == null) ? 0 : outLimit.hashCode());
        result = 37 * result +
                ((overtimeReasonId == null) ? 0 : overtimeReasonId.hashCode());
        result = 37 * result +
                ((executeStaffId == null) ? 0 : executeStaffId.hashCode());
        result = 37 * result +
                ((auditStaffId == null) ? 0 : auditStaffId.hashCode());
        result = 37 * result +
                ((auditComments == null) ? 0 : auditComments.hashCode());
        result = 37 * result +
                ((auditState == null) ? 0 : auditState.hashCode());
        result = 37 * result +
                ((reduceValue == null) ? 0 : reduceValue.hashCode());
        result = 37 * result +
                ((availableTime == null) ? 0 : availableTime.hashCode());
        result = 37 * result +
                ((auditTime == null) ? 0 : auditTime.hashCode());
        return result;
    }

    /**
     * Prints the thirteen core fields joined by ", " with no names and null for unset ones. id 5
     * and templateDefineId 7 with the rest unset give "5, 7" followed by eleven ", null" parts.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(id);
        sb.append(", ").append(templateDefineId);
        
        sb.append(", ").append(archiveDate);
        sb.append(", ").append(outLimitFlag);
        sb.append(", ").append(outLimit);
        sb.append(", ").append(overtimeReasonId);
        sb.append(", ").append(executeStaffId);
        sb.append(", ").append(auditStaffId);
        sb.append(", ").append(auditComments);
        sb.append(", ").append(auditState);
        sb.append(", ").append(reduceValue);
        sb.append(", ").append(availableTime);
        sb.append(", ").append(auditTime);
        return sb.toString();
    }

	/**
	 * @return the areaId
	 */
	public Long getAreaId() {
		return areaId;
	}

	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
    
    
    
    
}
