/*
 * Stand-in for the workflow engine, which is not in the tree: the work items an engine call returns.
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WMWorkItemIterator implements Serializable {

	private final List items;

	private int index = 0;

	public WMWorkItemIterator(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public boolean hasNext() {
		return index < items.size();
	}

	public Object next() {
		return items.get(index++);
	}

	/** The next work item, typed. */
	public WMWorkItem tsNext() {
		return (WMWorkItem) next();
	}
}
