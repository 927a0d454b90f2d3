/*
 * Serializable bean describing a text attribute's input rules: a data type, a mask, a rule script
 * with the message to show when it fails, and minimum and maximum bounds. All seven fields take
 * part in equals, hashCode and toString.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TextAttrDto implements Serializable {

    private Long id;
    private String dataType;
    private String mask;
    /**
     * Held as opaque text; this class neither runs nor checks the script.
     */
    private String ruleScript;
    private String exceptionMessage;
    /**
     * Bounds are kept as strings, so nothing parses or orders them here. To equals, 10 and 10.0
     * are different values, and a minValue above maxValue is not rejected.
     */
    private String minValue;
    private String maxValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getRuleScript() {
        return ruleScript;
    }

    public void setRuleScript(String ruleScript) {
        this.ruleScript = ruleScript;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Null-safe comparison of all seven fields in declaration order, returning false at the first
     * difference. String fields compare exactly and case-sensitively.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextAttrDto)) return false;
        final TextAttrDto textAttrDto = (TextAttrDto) o;
        if (!(textAttrDto.id == null ? this.id == null : textAttrDto.id.equals(
                this.id)))
            return false;
        if (!(textAttrDto.dataType == null ? this.dataType == null : textAttrDto.dataType.equals(
                this.dataType)))
            return false;
        if (!(textAttrDto.mask == null ? this.mask == null : textAttrDto.mask.equals(
                this.mask)))
            return false;
        if (!(textAttrDto.ruleScript == null ? this.ruleScript == null : textAttrDto.ruleScript.equals(
                this.ruleScript)))
            return false;
        if (!(textAttrDto.exceptionMessage == null ? this.exceptionMessage == null : textAttrDto.exceptionMessage.equals(
                this.exceptionMessage)))
            return false;
        if (!(textAttrDto.minValue == null ? this.minValue == null : textAttrDto.minValue.equals(
                this.minValue)))
            return false;
        if (!(textAttrDto.maxValue == null ? this.maxValue == null : textAttrDto.maxValue.equals(
                this.maxValue)))
            return false;
        return true;
    }

    /**
     * Combines the seven fields as hash = 37 * hash + fieldHash, starting from 17 with null
     * counting as 0. It reads the same fields as equals, so equal objects hash alike.
     */
    public int hashCode() {
        int hash = 17;
        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (dataType == null ? 0 : dataType.hashCode());
        hash = 37 * hash + (mask == null ? 0 : mask.hashCode());
        hash = 37 * hash + (ruleScript == null ? 0 : ruleScript.hashCode());
        hash = 37 * hash + (exceptionMessage == null ? 0 : exceptionMessage.hashCode());
        hash = 37 * hash + (minValue == null ? 0 : minValue.hashCode());
        hash = 37 * hash + (maxValue == null ? 0 : maxValue.hashCode());
        return hash;
    }

    /**
     * Values only, comma separated, for example 2, text, null, null, null, 0, 99.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("").append(id);
        buffer.append(", ").append(dataType);
        buffer.append(", ").append(mask);
        buffer.append(", ").append(ruleScript);
        buffer.append(", ").append(exceptionMessage);
        buffer.append(", ").append(minValue);
        buffer.append(", ").append(maxValue);
        return buffer.toString();
    }
}
