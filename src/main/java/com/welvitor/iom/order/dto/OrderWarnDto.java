/*
 * Describes a warning raised against an order: the order id, a hint type and its content, a
 * telephone number, the creation time, a warn type, and display names for the two type codes.
 * equals, hashCode and toString read only the first six fields, id through hintTelphone. warnType,
 * warnTypeName and hintTypeName are carried but affect none of the three. Two instances that
 * differ only in those three fields therefore compare equal and print the same.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class OrderWarnDto implements Serializable {
    private Long id;
    private Long orderId;
    private String hintType;
    private Date createDate;
    private String hintContent;
    /**
     * Stored as a string, so any formatting or leading zeros stay exactly as they were set.
     */
    private String hintTelphone;
    private String warnType;

    /**
     * Display names kept beside the codes warnType and hintType; each is set on its own, so
     * nothing in this class keeps a name in step with its code.
     */
    private String warnTypeName;
    private String hintTypeName;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getHintType() {
        return hintType;
    }

    public void setHintType(String hintType) {
        this.hintType = hintType;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public String getHintTelphone() {
        return hintTelphone;
    }

    public void setHintTelphone(String hintTelphone) {
        this.hintTelphone = hintTelphone;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public String getWarnTypeName() {
        return warnTypeName;
    }

    public void setWarnTypeName(String warnTypeName) {
        this.warnTypeName = warnTypeName;
    }

    public String getHintTypeName() {
        return hintTypeName;
    }

    public void setHintTypeName(String hintTypeName) {
        this.hintTypeName = hintTypeName;
    }

    /**
     * Checks six fields in order and returns false at the first difference, treating two nulls as
     * equal; a null argument fails the instanceof test. The three fields declared last are not
     * compared.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderWarnDto)) {
            return false;
        }
        final OrderWarnDto castOther = (OrderWarnDto) obj;
        if ( castOther.id == null ? id != null : !castOther.id.equals(id) ) return false;
        if ( castOther.orderId == null ? orderId != null : !castOther.orderId.equals(orderId) ) return false;
        if ( castOther.hintType == null ? hintType != null : !castOther.hintType.equals(hintType) ) return false;
        if ( castOther.createDate == null ? createDate != null : !castOther.createDate.equals(createDate) ) return false;
        if ( castOther.hintContent == null ? hintContent != null : !castOther.hintContent.equals(hintContent) ) return false;
        if ( castOther.hintTelphone == null ? hintTelphone != null : !castOther.hintTelphone.equals(hintTelphone) ) return false;
        return true;
    }

    /**
     * Uses the same six fields as equals, so equal objects always hash alike. With all of them
     * null the result is 667675993, the same value as an empty OrderTrackDto, although the two
     * never compare equal.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + (id == null ? 0 : id.hashCode());
        result = 37 * result + (orderId == null ? 0 : orderId.hashCode());
        result = 37 * result + (hintType == null ? 0 : hintType.hashCode());
        result = 37 * result + (createDate == null ? 0 : createDate.hashCode());
        result = 37 * result + (hintContent == null ? 0 : hintContent.hashCode());
        result = 37 * result + (hintTelphone == null ? 0 : hintTelphone.hashCode());
        return result;
    }

    /**
     * Prints only the six compared fields, comma-separated; the warn type and both names never
     * appear in this text.
     */
    public String toString() {
        String retValue = "";
        retValue = retValue + id;
        retValue = retValue + ", " + orderId;
        retValue = retValue + ", " + hintType;
        retValue = retValue + ", " + createDate;
        retValue = retValue + ", " + hintContent;
        retValue = retValue + ", " + hintTelphone;
        return retValue;
    }
}
