/*
 * Holds a work order state as three strings (a code, a name and comments) with plain getters and
 * setters, and gives it value semantics. Two instances are equal when all three strings match,
 * with null matching only null. hashCode folds the same three fields, so equal instances hash
 * alike, and toString joins the three values with a comma and a space.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class WorkOrderStateDto implements Serializable {
    private String workOrderState;
    private String workOrderStateName;
    private String workOrderStateComments;
    public WorkOrderStateDto() {
    }
    public String getWorkOrderState() {
        return workOrderState;
    }
    public void setWorkOrderState(String param) {
        this.workOrderState = param;
    }
    public String getWorkOrderStateName() {
        return workOrderStateName;
    }
    public void setWorkOrderStateName(String param) {
        this.workOrderStateName = param;
    }
    public String getWorkOrderStateComments() {
        return workOrderStateComments;
    }
    public void setWorkOrderStateComments(String param) {
        this.workOrderStateComments = param;
    }
    /**
     * Compares the fields in declaration order and returns false at the first mismatch. For each
     * field, the ternary runs either a null check or a String.equals call, so a null field equals
     * only a null field.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof WorkOrderStateDto)) {
            return false;
        } else {
            WorkOrderStateDto theBean = (WorkOrderStateDto) inObject;
            if (theBean.workOrderState == null ? workOrderState != null : !theBean.workOrderState.equals(workOrderState)) {
                return false;
            }
            if (theBean.workOrderStateName == null ? workOrderStateName != null : !theBean.workOrderStateName.equals(workOrderStateName)) {
                return false;
            }
            if (theBean.workOrderStateComments == null ? workOrderStateComments != null : !theBean.workOrderStateComments.equals(workOrderStateComments)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Starts at 17, then for each field multiplies by 37 and adds that field's hash, with null
     * counting as 0. With all three fields null the result is 17*37=629, then 629*37=23273, then
     * 23273*37=861101.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (workOrderState == null ? 0 : workOrderState.hashCode());
        hase = mu * hase + (workOrderStateName == null ? 0 : workOrderStateName.hashCode());
        hase = mu * hase + (workOrderStateComments == null ? 0 : workOrderStateComments.hashCode());
        return hase;
    }
    
    /**
     * Null fields print as the text null, so a state of A with no name and comments x gives A,
     * null, x.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + workOrderState;
        sStr = sStr + ", " + workOrderStateName;
        sStr = sStr + ", " + workOrderStateComments;
        return sStr;
    }
}
