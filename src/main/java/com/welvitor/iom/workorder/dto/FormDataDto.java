package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * One flow variable (name and value) handed to the workflow with a work order.
 */
public class FormDataDto implements Serializable {
    /**
     * Both are Strings, so typed flow variables must be turned into text before setting.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
