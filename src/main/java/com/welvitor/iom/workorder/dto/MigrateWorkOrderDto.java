/*
 * Pairs a work order id with a migrate storage base id. Both setters store their values and both
 * getters return them unchanged, with null allowed.
 */
package com.welvitor.iom.workorder.dto;

public class MigrateWorkOrderDto {

	private Long workOrderId;
	private Long migrateStorageBaseId;
	
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId=workOrderId;
	}
	public void setMigrateStorageBaseId(Long migrateStorageBaseId) {
		this.migrateStorageBaseId=migrateStorageBaseId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}
	public Long getMigrateStorageBaseId() {
		return migrateStorageBaseId;
	}
}
