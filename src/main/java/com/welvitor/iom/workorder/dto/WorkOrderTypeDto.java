/*
 * Holds a work order type as a code, a display name and comments, with plain accessors and
 * value-based equals, hashCode and toString over all three strings.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class WorkOrderTypeDto implements Serializable {
    private String workOrderType;
    private String workOrderTypeName;
    private String comments;
    public WorkOrderTypeDto() {
    }
    public String getWorkOrderType() {
        return workOrderType;
    }
    public void setWorkOrderType(String param) {
        this.workOrderType = param;
    }
    public String getWorkOrderTypeName() {
        return workOrderTypeName;
    }
    public void setWorkOrderTypeName(String param) {
        this.workOrderTypeName = param;
    }
    public String getComments() {
        return comments;
    }
    public void setComments(String param) {
        this.comments = param;
    }
    /**
     * Two types are equal only when all three strings match pairwise, where a null field matches
     * only another null; the first mismatch ends the comparison.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof WorkOrderTypeDto)) {
            return false;
        } else {
            WorkOrderTypeDto theBean = (WorkOrderTypeDto) inObject;
            if (theBean.workOrderType == null ? workOrderType != null : !theBean.workOrderType.equals(workOrderType)) {
                return false;
            }
            if (theBean.workOrderTypeName == null ? workOrderTypeName != null : !theBean.workOrderTypeName.equals(workOrderTypeName)) {
                return false;
            }
            if (theBean.comments == null ? comments != null : !theBean.comments.equals(comments)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Uses the same three fields as equals, so equal types always hash alike. A type whose fields
     * are all null hashes to 861101 (17*37*37*37).
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (workOrderType == null ? 0 : workOrderType.hashCode());
        hase = mu * hase + (workOrderTypeName == null ? 0 : workOrderTypeName.hashCode());
        hase = mu * hase + (comments == null ? 0 : comments.hashCode());
        return hase;
    }
    
    /**
     * Concatenates the fields with a comma and a space, so an instance with code T1 and nothing
     * else set prints T1, null, null.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + workOrderType;
        sStr = sStr + ", " + workOrderTypeName;
        sStr = sStr + ", " + comments;
        return sStr;
    }
}
