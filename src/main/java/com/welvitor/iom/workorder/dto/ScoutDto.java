package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * A count of work orders under one key (id and number).
 */
public class ScoutDto implements Serializable {
    private String id;
    private Long num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * num is a Long and may be null; unboxing it then throws NullPointerException.
     */
    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }
}
