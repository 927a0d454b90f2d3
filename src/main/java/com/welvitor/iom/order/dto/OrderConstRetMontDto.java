/*
 * Carries one record's values between layers as a plain mutable bean. It has thirteen fields, and
 * each is read or written directly through its own getter and setter, with no checks, defaults or
 * derived values.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * There is no equals or hashCode, so two instances compare by identity even when every field holds
 * the same value.
 */
public class OrderConstRetMontDto implements Serializable {

    private Long id;

    private Long orderId;

    private Long areaId;

    private String retReason;

    private Long staffId;

    private String staffName;

    private Date createDate;

    private Long procStaffId;

    private String procStaffName;

    private String procComments;

    private Date procDate;

    private String state;

    private String orderCode;

    /**
     * Leaves every field null; callers fill in only the values they need through the setters.
     */
    public OrderConstRetMontDto() {
    }

    public String getState() {
        return this.state;
    }

    public Date getProcDate() {
        return this.procDate;
    }

    public String getProcComments() {
        return this.procComments;
    }

    public String getProcStaffName() {
        return this.procStaffName;
    }

    public Long getProcStaffId() {
        return this.procStaffId;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public Long getStaffId() {
        return this.staffId;
    }

    public String getRetReason() {
        return this.retReason;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public Long getId() {
        return this.id;
    }

    public Long getAreaId() {
        return this.areaId;
    }

    public String getStaffName() {
        return this.staffName;
    }

    public String getOrderCode() {
        return this.orderCode;
    }

    public void setOrderId(Long value) {
        this.orderId = value;
    }

    public void setState(String value) {
        this.state = value;
    }

    /**
     * Keeps the caller's Date object itself rather than a copy, so later changes to that Date also
     * change what getProcDate returns.
     */
    public void setProcDate(Date date) {
        this.procDate = date;
    }

    public void setProcComments(String value) {
        this.procComments = value;
    }

    public void setProcStaffName(String value) {
        this.procStaffName = value;
    }

    public void setProcStaffId(Long value) {
        this.procStaffId = value;
    }

    /**
     * Like setProcDate, this stores the given Date by reference, so the caller and this bean share
     * one mutable object.
     */
    public void setCreateDate(Date date) {
        this.createDate = date;
    }

    public void setStaffId(Long value) {
        this.staffId = value;
    }

    public void setRetReason(String value) {
        this.retReason = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setAreaId(Long value) {
        this.areaId = value;
    }

    public void setStaffName(String value) {
        this.staffName = value;
    }

    public void setOrderCode(String value) {
        this.orderCode = value;
    }

}
