/*
 * Carries one tracking entry for an order: when it was recorded, the staff member's id and name,
 * the comment text, and the id of the order it belongs to. Values go in and out only through
 * paired getters and setters, with no checks on any of them. equals, hashCode and toString all
 * read the same six fields in the same order, so two instances holding equal values in every field
 * compare equal and hash alike.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class OrderTrackDto implements Serializable {
    private Long id;
    private Date trackDate;
    private Long trackStaffId;

    private String trackStaffName;
    private String trackComments;
    /**
     * Links this entry to its order by id only; nothing in this class checks that such an order
     * exists.
     */
    private Long orderId;



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getTrackDate() {
        return trackDate;
    }

    public void setTrackDate(Date trackDate) {
        this.trackDate = trackDate;
    }

    public Long getTrackStaffId() {
        return trackStaffId;
    }

    public void setTrackStaffId(Long trackStaffId) {
        this.trackStaffId = trackStaffId;
    }

    public String getTrackStaffName() {
        return trackStaffName;
    }

    public void setTrackStaffName(String trackStaffName) {
        this.trackStaffName = trackStaffName;
    }

    public String getTrackComments() {
        return trackComments;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setTrackComments(String trackComments) {
        this.trackComments = trackComments;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * Compares field by field and returns false at the first mismatch; two nulls count as equal,
     * while a null against a value does not. The instanceof test also gives false for a null
     * argument.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderTrackDto)) {
            return false;
        }
        final OrderTrackDto castOther = (OrderTrackDto) obj;
        if ( castOther.id == null ? id != null : !castOther.id.equals(id) ) return false;
        if ( castOther.trackDate == null ? trackDate != null : !castOther.trackDate.equals(trackDate) ) return false;
        if ( castOther.trackStaffId == null ? trackStaffId != null : !castOther.trackStaffId.equals(trackStaffId) ) return false;
        if ( castOther.trackStaffName == null ? trackStaffName != null : !castOther.trackStaffName.equals(trackStaffName) ) return false;
        if ( castOther.trackComments == null ? trackComments != null : !castOther.trackComments.equals(trackComments) ) return false;
        if ( castOther.orderId == null ? orderId != null : !castOther.orderId.equals(orderId) ) return false;
        return true;
    }

    /**
     * Folds each field into a running int that starts at 17; before each field's hash is added the
     * total is multiplied by 37, a null adds 0, and int overflow wraps. With every field null the
     * result is 17 times 37 to the sixth, wrapped, which is 667675993.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + (id == null ? 0 : id.hashCode());
        result = 37 * result + (trackDate == null ? 0 : trackDate.hashCode());
        result = 37 * result + (trackStaffId == null ? 0 : trackStaffId.hashCode());
        result = 37 * result + (trackStaffName == null ? 0 : trackStaffName.hashCode());
        result = 37 * result + (trackComments == null ? 0 : trackComments.hashCode());
        result = 37 * result + (orderId == null ? 0 : orderId.hashCode());
        return result;
    }

    /**
     * Joins the six fields with commas in declaration order; null fields print as the word null,
     * and trackDate uses Date's own text form.
     */
    public String toString() {
        String retValue = "";
        retValue = retValue + id;
        retValue = retValue + ", " + trackDate;
        retValue = retValue + ", " + trackStaffId;
        retValue = retValue + ", " + trackStaffName;
        retValue = retValue + ", " + trackComments;
        retValue = retValue + ", " + orderId;
        return retValue;
    }


}
