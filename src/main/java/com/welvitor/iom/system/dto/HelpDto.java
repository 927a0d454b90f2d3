/*
 * Serializable bean holding a help module's id and name; the id is a primitive long, so an unset
 * one reads as 0, never null.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * 帮助模块: 模块id及名称
 */
public class HelpDto implements Serializable {
	//模块id
	private long id;

	//模块名称
	private String name;

	public HelpDto() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
