/*
 * Holds one warning or hint record for a work order: its id, the work order id, hint and warn type
 * codes, a creation time, the hint text and phone number, display names for the alarm and hint
 * types, a rule id, and a send time, send count and state. All thirteen fields are plain accessor
 * pairs with no checks. equals and hashCode read only the first seven declared fields, id through
 * hintTelphone, so two records that differ only in the names, the rule id, the send details or the
 * state are equal and hash alike. toString prints the same seven fields.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class WorkOrderWarnDto implements Serializable {
    private Long id;
    private Long workOrderId;
    private String hintType;
    private String warnType;
    private Date createDate;
    private String hintContent;
    private String hintTelphone;
    private String alermTypeName;
    private String hintTypeName;
    private Long tacheAlermRuleId;
    private Date sendDate;
    /**
     * A Long rather than a long, so it stays null until set instead of starting at zero.
     */
    private Long sendTimes;
    private String state;
    
    public WorkOrderWarnDto() {

    }
    public void setState(String state){
        this.state=state;
    }
    public String getState(){
        return this.state;
    }
    public Long getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(Long sendTimes) {
        this.sendTimes = sendTimes;
    }
    
    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }
    
    public Long getTacheAlermRuleId() {
        return tacheAlermRuleId;
    }

    public void setTacheAlermRuleId(Long tacheAlermRuleId) {
        this.tacheAlermRuleId = tacheAlermRuleId;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long param) {
        this.id = param;
    }

    public Long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Long param) {
        this.workOrderId = param;
    }

    public String getHintType() {
        return hintType;
    }

    public void setHintType(String param) {
        this.hintType = param;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String param) {
        this.warnType = param;
    }

    /**
     * Returns the stored Date object itself, and setCreateDate keeps the caller's object, so
     * changing that Date later also changes this record's equality and hash.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date param) {
        this.createDate = param;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String param) {
        this.hintContent = param;
    }

    public String getHintTelphone() {
        return hintTelphone;
    }

    public String getAlermTypeName() {
        return alermTypeName;
    }

    public String getHintTypeName() {
        return hintTypeName;
    }

    public void setHintTelphone(String param) {
        this.hintTelphone = param;
    }

    public void setAlermTypeName(String param) {
        this.alermTypeName = param;
    }

    public void setHintTypeName(String param) {
        this.hintTypeName = param;
    }

    /**
     * Walks the seven compared fields in declaration order and returns false at the first that
     * differs. createDate compares through Date.equals, which matches on the millisecond value.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof WorkOrderWarnDto)) {
            return false;
        } else {
            WorkOrderWarnDto theBean = (WorkOrderWarnDto) inObject;
            if (theBean.id == null ? id != null : !theBean.id.equals(id)) {
                return false;
            }
            if (theBean.workOrderId == null ?
                workOrderId != null : !theBean.workOrderId.equals(workOrderId)) {
                return false;
            }
            if (theBean.hintType == null ? hintType != null : !theBean.hintType.equals(hintType)) {
                return false;
            }
            if (theBean.warnType == null ? warnType != null : !theBean.warnType.equals(warnType)) {
                return false;
            }
            if (theBean.createDate == null ? createDate != null : !theBean.createDate.equals(createDate)) {
                return false;
            }
            if (theBean.hintContent == null ? hintContent != null : !theBean.hintContent.equals(hintContent)) {
                return false;
            }
            if (theBean.hintTelphone == null ? hintTelphone != null : !theBean.hintTelphone.equals(hintTelphone)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Folds the same seven fields as equals with seed 17 and multiplier 37, with null counting as
     * 0, so records that are equal always hash alike. Int overflow wraps silently.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (id == null ? 0 : id.hashCode());
        hase = mu * hase + (workOrderId == null ? 0 : workOrderId.hashCode());
        hase = mu * hase + (hintType == null ? 0 : hintType.hashCode());
        hase = mu * hase + (warnType == null ? 0 : warnType.hashCode());
        hase = mu * hase + (createDate == null ? 0 : createDate.hashCode());
        hase = mu * hase + (hintContent == null ? 0 : hintContent.hashCode());
        hase = mu * hase + (hintTelphone == null ? 0 : hintTelphone.hashCode());
        return hase;
    }
    
    /**
     * Unset fields appear as null and createDate uses Date.toString, so a record with only id 5
     * set prints 5, null, null, null, null, null, null.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + id;
        sStr = sStr + ", " + workOrderId;
        sStr = sStr + ", " + hintType;
        sStr = sStr + ", " + warnType;
        sStr = sStr + ", " + createDate;
        sStr = sStr + ", " + hintContent;
        sStr = sStr + ", " + hintTelphone;
        return sStr;
    }
}
