/*
 * Describes one attribute definition: an id, a name, a nested data type and input type, a maximum
 * length, minimum and maximum values kept as strings, an array of values and a category id. equals
 * and hashCode compare the first seven declared fields, delegating to returnDataTypeDto and
 * returnInputTypeDto for the two nested objects. They leave attrValues and catgId out, so
 * definitions that differ only in those two fields count as equal. toString prints the same seven
 * fields, embedding the nested objects' own text.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class returnDefineDto implements Serializable {
    private Long id;
    private String attrName;
    private returnDataTypeDto dataType;
    private returnInputTypeDto inputType;
    private Long maxLen;
    /**
     * The bounds are held as text, so nothing here parses them or checks that minValue is below
     * maxValue or fits the data type.
     */
    private String minValue;
    private String maxValue;
    private returnItemValueDto[] attrValues;
    private Long catgId;
    public returnDefineDto() {
    }
    public Long getId() {
        return id;
    }
    public void setId(Long param) {
        this.id = param;
    }
    public String getAttrName() {
        return attrName;
    }
    public void setAttrName(String param) {
        this.attrName = param;
    }
    public returnDataTypeDto getDataType() {
        return dataType;
    }
    public void setDataType(returnDataTypeDto param) {
        this.dataType = param;
    }
    public returnInputTypeDto getInputType() {
        return inputType;
    }
    public void setInputType(returnInputTypeDto param) {
        this.inputType = param;
    }
    public Long getMaxLen() {
        return maxLen;
    }
    public void setMaxLen(Long param) {
        this.maxLen = param;
    }
    public String getMinValue() {
        return minValue;
    }
    public void setMinValue(String param) {
        this.minValue = param;
    }
    public String getMaxValue() {
        return maxValue;
    }
    public void setMaxValue(String param) {
        this.maxValue = param;
    }
    /**
     * Returns the stored array itself, and setAttrValues keeps the caller's array, so edits to its
     * elements through either reference show up in this object.
     */
    public returnItemValueDto[] getAttrValues() {
        return attrValues;
    }
    public Long getCatgId() {
        return catgId;
    }
    public void setAttrValues(returnItemValueDto[] param) {
        this.attrValues = param;
    }
    public void setCatgId(Long param) {
        this.catgId = param;
    }
    /**
     * The nested dataType and inputType compare through their own value-based equals, so two
     * definitions built with separate but equal type objects still match.
     */
    public boolean equals(Object inObject) {
        if (this == inObject) {
            return true;
        } else if (inObject == null || !(inObject instanceof returnDefineDto)) {
            return false;
        } else {
            returnDefineDto theBean = (returnDefineDto) inObject;
            if (theBean.id == null ? id != null : !theBean.id.equals(id)) {
                return false;
            }
            if (theBean.attrName == null ? attrName != null : !theBean.attrName.equals(attrName)) {
                return false;
            }
            if (theBean.dataType == null ? dataType != null : !theBean.dataType.equals(dataType)) {
                return false;
            }
            if (theBean.inputType == null ? inputType != null : !theBean.inputType.equals(inputType)) {
                return false;
            }
            if (theBean.maxLen == null ? maxLen != null : !theBean.maxLen.equals(maxLen)) {
                return false;
            }
            if (theBean.minValue == null ? minValue != null : !theBean.minValue.equals(minValue)) {
                return false;
            }
            if (theBean.maxValue == null ? maxValue != null : !theBean.maxValue.equals(maxValue)) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Adds in the nested objects' hashCode values, which use the same fields as their equals, so
     * equal definitions hash alike.
     */
    public int hashCode() {
        int hase = 17;
        final int mu = 37;
        hase = mu * hase + (id == null ? 0 : id.hashCode());
        hase = mu * hase + (attrName == null ? 0 : attrName.hashCode());
        hase = mu * hase + (dataType == null ? 0 : dataType.hashCode());
        hase = mu * hase + (inputType == null ? 0 : inputType.hashCode());
        hase = mu * hase + (maxLen == null ? 0 : maxLen.hashCode());
        hase = mu * hase + (minValue == null ? 0 : minValue.hashCode());
        hase = mu * hase + (maxValue == null ? 0 : maxValue.hashCode());
        return hase;
    }
    
    /**
     * A definition with id 3, name size and a data type with code N, name Number and no comments
     * prints 3, size, N, Number, null, null, null, null, null.
     */
    public String toString() {
        String sStr = "";
        sStr = sStr + id;
        sStr = sStr + ", " + attrName;
        sStr = sStr + ", " + dataType;
        sStr = sStr + ", " + inputType;
        sStr = sStr + ", " + maxLen;
        sStr = sStr + ", " + minValue;
        sStr = sStr + ", " + maxValue;
        return sStr;
    }
}
