/*
 * Serializable holder for four values with plain setters and getters. Its custom readObject and
 * writeObject only call the default mechanism, so the stream form is the same as default
 * serialization.
 */
package com.welvitor.iom.tache.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Suppresses the missing serialVersionUID warning; the runtime then derives the id from the class
 * shape, so changing the fields changes it.
 */
@SuppressWarnings("serial")
public class TacheReturnReasonDto implements Serializable {

	private Long tacheId;
	private Long reasonId;
	private Long areaId;
	private String auditFlag;
	/**
	 * Creates an instance and discards it; nothing else happens.
	 */
	public static void main(String[] args) {
		new TacheReturnReasonDto();
	}

	private void readObject(ObjectInputStream oStream) throws IOException,
			ClassNotFoundException {
		oStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream oStream) throws IOException {
		oStream.defaultWriteObject();
	}

	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}

	public void setReasonId(Long reasonId) {
		this.reasonId = reasonId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setAuditFlag(String auditFlag) {
		this.auditFlag = auditFlag;
	}

	public Long getTacheId() {
		return tacheId;
	}

	public Long getReasonId() {
		return reasonId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public String getAuditFlag() {
		return auditFlag;
	}

}
