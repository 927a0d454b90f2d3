/*
 * Serializable bean that pairs an order class and a business object with a current and a
 * destination order state, holding each code beside a display name, plus a confirmation flag and
 * its name. Two fields, orderClassStr and orderStateStr, have getters that normalise their text
 * before returning it, while every other accessor stores or returns its field unchanged. The
 * constants give the string codes for the confirmation flag and for a second pair of one-character
 * codes.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderNotifyDto implements Serializable
{
    private Long id;
    private String orderClass;
    private Long businessObjId;
    /**
     * Each code field has a matching name field, and the setters never derive one from the other,
     * so both must be set to keep them in step.
     */
    private String orderState;
    private String destOrderState;
    private String orderClassStr;
    private String orderStateStr;
    private String orderClassName;
    private String orderStateName;
    private String destOrderStateName;
    private String businessObjName;
    private String ifConfirm;
    private String ifConfirmName;

    /**
     * 单据从外系统回传时需要人工干预的标记
     */
    public static final String ORDER_HANDLE_NEED_CONFIRM = "1";
    /**
     * Plain string codes; no setter in this class restricts ifConfirm or any other field to them.
     */
    public static final String ORDER_HANDLE_NOT_NEED_CONFIRM = "0";
    
    /**
     * 业务信息表，激活标识ACTIVATIONTAG的状态
     */
    public static final String ORDER_ACTIVE_AGREED = "1";
    public static final String ORDER_ACTIVE_NOT_AGREED = "0";

    public String getBusinessObjName()
    {
        return businessObjName;
    }

    public String getOrderStateName()
    {
        return orderStateName;
    }

    public String getOrderState()
    {
        return orderState;
    }

    public String getOrderClassName()
    {
        return orderClassName;
    }

    public void setOrderClass(String value)
    {
        orderClass = value;
    }

    public void setBusinessObjName(String value)
    {
        businessObjName = value;
    }

    public void setOrderStateName(String value)
    {
        orderStateName = value;
    }

    public void setOrderState(String value)
    {
        orderState = value;
    }

    public void setOrderClassName(String value)
    {
        orderClassName = value;
    }

    public void setBusinessObjId(Long value)
    {
        businessObjId = value;
    }

    public void setOrderClassStr(String value)
    {
        orderClassStr = value;
    }

    public void setOrderStateStr(String value)
    {
        orderStateStr = value;
    }

    public void setDestOrderStateName(String value)
    {
        destOrderStateName = value;
    }

    public void setDestOrderState(String value)
    {
        destOrderState = value;
    }

    public void setId(Long value)
    {
        id = value;
    }
    
    

    /**
     * @param ifConfirm the ifConfirm to set
     */
    public void setIfConfirm(String ifConfirm)
    {
        this.ifConfirm = ifConfirm;
    }

    /**
     * @param ifConfirmName the ifConfirmName to set
     */
    public void setIfConfirmName(String ifConfirmName)
    {
        this.ifConfirmName = ifConfirmName;
    }

    public String getOrderClass()
    {
        return orderClass;
    }

    public Long getBusinessObjId()
    {
        return businessObjId;
    }

    public String getOrderClassStr()
    {
        // Returns null unchanged. Otherwise it replaces each right single quotation mark (U+2019)
        // with an ASCII apostrophe, the backslash escaping that character in the regex. The result
        // is written back to the field, so this getter changes state, but a second call finds
        // nothing left to replace and returns the same text.
        if (this.orderClassStr == null)
        {
            return null;
        }
        else
        {
            this.orderClassStr = this.orderClassStr.replaceAll("\\\u2019", "'");
            return this.orderClassStr;
        }

    }

    /**
     * Applies the same normalisation as getOrderClassStr to orderStateStr and stores the result
     * back in the field.
     */
    public String getOrderStateStr()
    {
        if (this.orderStateStr == null)
        {
            return null;
        }
        else
        {
            this.orderStateStr = this.orderStateStr.replaceAll("\\\u2019", "'");
            return this.orderStateStr;
        }
    }

    public String getDestOrderStateName()
    {
        return destOrderStateName;
    }

    public String getDestOrderState()
    {
        return destOrderState;
    }

    public Long getId()
    {
        return id;
    }

    /**
     * @return the ifConfirm
     */
    public String getIfConfirm()
    {
        return ifConfirm;
    }

    /**
     * @return the ifConfirmName
     */
    public String getIfConfirmName()
    {
        return ifConfirmName;
    }

}
