/*
 * Serializable bean for one attachment of a project. It holds the attachment's own id, the owning
 * project id, the document name, its content held as a String, the creation date, a tache name and
 * a party name. Each accessor reads or writes one field directly.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 工程附件信息
 * 
 */
public class ProjectAttachDto implements Serializable 
{
	private Long projectAttachId;
	private Long projectId;
	private String docName;
	private String docContent;
	private Date createDate;
	private String tacheName;
	private String partyName;
	
	public Long getProjectAttachId() {
		return projectAttachId;
	}
	public void setProjectAttachId(Long projectAttachId) {
		this.projectAttachId = projectAttachId;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	/**
	 * Content is stored and returned as one String with no size limit or conversion here.
	 */
	public String getDocContent() {
		return docContent;
	}
	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}
	/**
	 * Returns the same Date object held in the field, so a caller that changes it also changes
	 * this bean.
	 */
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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
}
