/*
 * Holds one row of an order count, keyed by state, area, service, priority and type, each code
 * beside its name, with the count in orderCount. Accessors only store and return fields. equals,
 * hashCode and toString all walk the same ten fields in the same order, so two rows with matching
 * values are equal, hash alike and print alike. A field added to equals without also being added
 * to hashCode would let equal objects hash differently.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class CountOrderDto 
    implements
        Serializable {
	
	/**
	 * 清单中的状态
	 */
	private String orderState;
	
	/**
	 * 清单中的状态说明
	 */
	private String orderStateName;
	
	/**
	 * 区域ID
	 */
    private Long areaId;

    /**
     * 区域名称
     */
    private String areaName;

    /**
     * 业务类型ID
     */
    private Long serviceId;
    
    /**
     * 业务类型名称
     */
    private String serviceName;

    /**
     * 优先级编码
     */
    private String orderPriority;
    
    /**
     * 优先级名称
     */
    private String orderPriorityName; 

    /**
     * 数量
     */
    private Long orderCount;

    /**
     * 类型
     */
    private Long type;
    
    
    /**
     * Accessors store and return fields directly; changing any field of an object already held in
     * a HashSet, or used as a HashMap key, alters its hash and can leave it unfindable.
     */
    public String getOrderState() {
    	return orderState;
    }

    public void setOrderState(String orderState) {
    	this.orderState = orderState;
    }
    
    public String getOrderStateName() {
    	return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
    	this.orderStateName = orderStateName;
    }
    
    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    /**
     * 区域名称
     */
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * 业务类型ID
     */
    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * 业务类型名称
     */
    public String getServiceName() {
    	return serviceName;
    }

    public void setServiceName(String serviceName) {
    	this.serviceName = serviceName;
    }
    
    /**
     * 优先级编码
     */
    public String getOrderPriority() {
        return orderPriority;
    }

    public void setOrderPriority(String orderPriority) {
        this.orderPriority = orderPriority;
    }

    /**
     * 优先级名称
     */
    public String getOrderPriorityName() {
    	return orderPriorityName;
    }

    public void setOrderPriorityName(String orderPriorityName) {
        this.orderPriorityName = orderPriorityName;
    }

    /**
     * 数量
     */
    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * 类型
     */
    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    /**
     * Compares field by field and returns false at the first mismatch; null matches only null, so
     * areaId null against null passes, while null against 5L fails.
     */
    public boolean equals(Object param_obj) {
        if(this == param_obj) {
            return true;
        }
        // instanceof also accepts subclasses and turns a null argument into false, so equals(null)
        // never throws.
        if(!(param_obj instanceof CountOrderDto)) {
            return false;
        }
        CountOrderDto dto = (CountOrderDto)param_obj;
        // The ternary tests for null before calling equals on the other object's field, so a null
        // field on either side cannot throw.
        if(dto.orderState == null ? orderState != null : !dto.orderState.equals(orderState)) {
            return false;
        }
        if(dto.orderStateName == null ? orderStateName != null : !dto.orderStateName.equals(orderStateName)) {
            return false;
        }
        if(dto.areaId == null ? areaId != null : !dto.areaId.equals(areaId)) {
            return false;
        }
        if(dto.areaName == null ? areaName != null : !dto.areaName.equals(areaName)) {
            return false;
        }
        if(dto.serviceId == null ? serviceId != null : !dto.serviceId.equals(serviceId)) {
            return false;
        }
        if(dto.serviceName == null ? serviceName != null : !dto.serviceName.equals(serviceName)) {
            return false;
        }
        if(dto.orderPriority == null ? orderPriority != null : !dto.orderPriority.equals(orderPriority)) {
            return false;
        }
        if(dto.orderPriorityName == null ? orderPriorityName != null : !dto.orderPriorityName.equals(orderPriorityName)) {
        	return false;
        }
        if(dto.orderCount == null ? orderCount != null : !dto.orderCount.equals(orderCount)) {
            return false;
        }
        if(dto.type == null ? type != null : !dto.type.equals(type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts at 17 and, for each field, multiplies by 37 and adds that field's hash, using 0
        // for null; with orderState null the first step gives 37*17+0 = 629. Int arithmetic wraps
        // silently once the products pass Integer.MAX_VALUE.
        int l_hashcode = 17;
        l_hashcode = 37 * l_hashcode + ((null == orderState) ? 0 : orderState.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == orderStateName) ? 0 : orderStateName.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == areaId) ? 0 : areaId.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == areaName) ? 0 : areaName.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == serviceId) ? 0 : serviceId.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == serviceName) ? 0 : serviceName.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == orderPriority) ? 0 : orderPriority.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == orderPriorityName) ? 0 : orderPriorityName.hashCode());
        // orderCount is part of the key, so two rows alike in every other field but with different
        // counts are unequal and usually hash differently.
        l_hashcode = 37 * l_hashcode + ((null == orderCount) ? 0 : orderCount.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == type) ? 0 : type.hashCode());
        return l_hashcode;
    }

    public String toString() {
        // Fields are joined with ", " in declaration order, and a null field prints as the text
        // null; state A with every other field null gives "A, null, null" and so on.
        StringBuffer sb = new StringBuffer("").append(orderState);
        sb.append(", ").append(orderStateName);
        sb.append(", ").append(areaId);
        sb.append(", ").append(areaName);
        sb.append(", ").append(serviceId);
        sb.append(", ").append(serviceName);
        sb.append(", ").append(orderPriority);
        sb.append(", ").append(orderPriorityName);
        sb.append(", ").append(orderCount);
        sb.append(", ").append(type);
        return sb.toString();
    }
}
