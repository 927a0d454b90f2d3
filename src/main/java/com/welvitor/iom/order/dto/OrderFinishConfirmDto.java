/*
 * Serializable holder that records which staff member, by id and by name, acted on an order and
 * when, plus its own id. Each field has a plain getter and setter with no validation.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two instances are equal only when they are the same
 * object.
 */
public class OrderFinishConfirmDto implements Serializable
{
    private Long id;
    private Long orderId;
    private Long staffId;
    private String staffName;
    /**
     * The Date is stored and returned by reference, not copied, so later changes to the caller's
     * object show up here.
     */
    private java.util.Date actDate;

    

    /**
     * Get Id.
     * 
     * @return Id.
     */
    public Long getId()
    {
        return id;
    }


    public java.util.Date getActDate()
    {
        return actDate;
    }

    public String getStaffName()
    {
        return staffName;
    }

    public Long getStaffId()
    {
        return staffId;
    }

    
    /**
     * Get OrderId.
     * 
     * @return OrderId.
     */
    public Long getOrderId()
    {
        return orderId;
    }

    /**
     * Set OrderId
     * 
     * @param orderId
     */
    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }

 
    /**
     * Set Id
     * 
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }


    public void setActDate(java.util.Date actDate)
    {
        this.actDate = actDate;
    }

    public void setStaffName(String staffName)
    {
        this.staffName = staffName;
    }

    public void setStaffId(Long staffId)
    {
        this.staffId = staffId;
    }

}
