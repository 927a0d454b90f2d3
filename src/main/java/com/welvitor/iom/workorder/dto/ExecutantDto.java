package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * One executant of a work order: the party type (staff, org, job, ...) and the party id.
 */
public class ExecutantDto implements Serializable {
    /**
     * Both are Strings, so numeric party ids travel as text, and type is not checked against any
     * list here.
     */
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
