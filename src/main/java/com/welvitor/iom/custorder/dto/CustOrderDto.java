/*
 * Serializable bean carrying one order row as fourteen object fields with plain getter and setter
 * pairs and no logic, so each getter returns exactly what its setter last stored, or null.
 * ServiceOrderPageDto holds arrays of these for paging.
 */
package com.welvitor.iom.custorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One service order in a customer's order list, with its parties and current taches.
 */
public class CustOrderDto implements Serializable
{
    /**
     * The id is a Long, so an unset id reads as null rather than 0.
     */
    private Long id;
    private String orderCode;
    private String custOrderCode;
    private String accNbr;
    /**
     * The setter stores the Date reference and the getter returns it, so changing the returned
     * Date changes this object.
     */
    private Date acceptDate;
    private String serviceName;
    private String eventName;
    /**
     * Kept as a String, not a boolean; the class accepts any value without checking it.
     */
    private String endtoendFlag;
    private String contact;
    /**
     * The class does not relate this field to contact; each is set and read on its own.
     */
    private String zcontact;
    private String partyType;
    private String partyName;
    /**
     * tacheIds and tacheNames are single strings; nothing here splits them or checks that they
     * correspond.
     */
    private String tacheIds;
    private String tacheNames;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    public String getCustOrderCode()
    {
        return custOrderCode;
    }

    public void setCustOrderCode(String custOrderCode)
    {
        this.custOrderCode = custOrderCode;
    }

    public String getAccNbr()
    {
        return accNbr;
    }

    public void setAccNbr(String accNbr)
    {
        this.accNbr = accNbr;
    }

    public Date getAcceptDate()
    {
        return acceptDate;
    }

    public void setAcceptDate(Date acceptDate)
    {
        this.acceptDate = acceptDate;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getEventName()
    {
        return eventName;
    }

    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public String getEndtoendFlag()
    {
        return endtoendFlag;
    }

    public void setEndtoendFlag(String endtoendFlag)
    {
        this.endtoendFlag = endtoendFlag;
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    public String getZcontact()
    {
        return zcontact;
    }

    public void setZcontact(String zcontact)
    {
        this.zcontact = zcontact;
    }

    public String getPartyType()
    {
        return partyType;
    }

    public void setPartyType(String partyType)
    {
        this.partyType = partyType;
    }

    public String getPartyName()
    {
        return partyName;
    }

    public void setPartyName(String partyName)
    {
        this.partyName = partyName;
    }

    public String getTacheIds()
    {
        return tacheIds;
    }

    public void setTacheIds(String tacheIds)
    {
        this.tacheIds = tacheIds;
    }

    public String getTacheNames()
    {
        return tacheNames;
    }

    public void setTacheNames(String tacheNames)
    {
        this.tacheNames = tacheNames;
    }

}
