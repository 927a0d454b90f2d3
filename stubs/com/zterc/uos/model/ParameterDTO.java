package com.zterc.uos.model;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.model.ParameterDTO: one named setting.
 */
public class ParameterDTO implements Serializable {

	private String name;

	private String value;

	public ParameterDTO() {
	}

	public ParameterDTO(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
