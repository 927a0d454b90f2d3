/*
 * Stand-in for the workflow engine, which is not in the tree: the mode of a formal parameter.
 */
package com.zterc.uos.workflow.core.data;

import java.io.Serializable;

public class ParameterMode implements Serializable {

	public static final ParameterMode IN = new ParameterMode("IN");

	public static final ParameterMode OUT = new ParameterMode("OUT");

	public static final ParameterMode INOUT = new ParameterMode("INOUT");

	private final String name;

	private ParameterMode(String name) {
		this.name = name;
	}

	/** IN, OUT or INOUT; anything else is IN. */
	public static ParameterMode valueOf(String name) {
		if ("OUT".equalsIgnoreCase(name)) {
			return OUT;
		}
		if ("INOUT".equalsIgnoreCase(name)) {
			return INOUT;
		}
		return IN;
	}

	/** IN, OUT or INOUT. */
	public String getValue() {
		return name;
	}

	public String toString() {
		return name;
	}
}
