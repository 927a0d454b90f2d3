/*
 * Holds twenty nullable fields, one a byte array and one a Date, which are filled and read only
 * through plain getters and setters. equals and hashCode read the same fourteen fields in the same
 * order, so two instances that are equal always get the same hash. areaId, partyType, partyId,
 * partyName, overtimeReasonDetail and auditStaffName are left out of equals and hashCode, and also
 * out of toString. The methods share only these fields, so no call order is required, and each
 * field stays null until its setter runs.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Every field type here (Long, String, Date, byte[]) is serializable, so Java serialization can
 * write an instance whole, content bytes included.
 */
public class WorkOrderArchiveDto implements Serializable {
    private Long id;
    private Long templateDefineId;
    /**
     * The setter keeps the caller's array and the getter returns that same array. Writing into it
     * later therefore changes what equals and hashCode compute for this object.
     */
    private byte[] workOrderContent;
    /**
     * Date is mutable and held by reference, so calling setTime on the passed-in object afterwards
     * also changes this record's equality and hash.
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

    /**
     * This field and the four below it are ignored by equals, hashCode and toString. Records that
     * differ only in them compare equal and land in the same slot of a hash-based set.
     */
    private Long areaId;
    
    private String partyType;
    
    private String partyId;
    
    private String partyName;
    
    private String overtimeReasonDetail;
    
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
     * Also outside equals, hashCode and toString, so setting it never changes how the record
     * compares or prints.
     */
    private String auditStaffName;
    
    
    public String getAuditStaffName() {
		return auditStaffName;
	}

	public void setAuditStaffName(String auditStaffName) {
		this.auditStaffName = auditStaffName;
	}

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

    public byte[] getWorkOrderContent() {
        return workOrderContent;
    }

    public void setWorkOrderContent(byte[] workOrderContent) {
        this.workOrderContent = workOrderContent;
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
	 * @return the partyType
	 */
	public String getPartyType() {
		return partyType;
	}

	/**
	 * @return the partyId
	 */
	public String getPartyId() {
		return partyId;
	}

	/**
	 * @return the partyName
	 */
	public String getPartyName() {
		return partyName;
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
	 * @param partyType the partyType to set
	 */
	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	/**
	 * @param partyId the partyId to set
	 */
	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	/**
	 * @param partyName the partyName to set
	 */
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	

	/**
	 * @param overtimeReasonDetail the overtimeReasonDetail to set
	 */
	public void setOvertimeReasonDetail(String overtimeReasonDetail) {
		this.overtimeReasonDetail = overtimeReasonDetail;
	}

	/**
	 * Compares the fourteen core fields in declaration order and returns false at the first
	 * mismatch. The instanceof test makes a null argument, or any object of another class
	 * (WorkOrderArchiveNoByteDto included), return false. A subclass instance passes that test.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkOrderArchiveDto)) {
            return false;
        }
        WorkOrderArchiveDto rhs = (WorkOrderArchiveDto) obj;
        // Each field test reads the same way: if the other side's value is null, this side's must
        // be null too; otherwise the other side's equals decides. Every test below follows this
        // pattern.
        if (!(rhs.id == null ? id == null : rhs.id.equals(id))) {
            return false;
        }
        if (!(rhs.templateDefineId == null ? templateDefineId == null :
                rhs.templateDefineId.equals(templateDefineId))) {
            return false;
        }
        // Arrays.equals compares length and then each byte, so two distinct arrays {1,2} and {1,2}
        // match, while {1,2} and {1,2,0} do not. The null test in front only settles the case
        // where the other side's array is null.
        if (!(rhs.workOrderContent == null ? workOrderContent == null :
                Arrays.equals(rhs.workOrderContent, workOrderContent))) {
            return false;
        }
        // Date.equals compares millisecond values, so two separate Date objects for the same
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
     * Starts at 17, then for each of the fourteen fields, in equals order, multiplies by 37 and
     * adds that field's hash, or 0 for null; int overflow just wraps. With id 5 (a Long of 5
     * hashes to 5) and templateDefineId null, the first two steps give 37*17+5 = 634 and 37*634+0
     * = 23458. Each later field repeats the multiply-and-add.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result +
                ((id == null) ? 0 : id.hashCode());
        result = 37 * result +
                ((templateDefineId == null) ? 0 : templateDefineId.hashCode());
        // The array is hashed by its content, so this term matches equals for equal bytes.
        result = 37 * result +
                ((workOrderContent == null) ? 0 : Arrays.hashCode(workOrderContent));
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
     * Joins the fourteen core fields with ", " and no names, printing null for unset ones, so a
     * record with only id 5 set starts "5, null, null". The content array goes through
     * append(Object), so it prints as the array's type-and-identity text beginning [B@, not as its
     * bytes.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(id);
        sb.append(", ").append(templateDefineId);
        sb.append(", ").append(workOrderContent);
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
