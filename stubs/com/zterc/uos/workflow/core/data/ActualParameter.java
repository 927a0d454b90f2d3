/*
 * Stand-in for the workflow engine, which is not in the tree: an actual parameter of an application call; its
 * text names the process variable it takes.
 */
package com.zterc.uos.workflow.core.data;

import java.io.Serializable;

public class ActualParameter implements Serializable {

	private String id;

	private String text;

	public ActualParameter(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
