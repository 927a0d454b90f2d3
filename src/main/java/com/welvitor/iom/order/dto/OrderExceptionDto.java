/*
 * Serializable bean holding one exception record: the ids of the record, its order, work order and
 * return reason, the reason's name, type and comments, a state, and two dates. Each field has a
 * plain getter and setter that do no conversion or checking.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One exception (return) record of an order, as kept in OM_ORDER_EXCEPTION.
 */
public class OrderExceptionDto implements Serializable
{
    /**
     * The ids are primitive longs, so an unset id reads as 0 and can never be null.
     */
    private long id;
    private long orderId;
    private long workOrderId;
    private long returnReasonId;
    private String returnReasonName;
    private String returnReasonType;
    private String returnReasonComments;
    /**
     * Stored as a raw string; this class checks no allowed values.
     */
    private String state;
    /**
     * Both dates are kept as the Date objects passed in, so later changes to those objects show
     * through the getters.
     */
    private Date stateDate;
    private Date createDate;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getOrderId()
    {
        return orderId;
    }

    public void setOrderId(long orderId)
    {
        this.orderId = orderId;
    }

    public long getWorkOrderId()
    {
        return workOrderId;
    }

    public void setWorkOrderId(long workOrderId)
    {
        this.workOrderId = workOrderId;
    }

    public long getReturnReasonId()
    {
        return returnReasonId;
    }

    public void setReturnReasonId(long returnReasonId)
    {
        this.returnReasonId = returnReasonId;
    }

    public String getReturnReasonName()
    {
        return returnReasonName;
    }

    public void setReturnReasonName(String returnReasonName)
    {
        this.returnReasonName = returnReasonName;
    }

    /**
     * Returns the type string as set, or null when it was never set.
     */
    public String getReturnReasonType()
    {
        return returnReasonType;
    }

    public void setReturnReasonType(String returnReasonType)
    {
        this.returnReasonType = returnReasonType;
    }

    public String getReturnReasonComments()
    {
        return returnReasonComments;
    }

    public void setReturnReasonComments(String returnReasonComments)
    {
        this.returnReasonComments = returnReasonComments;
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
