/*
 * Groups three independent WorkOrderDto arrays, each null until set. Setters keep the caller's
 * array reference and getters return it unchanged, so edits made to an array after setting or
 * getting it are visible through this object.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class WorkOrderRelaDto implements Serializable {
	private WorkOrderDto[] relaWorkOrder;
	private WorkOrderDto[] orderWorkOrder;
	private WorkOrderDto[] groupWorkOrder;
	public void setRelaWorkOrder(WorkOrderDto[] relaWorkOrder) {
		this.relaWorkOrder = relaWorkOrder;
	}

	public WorkOrderDto[] getRelaWorkOrder() {
		return this.relaWorkOrder;
	}
	public void setOrderWorkOrder(WorkOrderDto[] orderWorkOrder) {
		this.orderWorkOrder = orderWorkOrder;
	}
	public WorkOrderDto[] getOrderWorkOrder() {
		return orderWorkOrder;
	}

	public void setGroupWorkOrder(WorkOrderDto[] groupWorkOrder) {
		this.groupWorkOrder = groupWorkOrder;
	}

	public WorkOrderDto[] getGroupWorkOrder() {
		return groupWorkOrder;
	}

}
