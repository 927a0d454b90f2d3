/*
 * Holds one flow synchronisation rule instance as plain values that are set and read back without
 * checks.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One instance of a flow synchronisation rule (UOS_SYN_RULE_INST).
 */
public class UosSynRuleInstDto implements Serializable
{
    /**
     * The four ids are primitive long, so any that are unset read as 0.
     */
    private long id;
    private long areaId;
    private long groupId;
    private long synRuleId;
    /**
     * synType and state are free strings, and no allowed set is enforced.
     */
    private String synType;
    private String state;
    /**
     * Both Date fields start null and are stored by reference, so a caller that mutates the Date
     * it passed in changes this record too.
     */
    private Date createDate;
    private Date stateDate;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getAreaId()
    {
        return areaId;
    }

    public void setAreaId(long areaId)
    {
        this.areaId = areaId;
    }

    public long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public long getSynRuleId()
    {
        return synRuleId;
    }

    public void setSynRuleId(long synRuleId)
    {
        this.synRuleId = synRuleId;
    }

    public String getSynType()
    {
        return synType;
    }

    public void setSynType(String synType)
    {
        this.synType = synType;
    }

    public String getState()
    {
        return state;
    }

    /**
     * Only state changes here. stateDate is not updated, so set it with setStateDate if it should
     * follow.
     */
    public void setState(String state)
    {
        this.state = state;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }

}
