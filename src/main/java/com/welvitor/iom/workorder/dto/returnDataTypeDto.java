/*
 * Holds a data type as a code, a display name and comments, compared by value. returnDefineDto
 * embeds it and relies on its equals and hashCode for its own.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class returnDataTypeDto implements Serializable {
    private String dataType;
    private String dataTypeName;
    private String comments;
    public returnDataTypeDto() {
    }
    public String getDataType() {
        return dataType;
    }
    public void setDataType(String param) {
        this.dataType = param;
    }
    public String getDataTypeName() {
        return dataTypeName;
    }
    public void setDataTypeName(String param) {
        this.dataTypeName = param;
    }
    public String getComments() {
        return comments;
    }
    public void setComments(String param) {
        this.comments = param;
    }
    /**
     * Compares code, name and comments in that order, with null matching only null.
     * returnDefineDto calls this when comparing its dataType field.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof returnDataTypeDto)) {
            return false;
        } else {
            returnDataTypeDto theBean = (returnDataTypeDto) inObject;
            if (theBean.dataType == null ? dataType != null : !theBean.dataType.equals(dataType)) {
                return false;
            }
            if (theBean.dataTypeName == null ? dataTypeName != null : !theBean.dataTypeName.equals(dataTypeName)) {
                return false;
            }
            if (theBean.comments == null ? comments != null : !theBean.comments.equals(comments)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Uses seed 17 and multiplier 37 over the same three fields as equals; returnDefineDto adds
     * this value into its own hash.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (dataType == null ? 0 : dataType.hashCode());
        hase = mu * hase + (dataTypeName == null ? 0 : dataTypeName.hashCode());
        hase = mu * hase + (comments == null ? 0 : comments.hashCode());
        return hase;
    }

    /**
     * Returns code, name and comments joined by a comma and a space; returnDefineDto.toString
     * embeds this text for its dataType field.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + dataType;
        sStr = sStr + ", " + dataTypeName;
        sStr = sStr + ", " + comments;
        return sStr;
    }
}
