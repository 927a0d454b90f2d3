/*
 * Serializable bean that records one state transition for an order and a business object: the
 * current and destination state, a result flag and comment, a processing state with its timestamp,
 * and a creation date. The setters store their arguments as given and the getters return them
 * unchanged.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderNotifyRecordDto implements Serializable
{
    private Long id;
    private Long orderId;
    private Long businessObjId;
    private String orderState;
    private String destOrderState;
    private String resultFlag;
    private String resultComment;
    private String state;
    /**
     * Both dates are stored and returned by reference, not copied.
     */
    private java.util.Date stateDate;
    private java.util.Date createDate;

    /**
     * 记录是否被业务线程处理标识
     */
    public static final String ORDER_RECORD_NOT_HANDLE = "10A";
    /**
     * String codes for the state field; setState accepts any string, so nothing here enforces that
     * one of these is used.
     */
    public static final String ORDER_RECORD_HAVE_HANDLE = "10F";

    public void setBusinessObjId(Long value)
    {
        businessObjId = value;
    }

    public void setDestOrderState(String value)
    {
        destOrderState = value;
    }

    public void setId(Long value)
    {
        id = value;
    }

    public void setOrderState(String value)
    {
        orderState = value;
    }

    public void setOrderId(Long value)
    {
        orderId = value;
    }

    public void setCreateDate(java.util.Date value)
    {
        createDate = value;
    }

    public void setStateDate(java.util.Date value)
    {
        stateDate = value;
    }

    /**
     * Does not update stateDate; a caller changing the state sets the timestamp separately.
     */
    public void setState(String value)
    {
        state = value;
    }

    public void setResultComment(String value)
    {
        resultComment = value;
    }

    public void setResultFlag(String value)
    {
        resultFlag = value;
    }

    public Long getBusinessObjId()
    {
        return businessObjId;
    }

    public String getDestOrderState()
    {
        return destOrderState;
    }

    public Long getId()
    {
        return id;
    }

    public String getOrderState()
    {
        return orderState;
    }

    public Long getOrderId()
    {
        return orderId;
    }

    public java.util.Date getCreateDate()
    {
        return createDate;
    }

    public java.util.Date getStateDate()
    {
        return stateDate;
    }

    public String getState()
    {
        return state;
    }

    public String getResultComment()
    {
        return resultComment;
    }

    public String getResultFlag()
    {
        return resultFlag;
    }

}
