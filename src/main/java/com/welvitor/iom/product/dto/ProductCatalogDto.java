/*
 * Carries one product catalog entry: its id, code and name, the id of its parent entry, a path
 * code and a type id.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * ProductCatalogDto.java <br>
 * dto类: 产品目录
 */
public class ProductCatalogDto implements Serializable {
	private Long id;
	private String code;
	private String name;
	/**
	 * parentId and pathCode are set independently, so nothing here keeps them consistent.
	 */
	private Long parentId;
	private String pathCode;
	/**
	 * typeId is a String, while id and parentId are Long.
	 */
	private String typeId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }

	public String getPathCode() { return pathCode; }
	public void setPathCode(String pathCode) { this.pathCode = pathCode; }

	public String getTypeId() { return typeId; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
}
