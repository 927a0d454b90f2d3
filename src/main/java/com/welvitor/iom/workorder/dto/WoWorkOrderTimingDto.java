/*
 * Serializable bean for one timed run of an automatic work order: work item and work order ids,
 * planned, actual and last execution dates, a failure count and a state string. Every field is an
 * object type and starts null.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A timed run of an automatic work order (a row of WO_WORK_ORDER_TIMING).
 */
public class WoWorkOrderTimingDto implements Serializable {
    private Long workitemId;
    private Long workOrderId;
    /**
     * The three Date fields store the caller's objects themselves, and nothing orders
     * planExecuteDate, executeDate and lastDate.
     */
    private Date planExecuteDate;
    private Date executeDate;
    private Date lastDate;
    /**
     * failNum is a Long, so setFailNum(getFailNum() + 1) throws NullPointerException while it is
     * still null; with a value of 2 it stores 3.
     */
    private Long failNum;
    private String state;

    public Long getWorkitemId() {
        return workitemId;
    }

    public void setWorkitemId(Long workitemId) {
        this.workitemId = workitemId;
    }

    public Long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public Date getPlanExecuteDate() {
        return planExecuteDate;
    }

    public void setPlanExecuteDate(Date planExecuteDate) {
        this.planExecuteDate = planExecuteDate;
    }

    public Date getExecuteDate() {
        return executeDate;
    }

    public void setExecuteDate(Date executeDate) {
        this.executeDate = executeDate;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public Long getFailNum() {
        return failNum;
    }

    public void setFailNum(Long failNum) {
        this.failNum = failNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
