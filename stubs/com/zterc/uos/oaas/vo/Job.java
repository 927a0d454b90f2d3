package com.zterc.uos.oaas.vo;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.oaas.vo.Job: a job (post) of an organisation (UOS_JOB).
 */
public class Job implements Serializable {

	private int jobId;

	private String jobName;

	private int orgId;

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

}
