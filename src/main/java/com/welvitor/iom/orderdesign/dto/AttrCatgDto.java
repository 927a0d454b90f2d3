/*
 * Carries one attribute catalog entry as an id, a name and a path code, each kept exactly as set.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

/**
 * AttrCatgDto.java <br>
 * dto类: 属性目录
 */
public class AttrCatgDto implements Serializable {
	private Long id;
	private String name;
	/**
	 * Stored as given; nothing here checks its format.
	 */
	private String pathCode;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getPathCode() { return pathCode; }
	public void setPathCode(String pathCode) { this.pathCode = pathCode; }
}
