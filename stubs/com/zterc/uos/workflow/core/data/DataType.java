/*
 * Stand-in for the workflow engine, which is not in the tree: the data type of a formal parameter.
 */
package com.zterc.uos.workflow.core.data;

import java.io.Serializable;

public class DataType implements Serializable {

	private final String type;

	public DataType(String type) {
		this.type = type;
	}

	/** The type name, such as STRING. */
	public Object getType() {
		return type;
	}
}
