/*
 * Describes one relocation type by id, name, code and comments, the same three type values that
 * MigrateOrderDto carries for each order. The getter and setter pairs store values unchanged.
 * equals and hashCode are not overridden, so two instances with the same migrateTypeId still
 * compare unequal and are distinct keys in a set or map.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * 搬迁类型表Dto
 *
 */
public class MigrateTypeDto implements Serializable{
	
	
	private Long migrateTypeId;
	
	private String migrateTypeName;
	
	private String migrateTypeCode;
	
	private String comments;
	
	public void setMigrateTypeId(Long migrateTypeId) {
		this.migrateTypeId = migrateTypeId;
	}
	public Long getMigrateTypeId() {
		return migrateTypeId;
	}
	public void setMigrateTypeName(String migrateTypeName) {
		this.migrateTypeName = migrateTypeName;
	}
	public String getMigrateTypeName() {
		return migrateTypeName;
	}
	public void setMigrateTypeCode(String migrateTypeCode) {
		this.migrateTypeCode = migrateTypeCode;
	}
	public String getMigrateTypeCode() {
		return migrateTypeCode;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getComments() {
		return comments;
	}
}
