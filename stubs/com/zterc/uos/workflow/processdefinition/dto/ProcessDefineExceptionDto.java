/*
 * Stand-in for the workflow engine, which is not in the tree: a return the process definition allows: from a start activity, for a reason, to an end activity (a row of UOS_PROCESSDEFINE_EXCEPTION).
 */
package com.zterc.uos.workflow.processdefinition.dto;

import java.io.Serializable;

public class ProcessDefineExceptionDto implements Serializable {

	private String reasonid;

	private String reasonname;

	private String reasoncatalogid;

	private String reasoncatalogname;

	private String startactivityid;

	private String startactivityname;

	private String endactivityid;

	private String endactivityname;

	public String getReasonid() {
		return reasonid;
	}

	public void setReasonid(String reasonid) {
		this.reasonid = reasonid;
	}

	public String getReasonname() {
		return reasonname;
	}

	public void setReasonname(String reasonname) {
		this.reasonname = reasonname;
	}

	public String getReasoncatalogid() {
		return reasoncatalogid;
	}

	public void setReasoncatalogid(String reasoncatalogid) {
		this.reasoncatalogid = reasoncatalogid;
	}

	public String getReasoncatalogname() {
		return reasoncatalogname;
	}

	public void setReasoncatalogname(String reasoncatalogname) {
		this.reasoncatalogname = reasoncatalogname;
	}

	public String getStartactivityid() {
		return startactivityid;
	}

	public void setStartactivityid(String startactivityid) {
		this.startactivityid = startactivityid;
	}

	public String getStartactivityname() {
		return startactivityname;
	}

	public void setStartactivityname(String startactivityname) {
		this.startactivityname = startactivityname;
	}

	public String getEndactivityid() {
		return endactivityid;
	}

	public void setEndactivityid(String endactivityid) {
		this.endactivityid = endactivityid;
	}

	public String getEndactivityname() {
		return endactivityname;
	}

	public void setEndactivityname(String endactivityname) {
		this.endactivityname = endactivityname;
	}
}
