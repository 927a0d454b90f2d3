/*
 * Stand-in for the workflow engine, which is not in the tree: a formal parameter (process variable) of a
 * process definition or an application.
 */
package com.zterc.uos.workflow.core.data;

import java.io.Serializable;

public class FormalParameter implements Serializable {

	private String id;

	private String name;

	private String description;

	private String isDisplay;

	private DataType dataType;

	private ParameterMode mode;

	public FormalParameter(String id, String name, String description, String isDisplay, DataType dataType,
			ParameterMode mode) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.isDisplay = isDisplay;
		this.dataType = dataType;
		this.mode = mode;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public DataType getDataType() {
		return dataType;
	}

	public ParameterMode getMode() {
		return mode;
	}
}
