/*
 * Carries one limit record that is serializable and compared by value. equals, hashCode and
 * toString all walk the same seven scalar fields in the same order, id through areaId, so two
 * instances that differ only in areaIds are equal, hash alike and print alike. Keep the three
 * methods in step when a field is added, or equal objects could end up with different hashes.
 */
package com.welvitor.iom.sla.dto;

import java.io.Serializable;

public class FlowLimitDto implements Serializable
{
    private Long id;
    private Long serviceId;
    private Long limitValue;
    private Long alertValue;
    private String timeUnit;
    private String isWorkTime;
    private Long areaId;
    /**
     * Stored and returned as the same array reference, so changes made through the setter's
     * argument or the getter's result show up here.
     */
    private Long[] areaIds;
    
    
    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getServiceId() {
		return serviceId;
	}
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
	public Long getLimitValue() {
		return limitValue;
	}
	public void setLimitValue(Long limitValue) {
		this.limitValue = limitValue;
	}
	public Long getAlertValue() {
		return alertValue;
	}
	public void setAlertValue(Long alertValue) {
		this.alertValue = alertValue;
	}
	public String getTimeUnit() {
		return timeUnit;
	}
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}
	public String getIsWorkTime() {
		return isWorkTime;
	}
	public void setIsWorkTime(String isWorkTime) {
		this.isWorkTime = isWorkTime;
	}
	
	public Long getAreaId() {
		return areaId;
	}
	public Long[] getAreaIds() {
		return areaIds;
	}
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	public void setAreaIds(Long[] areaIds) {
		this.areaIds = areaIds;
	}
	public boolean equals(Object o)
    {
        // Any other type, and null, fails the instanceof test and returns false; a subclass
        // instance can still pass it.
        if(this == o)
            return true;
        if(!(o instanceof FlowLimitDto))
            return false;
        FlowLimitDto tmp =(FlowLimitDto)o;
        // Each check fails only when exactly one side is null, or both are set and unequal; both
        // null counts as a match. Long.equals compares values, so two separate Long objects
        // holding 5 are equal.
        if(tmp.id == null ? id != null : !tmp.id.equals(id))
            return false;
        if(tmp.serviceId == null ? serviceId != null : !tmp.serviceId.equals(serviceId))
            return false;
        if(tmp.limitValue == null ? limitValue != null : !tmp.limitValue.equals(limitValue))
            return false;
        if(tmp.alertValue == null ? alertValue != null : !tmp.alertValue.equals(alertValue))
            return false;
        if(tmp.timeUnit == null ? timeUnit != null : !tmp.timeUnit.equals(timeUnit))
            return false;
        if(tmp.isWorkTime == null ? isWorkTime != null : !tmp.isWorkTime.equals(isWorkTime))
            return false;
        
        if(tmp.areaId == null ? areaId != null : !tmp.areaId.equals(areaId))
            return false;
        
        return true;
    }

    /**
     * Starts from 17, then for each field multiplies by 37 and adds that field's hash, letting int
     * overflow wrap. With every field null the result is 17 times 37 to the seventh power, wrapped
     * to int: -1065792035.
     */
    public int hashCode()
    {
        // null fields hash to 0, matching the null-tolerant equals
        return ((((((17 * 37 + (id == null ? 0 : id.hashCode())) * 37 + (serviceId == null ? 0 : serviceId.hashCode())) * 37 + (limitValue == null ? 0 : limitValue.hashCode())) * 37 + (alertValue == null ? 0 : alertValue.hashCode())) * 37 + (timeUnit == null ? 0 : timeUnit.hashCode())) * 37 + (isWorkTime == null ? 0 : isWorkTime.hashCode())) * 37 + (areaId == null ? 0 : areaId.hashCode());

    }

    public  String toString()
    {
        // String concatenation prints a null field as the word null, so id 1 and serviceId 2 with
        // the rest unset gives "1, 2, null, null, null, null, null".
        String val = "";
        val = val + id;
        val = val+", "+serviceId;
        val = val+", "+limitValue;
        val = val+", "+ alertValue;
        val = val+", "+ timeUnit;
        val = val+", "+ isWorkTime;
        val = val+", "+ areaId;
        return val;
    }
}
