/*
 * Stand-in for the workflow engine, which is not in the tree: the process variables (relevant data) a client
 * hands to the engine, names to values.
 */
package com.zterc.uos.workflow.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FormData implements Serializable {

	private final Map values = new HashMap();

	public FormData() {
	}

	public FormData(Map values) {
		if (values != null) {
			this.values.putAll(values);
		}
	}

	public void put(String name, String value) {
		values.put(name, value);
	}

	public Map getValues() {
		return values;
	}
}
