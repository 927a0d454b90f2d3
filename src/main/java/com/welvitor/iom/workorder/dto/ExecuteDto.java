/*
 * Serializable bean whose three string fields stay null until set and are never checked against
 * one another.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * One executing party handed to addWorkOrderSf: its id, name and party type.
 */
public class ExecuteDto implements Serializable {
    /**
     * value holds the party id as text, so numeric ids arrive here already turned into strings.
     */
    private String value;
    private String name;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
