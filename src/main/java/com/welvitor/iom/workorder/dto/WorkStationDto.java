/*
 * Holds a work station as a string id, a name and remarks, with plain accessors and value-based
 * equals, hashCode and toString over all three fields.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class WorkStationDto implements Serializable {
    /**
     * The id is a String rather than a number, so ids compare by exact text: 01 and 1 are
     * different stations.
     */
    private String id;
    private String workStationName;
    private String workStationRamarks;
    public WorkStationDto() {
    }
    public String getId() {
        return id;
    }
    public void setId(String param) {
        this.id = param;
    }
    public String getWorkStationName() {
        return workStationName;
    }
    public void setWorkStationName(String param) {
        this.workStationName = param;
    }
    public String getWorkStationRamarks() {
        return workStationRamarks;
    }
    public void setWorkStationRamarks(String param) {
        this.workStationRamarks = param;
    }
    /**
     * Matches only when id, name and remarks are all equal, with null matching null, so two
     * records with the same id but different names are not equal.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof WorkStationDto)) {
            return false;
        } else {
            WorkStationDto theBean = (WorkStationDto) inObject;
            if (theBean.id == null ? id != null : !theBean.id.equals(id)) {
                return false;
            }
            if (theBean.workStationName == null ? workStationName != null : !theBean.workStationName.equals(workStationName)) {
                return false;
            }
            if (theBean.workStationRamarks == null ? workStationRamarks != null : !theBean.workStationRamarks.equals(workStationRamarks)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Folds the same three fields as equals, starting from seed 17 with multiplier 37, so a
     * station with all fields null hashes to 861101.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (id == null ? 0 : id.hashCode());
        hase = mu * hase + (workStationName == null ? 0 : workStationName.hashCode());
        hase = mu * hase + (workStationRamarks == null ? 0 : workStationRamarks.hashCode());
        return hase;
    }
    
    /**
     * Prints id, name and remarks in that order, with null for each unset field.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + id;
        sStr = sStr + ", " + workStationName;
        sStr = sStr + ", " + workStationRamarks;
        return sStr;
    }
}
