/*
 * Stand-in for the workflow engine, which is not in the tree: an application call of an activity.
 */
package com.zterc.uos.workflow.core.activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tool implements Serializable {

	private String id;

	private final List actualParameters = new ArrayList();

	public Tool(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** ActualParameter list. */
	public List getActualParameters() {
		return actualParameters;
	}
}
