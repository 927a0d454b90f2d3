/*
 * Holds one order audit configuration entry: an id, orderClass and orderType strings, a service
 * id, an area id and an othCond String. Getter and setter pairs store each value unchanged.
 * othCond is kept as an opaque String that this class never parses. The fields are declared after
 * the accessors, which Java allows and which has no effect on behaviour.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
* 订单稽核配置
*/
public class OrderAuditCfgDto implements Serializable{
	
	
	public void setOthCond(String othCond) {
		this.othCond = othCond;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrderClass(String orderClass) {
		this.orderClass = orderClass;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public String getOrderClass() {
		return orderClass;
	}

	public String getOrderType() {
		return orderType;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public String getOthCond() {
		return othCond;
	}


	private Long id;
	
	private String orderClass;
	
	private String orderType;
	
	private Long serviceId;
	
	private Long areaId;
	
	private String othCond;

}
