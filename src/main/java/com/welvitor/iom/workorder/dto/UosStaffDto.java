package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * A staff member (id and name) who may assist with work orders.
 */
public class UosStaffDto implements Serializable {
    /**
     * staffId is a String here, while WorkOrderDto keeps staff ids such as dispStaffId as Long.
     */
    private String staffId;
    private String staffName;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
