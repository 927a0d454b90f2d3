/*
 * Serializable bean holding the check result for a requirement order. It carries the order id, an
 * ok flag as a string, remarks, a feedback document as a java.sql.Blob with its file name, and a
 * resource flag. Accessors only store and return fields.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.sql.Blob;

/**
 * 资源预占审核信息
 * 
 * 
 */
public class RequireOrderResultDto implements Serializable {
	
	/** 需求单ID*/
	private Long requireOrderId;
	/** 校核结果*/
	private String requireIsOk;
	/** 备注*/
	private String remarks;
	/** 校核反馈单*/
	private Blob reqDoc;
	/** 校核反馈单文件名*/
	private String fileName;

	/**
	 * Free string flag with no values checked here.
	 */
	private String resFlag;
	
	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public String getRequireIsOk() {
		return requireIsOk;
	}

	public void setRequireIsOk(String requireIsOk) {
		this.requireIsOk = requireIsOk;
	}

	public String getRemarks() {
		return remarks;
	}

	/**
	 * Returns the Blob as set; per JDBC a Blob stays valid only within the transaction that
	 * created it, so read its bytes before that ends.
	 */
	public Blob getReqDoc() {
		return reqDoc;
	}

	public String getFileName() {
		return fileName;
	}

	public String getResFlag() {
		return resFlag;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setReqDoc(Blob reqDoc) {
		this.reqDoc = reqDoc;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setResFlag(String resFlag) {
		this.resFlag = resFlag;
	}
}
