/*
 * Holds one lock or unlock record of an order as plain values: callers fill it through setters and
 * read the same values back through getters, with no checks and no derived values.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One lock or unlock record of an order, with the order state at lock time.
 */
public class OrderLockInfoDto implements Serializable
{
    /**
     * id and orderId are boxed Long, so they stay null until set. The ids of the other records in
     * this package are primitive long and start at 0 instead.
     */
    private Long id;
    private Long orderId;
    private String orderState;
    /**
     * The lock staff pair and the unlock staff pair are separate fields. Nothing here requires the
     * unlock pair to be set only after the lock pair, so any combination can be stored.
     */
    private String lockStaffId;
    private String lockStaffName;
    private String unLockStaffId;
    private String unLockStaffName;
    /**
     * state and orderState are free strings, and no set of allowed values is checked here.
     */
    private String state;
    /**
     * Date values are kept by reference and not copied. Changing a Date after passing it to
     * setStateDate or setCreateDate also changes what the getter returns.
     */
    private Date stateDate;
    private Date createDate;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getOrderId()
    {
        return orderId;
    }

    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderState()
    {
        return orderState;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    public String getLockStaffId()
    {
        return lockStaffId;
    }

    public void setLockStaffId(String lockStaffId)
    {
        this.lockStaffId = lockStaffId;
    }

    public String getLockStaffName()
    {
        return lockStaffName;
    }

    public void setLockStaffName(String lockStaffName)
    {
        this.lockStaffName = lockStaffName;
    }

    public String getUnLockStaffId()
    {
        return unLockStaffId;
    }

    public void setUnLockStaffId(String unLockStaffId)
    {
        this.unLockStaffId = unLockStaffId;
    }

    public String getUnLockStaffName()
    {
        return unLockStaffName;
    }

    public void setUnLockStaffName(String unLockStaffName)
    {
        this.unLockStaffName = unLockStaffName;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

}
