/*
 * Carries one service catalog entry as an id, a name, a parent id, a path code and a type id,
 * without the code field that ProductCatalogDto has.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * ServiceCatalogDto.java <br>
 * dto类: 服务目录
 */
public class ServiceCatalogDto implements Serializable {
	private Long id;
	private String name;
	/**
	 * Setting parentId does not change pathCode, nor the reverse, and nothing here checks either
	 * one.
	 */
	private Long parentId;
	private String pathCode;
	private String typeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }

	public String getPathCode() { return pathCode; }
	public void setPathCode(String pathCode) { this.pathCode = pathCode; }

	public String getTypeId() { return typeId; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
}
