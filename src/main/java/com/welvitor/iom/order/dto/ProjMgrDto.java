package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable bean holding a staff assignment against an order or work order, with org, job and
 * staff ids plus their display names. No invariants are enforced and every field may be null; the
 * names are filled separately from the ids, so they can disagree.
 */
public class ProjMgrDto implements Serializable {
	private Long id;
	private Long orderId;
	private String relaType;
	private Long workOrderId;
	private Long orgId;
	/**
	 * Capitalised field name; the accessor pair is getJobId/setJobId, so bean tools see the
	 * property as jobId while reflection on fields sees JobId.
	 */
	private Long JobId;
	private Long staffId;
	private String state;
	private Date createDate;
	private String orgName;
	private String jobName;
	private String staffName;
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * @return the staffId
	 */
	public Long getStaffId() {
		return staffId;
	}
	/**
	 * @return the jobId
	 */
	public Long getJobId() {
		return JobId;
	}
	/**
	 * @return the workOrderId
	 */
	public Long getWorkOrderId() {
		return workOrderId;
	}
	/**
	 * @return the orgId
	 */
	public Long getOrgId() {
		return orgId;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	public void setRelaType(String relaType) {
		this.relaType = relaType;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	/**
	 * @param staffId the staffId to set
	 */
	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}
	/**
	 * @param jobId the JobId to set
	 */
	public void setJobId(Long jobId) {
		JobId = jobId;
	}
	/**
	 * @param workOrderId the workOrderId to set
	 */
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	/**
	 * @param staffName the staffName to set
	 */
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * relaType has no set of allowed values checked here; any string, including null, is kept.
	 */
	public String getRelaType() {
		return relaType;
	}
	public String getStaffName() {
		return staffName;
	}
	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}
	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}	
}
