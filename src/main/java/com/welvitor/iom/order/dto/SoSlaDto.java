/*
 * Mutable serializable holder for the grades, priority, time unit, dates, limits and oper/staff
 * details tied to one service order, keyed by serviceOrderId. Every field is read and written
 * through plain getters and setters that do no checks, so any field may be null and the setters
 * can be called in any order. Equality, hashing and the text form all use the same eight fields:
 * serviceOrderId, serviceGrade, networkGrade, maintenanceGrade, bespDate, activeLimit, slaContent
 * and orderPriority. The display names, eespDate, rentDate, bespConstructDate, comments and the
 * oper, staff, creDate, sysFlag and seq fields never affect them.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class SoSlaDto implements Serializable {

	/**
	 * Identifies the owning service order; it is the first field that equals compares and the
	 * first folded into hashCode. No constructor or setter requires it, so it may stay null.
	 */
	private Long serviceOrderId;
    private String serviceGrade;
    private String networkGrade;
    private String maintenanceGrade;
    /**
     * Kept beside bespDate but, unlike it, left out of equals, hashCode and toString, so two
     * records that differ only here compare equal.
     */
    private Date eespDate;
    /**
     * The reason and flag are set independently; nothing here keeps them consistent with each
     * other or with the dates they accompany.
     */
    private String dateChangeReason;
    private String dateChangeFlag;
    private Date bespDate;
    /**
     * Boxed, so an unset limit stays null; equals uses Long.equals, so a null limit and a limit of
     * 0 are different.
     */
    private Long activeLimit;
    private String slaContent;
    private String orderPriority;
    /**
     * Each *Name field sits beside its code field (serviceGrade, networkGrade, maintenanceGrade,
     * timeUnit, orderPriority) but is stored separately: setting a code neither fills nor clears
     * its name, and names take no part in equality.
     */
    private String serviceGradeName;
    private String networkGradeName;
    private String maintenanceGradeName;
    private String timeUnitName;
	private String orderPriorityName;
	private String timeUnit;
	
	/**
	 * Neither rentDate nor bespConstructDate is used by equals, hashCode or toString.
	 */
	private Date rentDate;
    private Date bespConstructDate;
	
    private String comments;
    
    /**
     * These operator, creDate, sysFlag, staff and seq values are carried only through their
     * accessors and are ignored by equals, hashCode and toString.
     */
    private String operType;
    private String operTypeName;
    private String operId;
    private String operName;
    private Date creDate;
    private String sysFlag;
    private String staffId;
    private String staffName;
    private String seq;
    

    public String getServiceGrade()
    {
        return serviceGrade;
    }
    /**
     * Stores the value unchanged. Because serviceGrade feeds hashCode, changing it while the
     * object is a key in a hash-based collection leaves the object filed under its old hash.
     */
    public void setServiceGrade(String sGrade)
    {
        this.serviceGrade = sGrade;
    }
    public String getNetworkGrade()
    {
        return networkGrade;
    }
    public void setNetworkGrade(String nGrade)
    {
        this.networkGrade = nGrade;
    }
    public String getMaintenanceGrade()
    {
        return maintenanceGrade;
    }
    public void setMaintenanceGrade(String mGrade)
    {
        this.maintenanceGrade = mGrade;
    }
    public Date getBespDate()
    {
        return bespDate;
    }
    /**
     * Keeps the caller's Date reference rather than a new one, so a later change to that Date
     * object also changes this record's equality and hash.
     */
    public void setBespDate(Date bespDate)
    {
        this.bespDate = bespDate;
    }
    public Long getActiveLimit()
    {
        return activeLimit;
    }
    public void setActiveLimit(Long activeLimit)
    {
        this.activeLimit = activeLimit;
    }
	public String getSlaContent() {
		return slaContent;
	}
	public void setSlaContent(String slaContent) {
		this.slaContent = slaContent;
	}
	
	/**
	 * @return Returns the orderPriority.
	 */
	public String getOrderPriority() {
		return orderPriority;
	}

	public String getServiceGradeName() {
		return serviceGradeName;
	}

	public String getNetworkGradeName() {
		return networkGradeName;
	}

	public String getMaintenanceGradeName() {
		return maintenanceGradeName;
	}

    public Long getServiceOrderId() {
        return serviceOrderId;
    }

    /**
	 * @param orderPriority The orderPriority to set.
	 */
	public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}

	public void setServiceGradeName(String serviceGradeName) {
		this.serviceGradeName = serviceGradeName;
	}

	public void setNetworkGradeName(String networkGradeName) {
		this.networkGradeName = networkGradeName;
	}

	public void setMaintenanceGradeName(String maintenanceGradeName) {
		this.maintenanceGradeName = maintenanceGradeName;
	}

	public void setServiceOrderId(Long serviceOrderId) {
		this.serviceOrderId = serviceOrderId;
	}

	/**
	 * @return Returns the orderPriorityName.
	 */
	public String getOrderPriorityName() {
		return orderPriorityName;
	}

	/**
	 * @param orderPriorityName The orderPriorityName to set.
	 */
	public void setOrderPriorityName(String orderPriorityName) {
		this.orderPriorityName = orderPriorityName;
	}

	/**
	 * @return Returns the timeUnitName.
	 */
	public String getTimeUnitName() {
		return timeUnitName;
	}

	/**
	 * @param timeUnitName The timeUnitName to set.
	 */
	public void setTimeUnitName(String timeUnitName) {
		this.timeUnitName = timeUnitName;
	}

	/**
	 * @return Returns the timeUnit.
	 */
	public String getTimeUnit() {
		return timeUnit;
	}

	/**
	 * @param timeUnit The timeUnit to set.
	 */
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	/**
	 * @return the rentDate
	 */
	public Date getRentDate() {
		return rentDate;
	}

	/**
	 * @return the bespConstructDate
	 */
	public Date getBespConstructDate() {
		return bespConstructDate;
	}

	/**
	 * @param rentDate the rentDate to set
	 */
	public void setRentDate(Date rentDate) {
		this.rentDate = rentDate;
	}

	/**
	 * @param bespConstructDate the bespConstructDate to set
	 */
	public void setBespConstructDate(Date bespConstructDate) {
		this.bespConstructDate = bespConstructDate;
	}

    /**
     * @return the comments
     */
    public String getComments()
    {
        return comments;
    }

    /**
     * @param comments the comments to set
     */
    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // The same-reference shortcut returns true even when every field is null.
        if (this == obj)
            return true;
        // instanceof is false for null and for unrelated types. An instance of a subclass passes
        // this test and is then compared on these eight fields only.
        if (!(obj instanceof SoSlaDto))
            return false;

        final SoSlaDto other = (SoSlaDto) obj;

        // Each check treats two nulls as equal and a null against a non-null as different. The
        // ternary picks the null test whenever other's field is null, so equals is never called on
        // a null.
        if ((other.serviceOrderId == null) ? this.serviceOrderId != null
                : !other.serviceOrderId.equals(this.serviceOrderId))
            return false;
        if ((other.serviceGrade == null) ? this.serviceGrade != null
                : !other.serviceGrade.equals(this.serviceGrade))
            return false;
        if ((other.networkGrade == null) ? this.networkGrade != null
                : !other.networkGrade.equals(this.networkGrade))
            return false;
        if ((other.maintenanceGrade == null) ? this.maintenanceGrade != null
                : !other.maintenanceGrade.equals(this.maintenanceGrade))
            return false;
        if ((other.bespDate == null) ? this.bespDate != null
                : !other.bespDate.equals(this.bespDate))
            return false;
        if ((other.activeLimit == null) ? this.activeLimit != null
                : !other.activeLimit.equals(this.activeLimit))
            return false;
        if ((other.slaContent == null) ? this.slaContent != null
                : !other.slaContent.equals(this.slaContent))
            return false;
        if ((other.orderPriority == null) ? this.orderPriority != null
                : !other.orderPriority.equals(this.orderPriority))
            return false;
        // Reached only when all eight fields match; no other field is looked at.
        return true;
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Starts at 17, then for each equals field multiplies by 37 and adds that field's hash,
        // using 0 for null. For example, serviceOrderId 5L gives 37*17+5 = 634 after the first
        // step. Later steps may overflow int and wrap silently, which only changes the hash value.
        int result = 17;

        result = 37 * result + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
        result = 37 * result + (this.serviceGrade == null ? 0 : this.serviceGrade.hashCode());
        result = 37 * result + (this.networkGrade == null ? 0 : this.networkGrade.hashCode());
        result = 37 * result + (this.maintenanceGrade == null ? 0 : this.maintenanceGrade.hashCode());
        result = 37 * result + (this.bespDate == null ? 0 : this.bespDate.hashCode());
        result = 37 * result + (this.activeLimit == null ? 0 : this.activeLimit.hashCode());
        result = 37 * result + (this.slaContent == null ? 0 : this.slaContent.hashCode());
        result = 37 * result + (this.orderPriority == null ? 0 : this.orderPriority.hashCode());

        return result;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Joins the eight equals fields in the same order with ", ". Concatenation prints a null
        // field as null, so a record holding only serviceOrderId 5 gives "5, null, null, null,
        // null, null, null, null".
        String result = "";

        result = result + this.serviceOrderId;
        result = result + ", " + this.serviceGrade;
        result = result + ", " + this.networkGrade;
        result = result + ", " + this.maintenanceGrade;
        // Concatenating a Date uses Date.toString, so the text depends on the JVM's default time
        // zone.
        result = result + ", " + this.bespDate;
        result = result + ", " + this.activeLimit;
        result = result + ", " + this.slaContent;
        result = result + ", " + this.orderPriority;

        return result;
    }
    
    public String getSysFlag()
    {
        return sysFlag;
    }
    
    public String getStaffName()
    {
        return staffName;
    }
    
    public String getStaffId()
    {
        return staffId;
    }
    
    public void setStaffId(String staffId)
    {
        this.staffId = staffId;
    }
    
    public void setStaffName(String staffName)
    {
        this.staffName = staffName;
    }
    
    public void setSysFlag(String sysFlag)
    {
        this.sysFlag = sysFlag;
    }
   

    public String getOperTypeName()
    {
        return operTypeName;
    }
    
    public String getOperType()
    {
        return operType;
    }
    
    public String getOperName()
    {
        return operName;
    }
    
    public String getOperId()
    {
        return operId;
    }
    
    public void setOperId(String operId)
    {
        this.operId = operId;
    }
    
    public void setOperName(String operName)
    {
        this.operName = operName;
    }
    
    public void setOperType(String operType)
    {
        this.operType = operType;
    }
    
    public void setOperTypeName(String operTypeName)
    {
        this.operTypeName = operTypeName;
    }

    
    /**
     * @return the creDate
     */
    public Date getCreDate()
    {
        return creDate;
    }
    public Date getEespDate(){
    	return eespDate;
    }
    public void setEespDate(Date eespDate){
    	this.eespDate=eespDate;
    }

    /**
     * @param creDate the creDate to set
     */
    public void setCreDate(Date creDate)
    {
        this.creDate = creDate;
    }
    
    public String getSeq(){
    	return seq;
    }
    public void setSeq(String seq){
    	this.seq=seq;
    }

	/**
	 * @return the dateChangeFlag
	 */
	public String getDateChangeFlag() {
		return dateChangeFlag;
	}

	/**
	 * @param dateChangeFlag the dateChangeFlag to set
	 */
	public void setDateChangeFlag(String dateChangeFlag) {
		this.dateChangeFlag = dateChangeFlag;
	}

	/**
	 * @return the dateChangeReason
	 */
	public String getDateChangeReason() {
		return dateChangeReason;
	}

	/**
	 * @param dateChangeReason the dateChangeReason to set
	 */
	public void setDateChangeReason(String dateChangeReason) {
		this.dateChangeReason = dateChangeReason;
	}

}
