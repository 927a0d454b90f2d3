/*
 * Stand-in for the workflow engine, which is not in the tree: an activity of a process definition. Here each
 * activity is one tache of the definition's tache list (a row of UOS_PROCESSDEFINE_APPEND); its id
 * is the id of that row.
 */
package com.zterc.uos.workflow.core.activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity implements Serializable {

	private String id;

	private String name;

	private String exTacheId;

	private String exTacheCode;

	private String exTacheName;

	private String exOperType;

	private boolean exWithdraw;

	private int displayIndex;

	private final List tools = new ArrayList();

	public Activity(String id, String name, String exTacheId, String exTacheCode, String exOperType,
			boolean exWithdraw, int displayIndex) {
		this.id = id;
		this.name = name;
		this.exTacheId = exTacheId;
		this.exTacheCode = exTacheCode;
		this.exTacheName = name;
		this.exOperType = exOperType;
		this.exWithdraw = exWithdraw;
		this.displayIndex = displayIndex;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The tache (UOS_TACHE.ID) the activity stands for. */
	public String getExTacheId() {
		return exTacheId;
	}

	public String getExTacheCode() {
		return exTacheCode;
	}

	public String getExTacheName() {
		return exTacheName;
	}

	public String getExOperType() {
		return exOperType;
	}

	/** Whether an order may be withdrawn while it stands in this activity. */
	public boolean getExWithdraw() {
		return exWithdraw;
	}

	public int getDisplayIndex() {
		return displayIndex;
	}

	/** The applications (Tool) the activity calls; a tache list names none. */
	public List getTools() {
		return tools;
	}
}
