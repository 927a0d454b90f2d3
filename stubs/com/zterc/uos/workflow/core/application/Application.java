/*
 * Stand-in for the workflow engine, which is not in the tree: an application a process definition declares.
 */
package com.zterc.uos.workflow.core.application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Application implements Serializable {

	private String id;

	private final List formalParameters = new ArrayList();

	public Application(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** FormalParameter list. */
	public List getFormalParameters() {
		return formalParameters;
	}
}
