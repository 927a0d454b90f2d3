/*
 * Carries one row of work order support data: its own id, the work order id, a type code, the
 * supporting staff member and organisation as id and name pairs, and the content text. Every field
 * is set and read through plain accessors with no checks. equals, hashCode and toString all cover
 * the same eight fields in the same order, so equal instances also hash alike and can serve as
 * HashSet members or map keys as long as no field changes.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * 包含写入工单工单支持表所需要的数据。
 */
public class WorkOrderSupportDto implements Serializable {
    /**
     * Stays null until setId is called. equals treats two null ids as matching on this field, so
     * instances without an id still compare by their other seven fields.
     */
    private Long id;
    private Long workOrderId;
    /**
     * The getter and setter names follow this spelling, so bean property binding sees the property
     * as suportType.
     */
    private String suportType;
    private Long supportStaffId;
    private String supportStaffName;
    private Long supportOrgId;
    private String supportOrgName;
    private String supportContent;
    
    public WorkOrderSupportDto() {
        super();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long param) {
        this.id = param;
    }

    public Long getWorkOrderId() {
        return this.workOrderId;
    }

    public void setWorkOrderId(Long param) {
        this.workOrderId = param;
    }

    public String getSuportType() {
        return this.suportType;
    }

    public void setSuportType(String param) {
        this.suportType = param;
    }

    public Long getSupportStaffId() {
        return this.supportStaffId;
    }

    public void setSupportStaffId(Long param) {
        this.supportStaffId = param;
    }

    public String getSupportStaffName() {
        return this.supportStaffName;
    }
    public void setSupportStaffName(String param) {
        this.supportStaffName = param;
    }
    
    public Long getSupportOrgId() {
        return supportOrgId;
    }
    
    public void setSupportOrgId(Long param) {
        supportOrgId = param;
    }

    public String getSupportOrgName() {
        return supportOrgName;
    }
    
    public void setSupportOrgName(String param) {
        supportOrgName = param;
    }

    public String getSupportContent() {
        return this.supportContent;
    }

    public void setSupportContent(String param) {
        this.supportContent = param;
    }

    /**
     * Checks the eight fields one at a time and stops at the first that differs. Long and String
     * fields both compare by value through equals, so two Long ids of 1000 match even when they
     * are different objects.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof WorkOrderSupportDto)) {
            return false;
        } else {
            WorkOrderSupportDto theBean = (WorkOrderSupportDto) inObject;
            if (theBean.id == null ? id != null : !theBean.id.equals(id)) {
                return false;
            }
            if (theBean.workOrderId == null ? workOrderId != null : !theBean.workOrderId.equals(workOrderId)) {
                return false;
            }
            if (theBean.suportType == null ? suportType != null : !theBean.suportType.equals(suportType)) {
                return false;
            }
            if (theBean.supportStaffId == null ? supportStaffId != null : !theBean.supportStaffId.equals(supportStaffId)) {
                return false;
            }
            if (theBean.supportStaffName == null ? supportStaffName != null : !theBean.supportStaffName.equals(supportStaffName)) {
                return false;
            }
            if (theBean.supportOrgId == null ? supportOrgId != null : !theBean.supportOrgId.equals(supportOrgId)) {
                return false;
            }
            if (theBean.supportOrgName == null ? supportOrgName != null : !theBean.supportOrgName.equals(supportOrgName)) {
                return false;
            }
            if (theBean.supportContent == null ? supportContent != null : !theBean.supportContent.equals(supportContent)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Folds all eight fields with seed 17 and multiplier 37, with null counting as 0. The int
     * arithmetic wraps on overflow, since 17 times 37 to the eighth power already exceeds the int
     * range; the wrapped value is still consistent with equals, which is all a hash needs.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (id == null ? 0 : id.hashCode());
        hase = mu * hase + (workOrderId == null ? 0 : workOrderId.hashCode());
        hase = mu * hase + (suportType == null ? 0 : suportType.hashCode());
        hase = mu * hase + (supportStaffId == null ? 0 : supportStaffId.hashCode());
        hase = mu * hase + (supportStaffName == null ? 0 : supportStaffName.hashCode());
        hase = mu * hase + (supportOrgId == null ? 0 : supportOrgId.hashCode());
        hase = mu * hase + (supportOrgName == null ? 0 : supportOrgName.hashCode()); 
        hase = mu * hase + (supportContent == null ? 0 : supportContent.hashCode());
        return hase;
    }

    /**
     * Lists the fields in declaration order separated by a comma and a space, printing null for
     * any unset field, so a freshly built instance gives null eight times.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + id;
        sStr = sStr + ", " + workOrderId;
        sStr = sStr + ", " + suportType;
        sStr = sStr + ", " + supportStaffId;
        sStr = sStr + ", " + supportStaffName;
        sStr = sStr + ", " + supportOrgId;
        sStr = sStr + ", " + supportOrgName;
        sStr = sStr + ", " + supportContent;
        return sStr;
    }
}
