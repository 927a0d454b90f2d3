/*
 * Holds one result row tied to a work order: where it came from, when it was created, its
 * description text, the node and party names, and an attached document's name, content and
 * attachment ID. The class only stores private fields behind matching getters and setters, and no
 * method validates or derives anything.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

public class ResAssignResultDto implements Serializable {
	private Long resAssignId;

	/**
	 * 相关工单ID（拟稿工单）
	 */
	private Long workOrderId;

	/**
	 * 外系统名称
	 */
	private String outSystem;

	/**
	 * 结果产生时间
	 */
	private Date createdDate;

	/**
	 * 结果描述
	 */
	private String resContent;

	// 节点名称

	private String tacheName;

	// 岗位-人员

	private String partyName;

	// 附件内容

	private String docContent;

	// 附件名称

	private String docName;

	// 附件ID（订单历史项目附件表）

	private Long projectAttachId;

	public Long getResAssignId() {
		return resAssignId;
	}

	public void setResAssignId(Long resAssignId) {
		this.resAssignId = resAssignId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getOutSystem() {
		return outSystem;
	}

	public void setOutSystem(String outSystem) {
		this.outSystem = outSystem;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * The Date reference is stored as given rather than copied, so later changes to the caller's
	 * Date object are visible through getCreatedDate.
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getResContent() {
		return resContent;
	}

	public void setResContent(String resContent) {
		this.resContent = resContent;
	}

	public String getTacheName() {
		return tacheName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getDocContent() {
		return docContent;
	}

	/**
	 * docContent is a String, not a byte array, so attachment content must already be in text form
	 * before it is passed to this setter.
	 */
	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public Long getProjectAttachId() {
		return projectAttachId;
	}

	public void setProjectAttachId(Long projectAttachId) {
		this.projectAttachId = projectAttachId;
	}

}
