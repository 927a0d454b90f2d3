/*
 * Every field is a string that stays null until set; no default value or parsing is applied here.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * One configuration entry (name, value and comments) of the work order configuration.
 */
public class ConfigDto implements Serializable {
    private String name;
    private String value;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The value is kept as raw text, so any numeric or flag reading of it is left to the code that
     * uses the entry.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
