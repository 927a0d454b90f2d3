/*
 * Holds five values (indepProdInstId, deviceId, a creation date, a state string and a state date)
 * that are set and read through plain accessors and compared as a value. equals, hashCode and
 * toString all walk the same five fields in the same order, so a field added later has to go into
 * all three for equal objects to keep hashing alike.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class IndepProdInstDeviceDto implements Serializable {
    private Long indepProdInstId;
    private Long deviceId;
    private Date createDate;
    private String state;
    private Date stateDate;

    public Long getIndepProdInstId() {
        return indepProdInstId;
    }

    public void setIndepProdInstId(Long indepProdInstId) {
        this.indepProdInstId = indepProdInstId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    /**
     * Compares field by field. The instanceof test returns false for null instead of throwing, and
     * it lets an instance of a subclass compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof IndepProdInstDeviceDto)) {
            return false;
        }

        IndepProdInstDeviceDto o = (IndepProdInstDeviceDto) obj;

        // Each check counts two nulls as a match and a null against a non-null as a mismatch.
        // equals is called only on the argument's field, and only when that field is non-null.
        if (((o.indepProdInstId == null) ? (this.indepProdInstId != null)
                                         : !o.indepProdInstId.equals(
                            this.indepProdInstId))) {
            return false;
        }

        if (((o.deviceId == null) ? (this.deviceId != null)
                                  : !o.deviceId.equals(this.deviceId))) {
            return false;
        }

        if (((o.createDate == null) ? (this.createDate != null)
                                    : !o.createDate.equals(this.createDate))) {
            return false;
        }

        if (((o.state == null) ? (this.state != null)
                               : !o.state.equals(this.state))) {
            return false;
        }

        if (((o.stateDate == null) ? (this.stateDate != null)
                                   : !o.stateDate.equals(this.stateDate))) {
            return false;
        }

        return true;
    }

    /**
     * Starts at 17 and folds in each field as 37 times the running total plus the field's hash,
     * with null counted as 0. With only indepProdInstId set to 1, the first step gives 630. The
     * next four steps multiply by 37 each time, giving 1180722430. Larger inputs wrap in int
     * arithmetic.
     */
    public int hashCode() {
        int result = 17;
        result = (37 * result) + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
        result = (37 * result) + (deviceId == null ? 0 : deviceId.hashCode());
        result = (37 * result) + (createDate == null ? 0 : createDate.hashCode());
        result = (37 * result) + (state == null ? 0 : state.hashCode());
        result = (37 * result) + (stateDate == null ? 0 : stateDate.hashCode());
        return result;
    }

    /**
     * Joins the fields with ", " and prints null ones as the word null, for example "5, 7, null,
     * A, null".
     */
    public String toString() {
        String result = "";
        result = result + indepProdInstId;
        result = result + ", " + deviceId;
        result = result + ", " + createDate;
        result = result + ", " + state;
        result = result + ", " + stateDate;
        return result;
    }
}
