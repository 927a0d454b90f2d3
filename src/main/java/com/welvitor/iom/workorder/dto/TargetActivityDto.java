/*
 * Serializable bean tying an exception reason to a work order and an activity it can go back to:
 * reason id and name, the work order's Long id and code, an activity id, and the names of the
 * target and current activities.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * A target activity that a work order may be sent back to for an exception reason.
 */
public class TargetActivityDto implements Serializable {
    /**
     * reasonId and activityId are Strings but workOrderId is a Long, so only workOrderId needs a
     * null check before unboxing.
     */
    private String reasonId;
    private String reasonName;
    private Long workOrderId;
    private String workOrderCode;
    private String activityId;
    /**
     * targetActivityName and currentActivityName are separate strings; nothing here ensures they
     * differ.
     */
    private String targetActivityName;
    private String currentActivityName;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public Long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTargetActivityName() {
        return targetActivityName;
    }

    public void setTargetActivityName(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }
}
