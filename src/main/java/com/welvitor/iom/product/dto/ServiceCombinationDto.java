/*
 * Carries one combined service as just a Long id and a name, each null until set and read and
 * written directly.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * ServiceCombinationDto.java <br>
 * dto类: 组合服务
 */
public class ServiceCombinationDto implements Serializable {
	private Long id;
	private String name;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
