/*
 * Holds one row that joins a tache of a process instance to a synchronisation rule instance, with
 * names for display, set and read back as given.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One tache of a process instance joined to a synchronisation rule instance (UOS_SYN_ORD_RELA); flag 1 marks the master tache.
 */
public class UosSynOrdRelaDto implements Serializable
{
    /**
     * All numeric ids are primitive long starting at 0, so an unset ruleInstId or pid reads as 0
     * rather than null.
     */
    private long id;
    private long ruleInstId;
    private long pid;
    private long tacheId;
    /**
     * flag is a full long, and no check limits it to 0 or 1, so any value set is returned
     * unchanged.
     */
    private long flag;
    /**
     * activityId is a String while tacheId is a long. They are separate fields, and nothing here
     * keeps them in step.
     */
    private String activityId;
    /**
     * activityName and processName are display text carried alongside the ids, and changing an id
     * does not update them.
     */
    private String activityName;
    private String processName;
    private String state;
    /**
     * createDate is stored by reference, so the caller's Date and this record share one object.
     */
    private Date createDate;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getRuleInstId()
    {
        return ruleInstId;
    }

    public void setRuleInstId(long ruleInstId)
    {
        this.ruleInstId = ruleInstId;
    }

    public long getPid()
    {
        return pid;
    }

    public void setPid(long pid)
    {
        this.pid = pid;
    }

    public long getTacheId()
    {
        return tacheId;
    }

    public void setTacheId(long tacheId)
    {
        this.tacheId = tacheId;
    }

    public long getFlag()
    {
        return flag;
    }

    public void setFlag(long flag)
    {
        this.flag = flag;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public String getProcessName()
    {
        return processName;
    }

    public void setProcessName(String processName)
    {
        this.processName = processName;
    }

    public String getState()
    {
        return state;
    }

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

}
