/*
 * Holds an input type as a code, a display name and comments, compared by value. returnDefineDto
 * embeds it and uses its equals, hashCode and toString for its inputType field.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class returnInputTypeDto implements Serializable {
    private String inputType;
    private String inputTypeName;
    private String comments;

    public returnInputTypeDto() {
    }
    public String getInputType() {
        return inputType;
    }
    public void setInputType(String in) {
        this.inputType = in;
    }
    public String getInputTypeName() {
        return inputTypeName;
    }
    public void setInputTypeName(String inTypeName) {
        this.inputTypeName = inTypeName;
    }
    public String getComments() {
        return comments;
    }
    public void setComments(String inComments) {
        this.comments = inComments;
    }
    /**
     * Equal only when code, name and comments all match, with null matching only null; the first
     * field that differs ends the check.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof returnInputTypeDto)) {
            return false;
        } else {
            returnInputTypeDto theBean = (returnInputTypeDto) inObject;
            if (theBean.inputType == null ? inputType != null : !theBean.inputType.equals(inputType)) {
                return false;
            }
            if (theBean.inputTypeName == null ? inputTypeName != null : !theBean.inputTypeName.equals(inputTypeName)) {
                return false;
            }
            if (theBean.comments == null ? comments != null : !theBean.comments.equals(comments)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Uses seed 17 and multiplier 37 over the same three fields as equals, so all three null gives
     * 861101.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (inputType == null ? 0 : inputType.hashCode());
        hase = mu * hase + (inputTypeName == null ? 0 : inputTypeName.hashCode());
        hase = mu * hase + (comments == null ? 0 : comments.hashCode());
        return hase;
    }

    /**
     * Joins the fields with a comma and a space and prints null for unset ones, so code TEXT with
     * no name or comments prints TEXT, null, null.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + inputType;
        sStr = sStr + ", " + inputTypeName;
        sStr = sStr + ", " + comments;
        return sStr;
    }
}
