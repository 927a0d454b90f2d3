/*
 * Holds twenty nullable fields, set and read through getters and setters. Twelve of them, id
 * through finishDate in declaration order, drive equals, hashCode and toString. The other eight
 * (workStationName, partyTypeName, staffName, workFlag, tacheName, workOrderStateName,
 * lastTimeReasonName and lastTimeReasonId) are carried along but never compared, hashed or
 * printed. Because equals and hashCode walk the same twelve fields in the same order, equal
 * instances always share a hash.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field is a String, Long or Date, all serializable types, so Java serialization can write
 * an instance whole.
 */
public class  WorkOrderDetailDto implements Serializable {
    private Long id;
    private Long workOrderId;
    private String workStationId;
    private String partyType;
    private String partyId;
    private String partyName;
    private String performState;
    private String workResult;
    private Long orgId;
    private Long staffId;
    /**
     * Both dates are stored and returned by reference. Mutating either Date after setting it
     * alters equals and hashCode for this object, which can leave it unreachable under its old
     * hash in a HashSet or as a HashMap key.
     */
    private Date startDate;
    private Date finishDate;
    /**
     * From here down, the fields sit outside equals, hashCode and toString. Two rows that differ
     * only in, for example, staffName compare equal, and a HashSet keeps just one of them.
     */
    private String workStationName;
    private String partyTypeName;
    private String staffName;
    private String workFlag;
    private String tacheName;
    private String workOrderStateName;
   
    private String lastTimeReasonName;
    
    private String lastTimeReasonId;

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

    public String getWorkStationId() {
        return workStationId;
    }

    public void setWorkStationId(String workStationId) {
        this.workStationId = workStationId;
    }

    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPerformState() {
        return performState;
    }

    public void setPerformState(String performState) {
        this.performState = performState;
    }

    public String getWorkResult() {
        return workResult;
    }

    public void setWorkResult(String workResult) {
        this.workResult = workResult;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

	
	/**
	 * @return the workStationName
	 */
	public String getWorkStationName() {
		return workStationName;
	}

	/**
	 * @return the partyTypeName
	 */
	public String getPartyTypeName() {
		return partyTypeName;
	}

	public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

	/**
	 * @param workStationName the workStationName to set
	 */
	public void setWorkStationName(String workStationName) {
		this.workStationName = workStationName;
	}

	/**
	 * @param partyTypeName the partyTypeName to set
	 */
	public void setPartyTypeName(String partyTypeName) {
		this.partyTypeName = partyTypeName;
	}

	/**
	 * @return the staffName
	 */
	public String getStaffName() {
		return staffName;
	}

	/**
	 * @param staffName the staffName to set
	 */
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	/**
	 * @return the workFlag
	 */
	public String getWorkFlag() {
		return workFlag;
	}

	/**
	 * @return the tacheName
	 */
	public String getTacheName() {
		return tacheName;
	}

	/**
	 * @return the workOrderStateName
	 */
	public String getWorkOrderStateName() {
		return workOrderStateName;
	}

	/**
	 * @param workFlag the workFlag to set
	 */
	public void setWorkFlag(String workFlag) {
		this.workFlag = workFlag;
	}

	/**
	 * @param tacheName the tacheName to set
	 */
	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	/**
	 * @param workOrderStateName the workOrderStateName to set
	 */
	public void setWorkOrderStateName(String workOrderStateName) {
		this.workOrderStateName = workOrderStateName;
	}

	/**
	 * @return the lastTimeReasonName
	 */
	public String getLastTimeReasonName() {
		return lastTimeReasonName;
	}

	/**
	 * @param lastTimeReasonName the lastTimeReasonName to set
	 */
	public void setLastTimeReasonName(String lastTimeReasonName) {
		this.lastTimeReasonName = lastTimeReasonName;
	}

	/**
	 * @return the lastTimeReasonId
	 */
	public String getLastTimeReasonId() {
		return lastTimeReasonId;
	}

	/**
	 * @param lastTimeReasonId the lastTimeReasonId to set
	 */
	public void setLastTimeReasonId(String lastTimeReasonId) {
		this.lastTimeReasonId = lastTimeReasonId;
	}

	/**
	 * Returns false at the first of the twelve compared fields that differs, letting null equal
	 * only null. A null or foreign-class argument fails instanceof and gives false, while a
	 * subclass instance passes it.
	 */
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkOrderDetailDto)) {
            return false;
        }
        WorkOrderDetailDto rhs = (WorkOrderDetailDto) obj;
        if (!(rhs.id == null ? id == null : rhs.id.equals(id))) {
            return false;
        }
        if (!(rhs.workOrderId == null ? workOrderId == null :
                rhs.workOrderId.equals(workOrderId))) {
            return false;
        }
        if (!(rhs.workStationId == null ? workStationId == null :
                rhs.workStationId.equals(workStationId))) {
            return false;
        }
        if (!(rhs.partyType == null ? partyType == null :
                rhs.partyType.equals(partyType))) {
            return false;
        }
        if (!(rhs.partyId == null ? partyId == null :
                rhs.partyId.equals(partyId))) {
            return false;
        }
        if (!(rhs.partyName == null ? partyName == null :
                rhs.partyName.equals(partyName))) {
            return false;
        }
        if (!(rhs.performState == null ? performState == null :
                rhs.performState.equals(performState))) {
            return false;
        }
        if (!(rhs.workResult == null ? workResult == null :
                rhs.workResult.equals(workResult))) {
            return false;
        }
        if (!(rhs.orgId == null ? orgId == null : rhs.orgId.equals(orgId))) {
            return false;
        }
        if (!(rhs.staffId == null ? staffId == null :
                rhs.staffId.equals(staffId))) {
            return false;
        }
        // Date.equals compares millisecond values, so two separate Date objects for the same
        // instant match.
        if (!(rhs.startDate == null ? startDate == null :
                rhs.startDate.equals(startDate))) {
            return false;
        }
        if (!(rhs.finishDate == null ? finishDate == null :
                rhs.finishDate.equals(finishDate))) {
            return false;
        }
        return true;
    }

    /**
     * Seeds with 17, then for each compared field in equals order multiplies by 37 and adds the
     * field's hash, or 0 for null; int overflow wraps. With id 1 and workOrderId 2 the first steps
     * give 37*17+1 = 630 and 37*630+2 = 23312. workStationId's String hash is added after the next
     * multiply, and so on through finishDate.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result +
                ((id == null) ? 0 : id.hashCode());
        result = 37 * result +
                ((workOrderId == null) ? 0 : workOrderId.hashCode());
        result = 37 * result +
                ((workStationId == null) ? 0 : workStationId.hashCode());
        result = 37 * result +
                ((partyType == null) ? 0 : partyType.hashCode());
        result = 37 * result +
                ((partyId == null) ? 0 : partyId.hashCode());
        result = 37 * result +
                ((partyName == null) ? 0 : partyName.hashCode());
        result = 37 * result +
                ((performState == null) ? 0 : performState.hashCode());
        result = 37 * result +
                ((workResult == null) ? 0 : workResult.hashCode());
        result = 37 * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = 37 * result + ((staffId == null) ? 0 : staffId.hashCode());
        result = 37 * result +
                ((startDate == null) ? 0 : startDate.hashCode());
        result = 37 * result +
                ((finishDate == null) ? 0 : finishDate.hashCode());
        return result;
    }

    /**
     * Joins the twelve compared fields with ", " and no names, printing null for unset values. id
     * 1 and workOrderId 2 with nothing else set give "1, 2" followed by ten ", null" parts, and
     * the other eight fields never appear.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(id);
        sb.append(", ").append(workOrderId);
        sb.append(", ").append(workStationId);
        sb.append(", ").append(partyType);
        sb.append(", ").append(partyId);
        sb.append(", ").append(partyName);
        sb.append(", ").append(performState);
        sb.append(", ").append(workResult);
        sb.append(", ").append(orgId);
        sb.append(", ").append(staffId);
        sb.append(", ").append(startDate);
        sb.append(", ").append(finishDate);
        return sb.toString();
    }
}
