/*
 * Holds an order type's code together with its display name and remarks text, all as plain strings
 * set through setters. equals and hashCode both cover all three fields, so an instance can serve
 * as a map key or set element as long as its fields are not changed while it is stored.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderTypeDto implements Serializable {

    private String baseOrderType;
    private String baseOrderTypeName;
    private String baseOrderTypeRamarks;

    public String getBaseOrderType() {
        return baseOrderType;
    }

    public void setBaseOrderType(String baseOrderType) {
        this.baseOrderType = baseOrderType;
    }

    public String getBaseOrderTypeName() {
        return baseOrderTypeName;
    }

    public void setBaseOrderTypeName(String baseOrderTypeName) {
        this.baseOrderTypeName = baseOrderTypeName;
    }

    public String getBaseOrderTypeRamarks() {
        return baseOrderTypeRamarks;
    }

    public void setBaseOrderTypeRamarks(String baseOrderTypeRamarks) {
        this.baseOrderTypeRamarks = baseOrderTypeRamarks;
    }


    /**
     * Matches only when all three fields are pairwise equal or both null; a null or
     * non-OrderTypeDto argument gives false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderTypeDto)) {
            return false;
        }

        final OrderTypeDto castOther = (OrderTypeDto) obj;
        if ( castOther.baseOrderType == null ? baseOrderType != null : !castOther.baseOrderType.equals(baseOrderType) ) return false;
        if ( castOther.baseOrderTypeName == null ? baseOrderTypeName != null : !castOther.baseOrderTypeName.equals(baseOrderTypeName) ) return false;
        if ( castOther.baseOrderTypeRamarks == null ? baseOrderTypeRamarks != null : !castOther.baseOrderTypeRamarks.equals(baseOrderTypeRamarks) ) return false;
        return true;
    }

    /**
     * With all three fields null this yields 17 × 37 × 37 × 37 = 861101. Each field's hash is
     * scaled by 37 once for every field after it, so the same string weighs differently in
     * baseOrderType than in baseOrderTypeName.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + (baseOrderType == null ? 0 : baseOrderType.hashCode());
        result = 37 * result + (baseOrderTypeName == null ? 0 : baseOrderTypeName.hashCode());
        result = 37 * result + (baseOrderTypeRamarks == null ? 0 : baseOrderTypeRamarks.hashCode());
        return result;
    }

    public String toString() {
        String retValue = "";
        retValue = retValue + baseOrderType;
        retValue = retValue + ", " + baseOrderTypeName;
        retValue = retValue + ", " + baseOrderTypeRamarks;
        return retValue;
    }
}
