/*
 * Serializable bean that pairs an order, by id and by code, with a type and description text, a
 * handling state and its timestamp, a staff id, a result text, and service, area, event,
 * order-state and priority details. The first twelve setters take a parameter named value and
 * assign it directly. The later pairs use this.field, and both forms store the argument as is.
 * There is no equals or hashCode override, so instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderMonitDto implements Serializable
{
    private Long id;
    private String orderCode; // 接入订单流水
    private Long orderId;
    private String exceptType;
    private String exceptDesc;
    /**
     * state and orderState are separate fields with separate setters, and neither updates the
     * other. setState does not touch stateDate, so a caller changing state must also set stateDate
     * if the two are to agree.
     */
    private String state;
    private java.util.Date stateDate;
    private Long staffId;
    /**
     * Both Date fields are kept and returned by reference, so mutating the passed object later
     * changes this DTO.
     */
    private java.util.Date createDate;
    private String dealResult;
    private Long serviceId;
    private Long areaId;
    private String serviceName;
    private String eventId;
    private String eventName;
    /**
     * orderState and orderStateName are independent: setting the code does not look up or clear
     * the name.
     */
    private String orderState;
    private String orderStateName;
    /**
     * Priority is a free string; nothing in this class restricts it to a known set of values.
     */
    private String orderPriority;

    public void setId(Long value)
    {
        id = value;
    }

    public void setOrderCode(String value)
    {
        orderCode = value;
    }

    public void setOrderId(Long value)
    {
        orderId = value;
    }

    public void setExceptType(String value)
    {
        exceptType = value;
    }

    public void setExceptDesc(String value)
    {
        exceptDesc = value;
    }

    public void setState(String value)
    {
        state = value;
    }

    public void setStateDate(java.util.Date value)
    {
        stateDate = value;
    }

    public void setStaffId(Long value)
    {
        staffId = value;
    }

    public void setCreateDate(java.util.Date value)
    {
        createDate = value;
    }

    public void setDealResult(String value)
    {
        dealResult = value;
    }

    public void setServiceId(Long value)
    {
        serviceId = value;
    }

    public void setAreaId(Long value)
    {
        areaId = value;
    }

    

    public Long getId()
    {
        return id;
    }

    public String getOrderCode()
    {
        return orderCode;
    }
    
    public Long getOrderId()
    {
        return orderId;
    }

    public String getExceptType()
    {
        return exceptType;
    }

    public String getExceptDesc()
    {
        return exceptDesc;
    }

    public String getState()
    {
        return state;
    }

    public java.util.Date getStateDate()
    {
        return stateDate;
    }

    public Long getStaffId()
    {
        return staffId;
    }

    public java.util.Date getCreateDate()
    {
        return createDate;
    }

    public String getDealResult()
    {
        return dealResult;
    }

    public Long getServiceId()
    {
        return serviceId;
    }

    public Long getAreaId()
    {
        return areaId;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getEventId()
    {
        return eventId;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public String getEventName()
    {
        return eventName;
    }

    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    
    public String getOrderState()
    {
        return orderState;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    public String getOrderStateName()
    {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName)
    {
        this.orderStateName = orderStateName;
    }

    public String getOrderPriority()
    {
        return orderPriority;
    }

    public void setOrderPriority(String orderPriority)
    {
        this.orderPriority = orderPriority;
    }

}
