/*
 * Carries one assist order: its type and template, the starting and accepting org and staff ids,
 * comments, creation and accept dates, the related order and work order, and display names, codes,
 * priority and two state strings. Every field is a nullable reference with a getter and setter
 * pair. Equality, hashing and toString use only eleven of the twenty-three fields: the id, type,
 * template, org and staff ids, comments, creation date and the two related order ids. Names,
 * codes, priority, states and acceptDate never affect them.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class AssistOrderDto
    implements Serializable
{

	/**
	 * Leaves every field null.
	 */
	public AssistOrderDto() {
		super();
	}

	public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getAssitOrderType()
    {
        return assitOrderType;
    }

    public void setAssitOrderType(String assitOrderType)
    {
        this.assitOrderType = assitOrderType;
    }

    /**
     * Kept apart from state, and neither one is compared, hashed or printed.
     */
    public String getOrderState()
    {
        return orderState;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    /**
     * Display text stored beside orderState, and nothing here keeps the two in step.
     */
    public String getOrderStateName()
    {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName)
    {
        this.orderStateName = orderStateName;
    }

    /**
     * Returns the stored Date object itself, so changing it alters this DTO.
     */
    public Date getAcceptDate()
    {
        return acceptDate;
    }

    public void setAcceptDate(Date acceptDate)
    {
        this.acceptDate = acceptDate;
    }

    /**
     * Set independently of assitOrderType, so a type change does not refresh this name.
     */
    public String getAssitOrderTypeName()
    {
        return assitOrderTypeName;
    }

    public void setAssitOrderTypeName(String assitOrderTypeName)
    {
        this.assitOrderTypeName = assitOrderTypeName;
    }

    public Long getTemplateDefineId()
    {
        return templateDefineId;
    }

    public void setTemplateDefineId(Long templateDefineId)
    {
        this.templateDefineId = templateDefineId;
    }

    public Long getStartOrg()
    {
        return startOrg;
    }

    public void setStartOrg(Long startOrg)
    {
        this.startOrg = startOrg;
    }

    public Long getStartStaff()
    {
        return startStaff;
    }

    public void setStartStaff(Long startStaff)
    {
        this.startStaff = startStaff;
    }

    public Long getAcceptOrg()
    {
        return acceptOrg;
    }

    public void setAcceptOrg(Long acceptOrg)
    {
        this.acceptOrg = acceptOrg;
    }

    public Long getAcceptStaff()
    {
        return acceptStaff;
    }

    public void setAcceptStaff(Long acceptStaff)
    {
        this.acceptStaff = acceptStaff;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /**
     * Returns the stored Date itself, so changing it alters this DTO's equality and hash.
     */
    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    /**
     * Compared and hashed, while relaOrderCode is not, so two DTOs with the same relaOrderId but
     * different codes are equal.
     */
    public Long getRelaOrderId()
    {
        return relaOrderId;
    }

    public void setRelaOrderId(Long relaOrderId)
    {
        this.relaOrderId = relaOrderId;
    }

    public Long getRelaWorkOrderId()
    {
        return relaWorkOrderId;
    }

    public void setRelaWorkOrderId(Long relaWorkOrderId)
    {
        this.relaWorkOrderId = relaWorkOrderId;
    }

    /**
     * The four name fields carry display text for the org and staff ids and take no part in
     * equality.
     */
    public String getStartOrgName()
    {
        return startOrgName;
    }

    public void setStartOrgName(String startOrgName)
    {
        this.startOrgName = startOrgName;
    }

    public String getStartStaffName()
    {
        return startStaffName;
    }

    public void setStartStaffName(String startStaffName)
    {
        this.startStaffName = startStaffName;
    }

    public String getAcceptOrgName()
    {
        return acceptOrgName;
    }

    public void setAcceptOrgName(String acceptOrgName)
    {
        this.acceptOrgName = acceptOrgName;
    }

    public String getAcceptStaffName()
    {
        return acceptStaffName;
    }

    public void setAcceptStaffName(String acceptStaffName)
    {
        this.acceptStaffName = acceptStaffName;
    }

    /**
     * Stored as free text, and no allowed values are checked here.
     */
    public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}

	public String getOrderPriority() {
		return orderPriority;
	}

	public String getRelaOrderCode() {
		return relaOrderCode;
	}

	public void setRelaOrderCode(String relaOrderCode) {
		this.relaOrderCode = relaOrderCode;
	}

	public String getRelaWorkOrderCode() {
		return relaWorkOrderCode;
	}

	public String getState() {
		return state;
	}

	public void setRelaWorkOrderCode(String relaWorkOrderCode) {
		this.relaWorkOrderCode = relaWorkOrderCode;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Compares the eleven key fields in declaration order and returns false at the first
	 * difference. A field matches when both sides are null or other's value equals this one's. For
	 * example, two orders that differ only in startOrgName or state are equal, but startOrg null
	 * against startOrg 10 is not.
	 */
	public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        // Also accepts subclass instances, since it tests with instanceof rather than comparing
        // classes.
        if(!(obj instanceof AssistOrderDto))
            return false;
        AssistOrderDto other = (AssistOrderDto)obj;
        if(other.id == null ? id != null : !other.id.equals(id))
            return false;
        if(other.assitOrderType == null ? assitOrderType != null : !other.assitOrderType.equals(assitOrderType))
            return false;
        if(other.templateDefineId == null ? templateDefineId != null : !other.templateDefineId.equals(templateDefineId))
            return false;
        if(other.startOrg == null ? startOrg != null : !other.startOrg.equals(startOrg))
            return false;
        if(other.startStaff == null ? startStaff != null : !other.startStaff.equals(startStaff))
            return false;
        if(other.acceptOrg == null ? acceptOrg != null : !other.acceptOrg.equals(acceptOrg))
            return false;
        if(other.acceptStaff == null ? acceptStaff != null : !other.acceptStaff.equals(acceptStaff))
            return false;
        if(other.comments == null ? comments != null : !other.comments.equals(comments))
            return false;
        if(other.createDate == null ? createDate != null : !other.createDate.equals(createDate))
            return false;
        if(other.relaOrderId == null ? relaOrderId != null : !other.relaOrderId.equals(relaOrderId))
            return false;
        // The last field gives the result directly: true when both are null or equal.
        return other.relaWorkOrderId == null ? relaWorkOrderId == null : other.relaWorkOrderId.equals(relaWorkOrderId);
    }

    /**
     * Hashes the same eleven fields that equals compares, which keeps equal objects hashing alike.
     * A null field counts as 0. Starts at 17 and folds each field in with a factor of 37.
     */
    public int hashCode()
    {
        int i = 17;
        i = 37 * i + (id == null ? 0 : id.hashCode());
        i = 37 * i + (assitOrderType == null ? 0 : assitOrderType.hashCode());
        i = 37 * i + (templateDefineId == null ? 0 : templateDefineId.hashCode());
        i = 37 * i + (startOrg == null ? 0 : startOrg.hashCode());
        i = 37 * i + (startStaff == null ? 0 : startStaff.hashCode());
        i = 37 * i + (acceptOrg == null ? 0 : acceptOrg.hashCode());
        i = 37 * i + (acceptStaff == null ? 0 : acceptStaff.hashCode());
        i = 37 * i + (comments == null ? 0 : comments.hashCode());
        i = 37 * i + (createDate == null ? 0 : createDate.hashCode());
        i = 37 * i + (relaOrderId == null ? 0 : relaOrderId.hashCode());
        i = 37 * i + (relaWorkOrderId == null ? 0 : relaWorkOrderId.hashCode());
        // With all fields null each step is just 37 * i, so every empty DTO hashes to 17 times 37
        // to the eleventh power, wrapped to int by overflow.
        return i;
    }

    /**
     * Prints the same eleven fields as equals, joined by ", ", with unset ones as null. Names,
     * codes, priority, states and acceptDate are left out.
     */
    public String toString()
    {
        String s = "";
        s = s + id;
        s = s + ", " + assitOrderType;
        s = s + ", " + templateDefineId;
        s = s + ", " + startOrg;
        s = s + ", " + startStaff;
        s = s + ", " + acceptOrg;
        s = s + ", " + acceptStaff;
        s = s + ", " + comments;
        s = s + ", " + createDate;
        s = s + ", " + relaOrderId;
        s = s + ", " + relaWorkOrderId;
        return s;
    }

    /**
     * Every field starts null, and the boxed Long ids let an unset id be told apart from 0.
     */
    private Long id;
    private String assitOrderType;
    private Long templateDefineId;
    private Long startOrg;
    private Long startStaff;
    private Long acceptOrg;
    private Long acceptStaff;
    private String comments;
    private Date createDate;
    private Long relaOrderId;
    private String relaOrderCode;
    private Long relaWorkOrderId;
    private String relaWorkOrderCode;
    private String startOrgName;
    private String startStaffName;
    private String acceptOrgName;
    private String acceptStaffName;
    private String orderPriority;
    private String assitOrderTypeName;
    private String orderState;
    private String orderStateName;
    /**
     * Unlike createDate, acceptDate is not compared, hashed or printed.
     */
    private Date acceptDate;
    /**
     * A separate string from orderState, with its own getter and setter.
     */
    private String state;


}
