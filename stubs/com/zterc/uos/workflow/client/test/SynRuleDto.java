/*
 * Stand-in for the workflow engine, which is not in the tree: a synchronization rule between an
 * activity of one process instance and an activity of another (a row of UOS_PROCESS_SYN_RULE).
 */
package com.zterc.uos.workflow.client.test;

import java.io.Serializable;

public class SynRuleDto implements Serializable {

	private String pid1;

	private String pname1;

	private String aid1;

	private String aname1;

	private String pid2;

	private String pname2;

	private String aid2;

	private String aname2;

	private String syntype;

	private String synname;

	public String getPid1() {
		return pid1;
	}

	public void setPid1(String pid1) {
		this.pid1 = pid1;
	}

	public String getPname1() {
		return pname1;
	}

	public void setPname1(String pname1) {
		this.pname1 = pname1;
	}

	public String getAid1() {
		return aid1;
	}

	public void setAid1(String aid1) {
		this.aid1 = aid1;
	}

	public String getAname1() {
		return aname1;
	}

	public void setAname1(String aname1) {
		this.aname1 = aname1;
	}

	public String getPid2() {
		return pid2;
	}

	public void setPid2(String pid2) {
		this.pid2 = pid2;
	}

	public String getPname2() {
		return pname2;
	}

	public void setPname2(String pname2) {
		this.pname2 = pname2;
	}

	public String getAid2() {
		return aid2;
	}

	public void setAid2(String aid2) {
		this.aid2 = aid2;
	}

	public String getAname2() {
		return aname2;
	}

	public void setAname2(String aname2) {
		this.aname2 = aname2;
	}

	public String getSyntype() {
		return syntype;
	}

	public void setSyntype(String syntype) {
		this.syntype = syntype;
	}

	public String getSynname() {
		return synname;
	}

	public void setSynname(String synname) {
		this.synname = synname;
	}
}
